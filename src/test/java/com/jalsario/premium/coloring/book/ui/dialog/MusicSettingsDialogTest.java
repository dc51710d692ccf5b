/*
 * Checks that the music dialog's radio buttons write the choice to AppPreferences and switch
 * SoundManager's current story at once. It also checks that a new dialog reads the saved choice
 * back. Picking the story's music makes this story current even when another story was current,
 * and picking default music sets the current story to null.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.core.AppPreferences;
import app.core.SoundManager;

/**
 * The music source choice, opened from the main screen's menu with the story in view.
 */
@RunWith(AppTestRunner.class)
public class MusicSettingsDialogTest {

    @Test
    public void theChosenSourceIsSavedAndPlayed() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        BaseStory story = AmazonApi.getInstance().getStory("story1");
        // Preset so the first dialog must open with the default button checked.
        AppPreferences.setUseDefaultMusic(true);

        DialogMusicSettings dialog = new DialogMusicSettings(host, story);
        dialog.show();
        RadioGroup group = dialog.findViewById(R.id.settingsMusicRadioGroup);
        assertEquals(R.id.settingsDefaultMusicBtn, group.getCheckedRadioButtonId());

        // Another story's music still current gives way to this story's.
        SoundManager.setCurrentStory(AmazonApi.getInstance().getStory("story2"));
        // No looper idle follows these clicks, so the preference and SoundManager must already be
        // updated inside the click itself.
        dialog.findViewById(R.id.settingsStoryMusicBtn).performClick();
        assertFalse(AppPreferences.isUseDefaultMusic());
        assertSame(story, SoundManager.getCurrentStory());

        dialog.findViewById(R.id.settingsDefaultMusicBtn).performClick();
        assertTrue(AppPreferences.isUseDefaultMusic());
        assertNull(SoundManager.getCurrentStory());

        dialog.findViewById(R.id.okBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Reopened, it shows the saved choice.
        dialog = new DialogMusicSettings(host, story);
        assertEquals(R.id.settingsDefaultMusicBtn,
                ((RadioGroup) dialog.findViewById(R.id.settingsMusicRadioGroup)).getCheckedRadioButtonId());
    }
}
