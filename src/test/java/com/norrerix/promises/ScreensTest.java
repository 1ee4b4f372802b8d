/*
 * Checks that every activity declared in the manifest can be built from an intent, that each
 * bottom tab puts the expected fragment in the container, and the launch route from the welcome
 * screen. Activities that need extras get JSON or text built here, and all others get an empty
 * intent. The launch test reads started activities from the application shadow, so each check
 * consumes the next recorded intent in order.
 */
package com.norrerix.promises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrerix.promises.activity.*;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.fragment.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Every screen opens on the intent it is given; the tabs show their fragments; the start. */
public class ScreensTest extends AppTestCase {

    /**
     * Takes the next intent the application recorded and returns its target class name. If nothing
     * was started, getComponent is called on null and throws.
     */
    private String next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void everyActivityOfTheManifestOpensOnItsIntent() throws Exception {
        signIn();
        // Shared schedule fields, including a time in the stored "7:5:PM" form and alarm id 1. The
        // three schedule screens reuse them, differing only in the leading promise or confession
        // field.
        String schedule = "\"spiritual_reference\":\"John 14:27\",\"start_date\":\"01/02/2026\","
                + "\"end_date\":\"01/09/2026\",\"time\":\"7:5:PM\",\"alarm_id\":1";
        Map<String, Intent> intents = new HashMap<>();
        intents.put(ViewPromiseActivity.class.getName(), new Intent()
                .putExtra("promise", "Peace I leave").putExtra("spiritualreference", "John 14:27"));
        intents.put(ViewScheduleDetailsActivity.class.getName(), new Intent().putExtra("scheduleType", 1)
                .putExtra("meditationSchedule", "{\"promise\":\"Peace I leave\"," + schedule + "}"));
        intents.put(ViewPraiseReportActivity.class.getName(), new Intent()
                .putExtra("myPraise", "{\"title\":\"Healed\",\"description\":\"Peace I leave\"}"));
        intents.put(EditMeditationScheduleActivity.class.getName(), new Intent()
                .putExtra("meditation_schedule", "{\"promise\":\"Peace I leave\"," + schedule + "}"));
        intents.put(EditConfessionScheduleActivity.class.getName(), new Intent()
                .putExtra("confessionSchedule", "{\"confession\":\"Peace I leave\"," + schedule + "}"));
        intents.put(VerifyCodeActivity.class.getName(), new Intent()
                .putExtra("emailAddress", EMAIL).putExtra("resetCode", "A code was sent"));
        intents.put(AlarmLandingPageActivity.class.getName(), new Intent()
                .putExtra("alarmData", "{\"id\":1,\"alarmType\":1}"));

        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The manifest must declare exactly 15 activities, so adding or removing one means
        // updating this count along with the intents map.
        assertEquals(15, activities.length);
        int shownExtras = 0;
        for (ActivityInfo info : activities) {
            // Mapped and default intents alike are pointed at the activity being built, since
            // Robolectric builds it from the given intent.
            Intent intent = intents.getOrDefault(info.name, new Intent()).setClassName(context, info.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            // The alarm landing screen shows no promise text. It must forward its alarmData extra
            // unchanged to MainActivity.
            if (info.name.equals(AlarmLandingPageActivity.class.getName())) {
                Intent home = shadowOf(activity).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
                assertEquals("{\"id\":1,\"alarmType\":1}", home.getStringExtra("alarmData"));
            } else if (intents.containsKey(info.name) && activity.findViewById(R.id.tv_promise) != null) {
                String shown = ((TextView) activity.findViewById(R.id.tv_promise)).getText().toString();
                assertTrue(info.name + " shows " + shown, shown.startsWith("Peace I leave"));
                shownExtras++;
            }
            // Idling after each build lets work posted by that screen run before the next one is
            // built.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five of the six mapped screens other than the alarm landing page must show the extra.
        assertEquals(5, shownExtras);
    }

    @Test
    public void eachTabShowsItsFragment() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the categories", () -> AppPreference.getInstance(context).getString("categories") != null);
        // Before any tab is clicked, the container holds My Promises.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof MyPromisesFragment);
        // Each pair is a bottom bar item id and the fragment class it must show. The loop clicks
        // them in this order and checks the exact class and that the fragment is visible.
        Object[][] tabs = {{R.id.bottom_pick_promise, CategoryFragment.class},
                {R.id.bottom_my_promise, MyPromisesFragment.class},
                {R.id.bottom_meditation_schedule, MeditationScheduleFragment.class},
                {R.id.bottom_confession_schedule, ConfessionScheduleFragment.class},
                {R.id.bottom_praise_reports, PraiseReportFragment.class},
                {R.id.bottom_Settings, SettingsFragment.class}};
        for (Object[] tab : tabs) {
            home.findViewById((Integer) tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
            assertEquals(tab[1], shown.getClass());
            assertTrue(shown.isVisible());
        }
    }

    @Test
    public void launcherSendsASignedOutUserToLoginAndASignedInOneThroughSplash() {
        // While signed out, the proceed button leads to login and finishes the welcome screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_proceed).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(welcome.isFinishing());

        signIn();
        // Earlier recorded intents are cleared so next() sees only what the signed-in start
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), next());
        // A new user has a trial to start: Splash goes to the subscription screen first.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash moves on only after looper time passes; 1.5 seconds is enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(SubscriptionActivity.class.getName(), next());
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        subscription.findViewById(R.id.btnFreeTrial).performClick();
        waitFor("the trial", subscription::isFinishing);
        // Starting the trial takes the user from the subscription screen to home.
        assertEquals(MainActivity.class.getName(), next());
        // With the trial started, the next start goes straight home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), next());
    }
}
