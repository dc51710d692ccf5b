/*
 * Connects a DialogSettings instance to the views inside a source view and to its click methods.
 * The constructor looks up each view by resource id and assigns it to the target's package-visible
 * fields, casting it to the field's type where needed. For every clickable view it installs a
 * listener that forwards to a no-argument method on the target. unbind reverses this: it clears
 * the target's fields, detaches every listener and drops the private references. The constructor
 * must run before unbind, and unbind may run only once, because a second call finds target already
 * null and throws IllegalStateException.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.coloring.book.stories.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds DialogSettings' views and click handlers. Each clickable view is also kept in a private
 * field here, separate from the target's own field. Clicks reach the target through
 * DebouncingOnClickListener.doClick, not through a plain OnClickListener.
 */
public class DialogSettings_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; it is non-null from construction until unbind, and unbind uses null to
   * mean the bindings are already cleared.
   */
  private DialogSettings target;

  /**
   * These private view fields let unbind reach each clicked view after it has already nulled the
   * target's fields.
   */
  private View musicIconView;

  private View soundsIconView;

  private View notificationsIconView;

  private View removeFinishedColorsIconView;

  private View vibrationIconView;

  private View wordsIconView;

  private View clearCacheView;

  private View facebookButtonView;

  private View googleButtonView;

  private View logoutView;

  private View langApplyView;

  private View langArrowRightView;

  private View langArrowLeftView;

  /**
   * Close, restore-purchase, email and Instagram have no field on the target, so the four fields
   * from here down are the only references this binding keeps to them.
   */
  private View closeView;

  private View restorePurchaseView;

  private View emailLayoutView;

  private View instagramLayoutView;

  /**
   * Each required lookup throws if the id is absent from source, and the description string names
   * the field and method in that error, so a layout missing any of these ids fails here rather
   * than on a later click.
   */
  public DialogSettings_ViewBinding(final DialogSettings target, View source) {
    this.target = target;

    // One local variable is reused for every lookup; each value is copied into a private field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.musicIcon, "field 'musicIcon' and method 'onMusicClick'");
    // castView throws if the found view is not an ImageView, so a layout that swaps the widget
    // type fails at bind time.
    target.musicIcon = Utils.castView(view, R.id.musicIcon, "field 'musicIcon'", ImageView.class);
    // The uncast view is kept so unbind can remove the listener without going through the target.
    musicIconView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a double tap does not call onMusicClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because every handler on the target takes no arguments.
        target.onMusicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.soundsIcon, "field 'soundsIcon' and method 'onSoundsClick'");
    target.soundsIcon = Utils.castView(view, R.id.soundsIcon, "field 'soundsIcon'", ImageView.class);
    soundsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationsIcon, "field 'notificationsIcon' and method 'onNotificationsClick'");
    target.notificationsIcon = Utils.castView(view, R.id.notificationsIcon, "field 'notificationsIcon'", ImageView.class);
    notificationsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeFinishedColorsIcon, "field 'removeFinishedColorsIcon' and method 'onRemoveFinishedColorsIconClick'");
    target.removeFinishedColorsIcon = Utils.castView(view, R.id.removeFinishedColorsIcon, "field 'removeFinishedColorsIcon'", ImageView.class);
    removeFinishedColorsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFinishedColorsIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vibrationIcon, "field 'vibrationIcon' and method 'onVibrationIconClick'");
    target.vibrationIcon = Utils.castView(view, R.id.vibrationIcon, "field 'vibrationIcon'", ImageView.class);
    vibrationIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVibrationIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wordsIcon, "field 'wordsIcon' and method 'onWordsIconClick'");
    target.wordsIcon = Utils.castView(view, R.id.wordsIcon, "field 'wordsIcon'", ImageView.class);
    wordsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWordsIconClick();
      }
    });
    // musicLayout is only a field with no handler and no cast, so it stays a plain View.
    target.musicLayout = Utils.findRequiredView(source, R.id.musicLayout, "field 'musicLayout'");
    view = Utils.findRequiredView(source, R.id.clearCache, "field 'clearCache' and method 'onClearCacheClick'");
    // clearCache is declared as a plain View on the target, so no castView is needed before the
    // assignment.
    target.clearCache = view;
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    // Like musicLayout, these two layouts are stored without a listener.
    target.soundsLayout = Utils.findRequiredView(source, R.id.soundsLayout, "field 'soundsLayout'");
    target.notificationsLayout = Utils.findRequiredView(source, R.id.notificationsLayout, "field 'notificationsLayout'");
    // The resource id (button_facebook) and the field name (facebookButton) differ, and the
    // description string names the field for error messages.
    view = Utils.findRequiredView(source, R.id.button_facebook, "field 'facebookButton' and method 'loginWithFacebook'");
    target.facebookButton = Utils.castView(view, R.id.button_facebook, "field 'facebookButton'", TextView.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_google, "field 'googleButton' and method 'loginWithGoogle'");
    target.googleButton = Utils.castView(view, R.id.button_google, "field 'googleButton'", TextView.class);
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithGoogle();
      }
    });
    // For fields with no handler, findRequiredViewAsType does the lookup and the type check in one
    // call.
    target.loginCompleteIcon = Utils.findRequiredViewAsType(source, R.id.image_login_complete, "field 'loginCompleteIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_logout, "field 'logoutBtn' and method 'onLogoutClick'");
    target.logoutBtn = Utils.castView(view, R.id.text_logout, "field 'logoutBtn'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    target.loginCompletedRoot = Utils.findRequiredViewAsType(source, R.id.social_buttons_logged_in_container, "field 'loginCompletedRoot'", ViewGroup.class);
    target.socialText = Utils.findRequiredViewAsType(source, R.id.social_text, "field 'socialText'", TextView.class);
    target.socialButtonsContainer = Utils.findRequiredView(source, R.id.social_buttons_container, "field 'socialButtonsContainer'");
    // Optional lookups return null when the layout has no such id, so consumeBtn and
    // purchaseSubscriptionBtn may be null and the target must check before using them.
    target.consumeBtn = Utils.findOptionalViewAsType(source, R.id.consumePurchases, "field 'consumeBtn'", Button.class);
    target.purchaseSubscriptionBtn = Utils.findOptionalViewAsType(source, R.id.purchaseSubscription, "field 'purchaseSubscriptionBtn'", Button.class);
    target.musicRadioGroup = Utils.findRequiredViewAsType(source, R.id.settingsMusicRadioGroup, "field 'musicRadioGroup'", RadioGroup.class);
    target.storyMusicRoot = Utils.findRequiredViewAsType(source, R.id.settingsMusicLayout, "field 'storyMusicRoot'", ViewGroup.class);
    target.langRoot = Utils.findRequiredViewAsType(source, R.id.settingsLangRoot, "field 'langRoot'", ViewGroup.class);
    // The language pager is an androidx ViewPager2; the arrow and apply handlers bound below act
    // on the same language section.
    target.langViewPager = Utils.findRequiredViewAsType(source, R.id.langViewPager, "field 'langViewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.langApplyBtn, "field 'langApplyBtn' and method 'onLangApplyClick'");
    target.langApplyBtn = view;
    langApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLangApplyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.langArrowRight, "field 'langArrowRight' and method 'onLangRightClick'");
    target.langArrowRight = view;
    langArrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLangRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.langArrowLeft, "field 'langArrowLeft' and method 'onLangLeftClick'");
    target.langArrowLeft = view;
    langArrowLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLangLeftClick();
      }
    });
    // For close, the description names only the method because the target keeps no field for this
    // view.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.restorePurchase, "method 'onRestorePurchaseClick'");
    restorePurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestorePurchaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.emailLayout, "method 'onContactUsClick'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramLayout, "method 'onInstagramFollowUsClick'");
    instagramLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramFollowUsClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSettings target = this.target;
    // A second unbind, or an unbind after the target was cleared, throws here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field work so that a repeated call is caught by the check
    // above.
    this.target = null;

    // The fields are nulled in one block; the two optional buttons may already be null, which is
    // harmless here.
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
    target.langArrowRight = null;
    target.langArrowLeft = null;

    // The listeners are removed because each anonymous listener holds the target, and a view still
    // wired would keep the dialog reachable and call into it after unbinding.
    musicIconView.setOnClickListener(null);
    musicIconView = null;
    soundsIconView.setOnClickListener(null);
    soundsIconView = null;
    notificationsIconView.setOnClickListener(null);
    notificationsIconView = null;
    removeFinishedColorsIconView.setOnClickListener(null);
    removeFinishedColorsIconView = null;
    vibrationIconView.setOnClickListener(null);
    vibrationIconView = null;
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
    closeView.setOnClickListener(null);
    closeView = null;
    restorePurchaseView.setOnClickListener(null);
    restorePurchaseView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    // This is the last clickable view; after it, no reference to the target or its views remains
    // in this binding.
    instagramLayoutView.setOnClickListener(null);
    instagramLayoutView = null;
  }
}
