/*
 * Forwards debounced clicks on shopOkBtn to DialogPurchaseSuccess.onOkClick and removes that
 * listener in unbind; the dialog has no bound fields, so unbind clears only the target and the
 * button reference.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogPurchaseSuccess_ViewBinding implements Unbinder {
  private DialogPurchaseSuccess target;

  private View okBtnView;

  public DialogPurchaseSuccess_ViewBinding(final DialogPurchaseSuccess target, View view) {
    this.target = target;

    View view1;
    // Throws with this description if the layout has no shopOkBtn.
    view1 = Utils.findRequiredView(view, R.id.shopOkBtn, "method 'onOkClick'");
    okBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogPurchaseSuccess target = this.target;
    // Throws on a second unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
