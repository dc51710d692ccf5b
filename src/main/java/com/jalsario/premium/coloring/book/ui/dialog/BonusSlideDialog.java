/*
 * Dialog type with no content of its own beyond a protected constructor.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class BonusSlideDialog extends AppCompatDialog {
    protected BonusSlideDialog() {
        super(null);
    }
}
