/*
 * Puts ColorAdapter in a horizontal RecyclerView on a bare activity and records every listener
 * callback in two lists that the assertions read back. Three numbered colours each get a progress
 * pair of (2, 2). A click on a row reports that colour. Completing a colour while the
 * remove-finished preference is set drops that colour from the list, and the colour that follows
 * it is selected and reported.
 */
package com.jalsario.premium.coloring.book.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppPreferences;
import coloring.ColorInfo;

@RunWith(AppTestRunner.class)
public class ColorAdapterTest {

    @Test
    public void showsNumberedColoursAndAFinishedColourLeavesTheListForTheNextOne() {
        List<ColorInfo> colors = new ArrayList<>();
        // The map is keyed by ARGB value and passed to the adapter as is; the test never reads
        // these pairs back.
        Map<Integer, Pair<Integer, Integer>> progress = new HashMap<>();
        int[] values = {0xFF2040E0, 0xFF20A040, 0xFFE02020};
        for (int i = 0; i < values.length; i++) {
            ColorInfo color = new ColorInfo(values[i]);
            // Numbers start at 1, so the row at index 1 is expected to show the text 2.
            color.setNumber(i + 1);
            colors.add(color);
            progress.put(values[i], new Pair<>(2, 2));
        }
        List<ColorInfo> selected = new ArrayList<>();
        List<ColorInfo> completed = new ArrayList<>();
        ColorAdapter adapter = new ColorAdapter(colors, progress, 1f);
        adapter.setListener(new ColorAdapter.ColorSelectionListener() {
            @Override
            public void onColorSelected(ColorInfo color) {
                selected.add(color);
            }

            @Override
            public void onColorCompleted(ColorInfo completedColor, ColorInfo nextColor) {
                // Added in pairs with the finished colour first, so completed.get(0) is the colour
                // passed to completeColor.
                completed.add(completedColor);
                completed.add(nextColor);
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Rows are created only when layout runs on the main looper, so the child count is checked
        // after idling it.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildCount());
        TextView second = list.getChildAt(1).findViewById(R.id.colorNumber);
        assertEquals("2", second.getText().toString());

        // A tap on a colour selects it.
        list.getChildAt(1).performClick();
        assertSame(colors.get(1), selected.get(0));

        // With finished colours removed, the next colour takes the finished one's place.
        AppPreferences.setRemoveFinishedColors(true);
        ColorInfo green = colors.get(1);
        // The colour is found by its ARGB value, not by its position.
        adapter.completeColor(values[1]);
        assertTrue(green.isCompleted());
        assertEquals(2, adapter.getItemCount());
        // colors is the same list the adapter was given, so after the removal its index 1 holds
        // the third colour; the adapter selected it on its own, as the second selection.
        assertSame(colors.get(1), selected.get(1));
        assertEquals(values[2], colors.get(1).getColor());
        assertSame(green, completed.get(0));
        // One of three colours is finished, so the list is not all completed.
        assertFalse(adapter.areAllCompleted());
    }
}
