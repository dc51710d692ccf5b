/*
 * Attaches a debounced click listener to the OK button that calls onOkClick. The button is kept so
 * that unbind can remove the listener. No view fields are assigned. unbind nulls target before its
 * cleanup, so calling it twice throws IllegalStateException.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogNoAds_ViewBinding implements Unbinder {
    private DialogNoAds target;

    private View viewNoAdsOkBtn;

    public DialogNoAds_ViewBinding(final DialogNoAds target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.noAdsOkBtn, "method 'onOkClick'");
        viewNoAdsOkBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogNoAds target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewNoAdsOkBtn.setOnClickListener(null);
        viewNoAdsOkBtn = null;
    }
}
