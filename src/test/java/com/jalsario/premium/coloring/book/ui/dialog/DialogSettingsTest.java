/*
 * Opens DialogSettings with a null story on Host, a BillingShopActivity that stays registered on
 * the EventBus while it lives. Covers the toggles, restoring purchases, the support mail chooser,
 * Google login and logout, and deleting downloaded files. idle runs only the main-looper tasks
 * that are due now, while settle alternates short real sleeps with idling so results posted from
 * other threads reach the panel. A host is built per test and destroyed afterwards, and both test
 * accounts are cleared, so no login carries over to the next test.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.coloring.book.stories.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jalsario.premium.coloring.book.AppTestRunner;

import app.billing.BillingShopActivity;
import app.core.AchievementManager;
import app.core.AppFiles;
import app.core.AppPreferences;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings panel as the main screen opens it (showSettingsDialog: new DialogSettings(this,
 * story)), on a billing screen that registers on the bus as the main screen does.
 */
@RunWith(AppTestRunner.class)
public class DialogSettingsTest {

    public static class Host extends BillingShopActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered after super.onCreate and unregistered before super.onDestroy, so it
            // receives bus events only while it is created.
            EventBus.getDefault().register(this);
        }

        @Override
        protected void onDestroy() {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }
    }

    private final ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
    private final Host host = screen.get();

    @After
    public void noAccounts() {
        // Taking the host through pause, stop and destroy runs onDestroy, which unregisters it
        // from the default bus before the next test builds a new host.
        screen.pause().stop().destroy();
        LoginManager.setAccountForTests(null, null, null);
        GoogleSignIn.setAccountForTests(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work has posted its result. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of 10 ms give background work about half a second of real time.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private DialogSettings open() {
        // A null story hides the music choice, as the toggle test checks.
        DialogSettings dialog = new DialogSettings(host, null);
        dialog.show();
        idle();
        return dialog;
    }

    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void soundMusicAndTheOtherTogglesAreSaved() {
        DialogSettings dialog = open();
        boolean sound = AppPreferences.isSoundEnabled();
        boolean music = AppPreferences.isMusicEnabled();
        boolean vibration = AppPreferences.isVibrationEnabled();
        // Each toggle is compared with its value read before the tap, so the test holds whichever
        // way earlier tests left it.
        tap(dialog, R.id.soundsIcon);
        tap(dialog, R.id.musicIcon);
        tap(dialog, R.id.vibrationIcon);
        assertEquals(!sound, AppPreferences.isSoundEnabled());
        assertEquals(!music, AppPreferences.isMusicEnabled());
        assertEquals(!vibration, AppPreferences.isVibrationEnabled());
        // A second music tap restores the original value, showing the preference flips on every
        // tap.
        tap(dialog, R.id.musicIcon);
        assertEquals(music, AppPreferences.isMusicEnabled());
        // Without a story only the default music is offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.settingsMusicLayout).getVisibility());
    }

    @Test
    public void restorePurchasesReportsTheStoreAnswer() throws Exception {
        DialogSettings dialog = open();
        tap(dialog, R.id.restorePurchase);
        // The store's answer is posted from other threads, so settle is needed before the toast
        // appears.
        settle();
        assertEquals(host.getString(R.string.purchase_success_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsOpensAMailChooserToSupport() {
        DialogSettings dialog = open();
        tap(dialog, R.id.emailLayout);
        // The panel starts the chooser through its host activity, which is where the shadow
        // records it.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent itself is wrapped inside the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@studio.example", mail.getDataString());
        // Only the start of the subject is checked, so whatever follows the version may vary.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Color Stories, version - 1.0.3"));
    }

    @Test
    public void googleLoginFromSettingsThenLogoutConfirmation() throws Exception {
        DialogSettings dialog = open();
        tap(dialog, R.id.button_google);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The same request code must be passed back to handleActivityResult for the panel to
        // handle the result.
        assertEquals(1373, started.requestCode);

        // The main screen forwards its activity results to the open settings panel.
        GoogleSignIn.setAccountForTests(new GoogleSignInAccount("g-1", "cy@mail.example", "Cy", null));
        // The account is set before the result is delivered, so it is already signed in when the
        // panel handles the result.
        dialog.handleActivityResult(1373, Activity.RESULT_OK, new Intent());
        assertEquals("g-1", AppPreferences.getLoggedInFacebookId());
        assertEquals(View.GONE, dialog.findViewById(R.id.social_buttons_container).getVisibility());
        // After the result, the panel hides the login buttons and shows the logged-in container.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.social_buttons_logged_in_container).getVisibility());

        tap(dialog, R.id.text_logout);
        android.app.Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue(logout instanceof LogoutDialog);
        // Answering no only closes the logout dialog.
        tap(logout, R.id.noButton);
        assertFalse(logout.isShowing());

        // A non-zero sync time lets the test see that confirming logout resets it to 0.
        AchievementManager.lastSyncTime = 42L;
        tap(dialog, R.id.text_logout);
        logout = ShadowDialog.getLatestDialog();
        // Leaving the panel before the logout ends skips the app's restart.
        logout.findViewById(R.id.yesButton).performClick();
        assertEquals(0L, AchievementManager.lastSyncTime);
        dialog.dismiss();
        settle();
        // The panel's views can still be found after dismiss, and once the background logout ends
        // the login buttons are visible again.
        assertNotNull(dialog.findViewById(R.id.social_buttons_container));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.social_buttons_container).getVisibility());
    }

    @Test
    public void deleteDownloadedFilesShowsProgressUntilTheDeletionEnds() throws Exception {
        // A file under the levels directory gives the deletion something to remove.
        File level = new File(AppFiles.getLevelsDir(), "stories/story1_01.webp");
        level.getParentFile().mkdirs();
        assertTrue(level.createNewFile());
        DialogSettings dialog = open();
        tap(dialog, R.id.clearCache);
        // The deletion may already be done by the time the click returns; the progress was shown.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof app.screens.ProgressDialog);
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        settle();
        // After settling, the progress dialog is gone, the settings panel is still open and the
        // file is deleted.
        assertFalse(progress.isShowing());
        assertTrue(dialog.isShowing());
        assertFalse(level.exists());
    }
}
