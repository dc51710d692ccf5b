/*
 * Binds DialogPremiumReward's views. The root is both a field and the only click target, so it is
 * found once, cast to ViewGroup and given a debounced listener that calls onDialogClick. The
 * icons, texts and gift root are looked up into their fields. The three gift containers are
 * collected into the giftViews list in bucket, hint, gems order. unbind clears target first, so a
 * second call throws IllegalStateException. It then nulls every field and removes the root's
 * listener.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogPremiumReward_ViewBinding implements Unbinder {
    private DialogPremiumReward target;

    private View viewRewardRoot;

    public DialogPremiumReward_ViewBinding(final DialogPremiumReward target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rewardRoot, "field 'rewardRoot' and method 'onDialogClick'");
        target.rewardRoot = Utils.castView(view, R.id.rewardRoot, "field 'rewardRoot'", ViewGroup.class);
        viewRewardRoot = view;
        // Debouncing drops a tap that lands before the previous one has been handled, adding to
        // the collected and dismissible checks in the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDialogClick();
            }
        });
        // These fields are typed as View, so plain findRequiredView is enough and no cast is
        // needed.
        target.sparclesIcon = Utils.findRequiredView(source, R.id.rewardSparcle, "field 'sparclesIcon'");
        target.giftIcon = Utils.findRequiredView(source, R.id.rewardGift, "field 'giftIcon'");
        target.continueBtn = Utils.findRequiredViewAsType(source, R.id.rewardTap, "field 'continueBtn'", TextView.class);
        target.giftRoot = Utils.findRequiredViewAsType(source, R.id.giftRoot, "field 'giftRoot'", ViewGroup.class);
        target.bucketCountText = Utils.findRequiredViewAsType(source, R.id.bucketCount, "field 'bucketCountText'", TextView.class);
        target.hintCountText = Utils.findRequiredViewAsType(source, R.id.hintCount, "field 'hintCountText'", TextView.class);
        target.gemsCountText = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCountText'", TextView.class);
        // listFilteringNull drops null entries. Each element here comes from
        // findRequiredViewAsType, which throws instead of returning null, so the list holds three
        // views in the order the dialog's counts array expects.
        target.giftViews = Utils.listFilteringNull(new ViewGroup[]{
            Utils.findRequiredViewAsType(source, R.id.rewardBucket, "field 'giftViews'", ViewGroup.class),
            Utils.findRequiredViewAsType(source, R.id.rewardHint, "field 'giftViews'", ViewGroup.class),
            Utils.findRequiredViewAsType(source, R.id.rewardGems, "field 'giftViews'", ViewGroup.class)
        });
    }

    @Override
    public void unbind() {
        DialogPremiumReward target = this.target;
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

        // The listener is removed before the reference is dropped, so the root no longer holds the
        // dialog.
        viewRewardRoot.setOnClickListener(null);
        viewRewardRoot = null;
    }
}
