/*
 * Calls AppUtil.setAlarm for every broadcast delivered, without checking the intent's action, so
 * any intent routed here sets the alarm.
 */
package com.daltavo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltavo.utils.AppUtil;

public class PhoneBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtil.setAlarm(context);
    }
}
