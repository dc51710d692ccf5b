/*
 * Describes a story through titles, descriptions and chapter names in eight languages, an image
 * string, a genre string, and counts of chapters, slides, dialogs and videos. getLocalizedTitle
 * and getLocalizedDescription pick the text for the device language, falling back to English.
 * Every getter returns its field unchanged, and no setters are declared.
 */
package com.jalsario.premium.coloring.book.model;

import android.text.TextUtils;

import java.util.Locale;

public class StoryMetadata {

    /**
     * Six genre labels. The genre field is a separate free string, and nothing here checks it
     * against this list.
     */
    public static final String[] GENRES = {"Detective", "Fantasy", "Love story", "Fiction", "Adventure", "Other"};

    private String id;
    private String titleEn;
    private String titleFr;
    private String titleRu;
    private String titleUk;
    private String titleIt;
    private String titleDe;
    private String titleEs;
    private String titlePt;
    private String descriptionEn;
    private String descriptionFr;
    private String descriptionRu;
    private String descriptionUk;
    private String descriptionIt;
    private String descriptionDe;
    private String descriptionEs;
    private String descriptionPt;
    private String image;
    private String genre;
    /**
     * These are plain int counts. Only chapters and maxSlides are readable, through getChapters
     * and getMaxSlides.
     */
    private int chapters;
    private int mainSlides;
    private int minSlides;
    private int totalSlides;
    private int maxSlides;
    private int mainDialogs;
    private int mainVideos;
    private String chapterNameEn;
    private String chapterNameFr;
    private String chapterNameRu;
    private String chapterNameUk;
    private String chapterNameIt;
    private String chapterNameDe;
    private String chapterNameEs;
    private String chapterNamePt;

    public int getChapters() {
        return chapters;
    }

    /**
     * Switches on Locale.getDefault().getLanguage(), the bare code, so a fr_CA device reports
     * "fr". Seven languages have cases, and every other code takes descriptionEn. A null or empty
     * translation also falls back to descriptionEn, which is returned as it is even when empty.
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

    public String getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getMaxSlides() {
        return maxSlides;
    }

    /**
     * Uses the same selection as getLocalizedDescription, but over the title fields. For example,
     * a "ru" device with titleRu empty returns titleEn, while with titleRu set it returns titleRu
     * unchanged. A "ja" device goes straight to the default case and gets titleEn.
     */
    public String getLocalizedTitle() {
        String title;
        switch (Locale.getDefault().getLanguage()) {
            case "ru":
                title = getTitleRu();
                break;
            case "uk":
                title = getTitleUk();
                break;
            case "de":
                title = getTitleDe();
                break;
            case "es":
                title = getTitleEs();
                break;
            case "pt":
                title = getTitlePt();
                break;
            case "it":
                title = getTitleIt();
                break;
            case "fr":
                title = getTitleFr();
                break;
            default:
                title = getTitleEn();
                break;
        }

        // If no translation, return English
        if (TextUtils.isEmpty(title))
            return getTitleEn();
        return title;
    }

    public String getTitleDe() {
        return titleDe;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleEs() {
        return titleEs;
    }

    public String getTitleFr() {
        return titleFr;
    }

    public String getTitleIt() {
        return titleIt;
    }

    public String getTitlePt() {
        return titlePt;
    }

    public String getTitleRu() {
        return titleRu;
    }

    public String getTitleUk() {
        return titleUk;
    }
}
