package b5;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Alias of Play feature delivery's {@code SplitInstallManager} (minified b5.b_2):
 * d=getInstalledLanguages, b=registerListener, c=unregisterListener, a=startInstall.
 */
public class b_2 {
    private final SplitInstallManager manager;
    private final Map<f_2, SplitInstallStateUpdatedListener> listeners = new HashMap<>();

    b_2(SplitInstallManager manager) {
        this.manager = manager;
    }

    public Set<String> d() {
        return manager.getInstalledLanguages();
    }

    public void b(f_2 listener) {
        SplitInstallStateUpdatedListener real = state -> listener.a(new e_2(state));
        listeners.put(listener, real);
        manager.registerListener(real);
    }

    public void c(f_2 listener) {
        SplitInstallStateUpdatedListener real = listeners.remove(listener);
        if (real != null) {
            manager.unregisterListener(real);
        }
    }

    public void a(d_2 request) {
        manager.startInstall(request.request);
    }
}
