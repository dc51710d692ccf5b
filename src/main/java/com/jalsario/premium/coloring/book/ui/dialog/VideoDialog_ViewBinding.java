/*
 * Looks up the video view, annotations container, loading bar and timer text in the source, checks
 * each against its expected class, and stores it on the VideoDialog. unbind may run once and nulls
 * those four fields.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.Utils;

public class VideoDialog_ViewBinding implements Unbinder {
    private VideoDialog target;

    public VideoDialog_ViewBinding(VideoDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view is not of the given class,
        // so a layout mismatch fails here rather than later at a cast.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.annotationsContainer = Utils.findRequiredViewAsType(source, R.id.annotationsContainer, "field 'annotationsContainer'", ViewGroup.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loading'", ProgressBar.class);
        target.timerTextView = Utils.findRequiredViewAsType(source, R.id.timerTextView, "field 'timerTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds the field already null and throws without touching the dialog.
        VideoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.annotationsContainer = null;
        target.loading = null;
        target.timerTextView = null;
    }
}
