/*
 * Fills WinDialog's annotated view fields from the inflated layout and routes the continue and
 * share buttons to the dialog's click handlers. Each lookup fails with an exception that names the
 * field if the id is missing or the view has the wrong type. unbind reverses all of this once and
 * keeps its own references to the two buttons so it can detach their listeners after the dialog's
 * fields are nulled.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.game.ColoringProcessView;

public class WinDialog_ViewBinding implements Unbinder {
  private WinDialog target;

  /**
   * These are held here because unbind nulls the dialog's fields before it removes the listeners.
   */
  private View continueButtonView;

  private View shareButtonView;

  public WinDialog_ViewBinding(WinDialog target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.winRoot, "field 'root'", ViewGroup.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueBtn' and method 'onContinueButtonClick'");
    target.continueBtn = view;
    continueButtonView = view;
    // The debouncing listener drops a click that arrives right after one it has just handled, so a
    // fast double tap runs onContinueButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onShareClick'");
    target.shareBtn = view;
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target.shareText = Utils.findRequiredView(source, R.id.shareText, "field 'shareText'");
    target.coloringProcessView = Utils.findRequiredViewAsType(source, R.id.processColoringView, "field 'coloringProcessView'", ColoringProcessView.class);
  }

  @Override
  public void unbind() {
    WinDialog target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.image = null;
    target.continueBtn = null;
    target.shareBtn = null;
    target.shareText = null;
    target.coloringProcessView = null;

    // Removing the listeners means the views no longer reach the dialog through them.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
