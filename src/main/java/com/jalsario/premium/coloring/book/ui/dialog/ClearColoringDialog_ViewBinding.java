package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

/**
 * Sets click listeners on R.id.exit and R.id.no and keeps both views in fields. The method names
 * given are onExitClick and onNoClick.
 */
public class ClearColoringDialog_ViewBinding implements Unbinder {
  private View exitView;

  private View noView;

  public ClearColoringDialog_ViewBinding(final ClearColoringDialog target, View source) {
    exitView = d_2.d(source, R.id.exit, "method 'onExitClick'");
    exitView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        throw null;
      }
    });
    noView = d_2.d(source, R.id.no, "method 'onNoClick'");
    noView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
  }
}
