/*
 * Wires DialogStarterPack's annotated fields to views in source and forwards taps on the buy and
 * close buttons to onBuyClick and onCloseClick through debouncing listeners. unbind clears the
 * fields, removes both listeners and throws IllegalStateException if called a second time. The
 * constructor runs before the dialog's own constructor reads any of these fields, so a missing id
 * or wrong type fails at bind time.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogStarterPack_ViewBinding implements Unbinder {
  private DialogStarterPack target;

  /**
   * These two private fields keep the clicked views so unbind can remove their listeners after
   * nulling the target's fields.
   */
  private View buyView;

  private View closeView;

  public DialogStarterPack_ViewBinding(final DialogStarterPack target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is missing from source or the view is not of the given
    // class.
    target.gemsCountText = Utils.findRequiredViewAsType(source, R.id.packGemsCount, "field 'gemsCountText'", TextView.class);
    target.energyCountText = Utils.findRequiredViewAsType(source, R.id.packEnergyCount, "field 'energyCountText'", TextView.class);
    target.coinsCountText = Utils.findRequiredViewAsType(source, R.id.packCoinsCount, "field 'coinsCountText'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.oldPrice, "field 'oldPrice'", TextView.class);
    target.newPrice = Utils.findRequiredViewAsType(source, R.id.newPrice, "field 'newPrice'", TextView.class);
    target.bucketRoot = Utils.findRequiredViewAsType(source, R.id.packBucketRoot, "field 'bucketRoot'", ViewGroup.class);
    target.hintRoot = Utils.findRequiredViewAsType(source, R.id.packHintRoot, "field 'hintRoot'", ViewGroup.class);
    target.brushRoot = Utils.findRequiredViewAsType(source, R.id.packBrushRoot, "field 'brushRoot'", ViewGroup.class);
    target.bucketCount = Utils.findRequiredViewAsType(source, R.id.packBucketCount, "field 'bucketCount'", TextView.class);
    target.hintCount = Utils.findRequiredViewAsType(source, R.id.packHintCount, "field 'hintCount'", TextView.class);
    target.brushCount = Utils.findRequiredViewAsType(source, R.id.packBrushCount, "field 'brushCount'", TextView.class);
    // packBuyBtn is both a field and a click target, so it is looked up once, cast for the field
    // and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.packBuyBtn, "field 'packBuyBtn' and method 'onBuyClick'");
    target.packBuyBtn = Utils.castView(view, R.id.packBuyBtn, "field 'packBuyBtn'", ViewGroup.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    // closeBtn has no field on the target, only the onCloseClick handler.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogStarterPack target = this.target;
    // A repeated unbind is rejected before any field is touched, and target is nulled next so that
    // the check keeps working.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gemsCountText = null;
    target.energyCountText = null;
    target.coinsCountText = null;
    target.oldPrice = null;
    target.newPrice = null;
    target.bucketRoot = null;
    target.hintRoot = null;
    target.brushRoot = null;
    target.bucketCount = null;
    target.hintCount = null;
    target.brushCount = null;
    target.packBuyBtn = null;

    // Removing the listeners drops the references they hold to the dialog.
    buyView.setOnClickListener(null);
    buyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
