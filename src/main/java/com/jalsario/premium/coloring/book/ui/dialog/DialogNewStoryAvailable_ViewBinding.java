package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.d_2;

public class DialogNewStoryAvailable_ViewBinding implements Unbinder {

    /**
     * Looks up the close button, then always throws a NullPointerException. Nothing is assigned to
     * the target.
     */
    public DialogNewStoryAvailable_ViewBinding(final DialogNewStoryAvailable target, View source) {
        View view;
        view = d_2.d(source, R.id.beginStoryCloseBtn, "field 'closeBtn' and method 'onCloseClick'");
        ImageView closeBtn = d_2.b(view, R.id.beginStoryCloseBtn, "field 'closeBtn'", ImageView.class);
        // The dialog has no close button field or click handler to bind to.
        throw null;
    }

    @Override
    public void unbind() {
    }
}
