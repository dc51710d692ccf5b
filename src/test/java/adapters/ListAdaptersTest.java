/*
 * Puts each adapter in a RecyclerView inside a bare Robolectric activity through show, idles the
 * main looper so cells are bound, and reads their text or taps them. Taps on character and proof
 * cells are observed through Posted, which is registered on the default EventBus around every
 * test. The other adapters report through callbacks whose results the tests collect into lists.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.model.Description;
import com.jalsario.premium.coloring.book.model.Proof2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.holders.CharacterWrapper;
import app.holders.Proof2Wrapper;

/**
 * The lists of the characters, proofs, descriptions and achievements screens, each in a
 * RecyclerView as its screen shows it.
 */
@RunWith(AppTestRunner.class)
public class ListAdaptersTest {

    /** Collects what the list cells post on the bus. */
    public static class Posted {
        /**
         * Events are kept in the order they were posted. JUnit makes a fresh test instance, and so
         * a fresh Posted, for each test, so the list starts empty.
         */
        public final List<Object> events = new ArrayList<>();

        /**
         * EventBus delivers by parameter type, so each overload catches only its own wrapper. With
         * the default posting thread mode, the event is recorded before performClick returns.
         */
        @Subscribe
        public void on(CharacterWrapper e) {
            events.add(e);
        }

        @Subscribe
        public void on(Proof2Wrapper e) {
            events.add(e);
        }
    }

    private final Posted posted = new Posted();
    private final Gson gson = new Gson();

    @Before
    public void register() {
        // Registered before each test and unregistered after it, so a Posted from an earlier test
        // never stays on the shared default bus.
        EventBus.getDefault().register(posted);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(posted);
    }

    /**
     * Setting the list as content view attaches it, and idling the main looper lets the layout
     * pass run so view holders exist for the visible positions.
     */
    static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Fails with the position in the message when that position has no bound cell.
     */
    static View cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position, holder);
        return holder.itemView;
    }

    /**
     * Casts without checking, so the id must name a TextView in that cell.
     */
    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void charactersShowNamesAndOnlyAnOpenCharacterOpensOnTap() {
        Character2 anna = gson.fromJson("{id:'anna',nameEn:'Anna',descriptions:[{slideId:'s1',image:'anna',phraseEn:'Hi'}]}", Character2.class);
        Character2 boris = gson.fromJson("{id:'boris',nameEn:'Boris',descriptions:[{slideId:'s2',image:'boris',phraseEn:'Yo'}]}", Character2.class);
        // The third list holds the entries shown closed: Boris is in it, so his name is masked and
        // his cell ignores taps.
        RecyclerView list = show(new CharacterAdapter("story1", Arrays.asList(anna, boris), Collections.singletonList(boris)));

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Anna", text(cell(list, 0), R.id.name));
        assertEquals("???", text(cell(list, 1), R.id.name));

        // Tapping the closed cell first shows that it posts nothing before the open cell's event
        // arrives.
        cell(list, 1).performClick();
        assertEquals(0, posted.events.size());
        cell(list, 0).performClick();
        assertEquals(1, posted.events.size());
        // The wrapper carries the same Character2 instance the adapter got.
        assertSame(anna, ((CharacterWrapper) posted.events.get(0)).getCharacter());
    }

    @Test
    public void proofsShowNamesAndOnlyAnOpenProofOpensOnTap() {
        Proof2 knife = gson.fromJson("{id:'knife',nameEn:'Knife',descriptions:[{slideId:'s1',image:'knife',phraseEn:'Sharp'}]}", Proof2.class);
        Proof2 letter = gson.fromJson("{id:'letter',nameEn:'Letter',descriptions:[{slideId:'s2',image:'letter',phraseEn:'Old'}]}", Proof2.class);
        // Here the first entry is the closed one, so the mask follows the list contents rather
        // than the position.
        RecyclerView list = show(new ProofsAdapter("story1", Arrays.asList(knife, letter), Collections.singletonList(knife)));

        assertEquals("???", text(cell(list, 0), R.id.name));
        assertEquals("Letter", text(cell(list, 1), R.id.name));

        cell(list, 0).performClick();
        assertEquals(0, posted.events.size());
        cell(list, 1).performClick();
        assertSame(letter, ((Proof2Wrapper) posted.events.get(0)).getProof());
    }

    @Test
    public void descriptionsShowTheNameAndPictureOnlyWithAnImage() {
        List<Description> phrases = Arrays.asList(
                gson.fromJson("{slideId:'s1',image:'anna',phraseEn:'I saw him.'}", Description.class),
                gson.fromJson("{slideId:'s2',phraseEn:'It was late.'}", Description.class));
        // The second phrase has no image key, so Gson leaves its image null.
        RecyclerView list = show(new DescriptionAdapter("story1", "Anna", phrases));

        View withImage = cell(list, 0);
        assertEquals("Anna", text(withImage, R.id.name));
        assertEquals("I saw him.", text(withImage, R.id.descriptionTextView));
        assertNotNull(withImage.findViewById(R.id.avatar));

        View textOnly = cell(list, 1);
        assertEquals("It was late.", text(textOnly, R.id.descriptionTextView));
        // findViewById returns null: a phrase without an image is laid out with no name or avatar
        // views at all, not with them hidden.
        assertNull(textOnly.findViewById(R.id.name));
        assertNull(textOnly.findViewById(R.id.avatar));
    }

    @Test
    public void proofDescriptionsShowTheProofName() {
        List<Description> phrases = Collections.singletonList(
                gson.fromJson("{slideId:'s1',image:'knife',phraseEn:'Found in the kitchen.'}", Description.class));
        RecyclerView list = show(new ProofAdapter("story1", "Knife", phrases));

        assertEquals("Knife", text(cell(list, 0), R.id.name));
        assertEquals("Found in the kitchen.", text(cell(list, 0), R.id.descriptionTextView));
    }

    @Test
    public void achievementsShowNameCountAndClaimableDotAndOpenOnTap() {
        // The first stage is claimed and the second has progress 5 and is unclaimed.
        AchievementStage first = new AchievementStage(1, 0, "Color 1 picture", 1, 10, R.drawable.star_1);
        AchievementStage second = new AchievementStage(1, 1, "Color 5 pictures", 5, 20, R.drawable.star_2);
        first.setProgress(1);
        first.setReceived(true);
        second.setProgress(5);
        Achievement painter = new Achievement(1, "Painter", Arrays.asList(first, second));
        painter.updateProgress();
        List<Achievement> clicked = new ArrayList<>();
        RecyclerView list = show(new AchievementsAdapter(Collections.singletonList(painter), clicked::add));

        View cell = cell(list, 0);
        assertEquals("Painter", text(cell, R.id.achievementTask));
        assertEquals("1/2", text(cell, R.id.achievementProgress));
        // the second stage has reached its target and is not claimed yet
        assertEquals(View.VISIBLE, cell.findViewById(R.id.achievementRedDot).getVisibility());

        cell.performClick();
        // The tap hands the achievement itself to the callback.
        assertEquals(Collections.singletonList(painter), clicked);
    }
}
