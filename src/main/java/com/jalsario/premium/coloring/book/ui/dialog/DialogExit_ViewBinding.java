/*
 * Connects DialogExit's yes and no buttons to its onExitClick and onNoClick handlers, looking both
 * up in the source view when constructed. unbind detaches both listeners and may be called only
 * once.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogExit_ViewBinding implements Unbinder {
  private DialogExit target;

  /**
   * The two button references exist only so unbind can clear the listeners set in the constructor.
   */
  private View yesBtn;

  private View noBtn;

  public DialogExit_ViewBinding(final DialogExit target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the layout lacks the id, and the description text names the handler in
    // that error message.
    view = Utils.findRequiredView(source, R.id.yesBtn, "method 'onExitClick'");
    yesBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noBtn, "method 'onNoClick'");
    noBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogExit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    yesBtn.setOnClickListener(null);
    yesBtn = null;
    noBtn.setOnClickListener(null);
    noBtn = null;
  }
}
