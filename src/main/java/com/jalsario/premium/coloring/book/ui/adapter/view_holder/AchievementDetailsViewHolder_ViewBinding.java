/*
 * Looks up the image and lock views of an AchievementDetailsViewHolder in its item view and
 * assigns them to its fields. The lookup fails if either id is missing or is not an ImageView.
 * unbind clears both fields.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class AchievementDetailsViewHolder_ViewBinding implements Unbinder {
  private AchievementDetailsViewHolder target;

  public AchievementDetailsViewHolder_ViewBinding(AchievementDetailsViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.achievementStageImage, "field 'image'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.achievementStageLocked, "field 'lock'", ImageView.class);
  }

  @Override
  public void unbind() {
    AchievementDetailsViewHolder target = this.target;
    // Unbinding works only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.lock = null;
  }
}
