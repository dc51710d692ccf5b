/*
 * Wires a story page holder to its layout. The constructor finds each required view by id and
 * assigns it into the holder's fields. It also attaches click handlers that forward to the
 * holder's onStart, onEndChapter, onStartDialog, onStartVideo, onNext and onFinish methods. Each
 * clickable view is also kept in a private field so unbind can remove its listener. Calling unbind
 * clears every holder field and detaches the six click listeners. A second unbind call throws an
 * exception.
 */
package com.jalsario.premium.coloring.book.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryAdapter$StoryHolder_ViewBinding implements Unbinder {
  private StoryAdapter.StoryHolder target;

  /**
   * These six fields exist only so unbind can reach the clickable views and detach their
   * listeners. The holder itself never sees three of them.
   */
  private View startButtonView;

  private View chapterButtonView;

  private View startDialogButtonView;

  private View startVideoButtonView;

  private View nextClickView;

  private View finishButtonView;

  public StoryAdapter$StoryHolder_ViewBinding(final StoryAdapter.StoryHolder target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted description if the id is missing from the
    // layout, or if the found view is not of the requested type.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", ImageView.class);
    target.previewViewContainer = Utils.findRequiredViewAsType(source, R.id.previewViewContainer, "field 'previewViewContainer'", ViewGroup.class);
    target.annotationsContainer = Utils.findRequiredViewAsType(source, R.id.annotationsContainer, "field 'annotationsContainer'", FrameLayout.class);
    target.nextButtonContainer = Utils.findRequiredView(source, R.id.nextButtonContainer, "field 'nextButtonContainer'");
    target.nextButton = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton'");
    // The start button serves both as a holder field and as a click target. The view is looked up
    // once, then cast to TextView for the field, and the uncast reference is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'onStartClick'");
    target.startButton = Utils.castView(view, R.id.startButton, "field 'startButton'", TextView.class);
    startButtonView = view;
    // A debouncing listener drops extra clicks that arrive right after one has been handled, so a
    // double tap triggers onStartClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    target.finishButtonContainer = Utils.findRequiredView(source, R.id.finishButtonContainer, "field 'finishButtonContainer'");
    target.lockContainer = Utils.findRequiredView(source, R.id.lockContainer, "field 'lockContainer'");
    target.particleView = Utils.findRequiredViewAsType(source, R.id.particleView, "field 'particleView'", ViewGroup.class);
    target.energyPrice = Utils.findRequiredViewAsType(source, R.id.energyPrice, "field 'energyPrice'", TextView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", ViewGroup.class);
    target.nextBtnText = Utils.findRequiredViewAsType(source, R.id.nextButtonText, "field 'nextBtnText'", TextView.class);
    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);
    target.dialogPrice = Utils.findRequiredViewAsType(source, R.id.dialogPrice, "field 'dialogPrice'", TextView.class);
    target.dialogContainer = Utils.findRequiredViewAsType(source, R.id.dialogContainer, "field 'dialogContainer'", ViewGroup.class);
    target.dialogPriceIcon = Utils.findRequiredViewAsType(source, R.id.dialogPriceIcon, "field 'dialogPriceIcon'", ImageView.class);
    target.dialogAdsIcon = Utils.findRequiredViewAsType(source, R.id.dialogAdsIcon, "field 'dialogAdsIcon'", ImageView.class);
    target.slideAdsIcon = Utils.findRequiredViewAsType(source, R.id.slideAdsIcon, "field 'slideAdsIcon'", ImageView.class);
    target.slideEnergyIcon = Utils.findRequiredView(source, R.id.slideEnergyIcon, "field 'slideEnergyIcon'");
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.resetButton = Utils.findRequiredView(source, R.id.resetButton, "field 'resetButton'");
    target.chapterContainer = Utils.findRequiredViewAsType(source, R.id.chapterContainer, "field 'chapterContainer'", ViewGroup.class);
    // The layout id chapterButton is stored in the holder field chapterBtn.
    view = Utils.findRequiredView(source, R.id.chapterButton, "field 'chapterBtn' and method 'onEndChapterClick'");
    target.chapterBtn = Utils.castView(view, R.id.chapterButton, "field 'chapterBtn'", ViewGroup.class);
    chapterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndChapterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.startDialogButton, "field 'startDialogButton' and method 'onStartDialogClick'");
    target.startDialogButton = Utils.castView(view, R.id.startDialogButton, "field 'startDialogButton'", ViewGroup.class);
    startDialogButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDialogClick();
      }
    });
    // These last three click targets are not stored in holder fields. Only their click handlers
    // are bound.
    view = Utils.findRequiredView(source, R.id.startVideoButton, "method 'onStartVideoClick'");
    startVideoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButtonClick, "method 'onNextClick'");
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onNextClick and onFinishClick receive the clicked view, while the other handlers take no
        // arguments.
        target.onNextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finishButton, "method 'onFinishClick'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoryAdapter.StoryHolder target = this.target;
    // Target is nulled before the fields are cleared, so a repeated call fails at this check
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.previewViewContainer = null;
    target.annotationsContainer = null;
    target.nextButtonContainer = null;
    target.nextButton = null;
    target.startButton = null;
    target.finishButtonContainer = null;
    target.lockContainer = null;
    target.particleView = null;
    target.energyPrice = null;
    target.videoContainer = null;
    target.nextBtnText = null;
    target.tutorialHand = null;
    target.dialogPrice = null;
    target.dialogContainer = null;
    target.dialogPriceIcon = null;
    target.dialogAdsIcon = null;
    target.slideAdsIcon = null;
    target.slideEnergyIcon = null;
    target.dialogTitle = null;
    target.resetButton = null;
    target.chapterContainer = null;
    target.chapterBtn = null;
    target.startDialogButton = null;

    // The listeners are removed from the views themselves. This way the views no longer hold the
    // anonymous handlers, and through them the holder, once binding ends.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    chapterButtonView.setOnClickListener(null);
    chapterButtonView = null;
    startDialogButtonView.setOnClickListener(null);
    startDialogButtonView = null;
    startVideoButtonView.setOnClickListener(null);
    startVideoButtonView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
