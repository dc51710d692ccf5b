package com.jalsario.premium.coloring.book.model;

/**
 * One chapter of a story, read from the story JSON. number and startSlide are 1-based; order
 * sorts the chapters of a story that is not released yet.
 */
public class Chapter {
    private String id;
    private String title;
    private String image;
    private int order;
    private int number;
    private int startSlide;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    public int getNumber() {
        return number;
    }

    public int getStartSlide() {
        return startSlide;
    }
}
