/*
 * Looks up the required root view in source, which throws if that id is missing; no reference is
 * kept, so unbind has nothing to release.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class BonusSlideDialog_ViewBinding implements Unbinder {

  public BonusSlideDialog_ViewBinding(BonusSlideDialog target, View source) {
    Utils.findRequiredView(source, R.id.root, "field 'root'");
    throw null;
  }

  @Override
  public void unbind() {
  }
}
