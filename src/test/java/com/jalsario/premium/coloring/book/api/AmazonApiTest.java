/*
 * Exercises the API singleton's story loading and downloading against bundled assets, gzipped JSON
 * files in the app's files dir, and ContentServer. Events is registered on the default EventBus
 * before each test and unregistered after, so every event posted meanwhile lands in received and
 * can be queried by type. Download tests start the server, call the API, then idleUntil alternates
 * short sleeps with main-looper idling until a listener flag or an expected event appears, failing
 * after twenty seconds. Local tests write a gzipped file with writeGzip and read it back through
 * getStoryMetadata or getStory, checking how it combines with the story's bundled entry.
 */
package com.jalsario.premium.coloring.book.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.StoryMetadata;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import app.core.AppFiles;
import app.core.AppPreferences;
import app.holders.FileHandleWrapper;
import app.holders.FileWrapper;
import app.holders.OutputFileWrapper;
import content.ContentServer;
import events.LevelFailedToLoadEvent;
import holders.StoriesMetaDataDownloadedEvent;

@RunWith(AppTestRunner.class)
public class AmazonApiTest {

    /** Collects what the app posts on the bus. */
    public static class Events {
        /**
         * Filled in arrival order. With EventBus's default POSTING mode, each handler runs on the
         * thread that posted the event.
         */
        public final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(StoriesMetaDataDownloadedEvent e) {
            received.add(e);
        }

        @Subscribe
        public void on(FileHandleWrapper e) {
            received.add(e);
        }

        @Subscribe
        public void on(OutputFileWrapper e) {
            received.add(e);
        }

        @Subscribe
        public void on(FileWrapper e) {
            received.add(e);
        }

        @Subscribe
        public void on(LevelFailedToLoadEvent e) {
            received.add(e);
        }

        /**
         * Linear scan with isInstance, so a subclass of type counts too; an empty list gives
         * false.
         */
        boolean has(Class<?> type) {
            for (Object event : received) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * JUnit makes a new test instance for each test, so received starts empty every time.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        // Registration comes before the call under test, so events posted early are not lost.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this collector from holding events past its own test.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void bundledMetadataIsReadWhenNothingWasDownloaded() {
        // With no downloaded metadata file, the metadata comes from the bundled copy.
        StoryMetadata metadata = AmazonApi.getInstance().getStoryMetadata(localStory("story1"));

        assertNotNull(metadata);
        assertEquals("story1", metadata.getId());
    }

    @Test
    public void downloadedMetadataIsPreferredToTheBundledCopy() throws IOException {
        // A downloaded metadata file holding only story1 with a new title; that title must win
        // over the bundled one.
        writeGzip(new File(App.getInstance().getFilesDir(), "stories_metadata.json.gz"),
                "[{\"id\":\"story1\",\"titleEn\":\"Downloaded title\"}]");

        StoryMetadata metadata = AmazonApi.getInstance().getStoryMetadata(localStory("story1"));

        assertEquals("Downloaded title", metadata.getLocalizedTitle());
    }

    @Test
    public void metadataDownloadPostsTheSplashEvent() {
        ContentServer.start();

        AmazonApi.getInstance().downloadMetaData();
        // After the splash event, the saved file must exist and story2's metadata must resolve.
        idleUntil(() -> events.has(StoriesMetaDataDownloadedEvent.class));

        assertTrue(new File(App.getInstance().getFilesDir(), "stories_metadata.json.gz").exists());
        assertNotNull(AmazonApi.getInstance().getStoryMetadata(localStory("story2")));
    }

    @Test
    public void storyIsMergedIntoItsLocalEntry() throws IOException {
        // An unreleased story whose chapters are listed as order 2 then order 1, with three slides
        // and lastPublishedSlide set to stories/b.
        writeGzip(new File(App.getInstance().getFilesDir(), "story7.json.gz"), "{\"id\":\"story7\",\"isReleased\":false,"
                + "\"lastPublishedSlide\":\"stories/b\","
                + "\"chapters\":[{\"id\":\"second\",\"order\":2,\"number\":2,\"startSlide\":2},"
                + "{\"id\":\"first\",\"order\":1,\"number\":1,\"startSlide\":1}],"
                + "\"slides\":[{\"id\":\"stories/a\"},{\"id\":\"stories/b\"},{\"id\":\"stories/c\"}]}");

        BaseStory story = AmazonApi.getInstance().getStory("story7");

        // The downloaded JSON has no music id, so this value comes from the story's local entry.
        assertEquals("music_story7", story.getMusicId());
        // Slides are kept only up to lastPublishedSlide: of a, b and c, that leaves a and b, so
        // the count is 2. Chapters come back sorted by order, first then second.
        assertEquals(2, story.getSlides().size());
        assertEquals("stories/b", story.getSlides().get(1).getId());
        assertEquals("first", story.getChapters().get(0).getId());
        assertEquals("second", story.getChapters().get(1).getId());
        // Dialogs and videos absent from the JSON come back as empty lists, not null.
        assertTrue(story.getDialogs().isEmpty());
        assertTrue(story.getVideos().isEmpty());
        // getStory caches the combined story, so the cache returns the very same object.
        assertSame(story, AmazonApi.getInstance().getCachedStory("story7"));
    }

    @Test
    public void releasedStoryKeepsTheServerChapterOrder() throws IOException {
        writeGzip(new File(App.getInstance().getFilesDir(), "story6.json.gz"), "{\"id\":\"story6\",\"isReleased\":true,"
                + "\"chapters\":[{\"id\":\"second\",\"order\":2},{\"id\":\"first\",\"order\":1}],"
                + "\"slides\":[{\"id\":\"stories/a\"}]}");

        List<Chapter> chapters = AmazonApi.getInstance().getStory("story6").getChapters();

        // Because the story is released, the server's chapter order is kept and "second" stays
        // first despite order 2.
        assertEquals("second", chapters.get(0).getId());
    }

    @Test
    public void storyWithoutLocalEntryIsNotLoaded() throws IOException {
        writeGzip(new File(App.getInstance().getFilesDir(), "story99.json.gz"),
                "{\"id\":\"story99\",\"slides\":[{\"id\":\"stories/a\"}]}");

        // story99 has a downloaded file but no bundled entry, so getStory gives null.
        assertNull(AmazonApi.getInstance().getStory("story99"));
    }

    @Test
    public void newerVersionIsDownloadedAndUsed() {
        ContentServer.start();
        List<Integer> progress = new ArrayList<>();
        // A one-element array lets the anonymous listener set a flag that idleUntil's lambda
        // reads.
        boolean[] completed = new boolean[1];

        AmazonApi.getInstance().checkStoryVersion("story1", false, listener(progress, completed));
        idleUntil(() -> completed[0]);

        // A newer server version reports 10, 40 and 70, saves the file and records version 2. The
        // next test shows an unchanged version stopping at 40.
        assertEquals(List.of(10, 40, 70), progress);
        assertTrue(new File(App.getInstance().getFilesDir(), "story1.json.gz").exists());
        assertEquals(2L, AppPreferences.getLastStoryVersion("story1"));
        // The bundled copy publishes 4 slides, the downloaded one 5.
        BaseStory story = AmazonApi.getInstance().getStory("story1");
        assertEquals(5, story.getSlides().size());
    }

    @Test
    public void sameVersionIsNotDownloadedAgain() throws IOException {
        ContentServer.start();
        File file = new File(App.getInstance().getFilesDir(), "story2.json.gz");
        writeGzip(file, "{\"id\":\"story2\"}");
        long length = file.length();
        // With the stored version at 1000, the check finds nothing newer. Progress stops at 40,
        // and the file keeps its written length because it was not rewritten.
        AppPreferences.setLastStoryVersion("story2", 1000L);
        List<Integer> progress = new ArrayList<>();
        boolean[] completed = new boolean[1];

        AmazonApi.getInstance().checkStoryVersion("story2", false, listener(progress, completed));
        idleUntil(() -> completed[0]);

        assertEquals(List.of(10, 40), progress);
        assertEquals(length, file.length());
    }

    @Test
    public void levelFilesAreDownloadedToTheLevelsFolder() {
        ContentServer.start();
        // The Level comes from a Slide built from minimal JSON.
        Level level = slide("stories/story1_01").toLevel();

        AmazonApi.getInstance().downloadLevelFiles(level, false);
        // Waits for all three file events; the outline, colored and texture files must then be
        // non-empty under the levels dir.
        idleUntil(() -> events.has(FileHandleWrapper.class) && events.has(OutputFileWrapper.class)
                && events.has(FileWrapper.class));

        File dir = AppFiles.getLevelsDir();
        assertTrue(new File(dir, "stories/story1_01.webp").length() > 0);
        assertTrue(new File(dir, "stories/story1_01.colored.webp").length() > 0);
        assertTrue(new File(dir, "stories/story1_01.texture.webp").length() > 0);
        assertFalse(events.has(LevelFailedToLoadEvent.class));
    }

    @Test
    public void missingLevelFilesArePostedAsAnError() {
        ContentServer.start();
        // A level id the server does not have. Only the failure event arrives, and no outline file
        // is left behind.
        Level level = new Level("stories/not_on_the_server");

        AmazonApi.getInstance().downloadLevelFiles(level, false);
        idleUntil(() -> events.has(LevelFailedToLoadEvent.class));

        assertFalse(events.has(FileHandleWrapper.class));
        assertFalse(new File(AppFiles.getLevelsDir(), "stories/not_on_the_server.webp").exists());
    }

    private static BaseStory localStory(String id) {
        for (BaseStory story : AmazonApi.getInstance().loadStoryList()) {
            if (story.getId().equals(id)) {
                return story;
            }
        }
        // An unknown id fails the test at once, naming the id.
        throw new AssertionError(id);
    }

    private static Slide slide(String id) {
        // Gson builds a Slide from JSON that carries only its id.
        return new com.google.gson.Gson().fromJson("{\"id\":\"" + id + "\"}", Slide.class);
    }

    private static AmazonApi.StoryDownloadedListener listener(List<Integer> progress, boolean[] completed) {
        return new AmazonApi.StoryDownloadedListener() {
            @Override
            public void onProgress(int percents) {
                progress.add(percents);
            }

            @Override
            public void onComplete() {
                completed[0] = true;
            }
        };
    }

    private static void writeGzip(File file, String text) throws IOException {
        // Text is written as UTF-8 through gzip. Closing the writer also closes the
        // GZIPOutputStream, which writes the gzip trailer; without the close, the file would be
        // incomplete.
        try (Writer writer = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file)), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }

    /** Lets the downloads run on their threads and their main-thread callbacks arrive. */
    private static void idleUntil(BooleanSupplier done) {
        // Twenty seconds from now is the deadline for done to turn true.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Sleeping gives the download threads time. Idling then runs the main-thread
                // callbacks they posted, and done is checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
