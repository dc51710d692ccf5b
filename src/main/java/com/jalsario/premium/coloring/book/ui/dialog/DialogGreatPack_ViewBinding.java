package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

public class DialogGreatPack_ViewBinding implements Unbinder {
  private DialogGreatPack target;

  private View buyBtn;

  private View closeBtn;

  public DialogGreatPack_ViewBinding(final DialogGreatPack target, View source) {
    this.target = target;

    target.gemsCountText = d_2.e(source, R.id.packGemsCount, "field 'gemsCountText'", TextView.class);
    target.energyCountText = d_2.e(source, R.id.packEnergyCount, "field 'energyCountText'", TextView.class);
    target.coinsCountText = d_2.e(source, R.id.packCoinsCount, "field 'coinsCountText'", TextView.class);
    target.oldPrice = d_2.e(source, R.id.oldPrice, "field 'oldPrice'", TextView.class);
    target.newPrice = d_2.e(source, R.id.newPrice, "field 'newPrice'", TextView.class);
    target.bucketRoot = d_2.e(source, R.id.packBucketRoot, "field 'bucketRoot'", ViewGroup.class);
    target.hintRoot = d_2.e(source, R.id.packHintRoot, "field 'hintRoot'", ViewGroup.class);
    target.brushRoot = d_2.e(source, R.id.packBrushRoot, "field 'brushRoot'", ViewGroup.class);
    target.bucketCount = d_2.e(source, R.id.packBucketCount, "field 'bucketCount'", TextView.class);
    target.hintCount = d_2.e(source, R.id.packHintCount, "field 'hintCount'", TextView.class);
    target.brushCount = d_2.e(source, R.id.packBrushCount, "field 'brushCount'", TextView.class);
    View view;
    view = d_2.d(source, R.id.packBuyBtn, "field 'packBuyBtn' and method 'onBuyClick'");
    target.packBuyBtn = d_2.b(view, R.id.packBuyBtn, "field 'packBuyBtn'", ViewGroup.class);
    buyBtn = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onBuyClick();
      }
    });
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
    DialogGreatPack target = this.target;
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

    buyBtn.setOnClickListener(null);
    buyBtn = null;
    closeBtn.setOnClickListener(null);
    closeBtn = null;
  }
}
