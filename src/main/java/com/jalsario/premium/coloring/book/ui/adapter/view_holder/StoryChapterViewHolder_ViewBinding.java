/*
 * Assigns the single chapter image view of a StoryChapterViewHolder and clears it on unbind. The
 * lookup fails if the id is missing or the view is not an ImageView.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.applovin.sdk.R;

import butterknife.internal.Utils;

public class StoryChapterViewHolder_ViewBinding implements Unbinder {
  private StoryChapterViewHolder target;

  public StoryChapterViewHolder_ViewBinding(StoryChapterViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoryChapterViewHolder target = this.target;
    // Unbind works once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
