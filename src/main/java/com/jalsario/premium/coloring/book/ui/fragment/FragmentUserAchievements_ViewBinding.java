/*
 * Binds the achievements RecyclerView into FragmentUserAchievements on construction and nulls it
 * on unbind. Construction throws if no view with the achievementsRecyclerView id is present.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

public class FragmentUserAchievements_ViewBinding implements Unbinder {
    private FragmentUserAchievements target;

    public FragmentUserAchievements_ViewBinding(FragmentUserAchievements target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.achievementsRecyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // target is nulled on the first call, so calling unbind twice throws.
        FragmentUserAchievements target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
