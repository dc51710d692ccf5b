/*
 * Shows a dimmed dialog that offers three subscription plans, with prices read from AppPreferences
 * under the "yearlypremium2", "monthlypremium" and "weeklypremium" keys. Tapping a plan button
 * selects it, turns that plan's price and label white and the others purple, and stores the plan
 * key in selectedPlan. The constructor calls the month handler, so a plan is selected before any
 * tap. Continue posts a StringPair of "subs" and the selected key on the default EventBus and
 * leaves the dialog open; the close button dismisses it.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

import app.core.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import app.holders.StringPair;

public class DialogPremiumSubscription extends AppCompatDialog {
    @BindView(R.id.premiumSubscriptionYearBtn)
    ViewGroup yearBtn;
    @BindView(R.id.premiumSubscriptionMonthBtn)
    ViewGroup monthBtn;
    @BindView(R.id.premiumSubscriptionWeekBtn)
    ViewGroup weekBtn;
    @BindView(R.id.premiumSubscriptionYearPrice)
    TextView yearPrice;
    @BindView(R.id.premiumSubscriptionYearText)
    TextView yearText;
    @BindView(R.id.premiumSubscriptionMonthPrice)
    TextView monthPrice;
    @BindView(R.id.premiumSubscriptionMonthText)
    TextView monthText;
    @BindView(R.id.premiumSubscriptionWeekPrice)
    TextView weekPrice;
    @BindView(R.id.premiumSubscriptionWeekText)
    TextView weekText;

    private final int whiteColor = Color.WHITE;
    private final int purpleColor = Color.parseColor("#5f2f9b");

    /**
     * Holds the key sent on continue, set by whichever plan handler ran last; the constructor's
     * call to the month handler means it is never null once the dialog is built.
     */
    private String selectedPlan;

    public DialogPremiumSubscription(Context context) {
        super(context, R.style.ScaleInOutDialog);
        setContentView(R.layout.dialog_premium_subscription);
        // Binding must come after setContentView so the annotated views exist; every later line in
        // the constructor reads them.
        ButterKnife.bind(this);

        // The 0.8 dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added two
        // lines below; the transparent background removes the window's default backdrop behind the
        // layout.
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        yearPrice.setText(AppPreferences.getSkuPrice("yearlypremium2"));
        monthPrice.setText(AppPreferences.getSkuPrice("monthlypremium"));
        weekPrice.setText(AppPreferences.getSkuPrice("weeklypremium"));

        // Default selection: runs the month handler directly, so the month button is highlighted
        // and selectedPlan is "monthlypremium" when the dialog first shows.
        onMonthSubscriptionClick();
    }

    @OnClick(R.id.premiumSubscriptionCloseBtn)
    void onCloseCLick() {
        dismiss();
    }

    @OnClick(R.id.premiumSubscriptionContinueBtn)
    void onContinueClick() {
        // Only posts the event and does not dismiss; whichever subscriber receives StringPair
        // events decides what happens next, with "subs" as the first value and the plan key as the
        // second.
        EventBus.getDefault().post(new StringPair("subs", selectedPlan));
    }

    @OnClick(R.id.premiumSubscriptionMonthBtn)
    void onMonthSubscriptionClick() {
        // Every plan handler sets all three buttons and all six text colors, so the end state
        // never depends on which plan was selected before.
        yearBtn.setSelected(false);
        monthBtn.setSelected(true);
        weekBtn.setSelected(false);

        yearPrice.setTextColor(purpleColor);
        monthPrice.setTextColor(whiteColor);
        weekPrice.setTextColor(purpleColor);
        yearText.setTextColor(purpleColor);
        monthText.setTextColor(whiteColor);
        weekText.setTextColor(purpleColor);

        selectedPlan = "monthlypremium";
    }

    @OnClick(R.id.premiumSubscriptionWeekBtn)
    void onWeekSubscriptionClick() {
        yearBtn.setSelected(false);
        monthBtn.setSelected(false);
        weekBtn.setSelected(true);

        yearPrice.setTextColor(purpleColor);
        monthPrice.setTextColor(purpleColor);
        weekPrice.setTextColor(whiteColor);
        yearText.setTextColor(purpleColor);
        monthText.setTextColor(purpleColor);
        weekText.setTextColor(whiteColor);

        selectedPlan = "weeklypremium";
    }

    @OnClick(R.id.premiumSubscriptionYearBtn)
    void onYearSubscriptionClick() {
        yearBtn.setSelected(true);
        monthBtn.setSelected(false);
        weekBtn.setSelected(false);

        yearPrice.setTextColor(whiteColor);
        monthPrice.setTextColor(purpleColor);
        weekPrice.setTextColor(purpleColor);
        yearText.setTextColor(whiteColor);
        monthText.setTextColor(purpleColor);
        weekText.setTextColor(purpleColor);

        // This key matches the one used for yearPrice in the constructor; the price lookup and the
        // posted plan stay consistent only if both change together.
        selectedPlan = "yearlypremium2";
    }
}
