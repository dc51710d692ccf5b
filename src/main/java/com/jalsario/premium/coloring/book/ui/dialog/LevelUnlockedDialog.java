/*
 * Declares an AppCompatDialog subclass with only a protected no-argument constructor.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class LevelUnlockedDialog extends AppCompatDialog {

  protected LevelUnlockedDialog() {
    super(null);
  }
}
