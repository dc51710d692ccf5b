package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

public class DialogFinishedAchievement_ViewBinding implements Unbinder {
  private DialogFinishedAchievement target;

  private View closeBtn;

  public DialogFinishedAchievement_ViewBinding(final DialogFinishedAchievement target, View source) {
    this.target = target;

    target.recyclerView = d_2.e(source, R.id.stagesRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.currentStageImage = d_2.e(source, R.id.currentAchievementStageImage, "field 'currentStageImage'", ImageView.class);
    target.currentStageTask = d_2.e(source, R.id.currentAchievementStageTask, "field 'currentStageTask'", TextView.class);
    target.currentStageProgressBar = d_2.e(source, R.id.currentAchievementStageProgressBar, "field 'currentStageProgressBar'", ProgressBar.class);
    target.currentStageTextProgress = d_2.e(source, R.id.currentAchievementStageTextProgress, "field 'currentStageTextProgress'", TextView.class);
    target.currentStageStatus = d_2.e(source, R.id.currentAchievementStageStatus, "field 'currentStageStatus'", TextView.class);
    target.achievementEnergyReward = d_2.e(source, R.id.achievementEnergyReward, "field 'achievementEnergyReward'", TextView.class);
    target.contentRoot = d_2.e(source, R.id.endStoryRoot, "field 'contentRoot'", ViewGroup.class);
    View view;
    view = d_2.d(source, R.id.closeBtn, "method 'onCloseClick'");
    closeBtn = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogFinishedAchievement target = this.target;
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
