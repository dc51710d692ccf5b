/*
 * Covers the image dialog opened with sharing on. Showing it writes the picture as image.png in
 * the app's images folder on a background thread. Share then starts a chooser that wraps an
 * ACTION_SEND intent, whose stream is a FileProvider content URI. Download posts a
 * StringArrayWrapper on the default EventBus asking for the storage write permission, and back
 * closes the dialog. The test subscribes itself for the length of the test to record those
 * requests.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import app.core.AppFiles;
import app.holders.StringArrayWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A finished picture as the main screen opens it (onShowViewImageDialogEvent: with sharing): the
 * picture is written for sharing and handed out through the app's FileProvider; the download asks
 * the screen for the storage permission first.
 */
@RunWith(AppTestRunner.class)
public class ViewImageDialogTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
    /**
     * Filled by onPermissionRequest from EventBus posts while this test is registered.
     */
    private final List<String[]> permissionRequests = new ArrayList<>();

    @Subscribe
    public void onPermissionRequest(StringArrayWrapper request) {
        permissionRequests.add(request.getValues());
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewImageDialog openAndWaitForTheFile(AppCompatActivity host) throws InterruptedException {
        ViewImageDialog dialog = new ViewImageDialog(host, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), true);
        dialog.show();
        File file = new File(AppFiles.getImagesDir(), "image.png");
        // Polls up to 200 times at 10 ms, about two seconds, running looper tasks while the
        // background write finishes.
        for (int i = 0; i < 200 && !file.exists(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(file.exists());
        return dialog;
    }

    @Test
    public void shareHandsOutTheSavedPictureAndDownloadAsksForThePermission() throws Exception {
        EventBus.getDefault().register(this);
        try {
            ViewImageDialog dialog = openAndWaitForTheFile(host);
            // share does nothing until the file, written in the background, is handed out
            Intent chooser = null;
            // Repeats the tap until an activity start appears, because taps made before the file
            // is ready start nothing; getNextStartedActivity also removes the intent it returns.
            for (int i = 0; i < 200 && chooser == null; i++) {
                Thread.sleep(10);
                dialog.findViewById(R.id.shareButton).performClick();
                idle();
                chooser = shadowOf(host.getApplication()).getNextStartedActivity();
            }
            assertNotNull(chooser);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://com.coloring.book.stories.fileprovider/images/image.png", uri.toString());

            dialog.findViewById(R.id.downloadButton).performClick();
            idle();
            assertEquals(1, permissionRequests.size());
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequests.get(0));

            dialog.findViewById(R.id.backButton).performClick();
            idle();
            assertFalse(dialog.isShowing());
        } finally {
            // Unregistering in finally keeps the default bus from holding this instance when an
            // assert fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
