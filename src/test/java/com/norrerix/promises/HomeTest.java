/*
 * Drives the home screen under Robolectric. One test checks that the greeting and its details
 * follow the current hour, and that leaving needs two back presses close together. The other
 * checks that connectivity broadcasts lead to a toast. Both build MainActivity directly and
 * advance the main looper by hand, so toasts and timed resets happen only when the test idles it.
 */
package com.norrerix.promises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.norrerix.promises.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Home (greeting, back twice to leave) and a toast on network changes. */
public class HomeTest extends AppTestCase {

    @Test
    public void homeGreetsByTimeOfDayAndLeavesOnASecondBack() {
        signIn();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hour falls into one of three bands: below 12 is morning, 12 to 16 is afternoon, and
        // 17 or later is evening. For example, hour 16 gives the afternoon strings and hour 17 the
        // evening ones.
        int greeting = hour < 12 ? R.string.good_morning : hour < 17 ? R.string.good_afternoon : R.string.good_evening;
        int details = hour < 12 ? R.string.good_morning_details : hour < 17 ? R.string.good_afternoon_details : R.string.good_evening_details;
        // The title is the greeting followed by ", Ruth", the name expected for the user that
        // signIn() sets up.
        assertEquals(home.getString(greeting) + ", Ruth", ((TextView) home.findViewById(R.id.tvWelcomeTitle)).getText().toString());
        assertEquals(home.getString(details), ((TextView) home.findViewById(R.id.tvWelcomeMessage)).getText().toString());

        // A first back press only shows the exit prompt and leaves the activity open.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second back more than two seconds later counts as a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        // Resetting the toast shadow means the next assertion can only pass if the following press
        // raises a new prompt.
        ShadowToast.reset();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // No looper time passes before this press, so it falls inside the window and finishes the
        // activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aToastSaysWhetherTheNetworkIsThere() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The sticky broadcast is sent before the activity exists, so registering the receiver
        // during setup replays it at once.
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The sticky broadcast delivered on registration, with the network there, shows nothing.
        assertFalse(ShadowToast.showedToast(context.getString(R.string.network_available)));

        // The ConnectivityManager shadow swaps the active network. A DISCONNECTED Wi-Fi info
        // followed by a plain broadcast makes the receiver see no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so its toast appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.network_not_available)));

        // Switching to a CONNECTED mobile network and broadcasting again must produce the
        // "available" toast, which the first, sticky delivery did not show.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.network_available)));
    }
}
