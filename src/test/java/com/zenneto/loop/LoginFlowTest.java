/*
 * Robolectric tests of the path from sign-in or sign-up to the next screen. Provider accounts are
 * injected with the static setProviderAccount hooks that the harness clears. When a test needs a
 * known email, the customer is registered beforehand through the app's ApiClient. The screen's
 * next step follows background work, so it is caught with awaitStarted. Outcomes are checked in
 * the started intent, the user cache, and the customers and requests the stub server recorded.
 */
package com.zenneto.loop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.evvivo.cam.CamActivity;
import com.evvivo.cam.LoginActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zenneto.ar.model.Customer;
import com.zenneto.ar.model.RequestRegister;
import com.zenneto.ar.poi.PoiListActivity;
import com.zenneto.ar.services.ApiClient;
import com.zenneto.ar.user.UserDataActivity;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.zenneto.ar.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;

public class LoginFlowTest extends AppHarness {

    /**
     * Fetched anew on each call, since the harness nulls the singleton before every test.
     */
    private UserDataStorage users() {
        return UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
    }

    /**
     * Registers a customer through the app's own API client before any screen starts; the response
     * is not checked.
     */
    private void registerCustomer(String email) throws Exception {
        ApiClient.getServiceClient(app).register(RequestRegister.generate(app, "Ana", "Diaz", email, "5551234", 0, 0)).execute();
    }

    /**
     * True if any recorded request starts with the path, so "/api/" covers every API call.
     */
    private boolean sentTo(String path) {
        return server.requests().stream().anyMatch(request -> request.startsWith(path));
    }

    @Test
    public void facebookLoginOfKnownCustomerReachesTheArScreen() throws Exception {
        registerCustomer("ana@example.com");
        LoginManager.setProviderAccount(new JSONObject().put("id", "10215").put("first_name", "Ana")
                .put("last_name", "Diaz").put("email", "ana@example.com"));
        returningUserOnArDevice();
        LoginActivity login = start(LoginActivity.class, null);

        login.findViewById(R.id.login_facebook_button).performClick();

        Intent next = awaitStarted(login);
        assertEquals(CamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file://" + FileUtils.getEvvivoFolder(app) + "/index.html", next.getStringExtra("activityArchitectWorldUrl"));
        // index.html must exist on disk in that folder by the time the AR screen is started.
        assertTrue(new File(FileUtils.getEvvivoFolder(app), "index.html").isFile());
        assertTrue(users().isSessionActive());
        // Id 1 is expected because this is the only customer the test registered.
        assertEquals(BigInteger.ONE, users().getUserProfileFromCache().getId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void googleSignInOfUnknownCustomerReachesPrefilledSignUp() throws Exception {
        GoogleSignIn.setProviderAccount(new GoogleSignInAccount("g-77", "id-token", "luis@example.com", "Luis", "Paz", null));
        returningUserOnArDevice();
        LoginActivity login = start(LoginActivity.class, null);

        login.findViewById(R.id.login_google_button).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        // The sign-in result is faked as OK with an empty intent; the account itself comes from
        // setProviderAccount.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        Intent next = awaitStarted(login);
        assertEquals(UserDataActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(users().isSessionActive());
        // The captured intent is started for real so the prefilled fields can be read.
        UserDataActivity signUp = start(UserDataActivity.class, next);
        assertEquals("Luis", text(signUp, R.id.singup_name));
        assertEquals("Paz", text(signUp, R.id.singup_lastname));
        assertEquals("luis@example.com", text(signUp, R.id.singup_etEmail));
        assertEquals("", text(signUp, R.id.singup_phone));
    }

    @Test
    public void cancelledSignInShowsTheErrorAndSendsNothing() throws Exception {
        returningUserOnArDevice();
        LoginActivity login = start(LoginActivity.class, null);

        login.findViewById(R.id.login_google_button).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals(app.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertFalse(sentTo("/api/"));
    }

    @Test
    public void activeSessionGoesOnWithTheCachedCustomer() throws Exception {
        returningUserOnArDevice();
        users().storeUserProfileInCache(new Customer("Ana", "Diaz", "ana@example.com"));
        users().setActiveSessionCache();

        LoginActivity login = start(LoginActivity.class, null);

        assertEquals(CamActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void deviceWithoutArSensorsGoesToThePoiList() throws Exception {
        users().storeUserProfileInCache(new Customer("Ana", "Diaz", "ana@example.com"));
        users().setActiveSessionCache();
        com.zenneto.ar.utils.PreferencesUtils.setBooleanPrefrences(app, "showTutorial", false, "Loop");

        LoginActivity login = start(LoginActivity.class, null);

        assertEquals(PoiListActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    private UserDataActivity signUpScreen(String phone) {
        users().storeUserProfileInCache(new Customer("Luis", "Paz", "luis@example.com"));
        UserDataActivity signUp = start(UserDataActivity.class, null);
        ((EditText) signUp.findViewById(R.id.singup_phone)).setText(phone);
        signUp.findViewById(R.id.singup_btnsignup).performClick();
        return signUp;
    }

    @Test
    public void signUpWithAnEmptyFieldShowsTheErrorAndSendsNothing() throws Exception {
        // An empty phone shows the error message at once.
        UserDataActivity signUp = signUpScreen("");

        assertEquals(View.VISIBLE, signUp.findViewById(R.id.errmsg).getVisibility());
        // The short sleep and idle give a wrongly sent request time to be recorded before the test
        // checks that none was.
        Thread.sleep(100);
        idle();
        assertFalse(sentTo("/api/"));
    }

    @Test
    public void signUpWithAllFieldsRegistersAndContinues() throws Exception {
        returningUserOnArDevice();
        UserDataActivity signUp = signUpScreen("5559876");

        assertEquals(CamActivity.class.getName(), awaitStarted(signUp).getComponent().getClassName());
        assertEquals(1, server.customers().size());
        assertEquals("luis@example.com", server.customers().get(0).get("Email").getAsString());
        Customer stored = users().getUserProfileFromCache();
        assertEquals(BigInteger.ONE, stored.getId());
        assertEquals("5559876", stored.getCellPhone());
        assertTrue(users().isSessionActive());
    }

    @Test
    public void signUpWithAnActiveSessionRegistersTheCachedCustomer() throws Exception {
        returningUserOnArDevice();
        users().storeUserProfileInCache(new Customer("Luis", "Paz", "luis@example.com", "5559876"));
        users().setActiveSessionCache();
        UserDataActivity signUp = start(UserDataActivity.class, null);

        assertEquals(CamActivity.class.getName(), awaitStarted(signUp).getComponent().getClassName());
        assertEquals("5559876", server.customers().get(0).get("PhoneNumber").getAsString());
    }

    @Test
    public void signUpRefusedByTheApiShowsTheErrorToast() throws Exception {
        registerCustomer("luis@example.com");
        UserDataActivity signUp = signUpScreen("5559876");

        // The refusal arrives through a network call, so the test waits for the toast.
        idleUntil(() -> app.getString(R.string.error_signup).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());
        assertFalse(users().isSessionActive());
    }

    @Test
    public void backFromSignUpClearsTheCachedUser() {
        users().storeUserProfileInCache(new Customer("Luis", "Paz", "luis@example.com"));
        UserDataActivity signUp = start(UserDataActivity.class, null);

        signUp.onBackPressed();

        assertFalse(users().isUerInCache());
        assertTrue(signUp.isFinishing());
    }
}
