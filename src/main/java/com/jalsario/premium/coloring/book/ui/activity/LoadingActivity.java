/*
 * Splash screen that, on its first resume, inflates its layout off the main thread and then
 * animates a progress bar while stories metadata downloads. The metadata event sets metaDataLoaded
 * and starts a new animation toward 100. Each animation's end listener opens
 * MultiStoryStartActivity only when the bar sits at its maximum, so a run that stops at 75 does
 * nothing on its own.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.coloring.book.stories.R;
import com.jalsario.crosspromo.CrossPromoManager;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.billing.BaseActivity;
import holders.StoriesMetaDataDownloadedEvent;

public class LoadingActivity extends BaseActivity {

    private ProgressBar progressBar;

    /**
     * Makes onResume inflate the layout and start the download only once per instance, even when
     * the activity resumes again later.
     */
    private boolean launched = false;
    /**
     * Set by the metadata event; makes startProgressAnimation aim at 100 instead of 75.
     */
    private boolean metaDataLoaded = false;

    private ValueAnimator progressAnimator;

    /**
     * AsyncLayoutInflater's callback on the main thread. progressBar must be found before
     * startProgressAnimation runs, because that method returns early on null.
     */
    private void onLayoutInflated(View inflatedView, int layoutResId, ViewGroup parent) {
        setContentView(inflatedView);
        progressBar = inflatedView.findViewById(R.id.loadingProgressBar);

        startProgressAnimation();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        CrossPromoManager.get().init(App.getInstance());

        AmazonApi.getInstance().downloadMetaData();
    }

    /**
     * The null check covers animation frames that arrive after onDestroy has cleared progressBar.
     */
    private void updateProgress(ValueAnimator animation) {
        if (progressBar != null) {
            int currentValue = (int) animation.getAnimatedValue();
            progressBar.setProgress(currentValue);
        }
    }

    /**
     * Unsubscribing first keeps a late metadata event from restarting the animation. finish
     * removes the splash screen from the back stack.
     */
    private void openMultiStoryStart() {
        App.debugMode = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Intent intent = new Intent(LoadingActivity.this, MultiStoryStartActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        startActivity(intent);
        finish();
    }

    private void startProgressAnimation() {
        if (progressBar == null) {
            return;
        }

        // The bar stops at 75% until the stories metadata has been downloaded.
        int targetProgress = metaDataLoaded ? 100 : 75;

        // Starts from the bar's current value. For example, if metadata arrives at 40, the bar
        // runs from 40 to 100 over 1500 ms.
        progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), targetProgress);
        progressAnimator.setDuration(1500);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(this::updateProgress);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (progressBar == null || progressBar.getProgress() == progressBar.getMax()) {
                    openMultiStoryStart();
                }
            }
        });
        progressAnimator.start();

    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Android's cancel also calls onAnimationEnd while progressBar is still set, so the launch
        // check there reads the bar's real progress.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = null;

        progressBar = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (launched) {
            return;
        }
        launched = true;

        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(this);
        // The content view is passed only as the parent for layout params. The view is attached
        // later by setContentView in the callback.
        asyncLayoutInflater.inflate(R.layout.activity_loading, findViewById(android.R.id.content),
                this::onLayoutInflated);
    }

    @Subscribe
    public void onStoriesMetaDataDownloaded(StoriesMetaDataDownloadedEvent event) {
        metaDataLoaded = true;
        startProgressAnimation();
    }
}
