/*
 * Binding for PlayMoreDialog whose constructor requires a view with id root in the source, so
 * Utils.findRequiredView fails if it is absent; unbind clears nothing.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class PlayMoreDialog_ViewBinding implements Unbinder {

    public PlayMoreDialog_ViewBinding(PlayMoreDialog target, View source) {
        Utils.findRequiredView(source, R.id.root, "field 'root'");
        throw null;
    }

    @Override
    public void unbind() {
    }
}
