/*
 * On any broadcast, logs a debug line and calls AppUtil.scheduleJob with the receiving context. It
 * ignores the intent's action and extras.
 */
package com.daltavo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltavo.log.AppLog;
import com.daltavo.utils.AppUtil;

public class LocationJobReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d("LocationJobReceiver");
        AppUtil.scheduleJob(context);
    }
}
