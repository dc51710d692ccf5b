/*
 * Offers Facebook or Google sign-in in a dimmed dialog. Each button first checks the network. On
 * success, the user id, email and name go to AppPreferences.saveLoginData, flagged true for
 * Facebook and false for Google; an analytics event is chosen by isLoginOfferRequested, and the
 * dialog dismisses itself. The Google flow returns through the host activity, which must pass its
 * onActivityResult arguments to handleActivityResult. That method sends every other request code
 * to the Facebook CallbackManager, which delivers the Facebook login result.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jalsario.premium.coloring.book.App;

import app.core.Analytics;
import app.core.AppPreferences;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOfferDialog extends AppCompatDialog {

    @BindView(R.id.facebookButton)
    View facebookButton;
    @BindView(R.id.googleButton)
    View googleButton;

    /**
     * The activity launches both sign-in screens, so their results come back to it, not to the
     * dialog.
     */
    private Activity activity;
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    public LoginOfferDialog(Activity activity) {
        super(activity, R.style.AppTheme);
        this.activity = activity;
        setContentView(R.layout.dialog_login_offer);
        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Created once per dialog. loginWithFacebook registers its callback on it, and
        // handleActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        // Asks for the email on top of the default sign-in data.
        googleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build());
    }

    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        boolean handled = false;
        // 7531 is the request code loginWithGoogle uses. It is consumed here whatever the result:
        // a cancelled or failed sign-in leaves the dialog open with nothing saved, and the code
        // never reaches Facebook.
        if (requestCode == 7531) {
            handled = true;
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // getResult throws ApiException when sign-in failed; the catch logs the status
                    // code and the dialog stays open.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String userId = account.getId();
                    String email = account.getEmail();
                    String name = account.getDisplayName();
                    // A stored photo URL is replaced only when the account has one.
                    if (account.getPhotoUrl() != null) {
                        AppPreferences.setUserProfileGoogleUrl(account.getPhotoUrl().toString());
                    }
                    AppPreferences.saveLoginData(userId, email, name, false);
                    // The event name depends on whether the login offer was requested, not on the
                    // sign-in result.
                    Analytics.logEvent(AppPreferences.isLoginOfferRequested() ? Analytics.AnalyticsEvent.GoogleLoginDialogPurchase : Analytics.AnalyticsEvent.GoogleLoginDialogGamesCount);

                    dismiss();
                } catch (ApiException e) {
                    Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                    e.printStackTrace();
                }
            }
        }
        if (!handled && callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.loginFacebookBtn)
    public void loginWithFacebook() {
        // Without a network it shows a toast and starts no login.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        LoginManager loginManager = LoginManager.getInstance();
        // Cancel does nothing, and an error shows its message in a long toast; only success
        // continues.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(App.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }

            // A null profile means the Graph response gave no JSON object, and then nothing is
            // saved. A missing email or name field throws JSONException, which leaves that value
            // null. For example, a profile without email saves the id and name with a null email.
            private void handleProfile(LoginResult loginResult, JSONObject fbProfile, GraphResponse response) {
                if (fbProfile != null) {
                    String userId = loginResult.getAccessToken().getUserId();
                    String email = null;
                    try {
                        email = fbProfile.getString("email");
                    } catch (JSONException ignored) {
                    }
                    String name = null;
                    try {
                        name = fbProfile.getString("name");
                    } catch (JSONException ignored) {
                    }
                    AppPreferences.saveLoginData(userId, email, name, true);
                    Analytics.logEvent(AppPreferences.isLoginOfferRequested() ? Analytics.AnalyticsEvent.FacebookLoginDialogPurchase : Analytics.AnalyticsEvent.FacebookLoginDialogGamesCount);
                    LoginOfferDialog.this.dismiss();
                }
            }

            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Fetches name and email for the new access token with an asynchronous Graph
                // request; handleProfile receives the answer.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (jsonObject, response) -> handleProfile(loginResult, jsonObject, response)
                );
                Bundle parameters = new Bundle();
                parameters.putString("fields", "name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
        // Requests only the email read permission.
        loginManager.logInWithReadPermissions(activity, Collections.singletonList("email"));
    }

    @OnClick(R.id.loginGoogleBtn)
    public void loginWithGoogle() {
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 7531);
    }

    /**
     * Closes without logging any event.
     */
    @OnClick(R.id.close)
    void onCloseCLick() {
        dismiss();
    }
}
