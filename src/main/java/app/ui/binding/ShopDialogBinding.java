/*
 * Binds the shop dialog layout: two pairs of energy and tools tabs, a RecyclerView for the items,
 * and a nested toolbar binding. inflate always inflates without attaching and then passes the root
 * to bind. bind checks each required child in a fixed order and throws naming the first one
 * missing. For the toolbar it first finds the included view and then hands it to
 * TopToolbarBinding.bind, so this binding holds another binding rather than a raw view.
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

public final class ShopDialogBinding {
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

  /**
   * Holds a TopToolbarBinding instead of a View, so toolbar children are reached through this
   * field.
   */
  @NonNull
  public final TopToolbarBinding topToolbar;

  private ShopDialogBinding(@NonNull LinearLayout rootView, @NonNull StrokedTextView energyTab,
      @NonNull StrokedTextView energyTabTop, @NonNull RecyclerView shopRecyclerView,
      @NonNull StrokedTextView toolsTab, @NonNull StrokedTextView toolsTabTop,
      @NonNull TopToolbarBinding topToolbar) {
    this.rootView = rootView;
    this.energyTab = energyTab;
    this.energyTabTop = energyTabTop;
    this.shopRecyclerView = shopRecyclerView;
    this.toolsTab = toolsTab;
    this.toolsTabTop = toolsTabTop;
    this.topToolbar = topToolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here because attaching would make LayoutInflater return the parent instead of
    // the inflated root.
    View root = inflater.inflate(R.layout.dialog_shop, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDialogBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.topToolbar;
      // Looked up as a plain View because only its id is checked here; its typed children are
      // bound by TopToolbarBinding.
      View topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view exists. Anything TopToolbarBinding.bind throws propagates
      // past this block, so it is not reported through the missing-id message below.
      TopToolbarBinding binding_topToolbar = TopToolbarBinding.bind(topToolbar);

      // The cast fails if the layout root is not a LinearLayout.
      return new ShopDialogBinding((LinearLayout) rootView, energyTab, energyTabTop,
          shopRecyclerView, toolsTab, toolsTabTop, binding_topToolbar);
    }
    // Reached only through a break. id names the first child in check order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
