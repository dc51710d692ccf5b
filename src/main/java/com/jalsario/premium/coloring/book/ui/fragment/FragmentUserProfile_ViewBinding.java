/*
 * Connects FragmentUserProfile's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each view by id, casts it to the field's type and assigns it
 * straight into the fragment's package-visible fields. For the four clickable views it also
 * installs a debouncing listener that calls the matching fragment method. unbind clears those
 * fields and works once; a second call throws IllegalStateException.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentUserProfile_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private FragmentUserProfile target;

    /**
     * Views that received click listeners, kept so their listeners can be detached later.
     */
    private View facebookLoginView;
    private View googleLoginView;
    private View premiumView;
    private View logoutView;

    /**
     * Every lookup is required: an id missing from source fails at once, and the description
     * string names the field and method in the error message.
     */
    public FragmentUserProfile_ViewBinding(FragmentUserProfile target, View source) {
        this.target = target;

        target.userNameText = Utils.findRequiredViewAsType(source, R.id.profileUserName, "field 'userNameText'", TextView.class);
        // Clickable views are found once and then cast, so the same instance serves as both the
        // field value and the listener host.
        View facebookLoginBtnView = Utils.findRequiredView(source, R.id.loginFacebookBtn, "field 'facebookLoginBtn' and method 'loginWithFacebook'");
        target.facebookLoginBtn = Utils.castView(facebookLoginBtnView, R.id.loginFacebookBtn, "field 'facebookLoginBtn'", TextView.class);
        this.facebookLoginView = facebookLoginBtnView;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
        // Facebook logins.
        facebookLoginBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loginWithFacebook();
            }
        });
        View googleLoginBtnView = Utils.findRequiredView(source, R.id.loginGoogleBtn, "field 'googleLoginBtn' and method 'loginWithGoogle'");
        target.googleLoginBtn = Utils.castView(googleLoginBtnView, R.id.loginGoogleBtn, "field 'googleLoginBtn'", TextView.class);
        this.googleLoginView = googleLoginBtnView;
        googleLoginBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loginWithGoogle();
            }
        });
        // Non-clickable fields use findRequiredViewAsType, which finds and casts in one step.
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.socialText = Utils.findRequiredViewAsType(source, R.id.socialText, "field 'socialText'", TextView.class);
        target.story1Badge = Utils.findRequiredViewAsType(source, R.id.profileStory1Badge, "field 'story1Badge'", ImageView.class);
        target.story2Badge = Utils.findRequiredViewAsType(source, R.id.profileStory2Badge, "field 'story2Badge'", ImageView.class);
        target.story3Badge = Utils.findRequiredViewAsType(source, R.id.profileStory3Badge, "field 'story3Badge'", ImageView.class);
        target.story4Badge = Utils.findRequiredViewAsType(source, R.id.profileStory4Badge, "field 'story4Badge'", ImageView.class);
        target.story5Badge = Utils.findRequiredViewAsType(source, R.id.profileStory5Badge, "field 'story5Badge'", ImageView.class);
        target.story6Badge = Utils.findRequiredViewAsType(source, R.id.profileStory6Badge, "field 'story6Badge'", ImageView.class);
        target.story7Badge = Utils.findRequiredViewAsType(source, R.id.profileStory7Badge, "field 'story7Badge'", ImageView.class);
        target.story8Badge = Utils.findRequiredViewAsType(source, R.id.profileStory8Badge, "field 'story8Badge'", ImageView.class);
        target.story9Badge = Utils.findRequiredViewAsType(source, R.id.profileStory9Badge, "field 'story9Badge'", ImageView.class);
        target.story11Badge = Utils.findRequiredViewAsType(source, R.id.profileStory11Badge, "field 'story11Badge'", ImageView.class);
        target.story12Badge = Utils.findRequiredViewAsType(source, R.id.profileStory12Badge, "field 'story12Badge'", ImageView.class);
        target.story13Badge = Utils.findRequiredViewAsType(source, R.id.profileStory13Badge, "field 'story13Badge'", ImageView.class);
        // Each lookup is by id, so binding story10Badge after story13Badge has no effect on which
        // view each field gets.
        target.story10Badge = Utils.findRequiredViewAsType(source, R.id.profileStory10Badge, "field 'story10Badge'", ImageView.class);
        target.story14Badge = Utils.findRequiredViewAsType(source, R.id.profileStory14Badge, "field 'story14Badge'", ImageView.class);
        target.story15Badge = Utils.findRequiredViewAsType(source, R.id.profileStory15Badge, "field 'story15Badge'", ImageView.class);
        View profilePremiumRootView = Utils.findRequiredView(source, R.id.profilePremiumRoot, "field 'profilePremiumRoot' and method 'onPremiumClick'");
        target.profilePremiumRoot = Utils.castView(profilePremiumRootView, R.id.profilePremiumRoot, "field 'profilePremiumRoot'", ViewGroup.class);
        this.premiumView = profilePremiumRootView;
        profilePremiumRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPremiumClick();
            }
        });
        target.profileSocialRoot = Utils.findRequiredViewAsType(source, R.id.profileSocialRoot, "field 'profileSocialRoot'", ViewGroup.class);
        target.badgesRoot = Utils.findRequiredViewAsType(source, R.id.badgesRoot, "field 'badgesRoot'", ViewGroup.class);
        View logoutBtnView = Utils.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn' and method 'onLogoutClick'");
        target.logoutBtn = Utils.castView(logoutBtnView, R.id.logoutBtn, "field 'logoutBtn'", TextView.class);
        logoutView = logoutBtnView;
        logoutBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLogoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before nulling the field, so the fragment's view fields can
        // still be cleared below.
        FragmentUserProfile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields keeps the fragment from holding its old views after they are
        // gone.
        target.userNameText = null;
        target.facebookLoginBtn = null;
        target.googleLoginBtn = null;
        target.userAvatar = null;
        target.socialText = null;
        target.story1Badge = null;
        target.story2Badge = null;
        target.story3Badge = null;
        target.story4Badge = null;
        target.story5Badge = null;
        target.story6Badge = null;
        target.story7Badge = null;
        target.story8Badge = null;
        target.story9Badge = null;
        target.story11Badge = null;
        target.story12Badge = null;
        target.story13Badge = null;
        target.story10Badge = null;
        target.story14Badge = null;
        target.story15Badge = null;
        target.profilePremiumRoot = null;
        target.profileSocialRoot = null;
        target.badgesRoot = null;
        target.logoutBtn = null;

        // The logout view's listener is detached and its reference dropped.
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
