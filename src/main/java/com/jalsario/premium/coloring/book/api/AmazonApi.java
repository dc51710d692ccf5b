/*
 * Loads coloring stories and their metadata from downloaded files, bundled assets and remote
 * hosts, and downloads, reports and deletes the image files that each level needs. One shared
 * instance holds a cache map of parsed stories: getStory fills it and getCachedStory reads it.
 * Parsed JSON is merged into a freshly built StoryLocal from the hard-coded list in loadStoryList,
 * so only ids in that list can come back. Downloads go through PRDownloader and finish
 * asynchronously, mostly by posting wrapper events on the default EventBus; checkStoryVersion
 * reports through a StoryDownloadedListener instead. Version checks read and write the stored
 * story version in AppPreferences and a static isDownloading flag, and the delete methods rebuild
 * the same file names the download path uses.
 */
package com.jalsario.premium.coloring.book.api;

import com.coloring.book.stories.R;
import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.MusicShopItem;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.Story;
import com.jalsario.premium.coloring.book.model.StoryLocal;
import com.jalsario.premium.coloring.book.model.StoryMetadata;
import com.jalsario.premium.coloring.book.model.StoryVersion;

import app.core.AppFiles;
import app.core.AppPreferences;
import app.core.StoryResources;

import app.holders.StoryDownloadFailedEvent;
import app.holders.BaseStoryWrapper;
import app.holders.CacheFileWrapper;
import events.LevelFailedToLoadEvent;
import app.holders.FileHandleWrapper;
import app.holders.FileWrapper;
import app.holders.FloatValueWrapper;
import app.holders.FloatWrapper;
import app.holders.MusicDownloadFailedEvent;
import app.holders.MusicDownloadedEvent;
import holders.StoriesMetaDataDownloadedEvent;
import app.holders.OutputFileWrapper;
import app.holders.ScaleWrapper;
import app.holders.SpeedWrapper;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The public URL and id constants are shared with other classes. Base URLs are joined to file
 * names by plain string concatenation, so each base must end in a slash, as these do.
 */
public class AmazonApi {
    public static final String MAIN_URL_AMAZON = "https://storage.example/";
    public static final String MAIN_URL_BUNNY = "https://cdn.example/";
    public static final String IMAGES_URL = "https://cdn.example/colorings/";
    public static final String MUSIC_FILENAME = "music";
    public static final String MUSIC_URL_BUNNY = "https://cdn.example/backgroundmusic/music";
    /**
     * Suffix appended to a story id to form the version file requested by checkStoryVersion; for
     * example story3 becomes story3_version.json.
     */
    public static final String STORY_VERSION = "_version.json";
    /**
     * Story ids also serve as file name stems: getStory reads <id>.json.gz from the files dir and
     * <id>.json from the assets, and checkStoryVersion downloads <id>.json.gz.
     */
    public static final String STORY_ID_1 = "story1";
    public static final String STORY_ID_2 = "story2";
    public static final String STORY_ID_3 = "story3";
    public static final String STORY_ID_4 = "story4";
    public static final String STORY_ID_5 = "story5";
    public static final String STORY_ID_6 = "story6";
    public static final String STORY_ID_7 = "story7";
    public static final String STORY_ID_8 = "story8";
    public static final String STORY_ID_9 = "story9";
    public static final String STORY_ID_10 = "story10";
    public static final String STORY_ID_11 = "story11";
    public static final String STORY_ID_12 = "story12";
    public static final String STORY_ID_13 = "story13";
    public static final String STORY_ID_14 = "story14";
    public static final String STORY_ID_15 = "story15";

    /**
     * Double-brace initialisation: an anonymous ArrayList subclass whose instance block adds five
     * of the story ids when the class loads, in an order unrelated to either story list.
     */
    public static final List<String> NEW_STORIES = new ArrayList<String>() {
        {
            add(AmazonApi.STORY_ID_12);
            add(AmazonApi.STORY_ID_13);
            add(AmazonApi.STORY_ID_14);
            add(AmazonApi.STORY_ID_10);
            add(AmazonApi.STORY_ID_15);
        }
    };

    /**
     * Gzip-compressed JSON array of StoryMetadata. The same name is used for the remote object
     * under MAIN_URL_AMAZON, the downloaded copy in the files dir and the bundled asset.
     */
    private static final String STORY_METADATA_FILENAME_GZ = "stories_metadata.json.gz";
    /**
     * A story id plus this suffix names both the remote object fetched by checkStoryVersion and
     * the local file that getStory reads first.
     */
    private static final String STORY_FILENAME_GZ_EXT = ".json.gz";
    /**
     * Uncompressed suffix used only for getStory's fallback to the bundled asset.
     */
    private static final String STORY_FILENAME_EXT = ".json";

    /**
     * Created eagerly when the class initialises, and the constructor is private, so getInstance
     * always returns this one object and its cache.
     */
    private static final AmazonApi instance = new AmazonApi();

    /**
     * Parsed stories by id. Only parseStory with withEndSlide true puts entries here, and nothing
     * in this class removes them, so once an id is cached getStory stops reading files for it for
     * the life of the class, even after a newer file is downloaded.
     */
    private final Map<String, BaseStory> storiesMap = new HashMap<>();

    /**
     * Last list built by loadDefaultStories or loadStoryList; every call to either replaces it
     * with new StoryLocal objects, including the calls made inside parseStory.
     */
    private ArrayList<BaseStory> stories;

    /**
     * A single Gson instance serves both the story parse and the metadata parse.
     */
    private Gson gson;

    /**
     * Only non-sync checkStoryVersion calls set this, when they start a download. Either download
     * callback clears it. While it is set, every call, sync or not, skips downloading and
     * completes at once.
     */
    private static boolean isDownloading = false;

    /**
     * Private, so the only instance is the static one above.
     */
    private AmazonApi() {
        gson = new Gson();
    }

    public static AmazonApi getInstance() {
        return instance;
    }

    /**
     * Parses one Story from the stream and copies its content onto the matching new StoryLocal
     * from loadStoryList, so the result keeps local titles, drawables, layouts and music while
     * slides, dialogs, chapters and the rest come from the JSON. It returns null when no listed id
     * matches or when any exception occurs; the exception is printed, not thrown. The
     * try-with-resources reader closes the stream passed in.
     */
    private BaseStory parseStory(InputStream inputStream, boolean withEndSlide) {
        BaseStory story = null;
        try (JsonReader reader = new JsonReader(new InputStreamReader(new BufferedInputStream(inputStream)))) {

            // The anonymous TypeToken subclass captures the Story type for Gson. A null result
            // never matches in the loop below, so the method then returns null.
            Story responseStory = gson.fromJson(reader, new TypeToken<Story>() {
            }.getType());
            List<BaseStory> localStories = this.loadStoryList();
            for (BaseStory localStory : localStories) {
                // Ids are compared with equals. A JSON story whose id is null or is not in the
                // list gives no match.
                if (localStory != null && responseStory != null && localStory.getId().equals(responseStory.getId())) {
                    // Example: with slides s1, s2, s3 and last published slide s2, the loop keeps
                    // s1 and s2. If the last published id is null or matches no slide, all slides
                    // are kept. A slide with a null id throws NullPointerException, which the
                    // outer catch turns into a null result.
                    String lastPublishedSlide = responseStory.getLastPublishedSlide();
                    ArrayList<Slide> slides = responseStory.getSlides();
                    if (slides != null) {
                        // Keep slides up to and including the last published one
                        ArrayList<Slide> publishedSlides = new ArrayList<>();
                        for (Slide slide : slides) {
                            publishedSlides.add(slide);
                            if (slide.getId().equals(lastPublishedSlide)) {
                                break;
                            }
                        }
                        localStory.setSlides(publishedSlides);
                    }
                    // These fields are copied as they come and may be null. When the JSON has no
                    // slides, setSlides is skipped and the StoryLocal keeps whatever slides it was
                    // built with.
                    localStory.setDialogs(responseStory.getDialogs());
                    localStory.setReleased(responseStory.isReleased());
                    localStory.setVideos(responseStory.getVideos());
                    localStory.setChapters(responseStory.getChapters());
                    localStory.setLocalizedDescription(responseStory.getLocalizedDescription());
                    localStory.setCharacters(responseStory.getCharacters());
                    localStory.setProofs(responseStory.getProofs());

                    // Nulls become empty lists so deleteAllLevelFiles, clearAllLevels and other
                    // callers can iterate slides, dialogs, videos and chapters without checks.
                    // Characters, proofs and the description can still be null.
                    if (localStory.getSlides() == null) {
                        localStory.setSlides(new ArrayList<>());
                    }
                    if (localStory.getDialogs() == null) {
                        localStory.setDialogs(new ArrayList<>());
                    }
                    if (localStory.getVideos() == null) {
                        localStory.setVideos(new ArrayList<>());
                    }
                    if (localStory.getChapters() == null) {
                        localStory.setChapters(new ArrayList<>());
                    }

                    // Only unreleased stories have their chapters sorted by ascending getOrder.
                    // Released stories keep the JSON order. Collections.sort is stable, so
                    // chapters with equal order stay in JSON order.
                    if (!localStory.isReleased()) {
                        Collections.sort(localStory.getChapters(), AmazonApi::compareChapters);
                    }

                    // Without the flag the merged story is returned but not cached. Both callers
                    // in this class pass true.
                    if (withEndSlide) {
                        storiesMap.put(localStory.getId(), localStory);
                    }
                    story = localStory;
                    break;
                }
            }

        } catch (Exception e) {
            // Parse and I/O errors end here, leaving story null, and they never reach the caller.
            e.printStackTrace();
        }
        return story;
    }

    /**
     * Builds fifteen StoryLocal entries in a fixed display order and stores them in the stories
     * field. It differs from loadStoryList in the order and in story8's icon (twenties_icon here,
     * murder_icon there). Titles for stories 2 and 4 join two string resources with a newline, and
     * stories 14 and 15 reuse the music name of story 5.
     */
    public List<BaseStory> loadDefaultStories() {
        ArrayList<BaseStory> list = new ArrayList<>();
        list.add(new StoryLocal(STORY_ID_8, App.getInstance().getString(R.string.story_title_8), R.drawable.story_list_1_bg, R.drawable.story_8_bg, "music_story8", R.layout.item_list_story_8, R.drawable.twenties_icon));
        list.add(new StoryLocal(STORY_ID_1, App.getInstance().getString(R.string.story_title_1), R.drawable.story_list_1_bg, R.drawable.story_1_bg, "music_story1", R.layout.item_list_story_1, R.drawable.detective_icon));
        list.add(new StoryLocal(STORY_ID_5, App.getInstance().getString(R.string.story_title_5), R.drawable.story_list_1_bg, R.drawable.story_5_bg, "music_story5", R.layout.item_list_story_5, R.drawable.fantasy_icon));
        list.add(new StoryLocal(STORY_ID_2, App.getInstance().getString(R.string.story_title_2_1) + "\n" + App.getInstance().getString(R.string.story_title_2_2), R.drawable.story_list_1_bg, R.drawable.story_2_bg, "music_story2", R.layout.item_list_story_2, R.drawable.story_2_badge));
        list.add(new StoryLocal(STORY_ID_14, App.getInstance().getString(R.string.story_title_14), R.drawable.story_list_1_bg, R.drawable.story_14_bg, "music_story5", R.layout.item_list_story_14, R.drawable.story_14_icon));
        list.add(new StoryLocal(STORY_ID_15, App.getInstance().getString(R.string.story_title_15), R.drawable.story_list_1_bg, R.drawable.story_15_bg, "music_story5", R.layout.item_list_story_15, R.drawable.story_15_icon));
        list.add(new StoryLocal(STORY_ID_10, App.getInstance().getString(R.string.story_title_10), R.drawable.story_list_1_bg, R.drawable.story_10_bg, "music_story10", R.layout.item_list_story_10, R.drawable.story_10_icon));
        list.add(new StoryLocal(STORY_ID_12, App.getInstance().getString(R.string.story_title_12), R.drawable.story_list_1_bg, R.drawable.story_12_bg, "music_story12", R.layout.item_list_story_12, R.drawable.story_12_icon));
        list.add(new StoryLocal(STORY_ID_4, App.getInstance().getString(R.string.story_title_4_1) + "\n" + App.getInstance().getString(R.string.story_title_4_2), R.drawable.story_list_1_bg, R.drawable.story_4_bg, "music_story4", R.layout.item_list_story_4, R.drawable.story_4_badge));
        list.add(new StoryLocal(STORY_ID_7, App.getInstance().getString(R.string.story_title_7), R.drawable.story_list_1_bg, R.drawable.story_7_bg, "music_story7", R.layout.item_list_story_7, R.drawable.twenties_icon));
        list.add(new StoryLocal(STORY_ID_9, App.getInstance().getString(R.string.story_title_9), R.drawable.story_list_1_bg, R.drawable.story_9_bg, "music_story9", R.layout.item_list_story_9, R.drawable.story_9_icon));
        list.add(new StoryLocal(STORY_ID_11, App.getInstance().getString(R.string.story_title_11), R.drawable.story_list_1_bg, R.drawable.story_11_bg, "music_story11", R.layout.item_list_story_11, R.drawable.story_11_icon));
        list.add(new StoryLocal(STORY_ID_13, App.getInstance().getString(R.string.story_title_13), R.drawable.story_list_1_bg, R.drawable.story_13_bg, "music_story13", R.layout.item_list_story_13, R.drawable.story_13_icon));
        list.add(new StoryLocal(STORY_ID_6, App.getInstance().getString(R.string.story_title_6), R.drawable.story_list_1_bg, R.drawable.story_6_bg, "music_story6", R.layout.item_list_story_6, R.drawable.heroes_icon));
        list.add(new StoryLocal(STORY_ID_3, App.getInstance().getString(R.string.story_title_3), R.drawable.story_list_1_bg, R.drawable.story_3_bg, "music_story3", R.layout.item_list_story_3, R.drawable.story_3_badge));

        stories = list;

        return list;
    }

    /**
     * Builds a new list of the same fifteen stories on every call, in its own fixed order.
     * parseStory uses it as the set of ids it will accept, and deleteAllLevelFiles and
     * clearAllLevels walk it to reach every story's levels. These StoryLocal objects are not the
     * cached ones in storiesMap.
     */
    public ArrayList<BaseStory> loadStoryList() {
        ArrayList<BaseStory> list = new ArrayList<>();
        list.add(new StoryLocal(STORY_ID_15, App.getInstance().getString(R.string.story_title_15), R.drawable.story_list_1_bg, R.drawable.story_15_bg, "music_story5", R.layout.item_list_story_15, R.drawable.story_15_icon));
        list.add(new StoryLocal(STORY_ID_14, App.getInstance().getString(R.string.story_title_14), R.drawable.story_list_1_bg, R.drawable.story_14_bg, "music_story5", R.layout.item_list_story_14, R.drawable.story_14_icon));
        list.add(new StoryLocal(STORY_ID_10, App.getInstance().getString(R.string.story_title_10), R.drawable.story_list_1_bg, R.drawable.story_10_bg, "music_story10", R.layout.item_list_story_10, R.drawable.story_10_icon));
        list.add(new StoryLocal(STORY_ID_13, App.getInstance().getString(R.string.story_title_13), R.drawable.story_list_1_bg, R.drawable.story_13_bg, "music_story13", R.layout.item_list_story_13, R.drawable.story_13_icon));
        list.add(new StoryLocal(STORY_ID_12, App.getInstance().getString(R.string.story_title_12), R.drawable.story_list_1_bg, R.drawable.story_12_bg, "music_story12", R.layout.item_list_story_12, R.drawable.story_12_icon));
        list.add(new StoryLocal(STORY_ID_11, App.getInstance().getString(R.string.story_title_11), R.drawable.story_list_1_bg, R.drawable.story_11_bg, "music_story11", R.layout.item_list_story_11, R.drawable.story_11_icon));
        list.add(new StoryLocal(STORY_ID_9, App.getInstance().getString(R.string.story_title_9), R.drawable.story_list_1_bg, R.drawable.story_9_bg, "music_story9", R.layout.item_list_story_9, R.drawable.story_9_icon));
        list.add(new StoryLocal(STORY_ID_8, App.getInstance().getString(R.string.story_title_8), R.drawable.story_list_1_bg, R.drawable.story_8_bg, "music_story8", R.layout.item_list_story_8, R.drawable.murder_icon));
        list.add(new StoryLocal(STORY_ID_7, App.getInstance().getString(R.string.story_title_7), R.drawable.story_list_1_bg, R.drawable.story_7_bg, "music_story7", R.layout.item_list_story_7, R.drawable.twenties_icon));
        list.add(new StoryLocal(STORY_ID_6, App.getInstance().getString(R.string.story_title_6), R.drawable.story_list_1_bg, R.drawable.story_6_bg, "music_story6", R.layout.item_list_story_6, R.drawable.heroes_icon));
        list.add(new StoryLocal(STORY_ID_5, App.getInstance().getString(R.string.story_title_5), R.drawable.story_list_1_bg, R.drawable.story_5_bg, "music_story5", R.layout.item_list_story_5, R.drawable.fantasy_icon));
        list.add(new StoryLocal(STORY_ID_1, App.getInstance().getString(R.string.story_title_1), R.drawable.story_list_1_bg, R.drawable.story_1_bg, "music_story1", R.layout.item_list_story_1, R.drawable.detective_icon));
        list.add(new StoryLocal(STORY_ID_2, App.getInstance().getString(R.string.story_title_2_1) + "\n" + App.getInstance().getString(R.string.story_title_2_2), R.drawable.story_list_1_bg, R.drawable.story_2_bg, "music_story2", R.layout.item_list_story_2, R.drawable.story_2_badge));
        list.add(new StoryLocal(STORY_ID_4, App.getInstance().getString(R.string.story_title_4_1) + "\n" + App.getInstance().getString(R.string.story_title_4_2), R.drawable.story_list_1_bg, R.drawable.story_4_bg, "music_story4", R.layout.item_list_story_4, R.drawable.story_4_badge));
        list.add(new StoryLocal(STORY_ID_3, App.getInstance().getString(R.string.story_title_3), R.drawable.story_list_1_bg, R.drawable.story_3_bg, "music_story3", R.layout.item_list_story_3, R.drawable.story_3_badge));

        stories = list;

        return list;
    }

    /**
     * Reads only the cache: it returns null until getStory has parsed that id, and never touches
     * files.
     */
    public BaseStory getCachedStory(String storyId) {
        return this.storiesMap.get(storyId);
    }

    /**
     * Looks in three places in turn: the cache, the downloaded gz file in the files dir, then the
     * bundled asset. If the gz file exists but its stream fails to open, the catch falls through
     * to the asset. If parseStory returns null for an existing file, that null is returned and the
     * asset is never tried, because parseStory catches its own errors.
     */
    public BaseStory getStory(String storyId) {
        if (this.storiesMap.get(storyId) != null) {
            return this.storiesMap.get(storyId);
        }
        File file;
        try {
            // Example: story3 resolves to story3.json.gz in the app files dir, the same name
            // checkStoryVersion downloads to.
            file = new File(App.getInstance().getFilesDir(), storyId + STORY_FILENAME_GZ_EXT);
            if (file.exists()) {
                return this.parseStory(new GZIPInputStream(new FileInputStream(file)), true);
            }
        } catch (Exception e) {
        }

        // Fall back to the story bundled in the assets
        try {
            // A missing asset throws IOException from open, which is caught and gives null.
            return this.parseStory(App.getInstance().getAssets().open(storyId + STORY_FILENAME_EXT), true);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prefers the downloaded metadata file over the bundled asset. As in getStory, a null from
     * findMetadata on an existing file is returned without trying the asset. A null story makes
     * both attempts throw NullPointerException, which the catches turn into a null result.
     */
    public StoryMetadata getStoryMetadata(BaseStory story) {
        try {
            File file = new File(App.getInstance().getFilesDir(), STORY_METADATA_FILENAME_GZ);
            if (file.exists()) {
                return this.findMetadata(new GZIPInputStream(new FileInputStream(file)), story.getId());
            }
        } catch (Exception e) {
        }
        try {
            return this.findMetadata(new GZIPInputStream(App.getInstance().getAssets().open(STORY_METADATA_FILENAME_GZ)), story.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the whole metadata array and returns the first entry whose id equals storyId, so with
     * duplicate ids the earliest wins. It returns null when the array is empty or absent. An entry
     * with a null id before the match throws, and the catch then returns null.
     */
    private StoryMetadata findMetadata(InputStream stream, String storyId) {
        StoryMetadata result = null;
        try (JsonReader jsonReader = new JsonReader(new InputStreamReader(new BufferedInputStream(stream)))) {
            List<StoryMetadata> stories = gson.fromJson(jsonReader, new TypeToken<List<StoryMetadata>>() {
            }.getType());
            if (stories != null) {
                for (StoryMetadata metadata : stories) {
                    if (metadata.getId().equals(storyId)) {
                        result = metadata;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Saves under AppFiles.getStoryFileName. Success is posted only if AppFiles.getStoryFile
     * exists afterwards; any error posts StoryDownloadFailedEvent.
     */
    public void downloadStory(BaseStory story) {
        // The URL comes from StoryResources.getMusicUrl(story) and the file lands in the app files
        // dir. The start, pause and progress hooks do nothing, and a cancelled download posts no
        // event at all.
        PRDownloader.download(StoryResources.getMusicUrl(story), App.getInstance().getFilesDir().getAbsolutePath(), AppFiles.getStoryFileName(story))
                .build()
                .setOnStartOrResumeListener(AmazonApi::onStart)
                .setOnPauseListener(AmazonApi::onPause)
                .setOnCancelListener(() -> {
                })
                .setOnProgressListener(AmazonApi::onProgress)
                .start(new OnDownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        // Completion alone is not enough: BaseStoryWrapper is posted only if the
                        // file can be found. Otherwise nothing is posted, not even the failure
                        // event.
                        if (AppFiles.getStoryFile(story).exists()) {
                            EventBus.getDefault().post(new BaseStoryWrapper(story));
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        EventBus.getDefault().post(new StoryDownloadFailedEvent(story));
                    }
                });
    }

    /**
     * Empty hooks passed to downloadStory by method reference; this one and the two below have no
     * effect.
     */
    private static void onStart() {

    }

    private static void onProgress(Progress progress) {

    }

    private static void onPause() {

    }

    /**
     * Works out the level's file set in the levels dir and either reports files already present or
     * downloads the set. The bw and colored images are always needed, the texture only for
     * exclusive levels and the svg only for vector ones. When fromStoryLine is true nothing is
     * posted for found or downloaded files, but the downloads still run.
     */
    public void downloadLevelFiles(Level level, boolean fromStoryLine) {
        File folder = AppFiles.getLevelsDir();
        String bwFileName = level.getFileName();
        String colorFileName = level.getFileName();
        String textureFileName = level.getFileName();
        String vectorFileName = level.getFileName();

        // .small is inserted before the extensions and never applies to the svg. Example: a/b in
        // low-res mode gives a/b.small.webp, a/b.small.colored.webp, a/b.small.texture.webp and
        // a/b.svg.
        if (AppPreferences.isLowResVersion()) {
            bwFileName += ".small";
            colorFileName += ".small";
            textureFileName += ".small";
        }

        bwFileName += ".webp";
        colorFileName += ".colored.webp";
        textureFileName+=".texture.webp";
        vectorFileName+=".svg";

        File bwFile = new File(folder, bwFileName);
        File colorFile = new File(folder, colorFileName);
        File textureFile = new File(folder, textureFileName);
        File vectorFile = new File(folder, vectorFileName);

        // When every needed file exists, each one is posted as its own wrapper type and the method
        // returns without downloading. Presence is judged only by exists.
        if (level.isExclusive()) {
            if (level.isVector()) {
                if (bwFile.exists() && colorFile.exists() && textureFile.exists() && vectorFile.exists()) {
                    if (!fromStoryLine) {
                        EventBus.getDefault().post(new FileHandleWrapper(bwFile));
                        EventBus.getDefault().post(new OutputFileWrapper(colorFile));
                        EventBus.getDefault().post(new FileWrapper(textureFile));
                        EventBus.getDefault().post(new CacheFileWrapper(vectorFile));
                    }
                    return;
                }
            } else if (bwFile.exists() && colorFile.exists() && textureFile.exists()) {
                if (!fromStoryLine) {
                    EventBus.getDefault().post(new FileHandleWrapper(bwFile));
                    EventBus.getDefault().post(new OutputFileWrapper(colorFile));
                    EventBus.getDefault().post(new FileWrapper(textureFile));
                }
                return;
            }
        } else {
            if (level.isVector()) {
                if (bwFile.exists() && colorFile.exists() && vectorFile.exists()) {
                    if (!fromStoryLine) {
                        EventBus.getDefault().post(new FileHandleWrapper(bwFile));
                        EventBus.getDefault().post(new OutputFileWrapper(colorFile));
                        EventBus.getDefault().post(new CacheFileWrapper(vectorFile));
                    }
                    return;
                }
            } else {
                if (bwFile.exists() && colorFile.exists()) {
                    if (!fromStoryLine) {
                        EventBus.getDefault().post(new FileHandleWrapper(bwFile));
                        EventBus.getDefault().post(new OutputFileWrapper(colorFile));
                    }
                    return;
                }
            }
        }

        // If any needed file is missing, the whole set is fetched again, including files already
        // on disk. The downloads start independently, so their completion events can arrive in any
        // order, and each file that fails on both hosts posts its own LevelFailedToLoadEvent.
        downloadBwFile(folder, bwFileName, bwFile, fromStoryLine);
        downloadColorFile(folder, colorFileName, colorFile, fromStoryLine);
        if (level.isExclusive()) {
            downloadTextureFile(folder, textureFileName, textureFile, fromStoryLine);
        }
        if (level.isVector()) {
            downloadVectorFile(folder, vectorFileName, vectorFile, fromStoryLine);
        }
    }

    /**
     * Every first attempt starts from IMAGES_URL, which the error handler relies on to choose the
     * single retry. fromStoryLine is passed on as isInBackground.
     */
    private void downloadBwFile(File folder, String bwFileName, File bwFile, boolean fromStoryLine) {
        String mainUrl = AmazonApi.IMAGES_URL;
        downloadBwFromUrl(mainUrl, folder, bwFileName, bwFile, fromStoryLine);
    }

    /**
     * Fetches url + bwFileName and saves it under the same name in folder. Success posts
     * FileHandleWrapper unless isInBackground; progress goes out as SpeedWrapper.
     */
    private void downloadBwFromUrl(String url, File folder, String bwFileName, File bwFile, boolean isInBackground) {
        PRDownloader.download(url + bwFileName, folder.getAbsolutePath(), bwFileName)
                .build()
                .setOnProgressListener(progress -> reportBwProgress(isInBackground, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (!isInBackground) {
                            EventBus.getDefault().post(new FileHandleWrapper(bwFile));
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Retry from the main storage when the CDN fails
                        if (url.equals(IMAGES_URL)) {
                            downloadBwFromUrl(MAIN_URL_AMAZON, folder, bwFileName, bwFile, isInBackground);
                        } else {
                            // This is the failure from MAIN_URL_AMAZON. Because that url differs
                            // from IMAGES_URL, there is exactly one retry, followed by at most one
                            // LevelFailedToLoadEvent.
                            if (!isInBackground) {
                                EventBus.getDefault().post(new LevelFailedToLoadEvent());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as the bw file, starting from IMAGES_URL; this file's events are OutputFileWrapper
     * on success and FloatValueWrapper for progress.
     */
    private void downloadColorFile(File folder, String colorFileName, File colorFile, boolean fromStoryLine) {
        String mainUrl = AmazonApi.IMAGES_URL;
        downloadColorFromUrl(mainUrl, folder, colorFileName, colorFile, fromStoryLine);
    }

    /**
     * Subscribers tell the four files apart only by wrapper class, so the types posted here must
     * match the ones in downloadLevelFiles' already-present branch.
     */
    private void downloadColorFromUrl(String url, File folder, String colorFileName, File colorFile, boolean isInBackground) {
        PRDownloader.download(url + colorFileName, folder.getAbsolutePath(), colorFileName)
                .build()
                .setOnProgressListener(progress -> reportColorProgress(isInBackground, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (!isInBackground) {
                            EventBus.getDefault().post(new OutputFileWrapper(colorFile));
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Same single fallback as the bw download: IMAGES_URL first, then
                        // MAIN_URL_AMAZON, then LevelFailedToLoadEvent.
                        if (url.equals(IMAGES_URL)) {
                            downloadColorFromUrl(MAIN_URL_AMAZON, folder, colorFileName, colorFile, isInBackground);
                        } else {
                            if (!isInBackground) {
                                EventBus.getDefault().post(new LevelFailedToLoadEvent());
                            }
                        }
                    }
                });
    }

    /**
     * Called only for vector levels; same flow as the bw file, starting from IMAGES_URL.
     */
    private void downloadVectorFile(File folder, String vectorFileName, File vectorFile, boolean fromStoryLine) {
        String mainUrl = AmazonApi.IMAGES_URL;
        downloadVectorFromUrl(mainUrl, folder, vectorFileName, vectorFile, fromStoryLine);
    }

    /**
     * The vector file reports as CacheFileWrapper on success and ScaleWrapper for progress,
     * matching the svg branch of downloadLevelFiles.
     */
    private void downloadVectorFromUrl(String url, File folder, String vectorFileName, File vectorFile, boolean isInBackground) {
        PRDownloader.download(url + vectorFileName, folder.getAbsolutePath(), vectorFileName)
                .build()
                .setOnProgressListener(progress -> reportVectorProgress(isInBackground, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (!isInBackground) {
                            EventBus.getDefault().post(new CacheFileWrapper(vectorFile));
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Same single fallback as the bw download: IMAGES_URL first, then
                        // MAIN_URL_AMAZON, then LevelFailedToLoadEvent.
                        if (url.equals(IMAGES_URL)) {
                            downloadVectorFromUrl(MAIN_URL_AMAZON, folder, vectorFileName, vectorFile, isInBackground);
                        } else {
                            if (!isInBackground) {
                                EventBus.getDefault().post(new LevelFailedToLoadEvent());
                            }
                        }
                    }
                });
    }

    /**
     * Called only for exclusive levels; same flow as the bw file, starting from IMAGES_URL.
     */
    private void downloadTextureFile(File folder, String textureFileName, File textureFile, boolean fromStoryLine) {
        String mainUrl = AmazonApi.IMAGES_URL;
        downloadTextureFromUrl(mainUrl, folder, textureFileName, textureFile, fromStoryLine);
    }

    /**
     * The texture reports as FileWrapper on success and FloatWrapper for progress, matching the
     * exclusive branch of downloadLevelFiles.
     */
    private void downloadTextureFromUrl(String url, File folder, String textureFileName, File textureFile, boolean isInBackground) {
        PRDownloader.download(url + textureFileName, folder.getAbsolutePath(), textureFileName)
                .build()
                .setOnProgressListener(progress -> reportTextureProgress(isInBackground, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (!isInBackground) {
                            EventBus.getDefault().post(new FileWrapper(textureFile));
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Same single fallback as the bw download: IMAGES_URL first, then
                        // MAIN_URL_AMAZON, then LevelFailedToLoadEvent.
                        if (url.equals(IMAGES_URL)) {
                            downloadTextureFromUrl(MAIN_URL_AMAZON, folder, textureFileName, textureFile, isInBackground);
                        } else {
                            if (!isInBackground) {
                                EventBus.getDefault().post(new LevelFailedToLoadEvent());
                            }
                        }
                    }
                });
    }

    /**
     * Posts the fraction done: currentBytes is cast to float, so the division is floating point,
     * and 512 of 2048 bytes gives 0.25. A zero total yields NaN or Infinity rather than an
     * exception.
     */
    private static void reportTextureProgress(boolean fromStoryLine, Progress progress) {
        if (!fromStoryLine) {
            EventBus.getDefault().post(new FloatWrapper((float) progress.currentBytes / progress.totalBytes));
        }
    }

    /**
     * Same fraction as the texture progress, wrapped as ScaleWrapper for the svg download.
     */
    private static void reportVectorProgress(boolean fromStoryLine, Progress progress) {
        if (!fromStoryLine) {
            EventBus.getDefault().post(new ScaleWrapper((float) progress.currentBytes / progress.totalBytes));
        }
    }

    /**
     * Same fraction, wrapped as SpeedWrapper for the bw image download.
     */
    private static void reportBwProgress(boolean fromStoryLine, Progress progress) {
        if (!fromStoryLine) {
            EventBus.getDefault().post(new SpeedWrapper((float) progress.currentBytes / progress.totalBytes));
        }
    }

    /**
     * Same fraction, wrapped as FloatValueWrapper for the colored image download.
     */
    private static void reportColorProgress(boolean fromStoryLine, Progress progress) {
        if (!fromStoryLine) {
            EventBus.getDefault().post(new FloatValueWrapper((float) progress.currentBytes / progress.totalBytes));
        }
    }

    /**
     * Compares the remote version of a story with the stored one and downloads the story's gz file
     * when the remote one is newer. It reports progress 10, then 40, then 70 only when a download
     * starts. Every path calls onComplete exactly once: request failure, unsuccessful response,
     * null body, version not newer, a download already running, and download success or error.
     */
    public void checkStoryVersion(String storyId, boolean isFromSync, StoryDownloadedListener listener) {
        listener.onProgress(10);
        // The requested path is storyId + _version.json, for example story3_version.json, relative
        // to that service's base URL.
        Call<StoryVersion> call = StoryVersionRetrofit.getInstance()
                .getApiService()
                .getVersion(storyId + STORY_VERSION);
        call.enqueue(new Callback<StoryVersion>() {
            @Override
            public void onResponse(final Call<StoryVersion> call, Response<StoryVersion> response) {
                listener.onProgress(40);
                final StoryVersion storyVersion = response.body();
                // A missing local file resets the stored version to 0, so any remote version above
                // 0 triggers a download even if preferences remembered a higher one. This runs
                // before the success check, so it also happens on an error response.
                File file = new File(App.getInstance().getFilesDir(), storyId + STORY_FILENAME_GZ_EXT);
                if (!file.exists()) {
                    AppPreferences.setLastStoryVersion(storyId, 0L);
                }
                if (response.isSuccessful() && storyVersion != null) {
                    // Example: remote 5 and stored 3 with no download running starts a download;
                    // remote 3 and stored 3 only completes.
                    if (storyVersion.getVersion() > AppPreferences.getLastStoryVersion(storyId) && !isDownloading) {
                        // A sync call downloads without setting the flag, so it never blocks other
                        // calls.
                        if (!isFromSync) {
                            isDownloading = true;
                        }
                        listener.onProgress(70);
                        // Saves to the same name getStory reads. A story already in storiesMap
                        // keeps the copy parsed earlier.
                        PRDownloader.download(MAIN_URL_AMAZON + storyId + STORY_FILENAME_GZ_EXT, App.getInstance().getFilesDir().getAbsolutePath(), storyId + STORY_FILENAME_GZ_EXT).build().start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The stored version advances only after a successful download,
                                // and before the listener is told.
                                AppPreferences.setLastStoryVersion(storyId, storyVersion.getVersion());
                                isDownloading = false;
                                listener.onComplete();
                            }

                            @Override
                            public void onError(Error error) {
                                // The stored version is left as it was, so the next check sees the
                                // same gap and tries again.
                                isDownloading = false;
                                listener.onComplete();
                            }
                        });
                    } else {
                        listener.onComplete();
                    }
                } else {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<StoryVersion> call, Throwable t) {
                // Network failures are printed and reported as plain completion; the listener
                // cannot tell them apart from success.
                t.printStackTrace();
                listener.onComplete();
            }
        });
    }

    /**
     * StoriesMetaDataDownloadedEvent is posted on both success and error, so subscribers reload whatever
     * metadata getStoryMetadata finds.
     */
    public void downloadMetaData() {
        // Saves to the same file name that getStoryMetadata reads first, replacing the bundled
        // asset as its source.
        PRDownloader.download(MAIN_URL_AMAZON + STORY_METADATA_FILENAME_GZ, App.getInstance().getFilesDir().getAbsolutePath(), STORY_METADATA_FILENAME_GZ).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                EventBus.getDefault().post(new StoriesMetaDataDownloadedEvent());
            }

            @Override
            public void onError(Error error) {
                EventBus.getDefault().post(new StoriesMetaDataDownloadedEvent());
            }
        });
    }

    /**
     * Gathers every level of every listed story by parsing each one through getStory, which also
     * caches them, then deletes each level's images in both resolutions. Progress files and level
     * images go only for finished levels; see deleteLevelFiles.
     */
    public void deleteAllLevelFiles() {
        ArrayList<Level> levels = new ArrayList<>();
        List<BaseStory> stories = loadStoryList();
        if (stories != null) {
            for (BaseStory listed : stories) {
                // The list's stories carry no slides; the parsed story has them.
                BaseStory story = getStory(listed.getId());
                if (story != null) {
                    // getSlides is non-null here because parseStory replaces a null list with an
                    // empty one before caching or returning.
                    for (Slide slide : story.getSlides()) {
                        levels.add(slide.toLevel());
                    }
                }
            }
        }
        for (Level level : levels) {
            this.deleteLevelFiles(level);
        }
    }

    /**
     * Rebuilds the names downloadLevelFiles would use for one resolution and deletes all four
     * files whatever the level type. File.delete returns false for a missing file, which is
     * ignored. The svg never gets .small, so the second call for the same level finds it already
     * gone.
     */
    private void deleteLevelFileSet(Level level, boolean low) {
        File folder = AppFiles.getLevelsDir();
        String vectorFileName = level.getFileName();
        String textureFileName = level.getFileName();
        String bwFileName = level.getFileName();
        String colorFileName = level.getFileName();

        if (low) {
            bwFileName += ".small";
            colorFileName += ".small";
            textureFileName += ".small";
        }

        bwFileName += ".webp";
        colorFileName += ".colored.webp";
        textureFileName += ".texture.webp";
        vectorFileName += ".svg";

        File bwFile = new File(folder, bwFileName);
        File colorFile = new File(folder, colorFileName);
        File textureFile = new File(folder, textureFileName);
        File vectorFile = new File(folder, vectorFileName);

        bwFile.delete();
        colorFile.delete();
        textureFile.delete();
        vectorFile.delete();
    }

    /**
     * Deletes both resolutions because the low-res preference may have changed since download.
     * Only finished levels also lose their level file and level images.
     */
    private void deleteLevelFiles(Level level) {
        deleteLevelFileSet(level, true);
        deleteLevelFileSet(level, false);

        if (DataManager.getInstance().isLevelFinished(level)) {
            File levelFile = AppFiles.getLevelFile(level.getFileName());
            levelFile.delete();

            // Example: pack/cat gives cat, so cat and cat.png are deleted from the level images
            // dir. A name without a slash is used whole.
            String[] parts = level.getFileName().split("/");
            String fileName = parts[parts.length - 1];
            File swipersFolder = AppFiles.getLevelImagesDir();
            File image = new File(swipersFolder, fileName);
            image.delete();
            File imagePng = new File(swipersFolder, fileName + ".png");
            imagePng.delete();
        }
    }

    /**
     * Same deletions as deleteLevelFiles, but the level file and both level images are removed
     * whether or not the level is finished.
     */
    public void deleteLevel(Level level) {
        deleteLevelFileSet(level, true);
        deleteLevelFileSet(level, false);

        File levelFile = AppFiles.getLevelFile(level.getFileName());
        levelFile.delete();

        String[] parts = level.getFileName().split("/");
        String fileName = parts[parts.length - 1];
        File swipersFolder = AppFiles.getLevelImagesDir();
        File image = new File(swipersFolder, fileName);
        image.delete();
        File imagePng = new File(swipersFolder, fileName + ".png");
        imagePng.delete();
    }

    /**
     * Removes the downloaded images in both resolutions and the level file but keeps the level
     * images that deleteLevel removes.
     */
    public void deleteLevelFilesOnly(Level level) {
        deleteLevelFileSet(level, true);
        deleteLevelFileSet(level, false);

        File levelFile = AppFiles.getLevelFile(level.getFileName());
        levelFile.delete();
    }

    /**
     * Ascending by order; with orders 3 and 1 the result is 2, so order 1 sorts first. The orders
     * must be small enough that their difference stays within int.
     */
    private static int compareChapters(Chapter leftChapter, Chapter rightChapter) {
        return leftChapter.getOrder() - rightChapter.getOrder();
    }

    /**
     * Wipes every level of every listed story the way deleteLevel does, then clears the whole app
     * storage and marks Play Games as synchronized. The per-level deletion is written out inline
     * here rather than calling deleteLevelFileSet.
     */
    public void clearAllLevels() {
        List<BaseStory> stories = loadStoryList();
        List<Level> levels = new ArrayList<>();
        for (BaseStory listed : stories) {
            // The list's stories carry no slides; the parsed story has them.
            BaseStory story = getStory(listed.getId());
            if (story != null) {
                for (Slide slide : story.getSlides()) {
                    levels.add(slide.toLevel());
                }
            }
        }
        for (Level level : levels) {
            File folder = AppFiles.getLevelsDir();
            String vectorFileName = level.getFileName();
            String textureFileName = level.getFileName();
            String bwFileName = level.getFileName();
            String colorFileName = level.getFileName();

            // The low-res set is deleted first, and the names are then rebuilt without .small for
            // the full-res set.
            bwFileName += ".small";
            colorFileName += ".small";
            textureFileName += ".small";

            bwFileName += ".webp";
            colorFileName += ".colored.webp";
            textureFileName += ".texture.webp";
            vectorFileName += ".svg";

            File bwFile = new File(folder, bwFileName);
            File colorFile = new File(folder, colorFileName);
            File textureFile = new File(folder, textureFileName);
            File vectorFile = new File(folder, vectorFileName);

            bwFile.delete();
            colorFile.delete();
            textureFile.delete();
            vectorFile.delete();

            bwFileName = level.getFileName();
            colorFileName = level.getFileName();
            textureFileName = level.getFileName();
            vectorFileName = level.getFileName();

            bwFileName += ".webp";
            colorFileName += ".colored.webp";
            textureFileName += ".texture.webp";
            vectorFileName += ".svg";

            bwFile = new File(folder, bwFileName);
            colorFile = new File(folder, colorFileName);
            textureFile = new File(folder, textureFileName);
            vectorFile = new File(folder, vectorFileName);

            bwFile.delete();
            colorFile.delete();
            textureFile.delete();
            vectorFile.delete();

            // Runs for every level, finished or not, unlike deleteAllLevelFiles.
            File levelFile = AppFiles.getLevelFile(level.getFileName());
            levelFile.delete();

            String[] parts = level.getFileName().split("/");
            String fileName = parts[parts.length - 1];
            File swipersFolder = AppFiles.getLevelImagesDir();
            File image = new File(swipersFolder, fileName);
            image.delete();
            File imagePng = new File(swipersFolder, fileName + ".png");
            imagePng.delete();
        }
        // Storage is cleared only after all files are gone. commit writes synchronously, so the
        // cleared state is on disk before the sync flag is set on the next line.
        App.getInstance().getStorage().edit().clear().commit();
        AppPreferences.setPlayGamesSynchronized();
    }

    /**
     * Progress values are the fixed steps 10, 40 and 70 from checkStoryVersion, and onComplete
     * arrives once per call.
     */
    public interface StoryDownloadedListener {
        void onProgress(int percents);

        void onComplete();
    }

    /**
     * Posts MusicDownloadedEvent only if the track's music file exists after completion, and
     * MusicDownloadFailedEvent on any error. track must be set before completion, since that
     * callback calls track.getId().
     */
    static class MusicDownloadListener implements OnDownloadListener {
        AmazonApi amazonApi;
        MusicShopItem track;

        @Override
        public void onDownloadComplete() {
            if (AppFiles.getMusicFile(track.getId()).exists()) {
                EventBus.getDefault().post(new MusicDownloadedEvent(track));
            }
        }

        @Override
        public void onError(Error error) {
            EventBus.getDefault().post(new MusicDownloadFailedEvent(track));
        }
    }

    /**
     * Subclassing TypeToken lets Gson see the generic type Map<String, List<String>> at runtime,
     * which a plain class literal cannot express because of type erasure.
     */
    static class StringListMapType extends TypeToken<Map<String, List<String>>> {
        AmazonApi amazonApi;
    }
}
