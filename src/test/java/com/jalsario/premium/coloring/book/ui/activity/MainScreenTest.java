/*
 * Robolectric tests that drive the main screen through its first start, later starts, navigation,
 * settings, favourites, sign-in and language change. startMain builds the activity, then idles the
 * main looper so that posted fragment transactions and dialogs appear before a test checks
 * anything. The preferences a test sets before startMain decide which dialogs open over the
 * screen. Tests then act through tap and read the result through shown and showing. switchLanguage
 * turns the process exit that Apply causes into an exception, then rebuilds the splash and the
 * main screen from the intents the finishing activities started. After each test, noAccount clears
 * the test sign-in account.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.Fragment;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import content.ContentServer;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.ui.dialog.DialogDailyBonus;
import com.jalsario.premium.coloring.book.ui.dialog.DialogExit;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPremiumSubscription;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPrivacyPolicy;
import com.jalsario.premium.coloring.book.ui.dialog.DialogSettings;
import com.jalsario.premium.coloring.book.ui.dialog.LogoutDialog;
import com.jalsario.premium.coloring.book.ui.dialog.ViewImageDialog;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentProfile;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentStoriesList;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentUserAchievements;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentUserProfile;

import com.facebook.login.LoginManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.core.AppPreferences;
import app.core.DailyBonusUtils;
import app.core.LocaleHelper;
import app.screens.StoryChooserDialog;
import favorites.FragmentFavorites;
import shop.ShopFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen as the splash opens it: first and later starts, the bottom navigation with the
 * profile's tabs (a finished picture in favourites, a signed-in player's log out), the settings
 * menu and Back on the stories list.
 */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards flushes
     * what those steps posted.
     */
    static MultiStoryStartActivity startMain() {
        // The splash sets this before it opens the main screen (StartTest).
        App.debugMode = true;
        MultiStoryStartActivity activity = Robolectric.buildActivity(MultiStoryStartActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the paused main looper by 500 ms of virtual time, running every task due within
        // it; work delayed longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void tap(View view) {
        // performClick runs the click listener directly, even under an open dialog, and the idle
        // then lets whatever it posted take effect.
        view.performClick();
        idle();
    }

    static Fragment shown(MultiStoryStartActivity activity) {
        // Returns null when nothing is attached to the main container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    static boolean showing(Class<? extends Dialog> type) {
        // The shown list can hold dialogs that were later dismissed, so a dialog counts only while
        // isShowing is true.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstStartAsksForThePrivacyPolicyThenOffersTheGenrePicker() {
        MultiStoryStartActivity activity = startMain();
        assertTrue(shown(activity) instanceof FragmentStoriesList);
        // On a first start the privacy dialog has to be the most recently shown dialog for this
        // check to pass.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof DialogPrivacyPolicy);
        assertFalse(showing(DialogDailyBonus.class));

        tap(privacy.findViewById(R.id.acceptBtn));

        // Acceptance is stored under the first install time, and the same key is read back here.
        assertTrue(AppPreferences.isPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime()));
        assertTrue(showing(StoryChooserDialog.class));
    }

    @Test
    public void laterStartsShowTheDailyBonusAndTheDailyOffer() {
        // Five finished levels are recorded before the start; with them the test expects the
        // subscription offer beside the daily bonus.
        AppPreferences.setPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime());
        for (int i = 0; i < 5; i++) {
            AppPreferences.incrementFinishedLevels();
        }
        startMain();
        assertFalse(showing(DialogPrivacyPolicy.class));
        assertTrue(showing(DialogDailyBonus.class));
        assertTrue(showing(DialogPremiumSubscription.class));
    }

    /** A later start whose daily bonus is already collected: no dialog over the screen. */
    static MultiStoryStartActivity startMainWithoutDialogs() {
        AppPreferences.setPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime());
        // Marking today's gift as collected keeps the daily bonus dialog from opening.
        AppPreferences.setDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex());
        return startMain();
    }

    @Test
    public void bottomNavigationShowsStoriesShopAndTheProfileWithItsTabs() {
        MultiStoryStartActivity activity = startMain();
        assertTrue(shown(activity) instanceof FragmentStoriesList);

        tap(activity.findViewById(R.id.tabShop));
        assertTrue(shown(activity) instanceof ShopFragment);

        tap(activity.findViewById(R.id.tabProfile));
        Fragment profile = shown(activity);
        assertTrue(profile instanceof FragmentProfile);
        // The profile keeps its tab pages in its own child fragment manager, with the user profile
        // page shown first.
        assertTrue(profile.getChildFragmentManager().findFragmentById(R.id.profileContainer) instanceof FragmentUserProfile);
        tap(activity.findViewById(R.id.profileAchievementsBtn));
        assertTrue(profile.getChildFragmentManager().findFragmentById(R.id.profileContainer) instanceof FragmentUserAchievements);
        tap(activity.findViewById(R.id.profileFavoritesBtn));
        assertTrue(profile.getChildFragmentManager().findFragmentById(R.id.profileContainer) instanceof FragmentFavorites);

        tap(activity.findViewById(R.id.tabStories));
        assertTrue(shown(activity) instanceof FragmentStoriesList);
    }

    @Test
    public void settingsMenuOpensSettingsAndAchievementsAndBackOnTheStoriesAsksToExit() {
        MultiStoryStartActivity activity = startMainWithoutDialogs();
        View menu = activity.findViewById(R.id.settingsMenuRoot);

        tap(activity.findViewById(R.id.settings));
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(activity.findViewById(R.id.settingsText));
        assertTrue(showing(DialogSettings.class));
        // Dismissing keeps the settings dialog out of later getLatestDialog and showing checks.
        ShadowDialog.getLatestDialog().dismiss();

        // The menu is opened again before choosing its achievements entry.
        tap(activity.findViewById(R.id.settings));
        tap(activity.findViewById(R.id.achievementsText));
        Fragment profile = shown(activity);
        assertTrue(profile instanceof FragmentProfile);
        assertTrue(profile.getChildFragmentManager().findFragmentById(R.id.profileContainer) instanceof FragmentUserAchievements);

        // The first Back leaves the profile for the stories list; the second, on the stories list,
        // shows the exit dialog and leaves the activity running.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof FragmentStoriesList);
        activity.onBackPressed();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogExit);
        assertFalse(activity.isFinishing());
    }

    @After
    public void noAccount() {
        // Clears the account set with setAccountForTests so a signed-in state does not carry into
        // the next test.
        LoginManager.setAccountForTests(null, null, null);
    }

    @Test
    public void aFinishedPictureShowsInFavoritesAndOpensLarge() {
        // The level is the first slide of story2, converted to a Level before anything is saved
        // for it.
        Level level = AmazonApi.getInstance().getStory("story2").getSlides().get(0).toLevel();
        // One blank 64 by 64 bitmap is passed for both image arguments.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        DataManager.getInstance().saveLevelImage(level, picture, picture, 64);
        DataManager.getInstance().markLevelFinished(level);
        MultiStoryStartActivity activity = startMainWithoutDialogs();

        tap(activity.findViewById(R.id.tabProfile));
        tap(activity.findViewById(R.id.profileFavoritesBtn));
        // With one finished level saved, the empty text is hidden and the grid adapter holds
        // exactly one item.
        assertEquals(View.GONE, activity.findViewById(R.id.favoritesEmptyText).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.favoritesRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());

        // getChildAt(0) is the first laid-out cell; tapping it opens the large view dialog.
        tap(grid.getChildAt(0));
        assertTrue(showing(ViewImageDialog.class));
    }

    @Test
    public void aSignedInProfileShowsTheNameAndLogOutAsksToConfirm() {
        MultiStoryStartActivity activity = startMainWithoutDialogs();
        tap(activity.findViewById(R.id.tabProfile));
        // The account is set after the profile tab is open and before the login tap, so the login
        // button picks up "Ann".
        LoginManager.setAccountForTests("fb-1", "Ann", "ann@mail.example");
        tap(activity.findViewById(R.id.loginFacebookBtn));

        assertEquals("Ann", ((TextView) activity.findViewById(R.id.profileUserName)).getText().toString());
        View logout = activity.findViewById(R.id.logoutBtn);
        assertTrue(logout.isShown());
        tap(logout);
        assertTrue(showing(LogoutDialog.class));
    }

    static Dialog openSettings(MultiStoryStartActivity activity) {
        tap(activity.findViewById(R.id.settings));
        tap(activity.findViewById(R.id.settingsText));
        // The latest dialog is the settings dialog opened by the two taps above.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Settings' language pager, paged to the language, and Apply: the app restarts from the splash
     * (the process end is caught here so that the test's own process goes on); the main screen
     * that the splash opens.
     */
    static MultiStoryStartActivity switchLanguage(MultiStoryStartActivity activity, String code) throws Exception {
        Dialog settings = openSettings(activity);
        ViewPager2 pager = settings.findViewById(R.id.langViewPager);
        // Apply starts disabled while the pager still shows the current language.
        assertFalse(settings.findViewById(R.id.langApplyBtn).isEnabled());
        // From item 0 the loop taps the right arrow, from any other item the left arrow, until the
        // item's code equals the requested one.
        while (!LocaleHelper.getLanguageItems().get(pager.getCurrentItem()).getCode().equals(code)) {
            tap(settings.findViewById(pager.getCurrentItem() == 0 ? R.id.langArrowRight : R.id.langArrowLeft));
        }
        // The previous manager is kept so it can be restored after Apply.
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes, so only exit is blocked; System.exit then throws with its
        // status in the message, for example "exit 0".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // If Apply returns without exiting, nothing is caught and the checks below still run.
            tap(settings.findViewById(R.id.langApplyBtn));
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so the replacement manager does not outlive this call, even when
            // an assertion fails.
            System.setSecurityManager(before);
        }
        assertEquals(code, LocaleHelper.getLocale());
        assertTrue(activity.isFinishing());
        // The restart's activities are built only after this call to AppTestRunner.newProcess.
        AppTestRunner.newProcess(MainScreenTest.class.getClassLoader());

        // The splash is built from the intent the finishing main screen started, and the new main
        // screen from the intent StartTest.nextScreen takes from that splash.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        MultiStoryStartActivity main = Robolectric.buildActivity(MultiStoryStartActivity.class, StartTest.nextScreen(splash)).setup().get();
        idle();
        return main;
    }

    /** The main screen's tab, the settings' own texts and a story's details, as shown. */
    static List<String> texts(MultiStoryStartActivity activity) {
        List<String> texts = new ArrayList<>();
        // The stories tab title is read from the bottom navigation menu, not from a view.
        texts.add(((BottomNavigationView) activity.findViewById(R.id.navigationBar)).getMenu().findItem(R.id.tabStories).getTitle().toString());
        Dialog settings = openSettings(activity);
        texts.add(((TextView) settings.findViewById(R.id.langApplyBtn)).getText().toString());
        settings.dismiss();
        // StoryOpenTest.details opens story1's details dialog; its title is read and the dialog
        // dismissed so later checks start clean.
        Dialog details = StoryOpenTest.details(activity, "story1");
        texts.add(((TextView) details.findViewById(R.id.storyTitle)).getText().toString());
        details.dismiss();
        return texts;
    }

    @Test
    public void theLanguageChosenInSettingsShowsAfterTheRestartAndBackToEnglish() throws Exception {
        // ContentServer.start runs before the first main screen is built, ahead of any story
        // details.
        ContentServer.start();
        MultiStoryStartActivity activity = startMainWithoutDialogs();
        // The list order is tab title, Apply button text, then story title, matching texts.
        assertEquals(List.of("Stories", "Apply", "The Lost Garden"), texts(activity));

        activity = switchLanguage(activity, "es");
        assertEquals(List.of("Historias", "Aplicar", "El jardín perdido"), texts(activity));

        // Switching back to "en" goes through the same restart and must bring back the English
        // texts from the start.
        activity = switchLanguage(activity, "en");
        assertEquals(List.of("Stories", "Apply", "The Lost Garden"), texts(activity));
    }
}
