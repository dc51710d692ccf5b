/*
 * Pairs a story id with the number of purchased gems used for it, and both values are set only in
 * the constructor.
 */
package com.jalsario.premium.coloring.book.api.body;

public class LogPurchasedGemsUsedBody {

    private String storyId;
    private int usedGems;

    public LogPurchasedGemsUsedBody(String storyId, int usedGems) {
        this.storyId = storyId;
        this.usedGems = usedGems;
    }
}
