/*
 * Base for the chat screens. Between onStart and onStop, each activity listens for the local
 * broadcast that MyApplication sends for every non-empty socket text, and it hands that text to
 * the subclass's onSocketData on the main thread. Broadcasts sent while an activity is stopped are
 * not delivered to it. onCreate also fetches the Firebase messaging token and logs it.
 */
package com.daltavo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.daltavo.constants.Constants;
import com.daltavo.log.AppLog;

public abstract class BaseActivity extends AppCompatActivity {

    abstract void onSocketData(String data);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        AppLog.d("FCM token " + refreshedToken);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReceiver, new IntentFilter(Constants.SOCKET_DATA_RCVR));
        super.onStart();
    }

    BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MyApplication always puts the text as an extra, so its broadcasts carry a bundle;
            // intents without extras are ignored.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    //handle the socket data in the child activites
                    onSocketData(intent.getStringExtra(Constants.SOCKET_DATA));
                }
            }
        }
    };

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReceiver);
        super.onStop();
    }
}
