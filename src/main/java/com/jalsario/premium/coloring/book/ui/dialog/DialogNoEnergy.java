/*
 * Offers watching an ad, buying, or closing, and reports each choice through a NoEnergyCallback.
 * Ad watching has a cooldown. The constructor adds 240 seconds to the stored last-ad time and
 * compares the result with the clock. It then either enables the ad button, or greys it out and
 * starts a once-per-second countdown on a Handler. The countdown sets the same watchAdAvailable
 * flag that the click handler reads, and onDetachedFromWindow stops it. Each action calls back at
 * most once, because the listener is nulled after use.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;

import app.core.Analytics;
import app.core.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DialogNoEnergy extends AppCompatDialog {

    @BindView(R.id.noAdsText)
    TextView noAdsText;
    @BindView(R.id.noAdsText2)
    TextView noAdsText2;
    @BindView(R.id.watchAdBtn)
    ImageView watchAdBtn;
    @BindView(R.id.watchAdBtnText)
    TextView watchAdBtnText;
    @BindView(R.id.watchAdIcon)
    ImageView watchAdIcon;
    @BindView(R.id.watchAdsGroup)
    Group watchAdsGroup;
    /**
     * Set to null after the first callback, so a second tap cannot fire another one.
     */
    private NoEnergyCallback listener;
    private Handler countdownHandler;
    private Runnable countdownRunnable;
    /**
     * False while the cooldown runs. It becomes true in the constructor or when the countdown
     * reaches zero.
     */
    private boolean watchAdAvailable;

    public DialogNoEnergy(Context context, boolean nextSlide, NoEnergyCallback listener) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_no_energy);
        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.listener = listener;
        watchAdsGroup.setVisibility(View.VISIBLE);
        noAdsText.setText(nextSlide ? R.string.no_energy_next_slide_text : R.string.no_energy_text);
        if (nextSlide) {
            noAdsText2.setText(R.string.no_energy_next_slide_text_2);
        }

        // The cooldown is 240,000 ms. For example, with the last ad at T and now at T+60,000,
        // endTime is T+240,000, which is later than now, so the button stays disabled for about
        // three more minutes.
        long endTime = AppPreferences.getLastAdWatched() + 240 * 1000;
        if (endTime > System.currentTimeMillis()) {
            watchAdBtn.setBackgroundResource(R.drawable.grey_btn_s_selector);
            // Left blank until the countdown's first run, which is posted immediately, writes the
            // remaining time.
            watchAdBtnText.setText("");
            watchAdIcon.setEnabled(false);
            watchAdAvailable = false;
            startCountdown(endTime);
        } else {
            watchAdBtn.setBackgroundResource(R.drawable.shop_buy_ads_btn);
            watchAdBtnText.setText(R.string.watch_nad);
            watchAdIcon.setEnabled(true);
            watchAdAvailable = true;
        }
    }

    private void startCountdown(long endTime) {
        // The remaining milliseconds are formatted as a date since the epoch. UTC keeps the local
        // offset out, so 185,000 ms shows as 03:05.
        SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        countdownHandler = new Handler();
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                long diff = endTime - System.currentTimeMillis();
                // Reposts itself every second while time remains. Once diff reaches zero or below,
                // it restores the enabled look and stops posting.
                if (diff > 0) {
                    watchAdBtnText.setText(df.format(new Date(diff)));
                    countdownHandler.postDelayed(this, 1000);
                } else {
                    watchAdBtn.setBackgroundResource(R.drawable.shop_buy_ads_btn);
                    watchAdBtnText.setText(R.string.watch_nad);
                    watchAdIcon.setEnabled(true);
                    watchAdAvailable = true;
                }
            }
        };
        countdownHandler.post(countdownRunnable);
    }

    /**
     * The handler is null when no countdown was started, for example when the ad was already
     * available at construction.
     */
    private void stopCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
            countdownHandler = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes pending posts so the runnable stops updating views once the dialog leaves the
        // window.
        stopCountdown();
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.watchAdBtn)
    void onWatchBtnClick() {
        // During the cooldown only a toast appears. The listener is kept, so another action is
        // still possible.
        if (!watchAdAvailable) {
            Toast.makeText(App.getInstance(), R.string.watch_ads_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onWatchAd();
            listener = null;
            dismiss();
            Analytics.logEvent(Analytics.AnalyticsEvent.WatchAdsForEnergyClick);
        }
    }

    @OnClick(R.id.buyBtn)
    void onBuyBtnClick() {
        if (listener != null) {
            listener.onBuy();
            listener = null;
            dismiss();
        }
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        // With a listener present, close only notifies the caller and does not dismiss. A second
        // tap then finds the listener null and dismisses.
        if (listener != null) {
            listener.onClose();
            listener = null;
        } else {
            dismiss();
        }
    }

    /**
     * After onClose the dialog stays open unless the caller dismisses it, whereas onWatchAd and
     * onBuy are followed by a dismiss.
     */
    public interface NoEnergyCallback {
        void onWatchAd();

        void onBuy();

        void onClose();
    }
}
