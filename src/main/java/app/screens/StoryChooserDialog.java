/*
 * Lets the user pick one of three genres, each tied to a single story id, and passes the matching
 * story from the loaded list to the caller's callback before closing. The background and extra
 * image follow a remotely configured layout version.
 */
package app.screens;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;

import java.util.List;

import app.core.Analytics;
import app.core.RemoteConfigHelper;
import app.ui.binding.ChooseGenreDialogBinding;

public class StoryChooserDialog extends AppCompatDialog {

    private ChooseGenreDialogBinding binding;

    public StoryChooserDialog(Context context, StoryCallback callback) {
        super(context, R.style.FadeOutDownDialog);

        binding = ChooseGenreDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A version of 1 uses the first background. Any other value uses the second one and also
        // shows the man image.
        int version = RemoteConfigHelper.getInstance().getChooseGenreVersion();
        if (version == 1) {
            binding.background.setImageResource(R.drawable.choose_genre_1_bg);
        } else {
            binding.background.setImageResource(R.drawable.choose_genre_2_bg);
            binding.manImage.setVisibility(View.VISIBLE);
        }

        binding.genreDetectiveBtn.setOnClickListener(v -> selectDetective(callback, v));
        binding.genreLoveStoryBtn.setOnClickListener(v -> selectLoveStory(callback, v));
        binding.genreFantasyBtn.setOnClickListener(v -> selectFantasy(callback, v));

    }

    /**
     * Clears its own listener first, so a second tap cannot select again. The first story with id
     * story8 goes to the callback and is logged. If the list has no such story, the callback is
     * skipped but the dialog still closes.
     */
    private void selectDetective(StoryCallback callback, View receiver) {
        receiver.setOnClickListener(null);
        List<BaseStory> storyList = AmazonApi.getInstance().loadStoryList();
        for (BaseStory story : storyList) {
            if (story.getId().equals("story8")) {
                callback.onStorySelected(story);
                Analytics.logEvent("ChooseGenreDetective");
                break;
            }
        }
        dismiss();
    }

    /**
     * Same flow as selectDetective, matching story9.
     */
    private void selectLoveStory(StoryCallback callback, View receiver) {
        receiver.setOnClickListener(null);
        List<BaseStory> storyList = AmazonApi.getInstance().loadStoryList();
        for (BaseStory story : storyList) {
            if (story.getId().equals("story9")) {
                callback.onStorySelected(story);
                Analytics.logEvent("ChooseGenreLoveStory");
                break;
            }
        }
        dismiss();
    }

    /**
     * Same flow, matching story14.
     */
    private void selectFantasy(StoryCallback callback, View receiver) {
        receiver.setOnClickListener(null);
        List<BaseStory> storyList = AmazonApi.getInstance().loadStoryList();
        for (BaseStory story : storyList) {
            if (story.getId().equals("story14")) {
                callback.onStorySelected(story);
                Analytics.logEvent("ChooseGenreFantasy");
                break;
            }
        }
        dismiss();
    }

    /**
     * Clears all three listeners, including any that a tap has not already cleared, before the
     * binding is released.
     */
    @Override
    public void onDetachedFromWindow() {
        binding.genreDetectiveBtn.setOnClickListener(null);
        binding.genreLoveStoryBtn.setOnClickListener(null);
        binding.genreFantasyBtn.setOnClickListener(null);

        super.onDetachedFromWindow();

        binding = null;
    }

    /**
     * Receives the chosen story. It is not called when the list lacks the genre's id.
     */
    public interface StoryCallback {
        void onStorySelected(BaseStory story);
    }
}
