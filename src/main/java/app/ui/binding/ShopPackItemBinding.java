/*
 * Binds one shop pack item layout: bucket, energy and hint counts, old and new prices, a buy
 * button built from a LinearLayout, a plus sign, a discount image, a first-purchase label, an icon
 * and a price background. inflate inflates without attaching, attaches by hand only when asked,
 * and always passes the root to bind. bind looks up twelve children in a fixed order and throws
 * naming the first missing one. A returned binding therefore has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

public final class ShopPackItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bucketsCount, energyCount and hintsCount are three StrokedTextViews of the same type, so a
   * mix-up between them in the constructor call would compile.
   */
  @NonNull
  public final StrokedTextView bucketsCount;

  @NonNull
  public final ImageView discountImage;

  @NonNull
  public final StrokedTextView energyCount;

  @NonNull
  public final ImageView firstPurchaseLabel;

  @NonNull
  public final StrokedTextView hintsCount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final AppCompatTextView newPrice;

  @NonNull
  public final AppCompatTextView oldPrice;

  /**
   * The buy control is a LinearLayout rather than a text view, so click handling belongs on the
   * container and its text lives in children not bound here.
   */
  @NonNull
  public final LinearLayout packBuyBtn;

  /**
   * A plain TextView, while the other texts in this binding are StrokedTextView or
   * AppCompatTextView.
   */
  @NonNull
  public final TextView packPlus;

  /**
   * Typed as View, so the lookup succeeds for any view class under this id.
   */
  @NonNull
  public final View packPriceBg;

  /**
   * Private and reached only from bind. The twelve children are passed in the same order as bind
   * looks them up.
   */
  private ShopPackItemBinding(@NonNull RelativeLayout rootView,
      @NonNull StrokedTextView bucketsCount, @NonNull ImageView discountImage,
      @NonNull StrokedTextView energyCount, @NonNull ImageView firstPurchaseLabel,
      @NonNull StrokedTextView hintsCount, @NonNull ImageView icon, @NonNull LinearLayout itemRoot,
      @NonNull AppCompatTextView newPrice, @NonNull AppCompatTextView oldPrice,
      @NonNull LinearLayout packBuyBtn, @NonNull TextView packPlus, @NonNull View packPriceBg) {
    this.rootView = rootView;
    this.bucketsCount = bucketsCount;
    this.discountImage = discountImage;
    this.energyCount = energyCount;
    this.firstPurchaseLabel = firstPurchaseLabel;
    this.hintsCount = hintsCount;
    this.icon = icon;
    this.itemRoot = itemRoot;
    this.newPrice = newPrice;
    this.oldPrice = oldPrice;
    this.packBuyBtn = packBuyBtn;
    this.packPlus = packPlus;
    this.packPriceBg = packPriceBg;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the pack root. Attaching through the inflater
    // would return the parent.
    View root = inflater.inflate(R.layout.shop_pack_item, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopPackItemBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out to the shared throw. Without the label, each lookup would need
    // its own throw.
    missingId: {
      // Checks run alphabetically by field name. If bucketsCount is absent, the error names it
      // even when other children are also missing.
      id = R.id.bucketsCount;
      StrokedTextView bucketsCount = ViewBindings.findChildViewById(rootView, id);
      if (bucketsCount == null) {
        break missingId;
      }

      id = R.id.discountImage;
      ImageView discountImage = ViewBindings.findChildViewById(rootView, id);
      if (discountImage == null) {
        break missingId;
      }

      id = R.id.energyCount;
      StrokedTextView energyCount = ViewBindings.findChildViewById(rootView, id);
      if (energyCount == null) {
        break missingId;
      }

      id = R.id.firstPurchaseLabel;
      ImageView firstPurchaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstPurchaseLabel == null) {
        break missingId;
      }

      id = R.id.hintsCount;
      StrokedTextView hintsCount = ViewBindings.findChildViewById(rootView, id);
      if (hintsCount == null) {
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

      id = R.id.newPrice;
      AppCompatTextView newPrice = ViewBindings.findChildViewById(rootView, id);
      if (newPrice == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      AppCompatTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.packBuyBtn;
      LinearLayout packBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (packBuyBtn == null) {
        break missingId;
      }

      id = R.id.packPlus;
      TextView packPlus = ViewBindings.findChildViewById(rootView, id);
      if (packPlus == null) {
        break missingId;
      }

      // Last lookup: once it passes, all twelve children exist and the block returns without
      // reaching the throw.
      id = R.id.packPriceBg;
      View packPriceBg = ViewBindings.findChildViewById(rootView, id);
      if (packPriceBg == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a RelativeLayout.
      return new ShopPackItemBinding((RelativeLayout) rootView, bucketsCount, discountImage,
          energyCount, firstPurchaseLabel, hintsCount, icon, itemRoot, newPrice, oldPrice,
          packBuyBtn, packPlus, packPriceBg);
    }
    // id holds the failing lookup's id; getResourceName gives its package:id/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
