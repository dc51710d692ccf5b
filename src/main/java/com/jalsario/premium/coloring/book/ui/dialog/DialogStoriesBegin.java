/*
 * A dialog class with no fields or methods whose only constructor passes null as the context.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class DialogStoriesBegin extends AppCompatDialog {

  protected DialogStoriesBegin() {
    super(null);
  }
}
