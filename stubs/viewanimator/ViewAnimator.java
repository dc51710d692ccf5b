package viewanimator;

import android.graphics.Path;
import android.view.View;
import android.view.animation.Interpolator;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;

/**
 * Alias of florent37's {@code ViewAnimator}: animate, cancel (also as i); its builder (the
 * library's AnimationBuilder) under the real names duration, alpha, repeatCount, repeatMode, start
 * and the minified f=duration, y=startDelay, l=interpolator, s=repeatCount, t=repeatMode,
 * n=onStart, o=onStop, u=scale, B=translationX, C=translationY, p=path, x=start.
 */
public class ViewAnimator {
    private final com.github.florent37.viewanimator.ViewAnimator animator;

    ViewAnimator(com.github.florent37.viewanimator.ViewAnimator animator) {
        this.animator = animator;
    }

    public static Builder animate(View... views) {
        return new Builder(com.github.florent37.viewanimator.ViewAnimator.animate(views));
    }

    public void cancel() {
        animator.cancel();
    }

    public void i() {
        animator.cancel();
    }

    public static class Builder {
        private final AnimationBuilder builder;

        Builder(AnimationBuilder builder) {
            this.builder = builder;
        }

        public Builder duration(long duration) {
            builder.duration(duration);
            return this;
        }

        public Builder f(long duration) {
            return duration(duration);
        }

        public Builder y(long startDelay) {
            builder.startDelay(startDelay);
            return this;
        }

        public Builder l(Interpolator interpolator) {
            builder.interpolator(interpolator);
            return this;
        }

        public Builder repeatCount(int repeatCount) {
            builder.repeatCount(repeatCount);
            return this;
        }

        public Builder s(int repeatCount) {
            return repeatCount(repeatCount);
        }

        public Builder repeatMode(int repeatMode) {
            builder.repeatMode(repeatMode);
            return this;
        }

        public Builder t(int repeatMode) {
            return repeatMode(repeatMode);
        }

        public Builder n(AnimationListener.Start startListener) {
            builder.onStart(startListener);
            return this;
        }

        public Builder o(AnimationListener.Stop stopListener) {
            builder.onStop(stopListener);
            return this;
        }

        public Builder alpha(float... alpha) {
            builder.alpha(alpha);
            return this;
        }

        public Builder u(float... scale) {
            builder.scale(scale);
            return this;
        }

        public Builder B(float... x) {
            builder.translationX(x);
            return this;
        }

        public Builder C(float... y) {
            builder.translationY(y);
            return this;
        }

        public Builder p(Path path) {
            builder.path(path);
            return this;
        }

        public ViewAnimator start() {
            return new ViewAnimator(builder.start());
        }

        public ViewAnimator x() {
            return start();
        }
    }
}
