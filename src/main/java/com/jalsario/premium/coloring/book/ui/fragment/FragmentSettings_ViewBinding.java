/*
 * Connects the settings screen's views to a FragmentSettings instance and sends taps on them to
 * its handler methods, using ButterKnife helpers. The constructor looks up each view under the
 * source view by resource id and casts it where the field has a narrower type. It then stores the
 * view in the target's field. For clickable views it also keeps the view in a private field here
 * and attaches a debouncing listener that calls the matching target method. unbind reverses this:
 * it clears every target field, then detaches each listener it attached and drops the kept view.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coloring.book.stories.R;

/**
 * Holds the bound fragment plus one view for each click listener attached in the constructor, so
 * unbind can remove exactly those listeners.
 */
public class FragmentSettings_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses null as its "already cleared"
     * marker.
     */
    private FragmentSettings target;

    /**
     * Each of these views gets a listener in the constructor and is reached again only through its
     * field here. That includes restorePurchase, emailLayout and instagramLayout, which have no
     * counterpart field in the fragment.
     */
    private View musicIconView;
    private View soundsIconView;
    private View notificationsIconView;
    private View removeFinishedColorsIconView;
    private View wordsIconView;
    private View clearCacheView;
    private View facebookButtonView;
    private View googleButtonView;
    private View logoutView;
    private View langApplyView;
    private View langArrowRightView;
    private View langArrowLeftView;
    private View vibrationIconView;
    private View instagramLayoutView;
    private View restorePurchaseView;
    private View emailLayoutView;

    /**
     * Every required id must be present under source, or Utils throws and the quoted description
     * names the missing field or method. A view of the wrong class fails in castView or
     * findRequiredViewAsType. target is final so the anonymous listeners below can capture it.
     */
    public FragmentSettings_ViewBinding(final FragmentSettings target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.settingsRoot, "field 'root'", ViewGroup.class);

        // The local is reused for each clickable lookup, so each result is copied into its own
        // field before the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.musicIcon, "field 'musicIcon' and method 'onMusicClick'");
        target.musicIcon = Utils.castView(view, R.id.musicIcon, "field 'musicIcon'", ImageView.class);
        musicIconView = view;
        // The debouncing listener keeps a rapid second tap from calling onMusicClick again before
        // the first tap has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMusicClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.soundsIcon, "field 'soundsIcon' and method 'onSoundsClick'");
        target.soundsIcon = Utils.castView(view, R.id.soundsIcon, "field 'soundsIcon'", ImageView.class);
        soundsIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSoundsClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.notificationsIcon, "field 'notificationsIcon' and method 'onNotificationsClick'");
        target.notificationsIcon = Utils.castView(view, R.id.notificationsIcon, "field 'notificationsIcon'", ImageView.class);
        notificationsIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationsClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.removeFinishedColorsIcon, "field 'removeFinishedColorsIcon' and method 'onRemoveFinishedColorsIconClick'");
        target.removeFinishedColorsIcon = Utils.castView(view, R.id.removeFinishedColorsIcon, "field 'removeFinishedColorsIcon'", ImageView.class);
        removeFinishedColorsIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveFinishedColorsIconClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.vibrationIcon, "field 'vibrationIcon' and method 'onVibrationIconClick'");
        target.vibrationIcon = Utils.castView(view, R.id.vibrationIcon, "field 'vibrationIcon'", ImageView.class);
        vibrationIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVibrationIconClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.wordsIcon, "field 'wordsIcon' and method 'onWordsIconClick'");
        target.wordsIcon = Utils.castView(view, R.id.wordsIcon, "field 'wordsIcon'", ImageView.class);
        wordsIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWordsIconClick();
            }
        });

        // musicLayout, soundsLayout and notificationsLayout are bound as plain Views with no
        // listener, so taps on them are not routed through this class.
        target.musicLayout = Utils.findRequiredView(source, R.id.musicLayout, "field 'musicLayout'");

        // clearCache is typed as View in the fragment, so no castView step is needed and the
        // looked-up view is stored as is.
        view = Utils.findRequiredView(source, R.id.clearCache, "field 'clearCache' and method 'onClearCacheClick'");
        target.clearCache = view;
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearCacheClick();
            }
        });

        target.soundsLayout = Utils.findRequiredView(source, R.id.soundsLayout, "field 'soundsLayout'");
        target.notificationsLayout = Utils.findRequiredView(source, R.id.notificationsLayout, "field 'notificationsLayout'");

        view = Utils.findRequiredView(source, R.id.button_facebook, "field 'facebookButton' and method 'loginWithFacebook'");
        target.facebookButton = Utils.castView(view, R.id.button_facebook, "field 'facebookButton'", TextView.class);
        facebookButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWithFacebook();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_google, "field 'googleButton' and method 'loginWithGoogle'");
        target.googleButton = Utils.castView(view, R.id.button_google, "field 'googleButton'", TextView.class);
        googleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWithGoogle();
            }
        });

        // The login state views are bound as fields only; the fragment decides which of them to
        // show.
        target.loginCompleteIcon = Utils.findRequiredViewAsType(source, R.id.image_login_complete, "field 'loginCompleteIcon'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.text_logout, "field 'logoutBtn' and method 'onLogoutClick'");
        target.logoutBtn = Utils.castView(view, R.id.text_logout, "field 'logoutBtn'", TextView.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClick();
            }
        });

        target.loginCompletedRoot = Utils.findRequiredViewAsType(source, R.id.social_buttons_logged_in_container, "field 'loginCompletedRoot'", ViewGroup.class);
        target.socialText = Utils.findRequiredViewAsType(source, R.id.social_text, "field 'socialText'", TextView.class);
        target.socialButtonsContainer = Utils.findRequiredView(source, R.id.social_buttons_container, "field 'socialButtonsContainer'");

        // Optional lookups return null instead of throwing when the layout lacks the id, so
        // consumeBtn and purchaseSubscriptionBtn may be null and the fragment must check before
        // using them.
        target.consumeBtn = Utils.findOptionalViewAsType(source, R.id.consumePurchases, "field 'consumeBtn'", Button.class);
        target.purchaseSubscriptionBtn = Utils.findOptionalViewAsType(source, R.id.purchaseSubscription, "field 'purchaseSubscriptionBtn'", Button.class);

        target.musicRadioGroup = Utils.findRequiredViewAsType(source, R.id.settingsMusicRadioGroup, "field 'musicRadioGroup'", RadioGroup.class);
        target.storyMusicRoot = Utils.findRequiredViewAsType(source, R.id.settingsMusicLayout, "field 'storyMusicRoot'", ViewGroup.class);

        target.langRoot = Utils.findRequiredViewAsType(source, R.id.settingsLangRoot, "field 'langRoot'", ViewGroup.class);
        target.langViewPager = Utils.findRequiredViewAsType(source, R.id.langViewPager, "field 'langViewPager'", ViewPager2.class);
        view = Utils.findRequiredView(source, R.id.langApplyBtn, "field 'langApplyBtn' and method 'onLangApplyClick'");
        target.langApplyBtn = view;
        langApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLangApplyClick();
            }
        });

        // This class attaches no listener to closeBtn; it only stores the view.
        target.closeBtn = Utils.findRequiredView(source, R.id.close, "field 'closeBtn'");

        view = Utils.findRequiredView(source, R.id.langArrowRight, "field 'langArrowRight' and method 'onLangRightClick'");
        target.langArrowRight = view;
        langArrowRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLangRightClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.langArrowLeft, "field 'langArrowLeft' and method 'onLangLeftClick'");
        target.langArrowLeft = view;
        langArrowLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLangLeftClick();
            }
        });

        // These three views are bound only for their click methods, so the private field here is
        // the sole reference to each.
        view = Utils.findRequiredView(source, R.id.restorePurchase, "method 'onRestorePurchaseClick'");
        restorePurchaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestorePurchaseClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.emailLayout, "method 'onContactUsClick'");
        emailLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContactUsClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.instagramLayout, "method 'onInstagramFollowUsClick'");
        instagramLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInstagramFollowUsClick();
            }
        });
    }

    /**
     * Can run only once per binding; it first empties the fragment's fields, then removes the
     * listeners this class attached.
     */
    @Override
    public void unbind() {
        FragmentSettings target = this.target;
        // target is nulled before any field is touched, so a second call finds null here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the fragment outlive its view without keeping
        // the old view tree reachable.
        target.root = null;
        target.musicIcon = null;
        target.soundsIcon = null;
        target.notificationsIcon = null;
        target.removeFinishedColorsIcon = null;
        target.vibrationIcon = null;
        target.wordsIcon = null;
        target.musicLayout = null;
        target.clearCache = null;
        target.soundsLayout = null;
        target.notificationsLayout = null;
        target.facebookButton = null;
        target.googleButton = null;
        target.loginCompleteIcon = null;
        target.logoutBtn = null;
        target.loginCompletedRoot = null;
        target.socialText = null;
        target.socialButtonsContainer = null;
        target.consumeBtn = null;
        target.purchaseSubscriptionBtn = null;
        target.musicRadioGroup = null;
        target.storyMusicRoot = null;
        target.langRoot = null;
        target.langViewPager = null;
        target.langApplyBtn = null;
        target.closeBtn = null;
        target.langArrowRight = null;
        target.langArrowLeft = null;

        // Each anonymous listener captures target, so leaving listeners on the views would keep
        // the fragment reachable from the view tree.
        musicIconView.setOnClickListener(null);
        musicIconView = null;
        soundsIconView.setOnClickListener(null);
        soundsIconView = null;
        notificationsIconView.setOnClickListener(null);
        notificationsIconView = null;
        removeFinishedColorsIconView.setOnClickListener(null);
        removeFinishedColorsIconView = null;
        wordsIconView.setOnClickListener(null);
        wordsIconView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        facebookButtonView.setOnClickListener(null);
        facebookButtonView = null;
        googleButtonView.setOnClickListener(null);
        googleButtonView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        langApplyView.setOnClickListener(null);
        langApplyView = null;
        langArrowRightView.setOnClickListener(null);
        langArrowRightView = null;
        langArrowLeftView.setOnClickListener(null);
        langArrowLeftView = null;
        vibrationIconView.setOnClickListener(null);
        vibrationIconView = null;
        instagramLayoutView.setOnClickListener(null);
        instagramLayoutView = null;
        restorePurchaseView.setOnClickListener(null);
        restorePurchaseView = null;
        emailLayoutView.setOnClickListener(null);
        emailLayoutView = null;
    }
}
