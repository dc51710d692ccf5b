/*
 * Wires DialogPremiumSubscription's annotated fields and click handlers to views found under a
 * root view, and undoes that wiring in unbind. The constructor looks up each required id, casts
 * the plan buttons to ViewGroup and the price and label views to TextView, and installs one
 * DebouncingOnClickListener per clickable view that forwards to the matching dialog method. The
 * clicked views are also kept in private fields, so unbind can clear their listeners after it
 * nulls the dialog's fields.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogPremiumSubscription_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run; that null is what the check in unbind uses to reject a second
   * call.
   */
  private DialogPremiumSubscription target;

  private View yearBtnView;

  private View monthBtnView;

  private View weekBtnView;

  private View continueBtnView;

  private View closeBtnView;

  /**
   * Each lookup fails with an exception that includes its description string when the id is
   * missing or the view has the wrong type, so a layout mismatch surfaces here rather than later
   * as a null.
   */
  public DialogPremiumSubscription_ViewBinding(final DialogPremiumSubscription target, View view) {
    this.target = target;

    View view1;
    // The year button is both the yearBtn field and a click source, so it is found once and the
    // same view is used for the cast, the stored reference and the listener.
    view1 = Utils.findRequiredView(view, R.id.premiumSubscriptionYearBtn, "field 'yearBtn' and method 'onYearSubscriptionClick'");
    target.yearBtn = Utils.castView(view1, R.id.premiumSubscriptionYearBtn, "field 'yearBtn'", ViewGroup.class);
    yearBtnView = view1;
    // Clicks arrive through DebouncingOnClickListener.doClick, not through onClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYearSubscriptionClick();
      }
    });
    target.yearPrice = Utils.findRequiredViewAsType(view, R.id.premiumSubscriptionYearPrice, "field 'yearPrice'", TextView.class);
    target.yearText = Utils.findRequiredViewAsType(view, R.id.premiumSubscriptionYearText, "field 'yearText'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.premiumSubscriptionMonthBtn, "field 'monthBtn' and method 'onMonthSubscriptionClick'");
    target.monthBtn = Utils.castView(view1, R.id.premiumSubscriptionMonthBtn, "field 'monthBtn'", ViewGroup.class);
    monthBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMonthSubscriptionClick();
      }
    });
    target.monthPrice = Utils.findRequiredViewAsType(view, R.id.premiumSubscriptionMonthPrice, "field 'monthPrice'", TextView.class);
    target.monthText = Utils.findRequiredViewAsType(view, R.id.premiumSubscriptionMonthText, "field 'monthText'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.premiumSubscriptionWeekBtn, "field 'weekBtn' and method 'onWeekSubscriptionClick'");
    target.weekBtn = Utils.castView(view1, R.id.premiumSubscriptionWeekBtn, "field 'weekBtn'", ViewGroup.class);
    weekBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekSubscriptionClick();
      }
    });
    target.weekPrice = Utils.findRequiredViewAsType(view, R.id.premiumSubscriptionWeekPrice, "field 'weekPrice'", TextView.class);
    target.weekText = Utils.findRequiredViewAsType(view, R.id.premiumSubscriptionWeekText, "field 'weekText'", TextView.class);
    // Continue and close have no field on the dialog; only their view references are kept, so
    // unbind can remove their listeners.
    view1 = Utils.findRequiredView(view, R.id.premiumSubscriptionContinueBtn, "method 'onContinueClick'");
    continueBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.premiumSubscriptionCloseBtn, "method 'onCloseCLick'");
    closeBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseCLick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogPremiumSubscription target = this.target;
    // A second call throws instead of passing silently, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearBtn = null;
    target.yearPrice = null;
    target.yearText = null;
    target.monthBtn = null;
    target.monthPrice = null;
    target.monthText = null;
    target.weekBtn = null;
    target.weekPrice = null;
    target.weekText = null;

    // Each listener holds the dialog as target. Removing the listeners stops these views from
    // calling into the dialog after unbind.
    yearBtnView.setOnClickListener(null);
    yearBtnView = null;
    monthBtnView.setOnClickListener(null);
    monthBtnView = null;
    weekBtnView.setOnClickListener(null);
    weekBtnView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
