/*
 * Pairs a Slide with finished and unlocked flags and with its own conversation and video slots,
 * which are separate from the fields of the same name inside the Slide. Both flags start false,
 * and every setter acts on its own field only. Marking a wrapper finished therefore does not
 * unlock it.
 */
package com.jalsario.premium.coloring.book.model;

/**
 * Slide with proper state: opened or not, finished or not
 */
public class SlideWrapper {

    private Slide slide;
    private boolean isFinished;
    private boolean isUnlocked;
    private Conversation conversation;
    private Video video;

    /**
     * Only the slide is set here. conversation and video stay null until their setters run.
     */
    public SlideWrapper(Slide slide) {
        this.slide = slide;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Slide getSlide() {
        return slide;
    }

    public Video getVideo() {
        return video;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "SlideWrapper{" +
                "slide=" + slide +
                ", isFinished=" + isFinished +
                ", isUnlocked=" + isUnlocked +
                ", conversation=" + conversation +
                ", video=" + video +
                '}';
    }
}
