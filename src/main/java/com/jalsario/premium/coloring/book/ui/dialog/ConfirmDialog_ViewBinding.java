/*
 * Wires ConfirmDialog's yes and no buttons. Each is found by id in source, which throws if it is
 * missing, and gets a debounced listener that calls onExitClick or onNoClick. unbind removes both
 * listeners and can run only once.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  /**
   * Only the listener-bearing views are kept, so unbind can detach them; the dialog has no fields
   * for them.
   */
  private View yesBtnView;

  private View noBtnView;

  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yesBtn, "method 'onExitClick'");
    yesBtnView = view;
    // Debouncing collapses a burst of rapid taps into one, so the confirm callback fires once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noBtn, "method 'onNoClick'");
    noBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // A cleared target marks a finished unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    yesBtnView.setOnClickListener(null);
    yesBtnView = null;
    noBtnView.setOnClickListener(null);
    noBtnView = null;
  }
}
