/*
 * Looks up the required previewView in the source layout as an ImageView; the lookup throws
 * IllegalStateException if the view is missing or of another type. unbind has nothing to release.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class LevelUnlockedDialog_ViewBinding implements Unbinder {

  public LevelUnlockedDialog_ViewBinding(LevelUnlockedDialog target, View source) {
    ImageView previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", ImageView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}
