/*
 * Carries a single start time in milliseconds and has no accessors.
 */
package com.jalsario.premium.coloring.book.model;

public class NextColoringEvent {
    private long startEventMillis;
}
