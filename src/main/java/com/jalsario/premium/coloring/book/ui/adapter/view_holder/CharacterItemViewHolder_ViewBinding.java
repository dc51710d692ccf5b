/*
 * Looks up the root, name and avatar views of a CharacterItemViewHolder in its item view and
 * assigns them to its fields. The lookup fails if any id is missing or has the wrong type. unbind
 * clears the same three fields.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class CharacterItemViewHolder_ViewBinding implements Unbinder {
  private CharacterItemViewHolder target;

  public CharacterItemViewHolder_ViewBinding(CharacterItemViewHolder target, View source) {
    this.target = target;

    // characterRootView is public on the holder, so code outside the holder can reach it once this
    // assignment has run.
    target.characterRootView = Utils.findRequiredViewAsType(source, R.id.characterRootView, "field 'characterRootView'", ViewGroup.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    CharacterItemViewHolder target = this.target;
    // Unbind runs once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.characterRootView = null;
    target.name = null;
    target.avatar = null;
  }
}
