/*
 * Confirmation dialog for logging out: the close and No buttons only dismiss it, while Yes resets
 * AchievementManager.lastSyncTime to 0 and calls the LogoutListener from the constructor before
 * dismissing.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import app.core.AchievementManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

public class LogoutDialog extends AppCompatDialog {

    private final LogoutListener listener;

    public LogoutDialog(Context context, LogoutListener listener) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_logout);
        ButterKnife.bind(this);
        // A transparent window background plus FLAG_DIM_BEHIND with dimAmount 0.8 darkens whatever
        // lies behind the dialog by 80 percent instead of drawing a window frame.
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.listener = listener;
    }

    @OnClick(R.id.closeButton)
    void onExitClick() {
        dismiss();
    }

    @OnClick(R.id.noButton)
    void onNoClick() {
        dismiss();
    }

    @OnClick(R.id.yesButton)
    void onYesClick() {
        // With a null listener the sync time is left untouched and the dialog only closes.
        if (listener != null) {
            AchievementManager.lastSyncTime = 0L;
            listener.onLogout();
        }
        dismiss();
    }

    public interface LogoutListener {
        void onLogout();
    }
}
