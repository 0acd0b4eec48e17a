/*
 * Starts the app process: analytics, crash reporting, a single socket client, an alarm and the
 * Realm database, connecting the socket at once when a user is already logged in. The object is
 * also the socket's listener. Incoming text that parses as a chat message is stored in the chat
 * realm and may raise a notification. Every non-empty text is then rebroadcast locally for the
 * activities' onSocketData. Activities send through sendData, and ChatActivity sets the static
 * isInForeground flag that decides whether a notification is shown.
 */
package com.daltavo;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.daltavo.clients.SWSocketClient;
import com.daltavo.clients.SocketListener;
import com.daltavo.constants.Constants;
import com.daltavo.log.AppLog;
import com.daltavo.managers.RealmUtil;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.utils.AppUtil;
import com.daltavo.utils.NotificationUtils;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import okhttp3.Response;

import org.json.JSONObject;

public class MyApplication extends Application implements SocketListener {

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private SWSocketClient mSWSocketClient;
    public static boolean isInForeground = false;
    private UserDetailResponse mUserDetailResponse;

    /**
     * Connects only when the client reports no connection, so repeat calls leave an open socket
     * alone.
     */
    public void connect() {
        if (!mSWSocketClient.isConnected(this))
            mSWSocketClient.connect(this);
    }

    public void disconnect() {
        mSWSocketClient.disconnect();
    }

    /**
     * Creates the tracker on the first call and reuses it afterwards; it relies on onCreate having
     * set sAnalytics first.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    /*
     * Getter method to access {@link SWSocketClient} object
     *
     * @return  {@link SWSocketClient}
     */
    public SWSocketClient getNvSocketClient() {
        return mSWSocketClient;
    }

    @Override
    public void onClosed(WebSocket websocket, int code, String reason) {
        AppLog.d("onClosed: " + code + " - " + reason);
    }

    @Override
    public void onClosing(WebSocket websocket, int code, String reason) {
        AppLog.d("onClosing: " + code + " -- " + reason);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sAnalytics = GoogleAnalytics.getInstance(this);
        Fabric.with(this, new Crashlytics());

        // Assigning application package name to string object in constants
        Constants.PACKAGE_NAME = getPackageName();
        mSWSocketClient = new SWSocketClient(this);

        // Without a stored user the socket stays closed until connect or sendData opens it.
        if (AppUtil.getLoggedInUser(getApplicationContext()) != null)
            mSWSocketClient.connect(getApplicationContext());
        AppUtil.setAlarm(this);

        // init realm db
        Realm.init(getApplicationContext());

    }

    @Override
    public void onDisconnected(WebSocket websocket, int code) {
        AppLog.d("onDisconnected: " + code);
    }

    @Override
    public void onError() {
        AppLog.d("onError: ");
    }

    @Override
    public void onFailure(WebSocket websocket, Throwable cause, Response response) {
        AppLog.d("onFailure: ");
    }

    @Override
    public void onMessage(WebSocket websocket, String text) {
        // Re-read for each message; a missing user makes the email check below throw into the
        // catch.
        mUserDetailResponse = AppUtil.getLoggedInUser(this);
        AppLog.d("onMessage: " + text);
        // this is to just check if info is a chat object
        try {
            // Non-JSON text makes Gson throw, and a missing category is null at the next line;
            // either case ends in the empty catch, so the text is neither stored nor notified but
            // is still broadcast below.
            RChatObject rChatObject = new Gson().fromJson(text, RChatObject.class);
            if (rChatObject.getCategory().equalsIgnoreCase("m")) {
                // A message addressed to the logged-in user is sent back as the same JSON with the
                // key "n" set to "y".
                if (rChatObject.getReceiverId().equalsIgnoreCase(mUserDetailResponse.getUser().getEmail())) {
                    JSONObject jsonObject = new JSONObject(text);
                    jsonObject.put("n", "y");
                    sendData(jsonObject.toString());
                }
                // Each message gets one short transaction, and the realm is closed right away, so
                // no instance stays open here.
                Realm realm = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT);
                realm.beginTransaction();
                realm.copyToRealm(rChatObject);
                realm.commitTransaction();
                realm.close();

                if (!isInForeground)
                    NotificationUtils.chatNotification(getApplicationContext());
            }
        } catch (Exception e) {
        }

        // Runs for every non-empty text, chat or not, and reaches the receivers registered by
        // BaseActivity.
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent(Constants.SOCKET_DATA_RCVR);
            intent.putExtra(Constants.SOCKET_DATA, text);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    @Override
    public void onOpen(WebSocket websocket, Response response) {
        AppLog.d("onOpen");
    }

    /**
     * When not connected, starts a connection and passes the message to sendMessage 1500 ms later
     * on the main thread, giving the socket time to open; there is no retry. When connected, the
     * message is sent at once.
     */
    public void sendData(final String data) {
        if (!mSWSocketClient.isConnected(this)) {
            mSWSocketClient.connect(this);
            new Handler(Looper.getMainLooper())
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mSWSocketClient.sendMessage(data);
                                }
                            }, 1500);
        } else {
            mSWSocketClient.sendMessage(data);
        }
    }
}
