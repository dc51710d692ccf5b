/*
 * Pairs two Level objects, a left and a right one, with no accessors.
 */
package com.jalsario.premium.coloring.book.model;

public class JigsawLevel {
    private Level leftLevel;
    private Level rightLevel;
}
