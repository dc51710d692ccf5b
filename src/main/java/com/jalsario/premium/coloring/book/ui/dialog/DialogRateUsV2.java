/*
 * Shows a dismissible, dimmed dialog with rate and close buttons, and fades the close button in
 * after 2 s. Each button notifies the optional RateUsListener through onRate or onClose and then
 * dismisses; the listener is dropped on detach.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

import com.github.florent37.viewanimator.ViewAnimator;

public class DialogRateUsV2 extends AppCompatDialog {
    @BindView(R.id.closeBtn)
    View closeBtn;

    /**
     * May be null; every use is null-checked, and onDetachedFromWindow sets it to null.
     */
    private RateUsListener listener;

    public DialogRateUsV2(Context context, RateUsListener listener) {
        super(context, R.style.AppTheme);
        this.listener = listener;
        setContentView(R.layout.dialog_rate_us_v2);
        setCancelable(true);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // closeBtn is faded from alpha 0 to 1 starting 2000 ms after construction.
        closeBtn.postDelayed(this::showCloseButton, 2000);
    }

    @OnClick(R.id.rateBtn)
    void onRateClick() {
        if (listener != null) {
            listener.onRate();
        }

        // Dismisses whether or not a listener was set.
        dismiss();
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }

        dismiss();
    }

    private void showCloseButton() {
        ViewAnimator.animate(closeBtn)
                .duration(300)
                .alpha(0f, 1f)
                .start();
    }

    @Override
    public void onDetachedFromWindow() {
        // With the listener cleared, a click handled after detach notifies nobody but still
        // dismisses.
        listener = null;
        super.onDetachedFromWindow();
    }

    public interface RateUsListener {
        void onClose();

        void onRate();
    }
}
