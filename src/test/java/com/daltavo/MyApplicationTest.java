/*
 * Robolectric tests of the application object: connecting with a stored user and scheduling its
 * alarm, handling a relayed chat frame, and holding outgoing data until the socket is open. Peer
 * users are registered on the test server through TestSupport and talk to the app through their
 * own sockets. Frames the app writes are captured by a listener on its private socket, and the
 * main looper is run until each awaited result shows up. The After method closes the app's socket
 * so that frames still in flight do not reach the next test.
 */
package com.daltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.daltavo.clients.SWSocketClient;
import com.daltavo.managers.RealmUtil;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.receivers.LocationJobReceiver;
import com.daltavo.utils.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Inflater;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** The frames that the app's own socket sends, inflated, as permessage-deflate compresses them. */
    private List<String> sentFrames() throws Exception {
        // The client keeps its socket in a private field, so reflection is the only way to attach
        // a listener. The field must already hold a socket, so call this only after the app has
        // connected.
        Field field = SWSocketClient.class.getDeclaredField("webSocket");
        field.setAccessible(true);
        // The listener runs on the socket's writing thread while the test thread reads the list,
        // hence a copy-on-write list.
        final List<String> sent = new CopyOnWriteArrayList<>();
        ((WebSocket) field.get(app.getNvSocketClient())).addListener(new WebSocketAdapter() {
            @Override
            public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                if (!frame.isTextFrame())
                    return;
                // With permessage-deflate, each text payload is a raw deflate stream with no zlib
                // header, so the Inflater is built with nowrap set to true.
                Inflater inflater = new Inflater(true);
                // The extension strips the trailing 00 00 ff ff from each message. copyOf pads
                // four zero bytes and the next line turns the last two into ff, which puts that
                // tail back so the inflater can finish the block.
                byte[] payload = Arrays.copyOf(frame.getPayload(), frame.getPayloadLength() + 4);
                payload[payload.length - 1] = payload[payload.length - 2] = (byte) 0xff;
                inflater.setInput(payload);
                // Only the first 4096 inflated bytes of a frame are kept.
                byte[] text = new byte[4096];
                sent.add(new String(text, 0, inflater.inflate(text), StandardCharsets.UTF_8));
            }
        });
        return sent;
    }

    @After
    public void disconnect() throws Exception {
        TestSupport.disconnect();
    }

    @Test
    public void startWithAStoredUserConnectsAndSetsTheAlarm() throws Exception {
        AppUtil.setLoggedInUser(app, new Gson().fromJson("{\"user\":{\"email\":\"ann@example.com\"}}", UserDetailResponse.class));
        app.onCreate();
        // onCreate alone leaves the socket closed, even with a user stored.
        assertTrue(!app.getNvSocketClient().isConnected(app));
        // The stored user, parsed from bare JSON, has no token, so a registered account replaces
        // it before connect is called.
        TestSupport.signIn("Ann");
        app.connect();

        TestSupport.idleUntil(() -> app.getNvSocketClient().isConnected(app));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Goes from the next scheduled alarm to its PendingIntent, then to the Intent saved in
        // that, and checks that it targets LocationJobReceiver.
        Intent alarm = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LocationJobReceiver.class.getName(), alarm.getComponent().getClassName());
    }

    @Test
    public void aChatFrameIsStoredAnsweredAndNotified() throws Exception {
        UserDetailResponse ann = TestSupport.signIn("Ann");
        UserDetailResponse bob = TestSupport.register("Bob");
        // The app is marked as in the background, so the relayed chat below raises a notification.
        MyApplication.isInForeground = false;
        app.connect();
        TestSupport.idleUntil(() -> app.getNvSocketClient().isConnected(app));
        // Attached after the connection opens, because sentFrames needs the socket field to be
        // set.
        List<String> sent = sentFrames();
        final List<String> broadcasts = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("SOCKET_DATA"));
            }
        }, new IntentFilter("SOCKET_DATA_RCVR"));

        TestSupport.socket(bob.getAuthToken(), new CopyOnWriteArrayList<String>()).sendText(
                "{\"s\":\"" + bob.getUser().getEmail() + "\",\"r\":\"" + ann.getUser().getEmail() + "\",\"c\":\"m\",\"m\":\"Hi Ann\"}");
        // The broadcast and the app's reply frame arrive by different paths, so the wait lasts
        // until both are seen.
        TestSupport.idleUntil(() -> broadcasts.size() == 1 && sent.size() == 1);

        RChatObject stored = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT).where(RChatObject.class).findFirst();
        assertEquals("Hi Ann", stored.getMessage());
        assertEquals(bob.getUser().getEmail(), stored.getSenderId());
        // The frame the app sends back in reply must carry n set to y.
        assertTrue(sent.get(0).contains("\"n\":\"y\""));
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notificationManager).size());

        // A frame that is no chat message is only broadcast; with a chat in front nothing is notified.
        MyApplication.isInForeground = true;
        // Called directly, with a null socket, so the frames are handled on the test thread
        // without the server.
        app.onMessage(null, "hello");
        app.onMessage(null, "{\"s\":\"" + bob.getUser().getEmail() + "\",\"r\":\"" + ann.getUser().getEmail() + "\",\"c\":\"m\",\"m\":\"Again\",\"t\":\"1\"}");
        // The static flag is reset before the assertions, so a failing check does not leave it set
        // for later tests.
        MyApplication.isInForeground = false;
        // Runs the broadcast deliveries that the calls above posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", broadcasts.get(1));
        // Three broadcasts: the relayed chat, "hello" and "Again". "hello" is not stored, so the
        // chat store holds two rows.
        assertEquals(3, broadcasts.size());
        assertEquals(2, RealmUtil.getRealm(RealmUtil.RConfigs.CHAT).where(RChatObject.class).count());
        // The count stays at one, because "Again" arrived while the app was in the foreground.
        assertEquals(1, shadowOf(notificationManager).size());
    }

    @Test
    public void sendDataConnectsFirstAndSendsAfterTheDelay() throws Exception {
        UserDetailResponse ann = TestSupport.signIn("Ann");
        UserDetailResponse bob = TestSupport.register("Bob");
        List<String> bobGets = new CopyOnWriteArrayList<>();
        TestSupport.socket(bob.getAuthToken(), bobGets);
        String frame = "{\"s\":\"" + ann.getUser().getEmail() + "\",\"r\":\"" + bob.getUser().getEmail() + "\",\"c\":\"m\",\"m\":\"Hi Bob\"}";

        // The socket is closed at this point, so sendData must first open it.
        app.sendData(frame);
        TestSupport.idleUntil(() -> app.getNvSocketClient().isConnected(app));
        // Waits in real time, so a frame sent at once would have reached Bob by now. An empty list
        // shows the send is held back on the main looper.
        Thread.sleep(300);
        assertTrue(bobGets.isEmpty());
        // Moves the looper clock forward 1.5 seconds, which releases the delayed send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestSupport.idleUntil(() -> bobGets.size() == 1);

        // The socket is already open, so this frame reaches Bob without the looper clock being
        // moved forward.
        app.sendData(frame.replace("Hi Bob", "At once"));
        TestSupport.idleUntil(() -> bobGets.size() == 2);
        assertTrue(bobGets.get(1).contains("At once"));
    }
}
