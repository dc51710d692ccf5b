package com.github.florent37.viewanimator;

/**
 * Replacement for florent37 ViewAnimator's {@code AnimationListener} (the library is not served):
 * Start runs when an animation starts, Stop when it ends or is cancelled.
 */
public final class AnimationListener {
    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
