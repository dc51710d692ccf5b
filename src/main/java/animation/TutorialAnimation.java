package animation;

import com.github.florent37.viewanimator.ViewAnimator;

/**
 * The tutorial hand's animation on the characters and proofs screens (ProofsActivity named it
 * animations.TutorialAnimator: one class). A screen keeps the running one and stops it when it
 * closes or when its tutorial is hidden.
 */
public class TutorialAnimation {
    private final ViewAnimator animator;

    public TutorialAnimation(ViewAnimator animator) {
        this.animator = animator;
    }

    public void stop() {
        animator.cancel();
    }
}
