/*
 * An AppCompatDialog subclass whose only constructor is protected and takes no arguments.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class UnlockPackSmallDialog extends AppCompatDialog {

    protected UnlockPackSmallDialog() {
        super(null);
    }
}
