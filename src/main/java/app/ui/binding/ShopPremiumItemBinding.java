/*
 * Binds the shop premium item layout, whose whole content is one ImageView. inflate inflates
 * without attaching and passes the root to bind, which does no child lookups: it checks the root
 * for null and exposes it both as the root and as image.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloring.book.stories.R;

public final class ShopPremiumItemBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ShopPremiumItemBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopPremiumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shop_premium_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopPremiumItemBinding bind(@NonNull View rootView) {
    // bind has no child lookups, so a missing view can only mean a null root; it is rejected with
    // an explicit NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the image, so image and rootView are one object. The cast fails if the
    // layout root is not an ImageView.
    ImageView image = (ImageView) rootView;

    return new ShopPremiumItemBinding((ImageView) rootView, image);
  }
}
