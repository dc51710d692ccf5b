/*
 * Shows a finished coloring in a dimmed dialog with a transparent window background, scales it in,
 * and then reveals the share and continue buttons. When those animations stop, it replays the
 * coloring process in place of the static image. Meanwhile a background task writes the bitmap to
 * a PNG and turns it into a content URI, and sharing does nothing until that URI exists. Both
 * buttons ignore taps while the continue button is still scaling up from 0. Shares are counted and
 * credited to achievements when the dialog leaves the window, and the back key runs the continue
 * handler.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.game.ColoringProcessView;
import com.jalsario.premium.coloring.book.model.Level;

import app.core.AchievementManager;
import app.core.Analytics;
import app.core.AppFiles;
import app.core.EnergyManager;
import app.core.SoundManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import coloring.ColoringProcessResult;

import com.github.florent37.viewanimator.ViewAnimator;

@SuppressLint("NonConstantResourceId")
public class WinDialog extends AppCompatDialog {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.winRoot)
    ViewGroup root;
    @BindView(R.id.continueButton)
    View continueBtn;
    @BindView(R.id.shareBtn)
    View shareBtn;
    @BindView(R.id.shareText)
    View shareText;

    @BindView(R.id.processColoringView)
    ColoringProcessView coloringProcessView;

    private int shareCount;

    private Activity activity;
    private Uri shareUri;

    /**
     * The context must be an Activity, since it is cast to one. The content view is set before
     * ButterKnife.bind so that the bound views exist.
     */
    public WinDialog(Context context, Level level, Bitmap bitmap, ColoringProcessResult result, int initialScale, int completeScale) {
        super(context, R.style.FadeOutDownDialog);
        setContentView(R.layout.dialog_win);
        ButterKnife.bind(this);
        activity = (Activity) context;
        // A dim amount of 0.8 together with FLAG_DIM_BEHIND darkens the activity behind the
        // dialog. The zero-color drawable makes the window background transparent, so only the
        // layout's own drawing shows.
        getWindow().getAttributes().dimAmount = 0.8f;

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Posted so the scale runs after layout, starting from the root's current scale.
        root.post(this::animateRootScale);
        image.setImageBitmap(bitmap);

        animateButtons(level, result);

        // The URI is filled in asynchronously, so shareUri stays null for a while after
        // construction.
        prepareShareUri(bitmap);
    }

    /**
     * Reached after onContinueButtonClick has disabled the button, and returns early once
     * onDetachedFromWindow has cleared activity. With energy above zero the dialog closes.
     * Otherwise the button is re-enabled and its click listener is replaced, so the next tap
     * dismisses directly without the scale check or the sound.
     */
    private void handleContinueClick() {
        if (activity == null || activity.isFinishing()) return;
        if (EnergyManager.getInstance().getEnergy() > 0) {
            dismiss();
        } else {
            continueBtn.setEnabled(true);
            continueBtn.setOnClickListener(this::dismissOnClick);
        }
    }

    private void dismissOnClick(View v) {
        dismiss();
    }

    /**
     * Animates both axes from the current scale to 0.95 over 500 ms. The overshoot interpolator
     * passes the target before it settles.
     */
    private void animateRootScale() {
        ObjectAnimator a1 = ObjectAnimator.ofFloat(root, "scaleX", root.getScaleX(), 0.95f);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(root, "scaleY", root.getScaleY(), 0.95f);
        AnimatorSet s = new AnimatorSet();
        s.setDuration(500L);
        s.setInterpolator(new OvershootInterpolator());
        s.playTogether(a1, a2);
        s.start();
    }

    private void showColoringProcess(Level level, ColoringProcessResult result) {
        // INVISIBLE keeps the image's layout space, so the process view takes its place without a
        // layout jump.
        image.setVisibility(View.INVISIBLE);
        coloringProcessView.setVisibility(View.VISIBLE);

        coloringProcessView.setVisibility(View.VISIBLE);
        coloringProcessView.setLevel(level, result);
    }

    /**
     * Posted so the replay starts on a later main-thread pass, not inside the animator's stop
     * callback.
     */
    private void scheduleColoringProcess(Level level, ColoringProcessResult result) {
        coloringProcessView.post(() -> showColoringProcess(level, result));
    }

    /**
     * The continue button is given a fixed size before it animates. The share button and text
     * scale from 0 to 1 over 500 ms, then the continue button does the same, so the replay begins
     * about one second after construction. Until the continue button's scale reaches 1, both click
     * handlers return early.
     */
    private void animateButtons(Level level, ColoringProcessResult result) {
        int w = App.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_164_dp);
        int h = App.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_70_dp);
        ViewGroup.LayoutParams lp = continueBtn.getLayoutParams();
        lp.width = w;
        lp.height = h;
        continueBtn.setLayoutParams(lp);
        ViewAnimator.animate(shareBtn, shareText)
                .interpolator(new OvershootInterpolator())
                .duration(500L)
                .scale(0, 1)
                .thenAnimate(continueBtn)
                .interpolator(new OvershootInterpolator())
                .duration(500L)
                .scale(0, 1)
                .onStop(() -> scheduleColoringProcess(level, result))
                .start();
    }

    @SuppressLint("StaticFieldLeak")
    private void prepareShareUri(Bitmap bitmap) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                // Writes to the fixed name image.png in the images directory and deletes any
                // earlier file first, so each dialog replaces the previous share image. The result
                // of mkdirs is ignored, so a directory that already exists is fine.
                File cachePath = AppFiles.getImagesDir();
                try {
                    cachePath.mkdirs();
                    File file = new File(cachePath, "image.png");
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                    } finally {
                        // Closing in finally releases the stream even when compress or flush
                        // throws.
                        stream.close();
                    }
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(File file) {
                // Runs on the main thread. The authority is the package name plus ".fileprovider",
                // which must match the FileProvider authority declared for the app, or
                // getUriForFile throws.
                if (file != null) {
                    shareUri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".fileprovider", file);
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // Back therefore goes through the same scale check, sound and energy test as the continue
        // button.
        onContinueButtonClick();
    }

    @OnClick(R.id.continueButton)
    void onContinueButtonClick() {
        if (continueBtn.getScaleX() < 1f) return;

        // The button is disabled before handling so that repeated taps cannot re-enter. Only the
        // no-energy path enables it again.
        continueBtn.setEnabled(false);
        SoundManager.playSoundEffect(SoundManager.SoundEffect.GEM_GAIN);
        handleContinueClick();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing activity makes a later handleContinueClick return early. Each share started
        // while the dialog was shown adds one achievement increment here, so three shares give
        // three calls.
        activity = null;
        super.onDetachedFromWindow();
        if (shareCount != 0) {
            for (int i = 0; i < shareCount; i++) {
                AchievementManager.incrementShareCount();
            }
        }
    }

    @OnClick(R.id.shareBtn)
    void onShareClick() {
        if (continueBtn.getScaleX() < 1f) return;
        // Returns until the background task has produced the URI.
        if (shareUri == null) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // The read grant lets the receiving app open the content URI. The extra text carries a
        // store-listing address built from the package name.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String link = "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, link);
        getContext().startActivity(Intent.createChooser(intent, null));
        // Counted each time the chooser is opened, whether or not the user completes a share.
        shareCount++;
        Analytics.logEventWithValue(Analytics.AnalyticsEvent.OnShareClick, "Share");
    }
}
