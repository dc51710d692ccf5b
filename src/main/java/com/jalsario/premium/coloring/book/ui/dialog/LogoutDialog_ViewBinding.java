/*
 * Attaches debounced click listeners to the close, no and yes views of the dialog's layout,
 * calling onExitClick, onNoClick and onYesClick. None of these views is stored on the dialog.
 * unbind may run once: it drops the dialog reference and removes the three listeners, and a second
 * call throws IllegalStateException.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LogoutDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private LogoutDialog target;

    /**
     * The three clickable views are held only so unbind can clear their listeners.
     */
    private View viewCloseButton;
    private View viewNoButton;
    private View viewYesButton;

    public LogoutDialog_ViewBinding(LogoutDialog target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws when the layout lacks the id, and the description string
        // names the handler in that error.
        view = Utils.findRequiredView(source, R.id.closeButton, "method 'onExitClick'");
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.noButton, "method 'onNoClick'");
        viewNoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.yesButton, "method 'onYesClick'");
        viewYesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onYesClick();
            }
        });
    }

    @Override
    public void unbind() {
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
