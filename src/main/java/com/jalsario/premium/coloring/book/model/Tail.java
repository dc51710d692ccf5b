/*
 * Groups slides, dialogs and videos under an id. The three lists start as empty ArrayLists, and
 * each getter returns the list itself, so changes made through a getter alter the Tail.
 */
package com.jalsario.premium.coloring.book.model;

import java.util.ArrayList;
import java.util.List;

public class Tail {

    private String id;
    private List<Slide> slides = new ArrayList<>();
    private List<Conversation> dialogs = new ArrayList<>();
    private List<Video> videos = new ArrayList<>();

    public List<Conversation> getDialogs() {
        return dialogs;
    }

    public String getId() {
        return id;
    }

    public List<Slide> getSlides() {
        return slides;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
