/*
 * Binds every view of the story-rating dialog layout: two rows of five star images, a
 * short/medium/long length choice, a comment field and the header, close and OK controls. inflate
 * inflates the layout and always hands the root to bind, and bind can also be called on an
 * existing tree. bind looks up twenty-three children in a fixed order, stops at the first missing
 * one and reports its id by throwing. It never returns a partly filled binding. rootLayout is not
 * looked up; it is the root itself under a second name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

public final class RateStoryDialogBinding {
  /**
   * Same object as rootLayout; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final AppCompatTextView header;

  /**
   * imagesStar1 to imagesStar5 are five separate fields rather than an array, so code that walks
   * the row must name each one.
   */
  @NonNull
  public final ImageView imagesStar1;

  @NonNull
  public final ImageView imagesStar2;

  @NonNull
  public final ImageView imagesStar3;

  @NonNull
  public final ImageView imagesStar4;

  @NonNull
  public final ImageView imagesStar5;

  /**
   * Each RadioButton has a matching StrokedTextView field with a Text suffix, bound on its own by
   * its own id; the button and its label are separate views.
   */
  @NonNull
  public final RadioButton lengthLong;

  @NonNull
  public final StrokedTextView lengthLongText;

  @NonNull
  public final RadioButton lengthMedium;

  @NonNull
  public final StrokedTextView lengthMediumText;

  /**
   * The group holding the length buttons; its buttons are also bound directly, so callers can
   * reach them without searching the group.
   */
  @NonNull
  public final RadioGroup lengthRadioGroup;

  @NonNull
  public final RadioButton lengthShort;

  @NonNull
  public final StrokedTextView lengthShortText;

  @NonNull
  public final AppCompatTextView okBtn;

  /**
   * plotStar1 to plotStar5 mirror the imagesStar row: five ImageViews bound one by one.
   */
  @NonNull
  public final ImageView plotStar1;

  @NonNull
  public final ImageView plotStar2;

  @NonNull
  public final ImageView plotStar3;

  @NonNull
  public final ImageView plotStar4;

  @NonNull
  public final ImageView plotStar5;

  /**
   * Not a separate child: bind fills it by casting the root, so it and rootView always refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private, so bind is the only way to build a binding. Arguments are positional, and swapping
   * two of the same type, such as two ImageViews, would compile but bind the wrong views.
   */
  private RateStoryDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull ImageView closeBtn, @NonNull EditText commentEditText,
      @NonNull LinearLayout contentRoot, @NonNull AppCompatTextView header,
      @NonNull ImageView imagesStar1, @NonNull ImageView imagesStar2,
      @NonNull ImageView imagesStar3, @NonNull ImageView imagesStar4,
      @NonNull ImageView imagesStar5, @NonNull RadioButton lengthLong,
      @NonNull StrokedTextView lengthLongText, @NonNull RadioButton lengthMedium,
      @NonNull StrokedTextView lengthMediumText, @NonNull RadioGroup lengthRadioGroup,
      @NonNull RadioButton lengthShort, @NonNull StrokedTextView lengthShortText,
      @NonNull AppCompatTextView okBtn, @NonNull ImageView plotStar1, @NonNull ImageView plotStar2,
      @NonNull ImageView plotStar3, @NonNull ImageView plotStar4, @NonNull ImageView plotStar5,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.background = background;
    this.closeBtn = closeBtn;
    this.commentEditText = commentEditText;
    this.contentRoot = contentRoot;
    this.header = header;
    this.imagesStar1 = imagesStar1;
    this.imagesStar2 = imagesStar2;
    this.imagesStar3 = imagesStar3;
    this.imagesStar4 = imagesStar4;
    this.imagesStar5 = imagesStar5;
    this.lengthLong = lengthLong;
    this.lengthLongText = lengthLongText;
    this.lengthMedium = lengthMedium;
    this.lengthMediumText = lengthMediumText;
    this.lengthRadioGroup = lengthRadioGroup;
    this.lengthShort = lengthShort;
    this.lengthShortText = lengthShortText;
    this.okBtn = okBtn;
    this.plotStar1 = plotStar1;
    this.plotStar2 = plotStar2;
    this.plotStar3 = plotStar3;
    this.plotStar4 = plotStar4;
    this.plotStar5 = plotStar5;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateStoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateStoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching because LayoutInflater returns the parent when attaching. bind
    // needs the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_rate_story, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateStoryDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for all missing-view cases. Falling out of it leads only to
    // the throw, because the success path returns from inside.
    missingId: {
      // Lookups run in this order, and only the first missing id is reported. If both closeBtn and
      // okBtn were absent, the error would name closeBtn, and okBtn would never be looked up.
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.header;
      AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imagesStar1;
      ImageView imagesStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imagesStar1 == null) {
        break missingId;
      }

      id = R.id.imagesStar2;
      ImageView imagesStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imagesStar2 == null) {
        break missingId;
      }

      id = R.id.imagesStar3;
      ImageView imagesStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imagesStar3 == null) {
        break missingId;
      }

      id = R.id.imagesStar4;
      ImageView imagesStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imagesStar4 == null) {
        break missingId;
      }

      id = R.id.imagesStar5;
      ImageView imagesStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imagesStar5 == null) {
        break missingId;
      }

      id = R.id.lengthLong;
      RadioButton lengthLong = ViewBindings.findChildViewById(rootView, id);
      if (lengthLong == null) {
        break missingId;
      }

      id = R.id.lengthLongText;
      StrokedTextView lengthLongText = ViewBindings.findChildViewById(rootView, id);
      if (lengthLongText == null) {
        break missingId;
      }

      id = R.id.lengthMedium;
      RadioButton lengthMedium = ViewBindings.findChildViewById(rootView, id);
      if (lengthMedium == null) {
        break missingId;
      }

      id = R.id.lengthMediumText;
      StrokedTextView lengthMediumText = ViewBindings.findChildViewById(rootView, id);
      if (lengthMediumText == null) {
        break missingId;
      }

      // Found by id like the other views, even though it is the parent of the length buttons.
      id = R.id.lengthRadioGroup;
      RadioGroup lengthRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (lengthRadioGroup == null) {
        break missingId;
      }

      id = R.id.lengthShort;
      RadioButton lengthShort = ViewBindings.findChildViewById(rootView, id);
      if (lengthShort == null) {
        break missingId;
      }

      id = R.id.lengthShortText;
      StrokedTextView lengthShortText = ViewBindings.findChildViewById(rootView, id);
      if (lengthShortText == null) {
        break missingId;
      }

      id = R.id.okBtn;
      AppCompatTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.plotStar1;
      ImageView plotStar1 = ViewBindings.findChildViewById(rootView, id);
      if (plotStar1 == null) {
        break missingId;
      }

      id = R.id.plotStar2;
      ImageView plotStar2 = ViewBindings.findChildViewById(rootView, id);
      if (plotStar2 == null) {
        break missingId;
      }

      id = R.id.plotStar3;
      ImageView plotStar3 = ViewBindings.findChildViewById(rootView, id);
      if (plotStar3 == null) {
        break missingId;
      }

      id = R.id.plotStar4;
      ImageView plotStar4 = ViewBindings.findChildViewById(rootView, id);
      if (plotStar4 == null) {
        break missingId;
      }

      id = R.id.plotStar5;
      ImageView plotStar5 = ViewBindings.findChildViewById(rootView, id);
      if (plotStar5 == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's descendants, not the root, so the
      // root's own id cannot be found that way. The root is cast instead, and the cast fails if
      // the layout root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The root is passed twice: once as rootView and once as rootLayout.
      return new RateStoryDialogBinding((ConstraintLayout) rootView, background, closeBtn,
          commentEditText, contentRoot, header, imagesStar1, imagesStar2, imagesStar3, imagesStar4,
          imagesStar5, lengthLong, lengthLongText, lengthMedium, lengthMediumText, lengthRadioGroup,
          lengthShort, lengthShortText, okBtn, plotStar1, plotStar2, plotStar3, plotStar4,
          plotStar5, rootLayout);
    }
    // id still holds the id that failed, and getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
