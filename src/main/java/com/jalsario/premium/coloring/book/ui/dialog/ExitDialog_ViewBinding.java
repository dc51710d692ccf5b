/*
 * Finds the required exit and no views in the source layout and gives each a debounced click
 * listener. unbind removes both listeners and drops the stored views. The dialog passed in is not
 * kept, and none of its fields are set.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExitDialog_ViewBinding implements Unbinder {
  private View viewExit;

  private View viewNo;

  public ExitDialog_ViewBinding(final ExitDialog target, View source) {
    View view;
    // Throws IllegalStateException if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.exit, "method 'onExitClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        throw null;
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'onNoClick'");
    viewNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
