/*
 * Wires GameActivity's bound fields to views found by id in a root view. These include the game
 * view, progress display, color and booster controls, price and count labels, tutorial and
 * animation views, and ad containers. It also attaches debouncing click listeners for five
 * actions: hint, ad-loading overlay, zoom out, back and draw hint. Back and draw hint get only a
 * listener, with no field on the activity. unbind nulls every field and detaches all five
 * listeners; it works once and throws on a second call.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.game.GameView;
import com.jalsario.premium.coloring.book.ui.view.BoostView;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  /**
   * Views with click listeners are kept in their own fields so unbind can detach the listeners
   * after the matching activity fields are cleared. backButtonView and drawHintView have no
   * activity field at all.
   */
  private View useHintView;

  private View adLoadingRootView;

  private View drawHintView;

  private View zoomBtnView;

  private View backButtonView;

  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A layout missing any of these ids makes construction throw with
    // the quoted field description, so the layout and this list must change together.
    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", GameView.class);
    // findRequiredViewAsType also throws if the found view is not of the requested type, here
    // ViewGroup, ProgressBar or TextView.
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
    target.colorContainer = Utils.findRequiredView(source, R.id.colorContainer, "field 'colorContainer'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bucketContainer = Utils.findRequiredView(source, R.id.bucketContainer, "field 'bucketContainer'");
    // useHint is both a field and a click target. The clicked view is passed to useHintClick,
    // unlike the other handlers, which take no argument.
    view = Utils.findRequiredView(source, R.id.useHint, "field 'useHint' and method 'useHintClick'");
    target.useHint = view;
    useHintView = view;
    // The debouncing listener ignores repeated taps in quick succession, so each action fires once
    // per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useHintClick(v);
      }
    });
    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);
    target.animContainer = Utils.findRequiredView(source, R.id.animContainer, "field 'animContainer'");
    target.anim1 = Utils.findRequiredView(source, R.id.anim1, "field 'anim1'");
    target.colorBackgroundAnim1 = Utils.findRequiredView(source, R.id.colorBackgroundAnim1, "field 'colorBackgroundAnim1'");
    target.colorNumberAnim1 = Utils.findRequiredViewAsType(source, R.id.colorNumberAnim1, "field 'colorNumberAnim1'", TextView.class);
    target.anim2 = Utils.findRequiredView(source, R.id.anim2, "field 'anim2'");
    target.setColorTutorialRoot = Utils.findRequiredViewAsType(source, R.id.setColorTutorialRoot, "field 'setColorTutorialRoot'", ViewGroup.class);
    target.textAnimationFrame = Utils.findRequiredViewAsType(source, R.id.textAnimationFrame, "field 'textAnimationFrame'", ViewGroup.class);
    target.circleAnimationView = Utils.findRequiredView(source, R.id.circleAnimationView, "field 'circleAnimationView'");
    target.particleContainer = Utils.findRequiredViewAsType(source, R.id.particleContainer, "field 'particleContainer'", ViewGroup.class);
    target.textAnimationView = Utils.findRequiredViewAsType(source, R.id.textAnimationView, "field 'textAnimationView'", StrokedTextView.class);
    target.bucketPriceRoot = Utils.findRequiredViewAsType(source, R.id.bucketPriceRoot, "field 'bucketPriceRoot'", ViewGroup.class);
    target.hintPriceRoot = Utils.findRequiredViewAsType(source, R.id.hintPriceRoot, "field 'hintPriceRoot'", ViewGroup.class);
    target.brushPriceRoot = Utils.findRequiredViewAsType(source, R.id.brushPriceRoot, "field 'brushPriceRoot'", ViewGroup.class);
    // The ids bucketCount, hintCount and brushCount are bound to fields with a Tv suffix. Ids and
    // field names differ, so a rename must update both sides here.
    target.bucketCountTv = Utils.findRequiredViewAsType(source, R.id.bucketCount, "field 'bucketCountTv'", TextView.class);
    target.hintCountTv = Utils.findRequiredViewAsType(source, R.id.hintCount, "field 'hintCountTv'", TextView.class);
    target.brushCountTv = Utils.findRequiredViewAsType(source, R.id.brushCount, "field 'brushCountTv'", TextView.class);
    target.boostIncreaseContainer = Utils.findRequiredViewAsType(source, R.id.boostIncreaseContainer, "field 'boostIncreaseContainer'", FrameLayout.class);
    target.boostView = Utils.findRequiredViewAsType(source, R.id.boostView, "field 'boostView'", BoostView.class);
    target.closeBt = Utils.findRequiredView(source, R.id.closeBt, "field 'closeBt'");
    target.boosterTutorial = Utils.findRequiredView(source, R.id.boosterTutorial, "field 'boosterTutorial'");
    target.boosterContainer = Utils.findRequiredView(source, R.id.boosterContainer, "field 'boosterContainer'");
    target.bombPlusBtn = Utils.findRequiredView(source, R.id.bombPlusBtn, "field 'bombPlusBtn'");
    // adLoadingRoot is found once as a plain View for the listener, then cast to ViewGroup for the
    // field. castView throws, naming the field, if the view has another type.
    view = Utils.findRequiredView(source, R.id.adLoadingRoot, "field 'adLoadingRoot' and method 'onLoadingClick'");
    target.adLoadingRoot = Utils.castView(view, R.id.adLoadingRoot, "field 'adLoadingRoot'", ViewGroup.class);
    adLoadingRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadingClick();
      }
    });
    target.topToolbar = Utils.findRequiredViewAsType(source, R.id.topToolbar, "field 'topToolbar'", ViewGroup.class);
    // zoomBtn is stored as a field and also dispatches to onZoomOutClick.
    view = Utils.findRequiredView(source, R.id.zoomBtn, "field 'zoomBtn' and method 'onZoomOutClick'");
    target.zoomBtn = view;
    zoomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onZoomOutClick();
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", ViewGroup.class);
    // The back button has no activity field and is bound only for onBackClick, so backButtonView
    // is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Likewise, drawHint exists here only as a click target for useDrawHint.
    view = Utils.findRequiredView(source, R.id.drawHint, "method 'useDrawHint'");
    drawHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useDrawHint();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first means a second unbind hits the check
    // above and throws.
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor, so the activity no longer holds the views after
    // unbinding.
    target.gameView = null;
    target.progressRoot = null;
    target.progressBar = null;
    target.progressText = null;
    target.colorContainer = null;
    target.recyclerView = null;
    target.bucketContainer = null;
    target.useHint = null;
    target.tutorialHand = null;
    target.animContainer = null;
    target.anim1 = null;
    target.colorBackgroundAnim1 = null;
    target.colorNumberAnim1 = null;
    target.anim2 = null;
    target.setColorTutorialRoot = null;
    target.textAnimationFrame = null;
    target.circleAnimationView = null;
    target.particleContainer = null;
    target.textAnimationView = null;
    target.bucketPriceRoot = null;
    target.hintPriceRoot = null;
    target.brushPriceRoot = null;
    target.bucketCountTv = null;
    target.hintCountTv = null;
    target.brushCountTv = null;
    target.boostIncreaseContainer = null;
    target.boostView = null;
    target.closeBt = null;
    target.boosterTutorial = null;
    target.boosterContainer = null;
    target.bombPlusBtn = null;
    target.adLoadingRoot = null;
    target.topToolbar = null;
    target.zoomBtn = null;
    target.adContainer = null;

    // Listeners are removed through the retained view references, because fields such as
    // target.useHint are already null by now. Each reference is then dropped.
    useHintView.setOnClickListener(null);
    useHintView = null;
    adLoadingRootView.setOnClickListener(null);
    adLoadingRootView = null;
    zoomBtnView.setOnClickListener(null);
    zoomBtnView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    drawHintView.setOnClickListener(null);
    drawHintView = null;
  }
}
