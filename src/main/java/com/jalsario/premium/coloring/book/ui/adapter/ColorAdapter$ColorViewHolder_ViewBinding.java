/*
 * Binds a color list row's holder to its layout: the constructor looks up five views in the given
 * row view by resource id and stores them in the holder's fields. unbind clears those fields
 * again.
 */
package com.jalsario.premium.coloring.book.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.ColorProgressView;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import butterknife.internal.Utils;

public class ColorAdapter$ColorViewHolder_ViewBinding implements Unbinder {
  private ColorAdapter.ColorViewHolder target;

  public ColorAdapter$ColorViewHolder_ViewBinding(ColorAdapter.ColorViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has the wrong type, so the row layout must contain all five ids.
    target.colorNumber = Utils.findRequiredViewAsType(source, R.id.colorNumber, "field 'colorNumber'", StrokedTextView.class);
    target.colorProgressView1 = Utils.findRequiredViewAsType(source, R.id.colorProgressView1, "field 'colorProgressView1'", ColorProgressView.class);
    target.colorProgressView2 = Utils.findRequiredViewAsType(source, R.id.colorProgressView2, "field 'colorProgressView2'", ColorProgressView.class);
    target.colorFrame = Utils.findRequiredViewAsType(source, R.id.colorFrame, "field 'colorFrame'", ImageView.class);
    target.colorContainer = Utils.findRequiredView(source, R.id.colorContainer, "field 'colorContainer'");
  }

  @Override
  public void unbind() {
    ColorAdapter.ColorViewHolder target = this.target;
    // A second unbind call throws rather than silently doing nothing, because target is nulled on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorNumber = null;
    target.colorProgressView1 = null;
    target.colorProgressView2 = null;
    target.colorFrame = null;
    target.colorContainer = null;
  }
}
