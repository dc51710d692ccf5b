/*
 * Holds an intro text in English, Russian and Ukrainian and returns the one matching the default
 * locale.
 */
package com.jalsario.premium.coloring.book.model;

import java.util.Locale;

public class IntroText {
    private String en;
    private String ru;
    private String uk;

    public String getEn() {
        return en;
    }

    public String getRu() {
        return ru;
    }

    /**
     * Unlike the other localized models, there is no English fallback here: locale "ru" or "uk"
     * returns that field as stored, even when it is null or empty. All other languages get en.
     */
    public String getLocalizedText() {
        switch (Locale.getDefault().getLanguage()) {
            case "ru":
                return getRu();
            case "uk":
                return getUk();
            default:
                return getEn();
        }
    }

    public String getUk() {
        return uk;
    }
}
