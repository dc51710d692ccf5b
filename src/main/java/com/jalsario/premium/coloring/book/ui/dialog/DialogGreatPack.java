/*
 * Offers an in-app pack in a dimmed full-screen dialog, with fixed item counts, a struck-through
 * old price and the stored current price. The buy button pulses in a loop until the dialog leaves
 * its window. Tapping it posts a purchase request on the default EventBus without closing the
 * dialog.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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

public class DialogGreatPack extends AppCompatDialog {
  @BindView(R.id.packGemsCount)
  TextView gemsCountText;
  @BindView(R.id.packEnergyCount)
  TextView energyCountText;
  @BindView(R.id.packCoinsCount)
  TextView coinsCountText;
  @BindView(R.id.oldPrice)
  TextView oldPrice;
  @BindView(R.id.newPrice)
  TextView newPrice;

  @BindView(R.id.packBucketRoot)
  ViewGroup bucketRoot;
  @BindView(R.id.packHintRoot)
  ViewGroup hintRoot;
  @BindView(R.id.packBrushRoot)
  ViewGroup brushRoot;

  @BindView(R.id.packBucketCount)
  TextView bucketCount;
  @BindView(R.id.packHintCount)
  TextView hintCount;
  @BindView(R.id.packBrushCount)
  TextView brushCount;
  @BindView(R.id.packBuyBtn)
  ViewGroup packBuyBtn;
  /**
   * Set once the window is detached, and checked by the pulse loop before each restart.
   */
  private boolean detached;

  public DialogGreatPack(final Context context) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_great_pack);
    ButterKnife.bind(this);
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    // These counts are fixed here rather than read from any stored pack data.
    bucketCount.setText(String.valueOf(30));
    hintCount.setText(String.valueOf(50));
    energyCountText.setText(String.valueOf(1800));

    // The old price is twice the stored price in micros, divided by a million and shown with two
    // decimals. For example, 4,990,000 micros becomes 9,980,000 and then 9.98, with no currency
    // sign and with the locale's decimal separator.
    float previousPrice = AppPreferences.getSkuPriceMicros("pack2") * 2f;
    oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    String previousPriceText = String.format(Locale.getDefault(), "%.02f", previousPrice / 1000000f);
    oldPrice.setText(previousPriceText);
    newPrice.setText(AppPreferences.getSkuPrice("pack2"));

    // Each axis goes from its current scale to 1.1 and back, so one 300 ms run is a single pulse.
    final ObjectAnimator scaleX = ObjectAnimator.ofFloat(packBuyBtn, "scaleX", packBuyBtn.getScaleX(), 1.1f, packBuyBtn.getScaleX());
    final ObjectAnimator scaleY = ObjectAnimator.ofFloat(packBuyBtn, "scaleY", packBuyBtn.getScaleY(), 1.1f, packBuyBtn.getScaleY());
    AnimatorSet set = new AnimatorSet();
    set.playTogether(scaleX, scaleY);
    set.setDuration(300);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (detached) {
          return;
        }
        // The listener reruns the same set after a 3-second delay. The first pulse has no delay,
        // and the loop continues until detached is true.
        animation.setStartDelay(3000);
        animation.start();
      }
    });
    set.start();
  }

  @OnClick(R.id.packBuyBtn)
  void onBuyClick() {
    // The type and product id travel as a StringPair, and the dialog stays open after posting.
    EventBus.getDefault().post(new StringPair("inapp", "pack2"));
  }

  @OnClick(R.id.closeBtn)
  void onCloseClick() {
    dismiss();
  }

  @Override
  public void onDetachedFromWindow() {
    // super runs first and then the flag is set, so a pulse already in progress finishes but isn't
    // restarted.
    super.onDetachedFromWindow();
    detached = true;
  }
}
