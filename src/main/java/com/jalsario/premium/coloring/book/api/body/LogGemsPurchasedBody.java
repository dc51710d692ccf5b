/*
 * Holds one purchased-gems count as a request body whose value is set only in the constructor.
 */
package com.jalsario.premium.coloring.book.api.body;

public class LogGemsPurchasedBody {

    private int purchasedGems;

    public LogGemsPurchasedBody(int purchasedGems) {
        this.purchasedGems = purchasedGems;
    }
}
