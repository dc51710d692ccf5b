package animation;

import android.view.View;

/** Alias of florent37's {@code ViewAnimator}: animate, cancel. */
public class ViewAnimator {
    private final com.github.florent37.viewanimator.ViewAnimator animator;

    ViewAnimator(com.github.florent37.viewanimator.ViewAnimator animator) {
        this.animator = animator;
    }

    public static AnimationBase animate(View... views) {
        return new AnimationBase(com.github.florent37.viewanimator.ViewAnimator.animate(views));
    }

    public void cancel() {
        animator.cancel();
    }
}
