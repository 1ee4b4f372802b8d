/*
 * Drives the app's session flows end to end through real activities under Robolectric: sign-up and
 * log-in from the login screen, the mailed reset code, subscription through the trial and a
 * purchase, and pushing local rows to the server and pulling them back. The helpers open each
 * screen the way the app would. next() waits for the intent the app started and builds the
 * activity from it. background() runs database and direct server calls off the main thread and
 * blocks until they finish. Each flow is judged by the session stored in AppPreference, the toasts
 * shown and the rows in AppDb.
 */
package com.norrerix.promises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerix.promises.activity.ForgotPasswordActivity;
import com.norrerix.promises.activity.LoginActivity;
import com.norrerix.promises.activity.MainActivity;
import com.norrerix.promises.activity.ResetPasswordActivity;
import com.norrerix.promises.activity.SignUpActivity;
import com.norrerix.promises.activity.SplashActivity;
import com.norrerix.promises.activity.SubscriptionActivity;
import com.norrerix.promises.activity.VerifyCodeActivity;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.network.ApiClient;
import com.norrerix.promises.repository.ApiRepository;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import billing.BillingStandIn;

/** Sign-up and log-in, forgotten password, subscription and sync, through the screens. */
public class SessionTest extends AppTestCase {

    /**
     * Runs after every test so that a purchase queued by one test does not carry over into another
     * test that expects its purchase to be refused.
     */
    @After
    public void resetBilling() {
        BillingStandIn.setNextPurchaseForTest(null);
    }

    /**
     * Sets the text directly on the view with that id. The cast throws ClassCastException if the
     * view is not an EditText, and a missing view throws NullPointerException.
     */
    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until the given screen has been started, consumes its intent and opens it. */
    private <T extends Activity> T next(Class<T> screen) {
        // Intents started through the application are queued on its shadow. Only the head of that
        // queue is peeked, so an earlier queued intent for a different screen keeps this wait from
        // being satisfied.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda hand the peeked intent out, because a plain local
        // would have to be effectively final.
        Intent[] intent = new Intent[1];
        waitFor(screen.getSimpleName(), () -> (intent[0] = app.peekNextStartedActivity()) != null
                && intent[0].getComponent().getClassName().equals(screen.getName()));
        // Removes the matched intent from the queue so the next call sees the following one. For
        // example, two next(MainActivity.class) calls in a row each need their own start.
        app.getNextStartedActivity();
        // Builds the screen with the very intent the app sent, so any extras the app put in it
        // reach the new screen. setup() runs create, start and resume.
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    /**
     * Opens a fresh login screen, enters the shared e-mail and the given password, and taps
     * log-in. It returns at once, so callers wait for the toast or the stored session themselves.
     */
    private LoginActivity logIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, EMAIL);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Taps the sign-up link on the given login screen and fills every field without submitting.
     * The confirmation is a separate argument so a test can make it differ from PASSWORD.
     */
    private SignUpActivity openSignUp(LoginActivity login, String confirmation) {
        login.findViewById(R.id.tvSignUp).performClick();
        SignUpActivity signUp = next(SignUpActivity.class);
        type(signUp, R.id.etFirstName, "Ruth");
        type(signUp, R.id.etLastName, "Moab");
        type(signUp, R.id.etEmail, EMAIL);
        type(signUp, R.id.etPassword, PASSWORD);
        type(signUp, R.id.etConfirmPassword, confirmation);
        return signUp;
    }

    /** Runs work off the main thread (the database, a direct server call) and returns its result. */
    private <T> T background(Callable<T> work) {
        // Each call gets its own single-thread executor, so one piece of work never queues behind
        // another.
        Future<T> future = Executors.newSingleThreadExecutor().submit(work);
        waitFor("the background work", future::isDone);
        // Any exception from the work reaches here wrapped by get(). It is rethrown as an
        // AssertionError that keeps the cause, failing the test.
        try {
            return future.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signUpFromLoginStoresTheSessionAndOnlyTheRightPasswordLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignUpActivity signUp = openSignUp(login, PASSWORD);
        // Tapping the date-of-birth field opens a DatePickerDialog, and the latest dialog is the
        // one just shown.
        signUp.findViewById(R.id.etDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is January.
        picker.updateDate(1990, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        signUp.findViewById(R.id.btnSignUp).performClick();
        // Sign-up answers asynchronously. The screen finishing marks that the answer arrived and
        // was accepted.
        waitFor("the sign-up answer", signUp::isFinishing);
        // Robolectric does not pass a finished screen's result back on its own. So the result code
        // and data the sign-up screen set are handed to the login screen by hand, as
        // onActivityResult would receive them.
        shadowOf(login).receiveResult(signUp.getIntent(), shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        AppPreference preference = AppPreference.getInstance(context);
        // The token is kept so it can be compared with the one a later log-in stores.
        String token = preference.getString("access_token");
        assertNotNull(token);
        assertEquals("1", preference.getString("user_id"));
        assertEquals("Ruth", preference.getString("user_name"));
        assertTrue(preference.getBoolean("is_trial_available", false));
        assertTrue(preference.getBoolean("is_logged_in", false));
        // After sign-up the app goes on to the subscription screen, and the wait fails if it does
        // not.
        next(SubscriptionActivity.class);

        // On another phone: a wrong password is refused and stores nothing; the right one logs in.
        context.getSharedPreferences("promises", 0).edit().clear().commit();
        // With the preferences cleared, the wrong password must leave both the token and the
        // logged-in flag unset.
        logIn("wrong-password");
        waitFor("the refusal", () -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(preference.getString("access_token"));
        assertFalse(preference.getBoolean("is_logged_in", false));
        logIn(PASSWORD);
        waitFor("the session", () -> preference.getBoolean("is_logged_in", false));
        assertEquals("1", preference.getString("user_id"));
        // A new log-in must store a fresh token rather than the one from sign-up.
        assertFalse(token.equals(preference.getString("access_token")));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeTheServerMailed() {
        // Registers the account through the base class first, so the reset has a user to find.
        signUp();
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        type(forgot, R.id.etEmail, EMAIL);
        forgot.findViewById(R.id.btnNext).performClick();
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // Reads the code the server recorded as mailed to that address.
        String code = server.mailedCode(EMAIL);
        assertEquals(4, code.length());
        assertFalse("the code goes by mail, not to the app",
                ((TextView) verify.findViewById(R.id.tvCodeText)).getText().toString().contains(code));
        // With the code box still empty the tap is refused locally. The toast is checked at once
        // because no server answer is awaited.
        verify.findViewById(R.id.btnNext).performClick();
        assertEquals("Please enter the code", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.otp_view, code);
        verify.findViewById(R.id.btnNext).performClick();
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.etPassword, "renewed34");
        type(reset, R.id.etConfirmPassword, "renewed34");
        reset.findViewById(R.id.btnSubmit).performClick();
        // After the reset the app returns to the login screen and shows the confirmation toast.
        // Success is then seen only through the new password.
        next(LoginActivity.class);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        logIn("renewed34");
        waitFor("the session", () -> AppPreference.getInstance(context).getBoolean("is_logged_in", false));
    }

    @Test
    public void refusedSignUpWrongCodeAndErrorStatusesKeepTheUserOnTheirScreen() {
        signUp();
        // The confirmation differs from PASSWORD, so the first tap must fail the local match check
        // and set an error on that field.
        SignUpActivity signUp = openSignUp(Robolectric.buildActivity(LoginActivity.class).setup().get(), "other123");
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertNotNull(((EditText) signUp.findViewById(R.id.etConfirmPassword)).getError());
        // With matching passwords the request reaches the server. The server refuses because
        // signUp() already registered this e-mail, and the screen stays open.
        type(signUp, R.id.etConfirmPassword, PASSWORD);
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitFor("the refusal", () -> "Could not sign up. Is this e-mail already registered?".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());

        // The screen is opened directly with an e-mail extra and a reset-code extra. The typed
        // five-character code was never mailed, so the answer must be the server-error toast.
        Intent wrongCode = new Intent(context, VerifyCodeActivity.class).putExtra("emailAddress", EMAIL).putExtra("resetCode", "0000");
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, wrongCode).setup().get();
        type(verify, R.id.otp_view, "12345");
        verify.findViewById(R.id.btnNext).performClick();
        waitFor("the refusal", () -> verify.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        // From here the server answers with error statuses, and each screen must show the
        // server-error toast and stay open.
        serverAnswersErrors();
        // Toasts are reset before each tap so an earlier, identical server-error toast cannot
        // satisfy the next wait.
        ShadowToast.reset();
        verify.findViewById(R.id.btnNext).performClick();
        waitFor("the error status", () -> verify.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.etEmail, EMAIL);
        ShadowToast.reset();
        forgot.findViewById(R.id.btnNext).performClick();
        waitFor("the error status", () -> forgot.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());
        // Opened without extras, so only the error toast and staying open are checked.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.etPassword, "renewed34");
        type(reset, R.id.etConfirmPassword, "renewed34");
        ShadowToast.reset();
        reset.findViewById(R.id.btnSubmit).performClick();
        waitFor("the error status", () -> reset.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
    }

    /**
     * Asks the server directly, bypassing the screens, and counts only a subscription flag of
     * exactly 1 as paid. A null body throws inside the work and fails the test through
     * background().
     */
    private boolean paid() {
        return background(() -> ApiClient.getClient(context).checkUserSubscription().execute().body().getIsSubscribed() == 1);
    }

    /**
     * Opens Settings, then the profile, and waits until the membership text is filled in, because
     * that text is set after the view appears.
     */
    private TextView openProfile(MainActivity main) {
        main.findViewById(R.id.bottom_Settings).performClick();
        waitFor("settings", () -> main.findViewById(R.id.tvManageProfile) != null);
        main.findViewById(R.id.tvManageProfile).performClick();
        waitFor("the profile", () -> main.findViewById(R.id.tvMembership) != null
                && ((TextView) main.findViewById(R.id.tvMembership)).length() > 0);
        return main.findViewById(R.id.tvMembership);
    }

    @Test
    public void theTrialStartsAndARefusedPurchaseLeavesTheUserUnpaid() {
        signIn();
        // Starting the free trial leads to the main screen and clears the stored trial flag. The
        // default of true in the check makes a missing flag fail.
        next(SubscriptionActivity.class).findViewById(R.id.btnFreeTrial).performClick();
        MainActivity main = next(MainActivity.class);
        assertFalse(AppPreference.getInstance(context).getBoolean("is_trial_available", true));
        // The repository answers through a callback. A one-element array carries the answer out,
        // and null means no answer yet.
        Boolean[] counted = new Boolean[1];
        ApiRepository.getInstance().isSubscribedOrFreeTrial(context, answer -> counted[0] = answer);
        waitFor("the check", () -> counted[0] != null);
        assertTrue(counted[0]);
        assertEquals("Free Trial", openProfile(main).getText().toString());

        // A trial user can still subscribe. The plans screen then hides the free-trial button
        // because the trial was used.
        main.findViewById(R.id.btn_subscribe).performClick();
        SubscriptionActivity plans = next(SubscriptionActivity.class);
        assertEquals(View.GONE, plans.findViewById(R.id.btnFreeTrial).getVisibility());
        // No purchase is queued, so the monthly plan's purchase is refused with a toast, the
        // screen stays open and the server still reports the user unpaid.
        plans.findViewById(R.id.btnMonthly).performClick();
        waitFor("the refusal", () -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(plans.isFinishing());
        assertFalse(paid());
    }

    @Test
    public void aPaidPurchaseMakesTheProfileSubscribedAndTheNextStartsGoHome() {
        signIn();
        // Queues a purchase so that tapping the yearly plan completes it.
        BillingStandIn.setNextPurchaseForTest("GPA.3312-0001");
        next(SubscriptionActivity.class).findViewById(R.id.btnYearly).performClick();
        MainActivity main = next(MainActivity.class);
        // The server records the purchase asynchronously, so paid() is polled rather than checked
        // once.
        waitFor("the purchase recorded", this::paid);
        assertEquals("Subscribed", openProfile(main).getText().toString());

        // The main looper is advanced 1500 ms so the splash screen's delayed work runs, and a
        // subscribed user then goes straight to the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(MainActivity.class);
        // Logging in again as a paid user also lands on the main screen rather than the plans.
        logIn(PASSWORD);
        next(MainActivity.class);
    }

    /**
     * Adds up rows across the four tables. A negative isSync counts all of the user's rows;
     * otherwise it counts rows of any user whose sync flag equals isSync. For example, rows(db,
     * userId, 1) == 4 means all four inserted rows are marked synced.
     */
    private int rows(AppDb db, String userId, int isSync) {
        return background(() -> isSync < 0
                ? db.getPromisesDao().getAll(userId).size() + db.getMyMeditationScheduleDao().getAll(userId).size()
                + db.getMyConfessionScheduleDao().getAll(userId).size() + db.getMyPraiseDao().getAll(userId).size()
                : db.getPromisesDao().getAllForSync(isSync).size() + db.getMyMeditationScheduleDao().getAllForSync(isSync).size()
                + db.getMyConfessionScheduleDao().getAllForSync(isSync).size() + db.getMyPraiseDao().getAllForSync(isSync).size());
    }

    @Test
    public void splashPushesLocalRowsUpAndALoginOnAnEmptyDatabaseBringsThemBack() {
        signIn();
        String userId = AppPreference.getInstance(context).getString("user_id");
        AppDb db = AppDb.getAppDb(context);
        MyMeditationSchedule meditation = new MyMeditationSchedule();
        meditation.setUser_id(userId);
        meditation.setPromise("Peace I leave");
        MyPraise praise = new MyPraise();
        praise.setUser_id(userId);
        praise.setTitle("Healed");
        // Inserts one row into each of the four tables, giving four rows to push.
        background(() -> {
            db.getPromisesDao().insert(new ArrayList<>(Arrays.asList(
                    new MyPromise(0, userId, "1", "Peace", 2, "John 14:27", "Peace I leave", "01/02/2026", 0))));
            db.getMyMeditationScheduleDao().insertAll(Arrays.asList(meditation));
            db.getMyConfessionScheduleDao().insertAll(Arrays.asList(new MyConfessionSchedule(0, userId, 4, "Peace", 2,
                    "John 14:27", "I have peace", "01/02/2026", "01/09/2026", "8:30:AM", 0, 0)));
            db.getMyPraiseDao().insertAll(Arrays.asList(praise));
            return null;
        });

        // Starting the splash screen pushes the local rows. The wait passes once all four are
        // marked synced and none is left unsynced.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("rows marked synced", () -> rows(db, userId, 1) == 4);
        assertEquals(0, rows(db, userId, 0));

        // Emptying every table leaves the device with no local rows. The following log-in must
        // bring all four back from the server, contents included.
        background(() -> {
            db.clearAllTables();
            return null;
        });
        logIn(PASSWORD);
        waitFor("rows back from the server", () -> rows(db, userId, -1) == 4);
        assertEquals("Healed", background(() -> db.getMyPraiseDao().getAll(userId).get(0).getTitle()));
        assertEquals("I have peace", background(() -> db.getMyConfessionScheduleDao().getAll(userId).get(0).getConfession()));
    }
}
