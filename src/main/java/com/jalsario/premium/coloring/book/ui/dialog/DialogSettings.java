/*
 * Shows a full-screen settings dialog over a BillingShopActivity. The constructor binds the views,
 * sets each toggle icon from AppPreferences, and either shows the stored social-login state or
 * prepares the Google and Facebook clients. It then registers with EventBus and fills the language
 * pager. Toggle clicks flip a preference and swap the matching icon. The login flows save data
 * through AppPreferences.saveLoginData and then switch to the logged-in view; the host activity
 * must pass its results to handleActivityResult. onDetachedFromWindow unregisters and releases
 * what the constructor set up.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.screens.ProgressDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.LanguageItem;
import com.jalsario.premium.coloring.book.ui.activity.LoadingActivity;
import com.squareup.picasso.Picasso;

import app.core.Analytics;
import app.core.AppPreferences;
import core.LanguagePageTransformer;
import app.core.LocaleHelper;
import app.core.SoundManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.holders.ExceptionWrapper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.billing.BillingShopActivity;

import adapters.LanguageAdapter;

public class DialogSettings extends AppCompatDialog {

    @BindView(R.id.clearCache)
    View clearCache;
    @BindView(R.id.musicIcon)
    ImageView musicIcon;
    @BindView(R.id.musicLayout)
    View musicLayout;
    @BindView(R.id.soundsIcon)
    ImageView soundsIcon;
    @BindView(R.id.soundsLayout)
    View soundsLayout;
    @BindView(R.id.notificationsIcon)
    ImageView notificationsIcon;
    @BindView(R.id.notificationsLayout)
    View notificationsLayout;
    @BindView(R.id.consumePurchases)
    Button consumeBtn;
    @BindView(R.id.purchaseSubscription)
    Button purchaseSubscriptionBtn;
    @BindView(R.id.social_buttons_container)
    View socialButtonsContainer;
    @BindView(R.id.button_facebook)
    TextView facebookButton;
    @BindView(R.id.button_google)
    TextView googleButton;
    @BindView(R.id.social_text)
    TextView socialText;
    @BindView(R.id.social_buttons_logged_in_container)
    ViewGroup loginCompletedRoot;
    @BindView(R.id.image_login_complete)
    ImageView loginCompleteIcon;
    @BindView(R.id.removeFinishedColorsIcon)
    ImageView removeFinishedColorsIcon;
    @BindView(R.id.wordsIcon)
    ImageView wordsIcon;
    @BindView(R.id.vibrationIcon)
    ImageView vibrationIcon;
    @BindView(R.id.text_logout)
    TextView logoutBtn;
    @BindView(R.id.langViewPager)
    ViewPager2 langViewPager;
    @BindView(R.id.langArrowLeft)
    View langArrowLeft;
    @BindView(R.id.langArrowRight)
    View langArrowRight;
    @BindView(R.id.langApplyBtn)
    View langApplyBtn;
    @BindView(R.id.settingsMusicRadioGroup)
    RadioGroup musicRadioGroup;
    @BindView(R.id.settingsMusicLayout)
    ViewGroup storyMusicRoot;
    @BindView(R.id.settingsLangRoot)
    ViewGroup langRoot;

    /**
     * Both of these are created only by setupGoogleSignIn, so they stay null when the constructor
     * finds a stored Facebook id. handleActivityResult checks callbackManager for null for that
     * reason.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;
    /**
     * At most one confirmation dialog is kept: onLogoutClick dismisses the old one before making a
     * new one, and detach dismisses whatever is left.
     */
    private com.jalsario.premium.coloring.book.ui.dialog.LogoutDialog logoutDialog;
    /**
     * Set to null in onDetachedFromWindow. After that, performLogout skips its restart step.
     */
    private BillingShopActivity activity;
    /**
     * Keeps the arrows and the apply button in step with the selected page. The left arrow hides
     * on the first page and the right arrow hides on the last. Apply is enabled only when the
     * page's language code differs from the current locale. With three languages and position 2,
     * the right arrow becomes invisible and the left arrow visible.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            RecyclerView.Adapter adapter = langViewPager.getAdapter();
            if (adapter instanceof LanguageAdapter) {
                List<LanguageItem> languages = ((LanguageAdapter) adapter).getItems();
                langArrowLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                langArrowRight.setVisibility(position == languages.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                langApplyBtn.setEnabled(!languages.get(position).getCode().equals(LocaleHelper.getLocale()));
            }
        }
    };
    /**
     * Shared by logout, clear cache and restore purchase. Each of them dismisses any previous
     * instance before showing a new one, and completion paths dismiss it and set it to null.
     */
    private ProgressDialog progressDialog;

    /**
     * The content view must be set before ButterKnife.bind so the ids resolve, and binding must
     * come before the icon setters. baseStory may be null, which hides the story-music choice.
     */
    public DialogSettings(BillingShopActivity activity, BaseStory baseStory) {
        super(activity, R.style.AppTheme);
        this.activity = activity;

        setContentView(R.layout.dialog_settings);
        ButterKnife.bind(this);
        // A fully transparent window background leaves the dialog layout as the only visible
        // surface.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // fetch() loads each drawable into Picasso's cache without a target view, so nothing is
        // drawn here.
        preloadIcons();
        setMusicIcon(AppPreferences.isMusicEnabled());
        setSoundsIcon(AppPreferences.isSoundEnabled());
        setNotificationsIcon(AppPreferences.isNotificationsEnabled());
        setRemoveFinishedColorsIcon(AppPreferences.isRemoveFinishedColors());
        setVibrationIcon(AppPreferences.isVibrationEnabled());
        setWordsIcon(AppPreferences.isWordsSettingsEnabled());

        // A null stored Facebook id leaves the social buttons showing and builds the sign-in
        // clients. Otherwise the logged-in view is shown and neither client is created.
        String loggedInFacebookId = AppPreferences.getLoggedInFacebookId();
        if (loggedInFacebookId == null) {
            setupGoogleSignIn();
        } else {
            showLoggedInState();
        }
        // Registration lets onReloadInventoryResultEvent receive ExceptionWrapper events until
        // onDetachedFromWindow unregisters.
        EventBus.getDefault().register(this);
        logoutBtn.setPaintFlags(logoutBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The initial check is made before the listener is attached, so restoring the saved choice
        // does not call applyMusicSource.
        musicRadioGroup.check(AppPreferences.isUseDefaultMusic() ? R.id.settingsDefaultMusicBtn : R.id.settingsStoryMusicBtn);
        musicRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> applyMusicSource(baseStory, radioGroup, checkedId));

        // Without a story only the section is hidden; its radio group keeps the listener and the
        // saved selection.
        if (baseStory == null) {
            storyMusicRoot.setVisibility(View.GONE);
        }

        setupLanguages();
    }

    private void refreshLoginState() {
    }

    /**
     * Fills the pager with LocaleHelper's languages and then scrolls to the entry whose code
     * equals the current locale.
     */
    private void setupLanguages() {
        List<LanguageItem> languageItems = LocaleHelper.getLanguageItems();
        langViewPager.setAdapter(new LanguageAdapter(languageItems));
        langViewPager.setPageTransformer(new LanguagePageTransformer());
        // ViewPager2 holds its pages in an inner RecyclerView as its first child; turning off
        // overscroll there removes the edge effect at either end.
        View child = langViewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }

        String currentLocale = LocaleHelper.getLocale();
        for (LanguageItem item : languageItems) {
            if (item.getCode().equals(currentLocale)) {
                // The scroll is posted so it runs after the pager has laid out. Only the first
                // matching code is used. With no match the pager stays on page 0.
                langViewPager.post(() -> scrollToLanguage(languageItems, item));
                break;
            }
        }
        // The callback is registered before the posted scroll runs, so moving to the current
        // locale updates the arrows and the apply button.
        langViewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    /**
     * item comes from the same list, so indexOf finds its position.
     */
    private void scrollToLanguage(List<LanguageItem> values, LanguageItem item) {
        int newPosition = values.indexOf(item);
        langViewPager.setCurrentItem(newPosition);
    }

    /**
     * The preference is saved whatever the story. Default music clears the current story, stops
     * music and starts background music. Story music replaces the current story only when its id
     * differs, then plays that story's music.
     */
    private static void applyMusicSource(BaseStory baseStory, RadioGroup radioGroup, int checkedId) {
        boolean isDefaultMusic = checkedId == R.id.settingsDefaultMusicBtn;
        AppPreferences.setUseDefaultMusic(isDefaultMusic);

        if (baseStory == null) {
            return;
        }

        if (isDefaultMusic) {
            SoundManager.setCurrentStory(null);
            SoundManager.stopMusic();
            SoundManager.playBackgroundMusic();
        } else {
            // The story is made current, and the music stopped, only when no story is current or
            // a different story is. The same current story is left in place before playStoryMusic
            // runs.
            if (SoundManager.getCurrentStory() == null || !baseStory.getId().equals(SoundManager.getCurrentStory().getId())) {
                SoundManager.setCurrentStory(baseStory);
                SoundManager.stopMusic();
            }
            SoundManager.playStoryMusic(baseStory);
        }
    }

    private void preloadIcons() {
        Picasso.get().load(R.drawable.music_bt_off).fetch();
        Picasso.get().load(R.drawable.music_bt).fetch();
        Picasso.get().load(R.drawable.sounds_bt_pressed).fetch();
        Picasso.get().load(R.drawable.sounds_bt_off).fetch();
        Picasso.get().load(R.drawable.notification_bt_pressed).fetch();
        Picasso.get().load(R.drawable.notification_bt_off).fetch();
        Picasso.get().load(R.drawable.vibration_bt_off).fetch();
        Picasso.get().load(R.drawable.vibration_bt_pressed).fetch();
        Picasso.get().load(R.drawable.hide_bt_pressed).fetch();
        Picasso.get().load(R.drawable.hide_bt_off).fetch();
    }

    /**
     * Creates the Facebook callback manager as well as the Google client. It runs from the
     * constructor and again after logout, so a fresh login can be started.
     */
    private void setupGoogleSignIn() {
        callbackManager = CallbackManager.Factory.create();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
    }


    /**
     * Hides the login buttons and shows the completed view. Its icon comes from
     * AppPreferences.isFacebookLogin().
     */
    private void showLoggedInState() {
        socialButtonsContainer.setVisibility(View.GONE);
        socialText.setText(R.string.social_login_success_text);
        loginCompletedRoot.setVisibility(View.VISIBLE);
        if (AppPreferences.isFacebookLogin()) {
            loginCompleteIcon.setImageResource(R.drawable.facebook_logged_in);
        } else {
            loginCompleteIcon.setImageResource(R.drawable.google_logged_in);
        }
    }

    /**
     * Shows a progress dialog while levels and the session are cleared off the main thread.
     * onPostExecute then restores the login buttons on the main thread. When the host activity is
     * still attached, it starts the loading screen, finishes the host and ends the process, so no
     * in-memory state carries into the restarted app. If the dialog has already detached, only the
     * UI reset happens.
     */
    private void performLogout() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AmazonApi.getInstance().clearAllLevels();
                App.getInstance().clearSession();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                setupGoogleSignIn();

                socialButtonsContainer.setVisibility(View.VISIBLE);
                loginCompletedRoot.setVisibility(View.GONE);

                if (activity != null) {
                    // Restart the app from the loading screen
                    Intent i = new Intent(activity, LoadingActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                    activity.finish();
                    Runtime.getRuntime().exit(0);
                }
            }
        }.execute();
    }

    /**
     * Each icon setter below picks an on or off ripple drawable. The constructor calls them with
     * stored values, and the toggle handlers call them with the new value.
     */
    private void setMusicIcon(boolean enabled) {
        if (enabled) {
            musicIcon.setImageResource(R.drawable.music_bt_ripple);
        } else {
            musicIcon.setImageResource(R.drawable.music_bt_off_ripple);
        }
    }

    private void setNotificationsIcon(boolean enabled) {
        if (enabled) {
            notificationsIcon.setImageResource(R.drawable.notification_bt_pressed_ripple);
        } else {
            notificationsIcon.setImageResource(R.drawable.notification_bt_off_ripple);
        }
    }

    private void setRemoveFinishedColorsIcon(boolean enabled) {
        if (enabled) {
            removeFinishedColorsIcon.setImageResource(R.drawable.hide_bt_pressed_ripple);
        } else {
            removeFinishedColorsIcon.setImageResource(R.drawable.hide_bt_off_ripple);
        }
    }

    private void setSoundsIcon(boolean enabled) {
        if (enabled) {
            soundsIcon.setImageResource(R.drawable.sounds_bt_pressed_ripple);
        } else {
            soundsIcon.setImageResource(R.drawable.sounds_bt_off_ripple);
        }
    }

    private void setVibrationIcon(boolean enabled) {
        if (enabled) {
            vibrationIcon.setImageResource(R.drawable.vibration_bt_pressed_ripple);
        } else {
            vibrationIcon.setImageResource(R.drawable.vibration_bt_off_ripple);
        }
    }

    private void setWordsIcon(boolean enabled) {
        if (enabled) {
            wordsIcon.setImageResource(R.drawable.words_icon_ripple);
        } else {
            wordsIcon.setImageResource(R.drawable.words_icon_off_ripple);
        }
    }

    /**
     * Returns with a toast when offline. Otherwise it registers a callback on the LoginManager
     * singleton and starts a read-permission login asking only for email. The login result comes
     * back through the host activity's onActivityResult into handleActivityResult, which passes it
     * on to callbackManager.
     */
    @OnClick(R.id.button_facebook)
    public void loginWithFacebook() {
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    // A null object means the profile request gave no data, so the login buttons
                    // are shown again. The id comes from the access token; email and name stay
                    // null when the JSON lacks them. The final true marks the save as a Facebook
                    // login.
                    private void handleProfile(LoginResult loginResult, JSONObject object, GraphResponse response) {
                        if (object == null) {
                            socialButtonsContainer.setVisibility(View.VISIBLE);
                            return;
                        }
                        String id = loginResult.getAccessToken().getUserId();
                        String email = null;
                        try {
                            email = object.getString("email");
                        } catch (JSONException exception) {
                            //ignore
                        }
                        String name = null;
                        try {
                            name = object.getString("name");
                        } catch (JSONException exception) {
                            //ignore
                        }

                        AppPreferences.saveLoginData(id, email, name, true);
                        Analytics.logEvent(Analytics.AnalyticsEvent.FacebookLoginSettings);

                        showLoggedInState();
                        refreshLoginState();
                    }

                    @Override
                    public void onCancel() {
                        //ignore
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(App.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The buttons stay hidden while the profile request runs; handleProfile
                        // shows them again if it gets no data.
                        socialButtonsContainer.setVisibility(View.GONE);
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) ->
                                handleProfile(loginResult, object, response));
                        Bundle parameters = new Bundle();
                        // Only name and email are requested, which are the two keys handleProfile
                        // reads.
                        parameters.putString("fields", "name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }
                });
        loginManager.logInWithReadPermissions(activity, Collections.singletonList("email"));
    }

    @OnClick(R.id.button_google)
    public void loginWithGoogle() {
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The sign-in result arrives through the host activity's onActivityResult, which must
        // forward it to handleActivityResult with the same request code.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // 1373 is the Google sign-in request code
        activity.startActivityForResult(signInIntent, 1373);
    }

    /**
     * Request code 1373 is handled as Google sign-in, and a non-OK result there is ignored. Every
     * other code goes to the Facebook callback manager when one exists.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1373) {
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when sign-in failed. The catch only logs it,
                    // so the login view is left unchanged.
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    String id = account.getId();
                    String email = account.getEmail();
                    String name = account.getDisplayName();
                    // The photo URL is stored only when present, so an earlier stored URL remains
                    // when the account has none.
                    if (account.getPhotoUrl() != null) {
                        AppPreferences.setUserProfileGoogleUrl(account.getPhotoUrl().toString());
                    }

                    // false here and true in the Facebook path. showLoggedInState uses
                    // AppPreferences.isFacebookLogin() to choose its icon.
                    AppPreferences.saveLoginData(id, email, name, false);
                    Analytics.logEvent(Analytics.AnalyticsEvent.GoogleLoginSettings);

                    showLoggedInState();
                    refreshLoginState();
                } catch (ApiException e) {
                    Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                    e.printStackTrace();
                }
            }
        } else {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Deletes the level files on a background thread and keeps the progress dialog up until that
     * finishes.
     */
    @OnClick(R.id.clearCache)
    void onClearCacheClick() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AmazonApi.getInstance().deleteAllLevelFiles();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }.execute();
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        dismiss();
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject gains a "+"
     * for premium users, and the body appends the device brand, model and SDK level.
     */
    @OnClick(R.id.emailLayout)
    void onContactUsClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@studio.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Color Stories, version - 1.0.3" +
                (AppPreferences.hasPremium() ? "+" : ""));
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "\n" + "--------------------------------------" + "\n" +
                        "Manufacturer: " + Build.BRAND + "\n" +
                        "Device: " + Build.MODEL + "\n" +
                        "Android Version Code: " + Build.VERSION.SDK_INT
        );
        getContext().startActivity(Intent.createChooser(emailIntent, getContext().getString(R.string.contact_us_share_title)));
    }

    /**
     * Releases what the constructor and handlers acquired: the EventBus registration, both child
     * dialogs, the pager adapter and callback, and the activity reference. The registration is
     * checked first, so unregister runs only while registered.
     */
    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }

        langViewPager.setAdapter(null);
        langViewPager.unregisterOnPageChangeCallback(pageChangeListener);
        pageChangeListener = null;

        activity = null;
        super.onDetachedFromWindow();
    }

    /**
     * Tries the Instagram app first by fixing the package. When that app is missing,
     * ActivityNotFoundException leads to opening the same URL with any handler. If none exists,
     * the second exception is ignored.
     */
    @OnClick(R.id.instagramLayout)
    void onInstagramFollowUsClick() {
        final String appName = "com.instagram.android";
        final String appPageId = "examplestudio";
        final Uri uri = Uri.parse("https://www.instagram.com/" + appPageId);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage(appName);

        try {
            getContext().startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/" + appPageId)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Disables apply first to block repeat taps, then switches to the code of the page currently
     * shown, using the host activity.
     */
    @OnClick(R.id.langApplyBtn)
    void onLangApplyClick() {
        RecyclerView.Adapter adapter = langViewPager.getAdapter();
        if (adapter instanceof LanguageAdapter) {
            langApplyBtn.setEnabled(false);
            List<LanguageItem> languages = ((LanguageAdapter) adapter).getItems();
            String newLanguageCode = languages.get(langViewPager.getCurrentItem()).getCode();
            LocaleHelper.switchLanguage(activity, newLanguageCode);
        }
    }

    /**
     * No-op on the first page; otherwise moves back one page.
     */
    @OnClick(R.id.langArrowLeft)
    void onLangLeftClick() {
        if (langViewPager.getCurrentItem() == 0) {
            return;
        }
        langViewPager.setCurrentItem(langViewPager.getCurrentItem() - 1);
    }

    /**
     * No-op without an adapter or on the last page. With four languages, page 3 returns at once
     * and page 1 moves to page 2.
     */
    @OnClick(R.id.langArrowRight)
    void onLangRightClick() {
        RecyclerView.Adapter adapter = langViewPager.getAdapter();
        if (adapter != null) {
            int langCount = adapter.getItemCount();
            if (langViewPager.getCurrentItem() == langCount - 1) {
                return;
            }
            langViewPager.setCurrentItem(langViewPager.getCurrentItem() == langCount - 1 ? langCount - 1 : langViewPager.getCurrentItem() + 1);
        }
    }
    /**
     * Logout runs only through the confirmation dialog's callback. Any earlier confirmation is
     * dismissed first, so only one shows.
     */
    @OnClick(R.id.text_logout)
    void onLogoutClick() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }

        logoutDialog = new LogoutDialog(getContext(), this::performLogout);
        logoutDialog.show();
    }

    /**
     * Unlike the other toggles, this one acts right away: it starts background music when enabled
     * and stops all music when disabled.
     */
    @OnClick(R.id.musicIcon)
    void onMusicClick() {
        boolean newValue = !AppPreferences.isMusicEnabled();
        AppPreferences.setMusicEnabled(newValue);
        setMusicIcon(newValue);
        if (newValue) {
            SoundManager.playBackgroundMusic();
        } else {
            SoundManager.stopMusic();
        }
    }

    @OnClick(R.id.notificationsIcon)
    void onNotificationsClick() {
        boolean newValue = !AppPreferences.isNotificationsEnabled();
        AppPreferences.setNotificationsEnabled(newValue);
        setNotificationsIcon(newValue);
    }

    /**
     * A null exception in the wrapper counts as success. Any progress dialog still showing is
     * dismissed before the toast.
     */
    @Subscribe
    public void onReloadInventoryResultEvent(ExceptionWrapper event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Toast message;
        if (event.getException() == null) {
            message = Toast.makeText(App.getInstance(), R.string.purchase_success_message, Toast.LENGTH_SHORT);
        } else {
            message = Toast.makeText(App.getInstance(), activity.getString(R.string.purchase_error_message) + " " + event.getException().getMessage(), Toast.LENGTH_SHORT);
        }
        message.show();
    }

    @OnClick(R.id.removeFinishedColorsIcon)
    void onRemoveFinishedColorsIconClick() {
        boolean newValue = !AppPreferences.isRemoveFinishedColors();
        AppPreferences.setRemoveFinishedColors(newValue);
        setRemoveFinishedColorsIcon(newValue);
    }

    /**
     * The progress dialog stays up after initBilling returns. Only onReloadInventoryResultEvent or
     * onDetachedFromWindow dismisses it here.
     */
    @OnClick(R.id.restorePurchase)
    void onRestorePurchaseClick() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        activity.initBilling();
    }

    /**
     * This toggle and the vibration and words toggles below only store the flipped value and swap
     * their icon.
     */
    @OnClick(R.id.soundsIcon)
    void onSoundsClick() {
        boolean newValue = !AppPreferences.isSoundEnabled();
        AppPreferences.setSoundEnabled(newValue);
        setSoundsIcon(newValue);
    }

    @OnClick(R.id.vibrationIcon)
    void onVibrationIconClick() {
        boolean newValue = !AppPreferences.isVibrationEnabled();
        AppPreferences.setVibrationEnabled(newValue);
        setVibrationIcon(newValue);
    }

    @OnClick(R.id.wordsIcon)
    void onWordsIconClick() {
        boolean newValue = !AppPreferences.isWordsSettingsEnabled();
        AppPreferences.setWordsSettingsEnabled(newValue);
        setWordsIcon(newValue);
    }

}
