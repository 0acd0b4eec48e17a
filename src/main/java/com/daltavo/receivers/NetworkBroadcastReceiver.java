/*
 * Calls AppUtil.setAlarm when a broadcast arrives while AppUtil.isInternetConnected reports a
 * connection. A broadcast that arrives while offline does nothing.
 */
package com.daltavo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltavo.utils.AppUtil;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtil.isInternetConnected(context)) {
            AppUtil.setAlarm(context);
        }
    }
}
