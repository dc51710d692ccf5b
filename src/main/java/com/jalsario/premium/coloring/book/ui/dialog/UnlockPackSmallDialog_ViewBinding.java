/*
 * Binding for UnlockPackSmallDialog that requires a TextView with id message, taken from the
 * imported R class, in the source view; findRequiredViewAsType fails if it is missing or of
 * another type, and unbind does nothing.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.applovin.sdk.R;

import butterknife.internal.Utils;

public class UnlockPackSmallDialog_ViewBinding implements Unbinder {

    public UnlockPackSmallDialog_ViewBinding(UnlockPackSmallDialog target, View source) {
        TextView message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
