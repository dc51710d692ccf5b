package x3;

/** Alias of Material's {@code com.google.android.material.R.attr} under its minified name: K = theme, x = materialThemeOverlay. */
public final class b_2 {
    public static final int K = com.google.android.material.R.attr.theme;
    public static final int x = com.google.android.material.R.attr.materialThemeOverlay;

    private b_2() {
    }
}
