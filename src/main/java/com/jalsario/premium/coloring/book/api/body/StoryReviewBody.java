/*
 * Bundles a review of one story, made of a token, the story id, three integer ratings for plot,
 * pictures and length, and a free-text comment, all set once in the constructor.
 */
package com.jalsario.premium.coloring.book.api.body;

public class StoryReviewBody {

    private String token;
    private String storyId;
    /**
     * The three ratings are stored as given; no range is checked here.
     */
    private int plot;
    private int pictures;
    private int length;
    private String comment;

    public StoryReviewBody(String token, String storyId, int plot, int pictures, int length, String comment) {
        this.token = token;
        this.storyId = storyId;
        this.plot = plot;
        this.pictures = pictures;
        this.length = length;
        this.comment = comment;
    }
}
