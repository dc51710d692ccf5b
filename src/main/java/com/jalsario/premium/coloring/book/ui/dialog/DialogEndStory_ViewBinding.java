/*
 * Wires a DialogEndStory to its views. The constructor looks up each view the dialog needs inside
 * the given source view, stores it on the dialog's fields, and hooks the OK button to onOkClick;
 * unbind undoes all of this. The constructor must run before the dialog touches those fields.
 * unbind works only once, because a second call finds target cleared and throws.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.applovin.sdk.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogEndStory_ViewBinding implements Unbinder {
  private DialogEndStory target;

  /**
   * Kept here, apart from the dialog's fields, only so unbind can remove the click listener set on
   * it.
   */
  private View okBtn;

  public DialogEndStory_ViewBinding(final DialogEndStory target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.backBtn = Utils.findRequiredView(source, com.coloring.book.stories.R.id.backButton, "field 'backBtn'");
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, com.coloring.book.stories.R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.settingsBtn = Utils.findRequiredView(source, com.coloring.book.stories.R.id.settings, "field 'settingsBtn'");
    target.energyBox = Utils.findRequiredViewAsType(source, com.coloring.book.stories.R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.okBtn, "method 'onOkClick'");
    okBtn = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a fast
    // double tap calls onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogEndStory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.backBtn = null;
    target.toolbarAchievementsRoot = null;
    target.settingsBtn = null;
    target.energyBox = null;

    okBtn.setOnClickListener(null);
    okBtn = null;
  }
}
