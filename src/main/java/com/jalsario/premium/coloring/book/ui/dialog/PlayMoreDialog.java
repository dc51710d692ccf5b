package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.i_2;

public class PlayMoreDialog extends i_2 {

    /**
     * Protected, so only subclasses and this package can construct it.
     */
    protected PlayMoreDialog() {
        super(null);
    }
}
