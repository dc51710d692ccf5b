package k1;

import android.view.View;
import butterknife.internal.Utils;
import java.util.List;

/** Alias of ButterKnife's {@code butterknife.internal.Utils} under its minified name; hands on to it. */
public final class d_2 {
    private d_2() {
    }

    public static <T> T b(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static View d(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T e(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    @SafeVarargs
    public static <T> List<T> g(T... views) {
        return Utils.listFilteringNull(views);
    }
}
