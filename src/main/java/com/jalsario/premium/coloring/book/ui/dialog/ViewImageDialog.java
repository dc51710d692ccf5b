/*
 * Shows a bitmap in a dialog. When sharing is requested, it saves the bitmap as image.png in the
 * app images folder on a background thread, then lets the user send it to WhatsApp, Facebook,
 * Messenger, Instagram or the system chooser, or copy it to public Pictures/images. saveBitmap's
 * onPostExecute sets imageFile and imageUri, and the share handlers return early until imageUri is
 * set. The dialog is registered on EventBus from construction until detach; it posts share content
 * and permission requests there and receives PermissionGrantedEvent to retry the download.
 * Launched shares are counted in shareCount and credited to AchievementManager on detach.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;

import app.core.AchievementManager;
import app.core.Analytics;
import app.core.Analytics.AnalyticsEvent;
import app.core.AppFiles;
import app.holders.ModelWrapper;
import events.PermissionGrantedEvent;
import app.holders.StringArrayWrapper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.jalsario.premium.coloring.book.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class ViewImageDialog extends AppCompatDialog {

    /**
     * These fields are filled by ButterKnife.bind in the constructor from the ids in their
     * annotations; socialBtnsRoot is the row of share buttons that is made visible when sharing is
     * on.
     */
    @BindView(R.id.dialogRoot)
    ViewGroup root;

    @BindView(R.id.linearLayout2)
    ViewGroup socialBtnsRoot;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.messengerButton)
    View messengerBtn;

    @BindView(R.id.whatsappButton)
    View whatsappBtn;

    @BindView(R.id.socialScrollView)
    HorizontalScrollView socialScrollView;

    /**
     * Number of shares launched while the dialog is shown; onDetachedFromWindow turns it into that
     * many AchievementManager.incrementShareCount calls.
     */
    private int shareCount;
    /**
     * FileProvider content URI of the saved PNG; it stays null until the background save succeeds,
     * and every share handler returns early while it is null.
     */
    private Uri imageUri;
    /**
     * The saved PNG on disk, set together with imageUri; onDownloadButton copies from it and stops
     * while it is null, for example when withSharing was false.
     */
    private File imageFile;

    public ViewImageDialog(Context context, Bitmap bitmap, boolean withSharing) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_view_image);
        setCancelable(true);
        // Binding must come before the visibility checks below, which dereference messengerBtn and
        // whatsappBtn.
        ButterKnife.bind(this);

        // The Messenger button is hidden whenever MessengerUtils.hasMessengerInstalled returns false for the application.
        if (!MessengerUtils.hasMessengerInstalled(App.getInstance())) {
            messengerBtn.setVisibility(View.GONE);
        }
        // This intent is only a probe and is never started: resolveActivity returns null when no
        // activity in the com.whatsapp package accepts ACTION_SEND for image/jpeg, and the
        // WhatsApp button is then hidden.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpeg");
        intent.setPackage("com.whatsapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName());

        PackageManager pm = App.getInstance().getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info == null) {
            whatsappBtn.setVisibility(View.GONE);
        }


        this.image.setImageBitmap(bitmap);

        // Without sharing no file is written, so imageUri and imageFile stay null and the button
        // row is not made visible here.
        if (withSharing) {
            saveBitmap(bitmap);
            root.setBackgroundColor(Color.parseColor("#f0f0fa"));
            // The button row is shown at once, before the save finishes; clicks in that gap return
            // early on the null imageUri.
            socialBtnsRoot.setVisibility(View.VISIBLE);
        }

        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Writes the bitmap off the main thread; the result comes back on the main thread in
     * onPostExecute, which is the only place imageFile and imageUri are set.
     */
    private void saveBitmap(Bitmap bitmap) {
        new AsyncTask<Void, Void, File>() {

            @Override
            protected File doInBackground(Void... voids) {
                File imagesFolder = AppFiles.getImagesDir();

                try {
                    // The mkdirs result is not checked; if the folder is missing, the
                    // FileOutputStream constructor throws FileNotFoundException, an IOException,
                    // and the task returns null.
                    imagesFolder.mkdirs();
                    // The name is fixed, so each save replaces the previously shared image.
                    File file = new File(imagesFolder, "image.png");

                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    Bitmap bitmap1 = bitmap;
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(File file) {
                // A null file means the write failed; the fields then stay null and sharing stays
                // disabled.
                if (file != null) {
                    imageFile = file;
                    // The authority must match a FileProvider declared in the manifest, and the
                    // file must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    imageUri = FileProvider.getUriForFile(App.getInstance(), "com.coloring.book.stories.fileprovider", file);
                    socialBtnsRoot.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Unregisters first so no PermissionGrantedEvent reaches a dialog that is leaving the window,
     * then credits the shares: with shareCount 3, incrementShareCount runs three times.
     */
    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();

        if (shareCount != 0) {
            for (int i = 0; i < shareCount; i++) {
                AchievementManager.incrementShareCount();
            }
        }
    }

    @OnClick(R.id.backButton)
    void onImageClick() {
        dismiss();
    }

    @OnClick(R.id.whatsappButton)
    void onWhatsAppClick() {
        if (imageUri == null) {
            return;
        }

        // Targets WhatsApp directly with the content URI and the read-grant flag so WhatsApp can
        // open the file; the store link goes along as extra text.
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.setType("image/png");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName());

        try {
            // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; the share
            // is counted only if startActivity does not throw.
            App.getInstance().startActivity(whatsappIntent);
            shareCount++;
        } catch (android.content.ActivityNotFoundException ex) {
            // If WhatsApp cannot take the intent, this opens its store page through the market
            // scheme, then through the web URL, and gives up silently if both fail.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + "com.whatsapp"))));
            } catch (android.content.ActivityNotFoundException ex2) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + "com.whatsapp"))));
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        }

        // Logged whenever imageUri was set, whether or not WhatsApp opened.
        Analytics.logEventWithValue(AnalyticsEvent.OnShareClick, "WhatsApp");
    }

    @OnClick(R.id.facebookButton)
    void onFacebookButton() {

        if (imageUri == null) {
            return;
        }

        // Unlike the other handlers, this one logs the click before the content is built.
        Analytics.logEventWithValue(AnalyticsEvent.OnShareClick, "Facebook");

        // Builds a single-photo share whose image URL is the local content URI and whose caption
        // is the store link.
        SharePhoto shareContent = new SharePhoto.Builder()
                .setImageUrl(imageUri)
                .setCaption("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName())
                .build();
        SharePhotoContent dialog = new SharePhotoContent.Builder()
                .addPhoto(shareContent).build();
        // The dialog is not shown here. It is wrapped in a ModelWrapper and posted, and the
        // share is counted without knowing whether it completes.
        EventBus.getDefault().post(new ModelWrapper(dialog));
        shareCount++;
    }

    @OnClick(R.id.messengerButton)
    void onMessengerClick() {
        if (imageUri == null) {
            return;
        }

        ShareToMessengerParams.newBuilder(imageUri, "image/png")
                .setMetaData("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName())
                .build();

        // Targets the com.facebook.orca package with the content URI, the read grant and the store
        // link as text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        intent.setPackage("com.facebook.orca");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName());

        PackageManager pm = App.getInstance().getPackageManager();
        // When the package resolves, the intent opens through a chooser and counts as a share;
        // otherwise the Messenger web store page opens and nothing is counted.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        try {
            if (info != null) {
                getContext().startActivity(Intent.createChooser(intent, null));
                shareCount++;
            } else {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + "com.facebook.orca"))));
            }

        } catch (ActivityNotFoundException ignore) {
        }
        // Either launch failing with ActivityNotFoundException is ignored; the click is logged in
        // every case past the imageUri check.
        Analytics.logEventWithValue(AnalyticsEvent.OnShareClick, "Messenger");
    }

    @OnClick(R.id.instagramButton)
    void onInstagramButton() {

        if (imageUri == null) {
            return;
        }


        // Plain send intent for Instagram; setFlags replaces all flags with
        // FLAG_ACTIVITY_NEW_TASK, so this intent carries no URI grant flag of its own.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setPackage("com.instagram.android");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The story intent is added to the chooser as an initial intent, so it appears next to the
        // send targets; the store link goes in content_url.
        Intent instagramIntent = new Intent("com.instagram.share.ADD_TO_STORY");
        instagramIntent.setDataAndType(imageUri, "image/png");
        instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        instagramIntent.setPackage("com.instagram.android");
        instagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instagramIntent.putExtra("content_url", "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName());

        // Grants Instagram read access to imageUri directly, which covers the send intent that
        // lacks a grant flag.
        App.getInstance().grantUriPermission(
                "com.instagram.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, App.getInstance().getString(R.string.com_facebook_share_button_text));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{instagramIntent});
        try {
            // getApplicationInfo throws NameNotFoundException when Instagram is not installed, so
            // that case is handled by the catch below, which opens the store page.
            if (App.getInstance().getPackageManager().getApplicationInfo("com.instagram.android", 0)  != null) {
                getContext().startActivity(Intent.createChooser(chooser, null));
                // Counted once the chooser starts, whatever the user then picks.
                shareCount++;
            } else {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + "com.instagram.android"))));
                } catch (android.content.ActivityNotFoundException ex) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + "com.instagram.android"))));
                    } catch (android.content.ActivityNotFoundException ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Tries the market scheme first, then the web store page, and ignores each failure.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + "com.instagram.android"))));
            } catch (android.content.ActivityNotFoundException ex) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + "com.instagram.android"))));
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        }
        // Logged whether the chooser or a store page was shown.
        Analytics.logEventWithValue(AnalyticsEvent.OnShareClick, "Instagram");
    }

    @OnClick(R.id.shareButton)
    void onShareButton() {
        if (imageUri == null) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/png");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName());

        // The system chooser lists the apps that accept a PNG stream; opening it counts as a share
        // whether or not the user picks one.
        getContext().startActivity(Intent.createChooser(shareIntent, null));
        shareCount++;
        Analytics.logEventWithValue(AnalyticsEvent.OnShareClick, "Share");

    }

    @OnClick(R.id.socialLeft)
    void onSocialLeftClick() {
        // Scrolls the share button row 100 pixels to the left; the right button moves it by the
        // same step the other way.
        socialScrollView.smoothScrollBy(-100, 0);
    }

    @OnClick(R.id.socialRight)
    void onSocialRightClick() {
        socialScrollView.smoothScrollBy(100, 0);
    }


    /**
     * Saves a copy of the shared image to the public Pictures/images folder. Without
     * WRITE_EXTERNAL_STORAGE, the permission name is passed to EventBus.getDefault().post and the method returns.
     * onPermissionGrantedEvent calls this method again.
     */
    @OnClick(R.id.downloadButton)
    void onDownloadButton() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (App.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new StringArrayWrapper(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
            return;
        }

        // A null imageFile (no sharing, or a save that has not finished or has failed) ends the
        // download without a toast, but only after the permission check, which can still post a
        // request.
        if (imageFile == null) {
            return;
        }

        // On Android 10 and later the copy goes through MediaStore: a new row under
        // Pictures/images with a generated display name, into whose output stream the saved PNG is
        // decoded and re-encoded.
        if (currentapiVersion >= Build.VERSION_CODES.Q) {
            try {
                ContentResolver resolver = App.getInstance().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, AppFiles.createImageFileName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "images");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                OutputStream fos = resolver.openOutputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException stops before the toast and the analytics event.
                return;
            }
        } else {
            // Before Android 10 the file is copied byte for byte into the public Pictures/images
            // folder.
            File appFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "images");
            if (!appFilePath.exists()) {
                appFilePath.mkdirs();
            }
            if (imageFile == null) {
                return;
            }
            File file = new File(appFilePath, AppFiles.createImageFileName());
            try {
                // A createNewFile failure is only logged, since the FileOutputStream below creates
                // or truncates the file anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // try-with-resources closes both channels even when transferTo throws.
                try (FileChannel dst = new FileOutputStream(file).getChannel(); FileChannel src = new FileInputStream(imageFile).getChannel()) {
                    src.transferTo(0, src.size(), dst);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy removes the partial file and skips the scan, toast and analytics.
                file.delete();
                return;
            }
            // Asks the media scanner to index the new file so gallery apps can list it.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        // Reached only after a successful copy on either path.
        Toast.makeText(App.getInstance(), R.string.download_completed_message, Toast.LENGTH_SHORT).show();

        Analytics.logEventWithValue(AnalyticsEvent.OnShareClick, "Download");

    }

    /**
     * Any PermissionGrantedEvent reruns the download without checking the event's content; if the
     * permission is still missing, the request is posted again.
     */
    @Subscribe
    public void onPermissionGrantedEvent(PermissionGrantedEvent event) {
        onDownloadButton();
    }
}
