/*
 * Fills the intro view holder's textView, a PrintTextView, and textPlate, an ImageView, from the
 * item view, and nulls both on unbind. There are no click handlers, so there are no listeners to
 * detach, and a second unbind throws IllegalStateException.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.applovin.sdk.R;
import com.jalsario.premium.coloring.book.ui.view.PrintTextView;

import butterknife.internal.Utils;

public class DialogStory3Intro$IntroStory3ViewHolder_ViewBinding implements Unbinder {
  private DialogStory3Intro.IntroStory3ViewHolder target;

  public DialogStory3Intro$IntroStory3ViewHolder_ViewBinding(
      DialogStory3Intro.IntroStory3ViewHolder target,
      View source
  ) {
    this.target = target;

    // The text id comes from the imported com.applovin.sdk.R, matching the holder's own
    // annotation, while textPlate below uses the app's R class by full name.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", PrintTextView.class);
    target.textPlate = Utils.findRequiredViewAsType(source, com.coloring.book.stories.R.id.textPlate, "field 'textPlate'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogStory3Intro.IntroStory3ViewHolder target = this.target;
    // A second call is rejected here, and target is then nulled so the check keeps working.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.textPlate = null;
  }
}
