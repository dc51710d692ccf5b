/*
 * Fills BonusGemsDialog's view fields from source by id, and lets unbind clear them once; no click
 * listeners are set.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class BonusGemsDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being filled; set to null by unbind, so a repeat call throws.
   */
  private BonusGemsDialog target;

  public BonusGemsDialog_ViewBinding(BonusGemsDialog target, View source) {
    this.target = target;

    target.gemsTextView = Utils.findRequiredViewAsType(source, R.id.gemsTextView, "field 'gemsTextView'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // Each of the four gem images is required, so a missing one throws. listFilteringNull then
    // builds the list in id order, and animateGem indexes the gems in that order.
    target.animatedImages = Utils.listFilteringNull(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.animatedImage1, "field 'animatedImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.animatedImage2, "field 'animatedImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.animatedImage3, "field 'animatedImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.animatedImage4, "field 'animatedImages'", ImageView.class)});
  }

  @Override
  public void unbind() {
    BonusGemsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gemsTextView = null;
    target.root = null;
    target.animatedImages = null;
  }
}
