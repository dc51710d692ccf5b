/*
 * Empty RecyclerView holder type for title rows, declaring no fields or behavior.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import androidx.recyclerview.widget.RecyclerView;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    protected TitleViewHolder() {
        super(null);
    }
}
