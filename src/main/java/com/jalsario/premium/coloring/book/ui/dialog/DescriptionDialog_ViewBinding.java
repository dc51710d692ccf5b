/*
 * Fills DescriptionDialog's view fields from source by id, casting each view to its field's type.
 * It also attaches a debounced listener to okButton that calls onOkCLick. Required lookups throw
 * when the id is missing. unbind nulls every field, removes the OK listener, and can run only
 * once.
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

public class DescriptionDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being filled; set to null by unbind.
   */
  private DescriptionDialog target;

  /**
   * Kept only so unbind can detach the OK listener.
   */
  private View okButtonView;

  public DescriptionDialog_ViewBinding(final DescriptionDialog target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.backButton, "field 'backBtn'");
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings, "field 'settingsBtn'");
    target.energyBox = Utils.findRequiredViewAsType(source, R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    // name and avatar go through Utils.findOptionalViewAsType while the other views use Utils.findRequiredView or Utils.findRequiredViewAsType. DescriptionDialog
    // null-checks only these two.
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.avatar = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.topFrame = Utils.findRequiredView(source, R.id.topFrame, "field 'topFrame'");
    View view;
    // okButton is both a field and the click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onOkCLick'");
    target.okButton = view;
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkCLick();
      }
    });
    // The dialog's constructor posts animateIn on infoRoot right after binding, so this field must
    // be set here.
    target.infoRoot = Utils.findRequiredViewAsType(source, R.id.infoRoot, "field 'infoRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DescriptionDialog target = this.target;
    // A repeat unbind throws, since the first call cleared target.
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

    // Removing the listener drops the view's reference to the dialog through the callback.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
