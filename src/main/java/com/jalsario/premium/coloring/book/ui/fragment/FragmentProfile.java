/*
 * Hosts a three-tab profile screen whose tabs swap a child fragment in profileContainer, with a
 * toolbar badge counting achievements that have an unclaimed reached stage. onCreate reads which
 * tab to open from the arguments. onViewCreated registers for achievement events, refreshes the
 * badge and opens that tab, and the two event handlers recount the badge on the main thread. Which
 * tab is current is held only in the tab views' selected flags, which the click handlers both set
 * and check as a guard.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import favorites.FragmentFavorites;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;

import app.core.AchievementManager;
import app.core.Analytics;
import app.core.Analytics.AnalyticsEvent;

import events.HideNewAchievementEvent;
import events.ShowNewAchievementEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentProfile extends Fragment {

    /**
     * Argument key written by newInstance and read in onCreate; both must use this same constant.
     */
    private static final String IS_ACHIEVEMENTS_KEY = "is_achievements_key";

    @BindView(R.id.profileBtn)
    TextView profileTab;
    @BindView(R.id.profileAchievementsBtn)
    TextView achievementsTab;
    @BindView(R.id.profileFavoritesBtn)
    TextView favoritesTab;
    @BindView(R.id.fragmentRoot)
    ViewGroup fragmentRoot;
    @BindView(R.id.achievementsDot)
    TextView toolbarAchievementBadgeText;

    /**
     * Stays false unless the arguments say otherwise. It is read each time the view is created to
     * pick the starting tab.
     */
    private boolean achievementsRequested;

    public static Fragment newInstance(boolean isAchievementsRequested) {
        Fragment fragment = new FragmentProfile();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ACHIEVEMENTS_KEY, isAchievementsRequested);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showAchievements() {
        showFragment(new FragmentUserAchievements());
    }

    private void showFavorites() {
        showFragment(new FragmentFavorites());
    }

    private void showProfile() {
        showFragment(new FragmentUserProfile());
    }

    @OnClick(R.id.profileFavoritesBtn)
    void onFavoritesClick() {
        // Tapping the current tab again does nothing, so its child fragment is not rebuilt. The
        // other two handlers follow the same pattern.
        if (favoritesTab.isSelected()) {
            return;
        }
        profileTab.setSelected(false);
        achievementsTab.setSelected(false);
        favoritesTab.setSelected(true);
        showFavorites();
    }

    @OnClick(R.id.profileBtn)
    void onProfileClick() {
        if (profileTab.isSelected()) {
            return;
        }
        profileTab.setSelected(true);
        achievementsTab.setSelected(false);
        favoritesTab.setSelected(false);
        showProfile();
    }

    @OnClick(R.id.profileAchievementsBtn)
    public void onAchievementsClick() {
        if (achievementsTab.isSelected()) {
            return;
        }
        profileTab.setSelected(false);
        achievementsTab.setSelected(true);
        favoritesTab.setSelected(false);
        showAchievements();
    }

    private void showFragment(Fragment f) {
        // replace removes whatever child is in profileContainer, so only one tab's fragment is
        // shown at a time, and each switch builds a fresh instance.
        getChildFragmentManager().beginTransaction().replace(R.id.profileContainer, f).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The check avoids a second registration when the view is recreated while the fragment
        // stays attached, because unregistering happens only in onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AchievementManager.checkAchievements();
        updateAchievementBadge();

        Analytics.logEvent(AnalyticsEvent.ProfileOpened);

        // A newly inflated view has no tab selected, so whichever click handler runs here passes
        // its guard and shows a child fragment.
        if (achievementsRequested) {
            onAchievementsClick();
        } else {
            onProfileClick();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key defaults to false, and with no arguments the field keeps its false
            // default, so the profile tab opens.
            achievementsRequested = arguments.getBoolean(IS_ACHIEVEMENTS_KEY, false);
        }
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNewAchievementEvent(ShowNewAchievementEvent event) {
        updateAchievementBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideNewAchievementEvent(HideNewAchievementEvent event) {
        updateAchievementBadge();
    }

    // Counts achievements that have a reached stage not yet viewed by the user
    private void updateAchievementBadge() {
        int countAchievements = 0;
        List<Achievement> achievements = AchievementManager.getAchievements();
        for (Achievement achievement : achievements) {
            List<AchievementStage> stages = achievement.getStages();
            boolean isNewAchievement = false;
            for (AchievementStage value : stages) {
                // A stage counts once its progress reaches its target, and an achievement is
                // counted at its first reached stage that is not received. Stages 5/5 received
                // then 3/10 give no count, while 5/5 received then 10/10 not received count one.
                // Unreached stages leave the flag unchanged, and it can only be false there
                // because the loop breaks on true.
                if (value.getProgress() >= value.getTarget()) {
                    isNewAchievement = !value.isReceived();
                }
                if (isNewAchievement) {
                    countAchievements++;
                    break;
                }
            }
        }
        // The badge is hidden at zero and otherwise shows the count; two such achievements show 2.
        toolbarAchievementBadgeText.setVisibility(countAchievements == 0 ? View.GONE : View.VISIBLE);
        toolbarAchievementBadgeText.setText(String.valueOf(countAchievements));
    }
}
