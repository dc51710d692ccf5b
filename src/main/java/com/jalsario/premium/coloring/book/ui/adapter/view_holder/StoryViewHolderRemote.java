/*
 * Shows one remote story in a RecyclerView list, and a tap on the start button or the start
 * background posts an EventBus event carrying the story. bind fills in a progress bar, a
 * begin/continue label, a percent-done text, the background and two title images, and the story's
 * localized text. Progress counts slides up to and including the last finished one. It is read
 * from AppPreferences; when nothing is stored, it is rebuilt from DataManager and saved back. The
 * view fields are filled by StoryViewHolderRemote_ViewBinding, so binding must happen before bind
 * runs.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.StoryRemote;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import app.core.AppPreferences;
import app.core.StoryResources;

import app.holders.StartStoryEvent;
import app.holders.BaseStoryRef;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoryViewHolderRemote extends RecyclerView.ViewHolder {
    /**
     * Chooses the event a tap posts: BaseStoryRef when true, StartStoryEvent when false.
     */
    private boolean locked;
    /**
     * Story from the latest bind, carried by whichever event a tap posts.
     */
    private StoryRemote story;

    @BindView(R.id.itemRoot)
    FrameLayout root;

    @BindView(R.id.startText)
    TextView startText;

    @BindView(R.id.storyProgress)
    StrokedTextView storyProgress;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.storyBg)
    ImageView storyBg;

    @BindView(R.id.nameImage1)
    ImageView nameImage1;

    @BindView(R.id.nameImage2)
    ImageView nameImage2;

    @BindView(R.id.storyText)
    TextView storyText;

    public void bind(StoryRemote story) {
        this.story = story;
        List<Slide> slides = story.getSlides();
        // The bar's maximum is the slide count, so progress is measured in slides.
        progressBar.setMax(slides.size());

        // Zero means no stored counter, which also covers a story where no slide is finished yet.
        int id = AppPreferences.getStoryFinishedCounter(story.getId());

        // No saved progress yet: derive it from the last finished slide and store it
        if (id == 0) {
            // id ends as one past the index of the last finished slide, not the number of finished
            // slides: if slides 0 and 2 of 5 are finished, id becomes 3.
            for (int index = 0; index < slides.size(); index++) {
                DataManager dataManager = DataManager.getInstance();
                Slide current = slides.get(index);
                if (dataManager.isGameFinished(current.getId())) {
                    id = index + 1;
                }
            }
            // The counter is stored only when something is finished, so a story with no finished
            // slide repeats this scan on every bind.
            if (id != 0) AppPreferences.setStoryFinishedCounter(story.getId(), id);
        }

        progressBar.setProgress(id);

        // The label reads begin only when nothing is finished and the story was never marked
        // started; any progress or a start flag shows continue.
        if (id == 0 && !AppPreferences.isStoryStarted(story.getId())) {
            startText.setText(R.string.begin);
        } else {
            startText.setText(R.string.continue_text);
        }

        // Percent done is rounded: 3 of 5 slides gives 60, and 1 of 3 gives 33. With no slides and
        // no stored counter, this is 0 divided by 0.0, which is NaN, and Math.round turns NaN into
        // 0.
        storyProgress.setText(storyProgress.getContext().getString(R.string.story_done, Math.round(id * 100d / slides.size())));
        // Clears the image left by a previously bound story before loading this story's
        // background.
        storyBg.setImageBitmap(null);
        StoryResources.getInstance().loadStoryData(storyBg, this.story.getId(), this.story.getItemBackground());
        StoryResources.getInstance().loadStoryData(nameImage1, this.story.getId(), this.story.getTitleBackground());
        StoryResources.getInstance().loadStoryData(nameImage2, this.story.getId(), this.story.getTitleForeground());

        storyText.setText(StoryResources.getInstance().getLocalizedText(this.story));
    }

    /**
     * Both the button and the background call this, each through a debounced listener set by the
     * binding class.
     */
    @OnClick({R.id.storyStartBtn, R.id.storyStartBackground})
    void onStoryStartClick() {
        if (this.locked) {
            EventBus.getDefault().post(new BaseStoryRef(story));
        } else {
            EventBus.getDefault().post(new StartStoryEvent(story));
        }
    }

    protected StoryViewHolderRemote() {
        super(null);
    }
}
