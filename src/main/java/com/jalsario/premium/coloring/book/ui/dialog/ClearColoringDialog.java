/*
 * Dialog type with no fields or behavior beyond a protected constructor.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class ClearColoringDialog extends AppCompatDialog {
    protected ClearColoringDialog() {
        super(null);
    }
}
