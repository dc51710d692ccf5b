package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

/**
 * Routes the close, no and yes buttons to LogoutDialog's click handlers. No fields of the dialog
 * are assigned.
 */
public class LogoutDialog_ViewBinding implements Unbinder {
    private LogoutDialog target;

    private View viewCloseButton;
    private View viewNoButton;
    private View viewYesButton;

    /**
     * The views are stored here only so that unbind() can remove their listeners.
     */
    public LogoutDialog_ViewBinding(LogoutDialog target, View source) {
        this.target = target;

        View view;
        view = d_2.d(source, R.id.closeButton, "method 'onExitClick'");
        viewCloseButton = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onExitClick();
            }
        });
        view = d_2.d(source, R.id.noButton, "method 'onNoClick'");
        viewNoButton = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onNoClick();
            }
        });
        view = d_2.d(source, R.id.yesButton, "method 'onYesClick'");
        viewYesButton = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onYesClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws. With no target fields to clear, target is nulled directly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
        viewNoButton.setOnClickListener(null);
        viewNoButton = null;
        viewYesButton.setOnClickListener(null);
        viewYesButton = null;
    }
}
