package b5;

import com.google.android.play.core.splitinstall.SplitInstallRequest;

import java.util.Locale;

/**
 * Alias of Play feature delivery's {@code SplitInstallRequest} (minified b5.d_2): c=newBuilder;
 * builder a_2: a=addLanguage, b=build.
 */
public class d_2 {
    final SplitInstallRequest request;

    d_2(SplitInstallRequest request) {
        this.request = request;
    }

    public static a_2 c() {
        return new a_2(SplitInstallRequest.newBuilder());
    }

    public static class a_2 {
        private final SplitInstallRequest.Builder builder;

        a_2(SplitInstallRequest.Builder builder) {
            this.builder = builder;
        }

        public a_2 a(Locale locale) {
            builder.addLanguage(locale);
            return this;
        }

        public d_2 b() {
            return new d_2(builder.build());
        }
    }
}
