/*
 * Shows one story's slides in a RecyclerView, or only one chapter's share of them, and keeps each
 * slide's finished and unlocked state in line with saved progress. loadSlides picks the slides,
 * wraps them, marks the finished and unlocked leading slides, builds the StoryAdapter and scrolls
 * to the current slide. It runs when the view is created, on reset events, and whenever a handler
 * finds no adapter. EventBus subscribers, registered from onAttach to onDetach, react to adapter
 * events: starting a slide opens the game, next and energy events unlock and scroll, and dismissed
 * talk and video dialogs refresh their rows. Static fields carry the story, chapter, pending
 * dialog keys and music state, so newInstance must run before the fragment is attached.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coloring.book.stories.R;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Branch2;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.model.Proof2;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.SlideWrapper;
import com.jalsario.premium.coloring.book.model.Tail;
import com.jalsario.premium.coloring.book.ui.activity.GameActivity;
import com.jalsario.premium.coloring.book.ui.adapter.StoryAdapter;
import com.jalsario.premium.coloring.book.ui.dialog.DescriptionDialog;
import com.jalsario.premium.coloring.book.ui.dialog.DescriptionProofDialog;
import com.jalsario.premium.coloring.book.ui.dialog.DialogChapterCompleted;
import com.jalsario.premium.coloring.book.ui.dialog.DialogEndStory;
import com.jalsario.premium.coloring.book.ui.dialog.DialogMusicSettings;
import com.jalsario.premium.coloring.book.ui.dialog.DialogTalk;
import com.jalsario.premium.coloring.book.ui.dialog.VideoDialog;
import com.jalsario.premium.coloring.book.worker.ClearStoryMusicWorker;

import app.core.AchievementManager;
import app.core.Analytics;
import app.core.AppPreferences;
import app.core.EnergyManager;
import app.core.RemoteConfigHelper;
import app.core.SoundManager;

import app.holders.BitmapLevelPair;
import app.holders.ChapterWrapper;
import holders.CharacterTutorialEvent;
import holders.DialogClosedEvent;
import holders.EndChapterClickEvent;
import holders.HideStoryTutorialEvent;
import app.holders.LevelWrapper;
import app.holders.NextButtonClickedEvent;
import holders.NextSlideUnlockedEvent;
import holders.NotEnoughEnergyEvent;
import holders.ResetEvent;
import app.holders.SlideCarrier;
import app.holders.SlideFinalHolder;
import holders.SlideStartedEvent;
import app.holders.StartDialogButtonEvent;
import holders.UpdateSlideEvent;
import app.holders.ViewWrapper;

import app.screens.StoryRatingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class FragmentSlideList extends Fragment {
    /**
     * Set by newInstance and read by every handler; when it is null, loadSlides returns without
     * building anything.
     */
    public static BaseStory story;
    /**
     * Slide id used to pick a Description in loadSlides; it is cleared there once a character or
     * proof list is present.
     */
    public static String pendingDialogKey;
    /**
     * Only the first id is used, and this list takes precedence over pendingProofIds when both are
     * set.
     */
    public static List<String> pendingCharacterIds;
    public static List<String> pendingProofIds;
    /**
     * Set when starting a slide plays story music and cleared on back press; while it is true,
     * loadSlides does not stop the current music or reassign the current story.
     */
    public static boolean audioStarted;
    /**
     * Set just before GameActivity launches; the index is the slide's position in the whole story
     * list, or -1 from indexOf when the slide is not in that list.
     */
    public static BaseStory activeStory;
    public static int activeSlideIndex;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tutorialHand)
    ImageView tutorialHand;
    @BindView(R.id.tutorialContainer)
    ViewGroup tutorialContainer;
    @BindView(R.id.tutorialText)
    TextView tutorialText;
    /**
     * Its height shifts the snap target when the last adapter position is scrolled to.
     */
    @BindView(R.id.finishPlate)
    ViewGroup footer;
    @BindView(R.id.nextChapterText)
    TextView nextChapterText;
    /**
     * Read from a resource boolean in loadSlides; it picks the list orientation and the scroll
     * offset formula.
     */
    private boolean isPortrait;
    /**
     * Rebuilt on each loadSlides; handlers find wrappers in it by reference, not by equals.
     */
    private List<SlideWrapper> slideWrappers;
    /**
     * Set to the last unlocked wrapper index plus one, and passed to the listener when energy runs
     * out.
     */
    private int currentSlide;
    /**
     * Cleared each time a slide is started, so the next showNextSlide saves progress once.
     */
    private boolean slideProgressReported;
    private ViewAnimator tutorialAnimator;
    private VideoDialog videoDialog;
    private DescriptionDialog descriptionDialog;
    private DescriptionProofDialog proofDialog;
    private DialogMusicSettings musicSettingsDialog;
    /**
     * The host context cast in onAttach and nulled in onDetach, so every call on it checks for
     * null.
     */
    private SlideListListener listener;
    private DialogChapterCompleted chapterCompletedDialog;
    private Dialog talkDialog;
    public static Chapter chapter;
    /**
     * Remembered only when the remote config allows a video for a slide; onNextSlideUnlockedEvent
     * consumes and clears it.
     */
    private SlideWrapper pendingSlideWrapper;

    /**
     * Draws a dimmed full-size bitmap with a clear hole over the annotations of the slide at
     * adapter position slidePosition + 1. It then animates the hand on a short back-and-forth
     * path. When the root view is not laid out yet (width or height 0), display size is used,
     * since Bitmap.createBitmap throws on a zero dimension.
     */
    private void showZoomTutorial(int slidePosition) {
        int width = rootView.getWidth();
        int height = rootView.getHeight();

        if (width == 0 || height == 0) {
            DisplayMetrics displayMetrics = App.getInstance().getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.parseColor("#99000000"));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR mode erases the pixels under the rectangle, which cuts the transparent hole into
        // the dim layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Adapter positions here are wrapper indices plus one. If the holder is missing or is not
        // a StoryHolder, the size stays 0 and an empty rectangle is cleared, so no hole appears.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(slidePosition + 1);
        RecyclerView.ViewHolder holder = viewHolder;
        int width1 = 0;
        int height1 = 0;
        int[] storyLocation = new int[2];
        if(holder instanceof StoryAdapter.StoryHolder){
            StoryAdapter.StoryHolder storyHolder = (StoryAdapter.StoryHolder) holder;
            storyHolder.annotationsContainer.getLocationInWindow(storyLocation);
            width1 = storyHolder.annotationsContainer.getWidth();
            height1 = storyHolder.annotationsContainer.getHeight();
        }

        int[] finalLocation = new int[2];
        int[] currentLocation = finalLocation;
        rootView.getLocationInWindow(currentLocation);

        // Only the vertical axis is converted from window to root-view coordinates. Example:
        // annotations at window y 500 and root at window y 100 give a top of 400, while x is used
        // as is.
        RectF rect = new RectF(storyLocation[0], storyLocation[1] - currentLocation[1], storyLocation[0] + width1, storyLocation[1] + height1 - currentLocation[1]);
        canvas.drawRect(rect, paint);

        // The listener returns true outside the hole, so those touches are consumed by the
        // overlay; inside the hole it returns false and the touch reaches the slide below.
        tutorialContainer.setOnTouchListener((v, event) -> isOutsideRect(rect, v, event));
        tutorialText.setText(R.string.story_zoom_tutorial_text);
        tutorialContainer.setBackground(new BitmapDrawable(App.getInstance().getResources(), bitmap));
        tutorialContainer.setVisibility(View.VISIBLE);


        // inJustDecodeBounds fills only outWidth and outHeight, so the hand's size is read without
        // allocating its bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.tutorial_hand, options);

        Path path = new Path();

        // Example with a 1000x2000 root and a 200x200 hand: the path starts at (700, 740) and ends
        // at (600, 700).
        float left = width * 0.6f + options.outWidth * 0.5f;
        float top = height * 0.4f - options.outHeight * 0.5f + options.outHeight * 0.2f;

        float leftF = width * 0.6f;
        float topF = height * 0.4f - options.outHeight * 0.5f;

        path.moveTo(left, top);
        path.lineTo(leftF, topF);

        // The animation repeats in reverse with no end, so hideTutorial or onDetach must cancel
        // it.
        tutorialAnimator = ViewAnimator.animate(tutorialHand)
                .duration(800)
                .interpolator(new AccelerateInterpolator())
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .scale(1.0f, 0.8f)
                .path(path)
                .start();
    }

    private void stopEnergyAnimation() {
        if (listener != null) {
            listener.onStopEnergyAnimation();
        }
    }

    /**
     * The empty public constructor lets the framework re-create the fragment; state then comes
     * from the static fields, not from arguments.
     */
    public FragmentSlideList() {}

    /**
     * Stores story and chapter in static fields, so a later call replaces them for every live
     * instance too.
     */
    public static Fragment newInstance(BaseStory story, Chapter chapter) {
        FragmentSlideList.story = story;
        FragmentSlideList.chapter = chapter;
        return new FragmentSlideList();
    }

    /**
     * Posted so it runs after layout, when the root view's size is known. Portrait skips position
     * 1 and uses a quarter of (height - width) as the offset, e.g. 1080x1920 gives 210. Landscape
     * uses half of (width - height), e.g. 1920x1080 gives 420.
     */
    private void scrollToSlide(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isPortrait) {
                    if (position == 1) {
                        return;
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, Math.round((rootView.getHeight() - rootView.getWidth()) / 4.0f));
                } else {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, Math.round((rootView.getWidth() - rootView.getHeight()) / 2.0f));
                }
            }
        });
    }

    /**
     * Scrolls with the centring scroller below, using zero gravity. When createSnapScroller
     * returns null, because the layout manager gives no scroll vectors, nothing scrolls.
     */
    private void smoothScrollTo(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.SmoothScroller smoothScroller = createSnapScroller(recyclerView, layoutManager, 0);

        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Returns true only when a dialog was actually shown; each missing piece returns false, so
     * loadSlides then reports loaded slides. The first description whose slide id equals
     * nextSlideId is used.
     */
    private boolean showDescriptionDialog(BaseStory story, String characterId, String nextSlideId) {
        if (characterId == null) {
            return false;
        }

        if (nextSlideId == null) {
            return false;
        }

        LinkedHashMap<String, Character2> characterList = story.getCharacters();
        if (characterList == null) {
            return false;
        }

        Character2 characterHeader = characterList.get(characterId);
        if (characterHeader == null) {
            return false;
        }

        List<Description> descriptions = characterHeader.getDescriptions();
        if (descriptions == null || descriptions.isEmpty()) {
            return false;
        }

        Description description = null;
        for (Description desc : descriptions) {
            if (nextSlideId.equals(desc.getSlideId())) {
                description = desc;
                break;
            }
        }

        if (description != null) {
            // The flag is read before it is set, so only the first description or proof dialog
            // ever passes true to its dismiss handler.
            boolean showTutorial = !AppPreferences.isCharacterTutorialShown();
            AppPreferences.setCharacterTutorialShown(true);

            descriptionDialog = new DescriptionDialog(getContext(), story, characterHeader, description, nextSlideId);
            descriptionDialog.setOnDismissListener(dialog -> onDescriptionDismissed(showTutorial, dialog));
            descriptionDialog.show();
            return true;
        }

        return false;
    }

    /**
     * Works like showDescriptionDialog but looks in the story's proofs, and it shares the same
     * character-tutorial flag.
     */
    private boolean showProofDialog(BaseStory story, String proofId, String previousSlideId) {
        if (proofId == null) {
            return false;
        }

        if (previousSlideId == null) {
            return false;
        }

        LinkedHashMap<String, Proof2> proofs = story.getProofs();
        if (proofs == null) {
            return false;
        }

        Proof2 proof = proofs.get(proofId);
        if (proof == null) {
            return false;
        }

        List<Description> descriptions = proof.getDescriptions();
        if (descriptions == null || descriptions.isEmpty()) {
            return false;
        }

        Description description = null;
        for (Description desc : descriptions) {
            if (previousSlideId.equals(desc.getSlideId())) {
                description = desc;
                break;
            }
        }

        if (description != null) {
            boolean showTutorial = !AppPreferences.isCharacterTutorialShown();
            AppPreferences.setCharacterTutorialShown(true);

            proofDialog = new DescriptionProofDialog(getContext(), story, proof, description, previousSlideId);
            proofDialog.setOnDismissListener(dialog -> onProofDismissed(showTutorial, dialog));
            proofDialog.show();
            return true;
        }

        return false;
    }

    @ Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SlideListListener, or this cast throws ClassCastException.
        listener = (SlideListListener) context;

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @ Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_slides_list, container, false);
        // Binds the annotated view fields; loadSlides needs them, which is why it runs from
        // onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @ Override
    public void onDetach() {
        // Unregisters first so that no event handler runs while the dialogs and adapter are torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }

        if (videoDialog != null) {
            if (videoDialog.isShowing()) {
                videoDialog.dismiss();
            }
            videoDialog = null;
        }

        if (chapterCompletedDialog != null && chapterCompletedDialog.isShowing()) {
            chapterCompletedDialog.dismiss();
        }
        chapterCompletedDialog = null;

        if (musicSettingsDialog != null) {
            if (musicSettingsDialog.isShowing()) {
                musicSettingsDialog.dismiss();
            }
            musicSettingsDialog = null;
        }

        if (descriptionDialog != null && descriptionDialog.isShowing()) {
            descriptionDialog.dismiss();
        }
        descriptionDialog = null;

        if (proofDialog != null && proofDialog.isShowing()) {
            proofDialog.dismiss();
        }
        proofDialog = null;

        if (talkDialog != null && talkDialog.isShowing()) {
            talkDialog.dismiss();
        }
        talkDialog = null;

        // Queues ClearStoryMusicWorker two days out with the story and music ids. Cancelling by
        // the same tag first leaves at most one pending request per story, so each detach restarts
        // the two-day wait.
        if (story != null) {
            Data data = new Data.Builder()
                    .putString("story_id_key", story.getId())
                    .putString("story_audio_key", story.getMusicId())
                    .build();
            final OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(ClearStoryMusicWorker.class)
                    .addTag("story_music_" + story.getId())
                    .setInitialDelay(2, TimeUnit.DAYS)
                    .setInputData(data)
                    .build();
            WorkManager.getInstance(App.getInstance()).cancelAllWorkByTag(("story_music_" + story.getId()));
            WorkManager.getInstance(App.getInstance()).enqueue(myWork);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        listener = null;
        super.onDetach();
    }

    @ Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSlides();
    }

    @ Override
    public void onStart() {
        super.onStart();
        // Video playback follows fragment visibility: it is started again on start and released on
        // stop.
        if (videoDialog != null && videoDialog.isShowing()) {
            videoDialog.startVideo();
        }
    }

    @ Override
    public void onStop() {
        super.onStop();
        if (videoDialog != null && videoDialog.isShowing()) {
            videoDialog.release();
        }
    }

    /**
     * Returns true when the back press only hid the tutorial. Otherwise, for a story with music,
     * it stops the music if this story owns it, hands music back to the background track, and
     * returns false so the host handles back.
     */
    public boolean handleBackPress() {
        if (tutorialContainer.getVisibility() == View.VISIBLE) {
            hideTutorial();
            return true;
        }

        if (story != null) {
            if (!TextUtils.isEmpty(story.getMusicId())) {
                if (SoundManager.getCurrentStory() != null && story.getId().equals(SoundManager.getCurrentStory().getId())) {
                    SoundManager.stopMusic();
                }
                audioStarted = false;
                SoundManager.setCurrentStory(null);
                SoundManager.playBackgroundMusic();
            }
        }
        return false;
    }

    public void loadSlides() {
        if (story == null) {
            return;
        }

        List<Slide> slides = story.getSlides();
        List<Slide> newSlides = null;
        boolean needsNextChapterButton = false;
        // Chapter slides are chosen in one of two ways. Example: slides A(start c1), B, C(start
        // c2), D with chapter c1 give [A, B] with a next-chapter button, while c2 gives [C, D]
        // without one.
        if (chapter != null) {
            if (story.hasSlideChapters()) {
                for (int i = 0; i < slides.size(); i++) {
                    Slide slide = slides.get(i);
                    if (chapter.getId().equals(slide.getStartChapterId())) {
                        newSlides = new ArrayList<>();
                        newSlides.add(slide);
                        for (int k = i + 1; k < slides.size(); k++) {
                            slide = slides.get(k);
                            if (slide.getStartChapterId() != null) {
                                needsNextChapterButton = true;
                                break;
                            } else {
                                newSlides.add(slide);
                            }
                        }
                        // When no slide starts this chapter, newSlides stays null and the method
                        // returns below.
                        break;
                    }
                }
            } else {
                List<Chapter> chapters = story.getChapters();
                // getStartSlide is one-based, hence the -1.
                Slide startSlide = story.getSlides().get(chapter.getStartSlide() - 1);
                // The last chapter runs to the end of the list. Example: chapters starting at 1
                // and 5 in eight slides give indices 0 to 3 for the first chapter and 4 to 7 for
                // the second.
                if (chapters.indexOf(chapter) == chapters.size() - 1) {
                    newSlides = slides.subList(slides.indexOf(startSlide), slides.size());
                } else {
                    Chapter nextChapter = chapters.get(chapters.indexOf(chapter) + 1);
                    // If the next chapter starts past the slide list, the static chapter is
                    // cleared and the whole story is shown instead.
                    if (nextChapter.getStartSlide() - 1 < story.getSlides().size()) {
                        Slide endSlide = story.getSlides().get(nextChapter.getStartSlide() - 1);
                        newSlides = slides.subList(slides.indexOf(startSlide), slides.indexOf(endSlide));
                        needsNextChapterButton = true;
                    } else {
                        chapter = null;
                        newSlides = slides;
                    }
                }
            }
        } else {
            newSlides = slides;
        }
        if (newSlides == null) {
            return;
        }

        slideWrappers = new ArrayList<>();

        // Counts the leading run of finished slides within the chosen slides.
        int unlockedSlidesCount = countUnlockedSlides(newSlides);
        for (int i = 0; i < newSlides.size(); i++) {
            Slide slide = newSlides.get(i);
            SlideWrapper slideWrapper = new SlideWrapper(slide);
            // A conversation is attached only when published, while a video is attached whenever
            // present.
            if (slide.getConversation() != null && slide.getConversation().isPublished()) {
                slideWrapper.setConversation(slide.getConversation());
            }
            if (slide.getVideo() != null) {
                slideWrapper.setVideo(slide.getVideo());
            }
            slideWrappers.add(slideWrapper);
        }

        // The first unlockedSlidesCount wrappers are marked finished; lastUnlockedSlide ends at
        // the last such index, or -1 when there are none.
        int lastUnlockedSlide = -1;
        for (int i = 0; i < unlockedSlidesCount; i++) {
            SlideWrapper slideWrapper = slideWrappers.get(i);
            if (!slideWrapper.isFinished()) {
                slideWrapper.setFinished(true);
            }
            lastUnlockedSlide = i;
        }

        // The saved number indexes the whole story list; values past its end, and -1, both fall
        // back to the last slide.
        int lastOpenedSlide = AppPreferences.getLastUnlockedStoryNumber(story.getId());
        if (lastOpenedSlide >= slides.size()) {
            lastOpenedSlide = slides.size() - 1;
        }

        if (lastOpenedSlide == -1) {
            lastOpenedSlide = slides.size() - 1;
        }

        Slide slide = slides.get(lastOpenedSlide);
        // Position of the saved slide within the chosen slides; -1 when it lies in another
        // chapter.
        int extra = newSlides.indexOf(slide);

        // Example with five chosen slides, none finished and the saved slide elsewhere: extra and
        // lastUnlockedSlide start at -1, lastUnlockedSlide becomes 0, extra is raised to 0, and
        // only the first slide is unlocked.
        if (extra == -1) {
            extra = lastUnlockedSlide;
        }

        if (extra == -1) {
            lastUnlockedSlide = 0;
        }

        if (lastUnlockedSlide >= slideWrappers.size()) {
            lastUnlockedSlide = slideWrappers.size() - 1;
        }

        // The unlocked range never ends before the last finished slide. Example: two finished
        // slides (lastUnlockedSlide 1) and a saved index of 0 unlock wrappers 0 and 1.
        if (extra < lastUnlockedSlide) {
            extra = lastUnlockedSlide;
        }

        if (extra >= slideWrappers.size()) {
            extra = slideWrappers.size() - 1;
        }

        for (int i = 0; i <= extra; i++) {
            slideWrappers.get(i).setUnlocked(true);
        }

        // Under the plus-one shift this is the adapter position of the last unlocked wrapper;
        // currentSlide equals newSlides.size() only when the last chosen slide is unlocked.
        currentSlide = extra + 1;
        isPortrait = App.getInstance().getResources().getBoolean(R.bool.portrait);

        // The end dialog needs the last chosen slide unlocked, a released story, no saved
        // completion, and the story's own final slide finished. The finished flag is saved before
        // the dialog is posted one second later.
        if (currentSlide == newSlides.size() && story.isReleased() &&
                !AppPreferences.isStoryCompleted(story.getId()) &&
                DataManager.getInstance().isGameFinished(slides.get(slides.size() - 1).getId())) {
            AppPreferences.setStoryFinished(story.getId(), true);
            recyclerView.postDelayed(() -> showEndStoryDialog(), 1000);
        }

        int finalExtra = extra;
        LinearLayoutManager layoutManager;
        if (isPortrait) {
            // Both layout managers block user scrolling while the tutorial overlay is visible.
            layoutManager = new LinearLayoutManager(getContext()) {
                @ Override
                public boolean canScrollVertically() {
                    return tutorialContainer.getVisibility() != View.VISIBLE;
                }
            };
        } else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @ Override
                public boolean canScrollHorizontally() {
                    return tutorialContainer.getVisibility() != View.VISIBLE;
                }
            };
        }

        // Index of the first chosen slide in the whole story list, with 0 when it is not found,
        // passed to the adapter.
        int slideStart = slides.indexOf(slideWrappers.get(0).getSlide());
        if (slideStart < 0) {
            slideStart = 0;
        }

        StoryAdapter adapter = new StoryAdapter(slideWrappers, story.getId(),
                (unlockedSlidesCount == 0) ? null : newSlides.get(unlockedSlidesCount - 1).getId(),
                needsNextChapterButton, slideStart);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        scrollToSlide(currentSlide);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // For users without premium, every load tells the host to stop its energy animation.
        if (!AppPreferences.hasPremium()) {
            stopEnergyAnimation();
        }

        // The zoom tutorial appears once, only when exactly the first two slides are finished, one
        // second after loading. finalExtra exists because the lambda needs an effectively final
        // copy.
        if (!AppPreferences.isStoryZoomTutorialShown() && lastUnlockedSlide == 1) {
            AppPreferences.setStoryZoomTutorialShown();
            recyclerView.postDelayed(() -> showZoomTutorial(finalExtra), 1000);
        }

        if (!TextUtils.isEmpty(story.getMusicId()) && !AppPreferences.isUseDefaultMusic()) {
            // Story music takes over when no story or another story owns the music. It is not
            // restarted when a slide start already began it.
            if (SoundManager.getCurrentStory() == null || !story.getId().equals(SoundManager.getCurrentStory().getId())) {
                if (!audioStarted) {
                    SoundManager.setCurrentStory(story);
                    SoundManager.stopMusic();
                }
            }

            // Story music is requested on every load when the story has music and default music is
            // not chosen.
            SoundManager.playStoryMusic(story);
        }

        boolean descriptionOrProofShown = false;
        // Character ids win over proof ids, and only the first id is used. The key and that list
        // are cleared whether or not a dialog appears, while the other list is left as it is.
        if (pendingDialogKey != null) {
            if (pendingCharacterIds != null && !pendingCharacterIds.isEmpty()) {
                descriptionOrProofShown = showDescriptionDialog(story, pendingCharacterIds.get(0), pendingDialogKey);
                pendingDialogKey = null;
                pendingCharacterIds = null;
            }else if(pendingProofIds!=null && !pendingProofIds.isEmpty()){
                descriptionOrProofShown = showProofDialog(story, pendingProofIds.get(0), pendingDialogKey);
                pendingDialogKey = null;
                pendingProofIds = null;
            }
        }

        if (listener != null) {
            // When a description or proof dialog is open, the host is not told that the slides
            // loaded.
            if (!descriptionOrProofShown) {
                listener.onSlidesLoaded();
            }
        }

        // The music settings dialog appears once, and only when exactly one level is finished.
        if (!AppPreferences.isMusicSettingsShown()) {
            if (AppPreferences.getFinishedLevelsCount() == 1) {
                AppPreferences.setMusicSettingsShown();
                musicSettingsDialog = new DialogMusicSettings(getActivity(), story);
                musicSettingsDialog.show();
            }
        }
    }

    @Subscribe
    public void onResetEvent(ResetEvent event) {
        // Rebuilds the whole list from saved progress.
        if (story != null) {
            loadSlides();
        }
    }

    @Subscribe
    public void onHideStoryTutorialEvent(HideStoryTutorialEvent event) {
        hideTutorial();
    }

    @Subscribe
    public void onShowViewImageDialogEvent(BitmapLevelPair event) {
        // Any image-view event hides the tutorial overlay.
        hideTutorial();
    }

    /**
     * Passes the view carried by the event to the host to animate energy.
     */
    @Subscribe
    public void startEnergyAnimation(ViewWrapper event) {
        if (listener != null) {
            listener.onAnimateEnergy(event.getView());
        }
    }

    /**
     * Acts only on a wrapper held in this list, matched by reference. It records the active story
     * and index for the game screen, starts story music, and clears slideProgressReported so the
     * next progress save happens. It then launches GameActivity.
     */
    @Subscribe
    public void onStartButtonClicked(SlideCarrier slide) {
        SlideWrapper slideWrapper = slide.getSlide();
        for (int i = 0; i < slideWrappers.size(); i++) {
            SlideWrapper s = slideWrappers.get(i);
            if (s == slideWrapper) {
                Analytics.logEvent(Analytics.AnalyticsEvent.SlideStarted);
                EventBus.getDefault().post(new SlideStartedEvent());
                activeStory = story;
                activeSlideIndex = activeStory.getSlides().indexOf(slideWrapper.getSlide());

                if (!TextUtils.isEmpty(story.getMusicId())) {
                    if (!AppPreferences.isUseDefaultMusic()) {
                        SoundManager.playStoryMusic(story);
                        audioStarted = true;
                    }
                }
                slideProgressReported = false;
                if (getContext() != null) {
                    getContext().startActivity(GameActivity.newIntentForStory(getContext()));
                }
                break;
            }
        }
    }

    @Subscribe
    public void onNotEnoughEnergyEvent(NotEnoughEnergyEvent slideWrapperHolder) {
        // With the remote flag off, pendingSlideWrapper keeps any earlier value, and the host's
        // video offer flag reflects that value.
        if (RemoteConfigHelper.getInstance().isSlideForVideoEnabled()) {
            pendingSlideWrapper = slideWrapperHolder.getSlide();
        }
        if (listener != null) {
            listener.onNotEnoughEnergy(story, currentSlide, pendingSlideWrapper != null);
        }
    }

    /**
     * With a pending wrapper: a locked one is unlocked, an unlocked one with no conversation or a
     * completed one starts the game, and otherwise its talk dialog opens. With no pending wrapper,
     * 20 energy is added instead.
     */
    @Subscribe
    public void onNextSlideUnlockedEvent(NextSlideUnlockedEvent event) {
        if (pendingSlideWrapper != null) {
            if (!pendingSlideWrapper.isUnlocked()) {
                showNextSlide(pendingSlideWrapper);
            } else if (pendingSlideWrapper.getConversation() == null || pendingSlideWrapper.getConversation().isCompleted()) {
                onStartButtonClicked(new SlideCarrier(pendingSlideWrapper));
            } else {
                onOnStartDialogButtonEvent(new StartDialogButtonEvent(pendingSlideWrapper));
            }
            pendingSlideWrapper = null;
        }else{
            EnergyManager.getInstance().addEnergy(20);
        }
    }

    @Subscribe
    public void onEvent(LevelWrapper level) {
        int slideIndex = -1;
        for (int i = 0; i < slideWrappers.size(); i++) {
            if (slideWrappers.get(i).getSlide().getId().equals(level.getLevel().getFileName())) {
                slideIndex = i;
                break;
            }
        }
        StoryAdapter adapter = (StoryAdapter) recyclerView.getAdapter();
        if (slideIndex < 0 || adapter == null) {
            loadSlides();
        }else {
            adapter.notifyItemChanged(slideIndex + 1);
        }
    }

    @Subscribe
    public void onEndChapterClickEvent(EndChapterClickEvent event) {
        // Acts only when this chapter's last slide is finished and a later chapter exists. If that
        // chapter is not saved as unlocked yet, it is saved and a completion dialog shows;
        // otherwise the chapter is posted at once. Example: chapter index 0 with 0 saved saves 1
        // and shows the dialog.
        if (chapter != null) {
            if (DataManager.getInstance().isGameFinished(slideWrappers.get(slideWrappers.size() - 1).getSlide().getId())) {
                if (story.getChapters().indexOf(chapter) < story.getChapters().size() - 1) {
                    if (AppPreferences.getLastUnlockedChapter(story.getId()) < story.getChapters().indexOf(chapter) + 1) {
                        AppPreferences.setLastUnlockedChapter(story.getId(), story.getChapters().indexOf(chapter) + 1);

                        chapterCompletedDialog = new DialogChapterCompleted(getContext(), story, chapter);
                        chapterCompletedDialog.setOnDismissListener(this::onChapterCompletedDismissed);
                        chapterCompletedDialog.show();
                        nextChapterText.setText(getString(R.string.next_chapter));
                    } else {
                        EventBus.getDefault().postSticky(new ChapterWrapper(chapter));
                    }
                }
            }
        }
    }

    /**
     * Posted sticky so that a subscriber registering later still receives the finished chapter.
     */
    private void onChapterCompletedDismissed(DialogInterface dialog) {
        chapterCompletedDialog = null;
        EventBus.getDefault().postSticky(new ChapterWrapper(chapter));
    }

    @Subscribe
    public void onUpdateSlideEvent(UpdateSlideEvent event) {
        int slideNumber = 0;
        int slideIndex = 0;
        for (int i = 0; i < slideWrappers.size(); i++) {
            SlideWrapper s = slideWrappers.get(i);
            if (s == event.getSlideWrapper()) {
                slideNumber = story.getSlides().indexOf(event.getSlideWrapper().getSlide());
                slideIndex = i;
                break;
            }
        }

        if (!slideProgressReported) {
            if (slideNumber < 0) {
                CustomKeysAndValues customKeysAndValues =
                        new CustomKeysAndValues.Builder()
                                .putString("StoryId", story.getId())
                                .putInt("StorySlidesCount", story.getSlides().size())
                                .putString("NextSlideWrapper", event.getSlideWrapper().toString())
                                .putInt("SlideWrappersSize", slideWrappers.size())
                                .build();
                FirebaseCrashlytics.getInstance()
                        .setCustomKeys(customKeysAndValues);
            }
        }

        StoryAdapter adapter = (StoryAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(event.getPosition() >= 0 ? event.getPosition() : slideIndex);
        } else {
            loadSlides();
        }
    }

    @Subscribe
    public void onNextButtonClicked(NextButtonClickedEvent slide) {
        showNextSlide(slide.getSlide());
    }

    /**
     * Finds the wrapper's index by reference, with 0 when it is absent, and its slide's index in
     * the whole story list, which is saved as progress. Example: a wrapper at index 3 is marked
     * unlocked, row 4 is refreshed and scrolled to, and currentSlide becomes 4.
     */
    private void showNextSlide(SlideWrapper slide) {
        int nextSlide = 0;
        for (int i = 0; i < slideWrappers.size(); i++) {
            SlideWrapper s = slideWrappers.get(i);
            if (s == slide) {
                nextSlide = i;
                break;
            }
        }

        int slideNumber = 0;
        for (int i = 0; i < slideWrappers.size(); i++) {
            SlideWrapper s = slideWrappers.get(i);
            if (s == slide) {
                slideNumber = story.getSlides().indexOf(slide.getSlide());
                break;
            }
        }

        // Progress is saved only once per started slide. The wrapper index is shifted to an
        // adapter position (index + 1) on every call.
        if (!slideProgressReported) {
            if (slideNumber < 0) {
                CustomKeysAndValues customKeysAndValues =
                        new CustomKeysAndValues.Builder()
                                .putString("StoryId", story.getId())
                                .putInt("StorySlidesCount", story.getSlides().size())
                                .putString("NextSlideWrapper", slide.toString())
                                .putInt("SlideWrappersSize", slideWrappers.size())
                                .build();
                FirebaseCrashlytics.getInstance()
                        .setCustomKeys(customKeysAndValues);
            }

            AppPreferences.setLastUnlockedStoryNumber(story.getId(), slideNumber);
            slideProgressReported = true;
        }
        nextSlide++;

        StoryAdapter adapter = (StoryAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            if (nextSlide - 1 < slideWrappers.size()) {
                slideWrappers.get(nextSlide - 1).setUnlocked(true);
            }
            adapter.notifyItemChanged(nextSlide);
            smoothScrollTo(nextSlide);
            currentSlide = nextSlide;
            hideTutorial();
            Analytics.logEventWithValue(Analytics.AnalyticsEvent.LevelStarted, String.valueOf(nextSlide));
        } else {
            loadSlides();
        }
    }

    @Subscribe
    public void onOnStartDialogButtonEvent(StartDialogButtonEvent slide) {
        if (getActivity() == null || recyclerView == null) {
            return;
        }
        Dialog dialog = new DialogTalk(getActivity(), story.getId(), slide.getSlide());
        talkDialog = dialog;
        dialog.setOnDismissListener(dialog2 -> onTalkDialogDismissed(slide, dialog2));

        if (getActivity() != null) {
            dialog.show();
        }
    }

    /**
     * Finds the adapter wrapper with the same conversation id. A match at index 0, or no match,
     * returns early, since slideNumber defaults to 0.
     */
    private void onTalkDialogDismissed(StartDialogButtonEvent slide, DialogInterface dialog) {
        StoryAdapter adapter = (StoryAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }

        List<SlideWrapper> slides = adapter.getSlideWrappers();
        int slideNumber = 0;
        for (SlideWrapper s : slides) {
            if (s == null || s.getConversation() == null || slide.getSlide().getConversation() == null) {
                continue;
            }
            if (slide.getSlide().getConversation().getId().equals(s.getConversation().getId())) {
                slideNumber = slides.indexOf(s);
                break;
            }
        }

        if (slideNumber <= 0) {
            return;
        }

        // The video comes from the slide held by the matched wrapper.
        slides.get(slideNumber).setVideo(slides.get(slideNumber).getSlide().getVideo());

        // Of the three tails, the first one whose id equals the saved unlocked tail and which has
        // slides is used. Its slides go after the matched wrapper. Example: a match at 3 with a
        // two-slide tail puts them at 4 and 5 in the adapter's list and at 3 and 4 in the
        // fragment's list.
        Branch2 branch2 = slide.getSlide().getConversation().getBranch2();
        if (branch2 != null) {
            String unlockedTail = AppPreferences.getUnlockedTail(branch2.getId());
            if (!TextUtils.isEmpty(unlockedTail)) {
                Tail tailToUpdate = null;
                if (branch2.getTail1() != null && unlockedTail.equals(branch2.getTail1().getId())
                        && branch2.getTail1().getSlides() != null && !branch2.getTail1().getSlides().isEmpty()) {
                    tailToUpdate = branch2.getTail1();
                } else if (branch2.getTail2() != null && unlockedTail.equals(branch2.getTail2().getId())
                        && branch2.getTail2().getSlides() != null && !branch2.getTail2().getSlides().isEmpty()) {
                    tailToUpdate = branch2.getTail2();
                } else if (branch2.getTail3() != null && unlockedTail.equals(branch2.getTail3().getId())
                        && branch2.getTail3().getSlides() != null && !branch2.getTail3().getSlides().isEmpty()) {
                    tailToUpdate = branch2.getTail3();
                }
                if (tailToUpdate != null) {
                    AppPreferences.setUnlockedTail(branch2.getId(), tailToUpdate.getId(), true);
                    for (int i = 0; i < tailToUpdate.getSlides().size(); i++) {
                        Slide tailSlide = tailToUpdate.getSlides().get(i);
                        SlideWrapper slideWrapper = new SlideWrapper(tailSlide);
                        // Tail wrappers take their finished state from saved game results; they
                        // are not marked unlocked here.
                        if (DataManager.getInstance().isGameFinished(tailSlide.getId())) {
                            slideWrapper.setFinished(true);
                        }
                        if (tailSlide.getConversation() != null && tailSlide.getConversation().isPublished()) {
                            slideWrapper.setConversation(tailSlide.getConversation());
                        }
                        if (tailSlide.getVideo() != null) {
                            slideWrapper.setVideo(tailSlide.getVideo());
                        }
                        slides.add(slideNumber + 1 + i, slideWrapper); // add tail to the adapter's wrappers to show on next slide
                        slideWrappers.add(slideNumber + i, slideWrapper); // add tail to the fragment's wrappers for check logic
                    }
                    slides.get(slideNumber).setConversation(slides.get(slideNumber).getSlide().getConversation());

                    // Inserting rows changes positions, so the whole list is refreshed instead of
                    // a single row.
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        adapter.notifyItemChanged(slideNumber);
    }

    @Subscribe
    public void onOnStartVideoButtonEvent(SlideFinalHolder videoFinal) {
        if (getActivity() == null || recyclerView == null) {
            return;
        }
        videoDialog = new VideoDialog(getActivity(), story.getId(), videoFinal.getSlide());
        videoDialog.setOnDismissListener(dialog -> onVideoDialogDismissed(videoFinal, dialog));

        if (getActivity() != null) {
            videoDialog.show();
        }
    }

    /**
     * Refreshes the adapter row whose wrapper has the same video id, or row 0 when none matches.
     */
    private void onVideoDialogDismissed(SlideFinalHolder holder, DialogInterface dialog) {
        StoryAdapter adapter = (StoryAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        List<SlideWrapper> slides = adapter.getSlideWrappers();
        int slideNumber = 0;
        if (slides != null) {
            for (SlideWrapper s : slides) {
                if (s == null) {
                    continue;
                }
                if (s.getVideo() == null) {
                    continue;
                }
                if (holder.getSlide().getVideo().getId().equals(s.getVideo().getId())) {
                    slideNumber = slides.indexOf(s);
                    break;
                }
            }
        }

        adapter.notifyItemChanged(slideNumber);
    }

    /**
     * Posts a character tutorial event only for the first dialog ever shown, and always posts a
     * dialog-closed event.
     */
    private static void onDescriptionDismissed(boolean showTutorial, DialogInterface dialog) {
        if (showTutorial) {
            EventBus.getDefault().post(new CharacterTutorialEvent());
        }

        EventBus.getDefault().post(new DialogClosedEvent());
    }

    private static void onProofDismissed(boolean showTutorial, DialogInterface dialog) {
        if (showTutorial) {
            EventBus.getDefault().post(new CharacterTutorialEvent());
        }
        EventBus.getDefault().post(new DialogClosedEvent());
    }

    /**
     * The story rating dialog follows the end-story dialog, but only while the fragment still has
     * an activity.
     */
    private void onEndStoryDismissed(DialogInterface dialog) {
        if (getActivity() == null) {
            return;
        }
        StoryRatingDialog storyRatingDialog = new StoryRatingDialog(getActivity(), story.getId());
        storyRatingDialog.show();
    }

    private void showEndStoryDialog() {
        Dialog dialog = null;
        if (getActivity() != null) {
            dialog = new DialogEndStory(getActivity(), story);
            dialog.setOnDismissListener(this::onEndStoryDismissed);
            dialog.show();
        }
        // The story-completed achievement is recorded even when no activity is present and no
        // dialog appears.
        AchievementManager.onStoryCompleted();
    }

    /**
     * True means outside the hole, which makes the overlay consume that touch.
     */
    private static boolean isOutsideRect(RectF r, View v, MotionEvent event) {
        if (r.contains(event.getX(), event.getY())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null unless the layout manager can give scroll vectors. The speed is 40 divided by
     * the screen's dpi in milliseconds per pixel, e.g. 480 dpi gives about 0.083 ms per pixel.
     */
    private LinearSmoothScroller createSnapScroller(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, int gravity) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }

        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 40.0f / displayMetrics.densityDpi;
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // The target view is centred, and gravity adds twice its value on each scrollable
                // axis.
                int[] snapDistances = calculateOffsets(layoutManager, targetView);

                int dx = snapDistances[0];
                int dy = snapDistances[1];
                if (layoutManager.canScrollHorizontally()) {
                    dx += gravity * 2;
                }
                if (layoutManager.canScrollVertically()) {
                    dy += gravity * 2;
                }
                final int dis = Math.max(Math.abs(dx), Math.abs(dy));
                final int time = calculateTimeForDeceleration(dis);
                // A zero distance gives zero time, so the action is left unchanged when the target
                // is already centred.
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }
        };
    }

    /**
     * Each axis gets its centre distance only when the layout manager scrolls along it; the other
     * stays 0.
     */
    private int[] calculateOffsets(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = calculateDistanceToCenter(layoutManager, targetView, OrientationHelper.createHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = calculateDistanceToCenter(layoutManager, targetView, OrientationHelper.createVerticalHelper(layoutManager));
        }
        return out;
    }

    private int calculateDistanceToCenter(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        // Example: a child starting at 300 and 400 tall has its centre at 500, and a 1600-pixel
        // padded space starting at 0 has its centre at 800. The distance is -300, so the list
        // moves back 300 pixels.
        final int childCenter = helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2);
        final int parentCenter;
        if(layoutManager.getClipToPadding()){
            parentCenter = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        } else {
            parentCenter = helper.getEnd() / 2;
        }
        int position = layoutManager.getPosition(targetView);

        int distanceToCenter = childCenter - parentCenter;
        // Position slideWrappers.size() is the last wrapper under the plus-one shift; it is pushed
        // a fifth of the footer's height further.
        if (position == slideWrappers.size()) {
            distanceToCenter = distanceToCenter + (footer.getHeight() / 5);
        }

        return distanceToCenter;
    }

    /**
     * Does nothing unless the overlay is visible; otherwise it hides the overlay and cancels the
     * looping hand animation.
     */
    private void hideTutorial() {
        if (tutorialContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        tutorialContainer.setVisibility(View.GONE);

        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }
    }

    // Finished slides form a prefix of the list, so its length is found by binary search.
    private int countUnlockedSlides(List<Slide> slides) {
        if(slides == null || slides.isEmpty()){
            return 0;
        }
        // A first slide that is not finished gives 0, and a finished last slide gives the full
        // size. Otherwise the search runs with index 0 known finished and the last index known
        // unfinished.
        if(!DataManager.getInstance().isGameFinished(slides.get(0).getId())){
            return 0;
        }
        if(DataManager.getInstance().isGameFinished(slides.get(slides.size() - 1).getId())){
            return slides.size();
        }
        return binarySearchUnlocked(slides, 0, slides.size() - 1);
    }

    /**
     * Keeps startIdx finished and endIdx unfinished until they are adjacent, then returns startIdx
     * + 1. Example: six slides with 0 to 2 finished go (0,5), (2,5), (2,3) and return 3.
     */
    private int binarySearchUnlocked(List<Slide> slides, int startIdx, int endIdx){
        if((endIdx - startIdx) == 1){
            return startIdx + 1;
        }
        int middleIndex = (startIdx + endIdx) / 2;

        if(DataManager.getInstance().isGameFinished(slides.get(middleIndex).getId())){
            return binarySearchUnlocked(slides, middleIndex, endIdx);
        }
        return binarySearchUnlocked(slides, startIdx, middleIndex);
    }

    /**
     * Callbacks the host context must implement, since onAttach casts it to this type.
     */
    public interface SlideListListener {
        void onSlidesLoaded();
        void onNotEnoughEnergy(BaseStory story, int currentSlide, boolean showVideoOffer);
        void onAnimateEnergy(View view);
        void onStopEnergyAnimation();
    }
}
