/*
 * Binds DialogRateUs: closeBtn as both a field and a click source, each of the five star ids as a
 * click source that passes the tapped view to onStarClick, and the stars field as a list of those
 * same five views. unbind nulls both fields, removes all six listeners, and throws if repeated.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogRateUs_ViewBinding implements Unbinder {
  private DialogRateUs target;

  private View closeBtnView;

  private View star1View;

  private View star2View;

  private View star3View;

  private View star4View;

  private View star5View;

  public DialogRateUs_ViewBinding(final DialogRateUs target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.closeBtn, "field 'closeBtn' and method 'onCloseClick'");
    target.closeBtn = view1;
    closeBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    // All five star listeners call the same onStarClick with the tapped view v; the handler tells
    // the stars apart by the tag set in the dialog's constructor, not by id.
    view1 = Utils.findRequiredView(view, R.id.star1, "method 'onStarClick'");
    star1View = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStarClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.star2, "method 'onStarClick'");
    star2View = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStarClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.star3, "method 'onStarClick'");
    star3View = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStarClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.star4, "method 'onStarClick'");
    star4View = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStarClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.star5, "method 'onStarClick'");
    star5View = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStarClick(v);
      }
    });
    // The stars are looked up again as ImageView in the order star1..star5, and that order is what
    // gives them tags 1..5 in the dialog. Each lookup is required, so a missing star throws before
    // listFilteringNull could drop it.
    target.stars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(view, R.id.star1, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(view, R.id.star2, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(view, R.id.star3, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(view, R.id.star4, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(view, R.id.star5, "field 'stars'", ImageView.class));
  }

  @Override
  public void unbind() {
    DialogRateUs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    // Nulls the dialog's two view fields; the per-star references held in this class are cleared
    // separately below.
    target.stars = null;

    // All six listeners forward to the dialog, so each is removed before its reference is dropped.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
  }
}
