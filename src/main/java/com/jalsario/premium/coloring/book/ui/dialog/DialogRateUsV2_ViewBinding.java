/*
 * Binds DialogRateUsV2's closeBtn field and forwards debounced clicks on closeBtn and rateBtn to
 * onCloseClick and onRateClick. unbind nulls the field, detaches both listeners, and throws
 * IllegalStateException if called a second time.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogRateUsV2_ViewBinding implements Unbinder {
  private DialogRateUsV2 target;

  private View closeBtnView;

  private View rateBtnView;

  public DialogRateUsV2_ViewBinding(final DialogRateUsV2 target, View view) {
    this.target = target;

    View view1;
    // closeBtn is both a field and a click source, so it is found once and assigned without a cast
    // because the field's type is View.
    view1 = Utils.findRequiredView(view, R.id.closeBtn, "field 'closeBtn' and method 'onCloseClick'");
    target.closeBtn = view1;
    closeBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    // rateBtn has no field on the dialog; only its view reference is kept, so unbind can remove
    // its listener.
    view1 = Utils.findRequiredView(view, R.id.rateBtn, "method 'onRateClick'");
    rateBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogRateUsV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call fails the check above.
    this.target = null;

    target.closeBtn = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    rateBtnView.setOnClickListener(null);
    rateBtnView = null;
  }
}
