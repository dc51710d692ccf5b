/*
 * Describes one story slide: its id, linked character and proof ids, a particle name, annotations,
 * a conversation and a video, a start chapter id, an analytics name and a vector flag. toLevel
 * converts a slide into a Level.
 */
package com.jalsario.premium.coloring.book.model;

import java.util.List;

public class Slide {

    private String id;

    private List<String> characterIds;

    private List<String> proofIds;

    private String particle;

    private List<Annotation> annotations;

    private Conversation conversation;

    private Video video;

    private String startChapterId;

    private String analyticsName;

    /**
     * The slide id becomes the level file name, and the level is always free and exclusive. The
     * level receives the same character and proof list objects, not copies, so a later change to
     * either list shows in both. Level fields with no setter call here, such as price, tags and
     * name, keep their defaults.
     */
    public Level toLevel() {
        Level level = new Level(id);
        level.setUnlockType(Level.UNLOCK_TYPE_FREE);
        level.setExclusive(true);
        level.setCharacterIds(characterIds);
        level.setProofIds(proofIds);
        level.setVector(vector);

        return level;
    }

    private boolean vector;

    public String getAnalyticsName() {
        return analyticsName;
    }

    public List<Annotation> getAnnotations() {
        return annotations;
    }

    public List<String> getCharacterIds() {
        return characterIds;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getId() {
        return id;
    }

    public String getParticle() {
        return particle;
    }

    public List<String> getProofIds() {
        return proofIds;
    }

    public String getStartChapterId() {
        return startChapterId;
    }

    public Video getVideo() {
        return video;
    }

    public void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * startChapterId, analyticsName and vector are left out of this text.
     */
    @Override
    public String toString() {
        return "Slide{" +
                "id='" + id + '\'' +
                ", particle='" + particle + '\'' +
                ", characterIds=" + characterIds +
                ", proofIds=" + proofIds +
                ", annotations=" + annotations +
                ", conversation=" + conversation +
                ", video=" + video +
                '}';
    }
}
