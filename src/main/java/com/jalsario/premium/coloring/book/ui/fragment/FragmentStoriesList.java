/*
 * Shows a list of stories in a RecyclerView and uses two tabs to choose which list is loaded,
 * remembering the chosen tab in AppPreferences. Tab taps and the initial selection in
 * onViewCreated both go through onNewTabClick or onTopTabClick. Each of these updates the selected
 * states, stores the tab number and passes a list from AmazonApi to showStories. Views are bound
 * between onCreateView and onDestroyView. The fragment is registered on the EventBus from onAttach
 * to onDetach and starts a data sync whenever a LevelFinishedEvent arrives.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.StoriesAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.api.SyncDataAsyncTask;
import com.jalsario.premium.coloring.book.model.BaseStory;

import app.core.AppPreferences;

import app.holders.LevelFinishedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentStoriesList extends Fragment {

    private static FragmentStoriesList instance;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            instance = new FragmentStoriesList();
        }

        return instance;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.newTab)
    ViewGroup newTab;
    @BindView(R.id.topTab)
    ViewGroup topTab;

    private Unbinder unbinder;

    /**
     * An already selected tab returns at once, so repeated taps neither reload the list nor
     * replace the adapter. The stored value 1 marks this tab and 0 the top tab, and onViewCreated
     * reads it back.
     */
    @OnClick(R.id.newTab)
    void onNewTabClick() {
        if (newTab.isSelected()) {
            return;
        }
        newTab.setSelected(true);
        topTab.setSelected(false);
        AppPreferences.setLastSelectedStoriesTab(1);

        showStories(AmazonApi.getInstance().loadStoryList());
    }

    /**
     * Mirrors onNewTabClick, but stores 0 and loads the default stories instead of the story list.
     */
    @OnClick(R.id.topTab)
    void onTopTabClick() {
        if (topTab.isSelected()) {
            return;
        }
        newTab.setSelected(false);
        topTab.setSelected(true);
        AppPreferences.setLastSelectedStoriesTab(0);

        showStories(AmazonApi.getInstance().loadDefaultStories());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        // The field is null when no view is bound. Clearing the adapter releases it when the
        // fragment detaches.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stories_list,
                container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound fields and click
        // listeners.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // unbinder is nulled after use, so a repeated onDestroyView skips the unbind instead of
        // throwing on an already cleared binding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // While story13 has not been marked shown, it is marked now and the new tab opens whatever
        // tab was saved. Otherwise a saved 0 opens the top tab, and any other saved value falls
        // through to the new tab.
        if (!AppPreferences.isNewStoryShown("story13")) {
            AppPreferences.setNewStoryShown("story13");
        } else if (AppPreferences.getLastSelectedStoriesTab() == 0) {
            onTopTabClick();
            return;
        }

        onNewTabClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showStories(List<BaseStory> stories) {
        // Each call builds a fresh adapter over the given list. The story_appear layout animation
        // is then set so the rows of the newly set list are animated as they are laid out.
        StoriesAdapter adapter = new StoriesAdapter(stories);
        recyclerView.setAdapter(adapter);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.story_appear);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * Delivered on the main thread; it only starts a sync and does not touch the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFinishedLevels(LevelFinishedEvent event) {
        SyncDataAsyncTask.startSync();
    }
}
