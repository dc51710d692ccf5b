/*
 * Asks the user to confirm resetting a story: No closes the dialog, while Yes calls the listener
 * and then closes it.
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

public class DialogConfirmResetStory extends AppCompatDialog {

    /**
     * May be null; then Yes does nothing and the dialog stays open.
     */
    private final ResetListener resetListener;

    public DialogConfirmResetStory(Context context, ResetListener resetListener) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_confirm_reset_story);

        ButterKnife.bind(this);

        // Sets a dim amount of 0.8 on the content behind while the window itself stays
        // transparent.
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Assigned after binding; clicks only arrive once the constructor has returned and the
        // dialog is shown, so the listener is set in time.
        this.resetListener = resetListener;
    }

    @OnClick(R.id.noBtn)
    void onNoClick() {
        dismiss();
    }

    @OnClick(R.id.yesBtn)
    void onResetClick() {
        if (resetListener != null) {
            resetListener.onConfirm();
            dismiss();
        }
    }

    public interface ResetListener {
        void onConfirm();
    }
}
