/*
 * Holds one timed subtitle: text in eight languages, a type and a tail string, an x and y
 * position, and start and end times. getLocalizedText picks the text that matches the device
 * language.
 */
package com.jalsario.premium.coloring.book.model;

import android.text.TextUtils;

import java.util.Locale;

public class Subtitle {

    private String textEn;
    private String textFr;
    private String textRu;
    private String textUk;
    private String textDe;
    private String textEs;
    private String textPt;
    private String textIt;
    private String type;
    private String tail;
    private int x;
    private int y;
    /**
     * Start and end times are plain ints, and their unit is not fixed here.
     */
    private int startTime;
    private int endTime;

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTail() {
        return tail;
    }

    /**
     * Only ru, uk, de, es and fr have cases. Every other code, including "pt" and "it", gets
     * textEn even though textPt and textIt are stored. A null or empty translation also falls back
     * to textEn. For example, a "de" device with textDe null gets textEn.
     */
    public String getLocalizedText() {
        String text;
        switch (Locale.getDefault().getLanguage()) {
            case "ru":
                text = getTextRu();
                break;
            case "uk":
                text = getTextUk();
                break;
            case "de":
                text = getTextDe();
                break;
            case "es":
                text = getTextEs();
                break;
            case "fr":
                text = getTextFr();
                break;
            default:
                text = getTextEn();
                break;
        }

        // If no translation, return English
        if (TextUtils.isEmpty(text))
            return getTextEn();
        return text;
    }

    public String getTextDe() {
        return textDe;
    }

    public String getTextEn() {
        return textEn;
    }

    public String getTextEs() {
        return textEs;
    }

    public String getTextFr() {
        return textFr;
    }

    public String getTextRu() {
        return textRu;
    }

    public String getTextUk() {
        return textUk;
    }

    public String getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
