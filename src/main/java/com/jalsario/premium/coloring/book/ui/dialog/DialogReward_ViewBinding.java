/*
 * Attaches a DialogReward's fields to the views of a given hierarchy and detaches them again. The
 * constructor looks up each required view by id, assigns it to the matching field, and puts a
 * debouncing click listener on the root that forwards to onDialogClick. unbind may run only once
 * after construction: it nulls every bound field and removes that listener, and a second call
 * throws.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogReward_ViewBinding implements Unbinder {
    private DialogReward target;

    /**
     * Kept only so unbind can remove the click listener it set, because target.rewardRoot is
     * nulled first.
     */
    private View rewardRootView;

    public DialogReward_ViewBinding(final DialogReward target, View source) {
        this.target = target;

        // The description string is the text Butter Knife puts in its error when the id is absent
        // from the source hierarchy.
        View view = Utils.findRequiredView(source, R.id.rewardRoot, "field 'rewardRoot' and method 'onDialogClick'");
        target.rewardRoot = Utils.castView(view, R.id.rewardRoot, "field 'rewardRoot'", ViewGroup.class);
        rewardRootView = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks, so a double tap calls
        // onDialogClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogClick();
            }
        });
        target.sparclesIcon = Utils.findRequiredView(source, R.id.rewardSparcle, "field 'sparclesIcon'");
        target.giftIcon = Utils.findRequiredView(source, R.id.rewardGift, "field 'giftIcon'");
        target.continueBtn = Utils.findRequiredViewAsType(source, R.id.rewardTap, "field 'continueBtn'", TextView.class);
        target.giftRoot = Utils.findRequiredViewAsType(source, R.id.giftRoot, "field 'giftRoot'", ViewGroup.class);
        target.bucketCountText = Utils.findRequiredViewAsType(source, R.id.bucketCount, "field 'bucketCountText'", TextView.class);
        target.hintCountText = Utils.findRequiredViewAsType(source, R.id.hintCount, "field 'hintCountText'", TextView.class);
        target.gemsCountText = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCountText'", TextView.class);
        // The list order is bucket, hint, gems. Each lookup is a required one, so the null filter
        // leaves all three entries.
        target.giftViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rewardBucket, "field 'giftViews'", ViewGroup.class), Utils.findRequiredViewAsType(source,
                R.id.rewardHint, "field 'giftViews'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.rewardGems, "field 'giftViews'", ViewGroup.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and then cleared, so a repeated unbind finds null and
        // throws instead of clearing twice.
        DialogReward target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rewardRoot = null;
        target.sparclesIcon = null;
        target.giftIcon = null;
        target.continueBtn = null;
        target.giftRoot = null;
        target.bucketCountText = null;
        target.hintCountText = null;
        target.gemsCountText = null;
        target.giftViews = null;

        // Without this the root view would keep its listener, which holds target, alive after
        // unbind.
        rewardRootView.setOnClickListener(null);
        rewardRootView = null;
    }
}
