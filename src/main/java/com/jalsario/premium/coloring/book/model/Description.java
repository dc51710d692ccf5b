/*
 * Holds one slide's description: its slide id, an image reference and the phrase in eight
 * languages, with a method that chooses the phrase for the device's default locale. The fields are
 * only read through the getters shown.
 */
package com.jalsario.premium.coloring.book.model;

import android.text.TextUtils;

import java.util.Locale;

public class Description {
    private String slideId;
    private String image;
    private String phraseEn;
    private String phraseRu;
    private String phraseDe;
    private String phraseEs;
    private String phraseFr;
    private String phraseIt;
    private String phrasePt;
    private String phraseUk;

    public String getImage() {
        return image;
    }

    /**
     * Chooses the phrase field from the default locale's language code and defaults to English for
     * unlisted codes. A null or empty translation also falls back to English, so locale "fr" with
     * phraseFr "" returns phraseEn. That value may still be null.
     */
    public String getLocalizedPhrase() {
        String result;

        switch (Locale.getDefault().getLanguage()) {
            case "ru":
                result = getPhraseRu();
                break;
            case "de":
                result = getPhraseDe();
                break;
            case "es":
                result = getPhraseEs();
                break;
            case "fr":
                result = getPhraseFr();
                break;
            case "it":
                result = getPhraseIt();
                break;
            case "uk":
                result = getPhraseUk();
                break;
            case "pt":
                result = getPhrasePt();
                break;
            default:
                result = getPhraseEn();
        }
        return TextUtils.isEmpty(result) ? getPhraseEn() : result;
    }

    public String getPhraseDe() {
        return phraseDe;
    }

    public String getPhraseEn() {
        return phraseEn;
    }

    public String getPhraseEs() {
        return phraseEs;
    }

    public String getPhraseFr() {
        return phraseFr;
    }

    public String getPhraseIt() {
        return phraseIt;
    }

    public String getPhrasePt() {
        return phrasePt;
    }

    public String getPhraseRu() {
        return phraseRu;
    }

    public String getPhraseUk() {
        return phraseUk;
    }

    public String getSlideId() {
        return slideId;
    }
}
