/*
 * Connects a LoginOfferDialog to its layout. The constructor finds the Facebook, Google and close
 * views, stores the first two in the dialog's fields, and attaches click listeners that call
 * loginWithFacebook, loginWithGoogle and onCloseCLick. unbind may run once; it clears the dialog's
 * two fields and removes all three listeners.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginOfferDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so null marks bindings that are already
     * cleared.
     */
    private LoginOfferDialog target;

    /**
     * Each clickable view is held here so unbind can detach its listener, including the close
     * view, which has no field on the dialog.
     */
    private View viewLoginFacebookBtn;
    private View viewLoginGoogleBtn;
    private View viewClose;

    public LoginOfferDialog_ViewBinding(LoginOfferDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.loginFacebookBtn, "field 'facebookButton' and method 'loginWithFacebook'");
        target.facebookButton = view;
        viewLoginFacebookBtn = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread
        // re-enables clicks, so a fast double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWithFacebook();
            }
        });
        view = Utils.findRequiredView(source, R.id.loginGoogleBtn, "field 'googleButton' and method 'loginWithGoogle'");
        target.googleButton = view;
        viewLoginGoogleBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWithGoogle();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseCLick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseCLick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so a second unbind throws
        // while this call still clears the dialog's fields.
        LoginOfferDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.facebookButton = null;
        target.googleButton = null;

        viewLoginFacebookBtn.setOnClickListener(null);
        viewLoginFacebookBtn = null;
        viewLoginGoogleBtn.setOnClickListener(null);
        viewLoginGoogleBtn = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
