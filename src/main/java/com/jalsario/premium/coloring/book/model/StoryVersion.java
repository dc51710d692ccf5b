package com.jalsario.premium.coloring.book.model;

/**
 * Simple wrapper class for version info
 */
public class StoryVersion {

    /**
     * Only version has a getter; revision and time are not exposed.
     */
    private long version;
    private int revision;
    private String time;

    public long getVersion() {
        return version;
    }
}
