/*
 * ButterKnife binder for ProofsActivity. The constructor looks up each annotated view in source by
 * id and assigns it to the target. Only the back button gets a debounced click forwarder to
 * onBackClick. unbind nulls those fields, removes that one listener, and throws if called a second
 * time.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

public class ProofsActivity_ViewBinding implements Unbinder {
  private ProofsActivity target;

  /**
   * Held only so unbind can remove the back button's click listener.
   */
  private View backBtnView;

  public ProofsActivity_ViewBinding(final ProofsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // id is missing from source or the view has the wrong class.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.roomRoot, "field 'rootView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backBtn' and method 'onBackClick'");
    target.backBtn = view;
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    // Untyped lookup, so the target's settingsBtn field is a plain View.
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings, "field 'settingsBtn'");
    target.energyBox = Utils.findRequiredViewAsType(source, R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.mainTutorialContainer, "field 'tutorialContainer'", ViewGroup.class);
    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.mainTutorialHand, "field 'tutorialHand'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProofsActivity target = this.target;
    // this.target is cleared first, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.backBtn = null;
    target.toolbarAchievementsRoot = null;
    target.settingsBtn = null;
    target.energyBox = null;
    target.recyclerView = null;
    target.tutorialContainer = null;
    target.tutorialHand = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
