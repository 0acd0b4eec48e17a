/*
 * Logs the action of every broadcast delivered to it, at error level, and takes no other action; a
 * null action is logged as the text null.
 */
package com.daltavo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltavo.log.AppLog;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.e("Battery Receiver: " + intent.getAction());
    }
}
