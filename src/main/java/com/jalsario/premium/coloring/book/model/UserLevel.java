/*
 * Holds five int fields, icon, start, end, title and levelNumber, and has no methods.
 */
package com.jalsario.premium.coloring.book.model;

public class UserLevel {

    private int icon;
    private int start;
    private int end;
    private int title;
    private int levelNumber;

}
