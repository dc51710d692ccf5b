package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import k1.b_2;
import k1.d_2;

/**
 * Binds the views and click handlers of a StoryViewHolderLocal, and clears them again in unbind.
 */
public class StoryViewHolderLocal_ViewBinding implements Unbinder {
  private StoryViewHolderLocal target;

  private View startBackgroundView;

  private View startBtnView;

  /**
   * Both storyStartBtn and storyStartBackground call onStoryStartClick, so a tap on either one
   * starts the story.
   */
  public StoryViewHolderLocal_ViewBinding(final StoryViewHolderLocal target, View source) {
    this.target = target;

    target.root = d_2.e(source, R.id.itemRoot, "field 'root'", ViewGroup.class);
    View view;
    view = d_2.d(source, R.id.storyStartBtn, "field 'startBtn' and method 'onStoryStartClick'");
    target.startBtn = d_2.b(view, R.id.storyStartBtn, "field 'startBtn'", ViewGroup.class);
    // The view is kept here so that unbind can remove its click listener.
    startBtnView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onStoryStartClick();
      }
    });
    target.startText = d_2.e(source, R.id.startText, "field 'startText'", StrokedTextView.class);
    target.progressBar = d_2.e(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.storyBg = d_2.e(source, R.id.storyBg, "field 'storyBg'", ImageView.class);
    target.newIcon = d_2.c(source, R.id.newIcon, "field 'newIcon'", ImageView.class);
    // finishedIcon comes straight from findViewById, so it is null when the layout has no
    // storyFinishedIcon.
    target.finishedIcon = source.findViewById(R.id.storyFinishedIcon);
    view = d_2.d(source, R.id.storyStartBackground, "method 'onStoryStartClick'");
    startBackgroundView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onStoryStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoryViewHolderLocal target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.startBtn = null;
    target.startText = null;
    target.progressBar = null;
    target.storyBg = null;
    target.newIcon = null;
    target.finishedIcon = null;

    // Listeners are removed so the views no longer reach the holder after unbind.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    startBackgroundView.setOnClickListener(null);
    startBackgroundView = null;
  }
}
