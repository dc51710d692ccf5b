package b5;

import android.content.Context;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

/** Alias of Play feature delivery's {@code SplitInstallManagerFactory} (minified b5.c_2): a=create. */
public final class c_2 {
    private c_2() {
    }

    public static b_2 a(Context context) {
        return new b_2(SplitInstallManagerFactory.create(context));
    }
}
