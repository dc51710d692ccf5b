/*
 * Connects a StoryViewHolderRemote to its item views. The constructor finds each view in source by
 * id, casts it to the type of the matching holder field and stores it there. It then attaches
 * debounced click listeners to the start button and the start background, and both call
 * onStoryStartClick. unbind nulls every field it filled, removes both listeners and clears its
 * target, so it can be called only once.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryViewHolderRemote_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind.
   */
  private StoryViewHolderRemote target;

  /**
   * Held only to detach its listener in unbind; the holder has no field for the start button.
   */
  private View startBtnView;

  private View startBackgroundView;

  public StoryViewHolderRemote_ViewBinding(final StoryViewHolderRemote target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of the wrong type throws at bind time,
    // with the quoted field name in the message, so the holder's fields are never null after
    // binding.
    target.root = Utils.findRequiredViewAsType(source, R.id.itemRoot, "field 'root'", FrameLayout.class);
    target.startText = Utils.findRequiredViewAsType(source, R.id.startText, "field 'startText'", TextView.class);
    target.storyProgress = Utils.findRequiredViewAsType(source, R.id.storyProgress, "field 'storyProgress'", StrokedTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.storyBg = Utils.findRequiredViewAsType(source, R.id.storyBg, "field 'storyBg'", ImageView.class);
    target.nameImage1 = Utils.findRequiredViewAsType(source, R.id.nameImage1, "field 'nameImage1'", ImageView.class);
    target.nameImage2 = Utils.findRequiredViewAsType(source, R.id.nameImage2, "field 'nameImage2'", ImageView.class);
    target.storyText = Utils.findRequiredViewAsType(source, R.id.storyText, "field 'storyText'", TextView.class);
    View view;
    // The start button is looked up only for its click, since no holder field receives it.
    view = Utils.findRequiredView(source, R.id.storyStartBtn, "method 'onStoryStartClick'");
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStoryStartClick();
      }
    });
    // The background forwards to the same handler, so the whole start area responds to a tap.
    view = Utils.findRequiredView(source, R.id.storyStartBackground, "method 'onStoryStartClick'");
    startBackgroundView = view;
    // Debouncing collapses rapid repeated taps, so a double tap posts the start event once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStoryStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoryViewHolderRemote target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.startText = null;
    target.storyProgress = null;
    target.progressBar = null;
    target.storyBg = null;
    target.nameImage1 = null;
    target.nameImage2 = null;
    target.storyText = null;

    // Detaching the listeners stops the views from keeping the holder reachable through the
    // callbacks.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    startBackgroundView.setOnClickListener(null);
    startBackgroundView = null;
  }
}
