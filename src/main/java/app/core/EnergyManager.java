package app.core;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.jalsario.premium.coloring.book.App;

import java.util.Locale;

/**
 * The energy ("gems") the player spends on slides and answers. Below the maximum it refills by one
 * point every restore interval, counted from the moment the refill started, also while the app is
 * closed; bought or rewarded energy may go above the maximum, and then no refill runs. Premium
 * raises the maximum.
 */
public class EnergyManager {

    private static final int MAX_ENERGY = 100;
    private static final int PREMIUM_MAX_ENERGY = 150;
    // One point every 10 minutes.
    private static final long ENERGY_RESTORE_INTERVAL = 10 * 60 * 1000;
    // The fixed slide price for premium players.
    private static final int PREMIUM_SLIDE_PRICE = 15;

    private static final String ENERGY_KEY = "energy";
    private static final String RESTORE_START_TIME_KEY = "energy_restore_start_time";

    private static EnergyManager instance;

    public static EnergyManager getInstance() {
        if (instance == null) {
            instance = new EnergyManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return App.getInstance().getStorage();
    }

    public int getMaxEnergy() {
        return AppPreferences.hasPremium() ? PREMIUM_MAX_ENERGY : MAX_ENERGY;
    }

    /**
     * In milliseconds, per energy point.
     */
    public long getEnergyRestoreInterval() {
        return ENERGY_RESTORE_INTERVAL;
    }

    /**
     * A new player starts with full energy. The points refilled since the last call are stored
     * first, so the count never runs backwards.
     */
    public synchronized int getEnergy() {
        restore();
        return getPreferences().getInt(ENERGY_KEY, getMaxEnergy());
    }

    public synchronized void addEnergy(int amount) {
        int energy = getEnergy() + amount;
        getPreferences().edit().putInt(ENERGY_KEY, energy).apply();
    }

    /**
     * Spending from full (or above it) to below the maximum starts the refill clock now. Callers check the price
     * against getEnergy() first.
     */
    public synchronized void spendEnergy(int amount) {
        int energy = getEnergy();
        SharedPreferences.Editor editor = getPreferences().edit();
        if (energy >= getMaxEnergy() && energy - amount < getMaxEnergy()) {
            editor.putLong(RESTORE_START_TIME_KEY, System.currentTimeMillis());
        }
        editor.putInt(ENERGY_KEY, energy - amount).apply();
    }

    private void restore() {
        SharedPreferences preferences = getPreferences();
        int energy = preferences.getInt(ENERGY_KEY, getMaxEnergy());
        int maxEnergy = getMaxEnergy();
        if (energy >= maxEnergy) {
            return;
        }
        long now = System.currentTimeMillis();
        long startTime = preferences.getLong(RESTORE_START_TIME_KEY, now);
        long restored = Math.max(0, (now - startTime) / ENERGY_RESTORE_INTERVAL);
        if (restored == 0 && preferences.contains(RESTORE_START_TIME_KEY)) {
            return;
        }
        if (energy + restored >= maxEnergy) {
            preferences.edit().putInt(ENERGY_KEY, maxEnergy).remove(RESTORE_START_TIME_KEY).apply();
        } else {
            preferences.edit()
                    .putInt(ENERGY_KEY, (int) (energy + restored))
                    .putLong(RESTORE_START_TIME_KEY, startTime + restored * ENERGY_RESTORE_INTERVAL)
                    .apply();
        }
    }

    /**
     * The time to the next energy point as "mm:ss", or null when no refill is running (energy at
     * or above the maximum).
     */
    public synchronized String getTimerText() {
        if (getEnergy() >= getMaxEnergy()) {
            return null;
        }
        long startTime = getPreferences().getLong(RESTORE_START_TIME_KEY, System.currentTimeMillis());
        long left = Math.max(0, startTime + ENERGY_RESTORE_INTERVAL - System.currentTimeMillis());
        long seconds = (left + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The refill indicator turns while a refill runs. Called on every refresh, so a running
     * animation is left as it is.
     */
    public void startProgress(View progressView) {
        if (progressView.getAnimation() != null) {
            return;
        }
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(2000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        progressView.startAnimation(rotation);
    }

    /**
     * Full energy: the indicator stands still.
     */
    public void stopProgress(View progressView) {
        progressView.clearAnimation();
    }

    /**
     * The price of the slide at the given index: the start price, raised by the increase every
     * cost step of slides, up to the maximum price (all from remote config). Example with start
     * 10, step 5, increase 2 and maximum 25: slides 0-4 cost 10, 5-9 cost 12, 40 and on cost 25.
     */
    public int getEnergyPrice(int slideIndex) {
        RemoteConfigHelper config = RemoteConfigHelper.getInstance();
        int step = Math.max(1, config.getSlideCostStep());
        int price = config.getSlideStartPrice() + (slideIndex / step) * config.getSlideEnergyCostIncrease();
        return Math.min(price, config.getSlideMaxPrice());
    }

    /**
     * The fixed slide price that replaces the indexed one, or null when the indexed price applies.
     * Premium players pay the fixed price.
     */
    public Integer getEnergyOverride() {
        return AppPreferences.hasPremium() ? PREMIUM_SLIDE_PRICE : null;
    }
}
