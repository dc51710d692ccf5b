/*
 * Connects DialogChapterCompleted's annotated fields to views found under source and sends
 * Continue clicks to onContinueButtonClick; ButterKnife.bind in the dialog's constructor creates
 * it. Every lookup here is required, so the inflated layout must contain all seventeen ids or
 * construction throws. unbind clears the fields and the listener and may run only once.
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

public class DialogChapterCompleted_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private DialogChapterCompleted target;

  /**
   * Held apart from target.continueBtn so the listener can still be removed after unbind clears
   * that field.
   */
  private View continueButtonView;

  public DialogChapterCompleted_ViewBinding(DialogChapterCompleted target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.winRoot, "field 'root'", ViewGroup.class);
    // Field names differ from some ids, such as energyTopBar binding menuEnergyIcon and winRoot
    // binding root; each string names the field for the error message.
    target.menuEnergyIcon = Utils.findRequiredViewAsType(source, R.id.energyTopBar, "field 'menuEnergyIcon'", ImageView.class);
    target.energyIcon = Utils.findRequiredViewAsType(source, R.id.energyIcon, "field 'energyIcon'", ImageView.class);
    target.animateEnergyIcon = Utils.findRequiredViewAsType(source, R.id.animateEnergyIcon, "field 'animateEnergyIcon'", ImageView.class);
    target.totalEnergy = Utils.findRequiredViewAsType(source, R.id.totalEnergy, "field 'totalEnergy'", TextView.class);
    target.energyCount = Utils.findRequiredViewAsType(source, R.id.energyCount, "field 'energyCount'", TextView.class);
    // This view is both a bound field and a click source, so its lookup description names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueBtn' and method 'onContinueButtonClick'");
    target.continueBtn = view;
    continueButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // double tap reaches onContinueButtonClick once; the dialog's own scale guard still applies
    // after that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueButtonClick();
      }
    });
    target.storyTitle = Utils.findRequiredViewAsType(source, R.id.storyTitle, "field 'storyTitle'", TextView.class);
    target.chapterPart = Utils.findRequiredViewAsType(source, R.id.chapterPart, "field 'chapterPart'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.backButton, "field 'backBtn'");
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings, "field 'settingsBtn'");
    target.energyBox = Utils.findRequiredViewAsType(source, R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    target.timeToIncrease = Utils.findRequiredViewAsType(source, R.id.timeToIncrease, "field 'timeToIncrease'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.energyBackground = Utils.findRequiredViewAsType(source, R.id.energyBackground, "field 'energyBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogChapterCompleted target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; dialog code that reads them afterwards gets
    // null.
    target.root = null;
    target.menuEnergyIcon = null;
    target.energyIcon = null;
    target.animateEnergyIcon = null;
    target.totalEnergy = null;
    target.energyCount = null;
    target.continueBtn = null;
    target.storyTitle = null;
    target.chapterPart = null;
    target.image = null;
    target.backBtn = null;
    target.toolbarAchievementsRoot = null;
    target.settingsBtn = null;
    target.energyBox = null;
    target.timeToIncrease = null;
    target.progressBar = null;
    target.energyBackground = null;

    // The listener holds target through its anonymous class, so it is removed here as well.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
