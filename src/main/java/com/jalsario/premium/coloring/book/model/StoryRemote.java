/*
 * Extends BaseStory with display values stored as strings: gradient start and end colors, a slides
 * list logo, title and item backgrounds, a banner, a new-story dialog, buy-dialog background and
 * preview, and subtitles in eight languages. It also has a publish flag. Only the item background,
 * the title background and foreground, and the eight subtitles have getters. No localized-subtitle
 * picker exists here, so callers choose a language by calling its getter.
 */
package com.jalsario.premium.coloring.book.model;

public class StoryRemote extends BaseStory {
    /**
     * The colors are kept as strings, not as parsed int values.
     */
    private String backgroundGradientColorStart;
    private String backgroundGradientColorEnd;
    private String slidesListLogo;
    private String titleBackground;
    private String titleForeground;
    private String itemBackground;
    private String banner;
    private String newStoryDialog;
    private String subtitleEn;
    private String subtitleFr;
    private String subtitleRu;
    private String subtitleUk;
    private String subtitleIt;
    private String subtitleDe;
    private String subtitleEs;
    private String subtitlePt;

    private String dialogBuyStoryBackground;
    private String dialogBuyStoryPreview;
    private boolean isPublished;

    public String getItemBackground() {
        return itemBackground;
    }

    public String getSubtitleDe() {
        return subtitleDe;
    }

    public String getSubtitleEn() {
        return subtitleEn;
    }

    public String getSubtitleEs() {
        return subtitleEs;
    }

    public String getSubtitleFr() {
        return subtitleFr;
    }

    public String getSubtitleIt() {
        return subtitleIt;
    }

    public String getSubtitlePt() {
        return subtitlePt;
    }

    public String getSubtitleRu() {
        return subtitleRu;
    }

    public String getSubtitleUk() {
        return subtitleUk;
    }

    public String getTitleBackground() {
        return titleBackground;
    }

    public String getTitleForeground() {
        return titleForeground;
    }
}
