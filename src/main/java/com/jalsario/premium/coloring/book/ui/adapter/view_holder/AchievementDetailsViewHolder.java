package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

/**
 * Shows one stage of an achievement, with a lock icon over stages that are still out of reach.
 */
public class AchievementDetailsViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.coloring.book.stories.R.id.achievementStageImage)
    ImageView image;
    @BindView(com.coloring.book.stories.R.id.achievementStageLocked)
    ImageView lock;

    public AchievementDetailsViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(Achievement achievement, AchievementStage stage) {
        // Stops a pending load for a previously bound stage from landing in this reused view.
        Picasso.get().cancelRequest(image);

        if (!stage.isReceived()) {
            Picasso.get().load(stage.getImageResId()).transform(new GrayscaleTransformation()).into(this.image);

            // The lock shows only for a stage below its target that isn't the current stage. A
            // locked stage that is current, or has reached its target, gets the grayscale image without
            // the lock.
            if (stage.getProgress() < stage.getTarget() && stage.getLevel() != achievement.getCurrentStage().getLevel()) {

                lock.setVisibility(View.VISIBLE);

                return;
            }

        } else {
            Picasso.get().load(stage.getImageResId()).into(image);
        }

        lock.setVisibility(View.GONE);
    }
}
