package com.norrerix.promises;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;

import com.norrerix.promises.activity.LoginActivity;
import com.norrerix.promises.data.DatabaseHelper;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.model.SignUpRequest;
import com.norrerix.promises.repository.ApiRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.BackendServer;

/**
 * Base of the tests: a fresh backend replacement on a free port of 127.0.0.1 for each test, the
 * app pointed at it through "promises.api.url", and the app's singletons (which keep the first
 * Context they see) cleared so that each test starts from its own application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String EMAIL = "ruth@example.com";
    protected static final String PASSWORD = "secret12";
    protected BackendServer server;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        // start(0) lets the system pick a free port. The property must be set before any client is
        // built, since ApiClient reads it on each build.
        System.setProperty("promises.api.url", "http://127.0.0.1:" + server.start(0) + "/api/");
        // Clears each class's static field of its own type, its instance, so getInstance builds
        // anew with this test's Context.
        for (Class<?> c : new Class<?>[]{AppPreference.class, ApiRepository.class, AppDb.class, DatabaseHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only fields of the class's own type are touched. Constants and other statics
                // stay.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // AppCompat keeps the delegates of all activities in a static set and recreates them all
        // when the night mode changes: those of earlier tests are no longer this app's.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // Each test starts its own server, so stopping it frees the port.
        server.stop();
    }

    /** Runs the main looper until the condition holds: HTTP answers and loaders come back on it. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs what is queued on the main looper, where Retrofit callbacks and loader results
            // land, before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives worker threads (OkHttp, AsyncTask) time to progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass, so work posted along with the result runs before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for answers that leave nothing to wait for. */
    protected void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("the time", () -> System.currentTimeMillis() > end);
    }

    /** The spinner (progress dialog) showing now, or null. */
    protected Dialog shownSpinner() {
        Dialog spinner = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Keeps the last ProgressDialog that is still showing. Dismissed ones are skipped.
            spinner = shown instanceof ProgressDialog && shown.isShowing() ? shown : spinner;
        }
        return spinner;
    }

    /** The screen goes before its answer: no spinner outlives it, and the late answer breaks nothing. */
    protected void leaveBeforeTheAnswer(ActivityController<?> screen) {
        // Teardown in the order the system uses. Destroying must also dismiss the spinner.
        screen.pause().stop().destroy();
        assertNull("no spinner outlives the screen", shownSpinner());
        // 1.5 s, so the pending answer arrives and its callback runs against the destroyed screen.
        runFor(1500);
    }

    /** From now on every call gets an HTTP error status (404: a path the server does not serve). */
    protected void serverAnswersErrors() {
        // ".../api/" becomes ".../down/". Only clients built after this see the new path.
        System.setProperty("promises.api.url", System.getProperty("promises.api.url").replace("/api/", "/down/"));
    }

    /** Makes an ApiRepository call and returns what it hands to success; an error fails the test. */
    protected Object call(Consumer<ApiResponseCallback> request) {
        // An array, so the anonymous callback can set it. Null means no answer yet, so a
        // success(null) would time out.
        final Object[] out = new Object[1];
        request.accept(new ApiResponseCallback() {
            @Override
            public void success(Object response) {
                out[0] = response;
            }

            @Override
            public void error(String message) {
                // Thrown on the main looper inside waitFor, so the test fails at that call.
                throw new AssertionError(message);
            }
        });
        waitFor("the server's answer", () -> out[0] != null);
        return out[0];
    }

    /** Registers the user Ruth on the server. */
    protected void signUp() {
        SignUpRequest request = new SignUpRequest();
        request.setFirst_name("Ruth");
        request.setLast_name("Moab");
        request.setDob("01/02/1990");
        request.setPhone_no("5550100");
        request.setEmail(EMAIL);
        request.setPassword(PASSWORD);
        request.setPassword_confirmation(PASSWORD);
        // call() waits for success, so the user exists on the server before signIn logs in.
        call(cb -> ApiRepository.getInstance().signUp(request, cb));
    }

    /** Registers Ruth and logs her in through LoginActivity, as a user does. */
    protected void signIn() {
        signUp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // Login is done once the app stores is_logged_in. The answer arrives through the main
        // looper, which waitFor runs.
        waitFor("the session", () -> AppPreference.getInstance(context).getBoolean("is_logged_in", false));
    }
}
