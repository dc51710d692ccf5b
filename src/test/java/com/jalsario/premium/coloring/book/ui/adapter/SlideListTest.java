/*
 * Builds StoryAdapter rows from slides that Gson parses, shows them in a tall RecyclerView, and
 * checks what each row shows for its slide's state. It then taps the row buttons and inspects the
 * events posted on the default EventBus. Posted is registered before each test and unregistered
 * after it, so it collects every listed event type in posting order, and the tests read those
 * events by index. show builds a fresh activity for each adapter and idles the looper so rows are
 * laid out; tap idles again so any posted work runs before the asserts.
 */
package com.jalsario.premium.coloring.book.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Conversation;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.SlideWrapper;
import com.jalsario.premium.coloring.book.model.Video;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.EnergyManager;
import app.holders.SlideCarrier;
import app.holders.SlideFinalHolder;
import app.holders.NextButtonClickedEvent;
import app.holders.StartDialogButtonEvent;
import app.holders.ShowRewardedVideoForSlideEvent;
import app.holders.ViewWrapper;
import holders.EndChapterClickEvent;
import holders.NotEnoughEnergyEvent;

/**
 * The slide list of a chapter (FragmentSlideList's StoryAdapter): each slide's state and the
 * buttons that post the events the slide list and the main screen subscribe to.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SlideListTest {

    /** What the slide list's hosts subscribe to. */
    public static class Posted {
        /**
         * Filled in delivery order, so the first event a test triggers is at index 0.
         */
        public final List<Object> events = new ArrayList<>();

        @Subscribe public void on(SlideCarrier e) { events.add(e); }
        @Subscribe public void on(NextButtonClickedEvent e) { events.add(e); }
        @Subscribe public void on(StartDialogButtonEvent e) { events.add(e); }
        @Subscribe public void on(SlideFinalHolder e) { events.add(e); }
        @Subscribe public void on(ViewWrapper e) { events.add(e); }
        @Subscribe public void on(NotEnoughEnergyEvent e) { events.add(e); }
        @Subscribe public void on(ShowRewardedVideoForSlideEvent e) { events.add(e); }
        @Subscribe public void on(EndChapterClickEvent e) { events.add(e); }
    }

    /**
     * JUnit creates a new test instance per test method, so events starts empty in every test.
     */
    private final Posted posted = new Posted();
    private final Gson gson = new Gson();

    @Before
    public void register() {
        // Registration has to come before any row is bound or tapped, because the bus does not
        // deliver events posted before a subscriber registers.
        EventBus.getDefault().register(posted);
    }

    @After
    public void unregister() {
        // The default bus is shared across tests and would otherwise keep delivering events to
        // this instance.
        EventBus.getDefault().unregister(posted);
    }

    private SlideWrapper slide(String json, boolean unlocked, boolean finished) {
        // The JSON uses single quotes and unquoted names, which Gson's parser accepts here; the
        // unlocked and finished states are set on the wrapper, not on the slide.
        SlideWrapper wrapper = new SlideWrapper(gson.fromJson(json, Slide.class));
        wrapper.setUnlocked(unlocked);
        wrapper.setFinished(finished);
        return wrapper;
    }

    private RecyclerView show(StoryAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // The vertical layout on the 3000dp-tall screen from @Config leaves room for every row, so
        // each holder can be found without scrolling.
        list.setLayoutManager(new LinearLayoutManager(activity));
        // rebinding keeps the row's holder, as on the slide list after a dialog or a video
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Rows are bound only once layout runs on the main looper.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static View item(RecyclerView list, int position) {
        // Returns null for a row that is not laid out, and the assertion turns that into a failure
        // naming the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder.itemView;
    }

    private static int visibility(View item, int id) {
        return item.findViewById(id).getVisibility();
    }

    private static void tap(View item, int id) {
        item.findViewById(id).performClick();
        // Click handlers may post work, so idling runs it before the caller checks posted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsFinishedUnlockedAndLockedSlidesAndStartsTheOpenOne() {
        SlideWrapper finished = slide("{id:'s1',annotations:[{x:100,y:100,text:'Where is she?',emotion:'regular',position:'left'}]}", true, true);
        SlideWrapper open = slide("{id:'s2',annotations:[]}", true, false);
        SlideWrapper locked = slide("{id:'s3',annotations:[]}", false, false);
        SlideWrapper later = slide("{id:'s4',annotations:[]}", false, false);
        RecyclerView list = show(new StoryAdapter(Arrays.asList(finished, open, locked, later), "story1", "s2", false, 0));

        // top placeholder, the two open slides and the first locked one as a teaser
        assertEquals(4, list.getAdapter().getItemCount());

        // Position 0 is the placeholder, so slide rows are offset by one. Position 1 is the
        // finished slide: it shows neither the lock nor the start button, but it renders its
        // annotation text as a bubble.
        View first = item(list, 1);
        assertEquals(View.GONE, visibility(first, R.id.lockContainer));
        assertEquals(View.GONE, visibility(first, R.id.startButton));
        ViewGroup bubbles = first.findViewById(R.id.annotationsContainer);
        assertTrue(bubbles.getChildCount() > 0);
        assertTrue(findText(bubbles, "Where is she?"));

        View second = item(list, 2);
        assertEquals(View.VISIBLE, visibility(second, R.id.startButton));
        assertEquals(View.GONE, visibility(second, R.id.lockContainer));
        // The label is compared with the string resource, so the check holds for whatever text the
        // resources give.
        assertEquals(item(list, 2).getContext().getString(R.string.start), ((TextView) second.findViewById(R.id.startButton)).getText().toString());

        assertEquals(View.VISIBLE, visibility(item(list, 3), R.id.lockContainer));
        assertEquals(View.GONE, visibility(item(list, 3), R.id.startButton));

        // Only the unlocked, unfinished slide has a visible start button, and tapping it posts one
        // SlideCarrier that carries that same wrapper.
        tap(second, R.id.startButton);
        assertEquals(1, posted.events.size());
        assertSame(open, ((SlideCarrier) posted.events.get(0)).getSlide());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; a leaf
     * that is not a TextView returns false.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theNextButtonPaysEnergyAndOpensTheNextSlide() {
        // Adds a large amount of energy so the price on the next button can be paid whatever
        // balance earlier tests left.
        EnergyManager.getInstance().addEnergy(1000);
        SlideWrapper finished = slide("{id:'s1',annotations:[]}", true, true);
        SlideWrapper next = slide("{id:'s2',annotations:[]}", false, false);
        RecyclerView list = show(new StoryAdapter(Arrays.asList(finished, next), "story1", "s1", false, 0));
        View first = item(list, 1);
        assertEquals(View.VISIBLE, visibility(first, R.id.nextButtonContainer));
        int energy = EnergyManager.getInstance().getEnergy();
        // The price is read from the row instead of being hard-coded, so the check holds whatever
        // the slide costs.
        int price = Integer.parseInt(((TextView) first.findViewById(R.id.energyPrice)).getText().toString());

        // The tap posts a ViewWrapper at once. The NextButtonClickedEvent for the following slide
        // appears only after the clock moves on, which is why the test idles for 1000 ms.
        tap(first, R.id.nextButtonClick);
        assertEquals(energy - price, EnergyManager.getInstance().getEnergy());
        assertTrue(posted.events.get(0) instanceof ViewWrapper);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertSame(next, ((NextButtonClickedEvent) posted.events.get(1)).getSlide());
    }

    @Test
    public void shortOfEnergyTheNextButtonOffersAnAdOnceThenSaysSo() {
        // Spends the whole balance, leaving zero energy, so the next button cannot be paid for.
        EnergyManager.getInstance().spendEnergy(EnergyManager.getInstance().getEnergy());
        SlideWrapper finished = slide("{id:'s1',annotations:[]}", true, true);
        SlideWrapper next = slide("{id:'s2',annotations:[]}", false, false);
        RecyclerView list = show(new StoryAdapter(Arrays.asList(finished, next), "story1", "s1", false, 0));
        View first = item(list, 1);
        // At zero energy the row shows the ad icon.
        assertEquals(View.VISIBLE, visibility(first, R.id.slideAdsIcon));

        tap(first, R.id.nextButtonClick);
        // The first tap asks for a rewarded video for the next slide and spends no energy.
        assertSame(next, ((ShowRewardedVideoForSlideEvent) posted.events.get(0)).getSlide());

        // back from the ad without a reward: the row is bound again and now shows the price
        list.getAdapter().notifyItemChanged(1);
        ShadowLooper.idleMainLooper();
        // first still refers to the same row view, because the item animator is off and
        // notifyItemChanged rebinds the existing holder.
        assertEquals(View.VISIBLE, visibility(first, R.id.energyPrice));
        tap(first, R.id.nextButtonClick);
        // The second tap, still with no energy, posts NotEnoughEnergyEvent for the same next slide
        // instead of offering the ad again.
        assertSame(next, ((NotEnoughEnergyEvent) posted.events.get(1)).getSlide());
    }

    @Test
    public void aPendingConversationComesBeforeTheVideoAndTheChapterEnd() {
        SlideWrapper finished = slide("{id:'s1',annotations:[]}", true, true);
        finished.setConversation(gson.fromJson("{id:'talk1',free:true}", Conversation.class));
        finished.setVideo(gson.fromJson("{id:'video1',filename:'video1'}", Video.class));
        // A finished slide that holds both a conversation and a video shows only the conversation
        // button while that conversation's flag is unset.
        RecyclerView list = show(new StoryAdapter(Arrays.asList(finished), "story1", "s1", true, 0));
        View first = item(list, 1);
        assertEquals(View.VISIBLE, visibility(first, R.id.dialogContainer));
        assertEquals(View.GONE, visibility(first, R.id.videoContainer));
        assertEquals(View.GONE, visibility(first, R.id.chapterContainer));

        tap(first, R.id.startDialogButton);
        // The start dialog button posts StartDialogButtonEvent carrying the slide's own wrapper.
        assertSame(finished, ((StartDialogButtonEvent) posted.events.get(0)).getSlide());
    }

    @Test
    public void aFinishedConversationShrinksAwayBeforeTheVideoButtonAppears() {
        SlideWrapper finished = slide("{id:'s1',annotations:[]}", true, true);
        finished.setConversation(gson.fromJson("{id:'talk3',free:true}", Conversation.class));
        finished.setVideo(gson.fromJson("{id:'video3',filename:'video3'}", Video.class));
        RecyclerView list = show(new StoryAdapter(Arrays.asList(finished), "story1", "s1", true, 0));
        View row = item(list, 1);
        assertEquals(View.VISIBLE, visibility(row, R.id.dialogContainer));

        // back from the conversation: its flag is set and the same row is bound again
        app.core.AppPreferences.setFlag("talk3", true);
        list.getAdapter().notifyItemChanged(1);
        // The container is captured before idling so its visibility and scale can be checked once
        // the 1500 ms have run.
        View dialog = row.findViewById(R.id.dialogContainer);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, dialog.getVisibility());
        // A scale of 0 marks this container as the one animated away, while the video container
        // ends at full scale 1.
        assertEquals("the conversation button was the one shrunk", 0f, dialog.getScaleX(), 1e-6);
        assertEquals(View.VISIBLE, visibility(row, R.id.videoContainer));
        assertEquals(1f, row.findViewById(R.id.videoContainer).getScaleX(), 1e-6);
    }

    @Test
    public void aPendingVideoAndThenTheChapterEnd() {
        SlideWrapper finished = slide("{id:'s1',annotations:[]}", true, true);
        // With a video and no conversation, the video button is the one shown.
        finished.setVideo(gson.fromJson("{id:'video2',filename:'video2'}", Video.class));
        RecyclerView list = show(new StoryAdapter(Arrays.asList(finished), "story1", "s1", true, 0));
        View first = item(list, 1);
        assertEquals(View.VISIBLE, visibility(first, R.id.videoContainer));
        tap(first, R.id.startVideoButton);
        // The video button posts SlideFinalHolder for the slide.
        assertSame(finished, ((SlideFinalHolder) posted.events.get(0)).getSlide());

        // the video seen, the last slide of the chapter offers the chapter end
        app.core.AppPreferences.setVideoDone("video2", true);
        list.getAdapter().notifyItemChanged(1);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The holder is looked up again after the rebind and the 1500 ms of idling.
        View again = item(list, 1);
        assertEquals(View.VISIBLE, visibility(again, R.id.chapterContainer));
        tap(again, R.id.chapterButton);
        // Only the latest event is checked, because the earlier video tap already added one.
        assertTrue(posted.events.get(posted.events.size() - 1) instanceof EndChapterClickEvent);
    }
}
