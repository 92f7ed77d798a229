/*
 * Base class for the app's Robolectric tests; JUnit runs its set-up before each test and its
 * tear-down after. Set-up starts and resets the stub server, nulls the static singleton fields
 * through reflection, re-enables debounced clicks and clears the login providers. Tear-down
 * releases the image loader. Tests then shape the device with returningUserOnArDevice, make
 * location fixes with the location helpers and open screens with start or camController. They wait
 * for work on other threads with idleUntil, which keeps draining the main looper until a condition
 * holds.
 */
package com.zenneto.loop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.evvivo.cam.CamActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenneto.ar.analytics.AnalyticsManager;
import com.zenneto.ar.offline.storage.PlaceStorage;
import com.zenneto.ar.poi.storage.PoiDataStorage;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.zenneto.ar.utils.FileUtils;
import com.zenneto.ar.utils.PreferencesUtils;
import com.zenneto.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the app's tests: the stub server, a fresh app (the app's singletons outlive a
 * Robolectric test), and helpers to start screens and wait for the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected StubServer server;
    protected Context app;

    @Before
    public void setUpApp() throws Exception {
        // The server is reset right after start, so each test begins from the server's reset state
        // and reads only its own requests.
        server = StubServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // Nulling each singleton field means no instance built against an earlier test's
        // application is reused.
        setStatic(UserDataStorage.class, "instance", null);
        setStatic(PoiDataStorage.class, "instance", null);
        setStatic(PlaceStorage.class, "instance", null);
        setStatic(AnalyticsManager.class, "INSTANCE", null);
        // A debounced click left pending by an earlier test would ignore every later one.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Clears the provider accounts and logs out, so no sign-in from an earlier test carries
        // over; tests set their own account afterwards.
        LoginManager.setProviderAccount(null);
        LoginManager.getInstance().logOut();
        GoogleSignIn.setProviderAccount(null);
    }

    @After
    public void tearDownApp() {
        // Releases the image loader after each test so its state does not carry into the next one.
        ImageLoader.getInstance().destroy();
    }

    /**
     * Writes a static field even if it is private; a wrong name throws NoSuchFieldException and
     * fails the set-up.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Tutorial seen; a device with GPS, accelerometer and compass, location on, location and camera allowed. */
    protected void returningUserOnArDevice() {
        // Setting the "showTutorial" flag to false in the "Loop" preferences marks the tutorial as
        // seen.
        PreferencesUtils.setBooleanPrefrences(app, "showTutorial", false, "Loop");
        for (String feature : new String[]{PackageManager.FEATURE_LOCATION_GPS,
                PackageManager.FEATURE_SENSOR_ACCELEROMETER, PackageManager.FEATURE_SENSOR_COMPASS}) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // With GPS enabled, LocationUtils.isLocationServicesEnabled reports true even though the
        // network provider is left off.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Buenos Aires, where the stub server's places are. */
    protected static Location location(double latitude, double longitude) {
        // Both time stamps come from the current clocks, so each call yields a fix dated now.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    protected static Location obelisco() {
        return location(-34.6037, -58.3816);
    }

    /**
     * Uses the same coordinates as obelisco; only the provider differs.
     */
    protected static Location location(String provider) {
        Location location = obelisco();
        location.setProvider(provider);
        return location;
    }

    /** Runs the main looper until the condition holds (network calls and tasks run on other threads). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before any idling, so one that already holds returns at
        // once. Otherwise up to 500 rounds of a 20 ms sleep and a main-looper idle run, about 10 s
        // in all, before the assertion fails with "condition not reached".
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 500 && !reached; i++) {
            Thread.sleep(20);
            // Idling runs the messages that background threads posted to the main looper, so the
            // results they hand back can arrive.
            shadowOf(Looper.getMainLooper()).idle();
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The AR screen, started as BaseActivity.continueWithLoggedUser starts it. */
    protected ActivityController<CamActivity> camController() {
        Intent intent = new Intent(app, CamActivity.class)
                .putExtra("activityTitle", "Points of Interest")
                .putExtra("activityArchitectWorldUrl", "file://" + FileUtils.getEvvivoFolder(app) + File.separator + "index.html")
                .putExtra("activityIr", false)
                .putExtra("activityGeo", true);
        // The controller is returned, not only the activity, so tests can pause, resume or rotate
        // the screen.
        return Robolectric.buildActivity(CamActivity.class, intent).setup();
    }

    protected CamActivity startCam() {
        return camController().get();
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity removes
        // the intent it returns, so the value from the successful check is the one kept.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
