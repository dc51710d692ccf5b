package animator;

import android.view.View;
import android.view.animation.Interpolator;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;

/**
 * Alias of florent37's {@code ViewAnimator} and its {@code AnimationBuilder} in one: animate,
 * withDelay=startDelay, withDuration=duration, withInterpolator=interpolator,
 * translateX/translateY=translationX/Y, alpha, withEndAction=onStop, then=thenAnimate, start.
 */
public class ViewAnimator {
    private final AnimationBuilder builder;

    private ViewAnimator(AnimationBuilder builder) {
        this.builder = builder;
    }

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator(com.github.florent37.viewanimator.ViewAnimator.animate(views));
    }

    public ViewAnimator withDelay(long startDelay) {
        builder.startDelay(startDelay);
        return this;
    }

    public ViewAnimator withDuration(long duration) {
        builder.duration(duration);
        return this;
    }

    public ViewAnimator withInterpolator(Interpolator interpolator) {
        builder.interpolator(interpolator);
        return this;
    }

    public ViewAnimator translateX(float... x) {
        builder.translationX(x);
        return this;
    }

    public ViewAnimator translateY(float... y) {
        builder.translationY(y);
        return this;
    }

    public ViewAnimator alpha(float... alpha) {
        builder.alpha(alpha);
        return this;
    }

    public ViewAnimator withEndAction(AnimationListener.Stop stopListener) {
        builder.onStop(stopListener);
        return this;
    }

    public ViewAnimator then(View... views) {
        return new ViewAnimator(builder.thenAnimate(views));
    }

    public void start() {
        builder.start();
    }
}
