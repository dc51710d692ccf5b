/*
 * Fills FragmentAchievementDetails' seven annotated view fields from its inflated layout and
 * attaches the close button's click to onCloseClick. Each lookup checks that the id exists and
 * that the view has the expected type, and it throws with the field name in the message if not.
 * unbind clears the fields and the close listener, and it may be called only once.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

public class FragmentAchievementDetails_ViewBinding implements Unbinder {
  private FragmentAchievementDetails target;

  /**
   * The fragment has no field for the close button, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View closeView;

  public FragmentAchievementDetails_ViewBinding(final FragmentAchievementDetails target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stagesRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.currentStageImage = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageImage, "field 'currentStageImage'", ImageView.class);
    target.currentStageTask = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageTask, "field 'currentStageTask'", TextView.class);
    target.currentStageProgressBar = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageProgressBar, "field 'currentStageProgressBar'", ProgressBar.class);
    target.currentStageTextProgress = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageTextProgress, "field 'currentStageTextProgress'", TextView.class);
    target.currentStageStatus = Utils.findRequiredViewAsType(source, R.id.currentAchievementStageStatus, "field 'currentStageStatus'", TextView.class);
    target.achievementEnergyReward = Utils.findRequiredViewAsType(source, R.id.achievementEnergyReward, "field 'achievementEnergyReward'", TextView.class);
    view = Utils.findRequiredView(source, R.id.achievementDetailsClose, "method 'onCloseClick'");
    closeView = view;
    // The debouncing listener drops a click right after a handled one, so a double tap pops the
    // back stack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAchievementDetails target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.currentStageImage = null;
    target.currentStageTask = null;
    target.currentStageProgressBar = null;
    target.currentStageTextProgress = null;
    target.currentStageStatus = null;
    target.achievementEnergyReward = null;

    // Removing the listener stops the close view from reaching the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
