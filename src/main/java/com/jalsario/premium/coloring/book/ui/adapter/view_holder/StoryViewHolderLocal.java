/*
 * Renders a story card whose look depends on saved progress. A started story shows a continue
 * button and a progress bar of finished slides against the slide count. An unstarted story shows a
 * begin button, a possible new badge and an empty bar with max 1. Once progress reaches max, the
 * bar is hidden and the finished icon shown. Clicking either start view rebinds the card and then
 * posts a StartStoryEvent for the bound story.
 */
package com.jalsario.premium.coloring.book.ui.adapter.view_holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.StoryLocal;
import com.jalsario.premium.coloring.book.ui.view.StrokedTextView;

import app.core.AppPreferences;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.holders.StartStoryEvent;

public class StoryViewHolderLocal extends RecyclerView.ViewHolder {
    @BindView(R.id.itemRoot)
    ViewGroup root;

    @BindView(R.id.storyStartBtn)
    ViewGroup startBtn;
    @BindView(R.id.startText)
    StrokedTextView startText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * finishedIcon and newIcon may be absent from the layout, so every use of them is
     * null-checked.
     */
    @Nullable
    @BindView(R.id.storyFinishedIcon)
    View finishedIcon;
    @Nullable
    @BindView(R.id.newIcon)
    ImageView newIcon;

    @BindView(R.id.storyBg)
    ImageView storyBg;

    private StoryLocal story;

    public StoryViewHolderLocal(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(StoryLocal story) {
        this.story = story;

        boolean isStarted = AppPreferences.isStoryStarted(story.getId());
        int progress;
        int max;
        if (isStarted) {
            startBtn.setBackgroundResource(R.drawable.story_ripple_continue_story);
            startText.setStrokeColor(Color.parseColor("#be0070"));
            startText.setText(R.string.continue_text);

            progress = AppPreferences.getStoryFinishedCounter(story.getId());
            max = AppPreferences.getStorySlidesCount(story.getId());

            // A completed story counts as fully done, whatever the saved counter says.
            if (AppPreferences.isStoryCompleted(story.getId())) {
                progress = max;
            }

            // A saved counter above the slide count is rebuilt from the slides: it counts finished
            // slides from the start up to the first unfinished one, then saves the result. For
            // example, finished, finished, unfinished, finished gives 2.
            if (progress > max) {
                progress = 0;
                ArrayList<Slide> slides = story.getSlides();
                for (int i = 0; i < slides.size(); i++) {
                    if (DataManager.getInstance().isLevelFinished(slides.get(i).toLevel())) {
                        progress = i + 1; // Update to the count of consecutive finished slides
                    } else {
                        break; // Exit loop if we find a not finished slide
                    }
                }
                AppPreferences.setStoryFinishedCounter(story.getId(), progress);
            }

            if (newIcon != null) {
                newIcon.setVisibility(View.GONE);
            }
        } else {
            startBtn.setBackgroundResource(R.drawable.story_ripple_start_story);
            startText.setStrokeColor(Color.parseColor("#318100"));
            startText.setText(R.string.begin);

            if (newIcon != null) {
                // The new badge is shown only for unstarted stories whose id is in NEW_STORIES;
                // once a story is started, the branch above hides it.
                if (AmazonApi.NEW_STORIES.contains(story.getId())) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
            }

            // An unstarted story uses 0 of 1, so the bar shows empty and the finished icon stays
            // hidden.
            progress = 0;
            max = 1;
        }

        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // INVISIBLE keeps the bar's space in the layout, so the card keeps its size when the story
        // is done.
        progressBar.setVisibility(progress < max ? View.VISIBLE : View.INVISIBLE);

        if (finishedIcon != null) {
            finishedIcon.setVisibility(progress < max ? View.GONE : View.VISIBLE);
        }

        storyBg.setImageResource(this.story.getItemBackgroundResId());
    }

    /**
     * Rebinding first refreshes the button and progress from the current preferences before the
     * start event is posted.
     */
    @OnClick({R.id.storyStartBtn, R.id.storyStartBackground})
    void onStoryStartClick() {
        if (story != null) {
            bind(story);
        }
        EventBus.getDefault().post(new StartStoryEvent(story));
    }
}
