/*
 * Drives the Settings tab of the main screen under Robolectric: the language and theme spinners,
 * the share chooser, and the profile view and edit fragments. MainActivity is built through a kept
 * ActivityController, so controller.get() returns the recreated instance after a theme change.
 * settle() runs the main looper for a second so that spinner callbacks and fragment commits finish
 * before each check. Fragments are identified by what the container holds, and texts are read
 * straight from the views.
 */
package com.norrerix.promises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.norrerix.promises.activity.LoginActivity;
import com.norrerix.promises.activity.MainActivity;
import com.norrerix.promises.activity.SubscriptionActivity;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.fragment.EditProfileFragment;
import com.norrerix.promises.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The Settings tab and the profile it opens. */
public class SettingsTest extends AppTestCase {

    /**
     * Kept so a test can fetch the current activity after recreation and hand the controller to
     * leaveBeforeTheAnswer.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Advances the main looper one second, running posted work such as spinner selection callbacks
     * and fragment transactions.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Signs in through the base class before building the main screen and switching to Settings,
     * then lets the switch settle.
     */
    private MainActivity settingsTab() {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.bottom_Settings).performClick();
        settle();
        return controller.get();
    }

    /**
     * Returns whatever fragment currently sits in the main container, or null if none has been
     * added.
     */
    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * current layout lacks it.
     */
    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsChangeThemeKeepLanguageShareAndOpenTheProfile() {
        MainActivity main = settingsTab();
        Spinner language = main.findViewById(R.id.spLanguage);
        assertEquals("English", ((TextView) language.getSelectedView()).getText().toString());
        // Selecting English again must not recreate the screen: the controller still returns the
        // same activity and the stored language stays en.
        language.setSelection(0);
        settle();
        assertSame(main, controller.get());
        assertEquals("en", AppPreference.getInstance(context).getString("lang"));

        ((Spinner) main.findViewById(R.id.spTheme)).setSelection(1);
        // Choosing Dark stores the night-mode flag and sets the app-wide mode, which recreates the
        // activity. The new instance is fetched from the controller before its configuration is
        // checked.
        settle();
        assertTrue(AppPreference.getInstance(context).getBoolean("is_night_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        main = controller.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Resetting the global mode and rerunning the application's onCreate checks that start-up
        // reads the stored flag and applies Dark again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((Application) context).onCreate();
        assertEquals("the next start applies the stored Dark", AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        settle();
        main = controller.get();
        main.findViewById(R.id.bottom_Settings).performClick();
        settle();
        Spinner theme = main.findViewById(R.id.spTheme);
        assertEquals("Dark", theme.getSelectedItem());
        // Switching back to Light clears the flag and sets MODE_NIGHT_NO. Settings is then
        // reopened on the recreated instance, because the old views are gone.
        theme.setSelection(0);
        settle();
        assertFalse(AppPreference.getInstance(context).getBoolean("is_night_mode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        main = controller.get();
        main.findViewById(R.id.bottom_Settings).performClick();
        settle();

        // Share starts a chooser wrapping an ACTION_SEND intent whose text mentions the app.
        main.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Promises"));

        main.findViewById(R.id.tvManageProfile).performClick();
        settle();
        assertTrue(shown(main) instanceof ProfileFragment);
    }

    @Test
    public void anUnofferedLanguageShowsSelectAFailedProfileTurnsEditOffAndNoSpinnerOutlivesItsScreen() {
        signIn();
        // A language code the spinner does not offer must leave it on its placeholder entry.
        AppPreference.getInstance(context).setString("lang", "fr");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bottom_Settings).performClick();
        settle();
        assertEquals("Select", ((TextView) ((Spinner) main.findViewById(R.id.spLanguage)).getSelectedView()).getText().toString());
        main.findViewById(R.id.tvManageProfile).performClick();
        settle();
        waitFor("the profile", () -> text(main, R.id.tvName).equals("Ruth Moab"));
        main.findViewById(R.id.btnEdit).performClick();
        settle();
        // The save is sent and the activity is torn down through leaveBeforeTheAnswer before any
        // answer is handled.
        main.findViewById(R.id.btn_save).performClick();
        leaveBeforeTheAnswer(controller);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = controller.get();
        again.findViewById(R.id.bottom_Settings).performClick();
        settle();
        // With the server stopped, the profile load fails. The profile screen shows this by
        // disabling its edit button while staying in the container.
        server.stop();
        again.findViewById(R.id.tvManageProfile).performClick();
        settle();
        waitFor("the failure", () -> !again.findViewById(R.id.btnEdit).isEnabled());
        assertTrue(shown(again) instanceof ProfileFragment);
        // Pops back to Settings, then opens the profile again and commits that at once, so the
        // screen is torn down while its load is still pending.
        again.getSupportFragmentManager().popBackStack();
        settle();
        again.findViewById(R.id.tvManageProfile).performClick();
        again.getSupportFragmentManager().executePendingTransactions();
        leaveBeforeTheAnswer(controller);
    }

    @Test
    public void profileIsShownEditedThenSubscribeAndLogOutLeaveIt() {
        MainActivity main = settingsTab();
        main.findViewById(R.id.tvManageProfile).performClick();
        settle();
        waitFor("the profile", () -> text(main, R.id.tvName).equals("Ruth Moab"));
        assertEquals(EMAIL, text(main, R.id.tvEmail));
        assertEquals("5550100", text(main, R.id.tvPhone));
        assertEquals("Free Trial", text(main, R.id.tvMembership));

        main.findViewById(R.id.btnEdit).performClick();
        settle();
        assertTrue(shown(main) instanceof EditProfileFragment);
        EditText first = main.findViewById(R.id.etFirstName);
        // An empty first name is refused locally with an error on the field.
        first.setText("");
        main.findViewById(R.id.btn_save).performClick();
        settle();
        assertNotNull(first.getError());
        // With valid values the save reaches the server and the view returns to the profile with
        // the new name and phone. The stored user name follows the change.
        first.setText("Naomi");
        ((EditText) main.findViewById(R.id.etPhone)).setText("5550199");
        main.findViewById(R.id.btn_save).performClick();
        waitFor("the profile again", () -> shown(main) instanceof ProfileFragment
                && text(main, R.id.tvName).equals("Naomi Moab"));
        assertEquals("5550199", text(main, R.id.tvPhone));
        assertEquals("Naomi", AppPreference.getInstance(context).getString("user_name"));

        // Subscribe on the profile opens the plans screen with a comingFrom extra of inApp.
        main.findViewById(R.id.btn_subscribe).performClick();
        Intent subscribe = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("inApp", subscribe.getStringExtra("comingFrom"));

        // Log-out stores an empty token rather than removing it, starts the login screen and
        // finishes the main screen.
        main.findViewById(R.id.ivLogout).performClick();
        assertEquals("", AppPreference.getInstance(context).getString("access_token"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
