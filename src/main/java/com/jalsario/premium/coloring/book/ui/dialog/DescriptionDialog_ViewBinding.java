package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

/**
 * Binds the toolbar, text, image and panel views of DescriptionDialog. Only okButton gets a click
 * handler.
 */
public class DescriptionDialog_ViewBinding implements Unbinder {
  private DescriptionDialog target;

  private View okButtonView;

  public DescriptionDialog_ViewBinding(final DescriptionDialog target, View source) {
    this.target = target;

    // The field and id names differ: backBtn comes from R.id.backButton and settingsBtn from
    // R.id.settings.
    target.backBtn = d_2.d(source, R.id.backButton, "field 'backBtn'");
    target.toolbarAchievementsRoot = d_2.e(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.settingsBtn = d_2.d(source, R.id.settings, "field 'settingsBtn'");
    target.energyBox = d_2.e(source, R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    // name and avatar go through d_2.c while the other views use d_2.d or d_2.e. DescriptionDialog
    // null-checks only these two.
    target.name = d_2.c(source, R.id.name, "field 'name'", TextView.class);
    target.descriptionTextView = d_2.e(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.avatar = d_2.c(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.background = d_2.e(source, R.id.background, "field 'background'", ImageView.class);
    target.topFrame = d_2.d(source, R.id.topFrame, "field 'topFrame'");
    View view;
    view = d_2.d(source, R.id.okButton, "field 'okButton' and method 'onOkCLick'");
    // The same view is stored on the target and here, so unbind can remove its listener after
    // clearing the field.
    target.okButton = view;
    okButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onOkCLick();
      }
    });
    target.infoRoot = d_2.e(source, R.id.infoRoot, "field 'infoRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DescriptionDialog target = this.target;
    // A null target means unbind already ran, so a second call throws.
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

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
