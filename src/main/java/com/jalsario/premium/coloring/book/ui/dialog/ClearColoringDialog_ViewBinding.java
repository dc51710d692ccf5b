/*
 * Finds the required exit and no views in source and attaches a debounced click listener to each.
 * The view references are kept in this object, and unbind leaves the listeners in place.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClearColoringDialog_ViewBinding implements Unbinder {
  /**
   * Stored view whose click listener this object set.
   */
  private View exitView;

  private View noView;

  public ClearColoringDialog_ViewBinding(final ClearColoringDialog target, View source) {
    // Each lookup throws if the id is absent from source, with the quoted method name in the
    // message.
    exitView = Utils.findRequiredView(source, R.id.exit, "method 'onExitClick'");
    exitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        throw null;
      }
    });
    noView = Utils.findRequiredView(source, R.id.no, "method 'onNoClick'");
    noView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
  }
}
