/*
 * Binds DialogGreatPack's count labels, price labels, item groups and buy button to views in the
 * source layout, and links the buy and close buttons to onBuyClick and onCloseClick. Each lookup
 * fails if its id is missing or the view has the wrong type. unbind nulls every field it set and
 * both listeners, and a second call throws.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogGreatPack_ViewBinding implements Unbinder {
  private DialogGreatPack target;

  /**
   * The binding keeps its own references to both buttons so unbind can remove their listeners.
   */
  private View buyBtn;

  private View closeBtn;

  public DialogGreatPack_ViewBinding(final DialogGreatPack target, View source) {
    this.target = target;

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
    View view;
    // The buy button is found once and used twice: cast to ViewGroup for the dialog's packBuyBtn
    // field, which the pulse animation needs, and as the click target.
    view = Utils.findRequiredView(source, R.id.packBuyBtn, "field 'packBuyBtn' and method 'onBuyClick'");
    target.packBuyBtn = Utils.castView(view, R.id.packBuyBtn, "field 'packBuyBtn'", ViewGroup.class);
    buyBtn = view;
    // Debounced so that a quick double tap posts a single purchase request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    closeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogGreatPack target = this.target;
    // target is cleared before the fields so that a repeated unbind throws rather than running
    // again.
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

    // The dialog's packBuyBtn was nulled above, but buyBtn still holds the same view, so its
    // listener can be removed.
    buyBtn.setOnClickListener(null);
    buyBtn = null;
    closeBtn.setOnClickListener(null);
    closeBtn = null;
  }
}
