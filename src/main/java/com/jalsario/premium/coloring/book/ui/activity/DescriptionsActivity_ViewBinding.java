/*
 * Assigns DescriptionsActivity's back button, toolbar pieces, energy box and list to views found
 * by id in the given root. Back-button clicks go to onBackClick through a debouncing listener.
 * unbind clears these fields and the listener once; a second call throws because target is already
 * null.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DescriptionsActivity_ViewBinding implements Unbinder {
  private DescriptionsActivity target;

  /**
   * Held apart from target.backBtn so the listener can be removed after that field is nulled.
   */
  private View backButtonView;

  public DescriptionsActivity_ViewBinding(final DescriptionsActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field and method, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backBtn' and method 'onBackClick'");
    target.backBtn = view;
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings, "field 'settingsBtn'");
    target.energyBox = Utils.findRequiredViewAsType(source, R.id.energyBox, "field 'energyBox'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets this.target be cleared first, which marks the binding as used.
    DescriptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.toolbarAchievementsRoot = null;
    target.settingsBtn = null;
    target.energyBox = null;
    target.recyclerView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
