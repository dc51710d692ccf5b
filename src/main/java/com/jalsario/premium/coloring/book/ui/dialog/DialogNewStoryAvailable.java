package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.i_2;

/**
 * Passes null to the superclass and sets up no layout, views or handlers.
 */
public class DialogNewStoryAvailable extends i_2 {
    protected DialogNewStoryAvailable() {
        super(null);
    }
}
