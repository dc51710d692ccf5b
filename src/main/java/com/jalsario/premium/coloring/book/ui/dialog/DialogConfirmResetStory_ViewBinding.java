/*
 * Sends clicks on DialogConfirmResetStory's Yes and No buttons to onResetClick and onNoClick; no
 * fields are bound. Both ids are required, so a layout missing either throws during binding.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogConfirmResetStory_ViewBinding implements Unbinder {
  private DialogConfirmResetStory target;

  /**
   * Both button views are kept only so unbind can detach their listeners.
   */
  private View yesButtonView;

  private View noButtonView;

  public DialogConfirmResetStory_ViewBinding(DialogConfirmResetStory target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yesBtn, "method 'onResetClick'");
    yesButtonView = view;
    // Debouncing drops repeat taps until the main thread's next pass, so one tap confirms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noBtn, "method 'onNoClick'");
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogConfirmResetStory target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing both listeners drops the references to target held by their anonymous classes.
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}
