/*
 * Describes a character with a name in eight languages and an image, and picks the name that
 * matches the device language.
 */
package com.jalsario.premium.coloring.book.model;

import android.text.TextUtils;

import java.util.Locale;

public class Personage {

    private String nameEn;
    private String nameDe;
    private String nameRu;
    private String nameFr;
    private String nameIt;
    private String nameUk;
    private String nameEs;
    private String namePt;

    private String image;

    public String getImage() {
        return image;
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

    /**
     * Switches on Locale.getDefault().getLanguage(), which is the bare language code, so a pt_BR
     * device takes namePt. A language with no case, or a chosen translation that is null or empty,
     * yields nameEn instead, and nameEn is returned as it is even when empty. For example, a
     * French device with nameFr empty gets nameEn.
     */
    public String getLocalizedName() {
        String name;
        switch (Locale.getDefault().getLanguage()) {
            case "ru":
                name = getNameRu();
                break;
            case "uk":
                name = getNameUk();
                break;
            case "de":
                name = getNameDe();
                break;
            case "it":
                name = getNameIt();
                break;
            case "es":
                name = getNameEs();
                break;
            case "pt":
                name = getNamePt();
                break;
            case "fr":
                name = getNameFr();
                break;
            default:
                name = getNameEn();
                break;
        }

        // If no translation, return English
        if (TextUtils.isEmpty(name))
            return getNameEn();
        return name;
    }
}
