/*
 * Tests EnergyManager's refill and pricing against the app's storage. A fresh manager starts full,
 * and spending starts a refill timer. The test simulates elapsed time by moving back the refill
 * start time stored under energy_restore_start_time. Energy added by a purchase may exceed the
 * maximum and shows no timer. Premium raises the maximum to 150 and sets an override of 15.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class EnergyManagerTest {

    /** Moves the refill clock back, as if the given time had passed since the refill started. */
    private static void letTimePass(long millis) {
        // Reads the current refill start, with 0 as the default if none is stored.
        long start = App.getInstance().getStorage().getLong("energy_restore_start_time", 0);
        // commit writes synchronously, so the next getEnergy already sees the shifted start.
        App.getInstance().getStorage().edit().putLong("energy_restore_start_time", start - millis).commit();
    }

    @Test
    public void spentEnergyRefillsOnePointPerIntervalUpToTheMaximum() {
        EnergyManager energy = EnergyManager.getInstance();
        assertEquals(energy.getMaxEnergy(), energy.getEnergy());
        assertNull(energy.getTimerText());

        energy.spendEnergy(30);
        // Spending 30 from full leaves 70, so the maximum here is 100.
        assertEquals(70, energy.getEnergy());
        assertNotNull(energy.getTimerText());

        // Two intervals plus one second give 70 + 2 = 72; the extra second adds no point, so only
        // whole intervals refill.
        letTimePass(2 * energy.getEnergyRestoreInterval() + 1000);
        assertEquals(72, energy.getEnergy());

        // 100 intervals would give 172, but the refill stops at the maximum and the timer
        // disappears.
        letTimePass(100 * energy.getEnergyRestoreInterval());
        assertEquals(energy.getMaxEnergy(), energy.getEnergy());
        assertNull(energy.getTimerText());
    }

    @Test
    public void boughtEnergyGoesAboveTheMaximumAndDoesNotRefill() {
        EnergyManager energy = EnergyManager.getInstance();
        energy.addEnergy(500);
        // Bought energy is added on top of a full meter: maximum plus 500, with no timer.
        assertEquals(energy.getMaxEnergy() + 500, energy.getEnergy());
        assertNull(energy.getTimerText());

        energy.spendEnergy(450);
        // 500 − 450 leaves maximum plus 50; still above the maximum, so no timer runs.
        assertEquals(energy.getMaxEnergy() + 50, energy.getEnergy());
        assertNull(energy.getTimerText());
    }

    @Test
    public void premiumRaisesTheMaximumAndFixesTheSlidePrice() {
        EnergyManager energy = EnergyManager.getInstance();
        assertNull(energy.getEnergyOverride());
        // The price grows with its argument: 10 at 0, 12 at 5, 25 at 100.
        assertEquals(10, energy.getEnergyPrice(0));
        assertEquals(12, energy.getEnergyPrice(5));
        assertEquals(25, energy.getEnergyPrice(100));

        AppPreferences.activatePremium("monthlypremium");
        // Activating premium raises the maximum from 100 to 150.
        assertEquals(150, energy.getMaxEnergy());
        assertEquals(Integer.valueOf(15), energy.getEnergyOverride());
    }
}
