/*
 * Shows an informational dialog over a dimmed backdrop with a single OK button that dismisses it.
 * All content comes from the layout, and no state or callback is kept.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

public class DialogNoAds extends AppCompatDialog {

    public DialogNoAds(Context context) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_no_ads);
        // Binds only the OK click, since there are no view fields.
        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @OnClick(R.id.noAdsOkBtn)
    void onOkClick() {
        dismiss();
    }
}
