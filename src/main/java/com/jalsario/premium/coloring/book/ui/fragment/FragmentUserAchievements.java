/*
 * Shows the achievements from AchievementManager in a grid and reports taps on them to the host,
 * which must implement AchievementClickListener. onAttach registers on the EventBus and takes the
 * host context as the listener. onViewCreated builds the grid through setupRecyclerView, and a
 * HideNewAchievementEvent redraws the rows while the view is bound. onDetach unregisters, clears
 * the listener and drops the adapter.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AchievementsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.Achievement;

import app.core.AchievementManager;

import events.HideNewAchievementEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentUserAchievements extends Fragment {

    @BindView(R.id.achievementsRecyclerView)
    RecyclerView recyclerView;

    /**
     * Set from the host context in onAttach and set back to null in onDetach.
     */
    private AchievementClickListener listener;

    private Unbinder unbinder;

    /**
     * The host context must implement this, because onAttach casts the context to it.
     */
    public interface AchievementClickListener {
        void onAchievementClick(Achievement achievement);
    }

    /**
     * The column count comes from a resource integer, so it can differ by configuration. The
     * adapter receives dispatchAchievementClick rather than the listener itself, so the listener
     * is looked up at tap time.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),
                App.getInstance().getResources().getInteger(R.integer.achievements_column_count)));

        recyclerView.setAdapter(new AchievementsAdapter(AchievementManager.getAchievements(), this::dispatchAchievementClick));

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.achievement_appear);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * A tap arriving after onDetach finds listener null and is ignored.
     */
    private void dispatchAchievementClick(Achievement achievement) {
        if (listener != null) {
            listener.onAchievementClick(achievement);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked with isRegistered, so attaching again without a detach does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Throws ClassCastException when the host context does not implement
        // AchievementClickListener.
        listener = (AchievementClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_achievements,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideNewAchievementEvent(HideNewAchievementEvent event) {
        // Skips the refresh when the view is unbound or no adapter has been set.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is nulled after use, so a repeated onDestroyView does not unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        listener = null;
        // recyclerView is null here when the binding was already cleared, and then nothing is
        // done.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        super.onDetach();
    }
}
