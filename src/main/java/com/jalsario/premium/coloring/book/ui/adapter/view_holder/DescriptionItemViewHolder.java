/*
 * Fills a description cell with the phrase text and, where the layout has them, the character name
 * and an avatar loaded from the characters path. The path is built from the folder and the
 * description's image name. The name and avatar views are optional, so one holder serves layouts
 * with or without them.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.premium.coloring.book.model.Description;
import com.squareup.picasso.Picasso;

public class DescriptionItemViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    @BindView(com.coloring.book.stories.R.id.name)
    TextView name;
    @BindView(com.coloring.book.stories.R.id.descriptionTextView)
    TextView descriptionTextView;
    @Nullable
    @BindView(com.coloring.book.stories.R.id.avatar)
    ImageView avatar;

    public DescriptionItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String characterFolder, String characterName, Description description) {
        // name and avatar are null when the inflated layout lacks their ids, so each use is
        // guarded.
        if (name != null) {
            name.setText(characterName);
        }
        descriptionTextView.setText(description.getLocalizedPhrase());
        if (avatar != null) {
            Picasso.get().load("https://media-cdn.example/characters/" + characterFolder + "/" + description.getImage() + ".2.0.webp")
                    .into(avatar);
        }
    }
}
