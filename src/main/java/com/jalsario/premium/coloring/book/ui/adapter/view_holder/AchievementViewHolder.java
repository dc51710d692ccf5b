/*
 * Renders one achievement row: the current stage's image, the achievement name, a red dot when a
 * reward is waiting, and a received/total stage count. bind reads all of it from the Achievement
 * and its stages. It must run on every reuse of the cell, because it first cancels any image load
 * still pending on the view.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

import java.util.Locale;

public class AchievementViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.coloring.book.stories.R.id.achievementImage)
    ImageView image;
    @BindView(com.coloring.book.stories.R.id.achievementTask)
    TextView task;
    @BindView(com.coloring.book.stories.R.id.achievementRedDot)
    View redDot;
    @BindView(com.coloring.book.stories.R.id.achievementProgress)
    TextView progress;


    public AchievementViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(Achievement achievement) {
        // Cancelling first stops a slow load started for a previously bound achievement from
        // landing in this recycled cell.
        Picasso.get().cancelRequest(image);

        AchievementStage currentStage = achievement.getCurrentStage();
        // The grayscale image and the unselected task apply only when the current stage is first in the
        // list and still locked.
        int currentStageLevel = achievement.getStages().indexOf(currentStage);

        // If the current stage is missing from the list, indexOf gives -1 and the coloured image
        // is used.
        if (currentStageLevel == 0 && !currentStage.isReceived()) {
            Picasso.get().load(currentStage.getImageResId()).transform(new GrayscaleTransformation()).into(image);
            task.setSelected(false);
        } else {
            Picasso.get().load(currentStage.getImageResId()).into(image);
            task.setSelected(true);
        }

        // The dot marks a stage that has reached its target but is not yet received. For example,
        // progress 5 of target 5 and not received shows the dot, while progress 4 of 5 hides it.
        redDot.setVisibility(currentStage.getProgress() >= currentStage.getTarget() && !currentStage.isReceived() ? View.VISIBLE : View.GONE);

        task.setText(String.format("%s", achievement.getName()));

        // Counts received stages wherever they sit in the list. With stages [received, received,
        // locked] the label reads 2/3.
        int currProgress = 0;
        for (AchievementStage stage : achievement.getStages()) {
            if (stage.isReceived()) {
                currProgress++;
            }
        }
        progress.setText(String.format(Locale.getDefault(), "%d/%d", currProgress, achievement.getStages().size()));
    }
}
