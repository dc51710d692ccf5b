/*
 * Plain data holder for a video entry: an id, a file name, a slide number and a list of subtitles,
 * exposed only through getters.
 */
package com.jalsario.premium.coloring.book.model;

import java.util.List;

public class Video {
    private String id;
    private String filename;
    private int slideNumber;
    private List<Subtitle> subtitles;

    public String getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public int getSlideNumber() {
        return slideNumber;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }
}
