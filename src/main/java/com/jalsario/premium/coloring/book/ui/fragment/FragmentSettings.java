/*
 * Builds the in-app settings screen inside a BillingShopActivity host, which gives it billing
 * restore and app-restart control. Each toggle icon reads a flag from AppPreferences, flips it,
 * stores it and redraws its icon. Social login goes through Facebook or Google; both flows end by
 * saving login data and showing the logged-in panel, and logout clears level and session data
 * before relaunching from LoadingActivity. A ViewPager2 language picker keeps its arrows and apply
 * button in step with the selected page. EventBus delivers the purchase-restore result that closes
 * the shared progress dialog.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.jalsario.premium.coloring.book.model.LanguageItem;
import com.jalsario.premium.coloring.book.ui.activity.LoadingActivity;
import com.jalsario.premium.coloring.book.ui.dialog.LogoutDialog;
import com.squareup.picasso.Picasso;

import app.core.Analytics;
import app.core.AppPreferences;
import core.LanguagePageTransformer;
import app.core.LocaleHelper;
import app.core.SoundManager;

import adapters.LanguageAdapter;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.BillingShopActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.holders.ExceptionWrapper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class FragmentSettings extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; logoutAndRestart checks it for null so a detached
     * fragment skips the restart.
     */
    private BillingShopActivity hostActivity;
    /**
     * Shared by clear-cache, restore-purchase and logout; each action dismisses any earlier dialog
     * before creating a new one, so at most one is held at a time.
     */
    private ProgressDialog progressDialog;
    private LogoutDialog logoutDialog;

    @BindView(R.id.consumePurchases)
    Button consumeBtn;
    @BindView(R.id.purchaseSubscription)
    Button purchaseSubscriptionBtn;
    @BindView(R.id.settingsRoot)
    ViewGroup root;
    @BindView(R.id.musicLayout)
    View musicLayout;
    @BindView(R.id.musicIcon)
    ImageView musicIcon;
    @BindView(R.id.soundsLayout)
    View soundsLayout;
    @BindView(R.id.soundsIcon)
    ImageView soundsIcon;
    @BindView(R.id.clearCache)
    View clearCache;
    @BindView(R.id.notificationsLayout)
    View notificationsLayout;
    @BindView(R.id.notificationsIcon)
    ImageView notificationsIcon;
    @BindView(R.id.removeFinishedColorsIcon)
    ImageView removeFinishedColorsIcon;
    @BindView(R.id.vibrationIcon)
    ImageView vibrationIcon;
    @BindView(R.id.wordsIcon)
    ImageView wordsIcon;
    @BindView(R.id.social_text)
    TextView socialText;
    @BindView(R.id.social_buttons_container)
    View socialButtonsContainer;
    @BindView(R.id.button_facebook)
    TextView facebookButton;
    @BindView(R.id.button_google)
    TextView googleButton;
    @BindView(R.id.social_buttons_logged_in_container)
    ViewGroup loginCompletedRoot;
    @BindView(R.id.close)
    View closeBtn;
    @BindView(R.id.text_logout)
    TextView logoutBtn;
    @BindView(R.id.image_login_complete)
    ImageView loginCompleteIcon;
    @BindView(R.id.settingsMusicLayout)
    ViewGroup storyMusicRoot;
    @BindView(R.id.settingsLangRoot)
    ViewGroup langRoot;
    @BindView(R.id.langViewPager)
    ViewPager2 langViewPager;
    @BindView(R.id.langApplyBtn)
    View langApplyBtn;
    @BindView(R.id.langArrowLeft)
    View langArrowLeft;
    @BindView(R.id.langArrowRight)
    View langArrowRight;
    @BindView(R.id.settingsMusicRadioGroup)
    RadioGroup musicRadioGroup;

    /**
     * Created only by initGoogleSignIn, so it stays null when the screen opens already logged in;
     * onActivityResult checks for that before forwarding.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    /**
     * Keeps the language controls in step with the current page. With three languages, position 0
     * hides the left arrow and position 2 hides the right one. The apply button is enabled only
     * when the page's language code differs from the active locale, so re-selecting the current
     * language can't be applied.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            RecyclerView.Adapter adapter = langViewPager.getAdapter();
            if (adapter instanceof LanguageAdapter) {
                List<LanguageItem> items = ((LanguageAdapter) adapter).getItems();

                langArrowLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                langArrowRight.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

                String currentLang = LocaleHelper.getLocale();
                String newLang = items.get(position).getCode();
                langApplyBtn.setEnabled(!newLang.equals(currentLang));
            }
        }
    };

    /**
     * The adapter and the lookup loop share one list, so the index found for the current locale
     * always matches a page. If the active locale is not in the list, no scroll is posted and the
     * pager stays on its first page.
     */
    private void setupLanguagePicker() {
        List<LanguageItem> items = LocaleHelper.getLanguageItems();
        langViewPager.setAdapter(new LanguageAdapter(items));
        langViewPager.setPageTransformer(new LanguagePageTransformer());

        // ViewPager2 holds its pages in an internal RecyclerView as its first child; overscroll is
        // turned off on that view, not on the pager itself.
        View recyclerView = langViewPager.getChildAt(0);
        if (recyclerView instanceof RecyclerView) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        String currentLang = LocaleHelper.getLocale();
        for (LanguageItem item : items) {
            if (item.getCode().equals(currentLang)) {
                // Posted so the jump runs after the pager has been laid out. Because the callback
                // below is registered before the posted jump runs, a jump to a non-zero index
                // passes through onPageSelected and sets the arrows and apply button.
                langViewPager.post(() -> scrollToLanguage(items, item));
                break;
            }
        }
        langViewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void scrollToLanguage(List<LanguageItem> items, LanguageItem item) {
        langViewPager.setCurrentItem(items.indexOf(item));
    }

    /**
     * fetch() loads each toggle drawable into Picasso's cache without a target view, so later icon
     * swaps can come from the cache.
     */
    private void preloadToggleIcons() {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_settings, container, false);
        ButterKnife.bind(this, view);
        // The close control from the shared settings layout is hidden, since this screen lives
        // inside the host activity rather than a dialog.
        closeBtn.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so a view rebuilt for a
        // fragment that is still registered must skip registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Analytics.logEvent(Analytics.AnalyticsEvent.SettingsOpened);

        preloadToggleIcons();

        updateMusicIcon(AppPreferences.isMusicEnabled());
        updateSoundsIcon(AppPreferences.isSoundEnabled());
        updateNotificationsIcon(AppPreferences.isNotificationsEnabled());
        updateRemoveFinishedColorsIcon(AppPreferences.isRemoveFinishedColors());
        updateVibrationIcon(AppPreferences.isVibrationEnabled());
        updateWordsIcon(AppPreferences.isWordsSettingsEnabled());

        // With no stored id the login buttons stay available, and both login clients are prepared;
        // otherwise the logged-in panel replaces the buttons right away.
        if (AppPreferences.getLoggedInFacebookId() == null) {
            initGoogleSignIn();
        } else {
            showSocialLoginComplete();
        }

        logoutBtn.setPaintFlags(logoutBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only the language section is shown; the story-music section from the same layout stays
        // hidden.
        storyMusicRoot.setVisibility(View.GONE);
        langRoot.setVisibility(View.VISIBLE);
        setupLanguagePicker();
    }

    @Override
    public void onDetach() {
        // Undoes what onViewCreated set up: the EventBus subscription, open dialogs, the pager
        // adapter and its page callback, and the host reference.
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
        langViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        pageChangeCallback = null;

        hostActivity = null;
        super.onDetach();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BillingShopActivity; restore-purchase and
        // the logout restart both rely on this reference.
        hostActivity = (BillingShopActivity) context;
    }

    /**
     * Besides storing the flag, music also starts or stops playback at once, unlike the other
     * toggles, which only store the flag and redraw their icon.
     */
    @OnClick(R.id.musicIcon)
    void onMusicClick() {
        boolean newVal = !AppPreferences.isMusicEnabled();
        AppPreferences.setMusicEnabled(newVal);
        updateMusicIcon(newVal);

        if (newVal) {
            SoundManager.playBackgroundMusic();
        } else {
            SoundManager.stopMusic();
        }
    }

    @OnClick(R.id.soundsIcon)
    void onSoundsClick() {
        boolean newVal = !AppPreferences.isSoundEnabled();
        AppPreferences.setSoundEnabled(newVal);
        updateSoundsIcon(newVal);
    }

    @OnClick(R.id.notificationsIcon)
    void onNotificationsClick() {
        boolean newVal = !AppPreferences.isNotificationsEnabled();
        AppPreferences.setNotificationsEnabled(newVal);
        updateNotificationsIcon(newVal);
    }

    @OnClick(R.id.removeFinishedColorsIcon)
    void onRemoveFinishedColorsIconClick() {
        boolean newVal = !AppPreferences.isRemoveFinishedColors();
        AppPreferences.setRemoveFinishedColors(newVal);
        updateRemoveFinishedColorsIcon(newVal);
    }

    @OnClick(R.id.wordsIcon)
    void onWordsIconClick() {
        boolean newVal = !AppPreferences.isWordsSettingsEnabled();
        AppPreferences.setWordsSettingsEnabled(newVal);
        updateWordsIcon(newVal);
    }

    @OnClick(R.id.vibrationIcon)
    void onVibrationIconClick() {
        boolean newVal = !AppPreferences.isVibrationEnabled();
        AppPreferences.setVibrationEnabled(newVal);
        updateVibrationIcon(newVal);
    }

    @OnClick(R.id.clearCache)
    void onClearCacheClick() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        // Level files are deleted on a background thread; onPostExecute runs on the main thread,
        // where the dialog can be dismissed.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                AmazonApi.getInstance().deleteAllLevelFiles();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }.execute();
    }


    @OnClick(R.id.emailLayout)
    void onContactUsClick() {
        String email = "support@studio.example";

        // ACTION_SENDTO with a mailto URI limits the chooser to email apps and fills in the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)); // it's not ACTION_SEND
        // The subject gets a trailing plus sign for premium users, and the body carries device
        // brand, model and SDK level.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Color Stories, version - 1.0.3" + (AppPreferences.hasPremium() ? "+" : ""));
        intent.putExtra(Intent.EXTRA_TEXT, "\n" +
                "--------------------------------------" + "\n" +
                "Manufacturer: " + Build.BRAND + "\n" +
                "Device: " + Build.MODEL + "\n" +
                "Android Version Code: " + Build.VERSION.SDK_INT) ;

        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.contact_us_share_title)));
    }

    @OnClick(R.id.instagramLayout)
    void onInstagramFollowUsClick() {
        String id = "examplestudio";
        Intent intent;
        Uri uri = Uri.parse("https://www.instagram.com/" + id);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package opens the profile in the Instagram app. If that app is missing,
        // startActivity throws ActivityNotFoundException, and the same URL is opened with any
        // viewer instead. If nothing can open it, the tap does nothing.
        intent.setPackage("com.instagram.android");
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + id)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    @OnClick(R.id.restorePurchase)
    void onRestorePurchaseClick() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        // The progress dialog stays up until onReloadInventoryResultEvent receives an
        // ExceptionWrapper through EventBus, or until another action or onDetach dismisses it.
        hostActivity.initBilling();
    }

    /**
     * A wrapper with a null exception counts as success. Otherwise the error toast adds the
     * exception's message to the purchase error text. The toasts use the application context, not
     * the fragment's.
     */
    @Subscribe
    public void onReloadInventoryResultEvent(ExceptionWrapper wrapper) {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        (wrapper.getException() == null
                ? Toast.makeText(App.getInstance(), R.string.purchase_success_message, Toast.LENGTH_SHORT)
                : Toast.makeText(App.getInstance(), getString(R.string.purchase_error_message) + " "
                        + wrapper.getException().getMessage(), Toast.LENGTH_SHORT)).show();
    }

    private void updateMusicIcon(boolean musicEnabled) {
        musicIcon.setImageResource(musicEnabled ? R.drawable.music_bt : R.drawable.music_bt_off);
    }

    private void updateSoundsIcon(boolean soundEnabled) {
        soundsIcon.setImageResource(soundEnabled ? R.drawable.sounds_bt_pressed : R.drawable.sounds_bt_off);
    }

    private void updateNotificationsIcon(boolean notificationsEnabled) {
        notificationsIcon.setImageResource(notificationsEnabled ? R.drawable.notification_bt_pressed : R.drawable.notification_bt_off);
    }

    private void updateRemoveFinishedColorsIcon(boolean isRemoveFinishedColors) {
        removeFinishedColorsIcon.setImageResource(isRemoveFinishedColors ? R.drawable.hide_bt_pressed : R.drawable.hide_bt_off);
    }

    private void updateVibrationIcon(boolean vibrationEnabled) {
        vibrationIcon.setImageResource(vibrationEnabled ? R.drawable.vibration_bt_pressed : R.drawable.vibration_bt_off);
    }

    private void updateWordsIcon(boolean wordSettingEnabled) {
        wordsIcon.setImageResource(wordSettingEnabled ? R.drawable.words_icon : R.drawable.words_icon_off);
    }


    @OnClick(R.id.text_logout)
    void onLogoutClick() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        // logoutAndRestart runs only when the user confirms in the dialog; any earlier dialog is
        // dismissed first, so only one is shown.
        logoutDialog = new LogoutDialog(getContext(), this::logoutAndRestart);
        logoutDialog.show();
    }

    /**
     * Prepares both login paths: the Facebook CallbackManager that onActivityResult forwards to,
     * and a Google client that asks for email and profile. It runs on first display when no user
     * is logged in, and again after logout.
     */
    private void initGoogleSignIn() {
        callbackManager = CallbackManager.Factory.create();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(App.getInstance(), gso);
    }

    /**
     * Stops with a toast when offline. Login runs in two steps: the Facebook login, then a Graph
     * "me" request for name and email. A new callback is registered on the shared LoginManager
     * with each tap.
     */
    @OnClick(R.id.button_facebook)
    public void loginWithFacebook() {
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The buttons are hidden while the profile request is running, so a second login
                // can't start; handleMeResponse shows them again if the request returns no object.
                socialButtonsContainer.setVisibility(View.GONE);
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> handleMeResponse(loginResult, object, response));

                Bundle parameters = new Bundle();
                parameters.putString("fields", "name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // The Facebook user id is stored as the token. A missing email or name field leaves
            // that value null and does not stop the login. The final true argument marks the login
            // as Facebook, which later picks the logged-in icon.
            private void handleMeResponse(LoginResult loginResult, JSONObject object, GraphResponse response) {
                if (object == null) {
                    socialButtonsContainer.setVisibility(View.VISIBLE);
                    return;
                }
                String token = loginResult.getAccessToken().getUserId();
                String email = null;
                String name = null;
                try {
                    email = object.getString("email");
                } catch (JSONException ignored) {
                }
                try {
                    name = object.getString("name");
                } catch (JSONException ignored) {
                }
                AppPreferences.saveLoginData(token, email, name, true);
                Analytics.logEvent(Analytics.AnalyticsEvent.FacebookLoginSettings);
                showSocialLoginComplete();
            }

            // Cancelling changes nothing, because the buttons stay visible until onSuccess runs.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(App.getInstance(), exception.getMessage(), Toast.LENGTH_LONG).show();
                exception.printStackTrace();
            }
        });
        // Passing the fragment sends the login result to this fragment's onActivityResult, which
        // hands it to callbackManager.
        loginManager.logInWithReadPermissions(this, Collections.singletonList("email"));
    }

    @OnClick(R.id.button_google)
    public void loginWithGoogle() {
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The Google sign-in result comes back to onActivityResult under this same request code.
        startActivityForResult(googleSignInClient.getSignInIntent(), 1373);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Google request code is checked first; every other result goes to the Facebook
        // callbackManager when one exists. A cancelled or failed Google result code is ignored
        // without a message.
        if (requestCode == 1373) {
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when sign-in failed; that path only logs the
                    // status code and leaves the login buttons as they were.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String token = account.getId();
                    String email = account.getEmail();
                    String name = account.getDisplayName();
                    // The photo URL is stored only when the account has one, so an earlier stored
                    // URL is kept otherwise. The false flag marks the login as Google.
                    if (account.getPhotoUrl() != null) {
                        AppPreferences.setUserProfileGoogleUrl(account.getPhotoUrl().toString());
                    }
                    AppPreferences.saveLoginData(token, email, name, false);
                    Analytics.logEvent(Analytics.AnalyticsEvent.GoogleLoginSettings);
                    showSocialLoginComplete();
                } catch (ApiException e) {
                    Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                    e.printStackTrace();
                }
            }
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called both on first display for a stored login and after either login flow succeeds; the
     * icon follows AppPreferences.isFacebookLogin.
     */
    private void showSocialLoginComplete() {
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
     * Shows progress, clears levels and the session on a background thread, then resets the login
     * UI on the main thread before restarting.
     */
    private void logoutAndRestart() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                AmazonApi.getInstance().clearAllLevels();
                App.getInstance().clearSession();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Rebuilds the login clients, because a screen opened while logged in never
                // created them.
                initGoogleSignIn();
                socialButtonsContainer.setVisibility(View.VISIBLE);
                loginCompletedRoot.setVisibility(View.GONE);
                if (hostActivity != null) {
                    // Restart the app from the loading screen
                    Intent i = new Intent(hostActivity, LoadingActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets LoadingActivity start in a new task. Finishing
                    // the host and ending the process means nothing held in memory from the old
                    // session carries over into the new start.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hostActivity.startActivity(i);
                    hostActivity.finish();
                    Runtime.getRuntime().exit(0);
                }
            }
        }.execute();
    }

    @OnClick(R.id.langArrowLeft)
    void onLangLeftClick() {
        // Does nothing on the first page, matching the hidden left arrow; page changes then go
        // through pageChangeCallback.
        if (langViewPager.getCurrentItem() == 0) {
            return;
        }
        langViewPager.setCurrentItem(langViewPager.getCurrentItem() - 1);
    }

    @OnClick(R.id.langArrowRight)
    void onLangRightClick() {
        // With no adapter (after onDetach) or on the last page, the tap is ignored; otherwise the
        // pager moves forward by one.
        RecyclerView.Adapter adapter = langViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemsCount = adapter.getItemCount();
        if (langViewPager.getCurrentItem() == itemsCount - 1) {
            return;
        }
        langViewPager.setCurrentItem(langViewPager.getCurrentItem() == itemsCount - 1 ?
                (itemsCount - 1) : langViewPager.getCurrentItem() + 1);
    }

    /**
     * Disabling the button first blocks repeat taps while the language switches;
     * pageChangeCallback turns it on again when another language's page is selected. The switch
     * uses the host activity together with the code of the page shown now.
     */
    @OnClick(R.id.langApplyBtn)
    void onLangApplyClick() {
        RecyclerView.Adapter adapter = langViewPager.getAdapter();
        if (adapter instanceof LanguageAdapter) {
            langApplyBtn.setEnabled(false);
            LanguageItem item = ((LanguageAdapter) adapter).getItems().get(langViewPager.getCurrentItem());
            LocaleHelper.switchLanguage(hostActivity, item.getCode());
        }
    }
}
