/*
 * Wraps a single purchased-energy count as a request body whose value is set only in the
 * constructor.
 */
package com.jalsario.premium.coloring.book.api.body;

public class LogEnergyPurchasedBody {

    private int purchasedEnergy;

    public LogEnergyPurchasedBody(int purchasedEnergy) {
        this.purchasedEnergy = purchasedEnergy;
    }
}
