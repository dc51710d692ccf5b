/*
 * Looks up the four views of an AchievementViewHolder in its item view and assigns them to its
 * fields. The lookup fails if any id is missing or has the wrong type. unbind nulls all four
 * fields, so the holder stops referencing those views.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class AchievementViewHolder_ViewBinding implements Unbinder {
  private AchievementViewHolder target;

  public AchievementViewHolder_ViewBinding(AchievementViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.achievementImage, "field 'image'", ImageView.class);
    target.task = Utils.findRequiredViewAsType(source, R.id.achievementTask, "field 'task'", TextView.class);
    // redDot is looked up as a plain View, so no type check is done on it.
    target.redDot = Utils.findRequiredView(source, R.id.achievementRedDot, "field 'redDot'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.achievementProgress, "field 'progress'", TextView.class);
  }

  @Override
  public void unbind() {
    AchievementViewHolder target = this.target;
    // A second unbind throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.task = null;
    target.redDot = null;
    target.progress = null;
  }
}
