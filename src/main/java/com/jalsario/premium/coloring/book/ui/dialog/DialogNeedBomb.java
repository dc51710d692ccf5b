/*
 * Offers two ways to get a bomb: paying gems or watching a video. The user's choice is reported
 * through a BombCallback supplied by the caller. The price shown is fixed at 30, and the buy
 * handler checks the EnergyManager balance against that same 30 before calling back; if the
 * balance is short it shows a toast instead. The callback is dropped when the window detaches, and
 * after that both option buttons do nothing.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;

import app.core.EnergyManager;

public class DialogNeedBomb extends AppCompatDialog {

    @BindView(R.id.gemsPrice)
    TextView gemsPrice;

    private BombCallback listener;

    public DialogNeedBomb(Context context, BombCallback listener) {
        super(context, R.style.AppTheme);
        this.listener = listener;
        setContentView(R.layout.dialog_need_bomb);
        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Must match the 30 checked in onBuyClick, or the price shown and the price enforced will
        // differ.
        gemsPrice.setText(String.valueOf(30));
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared on detach so the dialog stops holding the caller. Any later clicks find null and
        // are ignored.
        listener = null;
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.bombForGemsBtn)
    void onBuyClick() {
        if (listener != null) {
            // Exactly 30 is enough, while 29 shows the toast. Nothing is deducted here and the
            // dialog stays open; the callback is only told that gems were chosen.
            if (EnergyManager.getInstance().getEnergy() >= 30) {
                listener.onBuyWithGems();
            } else {
                Toast.makeText(App.getInstance(), R.string.cant_buy_bomb_for_gems_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.bombForVideoBtn)
    void onWatchVideoClick() {
        if (listener != null) {
            listener.onWatchVideo();
        }
    }

    @OnClick(R.id.closeBtn)
    void onCloseCLick() {
        dismiss();
    }

    /**
     * Neither handler dismisses after calling these methods, so the caller decides whether to
     * close the dialog.
     */
    public interface BombCallback {
        void onBuyWithGems();

        void onWatchVideo();
    }

}
