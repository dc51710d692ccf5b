/*
 * Checks that the privacy consent dialog cannot be closed with back and calls its accept callback
 * exactly once through its button. It also checks that the no-ads message closes on its OK button.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The main screen's notices: the privacy consent (shown until accepted, onPrivacyAccepted), the
 * no-video message (the purchase confirmation: PurchaseOffersTest).
 */
@RunWith(AppTestRunner.class)
public class NoticeDialogsTest {

    /**
     * A fresh resumed activity hosts each test's dialogs.
     */
    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privacyPolicyIsAcceptedOnceAndOnlyThroughItsButton() {
        int[] accepted = {0};
        DialogPrivacyPolicy dialog = new DialogPrivacyPolicy(host, () -> accepted[0]++);
        dialog.show();
        // Back is pressed directly on the dialog and the looper idled. The dialog must stay open
        // and the counter stay at zero until accept is tapped.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        tap(dialog, R.id.acceptBtn);
        assertFalse(dialog.isShowing());
        assertEquals(1, accepted[0]);
    }

    @Test
    public void noAdsClosesOnOk() {
        DialogNoAds noAds = new DialogNoAds(host);
        noAds.show();
        tap(noAds, R.id.noAdsOkBtn);
        assertFalse(noAds.isShowing());
    }
}
