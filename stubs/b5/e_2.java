package b5;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/** Alias of Play feature delivery's {@code SplitInstallSessionState} (minified b5.e_2): i=status. */
public class e_2 {
    private final SplitInstallSessionState state;

    e_2(SplitInstallSessionState state) {
        this.state = state;
    }

    public int i() {
        return state.status();
    }
}
