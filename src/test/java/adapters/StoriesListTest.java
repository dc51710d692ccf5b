/*
 * Checks that the story adapter shows one row for each story loaded from the API singleton. It
 * also checks that the first row gets its title, background picture and begin label. Tapping that
 * row's start button must post exactly one StartStoryEvent that carries the same story object. The
 * list sits in a bare Robolectric activity with a linear layout manager, and the tall screen
 * qualifier lets rows lay out so a view holder exists for position 0. A subscriber listens on the
 * default EventBus only around the click, so it catches just that event.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.holders.StartStoryEvent;

/**
 * The stories list of the main screen (FragmentStoriesList's StoriesAdapter).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class StoriesListTest {

    /** What MultiStoryStartActivity opens a story on. */
    public static class Posted {
        /**
         * Collects every StartStoryEvent delivered while registered, in arrival order.
         */
        public final List<StartStoryEvent> events = new ArrayList<>();

        @Subscribe
        public void on(StartStoryEvent e) {
            events.add(e);
        }
    }

    @Test
    public void showsEachStoryWithTitleAndPictureAndATapAsksToOpenIt() {
        // The same list instance goes to the adapter and to the assertions, so the final
        // assertSame can compare identity rather than equality.
        List<BaseStory> stories = AmazonApi.getInstance().loadStoryList();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Without a layout manager a RecyclerView lays out no children, and
        // findViewHolderForAdapterPosition would find nothing.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new StoriesAdapter(stories));
        activity.setContentView(list);
        // Runs the pending main-looper work so the layout pass binds the rows before they are
        // queried.
        ShadowLooper.idleMainLooper();

        assertEquals(stories.size(), list.getAdapter().getItemCount());
        // Returns null for a position that was not laid out, hence the assertNotNull.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertNotNull(holder);
        View card = holder.itemView;
        assertEquals(stories.get(0).getTitle(), ((TextView) card.findViewById(R.id.storyTitle)).getText().toString());
        // Only checks that some drawable is set, not which one.
        assertNotNull(((ImageView) card.findViewById(R.id.storyBg)).getDrawable());
        assertEquals(activity.getString(R.string.begin), ((TextView) card.findViewById(R.id.startText)).getText().toString());

        Posted posted = new Posted();
        // Registered after binding, so only events caused by the click are recorded.
        EventBus.getDefault().register(posted);
        try {
            card.findViewById(R.id.storyStartBtn).performClick();
            // Drains any posting deferred to the main looper before the subscriber is removed.
            ShadowLooper.idleMainLooper();
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even if
            // the click throws, so later tests never receive its events.
            EventBus.getDefault().unregister(posted);
        }
        // Exactly one event: a tap that posted twice would fail here.
        assertEquals(1, posted.events.size());
        assertSame(stories.get(0), posted.events.get(0).getStory());
    }
}
