/*
 * Wraps a view's context in its materialThemeOverlay style, then reapplies the view's own theme
 * attribute on top, so that theme takes precedence over the overlay.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class StyleContextWrapper {
    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] styleAttrs = {R.attr.materialThemeOverlay};

    private static int readThemeAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int theme = a.getResourceId(0, 0);
        int themeOverlay = a.getResourceId(1, 0);
        a.recycle();
        // android:theme wins; the theme attribute from R.attr is used only when the first is
        // absent.
        return theme == 0 ? themeOverlay : theme;
    }

    private static int readStyleAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int style = a.getResourceId(0, 0);
        a.recycle();
        return style;
    }

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int style = StyleContextWrapper.readStyleAttr(context, attrs, defStyleAttr, defStyleRes);
        // Skipping a context already wrapped with the same style avoids stacking identical
        // wrappers.
        boolean sameStyle = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == style;

        if (style != 0 && !sameStyle) {
            Context newContext = new ContextThemeWrapper(context, style); // Apply new style.
            int theme = StyleContextWrapper.readThemeAttr(context, attrs);
            if (theme != 0) {
                // Passing true forces the view's theme to override values the overlay set.
                newContext.getTheme().applyStyle(theme, true);
            }

            return newContext;
        }
        // Returned unchanged when no overlay is set or it is already applied.
        return context;
    }
}
