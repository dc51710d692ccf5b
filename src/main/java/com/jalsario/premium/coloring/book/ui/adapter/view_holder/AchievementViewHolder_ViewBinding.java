package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.d_2;

public class AchievementViewHolder_ViewBinding implements Unbinder {
  private AchievementViewHolder target;

  public AchievementViewHolder_ViewBinding(AchievementViewHolder target, View source) {
    this.target = target;

    target.image = d_2.e(source, R.id.achievementImage, "field 'image'", ImageView.class);
    target.task = d_2.e(source, R.id.achievementTask, "field 'task'", TextView.class);
    target.redDot = d_2.d(source, R.id.achievementRedDot, "field 'redDot'");
    target.progress = d_2.e(source, R.id.achievementProgress, "field 'progress'", TextView.class);
  }

  /**
   * Nulls the views so the holder keeps no references after unbinding. A second call throws,
   * because target is already null.
   */
  @Override
  public void unbind() {
    AchievementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.task = null;
    target.redDot = null;
    target.progress = null;
  }
}
