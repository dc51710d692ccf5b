/*
 * Holds a character's id, its name in eight languages and a list of Description entries, and picks
 * one name to show from the device's default locale. The fields have no setters here and are only
 * read through the getters.
 */
package com.jalsario.premium.coloring.book.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class Character2 {
    private String id;
    private String nameEn;
    private String nameRu;
    private String nameDe;
    private String nameEs;
    private String nameFr;
    private String nameIt;
    private String nameUk;
    private String namePt;
    private List<Description> descriptions;

    public List<Description> getDescriptions() {
        return descriptions;
    }

    public String getId() {
        return id;
    }

    /**
     * Maps the default locale's language code to one of the eight name fields, and any other code
     * such as "ja" falls to English. A missing or empty translation also falls back to English, so
     * with locale "ru" and nameRu "" the result is nameEn. The result is still null when nameEn is
     * null.
     */
    public String getLocalizedName() {
        String result;

        switch (Locale.getDefault().getLanguage()) {
            case "ru":
                result = getNameRu();
                break;
            case "de":
                result = getNameDe();
                break;
            case "es":
                result = getNameEs();
                break;
            case "fr":
                result = getNameFr();
                break;
            case "it":
                result = getNameIt();
                break;
            case "uk":
                result = getNameUk();
                break;
            case "pt":
                result = getNamePt();
                break;
            default:
                result = getNameEn();
        }
        return TextUtils.isEmpty(result) ? getNameEn() : result;
    }

    public String getNameDe() {
        return nameDe;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameEs() {
        return nameEs;
    }

    public String getNameFr() {
        return nameFr;
    }

    public String getNameIt() {
        return nameIt;
    }

    public String getNamePt() {
        return namePt;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getNameUk() {
        return nameUk;
    }
}
