/*
 * Shows a dismissible rating dialog with five star images. After 2.5 s the close button fades in.
 * After 1 s a looping attention animation is built in which each visible star pulses in turn, the
 * last one larger and longer, first after a 3 s delay and then 2 s after each pass ends, until the
 * dialog detaches. Tapping a star fills the stars up to its number and logs the rating; for 4 or 5
 * it opens the store page and marks rating done, then dismisses after 200 ms. The detached flag,
 * set in onDetachedFromWindow, is what makes the loop's end listener stop restarting.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.squareup.picasso.Picasso;

import app.core.Analytics;
import app.core.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import com.github.florent37.viewanimator.ViewAnimator;

public class DialogRateUs extends AppCompatDialog {
    @BindView(R.id.closeBtn)
    View closeBtn;
    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    List<ImageView> stars;

    /**
     * Set once the window detaches; the pulse loop's end listener reads it to decide whether to
     * restart.
     */
    private boolean detached;

    public DialogRateUs(Context context) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_rate_us);
        setCancelable(true);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // fetch() loads both star images into Picasso's cache ahead of time, so later loads into
        // the stars on tap can be served from cache.
        Picasso.get().load(R.drawable.star_v_2_full).fetch();
        Picasso.get().load(R.drawable.star_v_2_empty).fetch();

        // Pre-increment tags the stars 1 to 5 in list order, which follows the @BindViews id order
        // star1..star5; onStarClick reads these tags as the rating.
        int i = 0;
        for (ImageView star : stars) {
            star.setTag(++i);
            Picasso.get().load(R.drawable.star_v_2_empty).into(star);
        }

        // Posting on a view runs the action on the UI thread; closeBtn fades from alpha 0 to 1
        // starting 2500 ms after construction.
        closeBtn.postDelayed(this::showCloseButton, 2500);

        closeBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Animator> animators = new ArrayList<>();
                for (ImageView star : stars) {
                    if (star.getVisibility() == View.VISIBLE) {
                        // Each star scales up and back to its current scale. The last star (index
                        // 4 of 5) peaks at 1.2 over 500 ms; the others peak at 1.1 over 150 ms.
                        // indexOf finds the right position because each ImageView appears in the
                        // list once.
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(star, "scaleX", star.getScaleX(), stars.indexOf(star) == stars.size() - 1 ? 1.2f : 1.1f, star.getScaleX());
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(star, "scaleY", star.getScaleY(), stars.indexOf(star) == stars.size() - 1 ? 1.2f : 1.1f, star.getScaleY());
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animator2, animator3);
                        animatorSet.setDuration(stars.indexOf(star) == stars.size() - 1 ? 500 : 150);
                        animators.add(animatorSet);
                    }
                }

                AnimatorSet animatorSet = new AnimatorSet();
                // playSequentially chains the pulses, so one full pass with all five stars visible
                // lasts 4×150 + 500 = 1100 ms after the 3000 ms start delay.
                animatorSet.setStartDelay(3000);
                animatorSet.playSequentially(animators);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (detached) {
                            return;
                        }
                        // Reuses the same set with a 2000 ms delay each time it ends, so with five
                        // stars it repeats roughly every 3100 ms until detached is true.
                        animation.setStartDelay(2000);
                        animation.start();
                    }
                });
                animatorSet.start();
            }
        }, 1000);
    }

    @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    void onStarClick(View v) {
        // The tag is the star's 1-based number from the constructor. For example, tapping the
        // third star gives 3, which fills stars 1–3 and empties stars 4–5.
        int rating = (int) v.getTag();
        for (ImageView star : stars) {
            int starNumber = (int) star.getTag();

            if (starNumber <= rating) {
                Picasso.get().load(R.drawable.star_v_2_full).into(star);
            } else {
                Picasso.get().load(R.drawable.star_v_2_empty).into(star);
            }
        }

        submitRating(rating);
    }

    private void submitRating(int rating) {
        Analytics.logEventWithValue(Analytics.AnalyticsEvent.RatingGiven, rating);

        // For 4 or 5 it first tries the store app URI; if no activity handles that, it tries the
        // web page, and a failure there is ignored. setRatingDone runs for any rating of 4 or
        // more, even if neither page opened.
        if (rating >= 4) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe2) {
                }
            }

            AppPreferences.setRatingDone();
        }

        if (rating == 5) {
            Analytics.logEvent(Analytics.AnalyticsEvent.RateUs5StarsGiven);
        }

        // Dismisses 200 ms later rather than at once, posted on closeBtn; the star image loads
        // above are issued before it runs.
        closeBtn.postDelayed(this::dismiss, 200);
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        dismiss();
    }

    private void showCloseButton() {
        ViewAnimator.animate(closeBtn)
                .duration(300)
                .alpha(0f, 1f)
                .start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Set before the superclass call, so any pulse set that ends after this point stops
        // instead of restarting.
        detached = true;
        super.onDetachedFromWindow();
    }
}
