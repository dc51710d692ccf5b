/*
 * Dimmed full-window dialog that plays a gem-collecting animation and then dismisses itself. After
 * a short delay it repeatedly places one of four gem images at a random spot and slides it toward
 * a translation of half the root's width and height. A "+n" counter updates as each gem arrives,
 * and the count passed to the constructor sets how many gems fly. start, scheduleNext and
 * animateGem call one another through posted delays, and each step checks isShowing so the chain
 * stops once the dialog closes. The last step dismisses the dialog one second later.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.coloring.book.stories.R;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import com.github.florent37.viewanimator.ViewAnimator;

public class BonusGemsDialog extends AppCompatDialog {

    @BindView(R.id.root)
    View root;

    @BindView(R.id.gemsTextView)
    TextView gemsTextView;

    @BindViews({R.id.animatedImage1, R.id.animatedImage2, R.id.animatedImage3, R.id.animatedImage4})
    List<ImageView> animatedImages;

    /**
     * Source of the random start positions for each gem.
     */
    private Random random = new Random();

    /**
     * Total number of gems to fly, taken from the constructor's count.
     */
    private int repeatCount;

    public BonusGemsDialog(Context context, int count) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_bonus_gems);
        ButterKnife.bind(this);

        // Dims whatever is behind at 0.8 over a transparent window background, so only the
        // layout's own content shows above the dim.
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        repeatCount = count;
        // The counter stays blank until the first gem arrives.
        gemsTextView.setText("");

        // start and animateGem read root's size, and Random.nextInt throws when that size is zero,
        // so the chain begins 500 ms later instead of during construction.
        gemsTextView.postDelayed(this::start, 500);
    }

    /**
     * Posts the next gem step 50 ms later; if the dialog is no longer showing, it calls dismiss
     * instead and the chain ends.
     */
    private void scheduleNext(int toX, int toY, int gemIndex, int count) {
        if (!isShowing()) {
            dismiss();
            return;
        }
        gemsTextView.postDelayed(() -> animateGem(gemIndex, toX, toY, count), 50);
    }

    /**
     * Runs when a gem's animation stops: it hides that gem and shows the count reached so far, so
     * the text reads "+3" once the third gem lands.
     */
    private void showReward(int gemIndex, int count) {
        animatedImages.get(gemIndex).setAlpha(0f);
        gemsTextView.setText(String.format(Locale.getDefault(), "+%d", count));
    }

    private void dismissIfShowing() {
        if (isShowing()) dismiss();
    }

    /**
     * One step of the chain: place gem lastCollectedIndex at a random point inside root, then
     * animate it linearly for 200 ms (50 ms per image, with four images). After that it schedules
     * the next gem, or, after the last one, a dismiss one second later.
     */
    private void animateGem(int lastCollectedIndex, int toX, int toY, int count) {
        if (!isShowing()) {
            dismiss();
            return;
        }
        int randX = random.nextInt(root.getWidth());
        int randY = random.nextInt(root.getHeight());
        animatedImages.get(lastCollectedIndex).setX(randX);
        animatedImages.get(lastCollectedIndex).setY(randY);
        animatedImages.get(lastCollectedIndex).setAlpha(1f);
        ViewAnimator
                .animate(animatedImages.get(lastCollectedIndex))
                .translationX(toX)
                .translationY(toY)
                .alpha(1.0f, 1.0f)
                .interpolator(new LinearInterpolator())
                .onStop(() -> showReward(lastCollectedIndex, count))
                .duration(animatedImages.size() * 50L)
                .start();
        // count starts at 1 in start, so with repeatCount 3 the steps run with count 1, 2 and 3
        // and three gems fly; a repeatCount of 1 or less flies one gem.
        if (count < repeatCount) {
            // Gem images are reused in rotation, with indexes 0, 1, 2, 3, 0 and so on. A step
            // starts about every 50 ms and each flight takes 200 ms, so an image is restarted at
            // about the time its previous flight ends.
            int next = lastCollectedIndex + 1 < animatedImages.size() ? lastCollectedIndex + 1 : 0;
            scheduleNext(toX, toY, next, count + 1);
        } else {
            // dismissIfShowing avoids dismissing a dialog that was already closed.
            root.postDelayed(this::dismissIfShowing, 1000);
        }
    }

    /**
     * Starts with gem 0 and count 1, aiming every gem at half the root's width and height.
     */
    private void start() {
        scheduleNext(root.getWidth() / 2, root.getHeight() / 2, 0, 1);
    }
}
