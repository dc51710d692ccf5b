/*
 * Holds a part string, a name and an int image value, and has no methods.
 */
package com.jalsario.premium.coloring.book.model;

public class StoryChapter {

    private String part;
    private String name;
    private int image;
}
