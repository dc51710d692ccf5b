/*
 * Carries the chapter to select next, fixed at construction and readable through getChapter.
 */
package com.jalsario.premium.coloring.book.model;

public class SelectNextChapterEvent {

    private final Chapter chapter;

    public SelectNextChapterEvent(Chapter chapter) {
        this.chapter = chapter;
    }

    public Chapter getChapter() {
        return chapter;
    }
}
