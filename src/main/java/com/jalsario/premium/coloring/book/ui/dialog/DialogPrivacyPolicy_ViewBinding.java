/*
 * Binds DialogPrivacyPolicy's text field to the privacyText view and forwards debounced clicks on
 * acceptBtn to onAcceptClick. unbind nulls the field, detaches the accept listener, and throws if
 * it is called a second time.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogPrivacyPolicy_ViewBinding implements Unbinder {
  private DialogPrivacyPolicy target;

  private View acceptBtnView;

  public DialogPrivacyPolicy_ViewBinding(final DialogPrivacyPolicy target, View view) {
    this.target = target;

    View view1;
    // Throws with this description if privacyText is absent or is not a TextView.
    target.text = Utils.findRequiredViewAsType(view, R.id.privacyText, "field 'text'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.acceptBtn, "method 'onAcceptClick'");
    acceptBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogPrivacyPolicy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    // Clearing the listener drops the accept button's path back into the dialog through the
    // anonymous listener.
    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
  }
}
