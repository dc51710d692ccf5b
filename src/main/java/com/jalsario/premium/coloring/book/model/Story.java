/*
 * Holds the full content of one story: localized descriptions, chapters, dialogs, slides, videos,
 * characters and proofs keyed by strings, the last published slide and a release flag. The class
 * exposes only getters, and each collection getter returns the stored object itself, so a caller's
 * edits change the story. getLocalizedDescription picks the description that matches the device
 * language.
 */
package com.jalsario.premium.coloring.book.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class Story {

    private String id;
    private String descriptionEn;
    private String descriptionFr;
    private String descriptionRu;
    private String descriptionUk;
    private String descriptionIt;
    private String descriptionDe;
    private String descriptionEs;
    private String descriptionPt;
    private List<Chapter> chapters;
    private ArrayList<Conversation> dialogs;
    private ArrayList<Slide> slides;
    private ArrayList<Video> videos;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating characters or proofs visits them
     * in the order they were added.
     */
    private LinkedHashMap<String, Character2> characters;
    private LinkedHashMap<String, Proof2> proofs;
    private String lastPublishedSlide;
    private boolean isReleased;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public LinkedHashMap<String, Character2> getCharacters() {
        return characters;
    }

    public ArrayList<Conversation> getDialogs() {
        return dialogs;
    }

    /**
     * Uses Locale.getDefault().getLanguage(), the bare language code, across seven languages, and
     * any other code takes descriptionEn. A null or empty translation also falls back to
     * descriptionEn, which is returned even when empty. For example, a "de" device with
     * descriptionDe empty gets descriptionEn.
     */
    public String getLocalizedDescription() {
        String description;
        switch (Locale.getDefault().getLanguage()) {
            case "ru":
                description = getDescriptionRu();
                break;
            case "uk":
                description = getDescriptionUk();
                break;
            case "de":
                description = getDescriptionDe();
                break;
            case "es":
                description = getDescriptionEs();
                break;
            case "pt":
                description = getDescriptionPt();
                break;
            case "it":
                description = getDescriptionIt();
                break;
            case "fr":
                description = getDescriptionFr();
                break;
            default:
                description = getDescriptionEn();
                break;
        }

        // If no translation, return English
        if (TextUtils.isEmpty(description))
            return getDescriptionEn();
        return description;
    }

    public String getDescriptionDe() {
        return descriptionDe;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionEs() {
        return descriptionEs;
    }

    public String getDescriptionFr() {
        return descriptionFr;
    }

    public String getDescriptionIt() {
        return descriptionIt;
    }

    public String getDescriptionPt() {
        return descriptionPt;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    public String getDescriptionUk() {
        return descriptionUk;
    }

    public String getId() {
        return id;
    }

    public String getLastPublishedSlide() {
        return lastPublishedSlide;
    }

    public LinkedHashMap<String, Proof2> getProofs() {
        return proofs;
    }

    public ArrayList<Slide> getSlides() {
        return slides;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public boolean isReleased() {
        return isReleased;
    }
}
