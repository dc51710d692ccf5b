/*
 * Chooses a display density bucket and the text locale once, then uses them to build asset
 * addresses for story images and data, which Picasso downloads into image views, and to pick a
 * localized story subtitle. The instance is created lazily and never refreshed, so the density and
 * locale stay as they were at first use.
 */
package app.core;

import android.text.TextUtils;
import android.widget.ImageView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.StoryRemote;
import com.squareup.picasso.Picasso;

public class StoryResources {

    private static StoryResources instance;

    private String density;
    private String locale;

    private StoryResources() {
        float density = App.getInstance().getResources().getDisplayMetrics().density;
        // The density is rounded to the nearest bucket: 1.0 maps to 1.0, 1.5 to 1.5, 2.625 to 3.0,
        // and 3.5 to 4.0.
        if (density < 1.1f) {
            this.density = "1.0";
        } else if (density < 1.6f) {
            this.density = "1.5";
        } else if (density < 2.1f) {
            this.density = "2.0";
        } else if (density < 3.1f) {
            this.density = "3.0";
        } else {
            this.density = "4.0";
        }

        // The locale comes from a string resource, so it follows the resource set the system
        // picked rather than reading the device locale directly.
        this.locale = App.getInstance().getResources().getString(R.string.locale);
    }

    /**
     * Static because the music address depends only on the story's music id, not on density.
     */
    public static String getMusicUrl(BaseStory story) {
        return "https://media-cdn.example/music/" + story.getMusicId() + ".mp3";
    }

    public static StoryResources getInstance() {
        if (instance == null) {
            instance = new StoryResources();
        }
        return instance;
    }

    /**
     * Matches on the locale prefix, so de and de-AT both give German; an empty locale or one with
     * no case gives English.
     */
    public String getLocalizedText(StoryRemote storyRemote) {
        if (TextUtils.isEmpty(locale)) {
            return storyRemote.getSubtitleEn();
        }
        if (locale.startsWith("de")) {
            return storyRemote.getSubtitleDe();
        } else if (locale.startsWith("es")) {
            return storyRemote.getSubtitleEs();
        } else if (locale.startsWith("fr")) {
            return storyRemote.getSubtitleFr();
        } else if (locale.startsWith("it")) {
            return storyRemote.getSubtitleIt();
        } else if (locale.startsWith("pt")) {
            return storyRemote.getSubtitlePt();
        } else if (locale.startsWith("ru")) {
            return storyRemote.getSubtitleRu();
        } else if (locale.startsWith("uk")) {
            return storyRemote.getSubtitleUk();
        } else {
            return storyRemote.getSubtitleEn();
        }
    }

    /**
     * The path ends with the level, the density bucket and webp, so level 7 at 3.0 requests
     * 7.3.0.webp under the story's folder.
     */
    public void loadStoryImage(ImageView imageView, String storyId, String levelIndex) {
        Picasso.get()
                .load("https://media-cdn.example/images/" + storyId + "/" + levelIndex + "." + density + ".webp")
                .into(imageView);
    }

    public void loadStoryData(ImageView imageView, String storyId, String levelIndex) {
        Picasso.get()
                .load("https://assets-cdn.example/stories_data/" + storyId + "/" + levelIndex + "." + density + ".webp")
                .into(imageView);
    }

    /**
     * Builds the same address as loadStoryImage.
     */
    public void loadPreviewImage(ImageView imageView, String storyId, String levelIndex) {
        Picasso.get()
                .load("https://media-cdn.example/images/" + storyId + "/" + levelIndex + "." + density + ".webp")
                .into(imageView);
    }
}
