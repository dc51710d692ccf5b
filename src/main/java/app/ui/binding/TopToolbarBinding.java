/*
 * Wraps an inflated top toolbar: bind looks up seven required children of the given root by id,
 * one after another, and hands them to the private constructor, whose fields never change
 * afterwards, while getRoot returns that same root. A layout lacking any of these views fails
 * inside bind with a NullPointerException that names the first missing id, rather than later when
 * the view is used.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.coloring.book.stories.R;

/**
 * Binding for the top toolbar included in the shop dialog: the energy box (icon, background, count
 * and refill timer), the close button and two extra slots.
 */
public final class TopToolbarBinding {
  @NonNull
  private final View rootView;

  /**
   * closeButton and the two extra slots are typed as plain View, so any view class fits them in
   * the layout; the other four fields need an ImageView or a TextView.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final ImageView energyBackground;

  @NonNull
  public final TextView energyCountText;

  @NonNull
  public final ImageView energyIcon;

  @NonNull
  public final View extraView;

  @NonNull
  public final View secondExtraView;

  @NonNull
  public final TextView timerText;

  private TopToolbarBinding(@NonNull View rootView, @NonNull View closeButton,
      @NonNull ImageView energyBackground, @NonNull TextView energyCountText,
      @NonNull ImageView energyIcon, @NonNull View extraView, @NonNull View secondExtraView,
      @NonNull TextView timerText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.energyBackground = energyBackground;
    this.energyCountText = energyCountText;
    this.energyIcon = energyIcon;
    this.extraView = extraView;
    this.secondExtraView = secondExtraView;
    this.timerText = timerText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopToolbarBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path below; the
    // return inside it runs only when all seven views were found.
    missingId: {
      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.energyBackground;
      ImageView energyBackground = ViewBindings.findChildViewById(rootView, id);
      if (energyBackground == null) {
        break missingId;
      }

      id = R.id.energyCountText;
      TextView energyCountText = ViewBindings.findChildViewById(rootView, id);
      if (energyCountText == null) {
        break missingId;
      }

      id = R.id.energyIcon;
      ImageView energyIcon = ViewBindings.findChildViewById(rootView, id);
      if (energyIcon == null) {
        break missingId;
      }

      id = R.id.extraView;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.secondExtraView;
      View secondExtraView = ViewBindings.findChildViewById(rootView, id);
      if (secondExtraView == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      return new TopToolbarBinding(rootView, closeButton, energyBackground, energyCountText,
          energyIcon, extraView, secondExtraView, timerText);
    }
    // Turns the numeric id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
