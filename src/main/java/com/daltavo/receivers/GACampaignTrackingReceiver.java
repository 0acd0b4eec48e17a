/*
 * Extends the Analytics campaign receiver. Each broadcast first subscribes the app to a Firebase
 * Messaging topic named after its package name, then hands the intent to the parent for campaign
 * tracking.
 */
package com.daltavo.receivers;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.firebase.messaging.FirebaseMessaging;

public class GACampaignTrackingReceiver extends CampaignTrackingReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FirebaseMessaging.getInstance().subscribeToTopic(context.getPackageName());
        super.onReceive(context, intent);
    }
}
