package binding;

import android.view.View;
import java.util.List;

/** Alias of ButterKnife's {@code butterknife.internal.Utils} under another name; hands on to it. */
public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return butterknife.internal.Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.castView(view, id, who, cls);
    }

    @SafeVarargs
    public static <T> List<T> g(T... views) {
        return butterknife.internal.Utils.listFilteringNull(views);
    }
}
