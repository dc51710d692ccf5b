package animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;

/**
 * Alias of florent37's {@code AnimationBuilder}, under its own names and the renamed ones the code
 * also uses: setDuration=duration, setStartDelay=startDelay, setInterpolator=interpolator,
 * setRepeatCount=repeatCount, setAutoReverse=repeatMode(REVERSE), setScale and fromTo=scale,
 * withStartAction=onStart, withEndAction=onStop, withView=andAnimate, animateView and
 * then=thenAnimate.
 */
public class AnimationBase {
    private final AnimationBuilder builder;

    AnimationBase(AnimationBuilder builder) {
        this.builder = builder;
    }

    public AnimationBase alpha(float... alpha) {
        builder.alpha(alpha);
        return this;
    }

    public AnimationBase scale(float... scale) {
        builder.scale(scale);
        return this;
    }

    public AnimationBase setScale(float... scale) {
        return scale(scale);
    }

    public AnimationBase fromTo(float... scale) {
        return scale(scale);
    }

    public AnimationBase translationX(float... x) {
        builder.translationX(x);
        return this;
    }

    public AnimationBase translationY(float... y) {
        builder.translationY(y);
        return this;
    }

    public AnimationBase fadeIn() {
        builder.fadeIn();
        return this;
    }

    public AnimationBase fadeOut() {
        builder.fadeOut();
        return this;
    }

    public AnimationBase duration(long duration) {
        builder.duration(duration);
        return this;
    }

    public AnimationBase setDuration(long duration) {
        return duration(duration);
    }

    public AnimationBase startDelay(long startDelay) {
        builder.startDelay(startDelay);
        return this;
    }

    public AnimationBase setStartDelay(long startDelay) {
        return startDelay(startDelay);
    }

    public AnimationBase interpolator(Interpolator interpolator) {
        builder.interpolator(interpolator);
        return this;
    }

    public AnimationBase setInterpolator(Interpolator interpolator) {
        return interpolator(interpolator);
    }

    public AnimationBase repeatCount(int repeatCount) {
        builder.repeatCount(repeatCount);
        return this;
    }

    public AnimationBase setRepeatCount(int repeatCount) {
        return repeatCount(repeatCount);
    }

    public AnimationBase repeatMode(int repeatMode) {
        builder.repeatMode(repeatMode);
        return this;
    }

    public AnimationBase setAutoReverse() {
        return repeatMode(ValueAnimator.REVERSE);
    }

    public AnimationBase onStart(AnimationListener.Start startListener) {
        builder.onStart(startListener);
        return this;
    }

    public AnimationBase withStartAction(AnimationListener.Start startListener) {
        return onStart(startListener);
    }

    public AnimationBase onStop(AnimationListener.Stop stopListener) {
        builder.onStop(stopListener);
        return this;
    }

    public AnimationBase withEndAction(AnimationListener.Stop stopListener) {
        return onStop(stopListener);
    }

    public AnimationBase withView(View... views) {
        return new AnimationBase(builder.andAnimate(views));
    }

    public AnimationBase animateView(View... views) {
        return new AnimationBase(builder.thenAnimate(views));
    }

    public AnimationBase then(View... views) {
        return animateView(views);
    }

    public ViewAnimator start() {
        return new ViewAnimator(builder.start());
    }
}
