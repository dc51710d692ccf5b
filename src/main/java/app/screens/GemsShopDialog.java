/*
 * Presents the energy and hint shop as a dialog with two tabs that swap the list adapter, plus a
 * toolbar showing the energy count and refill timer. While attached, a handler loop refreshes that
 * toolbar every 100 ms. On the default event bus it records which kind of product a purchase
 * started for. On the finished event it logs analytics chosen by slideMode and those flags, then
 * refreshes the shown list.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;

import java.util.List;

import app.adapters.StoryAdapter2;
import app.billing.BillingShopActivity;
import app.core.Analytics;
import app.core.AppPreferences;
import app.core.EnergyManager;
import app.holders.PurchaseFinishedEvent;
import app.holders.StringWrapper;
import app.ui.binding.ShopDialogBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NonConstantResourceId")
public class GemsShopDialog extends AppCompatDialog {

    private ShopDialogBinding binding;

    private final Handler handler = new Handler();
    /**
     * Reposts itself after each run, so the single post in onAttachedToWindow keeps the toolbar
     * updating every 100 ms until removeCallbacks in onDetachedFromWindow. The handler uses the
     * looper of the thread that built the dialog.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateEnergyTimer();
            handler.postDelayed(refreshTask, 100);
        }
    };

    /**
     * Chooses between the on-slide and in-shop analytics event names, and is fixed for the
     * dialog's lifetime.
     */
    private final boolean slideMode;
    /**
     * After a start event at most one of these two flags is true. onPurchaseSuccessEvent reads
     * them but never clears them, so they hold until the next start event.
     */
    private boolean energyPending;
    private boolean crystalsPending;

    public GemsShopDialog(Context context, boolean openHintsTab, boolean slideMode) {
        super(context, R.style.AppTheme);

        binding = ShopDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Analytics.logEvent(Analytics.AnalyticsEvent.GemsShopOpened);

        this.slideMode = slideMode;
        binding.topToolbar.extraView.setVisibility(View.GONE);
        binding.topToolbar.secondExtraView.setVisibility(View.GONE);
        binding.topToolbar.energyCountText.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));

        // Subscribed from construction, so purchase events can reach this dialog before it is
        // shown. The matching unregister is in onDetachedFromWindow.
        EventBus.getDefault().register(this);

        binding.shopRecyclerView.setHasFixedSize(true);
        binding.shopRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        binding.energyTab.setOnClickListener(v -> showFirstTab());
        binding.toolsTab.setOnClickListener(v -> showSecondTab());
        if (openHintsTab) {
            showSecondTab();
        } else {
            showFirstTab();
        }

        // Fills the timer state once now, because the repeating refresh only starts when the
        // dialog is attached.
        updateEnergyTimer();

        binding.topToolbar.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Each call puts a new adapter over the energy items and marks the energy tab. The other
     * indicator is made INVISIBLE, so it keeps its layout space. The animation controller is
     * attached for the list's next layout.
     */
    private void showFirstTab() {
        List<Object> items = BillingShopActivity.getEnergyShopItems();
        StoryAdapter2 adapter = new StoryAdapter2(items);
        binding.shopRecyclerView.setAdapter(adapter);

        binding.energyTabTop.setVisibility(View.VISIBLE);
        binding.toolsTabTop.setVisibility(View.INVISIBLE);

        LayoutAnimationController animCtrl = AnimationUtils.loadLayoutAnimation(binding.getRoot().getContext(), R.anim.story_appear);
        binding.shopRecyclerView.setLayoutAnimation(animCtrl);
    }

    private void showSecondTab() {
        List<Object> items = BillingShopActivity.getHintShopItems();
        StoryAdapter2 adapter = new StoryAdapter2(items);
        binding.shopRecyclerView.setAdapter(adapter);

        binding.toolsTabTop.setVisibility(View.VISIBLE);
        binding.energyTabTop.setVisibility(View.INVISIBLE);

        LayoutAnimationController animCtrl = AnimationUtils.loadLayoutAnimation(binding.getRoot().getContext(), R.anim.story_appear);
        binding.shopRecyclerView.setLayoutAnimation(animCtrl);
    }

    /**
     * A null timer text means no countdown is running: progress on the energy icon stops, the
     * timer hides and the background image switches. Otherwise progress starts and the text is
     * shown. Because this runs every 100 ms, these calls repeat for as long as the state holds.
     */
    private void updateEnergyTimer() {
        binding.topToolbar.energyCountText.setText(String.valueOf(EnergyManager.getInstance().getEnergy()));
        String energyTimer = EnergyManager.getInstance().getTimerText();
        if (energyTimer == null) {
            EnergyManager.getInstance().stopProgress(binding.topToolbar.energyIcon);
            binding.topToolbar.timerText.setVisibility(View.GONE);
            binding.topToolbar.energyBackground.setImageResource(R.drawable.energy_bg_ripple);
        } else {
            EnergyManager.getInstance().startProgress(binding.topToolbar.energyIcon);
            binding.topToolbar.timerText.setText(energyTimer);
            binding.topToolbar.timerText.setVisibility(View.VISIBLE);
            binding.topToolbar.energyBackground.setImageResource(R.drawable.energy_notimer_ripple);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(refreshTask);
    }

    @Override
    public void onDetachedFromWindow() {
        // Both the bus subscription and the refresh loop read binding, so they are stopped before
        // it is set to null.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(refreshTask);

        super.onDetachedFromWindow();

        binding = null;
    }

    @Subscribe
    public void onPurchaseSuccessEvent(PurchaseFinishedEvent event) {
        // Slide mode always logs the slide events. Shop mode logs only when a last started slide
        // is recorded (the getter answers "<NONE>" when none is). If no purchase start was seen,
        // neither flag is set and nothing is logged.
        if (slideMode) {
            if (energyPending) {
                Analytics.logEventWithValue( "new_energy_buy_on_slide", AppPreferences.getLastStartedAnalyticsSlide());
            }
            if (crystalsPending) {
                Analytics.logEventWithValue( "new_crystals_buy_on_slide", AppPreferences.getLastStartedAnalyticsSlide());
            }
        } else if (!"<NONE>".equals(AppPreferences.getLastStartedAnalyticsSlide())) {
            if (energyPending) {
                Analytics.logEventWithValue("new_energy_buy_in_shop", AppPreferences.getLastStartedAnalyticsSlide());
            }
            if (crystalsPending) {
                Analytics.logEventWithValue("new_crystals_buy_in_shop", AppPreferences.getLastStartedAnalyticsSlide());
            }
        }

        // Refreshes whichever tab's adapter is current. A null adapter fails the instanceof test
        // and is skipped.
        RecyclerView.Adapter<?> adapter = binding.shopRecyclerView.getAdapter();
        if (adapter instanceof StoryAdapter2) {
            ((StoryAdapter2)adapter).refresh();
        }
    }

    @Subscribe
    public void onShopStartPurchaseEvent(StringWrapper productId) {
        // Example: an id starting with gems sets crystalsPending and clears energyPending, and one
        // starting with energy does the reverse. Any other id leaves both flags as they were.
        if (productId.getText().startsWith("gems")) {
            crystalsPending = true;
            energyPending = false;
        } else if (productId.getText().startsWith("energy")) {
            crystalsPending = false;
            energyPending = true;
        }
    }

}
