package androidx.appcompat.app;

import android.content.Context;

/** Alias of {@code androidx.appcompat.app.AppCompatDialog} under its minified name. */
public class i_2 extends AppCompatDialog {
    public i_2(Context context) {
        super(context);
    }

    public i_2(Context context, int theme) {
        super(context, theme);
    }
}
