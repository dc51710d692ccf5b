/*
 * ButterKnife binder for MultiStoryStartActivity. The constructor looks up each annotated view in
 * source by id and stores it in a field of the target. Clickable views get a debouncing listener
 * that forwards to a target method, and the binder keeps its own reference to each of those views.
 * unbind clears the target's fields, detaches those listeners and drops the binder's references.
 * It may run only once: a second call throws because target is already null.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MultiStoryStartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether the bindings have
   * already been cleared.
   */
  private MultiStoryStartActivity target;

  /**
   * This view and the seven view fields after it are kept only so unbind can remove their click
   * listeners. Three of them, for settingsText, energyBox and toolbarAchievementBadge, have no
   * matching field on the target.
   */
  private View backBtnView;

  private View settingsMenuRootView;

  private View musicTextView;

  private View achievementsTextView;

  private View settingsView;

  private View settingsTextView;

  private View energyBoxView;

  private View achievementBadgeView;

  public MultiStoryStartActivity_ViewBinding(final MultiStoryStartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // id is missing from source or the view is not of the given class. A layout change therefore
    // fails here at bind time, not later on use.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.menuRoot, "field 'rootView'", ViewGroup.class);
    target.totalEnergy = Utils.findRequiredViewAsType(source, R.id.totalEnergy, "field 'totalEnergy'", TextView.class);
    target.timeToIncrease = Utils.findRequiredViewAsType(source, R.id.timeToIncrease, "field 'timeToIncrease'", TextView.class);
    // findRequiredView does no cast, so the target's progressBar field only needs to accept a
    // plain View. The same applies to energyTopBar and mainContainer.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.energyBackground = Utils.findRequiredViewAsType(source, R.id.energyBackground, "field 'energyBackground'", ImageView.class);
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", BottomNavigationView.class);
    target.energyRewardView = Utils.findRequiredViewAsType(source, R.id.energyRewardView, "field 'energyRewardView'", TextView.class);
    target.energyTopBar = Utils.findRequiredView(source, R.id.energyTopBar, "field 'energyTopBar'");
    // The same view is stored both as the target's backBtn and as backBtnView, so unbind can clear
    // the listener after the target's field is nulled.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backBtn' and method 'onBackClick'");
    target.backBtn = view;
    backBtnView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
    // thread has run. This keeps a double tap from calling the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsMenuRoot, "field 'settingsMenuRoot' and method 'onSettingsRootClick'");
    // castView re-checks the view just found against ViewGroup and throws on a mismatch.
    // findRequiredView itself only checks that the view exists.
    target.settingsMenuRoot = Utils.castView(view, R.id.settingsMenuRoot, "field 'settingsMenuRoot'", ViewGroup.class);
    settingsMenuRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsRootClick();
      }
    });
    target.animationContainer = Utils.findRequiredViewAsType(source, R.id.animationContainer, "field 'animationContainer'", ViewGroup.class);
    target.energyAnimationImage = Utils.findRequiredViewAsType(source, R.id.energyAnimationImage, "field 'energyAnimationImage'", ImageView.class);
    target.particleContainer = Utils.findRequiredViewAsType(source, R.id.particleContainer, "field 'particleContainer'", ViewGroup.class);
    target.adLoadingRoot = Utils.findRequiredViewAsType(source, R.id.adLoadingRoot, "field 'adLoadingRoot'", ViewGroup.class);
    target.charactersText = Utils.findRequiredViewAsType(source, R.id.charactersText, "field 'charactersText'", TextView.class);
    target.proofsText = Utils.findRequiredViewAsType(source, R.id.proofsText, "field 'proofsText'", TextView.class);
    // musicText and achievementsText follow the same pattern as settingsMenuRoot: the view is
    // found once, cast for the field, and given a click forwarder.
    view = Utils.findRequiredView(source, R.id.musicText, "field 'musicText' and method 'onShowMusicClick'");
    target.musicText = Utils.castView(view, R.id.musicText, "field 'musicText'", TextView.class);
    musicTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowMusicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.achievementsText, "field 'achievementsText' and method 'onShowAchievementsClick'");
    target.achievementsText = Utils.castView(view, R.id.achievementsText, "field 'achievementsText'", TextView.class);
    achievementsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAchievementsClick();
      }
    });
    target.mainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer'");
    target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.mainTutorialContainer, "field 'tutorialContainer'", ViewGroup.class);
    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.mainTutorialHand, "field 'tutorialHand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.settings, "field 'settingsBtn' and method 'settingsClick'");
    target.settingsBtn = view;
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingsClick();
      }
    });
    // This view is bound only for its click method, so nothing is assigned to the target; only
    // settingsTextView keeps it for unbind. energyBox and toolbarAchievementBadge below work the
    // same way.
    view = Utils.findRequiredView(source, R.id.settingsText, "method 'onShowSettingsClick'");
    settingsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.energyBox, "method 'energyBoxClick'");
    energyBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.energyBoxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarAchievementBadge, "method 'onAchievementBadgeClick'");
    achievementBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAchievementBadgeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MultiStoryStartActivity target = this.target;
    // Guards against a second unbind. this.target is cleared before the fields, so the check holds
    // even if clearing a field throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.totalEnergy = null;
    target.timeToIncrease = null;
    target.progressBar = null;
    target.energyBackground = null;
    target.toolbarAchievementsRoot = null;
    target.navigationBar = null;
    target.energyRewardView = null;
    target.energyTopBar = null;
    target.backBtn = null;
    target.settingsMenuRoot = null;
    target.animationContainer = null;
    target.energyAnimationImage = null;
    target.particleContainer = null;
    target.adLoadingRoot = null;
    target.charactersText = null;
    target.proofsText = null;
    target.musicText = null;
    target.achievementsText = null;
    target.mainContainer = null;
    target.tutorialContainer = null;
    target.tutorialHand = null;
    target.settingsBtn = null;

    // Removing each listener drops the anonymous class's reference to the activity, which the
    // listener captured as the final target parameter.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    settingsMenuRootView.setOnClickListener(null);
    settingsMenuRootView = null;
    musicTextView.setOnClickListener(null);
    musicTextView = null;
    achievementsTextView.setOnClickListener(null);
    achievementsTextView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    settingsTextView.setOnClickListener(null);
    settingsTextView = null;
    energyBoxView.setOnClickListener(null);
    energyBoxView = null;
    achievementBadgeView.setOnClickListener(null);
    achievementBadgeView = null;
  }
}
