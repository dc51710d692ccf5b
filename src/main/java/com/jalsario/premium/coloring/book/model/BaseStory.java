package com.jalsario.premium.coloring.book.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A story as the app runs it: the local entry (id, title, music, icon) with the server's story
 * merged in by AmazonApi (published slides, dialogs, videos, chapters, characters and proofs).
 */
public abstract class BaseStory {
    private String id;
    private String title;
    private String musicId;
    private int iconResId;
    private String localizedDescription;
    private boolean released;
    private ArrayList<Slide> slides;
    private ArrayList<Conversation> dialogs;
    private ArrayList<Video> videos;
    private List<Chapter> chapters;
    private LinkedHashMap<String, Character2> characters;
    private LinkedHashMap<String, Proof2> proofs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The name of the story's music track, e.g. "music_story5".
     */
    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setLocalizedDescription(String localizedDescription) {
        this.localizedDescription = localizedDescription;
    }

    public boolean isReleased() {
        return released;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    /**
     * The published slides of the main line, in story order.
     */
    public ArrayList<Slide> getSlides() {
        return slides;
    }

    public void setSlides(ArrayList<Slide> slides) {
        this.slides = slides;
    }

    /**
     * The main-line slides followed by the slides of every branch tail their conversations lead
     * to; each slide id once.
     */
    public List<Slide> getAllSlides() {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        List<Slide> result = new ArrayList<>();
        for (Slide slide : slides) {
            if (ids.add(slide.getId())) {
                result.add(slide);
            }
        }
        for (Slide slide : slides) {
            Conversation conversation = slide.getConversation();
            if (conversation == null || conversation.getBranch2() == null) {
                continue;
            }
            Branch2 branch = conversation.getBranch2();
            for (Tail tail : new Tail[]{branch.getTail1(), branch.getTail2(), branch.getTail3()}) {
                if (tail == null || tail.getSlides() == null) {
                    continue;
                }
                for (Slide tailSlide : tail.getSlides()) {
                    if (ids.add(tailSlide.getId())) {
                        result.add(tailSlide);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The first slide of each chapter, in chapter order: the main-line slide at the chapter's
     * 1-based start slide.
     */
    public List<Slide> getChapterStartSlides() {
        List<Slide> result = new ArrayList<>();
        for (Chapter chapter : chapters) {
            result.add(slides.get(chapter.getStartSlide() - 1));
        }
        return result;
    }

    /**
     * True when the slides name the chapter they start (startChapterId) instead of the chapters
     * naming their start slide.
     */
    public boolean hasSlideChapters() {
        for (Slide slide : slides) {
            if (slide.getStartChapterId() != null) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Conversation> getDialogs() {
        return dialogs;
    }

    public void setDialogs(ArrayList<Conversation> dialogs) {
        this.dialogs = dialogs;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public LinkedHashMap<String, Character2> getCharacters() {
        return characters;
    }

    public void setCharacters(LinkedHashMap<String, Character2> characters) {
        this.characters = characters;
    }

    public LinkedHashMap<String, Proof2> getProofs() {
        return proofs;
    }

    public void setProofs(LinkedHashMap<String, Proof2> proofs) {
        this.proofs = proofs;
    }
}
