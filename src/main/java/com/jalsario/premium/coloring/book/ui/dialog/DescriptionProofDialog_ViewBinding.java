/*
 * Connects DescriptionProofDialog's annotated fields to views found under source and sends OK
 * button clicks to onOkCLick; ButterKnife.bind in the dialog's constructor creates it. Most
 * lookups throw if their id is missing, while name and avatar are optional and may stay null.
 * unbind undoes the work and may run only once.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DescriptionProofDialog_ViewBinding implements Unbinder {
  private DescriptionProofDialog target;

  /**
   * Kept apart from the dialog's field so unbind can still detach the listener after that field is
   * cleared.
   */
  private View okButtonView;

  public DescriptionProofDialog_ViewBinding(DescriptionProofDialog target, View source) {
    this.target = target;

    View view;
    target.backBtn = Utils.findRequiredView(source, R.id.backButton, "field 'backBtn'");
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings, "field 'settingsBtn'");
    target.energyBox = Utils.findRequiredViewAsType(source, R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    // Optional lookups return null instead of throwing, which is why the dialog null-checks name
    // and avatar.
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.avatar = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.topFrame = Utils.findRequiredView(source, R.id.topFrame, "field 'topFrame'");
    // The description string only appears in the exception thrown when the okButton id is absent.
    view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onOkCLick'");
    target.okButton = view;
    okButtonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread's next pass, so a
    // double tap calls onOkCLick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkCLick();
      }
    });
    target.infoRoot = Utils.findRequiredViewAsType(source, R.id.infoRoot, "field 'infoRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DescriptionProofDialog target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.toolbarAchievementsRoot = null;
    target.settingsBtn = null;
    target.energyBox = null;
    target.name = null;
    target.descriptionTextView = null;
    target.avatar = null;
    target.background = null;
    target.topFrame = null;
    target.okButton = null;
    target.infoRoot = null;

    // Removing the listener stops later clicks from reaching the released dialog.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
