package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

/**
 * Fills FragmentChapters' view fields from source and routes the continue button's clicks to
 * target.onContinueClick().
 */
public class FragmentChapters_ViewBinding implements Unbinder {
    private FragmentChapters target;

    private View continueButtonView;

    public FragmentChapters_ViewBinding(final FragmentChapters target, View source) {
        this.target = target;

        target.viewPager = d_2.e(source, R.id.chapterViewPager, "field 'viewPager'", ViewPager2.class);
        target.storyTitle = d_2.e(source, R.id.storyTitle, "field 'storyTitle'", TextView.class);
        target.chapterPart = d_2.e(source, R.id.chapterNumber, "field 'chapterPart'", TextView.class);
        target.chapterTitle = d_2.e(source, R.id.chapterTitle, "field 'chapterTitle'", TextView.class);
        target.arrowLeft = d_2.d(source, R.id.arrowLeft, "field 'arrowLeft'");
        target.arrowRight = d_2.d(source, R.id.arrowRight, "field 'arrowRight'");
        // This one view serves as both the continueBtn field and the click source, so it is
        // assigned first and kept here.
        continueButtonView = d_2.d(source, R.id.continueBtn, "field 'continueBtn' and method 'onContinueClick'");
        // Built from continueButtonView, so it must follow it.
        target.continueBtn = d_2.b(continueButtonView, R.id.continueBtn, "field 'continueBtn'", ViewGroup.class);
        continueButtonView.setOnClickListener(new b_2() {
            @Override
            public void b(View view) {
                target.onContinueClick();
            }
        });
        target.continueText = d_2.e(source, R.id.continueText, "field 'continueText'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentChapters target = this.target;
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
