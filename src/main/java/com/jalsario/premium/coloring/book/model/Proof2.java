/*
 * Holds a proof with an id, a list of descriptions and a name in eight languages, and picks the
 * name that matches the device language.
 */
package com.jalsario.premium.coloring.book.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class Proof2 {
    private String id;

    /**
     * getDescriptions returns this list itself, so edits made through it change the proof.
     */
    private List<Description> descriptions;

    private String nameEn;
    private String nameDe;
    private String nameEs;
    private String nameFr;
    private String nameIt;
    private String namePt;
    private String nameRu;
    private String nameUk;

    public List<Description> getDescriptions() {
        return descriptions;
    }

    public String getId() {
        return id;
    }

    /**
     * The default case returns nameEn at once instead of going through the empty check, which
     * gives the same result because that check would also return nameEn. For the seven listed
     * languages, a null or empty translation yields nameEn. For example, a "uk" device with nameUk
     * null gets nameEn, and a "ja" device gets nameEn directly.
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
                return getNameEn();
        }

        // If no translation, return English
        if (TextUtils.isEmpty(name))
            return getNameEn();
        return name;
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
