/*
 * Sign-up screen that collects name, surname, email and phone, prefilled from a cached profile
 * when one exists. Registration sends these fields, together with the cached Facebook and Google
 * login ids, to the API. A successful reply with error id 0 becomes a Customer carrying the
 * returned id, which is passed to continueWithLoggedUser. With an active session, registration
 * starts by itself on creation; otherwise it waits for the button. Pressing back clears the cached
 * user and logs out of Facebook.
 */
package com.zenneto.ar.user;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.ar.BaseActivity;
import com.zenneto.ar.model.Customer;
import com.zenneto.ar.model.RequestRegister;
import com.zenneto.ar.model.ResponseRegister;
import com.zenneto.ar.services.ApiClient;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.zenneto.loop.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.Tracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDataActivity extends BaseActivity {

    public final static String EXTRAS_KEY_ACTIVITY_TITLE_STRING = "activityTitle";
    public final static String EXTRAS_KEY_ACTIVITY_ARCHITECT_WORLD_URL = "activityArchitectWorldUrl";
    public final static String EXTRAS_KEY_ACTIVITY_GEO = "activityGeo";
    public final static String EXTRAS_KEY_ACTIVITY_IR = "activityIr";

    private static final String SCREEN_ACTIVITY_NAME = "screen";
    private static final String SCREEN_ACTIVITY_CLASS = "com.evvivo.cam.CamActivity";
    private static final String SCREEN_ACTIVITY_TITLE = "Points of Interest";

    private static final String CATEGORY_EVENT = "USER";
    private static final String ACTION_EVENT = "SAVE";
    private static final String NAME_EVENT = "name";
    private static final String LAST_NAME_EVENT = "lastname";
    private static final String EMAIL_EVENT = "email";
    private static final String PHONE_EVENT = "phone";
    private Tracker mTracker;
    private Button btnsignup;
    private EditText name;
    private EditText lastname;
    private EditText etEmail;
    private EditText phone;
    private TextView errmsg;
    private UserDataStorage userDS;
    private Customer user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_layout);

        name = (EditText) findViewById(R.id.singup_name);
        lastname = (EditText) findViewById(R.id.singup_lastname);
        etEmail = (EditText) findViewById(R.id.singup_etEmail);
        phone = (EditText) findViewById(R.id.singup_phone);
        errmsg = (TextView) findViewById(R.id.errmsg);
        btnsignup = (Button) findViewById(R.id.singup_btnsignup);

        userDS = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));

        // user stays null when nothing is cached, and then both login ids are sent as 0. Null
        // fields become empty text, so the non-empty check in register treats them as missing.
        if (userDS.isUerInCache()) {
            user = userDS.getUserProfileFromCache();
            if (user != null) {
                name.setText((user.getName() != null) ? user.getName() : "");
                lastname.setText((user.getSurname() != null) ? user.getSurname() : "");
                etEmail.setText((user.getEmail() != null) ? user.getEmail() : "");
                phone.setText((user.getCellPhone() != null) ? user.getCellPhone() : "");
            }
        } else {
            name.setText("");
            lastname.setText("");
            etEmail.setText("");
            phone.setText("");
        }

        // Runs after the fields are filled from the cache, so an active session registers with them.
        if (userDS.isSessionActive()) {
            // If any prefilled field is empty, this only reveals the error message and sends no
            // request.
            register(false);
        }

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(true);
            }
        });
    }

    private void register(boolean saveCustomer) {
        // All four fields must be non-empty; the text is not trimmed, so a field containing only
        // spaces passes.
        if (!name.getText().toString().isEmpty() &&
                !lastname.getText().toString().isEmpty() &&
                !etEmail.getText().toString().isEmpty() &&
                !phone.getText().toString().isEmpty()) {
            // The loading indicator is hidden again in both callbacks unless the activity is
            // finishing.
            showLoading(R.string.loading);

            RequestRegister requestRegister = RequestRegister.generate(this, name.getText().toString(), lastname.getText().toString(), etEmail.getText().toString(), phone.getText().toString(), (user != null) ? user.getIdFacebookLogin() : 0, (user != null) ? user.getIdGoogleLogin() : 0);
            // Retrofit delivers these callbacks on the main thread, so they can read the EditTexts
            // and show toasts directly.
            ApiClient.getServiceClient(this).register(requestRegister).enqueue(new Callback<ResponseRegister>() {
                @Override
                public void onResponse(Call<ResponseRegister> call, Response<ResponseRegister> response) {
                    // A reply that arrives after the activity has started finishing, for example
                    // after back was pressed, is ignored.
                    if (!isFinishing()) {
                        // The Customer is built from the field text at reply time, not from the
                        // text that was sent.
                        if (response.isSuccessful() && response.body().getErrorId() == 0) {
                            Customer customer = new Customer(name.getText().toString(), lastname.getText().toString(), etEmail.getText().toString(), phone.getText().toString());
                            customer.setId(response.body().getRegisteredId());
                            customer.setIdFacebookLogin((user != null) ? user.getIdFacebookLogin() : 0);
                            customer.setIdGoogleLogin((user != null) ? user.getIdGoogleLogin() : 0);
                            continueWithLoggedUser(customer);
                        } else {
                            // An HTTP error or a non-zero error id shows the same toast as a
                            // network failure.
                            Toast.makeText(getApplicationContext(), R.string.error_signup, Toast.LENGTH_SHORT).show();
                        }

                        hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<ResponseRegister> call, Throwable t) {
                    if (!isFinishing()) {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), R.string.error_signup, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            errmsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.analytics_screen_signup);
    }

    @Override
    public void onBackPressed() {
        // Clears the cached user and ends the Facebook login before the screen closes.
        userDS.clearCache();
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        super.onBackPressed();
    }
}
