/*
 * Yes/no dialog over an 0.8 dim: yes calls the listener's onConfirm and then closes, and no just
 * closes. Both handlers are wired by ButterKnife.bind in the constructor, which must come after
 * setContentView so the buttons exist.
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

public class ConfirmDialog extends AppCompatDialog {

    private final ExitListener callback;

    public ConfirmDialog(Context context, ExitListener callback) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.callback = callback;
    }

    @OnClick(R.id.yesBtn)
    void onExitClick() {
        // With a null callback the yes button does nothing, not even close the dialog; otherwise
        // onConfirm runs before dismiss.
        if (callback != null) {
            callback.onConfirm();
            dismiss();
        }
    }

    @OnClick(R.id.noBtn)
    void onNoClick() {
        dismiss();
    }

    /**
     * Callback run when the user confirms.
     */
    public interface ExitListener {
        void onConfirm();
    }
}
