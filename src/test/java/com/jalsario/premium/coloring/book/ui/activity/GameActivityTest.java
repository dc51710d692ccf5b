/*
 * Opens GameActivity under Robolectric with native graphics and checks the whole game screen: the
 * palette, a tap fill, each booster with its count, the rewarded hint, restoring progress after
 * leaving, the finish sequence started from the slide list, and pinch zoom. open starts
 * ContentServer, marks the hand tutorial as seen, builds the activity, waits up to 30 s of real
 * time for the progress overlay to disappear, and adds the controller to opened so that
 * closeScreens can destroy every screen after the test. Cells are found through the coloring
 * result's colour grid and outline and tapped at the points screenOf computes, and screenshots are
 * written to target/screens.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.game.GameView;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.ui.dialog.DescriptionDialog;
import com.jalsario.premium.coloring.book.ui.dialog.DialogNeedBomb;
import com.jalsario.premium.coloring.book.ui.dialog.DialogRateUs;
import com.jalsario.premium.coloring.book.ui.dialog.DialogReward;
import com.jalsario.premium.coloring.book.ui.dialog.DialogStoryDetails;
import com.jalsario.premium.coloring.book.ui.dialog.WinDialog;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentSlideList;
import com.jalsario.premium.coloring.book.ui.view.BoostView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

import ads.AdsInitializer;
import app.core.AppFiles;
import app.core.AppPreferences;
import app.core.DailyBonusUtils;
import app.core.EnergyManager;
import app.holders.IntWrapper;
import coloring.ColorArea;
import coloring.ColorInfo;
import content.ContentServer;

/**
 * The colouring game opened for story1's first slide: its level files come from the content
 * stand-in.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

    /**
     * FileProvider keeps the roots it read in a static cache, across tests; each test has a new
     * files folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is read by reflection; setAccessible is needed
        // before get(null) can read it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
    /**
     * Holds every controller that open creates during a test; it is static so that the static open
     * method can add to it.
     */
    private static final List<ActivityController<GameActivity>> opened = new ArrayList<>();

    /**
     * Each screen leaves the event bus as the app leaves it: destroyed. A win dialog writes its
     * picture to share in the background first.
     */
    @After
    public void closeScreens() throws InterruptedException {
        // Only when the last dialog is a win dialog: waits up to 10 s for image.png in the images
        // folder, then 500 ms more plus a looper run, before the screens are torn down.
        if (ShadowDialog.getLatestDialog() instanceof WinDialog) {
            File shared = new File(AppFiles.getImagesDir(), "image.png");
            for (int i = 0; i < 100 && !shared.exists(); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        }
        for (ActivityController<GameActivity> controller : opened) {
            // Screens a test has already destroyed are skipped; the others go through pause, stop
            // and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        // A slide started from the slide list stays the game's slide until another is started.
        FragmentSlideList.activeStory = null;
    }

    private static Level sampleLevel() {
        return AmazonApi.getInstance().getStory("story1").getSlides().get(0).toLevel();
    }

    private static ActivityController<GameActivity> open(Level level) throws InterruptedException {
        return open(GameActivity.newIntentForLevel(RuntimeEnvironment.getApplication(), level));
    }

    private static ActivityController<GameActivity> open(Intent intent) throws InterruptedException {
        ContentServer.start();
        // A player who has seen the first-level hand tutorial (its hand pulses until an area is
        // filled).
        AppPreferences.setHandTutorialShown();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        opened.add(controller);
        View progressRoot = controller.get().findViewById(R.id.progressRoot);
        long deadline = System.currentTimeMillis() + 30000;
        // Runs the main looper every 50 ms until the progress overlay is GONE or 30 s have passed;
        // if loading has not ended by then, the assertion fails.
        while (progressRoot.getVisibility() != View.GONE && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, progressRoot.getVisibility());
        // Two more seconds of main-looper time after loading.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return controller;
    }

    private static Bitmap screenshot(GameActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** Where GameView draws a grid cell: the grid fits 90 % of the display, centred. */
    private static float[] screenOf(GameView gameView, int x, int y) {
        DisplayMetrics m = gameView.getResources().getDisplayMetrics();
        Bitmap outline = gameView.getColoringProcessResult().getOutline();
        // The same fit as GameView, computed from the outline's own size. A 500x500 outline on a
        // 1080x1920 display gives min(972/500, 1728/500) = 1.944 px per cell and a left margin of
        // (1080 - 972) / 2 = 54 px.
        float scale = Math.min(m.widthPixels * 0.9f / outline.getWidth(), m.heightPixels * 0.9f / outline.getHeight());
        return new float[]{(m.widthPixels - outline.getWidth() * scale) / 2 + (x + 0.5f) * scale,
                (m.heightPixels - outline.getHeight() * scale) / 2 + (y + 0.5f) * scale};
    }

    private static void tap(GameView gameView, float[] p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0);
        // The up comes 50 ms after the down at the same point, making a short tap;
        // dispatchTouchEvent routes both events through any touch listener, as the system would.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p[0], p[1], 0);
        gameView.dispatchTouchEvent(down);
        gameView.dispatchTouchEvent(up);
        // Lets the work posted by the tap run.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first area of the colour whose sample cell (the area's x and y) is still open,
     * meaning it is 0 or one of the two selection greys; returns null once every area of that
     * colour is filled.
     */
    private static ColorArea openAreaOf(GameView gameView, int color) {
        int[] grid = gameView.getColoringProcessResult().getColorGrid();
        int width = gameView.getColoringProcessResult().getOutline().getWidth();
        for (ColorArea area : gameView.getColoringProcessResult().getAreas()) {
            // Row-major index: y * width + x.
            int cell = grid[area.getY() * width + area.getX()];
            if (area.getColorId() == color && (cell == 0 || cell == Color.GRAY || cell == Color.LTGRAY)) {
                return area;
            }
        }
        return null;
    }

    private static int cellOf(GameView gameView, ColorArea area) {
        int width = gameView.getColoringProcessResult().getOutline().getWidth();
        return gameView.getColoringProcessResult().getColorGrid()[area.getY() * width + area.getX()];
    }

    @Test
    public void opensTheSlideWithItsPictureAndPaletteAndATapFillsAnAreaOfTheSelectedColour() throws Exception {
        GameActivity activity = open(sampleLevel()).get();
        GameView gameView = activity.findViewById(R.id.gameView);
        List<ColorInfo> colors = gameView.getColors();
        // At least two colours, so that later steps can use colours other than the first.
        assertTrue(colors.size() >= 2);
        RecyclerView palette = activity.findViewById(R.id.recyclerView);
        assertEquals(colors.size(), palette.getAdapter().getItemCount());
        // Only the attached palette rows are checked, and their numbers run 1, 2, … in list order.
        for (int i = 0; i < palette.getChildCount(); i++) {
            TextView number = palette.getChildAt(i).findViewById(R.id.colorNumber);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
        }

        // The first colour is selected: its open areas are marked.
        ColorArea area = openAreaOf(gameView, colors.get(0).getColor());
        int marked = cellOf(gameView, area);
        assertTrue(marked == Color.GRAY || marked == Color.LTGRAY);
        float[] p = screenOf(gameView, area.getX(), area.getY());
        Bitmap before = screenshot(activity, "game-1-opened");

        tap(gameView, p);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int filled = cellOf(gameView, area);
        assertNotEquals(0, filled);
        assertNotEquals(Color.GRAY, filled);
        assertNotEquals(Color.LTGRAY, filled);
        Bitmap after = screenshot(activity, "game-2-area-filled");
        // The drawn pixel at the tap point changes once the area is filled.
        assertNotEquals(before.getPixel((int) p[0], (int) p[1]), after.getPixel((int) p[0], (int) p[1]));
    }

    @Test
    public void hintBucketBrushAndBombEachDoTheirWorkAndSpendTheirCount() throws Exception {
        // Three of each booster, so every spend shows up as a count of 2.
        AppPreferences.setHintsCount(3);
        AppPreferences.setBucketsCount(3);
        AppPreferences.setBrushesCount(3);
        GameActivity activity = open(sampleLevel()).get();
        GameView gameView = activity.findViewById(R.id.gameView);
        int first = gameView.getColors().get(0).getColor();

        // A hint spends one and shows the zoom button; clicking that button zooms back out, so
        // screenOf's fitted geometry holds for the taps that follow.
        activity.findViewById(R.id.useHint).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, AppPreferences.getHintsCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoomBtn).getVisibility());
        activity.findViewById(R.id.zoomBtn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The bucket fills every open area of the first colour, which is the selected one, so none
        // of its areas is left open.
        activity.findViewById(R.id.bucketContainer).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, AppPreferences.getBucketsCount());
        assertEquals(null, openAreaOf(gameView, first));

        // The brush spends one and turns on fill mode; a tap on an open area of the second colour
        // paints it and ends fill mode.
        activity.findViewById(R.id.drawHint).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, AppPreferences.getBrushesCount());
        assertTrue(gameView.isFillMode());
        ColorArea brushed = openAreaOf(gameView, gameView.getColors().get(1).getColor());
        tap(gameView, screenOf(gameView, brushed.getX(), brushed.getY()));
        assertFalse(gameView.isFillMode());
        assertNotEquals(0, cellOf(gameView, brushed));

        BoostView bomb = activity.findViewById(R.id.boostView);
        // fillProgress makes the bomb ready, and the click arms it and shows the close button.
        bomb.fillProgress();
        bomb.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeBt).getVisibility());
        ColorArea target = openAreaOf(gameView, gameView.getColors().get(gameView.getColors().size() - 1).getColor());
        // A tap on an open area of the last colour fills it; the bomb's progress drops to 0 and
        // the close button goes away.
        tap(gameView, screenOf(gameView, target.getX(), target.getY()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(0, cellOf(gameView, target));
        assertEquals(0, bomb.getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.closeBt).getVisibility());

        // Spent, the bomb offers itself again: bought for 30 gems, it is full.
        bomb.performClick();
        // With progress at 0, the click opens DialogNeedBomb instead of arming the bomb.
        ShadowLooper.idleMainLooper();
        DialogNeedBomb offer = (DialogNeedBomb) ShadowDialog.getLatestDialog();
        int gems = EnergyManager.getInstance().getEnergy();
        // Buying with gems takes 30 from the energy count, sets the progress to 1000, hides the
        // plus button and closes the dialog.
        offer.findViewById(R.id.bombForGemsBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(offer.isShowing());
        assertEquals(gems - 30, EnergyManager.getInstance().getEnergy());
        assertEquals(1000, bomb.getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.bombPlusBtn).getVisibility());
    }

    @Test
    public void withNoHintLeftTheHintButtonPlaysAVideoThatGivesOne() throws Exception {
        // The main screen starts the ads before any level is opened.
        AdsInitializer.getInstance().initialize(status -> { });
        AppPreferences.setHintsCount(0);
        GameActivity activity = open(sampleLevel()).get();
        TextView count = activity.findViewById(R.id.hintCount);
        // With 0 hints, the counter label reads AD.
        assertEquals("AD", count.getText().toString());

        // After the click and one second of looper time, one hint has been granted and the label
        // shows it.
        activity.findViewById(R.id.useHint).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, AppPreferences.getHintsCount());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void leavingAndReopeningRestoresTheFilledAreasAndTheLastAreaFinishesTheLevel() throws Exception {
        Level level = sampleLevel();
        ActivityController<GameActivity> controller = open(level);
        GameView gameView = controller.get().findViewById(R.id.gameView);
        ColorArea area = openAreaOf(gameView, gameView.getColors().get(0).getColor());
        // One area is filled, and then the screen is fully destroyed before the level is reopened.
        tap(gameView, screenOf(gameView, area.getX(), area.getY()));
        controller.pause().stop().destroy();

        GameActivity activity = open(level).get();
        gameView = activity.findViewById(R.id.gameView);
        // The reopened screen shows that area filled, and the level is not yet finished.
        assertNotEquals(0, cellOf(gameView, area));
        assertFalse(DataManager.getInstance().isLevelFinished(level));

        // The first picture finished: no rating yet and no reward; the win dialog, then the level
        // closes.
        colourEverything(activity);
        assertTrue(DataManager.getInstance().isLevelFinished(level));
        // The finished level's file name is left in pendingDialogKey.
        assertEquals(level.getFileName(), FragmentSlideList.pendingDialogKey);
        WinDialog win = (WinDialog) ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        win.findViewById(R.id.continueButton).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(win.isShowing());
        // Continue closes the win dialog and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** Every colour in turn (picked as a long press on one of its areas picks it), with the bucket. */
    private static void colourEverything(GameActivity activity) {
        GameView gameView = activity.findViewById(R.id.gameView);
        // Enough buckets to cover every colour.
        AppPreferences.setBucketsCount(100);
        // An array copy of the palette is walked, so changes to the list during the fills cannot
        // disturb the loop.
        for (ColorInfo color : gameView.getColors().toArray(new ColorInfo[0])) {
            // Posting an IntWrapper with a colour selects that colour, and the bucket click then
            // fills it.
            EventBus.getDefault().post(new IntWrapper(color.getColor()));
            ShadowLooper.idleMainLooper();
            activity.findViewById(R.id.bucketContainer).performClick();
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Story 2's first slide started from its slide list by a player with one picture coloured
     * before: the last area asks for a rating (due at the second picture), then shows the win
     * dialog, then the reward; back on the slide list the slide is finished and the next offered.
     */
    @Test
    public void theLastAreaRatesWinsRewardsAndReturnsToTheSlideListWithTheNextSlideOffered() throws Exception {
        // One picture already counts as finished, which makes this one the second.
        AppPreferences.incrementFinishedLevels();
        // Two level exits since the last interstitial: this one is due one (every third).
        AppPreferences.setInterstitialCounter(2);
        ContentServer.start();
        // With the privacy policy accepted and today's gift collected, the main screen opens
        // without those dialogs.
        AppPreferences.setPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime());
        AppPreferences.setDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex());
        App.debugMode = true;
        // The main screen comes first, so the game is started from the slide list.
        ActivityController<MultiStoryStartActivity> main = Robolectric.buildActivity(MultiStoryStartActivity.class).setup();
        MultiStoryStartActivity home = main.get();
        MainScreenTest.idle();
        MainScreenTest.tap(StoryOpenTest.card(home.findViewById(R.id.recyclerView), "story2").findViewById(R.id.storyStartBtn));
        if (ShadowDialog.getLatestDialog() instanceof DialogStoryDetails) {
            MainScreenTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.playButton));
        }
        // Up to 300 polls of 50 ms each while waiting for the slide list.
        for (int i = 0; i < 300 && !(MainScreenTest.shown(home) instanceof FragmentSlideList); i++) {
            Thread.sleep(50);
            MainScreenTest.idle();
        }
        RecyclerView slides = MainScreenTest.shown(home).getView().findViewById(R.id.recyclerView);
        // Adapter position 1 holds the first slide, which offers its start button but no next
        // button yet.
        assertEquals(View.VISIBLE, slideRow(slides, 1).findViewById(R.id.startButton).getVisibility());
        assertEquals(View.GONE, slideRow(slides, 1).findViewById(R.id.nextButtonContainer).getVisibility());
        MainScreenTest.tap(slideRow(slides, 1).findViewById(R.id.startButton));
        // Robolectric does not launch the game; the intent is taken here and opened with open.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // The main screen is paused and stopped but not destroyed, so it can be resumed later with
        // the same slide list view.
        main.pause().stop();

        ActivityController<GameActivity> game = open(started);
        GameActivity activity = game.get();
        Level level = AmazonApi.getInstance().getStory("story2").getSlides().get(0).toLevel();
        // The hint count before the reward, for the +5 check.
        int hints = AppPreferences.getHintsCount();
        colourEverything(activity);
        assertTrue(DataManager.getInstance().isLevelFinished(level));

        // Five stars at once (the stars' pulse, which restarts itself until the dialog closes,
        // would keep the looper idling for ever): the store listing opens and the rating is done;
        // the win dialog follows.
        DialogRateUs rate = (DialogRateUs) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.star5).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(rate.isShowing());
        assertTrue(AppPreferences.isRatingDone());
        // The five-star choice starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        WinDialog win = (WinDialog) ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        screenshot(activity, "game-3-finished");

        // Continue: the reward of the second picture (five hints), then the interstitial, whose
        // close ends the level.
        win.findViewById(R.id.continueButton).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(win.isShowing());
        DialogReward reward = (DialogReward) ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // The reward for the second picture is five hints.
        assertEquals(hints + 5, AppPreferences.getHintsCount());
        reward.findViewById(R.id.rewardRoot).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The reward dialog closes only after a second tap.
        reward.findViewById(R.id.rewardRoot).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(reward.isShowing());
        // The counter was set to 2 and this exit is the third, so ads_shown becomes 1.
        assertEquals(1, AppPreferences.getPreferences().getInt("ads_shown", 0));
        assertTrue(activity.isFinishing());
        game.pause().stop().destroy();

        // Resuming the main screen updates the slide list: position 1 now shows next instead of
        // start.
        main.restart().start().resume();
        MainScreenTest.idle();
        View first = slideRow(slides, 1);
        assertEquals(View.GONE, first.findViewById(R.id.startButton).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.nextButtonContainer).getVisibility());
        // The slide's character is shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DescriptionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A row of the slide list, laid out as on the screen. */
    private static View slideRow(RecyclerView slides, int position) {
        slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        slides.layout(0, 0, 1080, 1920);
        return slides.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pinchingZoomsInAndTheZoomButtonZoomsBackOut() throws Exception {
        GameActivity activity = open(sampleLevel()).get();
        GameView gameView = activity.findViewById(R.id.gameView);
        View zoomBtn = activity.findViewById(R.id.zoomBtn);
        // The picture starts fitted, with no zoom button shown.
        assertEquals(View.GONE, zoomBtn.getVisibility());
        Bitmap before = screenshot(activity, "game-4-fit");

        // The first finger lands off the picture, so it paints nothing; the second spreads away.
        float[] a = screenOf(gameView, -40, -40);
        DisplayMetrics m = gameView.getResources().getDisplayMetrics();
        float cx = m.widthPixels / 2f;
        float cy = m.heightPixels / 2f;
        long now = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action bits marks the second
        // finger landing. The fingers start 100 px apart and then move to 300 px apart, a
        // threefold spread around the centre.
        gameView.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - 50, cy, cx + 50, cy));
        gameView.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, cx - 150, cy, cx + 150, cy));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, zoomBtn.getVisibility());
        Bitmap zoomed = screenshot(activity, "game-5-zoomed");
        // The zoomed screen differs from the fitted one, and after the zoom button is used it
        // differs again.
        assertFalse(before.sameAs(zoomed));

        zoomBtn.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, zoomBtn.getVisibility());
        assertFalse(zoomed.sameAs(screenshot(activity, "game-6-zoomed-out")));
    }

    private static MotionEvent twoFingers(long downTime, int action, float x0, float y0, float x1, float y1) {
        // Builds two pointers with ids 0 and 1 at the given points. The trailing obtain arguments
        // are meta state 0, button state 0, x and y precision 1, device 0, edge flags 0, source 0
        // and flags 0, and the event time is 20 ms after the down time.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        return MotionEvent.obtain(downTime, downTime + 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
