/*
 * Binds the chapter screen's views into a FragmentChapters instance and sends taps on the continue
 * button to its onContinueClick method. The constructor finds each view under the given root and
 * assigns it to the fragment's fields. unbind later clears those fields and the click listener,
 * and it can run only once per binding.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentChapters_ViewBinding implements Unbinder {
    private FragmentChapters target;

    /**
     * Held here so unbind can remove the click listener it sets, after the fragment's own
     * continueBtn field has been cleared.
     */
    private View continueButtonView;

    public FragmentChapters_ViewBinding(final FragmentChapters target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.chapterViewPager, "field 'viewPager'", ViewPager2.class);
        target.storyTitle = Utils.findRequiredViewAsType(source, R.id.storyTitle, "field 'storyTitle'", TextView.class);
        target.chapterPart = Utils.findRequiredViewAsType(source, R.id.chapterNumber, "field 'chapterPart'", TextView.class);
        target.chapterTitle = Utils.findRequiredViewAsType(source, R.id.chapterTitle, "field 'chapterTitle'", TextView.class);
        target.arrowLeft = Utils.findRequiredView(source, R.id.arrowLeft, "field 'arrowLeft'");
        target.arrowRight = Utils.findRequiredView(source, R.id.arrowRight, "field 'arrowRight'");
        // A required lookup throws an exception naming the field when the id is missing from the
        // layout. The same view is then cast to ViewGroup for the field and given a listener that
        // filters rapid repeat clicks.
        continueButtonView = Utils.findRequiredView(source, R.id.continueBtn, "field 'continueBtn' and method 'onContinueClick'");
        target.continueBtn = Utils.castView(continueButtonView, R.id.continueBtn, "field 'continueBtn'", ViewGroup.class);
        continueButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onContinueClick();
            }
        });
        target.continueText = Utils.findRequiredViewAsType(source, R.id.continueText, "field 'continueText'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentChapters target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.storyTitle = null;
        target.chapterPart = null;
        target.chapterTitle = null;
        target.arrowLeft = null;
        target.arrowRight = null;
        target.continueBtn = null;
        target.continueText = null;

        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
