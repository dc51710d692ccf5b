/*
 * Drives StoryChooserDialog and StoryRatingDialog through real clicks on a bare Robolectric
 * activity and checks what each hands on. The genre test collects the story the picker passes to
 * its callback. The rating tests check the toasts that block an incomplete answer or a comment
 * with a web address. For a full answer they check the single PostStoryRateWorker job queued in
 * WorkManager, read its input back from WorkManager's database, and wait for it to reach SUCCEEDED
 * against ContentServer once the device looks online.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.worker.PostStoryRateWorker;

import content.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The genre picker of the first start and the rating dialog at the end of a story.
 */
@RunWith(AppTestRunner.class)
public class SmallScreensTest {

    /**
     * Each call brings up a fresh bare Activity through setup(), so every dialog gets its own
     * host.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clicks the view with this id anywhere under root, then runs the main looper so that work
     * posted by the click runs before the caller asserts.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theGenrePickerHandsOnTheChosenGenresStoryAndCloses() {
        List<BaseStory> chosen = new ArrayList<>();
        // chosen::add records each story the dialog hands on; one tap must add exactly one.
        StoryChooserDialog dialog = new StoryChooserDialog(activity(), chosen::add);
        dialog.show();
        ShadowLooper.idleMainLooper();

        tap(dialog.getWindow().getDecorView(), R.id.genreLoveStoryBtn);

        assertEquals(1, chosen.size());
        // The love-story genre button hands on the story with id story9.
        assertEquals("story9", chosen.get(0).getId());
        assertFalse(dialog.isShowing());
    }

    /** Robolectric's device has no connected network, which the rating's work waits for: one like a phone's. */
    private static void online() {
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both the NetworkInfo and the capabilities of the active network are set, so code reading
        // either one sees a connected Wi-Fi network with validated internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void aRatingIsQueuedAndPostedWhenEverythingIsRated() throws Exception {
        // The server is started before anything is queued, so the job has somewhere to post when
        // it runs.
        ContentServer.start();
        online();
        StoryRatingDialog dialog = new StoryRatingDialog(activity(), "story1");
        dialog.show();
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();

        // OK with nothing chosen shows the plot prompt toast and keeps the dialog open.
        tap(root, R.id.okBtn);
        assertEquals(App.getInstance().getString(R.string.choose_story_plot_message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Plot star 4 and images star 5 become ratings 4 and 5 in the job input, and the medium
        // length choice becomes 2.
        tap(root, R.id.plotStar4);
        tap(root, R.id.imagesStar5);
        ((RadioButton) root.findViewById(R.id.lengthMedium)).setChecked(true);
        ((EditText) root.findViewById(R.id.commentEditText)).setText("  Loved the ending  ");
        // With every part rated, OK dismisses the dialog and queues the job. The comment's
        // surrounding spaces are trimmed, so "Loved the ending" is what the input carries.
        tap(root, R.id.okBtn);

        assertFalse(dialog.isShowing());
        // The job is found by its tag, the worker's class name; get() waits on the returned
        // future.
        List<WorkInfo> work = WorkManager.getInstance(App.getInstance())
                .getWorkInfosByTag(PostStoryRateWorker.class.getName()).get();
        assertEquals(1, work.size());
        String id = work.get(0).getId().toString();
        // Room refuses queries on the main thread
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(App.getInstance())
                .getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        // The input Data is what the worker receives, so these keys are the dialog's contract with
        // PostStoryRateWorker.
        Data input = spec.input;
        assertEquals("story1", input.getString("story_id"));
        assertEquals(4, input.getInt("plot_rating", 0));
        assertEquals(5, input.getInt("images_rating", 0));
        assertEquals(2, input.getInt("length_rating", 0));
        assertEquals("Loved the ending", input.getString("comment"));

        // WorkManager runs it on its own threads; the server takes the rating
        WorkInfo.State state = work.get(0).getState();
        // Up to 200 polls, 50 ms apart (about ten seconds), idling the main looper and reading the
        // state again each time. The loop stops early once the state is finished, whether it
        // succeeded, failed or was cancelled.
        for (int i = 0; i < 200 && !state.isFinished(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            state = WorkManager.getInstance(App.getInstance()).getWorkInfoById(work.get(0).getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }

    @Test
    public void aCommentWithALinkIsRefused() {
        StoryRatingDialog dialog = new StoryRatingDialog(activity(), "story1");
        dialog.show();
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        // Plot, images and length are all set, so only the comment's web address is left to
        // refuse.
        tap(root, R.id.plotStar1);
        tap(root, R.id.imagesStar1);
        ((RadioButton) root.findViewById(R.id.lengthShort)).setChecked(true);
        ((EditText) root.findViewById(R.id.commentEditText)).setText("see www.example.com");

        // OK shows the no-URL toast and the dialog stays open. No server or network is set up
        // here, since nothing gets queued.
        tap(root, R.id.okBtn);

        assertEquals(App.getInstance().getString(R.string.url_not_allowed_message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theRatingDialogCanBeClosed() {
        StoryRatingDialog dialog = new StoryRatingDialog(activity(), "story1");
        dialog.show();
        ShadowLooper.idleMainLooper();

        // The close button dismisses the dialog without any rating being given.
        tap(dialog.getWindow().getDecorView(), R.id.closeBtn);

        assertFalse(dialog.isShowing());
    }
}
