/*
 * Binds the shop fragment layout: energy and tools tabs, each with a top variant, and the item
 * RecyclerView. The fields use the same ids as the shop dialog, with no toolbar. inflate inflates
 * without attaching and then calls bind. bind looks up the five children in order and throws
 * naming the first missing one, so a returned binding never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

public final class ShopFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StrokedTextView energyTab;

  @NonNull
  public final StrokedTextView energyTabTop;

  @NonNull
  public final RecyclerView shopRecyclerView;

  @NonNull
  public final StrokedTextView toolsTab;

  @NonNull
  public final StrokedTextView toolsTabTop;

  private ShopFragmentBinding(@NonNull LinearLayout rootView, @NonNull StrokedTextView energyTab,
      @NonNull StrokedTextView energyTabTop, @NonNull RecyclerView shopRecyclerView,
      @NonNull StrokedTextView toolsTab, @NonNull StrokedTextView toolsTabTop) {
    this.rootView = rootView;
    this.energyTab = energyTab;
    this.energyTabTop = energyTabTop;
    this.shopRecyclerView = shopRecyclerView;
    this.toolsTab = toolsTab;
    this.toolsTabTop = toolsTabTop;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate here; there is no one-argument form, so callers always choose the parent and
   * attach flag.
   */
  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind. Attaching is
    // done separately below, and only when parent is non-null.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw, and id keeps that lookup's id for the message.
    missingId: {
      id = R.id.energyTab;
      StrokedTextView energyTab = ViewBindings.findChildViewById(rootView, id);
      if (energyTab == null) {
        break missingId;
      }

      id = R.id.energyTabTop;
      StrokedTextView energyTabTop = ViewBindings.findChildViewById(rootView, id);
      if (energyTabTop == null) {
        break missingId;
      }

      id = R.id.shopRecyclerView;
      RecyclerView shopRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shopRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolsTab;
      StrokedTextView toolsTab = ViewBindings.findChildViewById(rootView, id);
      if (toolsTab == null) {
        break missingId;
      }

      id = R.id.toolsTabTop;
      StrokedTextView toolsTabTop = ViewBindings.findChildViewById(rootView, id);
      if (toolsTabTop == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a LinearLayout.
      return new ShopFragmentBinding((LinearLayout) rootView, energyTab, energyTabTop,
          shopRecyclerView, toolsTab, toolsTabTop);
    }
    // Example: with energyTab present but energyTabTop absent, id is R.id.energyTabTop when the
    // block is left, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
