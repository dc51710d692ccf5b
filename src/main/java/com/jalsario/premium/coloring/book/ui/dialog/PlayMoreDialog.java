/*
 * An AppCompatDialog subclass with only a protected, no-argument constructor.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class PlayMoreDialog extends AppCompatDialog {

    protected PlayMoreDialog() {
        super(null);
    }
}
