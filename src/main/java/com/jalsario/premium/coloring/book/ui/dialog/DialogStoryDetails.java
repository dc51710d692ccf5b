/*
 * Shows one story's details in a dimmed dialog. The constructor binds views, fills the text
 * fields, picks Play or Continue from saved state, loads the preview and runs a scale-in
 * animation. An energy readout is refreshed at once and then every 16 ms until the dialog leaves
 * its window. A play-button tap marks the story started, calls onPlay once and closes; replay only
 * forwards the story id. The listener is dropped after play and on detach.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.StoryMetadata;

import app.core.EnergyManager;
import app.core.AppPreferences;
import app.core.StoryResources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DialogStoryDetails extends AppCompatDialog {

    @BindView(R.id.storyTitle)
    TextView storyTitle;
    @BindView(R.id.storyDescription)
    TextView storyDescription;
    /**
     * Its id comes from the com.applovin.sdk R class. A tap on it reaches onPlayClick, which only
     * disables the image.
     */
    @BindView(com.applovin.sdk.R.id.image)
    ImageView image;
    @BindView(R.id.slidesCountText)
    TextView slidesCountText;
    @BindView(R.id.chaptersCountText)
    TextView chaptersCountText;
    @BindView(R.id.genresCountText)
    TextView genresCountText;
    @BindView(R.id.descriptionGenresImage)
    View descriptionGenresImage;
    @BindView(R.id.particleContainer)
    ViewGroup particleContainer;
    @BindView(R.id.animationContainer)
    ViewGroup animationContainer;
    @BindView(R.id.totalEnergy)
    TextView totalEnergy;
    @BindView(R.id.timeToIncrease)
    TextView timeToIncrease;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.energyBackground)
    ImageView energyBackground;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbarRoot)
    ViewGroup toolbarRoot;
    @BindView(R.id.toolbarAchievementsRoot)
    ViewGroup toolbarAchievementsRoot;
    @BindView(R.id.backButton)
    View backButton;
    @BindView(R.id.playText)
    TextView playText;

    private StoryMetadata story;
    private StoryDetailsListener listener;

    private final Handler handler = new Handler();
    /**
     * The Runnable that is posted must be the same one removed on detach. A new lambda would not
     * match in removeCallbacks, and the loop would never stop.
     */
    private Runnable refreshTask;

    public DialogStoryDetails(Context context, StoryMetadata story, StoryDetailsListener listener) {
        super(context, R.style.FadeOutDownDialog);
        this.story = story;
        this.listener = listener;
        // Must come before ButterKnife.bind, which looks up every @BindView id in this content and
        // throws if one is missing.
        setContentView(R.layout.dialog_story_details);
        ButterKnife.bind(this);
        // The 0.8 dim applies together with FLAG_DIM_BEHIND below. With the transparent window
        // background, only the layout's own drawing is visible.
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        backButton.setVisibility(View.GONE);

        storyTitle.setText(story.getLocalizedTitle());
        storyDescription.setText(story.getLocalizedDescription());
        storyDescription.setMovementMethod(new ScrollingMovementMethod());
        chaptersCountText.setText(String.valueOf(story.getChapters()));
        // Names are paired by index: key StoryMetadata.GENRES[i] maps to entry i of the genres
        // array. A story whose genre is GENRES[2] therefore shows genresFull[2], so both arrays
        // must keep the same order.
        String[] genresFull = App.getInstance().getResources().getStringArray(R.array.genres);
        Map<String, String> genresMap = new HashMap<>();
        for (int i = 0; i < genresFull.length; i++) {
            genresMap.put(StoryMetadata.GENRES[i], genresFull[i]);
        }
        // The label shows only for a non-empty genre when the arrays have equal length; otherwise
        // label and icon go INVISIBLE and keep their space. A genre that matches no key gets null
        // from the map, which the TextView shows as empty text.
        if (!TextUtils.isEmpty(story.getGenre()) && genresFull.length == StoryMetadata.GENRES.length) {
            genresCountText.setText(genresMap.get(story.getGenre()));
        } else {
            genresCountText.setVisibility(View.INVISIBLE);
            descriptionGenresImage.setVisibility(View.INVISIBLE);
        }

        toolbarAchievementsRoot.setVisibility(View.GONE);
        slidesCountText.setText(String.format(Locale.getDefault(), "%d", story.getMaxSlides()));

        // onPlayClick saves this flag, so reopening a played story shows Continue.
        if (AppPreferences.isStoryStarted(story.getId())) {
            playText.setText(R.string.continue_text);
        } else {
            playText.setText(R.string.play);
        }

        loadStoryImage();

        // The first update runs synchronously, so the first frame already shows energy; the post
        // then starts the 16 ms loop on the handler's queue.
        updateEnergyViews();
        refreshTask = () -> refreshEnergyPeriodically();
        handler.post(refreshTask);

        // Each axis scales from the root's current scale to 1 over 500 ms. The overshoot
        // interpolator carries it briefly past 1 before it settles.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(root, View.SCALE_X, root.getScaleX(), 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(root, View.SCALE_Y, root.getScaleY(), 1f);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(500);
        set.playTogether(animatorX, animatorY);

        set.start();
    }

    /**
     * Re-posts itself one frame (16 ms) later, so it keeps running on the handler's thread until
     * refreshTask is removed in onDetachedFromWindow. (An immediate re-post never lets the main
     * loop idle.)
     */
    private void refreshEnergyPeriodically() {
        updateEnergyViews();
        handler.postDelayed(refreshTask, 16);
    }

    /**
     * Null timer text stops the progress view, hides the countdown and uses energy_bg_ripple; any
     * other text starts the progress view and shows the text. This runs every 16 ms, so start or
     * stop is requested on every pass.
     */
    private void updateEnergyViews() {
        totalEnergy.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));
        String dateStr = EnergyManager.getInstance().getTimerText();
        if (dateStr == null) {
            EnergyManager.getInstance().stopProgress(progressBar);
            timeToIncrease.setVisibility(View.GONE);
            energyBackground.setImageResource(R.drawable.energy_bg_ripple);
        } else {
            EnergyManager.getInstance().startProgress(progressBar);
            timeToIncrease.setText(dateStr);
            timeToIncrease.setVisibility(View.VISIBLE);
            energyBackground.setImageResource(R.drawable.energy_notimer_ripple);
        }
    }

    public void loadStoryImage() {
        StoryResources.getInstance().loadPreviewImage(image, story.getId(), story.getImage());
    }

    @Override
    public void onBackPressed() {
        onCloseClick();
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        // Hides the toolbar at once and posts dismiss, so the dialog closes on a later main-loop
        // pass, after this click or back event has returned.
        toolbarRoot.setAlpha(0);
        toolbarRoot.post(this::dismiss);
    }

    @Override
    public void onDetachedFromWindow() {
        // Ends callbacks to the owner and the refresh loop. Without removeCallbacks the handler
        // would keep updating detached views.
        listener = null;
        handler.removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    @OnClick({com.applovin.sdk.R.id.image, R.id.playButton})
    void onPlayClick(final View view) {
        // Disabled before anything else, so a second tap on this view is ignored. With a null
        // listener the button just stays disabled.
        view.setEnabled(false);
        if (listener != null) {
            if (view.getId() == com.applovin.sdk.R.id.image) return;

            AppPreferences.setStoryStarted(story.getId(), true);
            listener.onPlay();
            listener = null;
            onCloseClick();
        }
    }

    @OnClick(R.id.storyReplayBtn)
    void onResetClick() {
        if (listener != null) {
            listener.onResetRequested(story.getId());
        }
    }

    public interface StoryDetailsListener {
        void onPlay();
        void onResetRequested(String storyId);
    }
}
