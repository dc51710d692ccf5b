/*
 * Fills a proof-description cell with the phrase text and, where the layout has them, the name and
 * an avatar loaded from the proofs path. The path is built from the folder and the description's
 * image name. Name and avatar are optional views, so layouts without them still bind.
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

public class DescriptionProofItemViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    @BindView(com.coloring.book.stories.R.id.name)
    TextView name;
    @BindView(com.coloring.book.stories.R.id.descriptionTextView)
    TextView descriptionTextView;
    @Nullable
    @BindView(com.coloring.book.stories.R.id.avatar)
    ImageView avatar;

    public DescriptionProofItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String characterFolder, String characterName, Description description) {
        // Both optional views are null when the layout lacks their ids, and these checks skip them
        // in that case.
        if (name != null) {
            name.setText(characterName);
        }
        descriptionTextView.setText(description.getLocalizedPhrase());
        if (avatar != null) {
            Picasso.get().load("https://media-cdn.example/proofs/" + characterFolder + "/" + description.getImage() + ".2.0.webp")
                    .into(avatar);
        }
    }
}
