/*
 * Binds the views of the genre-choice dialog layout and holds them in one object. The root view
 * comes either from a LayoutInflater through inflate or from an already inflated tree through
 * bind, and both paths end in bind. bind looks up the six child views by id in a fixed order and
 * stops at the first one it cannot find. It then throws with that id's resource name, so a
 * returned binding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.coloring.book.stories.R;

public final class ChooseGenreDialogBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that bind was given, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final AppCompatTextView genreDetectiveBtn;

  @NonNull
  public final AppCompatTextView genreFantasyBtn;

  @NonNull
  public final AppCompatTextView genreLoveStoryBtn;

  @NonNull
  public final ImageView manImage;

  private ChooseGenreDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView background,
      @NonNull LinearLayout frame, @NonNull AppCompatTextView genreDetectiveBtn,
      @NonNull AppCompatTextView genreFantasyBtn, @NonNull AppCompatTextView genreLoveStoryBtn,
      @NonNull ImageView manImage) {
    this.rootView = rootView;
    this.background = background;
    this.frame = frame;
    this.genreDetectiveBtn = genreDetectiveBtn;
    this.genreFantasyBtn = genreFantasyBtn;
    this.genreLoveStoryBtn = genreLoveStoryBtn;
    this.manImage = manImage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseGenreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseGenreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here on purpose: with true, LayoutInflater returns the parent instead
    // of the inflated root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_choose_genre, parent, false);
    // When attachToParent is true, parent must be non-null; the one-argument inflate always passes
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseGenreDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, skipping the rest.
    // id always holds the id of the lookup that just failed.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.frame;
      LinearLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.genreDetectiveBtn;
      AppCompatTextView genreDetectiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (genreDetectiveBtn == null) {
        break missingId;
      }

      id = R.id.genreFantasyBtn;
      AppCompatTextView genreFantasyBtn = ViewBindings.findChildViewById(rootView, id);
      if (genreFantasyBtn == null) {
        break missingId;
      }

      id = R.id.genreLoveStoryBtn;
      AppCompatTextView genreLoveStoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (genreLoveStoryBtn == null) {
        break missingId;
      }

      id = R.id.manImage;
      ImageView manImage = ViewBindings.findChildViewById(rootView, id);
      if (manImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new ChooseGenreDialogBinding((RelativeLayout) rootView, background, frame,
          genreDetectiveBtn, genreFantasyBtn, genreLoveStoryBtn, manImage);
    }
    // Example: if only frame is absent, background passes and id is still R.id.frame. The message
    // then carries a full name such as package:id/frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
