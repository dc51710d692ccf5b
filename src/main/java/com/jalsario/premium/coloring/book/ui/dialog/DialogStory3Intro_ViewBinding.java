/*
 * Binds DialogStory3Intro's recyclerView and continueBtn fields and forwards taps on touchView and
 * skipBtn to onContinueClick and onSkipClick through debouncing listeners. unbind clears both
 * fields, removes both listeners and throws IllegalStateException on a second call. The dialog's
 * constructor relies on these fields being set by the time ButterKnife.bind returns.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogStory3Intro_ViewBinding implements Unbinder {
  private DialogStory3Intro target;

  private View touchView;

  private View skipView;

  public DialogStory3Intro_ViewBinding(final DialogStory3Intro target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is missing from source or the view has the wrong class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.introRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continueBtn, "field 'continueBtn'", TextView.class);
    // touchView and skipBtn have no fields on the target, so these private references are the only
    // way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.touchView, "method 'onContinueClick'");
    touchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipBtn, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogStory3Intro target = this.target;
    // A repeated unbind is rejected here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.continueBtn = null;

    // Removing the listeners drops the references they hold to the dialog, so taps after unbinding
    // no longer reach onContinueClick or onSkipClick.
    touchView.setOnClickListener(null);
    touchView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
