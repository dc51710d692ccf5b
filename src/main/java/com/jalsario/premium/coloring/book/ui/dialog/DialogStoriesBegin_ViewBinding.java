/*
 * Looks up the close button in source, checks that it is an ImageView, and then ends the
 * constructor by throwing a NullPointerException with throw null, so no instance is ever returned.
 * unbind holds nothing to release.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class DialogStoriesBegin_ViewBinding implements Unbinder {

  public DialogStoriesBegin_ViewBinding(
      final DialogStoriesBegin target,
      View source
  ) {
    // The lookup throws first if the id is absent, and castView throws if the view is not an
    // ImageView.
    ImageView view = Utils.castView(
        Utils.findRequiredView(source, R.id.beginStoryCloseBtn, "field 'closeBtn' and method 'onCloseClick'"),
        R.id.beginStoryCloseBtn, "field 'closeBtn'", ImageView.class);
    // DialogStoriesBegin has no closeBtn field to receive the view, so binding always fails.
    throw null;
  }

  @Override
  public void unbind() {
  }
}
