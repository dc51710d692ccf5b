/*
 * Plays short sound effects through a shared SoundPool and music through one static MediaPlayer.
 * Background music alternates between two bundled tracks using an index stored in AppPreferences;
 * story music plays a downloaded story file, otherwise falls back to the bundled tracks. When a
 * track ends, its completion listener releases the player and starts the next one, so music loops
 * until stopMusic releases it. Music starts only when the volume is above zero and music is
 * enabled; effects play only when sound is enabled.
 */
package app.core;

import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;

import java.io.File;
import java.util.EnumMap;

public class SoundManager {

    public static BaseStory getCurrentStory() {
        return currentStory;
    }

    /**
     * Creates the pool and queues one load per effect, keeping the returned sample ids in soundIds
     * for playSoundEffect.
     */
    public static void init() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();
        // At most five effects play at once; a sixth request takes over one of the running
        // streams.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(audioAttributes)
                .build();

        if (soundPool == null) {
            return;
        }

        for (SoundEffect effect : SoundEffect.values()) {
            soundIds.put(effect, soundPool.load(App.getInstance(), effect.resId, 1));
        }
    }

    /**
     * The single player for all music; null means nothing is loaded, and every path that releases
     * it also sets it to null.
     */
    private static MediaPlayer mediaPlayer;

    private static BaseStory currentStory;

    private static SoundPool soundPool;
    /**
     * Maps each effect to the sample id returned by SoundPool.load.
     */
    private static EnumMap<SoundEffect, Integer> soundIds = new EnumMap<>(SoundEffect.class);

    public enum SoundEffect {
        ACCEPT_TILE(R.raw.accept_tile),
        REJECT_TILE(R.raw.reject_tile),
        WIN_LEVEL(R.raw.picture_complete),
        WIN_STORY(R.raw.storyslidefinished),
        BUCKET_USE(R.raw.bucket_fill),
        CHOOSE_COLOR(R.raw.choosecolor),
        SHOUT_SUPER(R.raw.shout_super),
        SHOUT_NICE(R.raw.shout_nice),
        SHOUT_GOOD(R.raw.shout_good),
        SHOUT_AWESOME(R.raw.shout_awesome),
        SHOUT_GREAT(R.raw.shout_great),
        COLOR_COMPLETED(R.raw.color_complete),
        SEARCH_HINT(R.raw.search_hint),
        USE_BOOSTER(R.raw.bomb_explosion),
        BOOSTER_FILLED(R.raw.bomb_ready),
        TAP_1(R.raw.tap_1),
        TAP_2(R.raw.tap_2),
        TAP_3(R.raw.tap_3),
        FURNITURE_CHOICE(R.raw.furniture_choice),
        FURNITURE_APPLY(R.raw.furniture_apply),
        GEM_GAIN(R.raw.gem_gain),
        NEW_CHARACTER(R.raw.character_description);

        SoundEffect(int resId) {
            this.resId = resId;
        }

        int resId;
    }

    /**
     * A story counts as downloaded when its music file exists on disk.
     */
    public static boolean isStoryDownloaded(BaseStory story) {
        File file = AppFiles.getStoryFile(story);
        return file.exists();
    }


    /**
     * Releasing and clearing the player makes playBackgroundMusic create a new one, which picks
     * the other track.
     */
    private static void onBackgroundMusicCompleted(MediaPlayer mp) {
        mediaPlayer.release();
        mediaPlayer = null;
        playBackgroundMusic();
    }

    /**
     * Recreates the player for the same story file, so story music repeats.
     */
    private static void onStoryMusicCompleted(BaseStory story, MediaPlayer mp) {
        mediaPlayer.release();
        mediaPlayer = null;
        playStoryMusic(story);
    }

    private static void onBackgroundMusicEnded(MediaPlayer mp) {
        mediaPlayer.release();
        mediaPlayer = null;
        playBackgroundMusic();
    }

    /**
     * The download starts only when the file is absent.
     */
    public static void downloadStory(BaseStory story) {
        if (!isStoryDownloaded(story)) {
            AmazonApi.getInstance().downloadStory(story);
        }
    }

    /**
     * Starts or resumes music; if a story is set, it hands over to playStoryMusic.
     */
    public static void playBackgroundMusic() {
        if (VolumeManager.getInstance().getVolume() <= 0) {
            return;
        }

        if (!AppPreferences.isMusicEnabled()) {
            return;
        }

        if (currentStory != null) {
            playStoryMusic(currentStory);
            return;
        }

        // The stored index moves on every call, even when an existing player is only resumed: a
        // stored 0 becomes 1, which is odd, so background_2 plays and 1 is stored; the next call
        // gives 2, background_1 and a stored 0.
        int currentTrackNo = AppPreferences.getLastPlayedBgMusic();
        currentTrackNo++;
        AppPreferences.setLastPlayedBgMusic(currentTrackNo % 2);

        if (mediaPlayer == null) {
            try {
                int resId = ((currentTrackNo % 2 == 0) ? R.raw.background_1 : R.raw.background_2);
                mediaPlayer = MediaPlayer.create(App.getInstance(), resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            if (mediaPlayer == null) {
                return;
            }
            // When the track ends, the listener releases the player and calls this method again,
            // so the two tracks keep alternating.
            mediaPlayer.setOnCompletionListener(SoundManager::onBackgroundMusicCompleted);
        }

        mediaPlayer.start();
    }

    public static void playSoundEffect(SoundEffect sound) {
        if (!AppPreferences.isSoundEnabled()) {
            return;
        }

        // Loads the pool lazily on first use when init has not yet run.
        if (soundPool == null) {
            init();
        }

        if (soundPool == null) {
            return;
        }

        // Plays at 60 percent on both channels with priority 1, no repeat and normal speed.
        soundPool.play(soundIds.get(sound), 0.6f, 0.6f, 1, 0, 1.0f);
    }

    /**
     * Prefers the downloaded story file and otherwise uses the bundled tracks, and reuses an
     * existing player without checking which source it holds.
     */
    public static void playStoryMusic(BaseStory story) {
        if (VolumeManager.getInstance().getVolume() <= 0) {
            return;
        }

        if (!AppPreferences.isMusicEnabled()) {
            return;
        }

        if (isStoryDownloaded(story)) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(App.getInstance(), Uri.parse(AppFiles.getStoryFile(story).getPath()));
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.setOnCompletionListener(mp -> SoundManager.onStoryMusicCompleted(story, mp));
            }
        } else {
            // Same alternation as playBackgroundMusic; after a bundled track ends,
            // playBackgroundMusic runs and returns here if a current story is still set.
            int currentTrackNo = AppPreferences.getLastPlayedBgMusic();
            currentTrackNo++;
            AppPreferences.setLastPlayedBgMusic(currentTrackNo % 2);
            if (mediaPlayer == null) {
                try {
                    int resId = ((currentTrackNo % 2 == 0) ? R.raw.background_1 : R.raw.background_2);
                    mediaPlayer = MediaPlayer.create(App.getInstance(), resId);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.setOnCompletionListener(SoundManager::onBackgroundMusicEnded);
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static void setCurrentStory(BaseStory story) {
        currentStory = story;
    }

    /**
     * Stops only a playing player but always releases it, so the next play call builds a fresh
     * one.
     */
    public static void stopMusic() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
