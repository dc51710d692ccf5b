/*
 * Looks up the title and icon views of a LanguageItemViewHolder in its item view and assigns them
 * to its fields. The lookup fails if either id is missing or has the wrong type. unbind nulls both
 * fields.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class LanguageItemViewHolder_ViewBinding implements Unbinder {
  private LanguageItemViewHolder target;

  public LanguageItemViewHolder_ViewBinding(LanguageItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.langTitle, "field 'title'", TextView.class);
    target.langIcon = Utils.findRequiredViewAsType(source, R.id.langIcon, "field 'langIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageItemViewHolder target = this.target;
    // Unbinding is one-shot; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.langIcon = null;
  }
}
