/*
 * Shows a dimmed confirmation dialog in the ScaleInOutDialog style whose OK button only dismisses
 * it; no fields are bound, so ButterKnife is used here only to attach the click handler.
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

public class DialogPurchaseSuccess extends AppCompatDialog {
    public DialogPurchaseSuccess(Context context) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_purchase_success);
        // Must follow setContentView so shopOkBtn exists when its click listener is installed.
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @OnClick(R.id.shopOkBtn)
    void onOkClick() {
        dismiss();
    }
}
