/*
 * Shows one language choice as a title and an icon, both taken as resource ids from the
 * LanguageItem. The icon is loaded through Picasso.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.premium.coloring.book.model.LanguageItem;
import com.squareup.picasso.Picasso;

public class LanguageItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.coloring.book.stories.R.id.langTitle)
    TextView title;
    @BindView(com.coloring.book.stories.R.id.langIcon)
    ImageView langIcon;

    public LanguageItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(LanguageItem item) {
        // Passing an int to setText treats it as a string resource id, so getNameResId must name a
        // valid string resource.
        title.setText(item.getNameResId());
        Picasso.get().load(item.getIconResId()).into(langIcon);
    }
}
