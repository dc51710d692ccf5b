package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

public class DialogNoAds_ViewBinding implements Unbinder {
    private DialogNoAds target;

    private View viewNoAdsOkBtn;

    /**
     * Wires only the OK button. The dialog has no bound fields.
     */
    public DialogNoAds_ViewBinding(final DialogNoAds target, View source) {
        this.target = target;

        View view;
        view = d_2.d(source, R.id.noAdsOkBtn, "method 'onOkClick'");
        viewNoAdsOkBtn = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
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
