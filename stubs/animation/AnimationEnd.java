package animation;

/** Alias of florent37 ViewAnimator's {@code AnimationListener.Stop}: onStop runs when an animation ends. */
public interface AnimationEnd {
    void onStop();
}
