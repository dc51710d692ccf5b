package b5;

/** Alias of Play feature delivery's {@code SplitInstallStateUpdatedListener} (minified b5.f_2): a=onStateUpdate. */
public interface f_2 {
    void a(e_2 state);
}
