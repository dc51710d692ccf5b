/*
 * Binds DialogStoryDetails to its layout in the ButterKnife way. The constructor looks up each
 * required view by id in source and assigns it to the matching field. It also gives image,
 * playButton, closeBtn and storyReplayBtn debounced click listeners that call the dialog's
 * handlers. unbind nulls every field and detaches those four listeners; a second unbind throws
 * IllegalStateException.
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

public class DialogStoryDetails_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and reads it as the guard against clearing twice.
   */
  private DialogStoryDetails target;

  /**
   * Views with click handlers are kept only so unbind can remove their listeners; playButton has
   * no field of its own on the dialog.
   */
  private View viewImage;

  private View viewPlayButton;

  private View viewCloseBtn;

  private View viewStoryReplayBtn;

  public DialogStoryDetails_ViewBinding(final DialogStoryDetails target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws IllegalStateException here. A layout
    // mismatch therefore fails at bind time, with the field named in the message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbarRoot = Utils.findRequiredViewAsType(source, R.id.toolbarRoot, "field 'toolbarRoot'", ViewGroup.class);
    target.storyTitle = Utils.findRequiredViewAsType(source, R.id.storyTitle, "field 'storyTitle'", TextView.class);
    target.storyDescription = Utils.findRequiredViewAsType(source, R.id.storyDescription, "field 'storyDescription'", TextView.class);
    // Looked up once untyped because the view is both a field and a click target; castView then
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, com.applovin.sdk.R.id.image, "field 'image' and method 'onPlayClick'");
    target.image = Utils.castView(view, com.applovin.sdk.R.id.image, "field 'image'", ImageView.class);
    viewImage = view;
    // Clicks pass through DebouncingOnClickListener. The clicked view is handed on so onPlayClick can
    // check its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick(p0);
      }
    });
    target.slidesCountText = Utils.findRequiredViewAsType(source, R.id.slidesCountText, "field 'slidesCountText'", TextView.class);
    target.chaptersCountText = Utils.findRequiredViewAsType(source, R.id.chaptersCountText, "field 'chaptersCountText'", TextView.class);
    target.genresCountText = Utils.findRequiredViewAsType(source, R.id.genresCountText, "field 'genresCountText'", TextView.class);
    target.descriptionGenresImage = Utils.findRequiredView(source, R.id.descriptionGenresImage, "field 'descriptionGenresImage'");
    target.particleContainer = Utils.findRequiredViewAsType(source, R.id.particleContainer, "field 'particleContainer'", ViewGroup.class);
    target.animationContainer = Utils.findRequiredViewAsType(source, R.id.animationContainer, "field 'animationContainer'", ViewGroup.class);
    target.totalEnergy = Utils.findRequiredViewAsType(source, R.id.totalEnergy, "field 'totalEnergy'", TextView.class);
    target.timeToIncrease = Utils.findRequiredViewAsType(source, R.id.timeToIncrease, "field 'timeToIncrease'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.energyBackground = Utils.findRequiredViewAsType(source, R.id.energyBackground, "field 'energyBackground'", ImageView.class);
    target.toolbarAchievementsRoot = Utils.findRequiredViewAsType(source, R.id.toolbarAchievementsRoot, "field 'toolbarAchievementsRoot'", ViewGroup.class);
    target.backButton = Utils.findRequiredView(source, R.id.backButton, "field 'backButton'");
    target.playText = Utils.findRequiredViewAsType(source, R.id.playText, "field 'playText'", TextView.class);
    // playButton and the image share onPlayClick, which tells them apart by the id of the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.playButton, "method 'onPlayClick'");
    viewPlayButton = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. Of several taps
    // on these buttons within one main-loop pass, only the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick(p0);
      }
    });
    // The close and replay handlers take no argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.storyReplayBtn, "method 'onResetClick'");
    viewStoryReplayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogStoryDetails target = this.target;
    // Fails on a second call, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; keep both lists in step when adding a
    // binding.
    target.root = null;
    target.toolbarRoot = null;
    target.storyTitle = null;
    target.storyDescription = null;
    target.image = null;
    target.slidesCountText = null;
    target.chaptersCountText = null;
    target.genresCountText = null;
    target.descriptionGenresImage = null;
    target.particleContainer = null;
    target.animationContainer = null;
    target.totalEnergy = null;
    target.timeToIncrease = null;
    target.progressBar = null;
    target.energyBackground = null;
    target.toolbarAchievementsRoot = null;
    target.backButton = null;
    target.playText = null;

    // Removing the listeners lets the views drop the anonymous classes that hold the dialog.
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewStoryReplayBtn.setOnClickListener(null);
    viewStoryReplayBtn = null;
  }
}
