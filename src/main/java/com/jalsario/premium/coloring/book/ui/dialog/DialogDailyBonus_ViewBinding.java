/*
 * ButterKnife binding for DialogDailyBonus: its constructor looks up every annotated view in the
 * source view, assigns it to the dialog's fields, and attaches click listeners that call the
 * dialog's handlers. ButterKnife.bind(this) in the dialog constructor creates it after
 * setContentView, so every id must exist in that layout. A missing id or a view of the wrong type
 * throws IllegalStateException naming the field or method from the description string, so each new
 * @BindView field or @OnClick handler needs a matching line here.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

public class DialogDailyBonus_ViewBinding implements Unbinder {
    /**
     * The dialog being bound; unbind does not clear this reference.
     */
    private DialogDailyBonus target;

    /**
     * Views that carry the four click listeners.
     */
    private View closeBtn;
    private View collectBtn;
    private View collectX2Btn;
    private View closeDialogBtn;

    public DialogDailyBonus_ViewBinding(DialogDailyBonus target, View source) {
        this.target = target;

        // Each lookup fails fast with IllegalStateException if the id is absent or the view is not
        // of the requested class.
        target.root = Utils.findRequiredViewAsType(source, R.id.dailyBonusRoot, "field 'root'", ViewGroup.class);
        target.dailyBonusCloseBtnRoot = Utils.findRequiredViewAsType(source, R.id.dailyBonusCloseBtnRoot, "field 'dailyBonusCloseBtnRoot'", ViewGroup.class);
        target.btnsRoot = Utils.findRequiredViewAsType(source, R.id.dailyBonusBtnRoot, "field 'btnsRoot'", ViewGroup.class);
        target.dailyGift1 = Utils.findRequiredViewAsType(source, R.id.dailyGift1, "field 'dailyGift1'", ImageView.class);
        target.dailyGift2 = Utils.findRequiredViewAsType(source, R.id.dailyGift2, "field 'dailyGift2'", ImageView.class);
        target.dailyGift3 = Utils.findRequiredViewAsType(source, R.id.dailyGift3, "field 'dailyGift3'", ImageView.class);
        target.dailyGift4 = Utils.findRequiredViewAsType(source, R.id.dailyGift4, "field 'dailyGift4'", ImageView.class);
        target.dailyGift5 = Utils.findRequiredViewAsType(source, R.id.dailyGift5, "field 'dailyGift5'", ImageView.class);
        target.dailyGift6 = Utils.findRequiredViewAsType(source, R.id.dailyGift6, "field 'dailyGift6'", ImageView.class);
        target.dailyGift7 = Utils.findRequiredViewAsType(source, R.id.dailyGift7, "field 'dailyGift7'", ImageView.class);
        target.dailyReward1 = Utils.findRequiredViewAsType(source, R.id.dailyReward1, "field 'dailyReward1'", ViewGroup.class);
        target.dailyReward2 = Utils.findRequiredViewAsType(source, R.id.dailyReward2, "field 'dailyReward2'", ViewGroup.class);
        target.dailyReward3 = Utils.findRequiredViewAsType(source, R.id.dailyReward3, "field 'dailyReward3'", ViewGroup.class);
        target.dailyReward4 = Utils.findRequiredViewAsType(source, R.id.dailyReward4, "field 'dailyReward4'", ViewGroup.class);
        target.dailyReward5 = Utils.findRequiredViewAsType(source, R.id.dailyReward5, "field 'dailyReward5'", ViewGroup.class);
        target.dailyReward6 = Utils.findRequiredViewAsType(source, R.id.dailyReward6, "field 'dailyReward6'", ViewGroup.class);
        target.dailyReward7 = Utils.findRequiredViewAsType(source, R.id.dailyReward7, "field 'dailyReward7'", ViewGroup.class);

        // Energy labels exist for all seven slots, while hint and bucket labels exist only for the
        // slots that updateRewardTexts fills.
        target.dailyReward1Energy = Utils.findRequiredViewAsType(source, R.id.dailyReward1Energy, "field 'dailyReward1Energy'", TextView.class);
        target.dailyReward2Energy = Utils.findRequiredViewAsType(source, R.id.dailyReward2Energy, "field 'dailyReward2Energy'", TextView.class);
        target.dailyReward3Energy = Utils.findRequiredViewAsType(source, R.id.dailyReward3Energy, "field 'dailyReward3Energy'", TextView.class);
        target.dailyReward4Energy = Utils.findRequiredViewAsType(source, R.id.dailyReward4Energy, "field 'dailyReward4Energy'", TextView.class);
        target.dailyReward5Energy = Utils.findRequiredViewAsType(source, R.id.dailyReward5Energy, "field 'dailyReward5Energy'", TextView.class);
        target.dailyReward6Energy = Utils.findRequiredViewAsType(source, R.id.dailyReward6Energy, "field 'dailyReward6Energy'", TextView.class);
        target.dailyReward7Energy = Utils.findRequiredViewAsType(source, R.id.dailyReward7Energy, "field 'dailyReward7Energy'", TextView.class);

        target.dailyReward3Hints = Utils.findRequiredViewAsType(source, R.id.dailyReward3Hints, "field 'dailyReward3Hints'", TextView.class);
        target.dailyReward5Hints = Utils.findRequiredViewAsType(source, R.id.dailyReward5Hints, "field 'dailyReward5Hints'", TextView.class);
        target.dailyReward7Hints = Utils.findRequiredViewAsType(source, R.id.dailyReward7Hints, "field 'dailyReward7Hints'", TextView.class);

        target.dailyReward4Buckets = Utils.findRequiredViewAsType(source, R.id.dailyReward4Buckets, "field 'dailyReward4Buckets'", TextView.class);
        target.dailyReward6Buckets = Utils.findRequiredViewAsType(source, R.id.dailyReward6Buckets, "field 'dailyReward6Buckets'", TextView.class);
        // The field dailyReward7Bucket is bound to the id dailyReward7Buckets; the description
        // string names the field.
        target.dailyReward7Bucket = Utils.findRequiredViewAsType(source, R.id.dailyReward7Buckets, "field 'dailyReward7Bucket'", TextView.class);

        target.adLoadingRoot = Utils.findRequiredViewAsType(source, R.id.adLoadingRoot, "field 'adLoadingRoot'", ViewGroup.class);
        // findRequiredView only checks that the view exists, since the handler takes a plain View
        // or none.
        closeBtn = Utils.findRequiredView(source, R.id.dailyBonusCloseBtn, "method 'onCloseClick'");
        // DebouncingOnClickListener drops a click that follows another debounced click before its
        // re-enable post has run on the main thread, which shields the handlers from double taps.
        closeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        collectBtn = Utils.findRequiredView(source, R.id.dailyBonusCollectBtn, "method 'onCollectClick'");
        collectBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so onCollectClick can disable it.
                target.onCollectClick(v);
            }
        });
        collectX2Btn = Utils.findRequiredView(source, R.id.dailyBonusCollectX2Btn, "method 'CollectX2Click'");
        collectX2Btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // CollectX2Click receives the view so it can disable it for two seconds.
                target.CollectX2Click(v);
            }
        });
        // A second close control whose handler also dismisses the dialog.
        closeDialogBtn = Utils.findRequiredView(source, R.id.dailyBonusClose, "method 'onCloseBtnClick'");
        closeDialogBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseBtnClick();
            }
        });
    }

    /**
     * Does nothing, so fields and listeners stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
