/*
 * Reads back one success flag, which stays false unless it is filled in.
 */
package com.jalsario.premium.coloring.book.api.body;

public class LogGemsPurchasedResult {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
