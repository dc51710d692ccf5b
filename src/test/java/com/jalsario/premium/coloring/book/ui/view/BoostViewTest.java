/*
 * Checks the boost view's charge cycle over the EventBus. A click before it is charged posts a
 * bomb offer. Each posted CounterWrapper adds charge until progress reaches 1000, and the last
 * event is then an IntBooleanPair with the colour and an enabled flag. After that, two clicks post
 * a BoostStartedEvent and a CancelPreviewEvent in turn. The test subscribes to these four event
 * types and records them in order.
 */
package com.jalsario.premium.coloring.book.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalsario.premium.coloring.book.AppTestRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.holders.CounterWrapper;
import app.holders.IntBooleanPair;
import events.BoostStartedEvent;
import events.CancelPreviewEvent;
import events.ShowBombOfferEvent;

@RunWith(AppTestRunner.class)
public class BoostViewTest {
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(IntBooleanPair e) {
        posted.add(e);
    }

    @Subscribe
    public void on(BoostStartedEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void on(ShowBombOfferEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void on(CancelPreviewEvent e) {
        posted.add(e);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void tenFilledAreasChargeTheBombWhichThenStartsAndCancelsTheBoost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BoostView boostView = new BoostView(activity, null);
        activity.setContentView(boostView);
        // Registered after the view exists but before the first click, so only posts from the
        // clicks and counters are recorded.
        EventBus.getDefault().register(this);

        boostView.performClick();
        assertTrue(posted.get(0) instanceof ShowBombOfferEvent);

        // Each filled area adds 100 of 1000 (less the slow decay while not full).
        int areas = 0;
        // The cap of 15 stops the loop if the bar never fills; the assert then requires between 10
        // and 14 areas.
        while (boostView.getProgress() < 1000 && areas < 15) {
            EventBus.getDefault().post(new CounterWrapper(0xFF112233));
            areas++;
        }
        assertTrue(areas >= 10 && areas < 15);
        IntBooleanPair last = (IntBooleanPair) posted.get(posted.size() - 1);
        assertEquals(0xFF112233, last.getCount());
        assertTrue(last.isEnabled());

        posted.clear();
        boostView.performClick();
        assertTrue(posted.get(0) instanceof BoostStartedEvent);
        boostView.performClick();
        assertTrue(posted.get(1) instanceof CancelPreviewEvent);
    }
}
