/*
 * Holds a badge id, an icon number and an unlocked flag, with no accessors.
 */
package com.jalsario.premium.coloring.book.model;

public class EventBadge {
    private int id;
    private int icon;
    private boolean unlocked;
}
