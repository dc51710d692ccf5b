package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import k1.b_2;
import k1.d_2;

public class DialogPremiumReward_ViewBinding implements Unbinder {
    private DialogPremiumReward target;

    private View viewRewardRoot;

    /**
     * rewardRoot is both a field and the single tap target for the whole dialog.
     */
    public DialogPremiumReward_ViewBinding(final DialogPremiumReward target, View source) {
        this.target = target;

        View view;
        view = d_2.d(source, R.id.rewardRoot, "field 'rewardRoot' and method 'onDialogClick'");
        target.rewardRoot = d_2.b(view, R.id.rewardRoot, "field 'rewardRoot'", ViewGroup.class);
        viewRewardRoot = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onDialogClick();
            }
        });
        // The icons are bound as plain View, which is all the dialog needs for them.
        target.sparclesIcon = d_2.d(source, R.id.rewardSparcle, "field 'sparclesIcon'");
        target.giftIcon = d_2.d(source, R.id.rewardGift, "field 'giftIcon'");
        target.continueBtn = d_2.e(source, R.id.rewardTap, "field 'continueBtn'", TextView.class);
        target.giftRoot = d_2.e(source, R.id.giftRoot, "field 'giftRoot'", ViewGroup.class);
        target.bucketCountText = d_2.e(source, R.id.bucketCount, "field 'bucketCountText'", TextView.class);
        target.hintCountText = d_2.e(source, R.id.hintCount, "field 'hintCountText'", TextView.class);
        target.gemsCountText = d_2.e(source, R.id.gemsCount, "field 'gemsCountText'", TextView.class);
        // The order here (bucket, hint, gems) must match the counts array in the dialog
        // constructor, or the wrong tile is hidden for a zero count.
        target.giftViews = d_2.g(new ViewGroup[]{
            d_2.e(source, R.id.rewardBucket, "field 'giftViews'", ViewGroup.class),
            d_2.e(source, R.id.rewardHint, "field 'giftViews'", ViewGroup.class),
            d_2.e(source, R.id.rewardGems, "field 'giftViews'", ViewGroup.class)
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

        viewRewardRoot.setOnClickListener(null);
        viewRewardRoot = null;
    }
}
