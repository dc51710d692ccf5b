package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.i_2;

/**
 * Only constructor is protected and takes no arguments.
 */
public class ExitDialog extends i_2 {

  protected ExitDialog() {
    super(null);
  }
}
