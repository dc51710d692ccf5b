/*
 * Binds ViewImageDialog to its layout. The constructor stores six views in the dialog's fields,
 * checking the typed ones against their classes, and attaches debounced click listeners to nine
 * views, each calling one handler on the dialog; the messenger and WhatsApp views are both stored
 * and clickable. The image id comes from the imported R class and every other id from
 * com.coloring.book.stories.R. unbind may run once; it nulls the six fields and removes all nine
 * listeners.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.applovin.sdk.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ViewImageDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are gone and another unbind throws.
     */
    private ViewImageDialog target;

    /**
     * References to the nine clickable views, kept only so unbind can remove their listeners.
     */
    private View viewMessengerButton;
    private View viewWhatsappButton;
    private View viewBackButton;
    private View viewFacebookButton;
    private View viewInstagramButton;
    private View viewShareButton;
    private View viewDownloadButton;
    private View viewSocialLeft;
    private View viewSocialRight;

    public ViewImageDialog_ViewBinding(ViewImageDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or is not an ImageView.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        // Messenger and WhatsApp are stored here before the dialog constructor hides them, because
        // ButterKnife.bind in that constructor runs this code first.
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.messengerButton, "field 'messengerBtn' and method 'onMessengerClick'");
        target.messengerBtn = view;
        viewMessengerButton = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread
        // re-enables clicks, so one quick double tap does not launch a share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMessengerClick();
            }
        });
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.whatsappButton, "field 'whatsappBtn' and method 'onWhatsAppClick'");
        target.whatsappBtn = view;
        viewWhatsappButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWhatsAppClick();
            }
        });
        target.socialScrollView = Utils.findRequiredViewAsType(source, com.coloring.book.stories.R.id.socialScrollView, "field 'socialScrollView'", HorizontalScrollView.class);
        target.root = Utils.findRequiredViewAsType(source, com.coloring.book.stories.R.id.dialogRoot, "field 'root'", ViewGroup.class);
        target.socialBtnsRoot = Utils.findRequiredViewAsType(source, com.coloring.book.stories.R.id.linearLayout2, "field 'socialBtnsRoot'", ViewGroup.class);
        // The remaining seven views get no field on the dialog; only their listeners are set, and
        // the references are kept for unbind.
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.backButton, "method 'onImageClick'");
        viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClick();
            }
        });
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.facebookButton, "method 'onFacebookButton'");
        viewFacebookButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFacebookButton();
            }
        });
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.instagramButton, "method 'onInstagramButton'");
        viewInstagramButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInstagramButton();
            }
        });
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.shareButton, "method 'onShareButton'");
        viewShareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareButton();
            }
        });
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.downloadButton, "method 'onDownloadButton'");
        viewDownloadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadButton();
            }
        });
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.socialLeft, "method 'onSocialLeftClick'");
        viewSocialLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSocialLeftClick();
            }
        });
        view = Utils.findRequiredView(source, com.coloring.book.stories.R.id.socialRight, "method 'onSocialRightClick'");
        viewSocialRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSocialRightClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled first, so a repeated call throws
        // before touching anything.
        ViewImageDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog must not use these fields after unbind; for example, onPostExecute in
        // saveBitmap reads socialBtnsRoot.
        target.image = null;
        target.messengerBtn = null;
        target.whatsappBtn = null;
        target.socialScrollView = null;
        target.root = null;
        target.socialBtnsRoot = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the dialog.
        viewMessengerButton.setOnClickListener(null);
        viewMessengerButton = null;
        viewWhatsappButton.setOnClickListener(null);
        viewWhatsappButton = null;
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;
        viewFacebookButton.setOnClickListener(null);
        viewFacebookButton = null;
        viewInstagramButton.setOnClickListener(null);
        viewInstagramButton = null;
        viewShareButton.setOnClickListener(null);
        viewShareButton = null;
        viewDownloadButton.setOnClickListener(null);
        viewDownloadButton = null;
        viewSocialLeft.setOnClickListener(null);
        viewSocialLeft = null;
        viewSocialRight.setOnClickListener(null);
        viewSocialRight = null;
    }
}
