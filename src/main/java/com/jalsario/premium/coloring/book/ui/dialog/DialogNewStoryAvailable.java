/*
 * Dialog type with no views, fields or handlers, and only a protected no-argument constructor.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class DialogNewStoryAvailable extends AppCompatDialog {
    protected DialogNewStoryAvailable() {
        super(null);
    }
}
