/*
 * Binds the views of a DescriptionItemViewHolder. descriptionTextView must exist, while name and
 * avatar are looked up as optional and left null when the layout lacks them. unbind clears all
 * three fields.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class DescriptionItemViewHolder_ViewBinding implements Unbinder {
  private DescriptionItemViewHolder target;

  public DescriptionItemViewHolder_ViewBinding(DescriptionItemViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null for a missing id instead of throwing, and the holder's
    // null checks rely on that.
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.avatar = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    DescriptionItemViewHolder target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.descriptionTextView = null;
    target.avatar = null;
  }
}
