/*
 * Pairs a story id with the amount of purchased energy used for it; both values are set only in
 * the constructor.
 */
package com.jalsario.premium.coloring.book.api.body;

public class LogPurchasedEnergyUsedBody {

    private String storyId;
    private int usedEnergy;

    public LogPurchasedEnergyUsedBody(String storyId, int usedEnergy) {
        this.storyId = storyId;
        this.usedEnergy = usedEnergy;
    }
}
