/*
 * Answers connectivity questions from the ConnectivityManager's active network: a yes/no check, a
 * numeric connection kind, and a display string built from that kind. All three go through
 * getActiveNetworkInfo, so they only ever look at the one network the system reports as active,
 * never at other networks the device may also have.
 */
package com.norrerix.promises.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrerix.promises.R;
import com.norrerix.promises.data.Constants;

public class NetworkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        // No active network, as in airplane mode, gives null and so false; a network that is
        // present but still connecting also gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The connection kind as Constants.TYPE_WIFI, TYPE_MOBILE or TYPE_NOT_CONNECTED (0). Any
     * connected network other than wifi counts as mobile.
     */
    public static int getConnectivityStatusInt(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return Constants.TYPE_WIFI;
            }
            return Constants.TYPE_MOBILE;
        }
        return Constants.TYPE_NOT_CONNECTED;
    }

    /**
     * The connection kind as a text for a toast.
     */
    public static String getConnectivityStatusString(Context context) {
        // Built on the numeric check, so the text always agrees with getConnectivityStatusInt; any
        // kind other than wifi or mobile shows the not-connected string.
        int status = getConnectivityStatusInt(context);
        if (status == Constants.TYPE_WIFI) {
            return context.getString(R.string.wifi_enabled);
        } else if (status == Constants.TYPE_MOBILE) {
            return context.getString(R.string.mobile_data_enabled);
        }
        return context.getString(R.string.not_connected);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading network state needs the ACCESS_NETWORK_STATE permission; without it this call
        // throws a SecurityException.
        return cm.getActiveNetworkInfo();
    }
}
