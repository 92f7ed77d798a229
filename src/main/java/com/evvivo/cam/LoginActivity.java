/*
 * Decides the first screen and runs the social login. onCreate leaves early for the tutorial or,
 * with a cached session, for the logged-in path; otherwise it wires the two login buttons. Both
 * providers end in login(), which enqueues the API request and picks the next screen from the
 * answer. Facebook's result returns through callbackManager in onActivityResult, and Google's is
 * matched there by its request code.
 */
package com.evvivo.cam;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.zenneto.ar.BaseActivity;
import com.zenneto.ar.model.Customer;
import com.zenneto.ar.model.RequestLogin;
import com.zenneto.ar.model.ResponseLogin;
import com.zenneto.ar.services.ApiClient;
import com.zenneto.ar.user.UserDataActivity;
import com.zenneto.ar.user.service.UserService;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.zenneto.ar.utils.Constants;
import com.zenneto.ar.utils.PreferencesUtils;
import com.zenneto.loop.R;
import com.zenneto.loop.TutorialActivity;

import org.json.JSONObject;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Shows the tutorial on a first start, goes on with a cached session, or logs in with
 * Facebook or Google: a customer the API knows continues to the AR screen, an unknown one is
 * cached and sent to sign-up.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code that tells the Google sign-in result apart from Facebook's in onActivityResult.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 9001;

    /**
     * Created only when no session is cached, and null otherwise, which onActivityResult checks
     * before using it.
     */
    private CallbackManager callbackManager;
    private UserDataStorage userDS;
    private UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag defaults to true, so a device with no saved flag sees the tutorial; finish and
        // return keep the login layout from being set.
        if (PreferencesUtils.getBooleanPrefrences(this, Constants.PREF_KEY_SHOW_TUTORIAL, true, Constants.PREFS_FILE_NAME)) {
            redirectToActivity(TutorialActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        // The user storage is backed by the default shared preferences, which hold the session and
        // the cached profile.
        userDS = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
        userService = new UserService(this);

        // With an active session no login UI is wired, and the cached profile is used as it is.
        if (userDS.isSessionActive()) {
            continueWithLoggedUser(userDS.getUserProfileFromCache());
            return;
        }

        callbackManager = CallbackManager.Factory.create();
        // Registered before any click, so the result passed through callbackManager reaches this
        // callback; a cancel shows nothing and an error shows the generic toast.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showLoginError();
            }
        });

        findViewById(R.id.login_facebook_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for email along with the public profile, and loginWithFacebook reads both
                // through the Graph API.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });

        findViewById(R.id.login_google_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestEmail makes the account's email available, which loginWithGoogle sends
                // with the login.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                startActivityForResult(GoogleSignIn.getClient(LoginActivity.this, options).getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Google result is read from the returned intent; any other code goes to the Facebook
        // callback manager, which is absent when a session was cached.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                loginWithGoogle(task.getResult());
            } else {
                showLoginError();
            }
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks Facebook for the user's names and email, then logs in with them.
     */
    private void loginWithFacebook(final AccessToken accessToken) {
        // The callback runs when the Graph answer arrives; a null object means no user data came
        // back, and it ends in the error toast.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    showLoginError();
                    return;
                }
                // optString gives "" rather than null for a missing field, for example when the
                // user did not share an email.
                String email = object.optString("email");
                String facebookId = object.optString("id");
                // Two things go to login: the API request with the access token, and a Customer
                // built from the current Facebook profile, which is cached if the API does not
                // know the user.
                login(RequestLogin.generateWithFacebookData(LoginActivity.this, object.optString("first_name"),
                        object.optString("last_name"), email, facebookId, accessToken.getToken()),
                        userService.adaptProfileToFacebook(Profile.getCurrentProfile(), email, facebookId));
            }
        });
        Bundle parameters = new Bundle();
        // Only the listed fields are requested, and the callback reads exactly these.
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void loginWithGoogle(GoogleSignInAccount account) {
        // A missing photo URL is sent as an empty string instead of null.
        login(RequestLogin.generateWithGoogleData(this, account.getGivenName(), account.getFamilyName(), account.getEmail(),
                account.getId(), account.getIdToken(), account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : ""),
                userService.adaptAccountToUser(account));
    }

    /**
     * A customer in the answer goes on; otherwise the provider's profile is cached for sign-up.
     */
    private void login(RequestLogin requestLogin, final Customer newUser) {
        // The loading indicator is hidden on every answer or failure, but only while the activity
        // is not finishing.
        showLoading(R.string.loading);
        ApiClient.getServiceClient(this).login(requestLogin).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                // The answer arrives later on the main thread; if the activity is finishing by
                // then, nothing is shown or started.
                if (!isFinishing()) {
                    hideLoading();
                    ResponseLogin body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        showLoginError();
                    } else if (body.getErrorId() != null && body.getErrorId() == 0 && body.getCustomer() != null) {
                        continueWithLoggedUser(body.getCustomer());
                    } else {
                        // Any other successful answer, such as a non-zero errorId, counts as an
                        // unknown customer: the provider's profile is cached and sign-up opens.
                        userDS.storeUserProfileInCache(newUser);
                        redirectToActivity(UserDataActivity.class);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                if (!isFinishing()) {
                    hideLoading();
                    showLoginError();
                }
            }
        });
    }

    private void showLoginError() {
        Toast.makeText(this, R.string.error_login, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.analytics_screen_login);
    }
}
