package app.core;

import android.content.Context;
import android.media.AudioManager;

import com.jalsario.premium.coloring.book.App;

/**
 * The device's media volume, which the music follows: at 0 no music is started.
 */
public class VolumeManager {

    private static VolumeManager instance;

    private final AudioManager audioManager;

    private VolumeManager() {
        audioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public static VolumeManager getInstance() {
        if (instance == null) {
            instance = new VolumeManager();
        }
        return instance;
    }

    /**
     * The current volume of the music stream, between 0 and the stream's maximum.
     */
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
