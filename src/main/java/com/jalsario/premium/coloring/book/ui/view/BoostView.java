/*
 * Shows a bomb booster as a charge meter from 0 to 1000 that rises by 100 on each CounterWrapper
 * event from the EventBus and drains over time unless full. Reads of the charge go through
 * getProgress, which applies the time-based decay lazily and so changes progress and lastUpdate on
 * every call. While the view is attached, a 16 ms handler loop keeps redrawing it. onDraw renders
 * either the full fill or a pie arc, and fires BoostReadyEvent every three seconds the charge
 * stays full. A tap posts one of three events, chosen by the active flag and the charge.
 */
package com.jalsario.premium.coloring.book.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.coloring.book.stories.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.holders.IntBooleanPair;
import app.holders.CounterWrapper;
import events.BoostStartedEvent;
import events.ShowBombOfferEvent;
import events.BoostReadyEvent;
import events.CancelPreviewEvent;

public class BoostView extends View {

    /**
     * Scaled copies of the drawables, decoded lazily by their getters at booster_view_width by
     * booster_view_height and reused afterwards.
     */
    private Bitmap bomb;
    private Bitmap bombDisabled;
    private Bitmap progressBackground;
    private Paint paint;
    private Bitmap progressFill;
    private int progress;
    /**
     * Time up to which decay has been applied; 0 means getProgress has never run.
     */
    private long lastUpdate;
    /**
     * True from a tap on a full charge until the next tap or reset; it does not stop decay or
     * change drawing.
     */
    private boolean active;

    private final Handler handler = new Handler();
    /**
     * Redraw loop that reposts itself every 16 ms; it runs from onAttachedToWindow until
     * onDetachedFromWindow removes it.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(BoostView.this.tickRunnable, 16);
        }
    };
    /**
     * Start of the current three-second full period; onDraw compares against it to space out
     * BoostReadyEvent.
     */
    private long fullSince;

    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setOnClickListener(this::onBoostClick);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The shader paints the fill bitmap through the arc drawn in onDraw, so the pie shows the
        // matching slice of that image rather than a flat colour.
        BitmapShader bitmapShader = new BitmapShader(getProgressFill(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
    }

    /**
     * Tapping while active cancels and restarts the ready timer; below full it asks for an offer;
     * at 1000 it becomes active and announces the boost. getProgress runs first so decay is
     * applied before the check.
     */
    private void onBoostClick(View view) {
        int progressValue = getProgress();
        if (active) {
            fullSince = System.currentTimeMillis();
            active = false;
            EventBus.getDefault().post(new CancelPreviewEvent());
        } else if (progressValue < 1000) {
            EventBus.getDefault().post(new ShowBombOfferEvent());
        } else {
            active = true;
            EventBus.getDefault().post(new BoostStartedEvent());
        }
    }

    private Bitmap getBomb() {
        if (bomb == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.booster_view_width);
            int height = getResources().getDimensionPixelSize(R.dimen.booster_view_height);
            Bitmap srcBomb = BitmapFactory.decodeResource(getResources(), R.drawable.bomb);
            bomb = Bitmap.createScaledBitmap(srcBomb, width, height, false);
        }
        return bomb;
    }

    private Bitmap getBombDisabled() {
        if (bombDisabled == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.booster_view_width);
            int height = getResources().getDimensionPixelSize(R.dimen.booster_view_height);
            Bitmap srcBomb = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_disabled);
            bombDisabled = Bitmap.createScaledBitmap(srcBomb, width, height, false);
        }
        return bombDisabled;
    }

    private Bitmap getProgressBackground() {
        if (progressBackground == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.booster_view_width);
            int height = getResources().getDimensionPixelSize(R.dimen.booster_view_height);
            Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_progress_bg);
            progressBackground = Bitmap.createScaledBitmap(background, width, height, false);
        }
        return progressBackground;
    }

    private Bitmap getProgressFill() {
        if (progressFill == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.booster_view_width);
            int height = getResources().getDimensionPixelSize(R.dimen.booster_view_height);
            Bitmap fill = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_progress_bg_fill);
            progressFill = Bitmap.createScaledBitmap(fill, width, height, false);
        }
        return progressFill;
    }

    /**
     * Clears the charge and restarts the decay clock from now, so no decay accrues for the time
     * before the call.
     */
    public void reset() {
        active = false;
        lastUpdate = System.currentTimeMillis();
        progress = 0;
    }

    /**
     * Sets the charge straight to full and starts the ready timer. If lastUpdate is still 0, the
     * next getProgress call zeroes the charge again.
     */
    public void fillProgress() {
        fullSince = System.currentTimeMillis();
        progress = 1000;
    }

    // Unless full, progress decays by one step for every 20 ms elapsed.
    public int getProgress() {
        long time = System.currentTimeMillis();
        if (lastUpdate == 0) {
            lastUpdate = time;
            progress = 0;
        } else if (progress != 1000) {
            // For example, progress 500 with exactly 100 ms elapsed runs four steps and leaves
            // 496; a full drain from 1000 takes about 20 seconds. Leftover milliseconds below one
            // step stay in lastUpdate for the next call.
            while (lastUpdate + 20 < time) {
                if (progress > 0) {
                    progress--;
                }
                lastUpdate += 20;
            }
            // Once the charge is empty, the clock snaps to now so time spent at zero is not
            // carried over.
            if (progress <= 0) {
                lastUpdate = time;
            }
        } else {
            // While full, the clock tracks now, so decay starts only from when the charge leaves
            // 1000.
            lastUpdate = time;
        }
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is what delivers CounterWrapper events to onEvent. The detach hook undoes
        // both steps, so a detached view neither ticks nor receives events.
        EventBus.getDefault().register(this);
        handler.postDelayed(tickRunnable, 16);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bg = getProgressBackground();
        canvas.drawBitmap(getProgressBackground(), 0, 0, null);
        // Picks the icon from the field before getProgress runs below, so the icon can trail the
        // fresh value by one frame.
        canvas.drawBitmap(progress >= 1000 ? getBomb() : getBombDisabled(), 0, 0, null);

        int currentProgress = getProgress();
        if (currentProgress == 1000) {
            canvas.drawBitmap(getProgressFill(), 0, 0, null);
            // Posts BoostReadyEvent once for every three seconds the charge stays full. A fullSince
            // of 0 means no timer has been started.
            if (fullSince > 0 && System.currentTimeMillis() - fullSince > 3000) {
                EventBus.getDefault().post(new BoostReadyEvent());
                fullSince = System.currentTimeMillis();
            }
        } else if (currentProgress > 0) {
            // The arc starts at -115 degrees and sweeps up to 310 degrees at full; for 500 that is
            // 0.5 * 310 = 155 degrees.
            canvas.drawArc(0, 0, bg.getWidth(), bg.getHeight(), -115, currentProgress / 1000f * 310, true, paint);
        }
    }

    @Subscribe
    public void onEvent(CounterWrapper c) {
        // Each event adds 100, so ten events fill an empty charge. An event that arrives at full
        // leaves progress unchanged and posts nothing.
        int prev = getProgress();
        progress = Math.min(1000, getProgress() + 100);
        if (progress > prev) {
            boolean isFull = progress >= 1000;
            // Reports the event's count together with whether this step reached full, and only
            // when the charge actually rose.
            EventBus.getDefault().post(new IntBooleanPair(c.getCount(), isFull));
            if (isFull) {
                fullSince = System.currentTimeMillis();
            }
        }
    }
}
