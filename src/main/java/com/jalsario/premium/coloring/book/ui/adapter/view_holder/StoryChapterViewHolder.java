/*
 * Shows one chapter image of a story by handing the image view, the story name and the chapter's
 * image name to StoryResources, which does the loading.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.premium.coloring.book.model.Chapter;

import app.core.StoryResources;

public class StoryChapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * The image id comes from an R class outside the app's own package, and the binding class
     * looks it up from that same class.
     */
    @BindView(com.applovin.sdk.R.id.image)
    ImageView image;

    public StoryChapterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String storyName, Chapter chapter) {
        StoryResources.getInstance().loadStoryImage(image, storyName, chapter.getImage());
    }
}
