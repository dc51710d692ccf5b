package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.i_2;

/**
 * Declares no views or handlers, and its protected constructor limits creation to subclasses or
 * this package.
 */
public class DialogStoriesBegin extends i_2 {

  protected DialogStoriesBegin() {
    super(null);
  }
}
