package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

public class DialogExit_ViewBinding implements Unbinder {
  private DialogExit target;

  private View yesBtn;

  private View noBtn;

  public DialogExit_ViewBinding(final DialogExit target, View source) {
    this.target = target;

    View view;
    view = d_2.d(source, R.id.yesBtn, "method 'onExitClick'");
    yesBtn = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onExitClick();
      }
    });
    view = d_2.d(source, R.id.noBtn, "method 'onNoClick'");
    noBtn = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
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
