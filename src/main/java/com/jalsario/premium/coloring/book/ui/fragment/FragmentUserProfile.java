/*
 * Shows the user's profile screen: one badge per story, enabled only when that story is stored as
 * completed, plus either Facebook and Google sign-in buttons or the signed-in name, avatar and a
 * logout button, chosen by whether a Facebook id is stored. A sign-in result from either provider
 * is saved to AppPreferences and then redrawn through showUserInfo. Google results return through
 * onActivityResult under a fixed request code, and every other result is forwarded to the Facebook
 * CallbackManager. Views are bound in onCreateView before onViewCreated reads them, and the
 * fragment listens on the default EventBus between onAttach and onDetach so a premium unlock can
 * hide the premium banner and replace an open subscription dialog with a success dialog. Logging
 * out clears stored levels and the session on a background thread, relaunches LoadingActivity and
 * ends the process.
 */
package com.jalsario.premium.coloring.book.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.ui.activity.LoadingActivity;
import com.jalsario.premium.coloring.book.ui.dialog.DialogReward;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPremiumSubscription;
import com.jalsario.premium.coloring.book.ui.dialog.DialogPurchaseSuccess;
import com.jalsario.premium.coloring.book.ui.dialog.LogoutDialog;
import com.squareup.picasso.Picasso;

import app.core.Analytics;
import app.core.AppPreferences;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.holders.AllImagesUnlockedEvent;
import app.holders.PositionWrapper;

import com.facebook.GraphRequest;
import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class FragmentUserProfile extends Fragment {

    /**
     * Fields below are filled by FragmentUserProfile_ViewBinding when onCreateView binds the
     * inflated layout; unbind sets them back to null.
     */
    @BindView(R.id.profileUserName)
    TextView userNameText;
    @BindView(R.id.socialText)
    TextView socialText;
    @BindView(R.id.loginFacebookBtn)
    TextView facebookLoginBtn;
    @BindView(R.id.loginGoogleBtn)
    TextView googleLoginBtn;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    /**
     * One badge per story; onViewCreated enables each only if AppPreferences reports the matching
     * story id as completed.
     */
    @BindView(R.id.profileStory1Badge)
    ImageView story1Badge;
    @BindView(R.id.profileStory2Badge)
    ImageView story2Badge;
    @BindView(R.id.profileStory3Badge)
    ImageView story3Badge;
    @BindView(R.id.profileStory4Badge)
    ImageView story4Badge;
    @BindView(R.id.profileStory5Badge)
    ImageView story5Badge;
    @BindView(R.id.profileStory6Badge)
    ImageView story6Badge;
    @BindView(R.id.profileStory7Badge)
    ImageView story7Badge;
    @BindView(R.id.profileStory8Badge)
    ImageView story8Badge;
    @BindView(R.id.profileStory9Badge)
    ImageView story9Badge;
    @BindView(R.id.profileStory11Badge)
    ImageView story11Badge;
    @BindView(R.id.profileStory12Badge)
    ImageView story12Badge;
    @BindView(R.id.profileStory13Badge)
    ImageView story13Badge;
    @BindView(R.id.profileStory10Badge)
    ImageView story10Badge;
    @BindView(R.id.profileStory14Badge)
    ImageView story14Badge;
    @BindView(R.id.profileStory15Badge)
    ImageView story15Badge;

    /**
     * Parent whose children are animated in sequence by onViewCreated; its child count sets how
     * long the badge animation runs.
     */
    @BindView(R.id.badgesRoot)
    ViewGroup badgesRoot;
    /**
     * Premium offer banner: a click opens the subscription dialog, it is hidden once
     * AppPreferences reports premium, and it slides to translationY 0 after the last badge
     * animation begins.
     */
    @BindView(R.id.profilePremiumRoot)
    ViewGroup profilePremiumRoot;
    @BindView(R.id.logoutBtn)
    TextView logoutBtn;
    @BindView(R.id.profileSocialRoot)
    ViewGroup profileSocialRoot;

    /**
     * Created in onViewCreated and used both by LoginManager.registerCallback and by
     * onActivityResult, so Facebook login results reach the callback registered in
     * loginWithFacebook.
     */
    private CallbackManager callbackManager;
    /**
     * Dialogs are kept so they can be checked with isShowing, replaced, and dismissed in onDetach;
     * each is null until its show path runs.
     */
    @Nullable
    private DialogPremiumSubscription subscriptionDialog;
    @Nullable
    private DialogPurchaseSuccess purchaseSuccessDialog;
    @Nullable
    private DialogReward premiumRewardDialog;
    @Nullable
    private LogoutDialog logoutDialog;

    private GoogleSignInClient googleSignInClient;

    /**
     * Spinner shown while logOut's background work runs; any earlier instance is dismissed before
     * a new one replaces it.
     */
    @Nullable
    private ProgressDialog loadingDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A badge is enabled only when its story id is stored as completed, so a user with no
        // completed stories sees every badge disabled.
        story1Badge.setEnabled(AppPreferences.isStoryCompleted("story1"));
        story2Badge.setEnabled(AppPreferences.isStoryCompleted("story2"));
        story3Badge.setEnabled(AppPreferences.isStoryCompleted("story3"));
        story4Badge.setEnabled(AppPreferences.isStoryCompleted("story4"));
        story5Badge.setEnabled(AppPreferences.isStoryCompleted("story5"));
        story6Badge.setEnabled(AppPreferences.isStoryCompleted("story6"));
        story7Badge.setEnabled(AppPreferences.isStoryCompleted("story7"));
        story8Badge.setEnabled(AppPreferences.isStoryCompleted("story8"));
        story9Badge.setEnabled(AppPreferences.isStoryCompleted("story9"));
        story11Badge.setEnabled(AppPreferences.isStoryCompleted("story11"));
        story12Badge.setEnabled(AppPreferences.isStoryCompleted("story12"));
        story13Badge.setEnabled(AppPreferences.isStoryCompleted("story13"));
        story10Badge.setEnabled(AppPreferences.isStoryCompleted("story10"));
        story14Badge.setEnabled(AppPreferences.isStoryCompleted("story14"));
        story15Badge.setEnabled(AppPreferences.isStoryCompleted("story15"));

        callbackManager = CallbackManager.Factory.create();

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        googleSignInClient = GoogleSignIn.getClient(view.getContext(), gso);

        // Only the stored Facebook id decides the signed-in state: null leaves the sign-in area,
        // otherwise name, avatar and logout are shown.
        if (AppPreferences.getLoggedInFacebookId() == null) {
            hideUserInfo();
        } else {
            showUserInfo();
        }

        if (AppPreferences.hasPremium()) {
            profilePremiumRoot.setVisibility(View.GONE);
        }

        // Staggered entrance: each badgesRoot child scales to 1.0 over 500 ms, starting 100 ms
        // after the previous one, with the first waiting 300 ms. With 15 children the last badge
        // starts at 1700 ms and the banner move at 1800 ms.
        long badgeDelay = 300;
        for (int i = 0; i < badgesRoot.getChildCount(); i++) {
            View badgeView = badgesRoot.getChildAt(i);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(badgeView, "scaleX", 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(badgeView, "scaleY", 1.0f);
            AnimatorSet scale = new AnimatorSet();
            scale.setStartDelay(badgeDelay);
            scale.playTogether(scaleX, scaleY);
            scale.setInterpolator(new AccelerateDecelerateInterpolator());
            scale.setDuration(500);
            scale.start();

            badgeDelay += 100;

            // Runs only for the final child, after badgeDelay was already advanced, so the banner
            // moves 100 ms after the last badge begins; with no children no banner animation
            // starts.
            if (i == badgesRoot.getChildCount() - 1) {
                ObjectAnimator badgeMove = ObjectAnimator.ofFloat(profilePremiumRoot, "translationY", 0);
                badgeMove.setStartDelay(badgeDelay);
                badgeMove.setDuration(400);
                badgeMove.setInterpolator(new AccelerateInterpolator());
                badgeMove.start();
            }
        }
    }

    /**
     * Signed-out state: hides the name and logout button but leaves profileSocialRoot and its
     * sign-in buttons as the layout set them.
     */
    private void hideUserInfo() {
        userNameText.setVisibility(View.GONE);
        logoutBtn.setVisibility(View.GONE);
    }

    /**
     * Draws the signed-in state entirely from AppPreferences, so callers must save login data
     * first; it hides the social sign-in area, shows the name and logout button, and loads the
     * avatar.
     */
    private void showUserInfo() {
        profileSocialRoot.setVisibility(View.GONE);

        userNameText.setVisibility(View.VISIBLE);
        userNameText.setText(AppPreferences.getUserName());

        logoutBtn.setVisibility(View.VISIBLE);

        // The transformation uses a tenth of this dimension as radius and a quarter as margin,
        // rounding the top corners only; a 40 px dimension gives radius 4 and margin 10.
        final int avatarCornedRadius = App.getInstance().getResources().getDimensionPixelSize(R.dimen.user_avatar_corned_radius);

        String avatarUrl = null;
        // Facebook logins build the Graph picture URL from the stored id; other logins use the
        // stored avatar URL.
        if (AppPreferences.isFacebookLogin()) {
            avatarUrl = "https://graph.facebook.com/" + AppPreferences.getLoggedInFacebookId() + "/picture?type=large";
        } else {
            avatarUrl = AppPreferences.getAvatarUrl();
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso
                    .get().load(avatarUrl)
                    .fit()
                    .transform(new RoundedCornersTransformation(avatarCornedRadius / 10, avatarCornedRadius / 4, RoundedCornersTransformation.CornerType.TOP))
                    .into(userAvatar);
        }
    }

    /**
     * Opens a reward dialog with the given values; the reference is kept so onDetach can dismiss
     * it.
     */
    private void showPremiumRewardDialog(int punch, int fromCount, int toCount) {
        premiumRewardDialog = new DialogReward(getContext(), punch, fromCount, toCount);
        premiumRewardDialog.show();
    }

    /**
     * Returns early while one is already showing, so repeated taps do not stack subscription
     * dialogs.
     */
    private void showSubscriptionDialog() {
        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            return;
        }

        subscriptionDialog = new DialogPremiumSubscription(getContext());
        subscriptionDialog.show();
    }

    /**
     * Dismiss listener for the purchase success dialog: the reward dialog follows it with fixed
     * arguments 3, 5 and 0.
     */
    private void onPurchaseDialogDismissed(DialogInterface dialog) {
        showPremiumRewardDialog(3, 5, 0);
    }

    /**
     * Runs when the logout dialog is confirmed: clears stored levels and the session off the main
     * thread, then relaunches from LoadingActivity.
     */
    private void logOut() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.show();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Both clears run on the AsyncTask worker thread; onPostExecute runs on the UI
                // thread only after both return.
                AmazonApi.getInstance().clearAllLevels();
                App.getInstance().clearSession();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // Started from the application context, which is not an Activity and therefore
                // needs FLAG_ACTIVITY_NEW_TASK.
                Intent mainActivity = new Intent(App.getInstance(), LoadingActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(mainActivity);
                // The fragment may already be detached here, so getActivity can return null.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }

                // Ends the whole process with status 0 once the restart is requested, discarding
                // all in-memory state; nothing after this line runs.
                Runtime.getRuntime().exit(0);
            }
        }.execute();
    }

    @OnClick(R.id.loginFacebookBtn)
    public void loginWithFacebook() {
        // Both login buttons refuse to start without a network and show a short toast instead.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        LoginManager loginManager = LoginManager.getInstance();

        // The callback gets the login result only after onActivityResult forwards it to
        // callbackManager.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Buttons stay hidden while the profile request runs and come back only if it
                // returns no object.
                facebookLoginBtn.setVisibility(View.GONE);
                googleLoginBtn.setVisibility(View.GONE);

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> onProfileLoaded(loginResult, object, response));

                Bundle parameters = new Bundle();
                // Only name and email are requested; either may be missing from the reply.
                parameters.putString("fields", "name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            private void onProfileLoaded(LoginResult loginResult, JSONObject object, GraphResponse response) {
                // A null object means no profile came back; the buttons return so the user can
                // retry, and nothing is saved.
                if (object == null) {
                    facebookLoginBtn.setVisibility(View.VISIBLE);
                    googleLoginBtn.setVisibility(View.VISIBLE);
                    return;
                }

                // The id comes from the access token, not the Graph reply, so it is set even when
                // email or name is missing.
                String id = loginResult.getAccessToken().getUserId();
                String email = null;
                String name = null;

                // A missing field throws JSONException, which leaves that value null instead of
                // aborting the login.
                try {
                    email = object.getString("email");
                } catch (JSONException e) {
                }

                try {
                    name = object.getString("name");
                } catch (JSONException e) {
                }

                // Saved before showUserInfo because that method reads everything from
                // AppPreferences; the last argument is true here and false on the Google path.
                AppPreferences.saveLoginData(id, email, name, true);
                Analytics.logEvent(Analytics.AnalyticsEvent.FacebookLoginSettings);

                showUserInfo();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // Errors show the exception message as a long toast, and the login buttons stay
                // visible.
                Toast.makeText(App.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        });

        loginManager.logInWithReadPermissions(this, Collections.singletonList("email"));
    }

    @OnClick(R.id.loginGoogleBtn)
    public void loginWithGoogle() {
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // 1373 is the request code onActivityResult checks to recognise this result.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1373);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1373 marks the Google sign-in started in loginWithGoogle; any other code
        // goes to the Facebook CallbackManager when it exists.
        if (requestCode == 1373) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // getResult throws ApiException when sign-in failed; the catch logs the status
                    // code and saves nothing.
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                            .getResult(ApiException.class);
                    String id = account.getId();
                    String email = account.getEmail();
                    String name = account.getDisplayName();
                    // The photo URL is stored only when the account has one.
                    if (account.getPhotoUrl() != null) {
                        AppPreferences.setUserProfileGoogleUrl(account.getPhotoUrl().toString());
                    }

                    AppPreferences.saveLoginData(id, email, name, false);
                    Analytics.logEvent(Analytics.AnalyticsEvent.GoogleLoginSettings);

                    showUserInfo();
                } catch (ApiException e) {
                    Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                    e.printStackTrace();
                }
            }
        //facebook callback
        } else if (callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onLoadingProgressEvent(PositionWrapper positionWrapper) {

    }

    /**
     * Handles an unlock of all images: hides the premium banner once premium is stored, and if the
     * subscription dialog is open, swaps it for a success dialog whose dismissal opens the reward
     * dialog.
     */
    @Subscribe
    public void onAllImagesUnlocked(AllImagesUnlockedEvent e) {
        if (AppPreferences.hasPremium()) {
            profilePremiumRoot.setVisibility(View.GONE);
        }

        if (!AppPreferences.hasPremium()) {
            return;
        }

        // Only an open subscription dialog leads to the success dialog; an unlock with no dialog
        // showing just hides the banner.
        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.dismiss();
            subscriptionDialog = null;
            purchaseSuccessDialog = new DialogPurchaseSuccess(getContext());
            purchaseSuccessDialog.setOnDismissListener(this::onPurchaseDialogDismissed);
            purchaseSuccessDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // Binding here fills the @BindView fields before onViewCreated reads them.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Unregisters from EventBus and dismisses each open dialog before the fragment loses its
     * context, then drops every reference.
     */
    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.dismiss();
        }
        subscriptionDialog = null;

        if (purchaseSuccessDialog != null && purchaseSuccessDialog.isShowing()) {
            purchaseSuccessDialog.dismiss();
        }
        purchaseSuccessDialog = null;

        if (premiumRewardDialog != null && premiumRewardDialog.isShowing()) {
            premiumRewardDialog.dismiss();
        }
        premiumRewardDialog = null;

        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        super.onDetach();
    }

    @OnClick(R.id.profilePremiumRoot)
    void onPremiumClick() {
        showSubscriptionDialog();
    }

    @OnClick(R.id.logoutBtn)
    void onLogoutClick() {
        // Any earlier logout dialog is dismissed first; confirming the new one runs logOut.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        logoutDialog = new LogoutDialog(getContext(), () -> logOut());
        logoutDialog.show();
    }
}
