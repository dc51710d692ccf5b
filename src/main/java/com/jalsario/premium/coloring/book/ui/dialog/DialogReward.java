/*
 * Shows a non-cancelable reward dialog that displays bucket, hint and gem counts, credits buckets
 * and hints to AppPreferences when it is built, and then moves through two taps. Sparkle and gift
 * icons fade in after 1 s, and then a prompt pulses. The first tap anywhere on the root cancels
 * the pulse, fades the icons out, reveals the reward rows one by one, and pulses the prompt again;
 * that second pulse marks the dialog dismissable when it starts. A later tap dismisses. The
 * animator field holds the current pulse so a tap or detach can cancel it.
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

public class DialogReward extends AppCompatDialog {
    @BindView(R.id.rewardRoot)
    ViewGroup rewardRoot;
    @BindView(R.id.rewardSparcle)
    View sparclesIcon;
    @BindView(R.id.rewardGift)
    View giftIcon;
    @BindView(R.id.giftRoot)
    ViewGroup giftRoot;
    @BindViews({R.id.rewardBucket, R.id.rewardHint, R.id.rewardGems})
    List<ViewGroup> giftViews;
    @BindView(R.id.bucketCount)
    TextView bucketCountText;
    @BindView(R.id.hintCount)
    TextView hintCountText;
    @BindView(R.id.gemsCount)
    TextView gemsCountText;
    @BindView(R.id.rewardTap)
    TextView continueBtn;

    /**
     * The currently running infinite pulse, or null; only cancelAnimation clears it.
     */
    private ViewAnimator animator;
    /**
     * Becomes true only when the second pulse starts, after every gift fade has been scheduled;
     * until then taps cannot dismiss.
     */
    private boolean dismissable;
    /**
     * Set on the first tap; it stops the first fade-in from starting a pulse if that fade-in
     * finishes after the tap.
     */
    private boolean tapped;

    public DialogReward(Context context, int numOfBuckets, int numOfHints, int numOfGems) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_reward);
        setCancelable(false);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        bucketCountText.setText(String.valueOf(numOfBuckets));
        hintCountText.setText(String.valueOf(numOfHints));
        gemsCountText.setText(String.valueOf(numOfGems));

        // The array order must match the @BindViews order of bucket, hint and gems. A zero count
        // hides that row; the index into the array assumes giftViews holds at most three entries.
        int[] array = new int[]{numOfBuckets, numOfHints, numOfGems};
        for (int i = 0; i < giftViews.size(); ++i) {
            if (array[i] == 0) {
                giftViews.get(i).setVisibility(View.GONE);
            }
        }

        // Crediting does not wait for any tap; the gem count is only displayed and not added here.
        AppPreferences.addBuckets(numOfBuckets);
        AppPreferences.addHints(numOfHints);

        ViewAnimator.animate(sparclesIcon, giftIcon)
                .startDelay(1000)
                .duration(800)
                .fadeIn()
                .onStop(this::fadeInContinueButton)
                .start();
    }

    /**
     * Safe to call when nothing is running; the null check makes repeated calls do nothing.
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Registered as the first pulse's onStop hook, so the prompt ends fully transparent when that
     * pulse stops.
     */
    private void hideContinueButton() {
        continueBtn.setAlpha(0f);
    }

    private void fadeInContinueButton() {
        // The icons' fade-in may end after the first tap; without this check a second pulse would
        // start over the reveal and overwrite animator.
        if (tapped) {
            return;
        }
        // The prompt pulses until cancelled.
        animator = ViewAnimator.animate(continueBtn)
                .duration(500)
                .fadeIn()
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .onStop(this::hideContinueButton)
                .start();

    }

    private void enableDismiss() {
        dismissable = true;
    }

    private void revealGifts() {
        giftRoot.setVisibility(View.VISIBLE);
        // The same prompt view now asks the user to collect; its pulse is restarted below.
        continueBtn.setText(R.string.tap_to_collect);

        // Rows start 300 ms apart. With three rows the delays are 0, 300 and 600, and delay ends
        // at 900 for the prompt. Hidden rows still count, so the prompt always waits 900 ms.
        long delay = 0;
        for (ViewGroup gift : this.giftViews) {
            animateGiftIn(gift, delay);
            delay += 300;
        }

        // onStart enables dismissal when the prompt begins, so with three rows a tap can dismiss
        // from about 900 ms after the reveal.
        animator = ViewAnimator.animate(continueBtn)
                .startDelay(delay)
                .duration(500)
                .fadeIn()
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .onStart(this::enableDismiss)
                .start();
    }

    /**
     * Forces alpha from 0 to 1, so each row starts invisible even though giftRoot was just made
     * visible.
     */
    private void animateGiftIn(ViewGroup gift, long delay) {
        ViewAnimator.animate(gift)
                .startDelay(delay)
                .duration(500)
                .alpha(0f, 1f)
                .start();
    }

    private void hideIcons() {
        // revealGifts runs only after this fade-out stops, so the rows never appear over the
        // icons.
        ViewAnimator.animate(sparclesIcon, giftIcon)
                .duration(300)
                .fadeOut()
                .onStop(this::revealGifts)
                .start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the stored infinite pulse on detach; the icon and row fades are not stored and
        // are not cancelled here.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.rewardRoot)
    void onDialogClick() {
        // Only the first tap starts the reveal; later taps skip to the dismiss check.
        if(!tapped) {
            tapped = true;
            cancelAnimation();
            hideIcons();
        }

        // On the first tap dismissable is still false, so a single tap never both reveals and
        // dismisses.
        if (dismissable) {
            dismiss();
        }
    }
}
