/*
 * Immutable entry that pairs a language code with resource ids for its display name and its icon.
 */
package com.jalsario.premium.coloring.book.model;

public class LanguageItem {
    private final String code;
    private final int nameResId;
    private final int iconResId;

    public LanguageItem(String code, int nameResId, int iconResId) {
        this.code = code;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public String getCode() {
        return code;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
