package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

/**
 * yesBtn calls onExitClick and noBtn calls onNoClick, so the method names do not match the button
 * ids.
 */
public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View yesBtnView;

  private View noBtnView;

  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    view = d_2.d(source, R.id.yesBtn, "method 'onExitClick'");
    // The views are kept only so that unbind can remove their listeners.
    yesBtnView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onExitClick();
      }
    });
    view = d_2.d(source, R.id.noBtn, "method 'onNoClick'");
    noBtnView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    yesBtnView.setOnClickListener(null);
    yesBtnView = null;
    noBtnView.setOnClickListener(null);
    noBtnView = null;
  }
}
