package com.jalsario.premium.coloring.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jalsario.premium.coloring.book.ui.activity.LoadingActivity;
import content.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric outside the test suite: `mvn -q test-compile exec:exec@launch`.
 * Starts the content stand-in, launches LoadingActivity, runs the main looper in small steps with
 * short real sleeps (downloads run on threads), follows each activity that is started, prints each
 * screen's view tree and writes target/screens/NN-Name.png. -Dlaunch.seconds sets how long it runs.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private int shot;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ContentServer.start();
        new File("target/screens").mkdirs();
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        long seconds = Long.getLong("launch.seconds", 8);
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (step % 10 == 5) {
                screenshot(activity);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screenshot(activity);
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("started " + cls.getSimpleName() + " extras " + next.getExtras());
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        screenshot(activity);
    }

    private void screenshot(Activity activity) throws Exception {
        String name = String.format("target/screens/%02d-%s", ++shot, activity.getClass().getSimpleName());
        write(activity.getWindow().getDecorView(), name + ".png");
        // A dialog has a window of its own, drawn over the activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), name + "-" + dialog.getClass().getSimpleName() + ".png");
        }
    }

    private static void write(View root, String name) throws Exception {
        System.out.println("== " + name);
        dump(root, "");
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        drawingTimeNow(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /**
     * A window's views animate (layout animations, view animations) by its drawing time, which
     * ViewRootImpl sets on each frame it draws to its surface. Here no window has a surface, so the
     * time stays 0 and every animation stays on its first frame (the stories' cards fade in from
     * alpha 0): the shot is drawn at the looper's clock, as a frame would be.
     */
    private static void drawingTimeNow(View root) throws Exception {
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attachInfo = info.get(root);
        if (attachInfo != null) {
            Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(attachInfo, SystemClock.uptimeMillis());
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() > 0 ? " #" + idName(v) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
