/*
 * Shows a seven-slot daily gift streak and lets the player collect today's reward once, either
 * plainly or doubled after a rewarded video. The constructor works out today's slot from persisted
 * preferences and draws the past, current and future slots. After a short reveal animation it
 * enables the collect buttons. A plain collect click and a rewarded-video reward event both end in
 * collectReward, which grants resources, persists the collection and swaps the buttons for a close
 * block. Ad events come through EventBus, so the dialog registers when built and unregisters when
 * detached from its window.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.DailyBonusItem;

import app.core.Analytics;
import app.core.AppPreferences;
import app.core.DailyBonusUtils;
import app.core.EnergyManager;

import ads.RewardedAdManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.RewardedVideoClosedEvent;
import events.RewardedVideoRewardEvent;
import app.holders.RewardedAdStateEvent;

import com.github.florent37.viewanimator.ViewAnimator;

public class DialogDailyBonus extends AppCompatDialog {

    @BindView(R.id.dailyBonusRoot)
    ViewGroup root;

    @BindView(R.id.dailyBonusCloseBtnRoot)
    ViewGroup dailyBonusCloseBtnRoot;

    @BindView(R.id.dailyBonusBtnRoot)
    ViewGroup btnsRoot;

    /**
     * Gift images for slots 1 to 7; updateDayViews shows the ones not yet reached and highlights
     * today's.
     */
    @BindView(R.id.dailyGift1)
    ImageView dailyGift1;
    @BindView(R.id.dailyGift2)
    ImageView dailyGift2;
    @BindView(R.id.dailyGift3)
    ImageView dailyGift3;
    @BindView(R.id.dailyGift4)
    ImageView dailyGift4;
    @BindView(R.id.dailyGift5)
    ImageView dailyGift5;
    @BindView(R.id.dailyGift6)
    ImageView dailyGift6;
    @BindView(R.id.dailyGift7)
    ImageView dailyGift7;

    /**
     * Reward panels for slots 1 to 7; a panel becomes visible once its slot has been collected.
     */
    @BindView(R.id.dailyReward1)
    ViewGroup dailyReward1;
    @BindView(R.id.dailyReward2)
    ViewGroup dailyReward2;
    @BindView(R.id.dailyReward3)
    ViewGroup dailyReward3;
    @BindView(R.id.dailyReward4)
    ViewGroup dailyReward4;
    @BindView(R.id.dailyReward5)
    ViewGroup dailyReward5;
    @BindView(R.id.dailyReward6)
    ViewGroup dailyReward6;
    @BindView(R.id.dailyReward7)
    ViewGroup dailyReward7;

    /**
     * Amount labels filled by updateRewardTexts; every slot has an energy label, and only some
     * slots also have hint or bucket labels.
     */
    @BindView(R.id.dailyReward1Energy)
    TextView dailyReward1Energy;
    @BindView(R.id.dailyReward2Energy)
    TextView dailyReward2Energy;
    @BindView(R.id.dailyReward3Energy)
    TextView dailyReward3Energy;

    @BindView(R.id.dailyReward4Energy)
    TextView dailyReward4Energy;
    @BindView(R.id.dailyReward5Energy)
    TextView dailyReward5Energy;
    @BindView(R.id.dailyReward6Energy)
    TextView dailyReward6Energy;
    @BindView(R.id.dailyReward7Energy)
    TextView dailyReward7Energy;

    @BindView(R.id.dailyReward3Hints)
    TextView dailyReward3Hints;
    @BindView(R.id.dailyReward5Hints)
    TextView dailyReward5Hints;
    @BindView(R.id.dailyReward7Hints)
    TextView dailyReward7Hints;

    @BindView(R.id.dailyReward4Buckets)
    TextView dailyReward4Buckets;
    @BindView(R.id.dailyReward6Buckets)
    TextView dailyReward6Buckets;
    @BindView(R.id.dailyReward7Buckets)
    TextView dailyReward7Bucket;

    /**
     * Overlay shown while the rewarded-ad manager is still initializing.
     */
    @BindView(R.id.adLoadingRoot)
    ViewGroup adLoadingRoot;

    /**
     * Host activity needed to show a video; cleared on detach so later events do not use it.
     */
    private Activity activity;

    /**
     * Streak slot for today, 0 to 6, fixed for the dialog's lifetime; after collection the views
     * are redrawn with currentDay + 1 while this field stays, which keeps the day-index arithmetic
     * in updateRewardTexts aligned.
     */
    private int currentDay;
    /**
     * Reward definition for currentDay, read by collectReward.
     */
    private final DailyBonusItem bonusItem;

    /**
     * Set while an ad request waits for initialization, so exactly one later state event retries
     * the request.
     */
    private boolean waitingForAd;

    public DialogDailyBonus(Context context) {
        super(context, R.style.ScaleInOutDialog);

        // Back presses and outside taps do not close it, so it leaves only through the close
        // handlers.
        setCancelable(false);
        setContentView(R.layout.dialog_daily_bonus);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The cast throws ClassCastException unless the dialog is built from an Activity context.
        activity = (Activity) context;

        // The streak only continues if the previous day's gift was collected
        currentDay = 0;
        // Example: today's index is 100, the gift at 99 was collected, and 3 gifts are counted,
        // which gives currentDay 3, the fourth slot; had 99 been missed, the streak restarts at
        // slot 0.
        int currentDayIndex = DailyBonusUtils.getCurrentDayIndex();
        if (AppPreferences.isDailyGiftCollected(currentDayIndex - 1)) {
            currentDay = AppPreferences.getCollectedDailyGifts();
        }
        // A completed week (count 7) starts a new streak at slot 0, and the reset is persisted.
        if (currentDay >= 7) {
            currentDay = 0;
            AppPreferences.setCollectedDailyGifts(0);
        }
        bonusItem = DailyBonusUtils.getDailyBonus(currentDay);
        updateRewardTexts(currentDayIndex);
        updateDayViews(currentDay, currentDayIndex);

        // The buttons stay disabled until the reveal animation ends, and the click handlers ignore
        // clicks while they are disabled.
        btnsRoot.setEnabled(false);

        View giftView = null;
        View rewardView = null;
        // Slots 0 to 6 each pick their own gift and reward views; any other value leaves both null
        // and skips the animation.
        switch (currentDay) {
            case 0:
                giftView = dailyGift1;
                rewardView = dailyReward1;
                break;
            case 1:
                giftView = dailyGift2;
                rewardView = dailyReward2;
                break;
            case 2:
                giftView = dailyGift3;
                rewardView = dailyReward3;
                break;
            case 3:
                giftView = dailyGift4;
                rewardView = dailyReward4;
                break;
            case 4:
                giftView = dailyGift5;
                rewardView = dailyReward5;
                break;
            case 5:
                giftView = dailyGift6;
                rewardView = dailyReward6;
                break;
            case 6:
                giftView = dailyGift7;
                rewardView = dailyReward7;
                break;
        }
        if (giftView != null && rewardView != null) {
            final View gift = giftView;
            final View reward = rewardView;
            // One second later the gift fades out and then the reward fades in, 500 ms each, so
            // the buttons enable about two seconds after construction.
            giftView.postDelayed(() -> fadeOutGift(gift, reward), 1000);
        }
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    private void enableButtons() {
        btnsRoot.setEnabled(true);
    }

    /**
     * This fade ends by calling enableButtons, the only place in this file that enables the
     * buttons.
     */
    private void fadeInView(final View view) {
        ViewAnimator
                .animate(view)
                .duration(500)
                .alpha(0, 1)
                .onStart(() -> view.setVisibility(View.VISIBLE))
                .onStop(this::enableButtons)
                .start();
    }

    /**
     * Chains the reveal: the reward view starts fading in only when the gift fade stops.
     */
    private void fadeOutGift(final View giftView, final View rewardView) {
        ViewAnimator
                .animate(giftView)
                .duration(500)
                .alpha(1, 0)
                .onStop(() -> fadeInView(rewardView))
                .start();
    }

    /**
     * Target of the retry that onRewardedVideoStatusChanged posts.
     */
    private void requestRewardedAd() {
        showRewardVideo(activity);
    }

    private void showCloseButton() {
        dailyBonusCloseBtnRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the collect buttons from the layout, then fades the close block in, making it
     * visible as the fade starts.
     */
    private void showCloseBlock() {
        btnsRoot.setVisibility(View.GONE);
        ViewAnimator
                .animate(dailyBonusCloseBtnRoot)
                .duration(500)
                .alpha(0, 1)
                .onStart(this::showCloseButton)
                .start();
    }

    /**
     * Grants each positive resource of bonusItem times multiplier, which is 1 for a plain collect
     * and 2 after a video. Example: 5 energy and 2 hints with multiplier 2 adds 10 energy and 4
     * hints.
     */
    private void collectReward(int multiplier) {
        if (bonusItem.getEnergy() > 0) {
            EnergyManager.getInstance().addEnergy(bonusItem.getEnergy() * multiplier);
        }
        if (bonusItem.getHints() > 0) {
            AppPreferences.addHints(bonusItem.getHints() * multiplier);
        }
        if (bonusItem.getBuckets() > 0) {
            AppPreferences.addBuckets(bonusItem.getBuckets() * multiplier);
        }
        if (bonusItem.getBrushes() > 0) {
            AppPreferences.addBrushes(bonusItem.getBrushes() * multiplier);
        }
        int currentDayIndex = DailyBonusUtils.getCurrentDayIndex();
        // Persists the new streak length and marks today's index collected; the click and reward
        // handlers check that mark, so a second collect on the same day is refused.
        AppPreferences.setCollectedDailyGifts(currentDay + 1);
        AppPreferences.setDailyGiftCollected(currentDayIndex);
        updateRewardTexts(currentDayIndex);
        // Redraws with the next slot as current, so today's gift hides and its reward shows, while
        // the currentDay field stays unchanged for the text arithmetic.
        updateDayViews(currentDay + 1, currentDayIndex);

        // Disabled before the fade so no click lands while the buttons disappear.
        btnsRoot.setEnabled(false);
        ViewAnimator
                .animate(btnsRoot)
                .duration(500)
                .alpha(1, 0)
                .onStop(this::showCloseBlock)
                .start();
    }

    /**
     * When ensureInitialized returns true nothing is shown yet. The loading overlay stays up and
     * the request is retried when a RewardedAdStateEvent arrives.
     */
    private void showRewardVideo(Activity activity) {
        // Nothing happens without an activity, as is the case after the dialog detaches.
        if (activity == null) {
            return;
        }
        if (RewardedAdManager.getInstance().ensureInitialized()) {
            waitingForAd = true;
            showAdLoading();
        } else {
            boolean adLoaded = RewardedAdManager.getInstance().isLoaded();
            waitingForAd = false;
            // Once initialization is done, the loading overlay is hidden whether or not an ad can
            // play.
            hideAdLoading();
            if (adLoaded) {
                // The reward is granted only when a RewardedVideoRewardEvent reaches
                // onRewardedVideoReward.
                RewardedAdManager.getInstance().showRewardedAd2(
                        activity,
                        new RewardedAdStateEvent(),
                        new RewardedVideoRewardEvent(),
                        new RewardedVideoClosedEvent()
                );
            } else {
                // With no ad loaded, the player gets a toast, the failure is logged, and nothing
                // is collected.
                Toast.makeText(App.getInstance(), R.string.no_video_ads, Toast.LENGTH_SHORT).show();
                Analytics.logEvent(Analytics.AnalyticsEvent.RewardedAdsNotAvailable);
            }
        }
    }

    /**
     * Fills the amount labels of all seven slots, doubling a slot's amounts when its day was
     * collected with the video.
     */
    private void updateRewardTexts(int currentDayIndex) {
        List<DailyBonusItem> dailyBonusList = DailyBonusUtils.getDailyBonusList();
        // Slot i maps to day index currentDayIndex - currentDay + i; with today at 100 and
        // currentDay 2, slots 0, 1 and 2 are days 98, 99 and 100, and later slots are future days.
        for (int i = 0; i < dailyBonusList.size(); i++) {
            // Days collected with the video bonus show doubled amounts
            boolean isDoubled = AppPreferences.isDailyGiftCollectedX2(currentDayIndex - currentDay + i);
            DailyBonusItem item = dailyBonusList.get(i);
            // Each slot fills only its own labels: energy on every slot, hints on slots 3, 5 and
            // 7, and buckets on 4, 6 and 7; list entries beyond the seventh are skipped.
            if (i == 0) {
                dailyReward1Energy.setText(String.valueOf(isDoubled ? item.getEnergy() * 2 : item.getEnergy()));
            } else if (i == 1) {
                dailyReward2Energy.setText(String.valueOf(isDoubled ? item.getEnergy() * 2 : item.getEnergy()));
            } else if (i == 2) {
                dailyReward3Energy.setText(String.valueOf(isDoubled ? item.getEnergy() * 2 : item.getEnergy()));
                dailyReward3Hints.setText(String.valueOf(isDoubled ? item.getHints() * 2 : item.getHints()));
            } else if (i == 3) {
                dailyReward4Energy.setText(String.valueOf(isDoubled ? item.getEnergy() * 2 : item.getEnergy()));
                dailyReward4Buckets.setText(String.valueOf(isDoubled ? item.getBuckets() * 2 : item.getBuckets()));
            } else if (i == 4) {
                dailyReward5Energy.setText(String.valueOf(isDoubled ? item.getEnergy() * 2 : item.getEnergy()));
                dailyReward5Hints.setText(String.valueOf(isDoubled ? item.getHints() * 2 : item.getHints()));
            } else if (i == 5) {
                dailyReward6Energy.setText(String.valueOf(isDoubled ? item.getEnergy() * 2 : item.getEnergy()));
                dailyReward6Buckets.setText(String.valueOf(isDoubled ? item.getBuckets() * 2 : item.getBuckets()));
            } else if (i == 6) {
                dailyReward7Energy.setText(String.valueOf(isDoubled ? item.getEnergy() * 2 : item.getEnergy()));
                dailyReward7Hints.setText(String.valueOf(isDoubled ? item.getHints() * 2 : item.getHints()));
                dailyReward7Bucket.setText(String.valueOf(isDoubled ? item.getBuckets() * 2 : item.getBuckets()));
            }
        }
    }

    /**
     * Gift k is shown while day is at most k - 1, at full image alpha only for the slot equal to
     * day and dimmed otherwise; reward k is shown once day reaches k. Example: day 0 shows all
     * gifts with the first one highlighted and no rewards, and day 7 shows all rewards and no
     * gifts.
     */
    private void updateDayViews(int currentDay, int currentDayIndex) {
        dailyGift1.setVisibility(currentDay <= 0 ? View.VISIBLE : View.INVISIBLE);
        dailyGift2.setVisibility(currentDay <= 1 ? View.VISIBLE : View.INVISIBLE);
        dailyGift3.setVisibility(currentDay <= 2 ? View.VISIBLE : View.INVISIBLE);
        dailyGift4.setVisibility(currentDay <= 3 ? View.VISIBLE : View.INVISIBLE);
        dailyGift5.setVisibility(currentDay <= 4 ? View.VISIBLE : View.INVISIBLE);
        dailyGift6.setVisibility(currentDay <= 5 ? View.VISIBLE : View.INVISIBLE);
        dailyGift7.setVisibility(currentDay <= 6 ? View.VISIBLE : View.INVISIBLE);

        dailyGift1.setImageAlpha(currentDay == 0 ? 255 : 77);
        dailyGift2.setImageAlpha(currentDay == 1 ? 255 : 77);
        dailyGift3.setImageAlpha(currentDay == 2 ? 255 : 77);
        dailyGift4.setImageAlpha(currentDay == 3 ? 255 : 77);
        dailyGift5.setImageAlpha(currentDay == 4 ? 255 : 77);
        dailyGift6.setImageAlpha(currentDay == 5 ? 255 : 77);
        dailyGift7.setImageAlpha(currentDay == 6 ? 255 : 77);

        dailyReward1.setVisibility(currentDay >= 1 ? View.VISIBLE : View.INVISIBLE);
        dailyReward2.setVisibility(currentDay >= 2 ? View.VISIBLE : View.INVISIBLE);
        dailyReward3.setVisibility(currentDay >= 3 ? View.VISIBLE : View.INVISIBLE);
        dailyReward4.setVisibility(currentDay >= 4 ? View.VISIBLE : View.INVISIBLE);
        dailyReward5.setVisibility(currentDay >= 5 ? View.VISIBLE : View.INVISIBLE);
        dailyReward6.setVisibility(currentDay >= 6 ? View.VISIBLE : View.INVISIBLE);
        dailyReward7.setVisibility(currentDay >= 7 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Starts the doubled collect with the same guards as onCollectClick, but the reward itself
     * arrives later through onRewardedVideoReward.
     */
    @OnClick(R.id.dailyBonusCollectX2Btn)
    void CollectX2Click(View view) {
        if (!btnsRoot.isEnabled()) {
            return;
        }
        boolean isCollected = AppPreferences.isDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex());
        if (isCollected) {
            return;
        }
        // The button is disabled for two seconds to absorb repeated taps while the ad request
        // runs.
        if (view != null) {
            view.setEnabled(false);
            view.postDelayed(() -> enableView(view), 2000);
        }
        showRewardVideo(activity);
    }

    public void hideAdLoading() {
        adLoadingRoot.setVisibility(View.GONE);
    }

    /**
     * Both close ids only dismiss; the EventBus cleanup happens in onDetachedFromWindow.
     */
    @OnClick(R.id.dailyBonusClose)
    void onCloseBtnClick() {
        dismiss();
    }

    @OnClick(R.id.dailyBonusCloseBtn)
    void onCloseClick() {
        dismiss();
    }

    /**
     * Plain collect: refused while the buttons are disabled or today is already collected; the
     * clicked button stays disabled afterwards.
     */
    @OnClick(R.id.dailyBonusCollectBtn)
    void onCollectClick(View view) {
        if (!btnsRoot.isEnabled()) {
            return;
        }
        boolean isCollected = AppPreferences.isDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex());
        if (isCollected) {
            return;
        }
        collectReward(1);
        if (view != null) {
            view.setEnabled(false);
        }
    }

    /**
     * Unregisters from EventBus and drops the activity, so late ad events neither reach this
     * dialog nor use the activity.
     */
    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        activity = null;
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onRewardedVideoReward(RewardedVideoRewardEvent ev) {
        // Checked first so that neither a plain collect nor a repeated reward event can grant a
        // second reward on the same day.
        if (AppPreferences.isDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex())) {
            return;
        }
        // The x2 mark is set before collectReward so that its label refresh already shows today's
        // amounts doubled.
        AppPreferences.setDailyGiftCollectedX2(DailyBonusUtils.getCurrentDayIndex());
        collectReward(2);
    }

    @Subscribe
    public void onRewardedVideoStatusChanged(RewardedAdStateEvent ev) {
        // Only a request left waiting by showRewardVideo is retried; clearing the flag first
        // limits this to one retry per wait, though the retry sets the flag again if
        // initialization is still pending.
        if (!waitingForAd) {
            return;
        }
        waitingForAd = false;

        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posted through a view so the retry runs on the main thread, whatever thread delivered
        // the event.
        adLoadingRoot.post(this::requestRewardedAd);
    }

    public void showAdLoading() {
        adLoadingRoot.setVisibility(View.VISIBLE);
    }
}
