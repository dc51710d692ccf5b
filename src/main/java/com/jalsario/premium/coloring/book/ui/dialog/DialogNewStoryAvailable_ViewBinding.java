/*
 * Binding for the story-available dialog. It looks up the required close view and casts it to
 * ImageView; findRequiredView and castView throw IllegalStateException if the view is absent or of
 * another type. No state is kept, so unbind has nothing to clear.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class DialogNewStoryAvailable_ViewBinding implements Unbinder {

    public DialogNewStoryAvailable_ViewBinding(final DialogNewStoryAvailable target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.beginStoryCloseBtn, "field 'closeBtn' and method 'onCloseClick'");
        ImageView closeBtn = Utils.castView(view, R.id.beginStoryCloseBtn, "field 'closeBtn'", ImageView.class);
        // The dialog has no close button field or click handler to bind to.
        throw null;
    }

    @Override
    public void unbind() {
    }
}
