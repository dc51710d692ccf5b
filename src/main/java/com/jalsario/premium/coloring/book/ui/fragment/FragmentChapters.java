/*
 * Pages through the chapters of one story, up to the last unlocked one. It shows arrows, a
 * Roman-numeral chapter number, the title, and a button whose label depends on whether the chapter
 * was started. The story comes through a public static field set by newInstance; if it is null,
 * the fragment pops itself. The fragment is registered on EventBus from attach to detach, so a
 * sticky SelectNextChapterEvent arrives before the view exists and can make the pager open on the
 * chapter after the given one. The continue button or a tap on a page unlocks and marks the
 * chapter and reports it to the host activity, which must implement ChapterChangeListener.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.model.SelectNextChapterEvent;

import app.core.AppPreferences;
import app.core.DailyBonusUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adapter.ChapterAdapter;

public class FragmentChapters extends Fragment {

    public interface ChapterChangeListener {
        void onChapterChanged(BaseStory story, Chapter chapter);
    }

    @BindView(R.id.chapterViewPager)
    ViewPager2 viewPager;
    @BindView(R.id.chapterNumber)
    TextView chapterPart;
    @BindView(R.id.chapterTitle)
    TextView chapterTitle;
    @BindView(R.id.storyTitle)
    TextView storyTitle;
    @BindView(R.id.arrowLeft)
    View arrowLeft;
    @BindView(R.id.arrowRight)
    View arrowRight;
    @BindView(R.id.continueText)
    TextView continueText;
    @BindView(R.id.continueBtn)
    ViewGroup continueBtn;
    /**
     * Public and static, so it is shared by every instance and replaced by each newInstance call.
     */
    public static BaseStory story;

    private ChapterChangeListener chapterListener;
    /**
     * -1 means nothing is pending. The sticky event sets it, and setInitialPage uses it once and
     * resets it.
     */
    private int pendingChapterIndex = -1;
    /**
     * After one unlock it becomes false and is never set back, so later continue taps on this
     * instance are ignored.
     */
    private boolean canContinue = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws when an already registered subscriber registers again, hence the check.
        // Registering here delivers any sticky event at once, before onCreateView.
        if (!EventBus.getDefault().isRegistered(FragmentChapters.this)) {
            EventBus.getDefault().register(FragmentChapters.this);
        }
        // The cast throws if the host activity does not implement ChapterChangeListener.
        chapterListener = (ChapterChangeListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapters, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A tap on a page acts like the continue button for the page now shown.
     */
    private void onChapterSelected(Chapter chapter) {
        onContinueClick();
    }

    /**
     * position is the page's offset from the center, in pages. Pages one or more pages away are
     * hidden. In between, translating by -position times the width cancels the pager's own slide,
     * so pages stay in place and cross-fade; at 0.25 the alpha is 0.75.
     */
    private static void applyPageTransform(View page, float position) {
        if (position <= -1.0F || position >= 1.0F) {
            page.setTranslationX(page.getWidth() * position);
            page.setAlpha(0f);
        } else if (position == 0.0F) {
            page.setTranslationX(page.getWidth() * position);
            page.setAlpha(1.0F);
        } else {
            page.setTranslationX(page.getWidth() * -position);
            page.setAlpha(1.0F - Math.abs(position));
        }
    }

    /**
     * A pending index from the sticky event takes precedence once; otherwise the pager opens on
     * the last unlocked chapter.
     */
    private void setInitialPage(int[] positionHolder) {
        if (pendingChapterIndex >= 0) {
            viewPager.setCurrentItem(pendingChapterIndex);
            pendingChapterIndex = -1;
        } else {
            viewPager.setCurrentItem(positionHolder[0]);
        }
    }

    private void goToPreviousChapter(View v) {
        int current = viewPager.getCurrentItem();
        if (current > 0) {
            viewPager.setCurrentItem(current - 1);
        }
    }

    private void goToNextChapter(List<Chapter> chapters, View v) {
        int current = viewPager.getCurrentItem();
        // Bounded by the full chapter list. The right arrow's enabled state limits it to unlocked
        // pages.
        if (current < chapters.size() - 1) {
            viewPager.setCurrentItem(current + 1);
        }
    }

    private void resetContinueText() {
        continueText.setText(R.string.continue_text);
    }

    public static Fragment newInstance(BaseStory s) {
        story = s;
        return new FragmentChapters();
    }

    @Override
    public void onDetach() {
        chapterListener = null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        if (EventBus.getDefault().isRegistered(FragmentChapters.this)) {
            EventBus.getDefault().unregister(FragmentChapters.this);
        }
        super.onDetach();
    }

    private void markChapterComplete() {
        // The first time a chapter is continued, it is stored as started and the label returns to
        // the continue text 2000 ms later. The adapter is then refreshed and the host receives the
        // chapter of the current page.
        if (!AppPreferences.isChapterStarted(story.getId(), viewPager.getCurrentItem())) {
            AppPreferences.setChapterStarted(story.getId(), viewPager.getCurrentItem(), true);
            continueBtn.postDelayed(this::resetContinueText, 2000);
        }
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (chapterListener != null) {
            chapterListener.onChapterChanged(story, story.getChapters().get(viewPager.getCurrentItem()));
        }
    }

    @OnClick(R.id.continueBtn)
    void onContinueClick() {
        if (!canContinue) return;
        // The unlock path runs only for a chapter not yet unlocked while a listener exists. It
        // saves the unlock and blocks further taps; both paths then call markChapterComplete.
        if (!AppPreferences.isStoryChapterUnlocked(story.getId(), viewPager.getCurrentItem()) && chapterListener != null) {
            canContinue = false;
            AppPreferences.setStoryChapterUnlocked(story.getId(), viewPager.getCurrentItem(), true);
            markChapterComplete();
        } else {
            markChapterComplete();
        }
    }

    /**
     * Sticky delivery means a post that happened before registration still arrives.
     */
    @Subscribe(sticky = true)
    public void onSelectNextChapterEvent(SelectNextChapterEvent event) {
        if (event.getChapter() != null) {
            List<Chapter> chapters = story.getChapters();
            if (chapters != null) {
                int index = chapters.indexOf(event.getChapter());
                // Nothing is pending after the last chapter. With 5 chapters, an event for index 3
                // gives 4, and index 4 gives nothing. A chapter that is not found (index -1) gives
                // 0.
                if (index < chapters.size() - 1) {
                    pendingChapterIndex = index + 1;
                }
            }
        }
        // Removed even when the event has no chapter, so it is not delivered to the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (story == null) {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            return;
        }
        // A one-element array lets the lambdas and the anonymous callback read a value that is
        // adjusted after it is declared.
        int[] positionHolder = new int[1];
        positionHolder[0] = AppPreferences.getLastUnlockedChapter(story.getId());
        // Clamps a stored index past the end: a stored value of 7 with 5 chapters becomes 4.
        if (positionHolder[0] >= story.getChapters().size()) {
            positionHolder[0] = story.getChapters().size() - 1;
        }
        final List<Chapter> chapters = story.getChapters();
        chapterPart.setText(String.format(getString(R.string.chapter_pattern), DailyBonusUtils.toRoman(positionHolder[0] + 1)));
        storyTitle.setText(story.getTitle());
        // Only chapters 0 through the last unlocked index become pages; with a last unlocked index
        // of 2, the pager has 3 pages.
        viewPager.setAdapter(new ChapterAdapter(story.getId(), chapters.subList(0, positionHolder[0] + 1), this::onChapterSelected));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Chapter chapter = chapters.get(position);
                chapterPart.setText(String.format(getString(R.string.chapter_pattern), DailyBonusUtils.toRoman(position + 1)));
                chapterTitle.setText(chapter.getTitle());
                arrowLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                // Hidden only on the story's last chapter. On the last unlocked page the arrow
                // stays visible but is disabled by the next line.
                arrowRight.setVisibility(position == chapters.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                arrowRight.setEnabled(position != positionHolder[0]);
                // The label comes from the stored started flag of the page, and the change is
                // posted to the pager.
                if (AppPreferences.isChapterStarted(story.getId(), position)) {
                    viewPager.post(this::setContinueLabel);
                } else {
                    viewPager.post(this::setBeginLabel);
                }
            }

            private void setContinueLabel() {
                continueText.setText(R.string.continue_text);
            }

            private void setBeginLabel() {
                continueText.setText(R.string.begin);
            }
        });
        viewPager.setPageTransformer(FragmentChapters::applyPageTransform);
        // Posted so the starting page is chosen after the adapter is attached, by which time a
        // sticky event delivered in onAttach has set pendingChapterIndex.
        viewPager.post(() -> setInitialPage(positionHolder));

        arrowLeft.setOnClickListener(this::goToPreviousChapter);
        arrowRight.setOnClickListener(v -> goToNextChapter(chapters, v));
    }
}
