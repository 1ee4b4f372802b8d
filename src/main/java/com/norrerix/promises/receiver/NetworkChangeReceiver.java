/*
 * Broadcast receiver that, for every broadcast it receives, shows a long toast with the connection
 * status text from NetworkUtil.
 */
package com.norrerix.promises.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrerix.promises.utils.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, NetworkUtil.getConnectivityStatusString(context), Toast.LENGTH_LONG).show();

    }
}
