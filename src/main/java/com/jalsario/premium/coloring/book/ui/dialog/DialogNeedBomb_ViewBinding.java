/*
 * Connects DialogNeedBomb to its views. It binds the price text into the dialog's field and gives
 * each of the gem, video and close buttons a debounced click listener. These listeners forward to
 * onBuyClick, onWatchVideoClick and onCloseCLick. The three button views are held so that unbind
 * can remove their listeners. unbind clears target first, so a second call throws
 * IllegalStateException, and it also nulls the dialog's bound field.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogNeedBomb_ViewBinding implements Unbinder {
    private DialogNeedBomb target;

    private View viewBombForGemsBtn;

    private View viewBombForVideoBtn;

    private View viewCloseBtn;

    public DialogNeedBomb_ViewBinding(final DialogNeedBomb target, View source) {
        this.target = target;

        View view;
        target.gemsPrice = Utils.findRequiredViewAsType(source, R.id.gemsPrice, "field 'gemsPrice'", TextView.class);
        // The description string appears only in the exception message that is thrown when no view
        // has this id.
        view = Utils.findRequiredView(source, R.id.bombForGemsBtn, "method 'onBuyClick'");
        viewBombForGemsBtn = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled on the main thread, so a fast double tap on buy calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bombForVideoBtn, "method 'onWatchVideoClick'");
        viewBombForVideoBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWatchVideoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseCLick'");
        viewCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseCLick();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy is needed because this.target is nulled before the dialog's field is
        // cleared.
        DialogNeedBomb target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gemsPrice = null;

        // Each button's listener is removed before its reference is dropped, so the views no
        // longer point back to the dialog.
        viewBombForGemsBtn.setOnClickListener(null);
        viewBombForGemsBtn = null;
        viewBombForVideoBtn.setOnClickListener(null);
        viewBombForVideoBtn = null;
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
    }
}
