/*
 * Wires DialogFinishedAchievement to its layout. The constructor fills eight view fields on the
 * dialog from the source view, checking that each is present and of the expected type, and links
 * the close button to onCloseClick. unbind nulls those fields and the listener, and throws on a
 * second call.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogFinishedAchievement_ViewBinding implements Unbinder {
  private DialogFinishedAchievement target;

  /**
   * Held only so unbind can detach the listener, since the dialog keeps no field for this button.
   */
  private View closeBtn;

  public DialogFinishedAchievement_ViewBinding(final DialogFinishedAchievement target, View source) {
    this.target = target;

    // These assignments must finish before the dialog's constructor reaches setupStages, which
    // uses recyclerView at once.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stagesRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.currentStageImage = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageImage, "field 'currentStageImage'", ImageView.class);
    target.currentStageTask = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageTask, "field 'currentStageTask'", TextView.class);
    target.currentStageProgressBar = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageProgressBar, "field 'currentStageProgressBar'", ProgressBar.class);
    target.currentStageTextProgress = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageTextProgress, "field 'currentStageTextProgress'", TextView.class);
    target.currentStageStatus = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageStatus, "field 'currentStageStatus'", TextView.class);
    target.achievementEnergyReward = Utils.findRequiredViewAsType(source, R.id.achievementEnergyReward, "field 'achievementEnergyReward'", TextView.class);
    target.contentRoot = Utils.findRequiredViewAsType(source, R.id.endStoryRoot, "field 'contentRoot'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    closeBtn = view;
    // The debouncing listener ignores a second tap that comes in quick succession, so close runs
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogFinishedAchievement target = this.target;
    // Clearing target first makes any later unbind call fail here instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.currentStageImage = null;
    target.currentStageTask = null;
    target.currentStageProgressBar = null;
    target.currentStageTextProgress = null;
    target.currentStageStatus = null;
    target.achievementEnergyReward = null;
    target.contentRoot = null;

    closeBtn.setOnClickListener(null);
    closeBtn = null;
  }
}
