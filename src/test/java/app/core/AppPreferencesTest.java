/*
 * Checks three preference areas. Recorded purchases move the great-pack and mega-pack counters and
 * a per-SKU count. Store prices are saved as display text plus micros. The starter-pack offer is
 * remembered per story and number.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import app.purchases.SkuPrice;

@RunWith(AppTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void smallEnergyBuysLeadToTheGreatPackAndBiggerOnesToTheMegaPack() {
        // Both small buys count for the great pack, including the one with the _x2 suffix:
        // positive 2, negative 0.
        AppPreferences.recordPurchase("energy1dollar");
        AppPreferences.recordPurchase("energy3dollar_x2");
        assertEquals(2, AppPreferences.getGreatPackPositiveCounter());
        assertEquals(0, AppPreferences.getGreatPackNegativeCounter());

        // The ten-dollar buy counts against the great pack (negative 1) and for the mega pack
        // (positive 1).
        AppPreferences.recordPurchase("energy10dollar");
        assertEquals(1, AppPreferences.getGreatPackNegativeCounter());
        assertEquals(1, AppPreferences.getMegaPackPositiveCounter());
        assertEquals(0, AppPreferences.getMegaPackNegativeCounter());

        // The fifty-dollar buy counts against both packs: great negative goes from 1 to 2, mega
        // negative from 0 to 1.
        AppPreferences.recordPurchase("energy50dollar");
        assertEquals(2, AppPreferences.getGreatPackNegativeCounter());
        assertEquals(1, AppPreferences.getMegaPackNegativeCounter());
        // Each SKU's purchases are also counted on their own.
        assertEquals(1, AppPreferences.getPurchasedSkuCount("energy50dollar"));
    }

    @Test
    public void theStorePriceIsShownAsTextAndItsMicrosGiveTheCrossedOutPrice() {
        AppPreferences.saveSkuPrices(Arrays.asList(
                new SkuPrice("pack1", "$4.99", 4990000L),
                new SkuPrice("energy1dollar", "$0.99", 990000L)));
        assertEquals("$4.99", AppPreferences.getSkuPrice("pack1"));
        // Micros are millionths of the currency unit: 4990000 micros is 4.99.
        assertEquals(4990000L, AppPreferences.getSkuPriceMicros("pack1"));
        assertEquals("$0.99", AppPreferences.getSkuPrice("energy1dollar"));
    }

    @Test
    public void aStarterPackOfferShownForAStoryIsRemembered() {
        assertFalse(AppPreferences.isStarterPackOfferShown());
        AppPreferences.setStarterPackOfferShown("story1", 2, true);
        assertTrue(AppPreferences.isStarterPackOfferShown());
        assertTrue(AppPreferences.isStarterPackOfferShownFor("story1", 2));
        // The same story with 4 is not marked, so the record is keyed on both the story and the
        // number.
        assertFalse(AppPreferences.isStarterPackOfferShownFor("story1", 4));
    }
}
