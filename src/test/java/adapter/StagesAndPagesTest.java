/*
 * Builds each list or pager inside a bare Robolectric activity and idles the main looper so the
 * first layout has run and view holders exist, then checks cell contents and taps. The achievement
 * tests pad the stage list with nulls between stages, as the screens do, and read the lock icon
 * per cell. The pager tests reach the RecyclerView inside ViewPager2 to get page views, and the
 * language test also calls LanguagePageTransformer directly with fixed positions.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.coloring.book.stories.R;
import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.model.LanguageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.LanguageAdapter;
import core.LanguagePageTransformer;

/**
 * The stage row of an achievement (details screen and finished dialog), the chapters pager and
 * the language picker.
 */
@RunWith(AppTestRunner.class)
public class StagesAndPagesTest {

    private static Activity host(View content) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(content);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * assertion names the missing cell instead of failing later with a NullPointerException.
     */
    private static View cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position, holder);
        return holder.itemView;
    }

    /** [claimed, connector, current (reached), connector, out of reach], as the callers pad it. */
    private static List<AchievementStage> padded(List<AchievementStage> stages) {
        List<AchievementStage> list = new ArrayList<>(stages);
        // The list grows as nulls go in, so the loop rechecks the size on each pass: [a, b, c]
        // becomes [a, null, b, c] at i = 1, then [a, null, b, null, c] at i = 3, and the loop
        // stops at i = 5.
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 != 0) {
                list.add(i, null);
            }
        }
        return list;
    }

    @Test
    public void stagesShowLocksAndATapSelectsTheStage() {
        // The first stage is claimed and the other two get the same progress, so only their order
        // separates the unlocked stage from the locked one.
        AchievementStage claimed = new AchievementStage(1, 0, "1 picture", 1, 10, R.drawable.star_1);
        AchievementStage current = new AchievementStage(1, 1, "5 pictures", 5, 20, R.drawable.star_2);
        AchievementStage far = new AchievementStage(1, 2, "20 pictures", 20, 50, R.drawable.star_2);
        claimed.setProgress(1);
        claimed.setReceived(true);
        current.setProgress(2);
        far.setProgress(2);
        Achievement achievement = new Achievement(1, "Painter", Arrays.asList(claimed, current, far));
        achievement.updateProgress();
        List<AchievementStage> selected = new ArrayList<>();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        StageAdapter adapter = new StageAdapter(achievement, padded(achievement.getStages()), (a, stage) -> selected.add(stage));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        // Three stages padded to five cells put the stages at 0, 2 and 4 and the connectors at 1
        // and 3.
        assertEquals(5, adapter.getItemCount());
        assertEquals(2, adapter.getStages().indexOf(current));
        assertEquals(View.GONE, cell(list, 0).findViewById(R.id.achievementStageLocked).getVisibility());
        assertEquals(View.GONE, cell(list, 2).findViewById(R.id.achievementStageLocked).getVisibility());
        assertEquals(View.VISIBLE, cell(list, 4).findViewById(R.id.achievementStageLocked).getVisibility());

        // A locked stage still reports the tap, so the callback decides what a locked stage shows.
        cell(list, 4).performClick();
        assertEquals(Arrays.asList(far), selected);
    }

    @Test
    public void claimingAStageMovesTheLockOnToTheNextOne() {
        AchievementStage first = new AchievementStage(1, 0, "1 picture", 1, 10, R.drawable.star_1);
        AchievementStage second = new AchievementStage(1, 1, "5 pictures", 5, 20, R.drawable.star_2);
        first.setProgress(1);
        Achievement achievement = new Achievement(1, "Painter", Arrays.asList(first, second));
        achievement.updateProgress();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        AchievementAdapter adapter = new AchievementAdapter(achievement, padded(achievement.getStages()), (a, s) -> { });
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Before the claim, the second stage at cell 2 is locked.
        assertEquals(View.VISIBLE, cell(list, 2).findViewById(R.id.achievementStageLocked).getVisibility());

        // what FragmentAchievementDetails does on a claim
        first.setReceived(true);
        achievement.updateProgress();
        adapter.updateStage(first);
        // Idling lets the rebind requested through updateStage run before the lock is read again.
        ShadowLooper.idleMainLooper();

        assertSame(second, achievement.getCurrentStage());
        assertEquals(View.GONE, cell(list, 2).findViewById(R.id.achievementStageLocked).getVisibility());
    }

    @Test
    public void aTapOnAChapterPageHandsTheChapterOn() {
        Gson gson = new Gson();
        // Gson reads these single-quoted, unquoted-key strings because fromJson(String) parses
        // leniently; number and startSlide are absent and stay 0.
        List<Chapter> chapters = Arrays.asList(
                gson.fromJson("{id:'c1',title:'The letter',image:'chapter_1',order:1}", Chapter.class),
                gson.fromJson("{id:'c2',title:'The train',image:'chapter_2',order:2}", Chapter.class));
        List<Chapter> tapped = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new ChapterAdapter("story1", chapters, tapped::add));
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();

        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        cell(pages, 0).performClick();
        assertEquals(Arrays.asList(chapters.get(0)), tapped);
    }

    @Test
    public void languagePagesShowTheLanguageAndSidePagesShrink() {
        List<LanguageItem> items = Arrays.asList(
                new LanguageItem("en", R.string.english, R.drawable.star_1),
                new LanguageItem("de", R.string.german, R.drawable.star_2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        LanguageAdapter adapter = new LanguageAdapter(items);
        pager.setAdapter(adapter);
        pager.setPageTransformer(new LanguagePageTransformer());
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();

        // getItems hands back the same list object the adapter was given.
        assertSame(items, adapter.getItems());
        View page = cell((RecyclerView) pager.getChildAt(0), 0);
        assertEquals(activity.getString(R.string.english), ((TextView) page.findViewById(R.id.langTitle)).getText().toString());

        // At position 0.5 the distance is 0.5, so scale = 1 - (1 - 0.5) * 0.5 = 0.75 and alpha = 1
        // - 0.5 = 0.5.
        new LanguagePageTransformer().transformPage(page, 0.5f);
        assertEquals(0.75f, page.getScaleX(), 1e-6);
        assertEquals(0.5f, page.getAlpha(), 1e-6);
        // At position 0 the distance is 0, giving full size and full opacity.
        new LanguagePageTransformer().transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 1e-6);
        assertEquals(1f, page.getAlpha(), 1e-6);
    }
}
