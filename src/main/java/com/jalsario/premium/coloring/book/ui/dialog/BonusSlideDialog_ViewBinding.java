package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.d_2;

/**
 * Holds no fields, so unbind has nothing to clear.
 */
public class BonusSlideDialog_ViewBinding implements Unbinder {

  public BonusSlideDialog_ViewBinding(BonusSlideDialog target, View source) {
    d_2.d(source, R.id.root, "field 'root'");
    throw null;
  }

  @Override
  public void unbind() {
  }
}
