/*
 * Abstract base activity that wraps each subclass layout in a shared drawer frame with a toolbar
 * and back button, and gives subclasses helpers for navigation, loading dialogs, toasts, location
 * lookup, sharing and logout. Subclasses tune the frame by overriding isBackEnabled and
 * isToolbarEnabled, and must supply getScreenName, which is sent to AnalyticsManager on every
 * resume. A single progressDialog field is shared by the showLoading and hideLoading calls.
 * continueWithLoggedUser copies assets off the main thread, stores the user in UserDataStorage,
 * refreshes analytics user properties and then opens CamActivity or PoiListActivity depending on
 * the device's sensors.
 */
package com.zenneto.ar;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenneto.ar.analytics.AnalyticsManager;
import com.zenneto.ar.model.Customer;
import com.zenneto.ar.poi.PoiListActivity;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.zenneto.ar.utils.FileUtils;
import com.zenneto.ar.utils.network.NetworkUtils;
import com.zenneto.ar.utils.permission.PermissionHandler;
import com.zenneto.loop.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.evvivo.cam.CamActivity;
import com.evvivo.cam.LoginActivity;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Sent as the title extra when continueWithLoggedUser opens CamActivity.
     */
    private static final String SCREEN_ACTIVITY_TITLE = "Points of Interest";

    /**
     * Built in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected PermissionHandler permissionHandler;


    /**
     * Keys for the extras that continueWithLoggedUser puts in the bundle for CamActivity; the
     * receiving activity has to read them with these same strings.
     */
    public static final String EXTRAS_KEY_ACTIVITY_GEO                = "activityGeo";
    public static final String EXTRAS_KEY_ACTIVITY_IR                 = "activityIr";
    public static final String EXTRAS_KEY_ACTIVITY_TITLE_STRING       = "activityTitle";
    public static final String EXTRAS_KEY_ACTIVITY_ARCHITECT_WORLD_URL= "activityArchitectWorldUrl";

    /**
     * The one dialog owned by showLoading and hideLoading; it stays non-null after dismissal, so
     * both check isShowing and not only null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHandler = new PermissionHandler(this);
    }

    /**
     * Returns the last cached fix, not a fresh one: null when neither location permission is
     * granted, or when no provider has a cached location.
     */
    protected Location getLastKnowLocation() {
        LocationManager locationManager = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);

        boolean fineGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // With only the coarse permission, the GPS lookup is skipped and the network provider is
        // asked directly.
        if (!fineGranted && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // GPS needs the fine permission; the network provider answers when GPS has no fix.
        Location location = fineGranted ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    protected void redirectToActivity(Class activityClass){
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    protected void redirectToActivity(Class activityClass, Bundle bundle){
        Intent intent = new Intent(this, activityClass);
        // The bundle's extras are copied into the intent before it starts; otherwise this behaves
        // like the one-argument form.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startBrowserActivity(String url){
        // Connectivity is checked first; when offline no intent is sent and a long toast is shown
        // instead.
        if(NetworkUtils.isOnline(getBaseContext())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }else{
            showOfflineWarning();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // The shared frame is inflated with no parent, the subclass layout is then inflated
        // straight into its activity_content frame, and the whole tree becomes the content view.
        DrawerLayout fullLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.base_layout, null);
        FrameLayout activityContainer = (FrameLayout) fullLayout.findViewById( R.id.activity_content );

        getLayoutInflater().inflate(layoutResID, activityContainer, true);

        super.setContentView( fullLayout );

        // The toolbar lookup has to follow super.setContentView, because findViewById searches the
        // content just set. isToolbarEnabled and isBackEnabled are called here, usually from a
        // subclass's onCreate, so overrides must not rely on fields set after setContentView.
        Toolbar toolbar = getToolbar();

        if(this.isToolbarEnabled()) {
            setSupportActionBar(toolbar);
            configureBackButton();
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }else{
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Toolbar toolbar = getToolbar();
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE) {
            pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        }
        // Padding is applied top and bottom only; the params object is changed and set back so the
        // new height takes effect.
        toolbar.setPadding(0, pad, 0, pad);
        params.height = height;
        toolbar.setLayoutParams(params);
    }

    /**
     * Determine if this activity can be back or not
     * @return true when back button is enable
     */
    protected boolean isBackEnabled(){
        return true;
    }

    /**
     * Determine if this activity shows the toolbar or not
     * @return true when toolbar is enable
     */
    protected boolean isToolbarEnabled(){
        return true;
    }

    /**
     * Get activity title
     * @return string title
     */
    protected String getActivityTitle(){
        return getResources().getString(R.string.app_name);
    }

    /**
     * Only enables the button: when isBackEnabled is false no listener is attached and visibility
     * is left as the layout defines it.
     */
    private void configureBackButton(){

        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);

        if(isBackEnabled()) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onBackPressed();
                }
            });
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public void logoutWithConfirm(){

        // Only the positive button logs out; cancel just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.logout_message)
                .setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        logout();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Clear data about user in cache and facebook Login
     */
    public void clearUserData(){
        // Same clearing as logout but without navigating, so the caller stays on its current
        // screen.
        UserDataStorage userData = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
        userData.clearCache();

        if(LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Clears the cached user and the Facebook session, then sends the user to LoginActivity.
     */
    private void logout(){
        UserDataStorage userData = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
        userData.clearCache();

        if(LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        // goes to LoginActivity, clearing the activities above it
        Intent intent = new Intent().setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This activity is finished too, so Back does not return to it.
        finish();
    }

    /**
     * Return the toolbar configured in this activity
     * @return Toolbar to configure
     */
    public Toolbar getToolbar(){
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Returns true for every item, so a subclass that does not override this consumes all menu
        // selections; only the home item triggers back navigation.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return true;
    }

    protected void showOfflineWarning(){
        Toast.makeText(getBaseContext(), R.string.offline_warning, Toast.LENGTH_LONG).show();
    }

    protected void showLocationWarning(){
        Toast.makeText(getBaseContext(), R.string.gps_disabled_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a loading dialog
     */
    protected void showLoading(String message){
        // A call while a dialog is already showing keeps the old dialog, so the new message is not
        // shown.
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, getString(R.string.loading), message);
        }
    }

    /**
     * Same as the String form but resolves a resource id; any exception, including one for an
     * unknown id, is logged to Crashlytics instead of thrown.
     */
    protected void showLoading(int string){
        try {
            if(progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(string));
            }
        }catch(Exception  e){
            Crashlytics.logException(e);
        }
    }

    /**
     * If progress dialog is showing, hide it
     */
    protected void hideLoading(){
        // Does nothing when no dialog exists or it is no longer showing; exceptions from dismiss
        // are logged, not thrown.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch(Exception e) {
            Crashlytics.logException(e);
        }
    }


    protected void share(Uri uri)
    {
        // Sends the uri as a JPEG stream through the system chooser; the app that is picked must
        // be able to read that uri.
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_image_file)));
    }

    protected void exitApplication(){
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity; the negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(R.string.exit)
        .setMessage(R.string.exit_confirm)
        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
            }

        })
        .setNegativeButton(R.string.no, null)
        .show();
    }

    /**
     * Looks up a string resource by its name in the app's package; getIdentifier returns 0 for an
     * unknown name, and getString(0) then throws Resources.NotFoundException.
     */
    protected String getStringResourceByName(String aString) {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }

    /**
     * Return string with the screen name
     * @return String with title
     */
    public abstract String getScreenName();

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back to the screen counts as a new screen view.
        super.onResume();
        trackScreenName();
    }

    public void trackScreenName(){
        // A null screen name skips tracking.
        if(getScreenName() != null) {
            AnalyticsManager.getInstance(this).trackScreen(getScreenName());
        }
    }


    /**
     * Continue the flow with user info stored in cache
     * @param user customer to store as the active session user
     */
    public void continueWithLoggedUser(final Customer user){

        // Asset copying runs on a background thread while the loading dialog is shown from
        // onPreExecute on the UI thread.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(getString(R.string.loading_init));
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    FileUtils.copyAssets(BaseActivity.this);
                    return true;
                }catch(Exception e){
                    // Any exception during the copy is logged and reported as false, which leads
                    // to the error toast in onPostExecute.
                    Crashlytics.logException(e);
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                // The result is dropped if the activity is already finishing, so no dialog work or
                // navigation happens on a closing screen.
                if(!isFinishing()) {

                    hideLoading();

                    if (aBoolean) {
                        PackageManager packageManager = getPackageManager();
                        Boolean gps      = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
                        Boolean acc      = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
                        Boolean brujula  = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
                        packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);

                        // The user must be stored and the session marked active before
                        // loadUserProperties, which reads the cached profile to set the tracker's
                        // client id.
                        UserDataStorage userDS = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
                        userDS.storeUserProfileInCache(user);
                        userDS.setActiveSessionCache();
                        AnalyticsManager.getInstance(BaseActivity.this).loadUserProperties();

                        // The camera screen needs GPS, accelerometer and compass together; if any
                        // one is missing, the list screen opens instead.
                        if (gps && acc && brujula) {
                            Bundle extras = new Bundle();
                            extras.putString(EXTRAS_KEY_ACTIVITY_TITLE_STRING, SCREEN_ACTIVITY_TITLE);
                            extras.putString(EXTRAS_KEY_ACTIVITY_ARCHITECT_WORLD_URL, "file://" + FileUtils.getEvvivoFolder(BaseActivity.this) + File.separator + "index.html");
                            extras.putBoolean(EXTRAS_KEY_ACTIVITY_IR, false);
                            extras.putBoolean(EXTRAS_KEY_ACTIVITY_GEO, true);
                            redirectToActivity(CamActivity.class, extras);
                        } else {
                            redirectToActivity(PoiListActivity.class);
                        }
                        // This activity is finished after either redirect; on failure it stays
                        // open and only shows a short toast.
                        finish();
                    } else {
                        Toast.makeText(BaseActivity.this, R.string.error_continue_with_logged_user, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }


}
