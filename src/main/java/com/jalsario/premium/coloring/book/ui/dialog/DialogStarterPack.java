/*
 * Shows a dimmed, full-window offer for the product "pack1" with fixed item counts, a
 * struck-through price and the current price. The constructor inflates the layout, binds the
 * fields and handlers with ButterKnife, sets the window dimming, fills the texts and starts a
 * pulsing animation on the buy button. Tapping buy posts a StringPair of "inapp" and "pack1" on
 * the default EventBus and leaves the dialog open, while close dismisses it. The detached flag,
 * set when the window detaches, is what stops the pulse loop.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.holders.StringPair;

public class DialogStarterPack extends AppCompatDialog {

  @BindView(R.id.packBrushRoot)
  ViewGroup brushRoot;

  @BindView(R.id.packHintRoot)
  ViewGroup hintRoot;

  @BindView(R.id.packBucketRoot)
  ViewGroup bucketRoot;

  @BindView(R.id.oldPrice)
  TextView oldPrice;

  @BindView(R.id.newPrice)
  TextView newPrice;

  @BindView(R.id.packBrushCount)
  TextView brushCount;

  @BindView(R.id.packHintCount)
  TextView hintCount;

  @BindView(R.id.packBucketCount)
  TextView bucketCount;

  @BindView(R.id.packEnergyCount)
  TextView energyCountText;

  @BindView(R.id.packCoinsCount)
  TextView coinsCountText;

  @BindView(R.id.packGemsCount)
  TextView gemsCountText;

  @BindView(R.id.packBuyBtn)
  ViewGroup packBuyBtn;

  /**
   * Set once in onDetachedFromWindow and never reset; the animation listener reads it to decide
   * whether to restart.
   */
  private boolean detached;


  public DialogStarterPack(Context context) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_starter_pack);
    // Binding has to follow setContentView because the views are looked up in the dialog's
    // content; every @BindView field is null until this call.
    ButterKnife.bind(this);

    // The window dims what is behind it by 80% and gets a transparent background, so only the
    // layout's own drawing shows over the dimmed screen.
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    // Only bucket, hint and energy counts are set here; the brush, coin and gem texts keep
    // whatever the layout defines.
    bucketCount.setText(String.valueOf(10));
    hintCount.setText(String.valueOf(20));

    energyCountText.setText(String.valueOf(500));

    // Crossed-out price: twice the pack price, converted from micros.
    float oldPriceValue = AppPreferences.getSkuPriceMicros("pack1") * 2f;
    // The strike-through flag is ORed in so the text view's other paint flags are kept.
    oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    // For example, 1990000 micros gives 3980000 after doubling and 3.98 after dividing by a
    // million; the default locale may print it as "3,98".
    oldPrice.setText(String.format(Locale.getDefault(), "%.02f", oldPriceValue / 1000000));
    newPrice.setText(AppPreferences.getSkuPrice("pack1"));

    // Each axis goes from its current scale to 1.1 and back, so one run is a single
    // grow-and-shrink pulse that ends at the starting size.
    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(packBuyBtn, "scaleX", packBuyBtn.getScaleX(), 1.1f, packBuyBtn.getScaleX());
    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(packBuyBtn, "scaleY", packBuyBtn.getScaleY(), 1.1f, packBuyBtn.getScaleY());

    AnimatorSet scaleDown = new AnimatorSet();
    scaleDown.playTogether(scaleDownX, scaleDownY);
    scaleDown.setDuration(300);
    // Pulse the buy button again after 3 seconds until the dialog is detached.
    scaleDown.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // When the flag is unset, the same AnimatorSet restarts with a 3000 ms delay: pulses run
        // at 0–300 ms, 3300–3600 ms and so on, because the first start had no delay.
        super.onAnimationEnd(animation);
        if (detached) {
          return;
        }
        animation.setStartDelay(3000);
        animation.start();
      }
    });
    scaleDown.start();
  }

  @OnClick(R.id.closeBtn)
  void onCloseClick() {
    dismiss();
  }

  @OnClick(R.id.packBuyBtn)
  void onBuyClick() {
    // Posting the event is all this handler does, and the dialog stays open.
    EventBus.getDefault().post(new StringPair("inapp", "pack1"));
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Setting the flag here means the next pulse end returns without restarting; a pulse already
    // running still finishes.
    detached = true;
  }
}
