/*
 * Binds the profile screen's views into a FragmentProfile instance. It fills the root, the three
 * tab views and the badge text, and sends taps on each tab to the matching click handler on the
 * fragment. unbind clears those fields and removes the three listeners, and throws if called a
 * second time.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentProfile_ViewBinding implements Unbinder {
    private FragmentProfile target;

    /**
     * The three tab views are held here as well as on the fragment, so unbind can still remove
     * their listeners after clearing the fragment's fields.
     */
    private View profileButtonView;
    private View achievementsButtonView;
    private View favoritesButtonView;

    public FragmentProfile_ViewBinding(final FragmentProfile target, View source) {
        this.target = target;

        target.fragmentRoot = Utils.findRequiredViewAsType(source, R.id.fragmentRoot, "field 'fragmentRoot'", ViewGroup.class);
        // A required lookup throws with the given description when the id is absent. The found
        // view is cast to TextView for the field and gets a listener that filters rapid repeat
        // clicks.
        profileButtonView = Utils.findRequiredView(source, R.id.profileBtn, "field 'profileTab' and method 'onProfileClick'");
        target.profileTab = Utils.castView(profileButtonView, R.id.profileBtn, "field 'profileTab'", TextView.class);
        profileButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onProfileClick();
            }
        });
        achievementsButtonView = Utils.findRequiredView(source, R.id.profileAchievementsBtn, "field 'achievementsTab' and method 'onAchievementsClick'");
        target.achievementsTab = Utils.castView(achievementsButtonView, R.id.profileAchievementsBtn, "field 'achievementsTab'", TextView.class);
        achievementsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAchievementsClick();
            }
        });
        favoritesButtonView = Utils.findRequiredView(source, R.id.profileFavoritesBtn, "field 'favoritesTab' and method 'onFavoritesClick'");
        target.favoritesTab = Utils.castView(favoritesButtonView, R.id.profileFavoritesBtn, "field 'favoritesTab'", TextView.class);
        favoritesButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFavoritesClick();
            }
        });
        // achievementsDot is the view that FragmentProfile.updateAchievementBadge shows, hides and
        // fills with the count.
        target.toolbarAchievementBadgeText = Utils.findRequiredViewAsType(source, R.id.achievementsDot, "field 'toolbarAchievementBadgeText'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentProfile target = this.target;
        // Nulling target before clearing makes any later unbind on this binding fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentRoot = null;
        target.profileTab = null;
        target.achievementsTab = null;
        target.favoritesTab = null;
        target.toolbarAchievementBadgeText = null;

        profileButtonView.setOnClickListener(null);
        profileButtonView = null;
        achievementsButtonView.setOnClickListener(null);
        achievementsButtonView = null;
        favoritesButtonView.setOnClickListener(null);
        favoritesButtonView = null;
    }
}
