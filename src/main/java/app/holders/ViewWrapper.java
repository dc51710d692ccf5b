/*
 * Wraps one Android View reference, set at construction and returned by getView.
 */
package app.holders;

import android.view.View;

public class ViewWrapper {
    private View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
