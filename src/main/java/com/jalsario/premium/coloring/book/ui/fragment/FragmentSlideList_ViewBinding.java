/*
 * Binds seven views of the slide list layout into a FragmentSlideList and clears them again on
 * unbind. No click handlers are attached, so only field references are managed.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

public class FragmentSlideList_ViewBinding implements Unbinder {
    private FragmentSlideList target;

    /**
     * Every lookup is required, so a missing id throws naming the quoted field. footer is read
     * from the finishPlate id, which means a change to that id in the layout has to be matched
     * here.
     */
    public FragmentSlideList_ViewBinding(FragmentSlideList target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.finishPlate, "field 'footer'", ViewGroup.class);
        target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.tutorialContainer, "field 'tutorialContainer'", ViewGroup.class);
        target.tutorialText = Utils.findRequiredViewAsType(source, R.id.tutorialText, "field 'tutorialText'", TextView.class);
        target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.nextChapterText = Utils.findRequiredViewAsType(source, R.id.nextChapterText, "field 'nextChapterText'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is nulled before the fields, so a second unbind throws IllegalStateException.
        // After the first call all seven fragment fields are null.
        FragmentSlideList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.footer = null;
        target.tutorialContainer = null;
        target.tutorialText = null;
        target.tutorialHand = null;
        target.rootView = null;
        target.nextChapterText = null;
    }
}
