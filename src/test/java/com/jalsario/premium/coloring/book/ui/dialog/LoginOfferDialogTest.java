/*
 * Exercises both sign-in paths of the login offer against test hooks on the Facebook LoginManager
 * and GoogleSignIn. With no account set, the login fails and the dialog stays open; with one set,
 * the dialog closes and the profile lands in AppPreferences. The Facebook path finishes inside the
 * button click. The Google path starts an activity for result and finishes only when the test
 * hands the result to handleActivityResult, as the host screen would.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jalsario.premium.coloring.book.AppTestRunner;

import app.core.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The login offer as the main screen opens it (showLoginOffer), with the results the screen
 * forwards to it (handleActivityResult).
 */
@RunWith(AppTestRunner.class)
public class LoginOfferDialogTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Both account hooks are static, so they are cleared after each test to keep one test's
     * account from reaching the next.
     */
    @After
    public void noAccounts() {
        LoginManager.setAccountForTests(null, null, null);
        GoogleSignIn.setAccountForTests(null);
    }

    @Test
    public void facebookLoginWithoutAnAccountFailsAndWithOneSavesTheProfile() {
        LoginOfferDialog dialog = new LoginOfferDialog(host);
        dialog.show();
        // No account is set yet, so the click only shows the failure toast and saves no id.
        tap(dialog, R.id.loginFacebookBtn);
        assertEquals("No Facebook account on this device", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(AppPreferences.getLoggedInFacebookId());

        LoginManager.setAccountForTests("fb-1", "Ann", "ann@mail.example");
        tap(dialog, R.id.loginFacebookBtn);
        assertFalse(dialog.isShowing());
        assertEquals("fb-1", AppPreferences.getLoggedInFacebookId());
        assertEquals("Ann", AppPreferences.getUserName());
        assertEquals("ann@mail.example", AppPreferences.getLoggedInEmail());
        assertTrue(AppPreferences.isFacebookLogin());
    }

    @Test
    public void googleLoginCompletesFromTheForwardedResult() {
        LoginOfferDialog dialog = new LoginOfferDialog(host);
        dialog.show();
        tap(dialog, R.id.loginGoogleBtn);
        // The started intent is only read back from the shadow activity. Its request code is the
        // one the dialog must receive again in handleActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7531, started.requestCode);

        // No account: the sign-in fails and the offer stays.
        dialog.handleActivityResult(7531, Activity.RESULT_OK, new Intent());
        assertTrue(dialog.isShowing());

        GoogleSignIn.setAccountForTests(new GoogleSignInAccount("g-7", "bo@mail.example", "Bo", null));
        dialog.handleActivityResult(7531, Activity.RESULT_OK, new Intent());
        assertFalse(dialog.isShowing());
        // The Google id is read through the same getter as the Facebook one; isFacebookLogin being
        // false is what marks this login as Google.
        assertEquals("g-7", AppPreferences.getLoggedInFacebookId());
        assertEquals("Bo", AppPreferences.getUserName());
        assertFalse(AppPreferences.isFacebookLogin());
    }
}
