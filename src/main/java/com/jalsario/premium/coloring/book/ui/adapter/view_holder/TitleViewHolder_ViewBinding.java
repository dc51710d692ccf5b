/*
 * Binds a TitleViewHolder by looking up the required title TextView in source, which throws if
 * that view is missing or has another type; unbind has nothing to clear.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.applovin.sdk.R;

import butterknife.internal.Utils;

public class TitleViewHolder_ViewBinding implements Unbinder {

    public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
        TextView title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
