/*
 * Drives the two yes/no dialogs through their real buttons on a plain host activity. The exit
 * dialog gets the host's finish as its yes action, and the reset confirmation gets a counter. Each
 * case opens a fresh dialog, taps one button and idles the main looper. It then checks that the
 * dialog closed and whether the action ran.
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
 * The quit and confirm dialogs, opened as the main screen opens them (DialogExit with the
 * screen's finish, DialogConfirmResetStory with the chosen reset).
 */
@RunWith(AppTestRunner.class)
public class ExitDialogsTest {

    /**
     * Created, started and resumed anew for each test method, because JUnit builds a new test
     * instance per test. isFinishing stays false until finish is called on it.
     */
    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * Idling the main looper after the click runs any posted dismiss or callback work before the
     * asserts read state.
     */
    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitNoKeepsTheScreenAndYesFinishesIt() {
        DialogExit exit = new DialogExit(host, host::finish);
        exit.show();
        tap(exit, R.id.noBtn);
        assertFalse(exit.isShowing());
        assertFalse(host.isFinishing());

        // A second dialog is built because the no tap dismissed the first one.
        exit = new DialogExit(host, host::finish);
        exit.show();
        tap(exit, R.id.yesBtn);
        assertFalse(exit.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void confirmResetRunsTheResetOnlyOnYes() {
        int[] resets = {0};
        DialogConfirmResetStory confirm = new DialogConfirmResetStory(host, () -> resets[0]++);
        confirm.show();
        tap(confirm, R.id.noBtn);
        assertEquals(0, resets[0]);
        assertFalse(confirm.isShowing());

        confirm = new DialogConfirmResetStory(host, () -> resets[0]++);
        confirm.show();
        tap(confirm, R.id.yesBtn);
        assertEquals(1, resets[0]);
        assertFalse(confirm.isShowing());
    }
}
