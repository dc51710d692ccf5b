/*
 * Marks a finished chapter by showing its title, Roman chapter number and image, then animates a
 * bonus of 25 energy flying to the energy counter and adds it. A ticker on the main-thread handler
 * refreshes the total energy and the refill timer about once a frame for the dialog's whole life.
 * The intro fade chains into the fly animation, and the end of that animation credits the energy.
 * The Continue button and back both close the dialog, guarded by the button's scale.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Chapter;

import app.core.DailyBonusUtils;
import app.core.EnergyManager;
import app.core.SoundManager;
import app.core.StoryResources;

import java.util.Locale;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

@SuppressLint("NonConstantResourceId")
public class DialogChapterCompleted extends AppCompatDialog {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.storyTitle)
    TextView storyTitle;
    @BindView(R.id.chapterPart)
    TextView chapterPart;
    @BindView(R.id.continueButton)
    View continueBtn;
    @BindView(R.id.winRoot)
    ViewGroup root;
    @BindView(R.id.backButton)
    View backBtn;
    @BindView(R.id.settings)
    View settingsBtn;
    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.energyTopBar)
    ImageView menuEnergyIcon;
    @BindView(R.id.energyIcon)
    ImageView energyIcon;
    @BindView(R.id.animateEnergyIcon)
    ImageView animateEnergyIcon;
    @BindView(R.id.totalEnergy)
    TextView totalEnergy;
    @BindView(R.id.energyCount)
    TextView energyCount;
    @BindView(R.id.energyBox)
    ViewGroup energyBox;
    @BindView(R.id.timeToIncrease)
    TextView timeToIncrease;
    @BindView(R.id.energyBackground)
    ImageView energyBackground;

    /**
     * Created without a Looper argument, so it uses the constructing thread's looper; the dialog
     * builds views there, which is the main thread, so ticks run there.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself one frame (16 ms) later, so the energy display is refreshed about once a
     * frame. It stops only in onDetachedFromWindow. (An immediate re-post never lets the main loop
     * idle.)
     */
    private final Runnable ticker = new Runnable() {
        public void run() {
            refreshEnergyState();
            handler.postDelayed(ticker, 16);
        }
    };

    public DialogChapterCompleted(Context context, BaseStory story, Chapter chapter) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_chapter_completed);
        ButterKnife.bind(this);

        backBtn.setVisibility(View.GONE);
        toolbarAchievementsRoot.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        storyTitle.setText(chapter.getTitle());
        // Chapter numbers are one-based: the third chapter in story.getChapters() has index 2 and
        // is shown as III through the localized pattern. A chapter missing from the list gives
        // index -1, so 0 is passed to toRoman.
        String chapterNum = String.format(App.getInstance().getString(R.string.chapter_pattern),
                DailyBonusUtils.toRoman(story.getChapters().indexOf(chapter) + 1));
        chapterPart.setText(chapterNum);

        StoryResources.getInstance().loadStoryImage(image, story.getId(), chapter.getImage());

        // The +25 label must match the amount added in collectEnergy.
        energyCount.setText(String.format(Locale.getDefault(), "+%d", 25));
        // Set here so the total shows before the first ticker run.
        totalEnergy.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));

        // Starts the refresh loop; the intro animation runs independently of it.
        handler.post(ticker);
        playIntroAnimation();
    }

    /**
     * Runs when the fly animation stops; the shown total rises on the next tick, and the moving
     * icon is hidden because it now sits over the counter icon.
     */
    private void collectEnergy() {
        SoundManager.playSoundEffect(SoundManager.SoundEffect.GEM_GAIN);
        EnergyManager.getInstance().addEnergy(25);
        animateEnergyIcon.setVisibility(View.GONE);
    }

    private void flyEnergyToMenu() {
        // Translation is the screen-space gap between the two icons; for example, a counter at
        // (900, 60) and a flying icon at (500, 800) give translationX 400 and translationY -740.
        int[] toCoordinates = new int[2];
        int[] fromCoordinates = new int[2];
        menuEnergyIcon.getLocationOnScreen(toCoordinates);
        animateEnergyIcon.getLocationOnScreen(fromCoordinates);
        AnimationBuilder animator = ViewAnimator.animate(animateEnergyIcon);
        // With a 500 ms delay and a 1000 ms flight, the energy is credited 1.5 s after this
        // starts, about 2.5 s into the dialog once the two intro fades are counted.
        animator.startDelay(500).duration(1000).interpolator(new AccelerateInterpolator())
                .translationX(toCoordinates[0] - fromCoordinates[0])
                .translationY(toCoordinates[1] - fromCoordinates[1])
                .onStop(this::collectEnergy)
                .start();
    }

    private void scheduleEnergyFly() {
        // Deferred through menuEnergyIcon's queue, so positions are read after the intro's stop
        // callback returns.
        menuEnergyIcon.post(this::flyEnergyToMenu);
    }

    private void playIntroAnimation() {
        // The three energy views fade in together over 500 ms, then the Continue button over
        // another 500 ms, and only then is the fly scheduled.
        ViewAnimator.animate(energyIcon, animateEnergyIcon, energyCount).duration(500)
                .alpha(0, 1)
                .thenAnimate(continueBtn).duration(500)
                .alpha(0, 1)
                .onStop(this::scheduleEnergyFly)
                .start();
    }

    private void refreshEnergyState() {
        totalEnergy.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));

        String timeToNextEnergy = EnergyManager.getInstance().getTimerText();
        // Null timer text means no refill is counting down, so the progress bar stops and the
        // countdown hides. Both EnergyManager progress calls repeat every tick and must tolerate
        // repeated calls.
        if (timeToNextEnergy == null) {
            EnergyManager.getInstance().stopProgress(progressBar);
            timeToIncrease.setVisibility(View.GONE);
            energyBackground.setImageResource(R.drawable.energy_bg_ripple);
        } else {
            EnergyManager.getInstance().startProgress(progressBar);
            timeToIncrease.setText(timeToNextEnergy);
            timeToIncrease.setVisibility(View.VISIBLE);
            energyBackground.setImageResource(R.drawable.energy_notimer_ripple);
        }
    }

    @Override
    public void onBackPressed() {
        // Back shares the Continue guard instead of closing the dialog directly, so both are
        // blocked while the button is scaled down.
        onContinueButtonClick();
    }

    @OnClick(R.id.continueButton)
    void onContinueButtonClick() {
        if (continueBtn.getScaleX() < 1) {
            // ignored while the button is still scaled down
            return;
        }

        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // The ticker is removed first; otherwise it keeps reposting itself, touches views after
        // detach, and keeps the dialog reachable from the handler.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
