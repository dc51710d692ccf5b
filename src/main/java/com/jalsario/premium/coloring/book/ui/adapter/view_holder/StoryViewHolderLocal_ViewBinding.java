/*
 * Connects a StoryViewHolderLocal to the views inside its item layout. The constructor looks each
 * view up in source by id and stores it in the holder's fields. It also routes clicks on both the
 * start button and the start background to the holder's onStoryStartClick. unbind reverses this by
 * nulling the holder's view fields and removing both listeners, and it can run only once per
 * binding.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryViewHolderLocal_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private StoryViewHolderLocal target;

  /**
   * Kept only so unbind can detach the click listener set on the start background.
   */
  private View startBackgroundView;

  /**
   * Kept only so unbind can detach the click listener set on the start button.
   */
  private View startBtnView;

  public StoryViewHolderLocal_ViewBinding(final StoryViewHolderLocal target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.itemRoot, "field 'root'", ViewGroup.class);
    View view;
    // storyStartBtn is both the startBtn field and a click source, so it is found once as a plain
    // View and then cast to ViewGroup for the field.
    view = Utils.findRequiredView(source, R.id.storyStartBtn, "field 'startBtn' and method 'onStoryStartClick'");
    target.startBtn = Utils.castView(view, R.id.storyStartBtn, "field 'startBtn'", ViewGroup.class);
    startBtnView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a quick double tap
    // starts the story once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStoryStartClick();
      }
    });
    target.startText = Utils.findRequiredViewAsType(source, R.id.startText, "field 'startText'", StrokedTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.storyBg = Utils.findRequiredViewAsType(source, R.id.storyBg, "field 'storyBg'", ImageView.class);
    // newIcon is optional: a layout without R.id.newIcon leaves the field null instead of
    // throwing, unlike the required lookups, which throw with the quoted field name.
    target.newIcon = Utils.findOptionalViewAsType(source, R.id.newIcon, "field 'newIcon'", ImageView.class);
    // finishedIcon uses a plain findViewById, so it is also null when the id is absent, and its
    // type is not checked here.
    target.finishedIcon = source.findViewById(R.id.storyFinishedIcon);
    // The background forwards to the same handler as the button, so the whole start area responds
    // to a tap.
    view = Utils.findRequiredView(source, R.id.storyStartBackground, "method 'onStoryStartClick'");
    startBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStoryStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoryViewHolderLocal target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.startBtn = null;
    target.startText = null;
    target.progressBar = null;
    target.storyBg = null;
    target.newIcon = null;
    target.finishedIcon = null;

    // Removing the listeners stops the views from keeping callbacks that reference the holder.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    startBackgroundView.setOnClickListener(null);
    startBackgroundView = null;
  }
}
