/*
 * Runs a staged reward reveal that back presses and outside touches cannot cancel. On construction
 * it shows the counts, hides each of the three gift views whose count is zero, and adds the
 * buckets and hints to AppPreferences. It then fades in the sparkle and gift icons, after which
 * the continue text pulses. The first tap on the root marks the reward collected, stops the pulse
 * and fades the icons out. When that fade ends, the gift views appear 300 ms apart, and a new
 * pulse starts whose start enables dismissal. Taps after that dismiss. The animator field holds
 * the current pulse so that a tap or detach can cancel it.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

import app.core.AppPreferences;

import java.util.List;

import com.github.florent37.viewanimator.ViewAnimator;

public class DialogPremiumReward extends AppCompatDialog {

    @BindView(R.id.rewardRoot)
    ViewGroup rewardRoot;
    @BindView(R.id.rewardSparcle)
    View sparclesIcon;
    @BindView(R.id.rewardGift)
    View giftIcon;
    @BindView(R.id.rewardTap)
    TextView continueBtn;
    @BindView(R.id.giftRoot)
    ViewGroup giftRoot;
    /**
     * The order must match the counts array in the constructor: bucket, hint, gems.
     */
    @BindViews({R.id.rewardBucket, R.id.rewardHint, R.id.rewardGems})
    List<ViewGroup> giftViews;
    @BindView(R.id.bucketCount)
    TextView bucketCountText;
    @BindView(R.id.hintCount)
    TextView hintCountText;
    @BindView(R.id.gemsCount)
    TextView gemsCountText;

    private ViewAnimator animator;

    /**
     * Set only when the final pulse starts, so taps during the hide and reveal animations do not
     * close the dialog.
     */
    private boolean dismissible;
    /**
     * Makes repeated taps run hideIcons only once. It also stops showContinueButton from starting
     * a pulse if the user tapped before the icon fade-in ended.
     */
    private boolean collected;

    public DialogPremiumReward(Context context, int bucketCount, int hintCount, int gemsCount) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_premium_reward);
        setCancelable(false);
        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        bucketCountText.setText(String.valueOf(bucketCount));
        hintCountText.setText(String.valueOf(hintCount));
        gemsCountText.setText(String.valueOf(gemsCount));

        int counts[] = new int[3];
        counts[0] = bucketCount;
        counts[1] = hintCount;
        counts[2] = gemsCount;
        // Indexes the three-element counts array by position in giftViews. A zero count hides only
        // that gift, and the remaining ones still animate later.
        for (int i = 0; i < giftViews.size(); i++) {
            if (counts[i] == 0) {
                giftViews.get(i).setVisibility(View.GONE);
            }
        }

        // Buckets and hints are credited here at construction, before any tap.
        AppPreferences.addBuckets(bucketCount);
        AppPreferences.addHints(hintCount);
        // This fade-in is not stored in animator. When it stops, showContinueButton runs, which
        // checks collected.
        ViewAnimator.animate(sparclesIcon, giftIcon)
            .startDelay(1000)
            .duration(800)
            .fadeIn()
            .onStop(this::showContinueButton)
            .start();
    }

    @Override
    public void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.rewardRoot)
    void onDialogClick() {
        if (!collected) {
            collected = true;
            cancelAnimator();
            hideIcons();
        }
        if (dismissible) {
            dismiss();
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void hideContinueButton() {
        continueBtn.setAlpha(0);
    }

    private void showContinueButton() {
        if (collected) {
            return;
        }
        // Pulses forever by reversing the fade. When the pulse stops, its onStop handler makes the
        // text fully transparent.
        animator = ViewAnimator.animate(continueBtn)
            .duration(500)
            .fadeIn()
            .repeatCount(ValueAnimator.INFINITE)
            .repeatMode(ValueAnimator.REVERSE)
            .onStop(this::hideContinueButton)
            .start();
    }

    private void enableDismiss() {
        dismissible = true;
    }

    private void showGiftViews() {
        giftRoot.setVisibility(View.VISIBLE);
        continueBtn.setText(R.string.tap_to_collect);

        // For three views the delays are 0, 300 and 600 ms, so the pulse starts at 900 ms, after
        // the last gift has begun scaling in.
        long delay = 0;
        for (ViewGroup view : giftViews) {
            animateGiftIn(view, delay);
            delay += 300;
        }
        // Its onStart sets dismissible, so the dialog can close only once this pulse is running.
        animator = ViewAnimator.animate(continueBtn)
            .startDelay(delay)
            .duration(500)
            .fadeIn()
            .repeatCount(ValueAnimator.INFINITE)
            .repeatMode(ValueAnimator.REVERSE)
            .onStart(this::enableDismiss)
            .start();
    }

    private void animateGiftIn(ViewGroup view, long delay) {
        ViewAnimator.animate(view)
            .startDelay(delay)
            .duration(500)
            .scale(0f, 1f)
            .start();
    }

    private void hideIcons() {
        ViewAnimator.animate(sparclesIcon, giftIcon)
            .duration(300)
            .fadeOut()
            .onStop(this::showGiftViews)
            .start();
    }

}
