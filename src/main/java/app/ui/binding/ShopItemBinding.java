/*
 * Binds the views of one shop item layout: a title, an icon, a buy button, old and new reward
 * texts, a first-purchase label and a background plate. inflate takes a parent and an attach flag,
 * inflates without attaching and always passes the result to bind. bind looks up the eight
 * children in a fixed order. It throws on the first missing one with that id's resource name, so
 * every field of a returned binding is non-null.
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
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

public final class ShopItemBinding {
  /**
   * The inflated root; getRoot returns it cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView buyBtn;

  @NonNull
  public final ImageView firstPurchaseLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout itemRoot;

  /**
   * newReward and oldReward are different view types, StrokedTextView and AppCompatTextView, so
   * they cannot be swapped in the constructor or layout without breaking the typed lookup.
   */
  @NonNull
  public final StrokedTextView newReward;

  @NonNull
  public final AppCompatTextView oldReward;

  /**
   * Typed only as View, so any view type under this id satisfies the lookup.
   */
  @NonNull
  public final View plate;

  @NonNull
  public final AppCompatTextView title;

  private ShopItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView buyBtn,
      @NonNull ImageView firstPurchaseLabel, @NonNull ImageView icon,
      @NonNull LinearLayout itemRoot, @NonNull StrokedTextView newReward,
      @NonNull AppCompatTextView oldReward, @NonNull View plate, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.buyBtn = buyBtn;
    this.firstPurchaseLabel = firstPurchaseLabel;
    this.icon = icon;
    this.itemRoot = itemRoot;
    this.newReward = newReward;
    this.oldReward = oldReward;
    this.plate = plate;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so LayoutInflater returns the item root itself. When parent
    // is given, it still supplies layout params.
    View root = inflater.inflate(R.layout.shop_item, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopItemBinding bind(@NonNull View rootView) {
    int id;
    // All lookups share one exit: a break lands on the throw, and id identifies which lookup
    // failed.
    missingId: {
      id = R.id.buyBtn;
      AppCompatTextView buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.firstPurchaseLabel;
      ImageView firstPurchaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstPurchaseLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemRoot;
      LinearLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemRoot == null) {
        break missingId;
      }

      id = R.id.newReward;
      StrokedTextView newReward = ViewBindings.findChildViewById(rootView, id);
      if (newReward == null) {
        break missingId;
      }

      id = R.id.oldReward;
      AppCompatTextView oldReward = ViewBindings.findChildViewById(rootView, id);
      if (oldReward == null) {
        break missingId;
      }

      // Unlike the typed fields, this lookup accepts any view class; a wrong view type under
      // another id would instead fail at that assignment.
      id = R.id.plate;
      View plate = ViewBindings.findChildViewById(rootView, id);
      if (plate == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails if the item layout's root is not a RelativeLayout.
      return new ShopItemBinding((RelativeLayout) rootView, buyBtn, firstPurchaseLabel, icon,
          itemRoot, newReward, oldReward, plate, title);
    }
    // Only the first missing id in check order is reported; later children are never looked up
    // once one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
