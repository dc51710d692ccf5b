package x2;

import android.graphics.Path;
import android.view.View;
import android.view.animation.Interpolator;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

/**
 * Alias of florent37's {@code ViewAnimator} (minified x2.e_2): h=animate, i=cancel; its builder
 * a_2 (AnimationBuilder): f=duration, y=startDelay, l=interpolator, s=repeatCount, t=repeatMode,
 * n=onStart, o=onStop, b=alpha, u=scale, B=translationX, C=translationY, g=fadeIn, h=fadeOut,
 * p=path, c=andAnimate, z=thenAnimate, x=start.
 */
public class e_2 {
    private final ViewAnimator animator;

    e_2(ViewAnimator animator) {
        this.animator = animator;
    }

    public static a_2 h(View... views) {
        return new a_2(ViewAnimator.animate(views));
    }

    public void i() {
        animator.cancel();
    }

    public static class a_2 {
        private final AnimationBuilder builder;

        a_2(AnimationBuilder builder) {
            this.builder = builder;
        }

        public a_2 f(long duration) {
            builder.duration(duration);
            return this;
        }

        public a_2 y(long startDelay) {
            builder.startDelay(startDelay);
            return this;
        }

        public a_2 l(Interpolator interpolator) {
            builder.interpolator(interpolator);
            return this;
        }

        public a_2 s(int repeatCount) {
            builder.repeatCount(repeatCount);
            return this;
        }

        public a_2 t(int repeatMode) {
            builder.repeatMode(repeatMode);
            return this;
        }

        public a_2 n(AnimationListener.Start startListener) {
            builder.onStart(startListener);
            return this;
        }

        public a_2 o(AnimationListener.Stop stopListener) {
            builder.onStop(stopListener);
            return this;
        }

        public a_2 b(float... alpha) {
            builder.alpha(alpha);
            return this;
        }

        public a_2 u(float... scale) {
            builder.scale(scale);
            return this;
        }

        public a_2 B(float... x) {
            builder.translationX(x);
            return this;
        }

        public a_2 C(float... y) {
            builder.translationY(y);
            return this;
        }

        public a_2 g() {
            builder.fadeIn();
            return this;
        }

        public a_2 h() {
            builder.fadeOut();
            return this;
        }

        public a_2 p(Path path) {
            builder.path(path);
            return this;
        }

        public a_2 c(View... views) {
            return new a_2(builder.andAnimate(views));
        }

        public a_2 z(View... views) {
            return new a_2(builder.thenAnimate(views));
        }

        public e_2 x() {
            return new e_2(builder.start());
        }
    }
}
