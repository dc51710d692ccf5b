/*
 * Binds DialogNoEnergy's views and clicks. The watch-ad button is both a field and a click target,
 * so it is found once, cast to ImageView and given a debounced listener. The other five view
 * fields are looked up by type. The close and buy buttons get debounced listeners that forward to
 * onCloseClick and onBuyBtnClick. The three clickable views are kept so that unbind can remove
 * their listeners after nulling all six fields. unbind clears target first, so a second call
 * throws IllegalStateException.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogNoEnergy_ViewBinding implements Unbinder {
    private DialogNoEnergy target;

    private View viewWatchAdBtn;

    private View viewBuyBtn;

    private View viewCloseBtn;

    public DialogNoEnergy_ViewBinding(final DialogNoEnergy target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.watchAdBtn, "field 'watchAdBtn' and method 'onWatchBtnClick'");
        // castView throws IllegalStateException, naming the field, if the found view is not an
        // ImageView.
        target.watchAdBtn = Utils.castView(view, R.id.watchAdBtn, "field 'watchAdBtn'", ImageView.class);
        viewWatchAdBtn = view;
        // Debouncing drops a tap that arrives before the previous one has been handled, in
        // addition to the dialog nulling its listener after use.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWatchBtnClick();
            }
        });
        target.watchAdBtnText = Utils.findRequiredViewAsType(source, R.id.watchAdBtnText, "field 'watchAdBtnText'", TextView.class);
        target.noAdsText = Utils.findRequiredViewAsType(source, R.id.noAdsText, "field 'noAdsText'", TextView.class);
        target.watchAdIcon = Utils.findRequiredViewAsType(source, R.id.watchAdIcon, "field 'watchAdIcon'", ImageView.class);
        target.watchAdsGroup = Utils.findRequiredViewAsType(source, R.id.watchAdsGroup, "field 'watchAdsGroup'", Group.class);
        target.noAdsText2 = Utils.findRequiredViewAsType(source, R.id.noAdsText2, "field 'noAdsText2'", TextView.class);
        // Close and buy are not fields, so only their views are kept, for unbind.
        view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
        viewCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buyBtn, "method 'onBuyBtnClick'");
        viewBuyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogNoEnergy target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.watchAdBtn = null;
        target.watchAdBtnText = null;
        target.noAdsText = null;
        target.watchAdIcon = null;
        target.watchAdsGroup = null;
        target.noAdsText2 = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // dialog.
        viewWatchAdBtn.setOnClickListener(null);
        viewWatchAdBtn = null;
        viewBuyBtn.setOnClickListener(null);
        viewBuyBtn = null;
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
    }
}
