/*
 * Connects CharactersActivity's bound fields to views found by id inside a given root view, and
 * sends back-button clicks to onBackClick through a debouncing listener. unbind reverses this by
 * nulling every field and removing the listener. It may run only once, since a second call finds
 * target already cleared and throws.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CharactersActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CharactersActivity target;

  /**
   * Kept apart from target.backBtn so unbind can still detach the listener after that field is
   * cleared.
   */
  private View backButtonView;

  public CharactersActivity_ViewBinding(final CharactersActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when the id is missing from the source
    // layout or the view has the wrong type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.roomRoot, "field 'rootView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backBtn' and method 'onBackClick'");
    target.backBtn = view;
    backButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap calls onBackClick once.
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
    target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.mainTutorialContainer, "field 'tutorialContainer'", ViewGroup.class);
    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.mainTutorialHand, "field 'tutorialHand'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first, while the old target's fields are still
    // cleared below.
    CharactersActivity target = this.target;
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

    // Removing the listener drops its reference to the activity held through the anonymous class.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
