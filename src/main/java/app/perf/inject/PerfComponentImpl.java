/*
 * Builds the performance monitor from a single module: each dependency gets its provider from a
 * static factory applied to that module, and the monitor's provider is built from all seven of
 * them. getPerformanceManager reads the monitor through that provider; instances come only from
 * the Builder, which hands its module to the constructor.
 */
package app.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import g5.d_2;

import s6.e_2;
import s6.f_2;
import s6.h_2;

public final class PerfComponentImpl implements PerfComponent {
    private h9.a_2<d_2> appProvider;

    private h9.a_2<h6.b_2<c_2>> remoteConfigProvider;

    private h9.a_2<i6.d_2> installationsProvider;

    private h9.a_2<h6.b_2<h3.g_2>> transportFactoryProvider;

    private h9.a_2<RemoteConfigManager> remoteConfigManagerProvider;

    private h9.a_2<com.google.firebase.perf.config.a_2> perfConfigProvider;

    private h9.a_2<SessionManager> sessionManagerProvider;

    private h9.a_2<q6.c_2> performanceMonitorProvider;

    private PerfComponentImpl(s6.a_2 perfModule) {
        initialize(perfModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final s6.a_2 perfModuleParam) {
        // All seven fields must be set before the monitor provider below reads them.
        this.appProvider = s6.c_2.a(perfModuleParam);
        this.remoteConfigProvider = e_2.a(perfModuleParam);
        this.installationsProvider = s6.d_2.a(perfModuleParam);
        this.transportFactoryProvider = h_2.a(perfModuleParam);
        this.remoteConfigManagerProvider = f_2.a(perfModuleParam);
        this.perfConfigProvider = s6.b_2.a(perfModuleParam);
        this.sessionManagerProvider = s6.g_2.a(perfModuleParam);
        this.performanceMonitorProvider =
                g9.a_2.a(
                        q6.e_2.a(
                                appProvider,
                                remoteConfigProvider,
                                installationsProvider,
                                transportFactoryProvider,
                                remoteConfigManagerProvider,
                                perfConfigProvider,
                                sessionManagerProvider));
    }

    @Override
    public q6.c_2 getPerformanceManager() {
        return performanceMonitorProvider.get();
    }

    public static final class Builder {
        private s6.a_2 module;

        private Builder() {
        }

        public PerfComponent build() {
            // Passes module with its expected class to g9.b_2.a before construction, so this call
            // runs even when appModule was never called and module is still null.
            g9.b_2.a(module, s6.a_2.class);
            return new PerfComponentImpl(module);
        }

        public Builder appModule(s6.a_2 appModule) {
            // The builder returns itself so calls can be chained.
            this.module = g9.b_2.b(appModule);
            return this;
        }
    }
}
