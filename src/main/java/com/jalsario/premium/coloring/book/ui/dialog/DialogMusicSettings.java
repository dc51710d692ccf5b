/*
 * Shows a dialog for choosing between the default background music and the current story's music.
 * The choice is stored in AppPreferences, and SoundManager playback switches as soon as the radio
 * selection changes. The constructor binds the views, preselects the radio button from the stored
 * preference before it attaches the listener, and then plays a scale-up entrance on the root. The
 * close and OK buttons only dismiss, because the music change has already been applied by then.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.BaseStory;

import app.core.AppPreferences;
import app.core.SoundManager;

public class DialogMusicSettings extends AppCompatDialog {

    @BindView(R.id.settingsMusicRadioGroup)
    RadioGroup musicRadioGroup;

    @BindView(R.id.settingsRoot)
    ViewGroup settingsRoot;

    public DialogMusicSettings(Context context, BaseStory currentStory) {
        super(context, R.style.FadeOutDownDialog);
        setContentView(R.layout.dialog_music_settings);
        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The listener is attached only after this call, so the initial preselection does not
        // reach applyMusicChoice and does not restart any music.
        musicRadioGroup.check(AppPreferences.isUseDefaultMusic() ? R.id.settingsDefaultMusicBtn : R.id.settingsStoryMusicBtn);
        musicRadioGroup.setOnCheckedChangeListener((group, checkedId) -> applyMusicChoice(currentStory, group, checkedId));

        // Each animator runs from the root's current scale to 1. OvershootInterpolator makes the
        // root grow past full size and then settle at 1 over 500 ms.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(settingsRoot, "scaleX", settingsRoot.getScaleX(), 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(settingsRoot, "scaleY", settingsRoot.getScaleY(), 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(500);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    private static void applyMusicChoice(BaseStory currentStory, RadioGroup radioGroup, int checkedId) {
        // Any checked id other than the default button counts as choosing story music.
        AppPreferences.setUseDefaultMusic(checkedId == R.id.settingsDefaultMusicBtn);

        // Default music clears the current story, then stops and restarts playback as background
        // music.
        if (checkedId == R.id.settingsDefaultMusicBtn) {
            SoundManager.setCurrentStory(null);
            SoundManager.stopMusic();
            SoundManager.playBackgroundMusic();
        } else {
            // The current story is set and the music stopped only when no story is playing or a
            // different story is playing. If the same story is current, it is left in place before
            // playStoryMusic.
            if (SoundManager.getCurrentStory() == null || !currentStory.getId().equals(SoundManager.getCurrentStory().getId())) {
                SoundManager.setCurrentStory(currentStory);
                SoundManager.stopMusic();
            }
            SoundManager.playStoryMusic(currentStory);
        }
    }

    /**
     * Both buttons map here, and both only close the dialog, since the selection has already taken
     * effect.
     */
    @OnClick({R.id.close, R.id.okBtn})
    void onCloseClick() {
        dismiss();
    }

}
