/*
 * Starts the subscription screen from the given context, adding a comingFrom extra with the value
 * inApp.
 */
package com.norrerix.promises.utils;

import android.content.Context;
import android.content.Intent;

import com.norrerix.promises.activity.SubscriptionActivity;

public class ActivityUtils {
    public static void openSubscriptionActivity(Context context) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra("comingFrom", "inApp");
        context.startActivity(intent);
    }
}
