package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.d_2;

public class ProofItemViewHolder_ViewBinding implements Unbinder {
  private ProofItemViewHolder target;

  public ProofItemViewHolder_ViewBinding(ProofItemViewHolder target, View source) {
    this.target = target;

    target.proofRootView = d_2.e(source, R.id.proofRootView, "field 'proofRootView'", ViewGroup.class);
    target.name = d_2.e(source, R.id.name, "field 'name'", TextView.class);
    target.avatar = d_2.e(source, R.id.avatar, "field 'avatar'", ImageView.class);
  }

  /**
   * Nulls all three views. A second call throws, because target is already null.
   */
  @Override
  public void unbind() {
    ProofItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proofRootView = null;
    target.name = null;
    target.avatar = null;
  }
}
