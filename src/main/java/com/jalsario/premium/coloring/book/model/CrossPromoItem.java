/*
 * Holds an item type number and a package name, with no accessors.
 */
package com.jalsario.premium.coloring.book.model;

public class CrossPromoItem {
    private int itemType;
    private String packageName;
}
