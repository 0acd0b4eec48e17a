package com.daltavo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.daltavo.clients.SWApiClient;
import com.daltavo.constants.UrlConstants;
import com.daltavo.models.InvitationRequest;
import com.daltavo.models.JoinGroupRequest;
import com.daltavo.models.User;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.restinterface.SWApiInterface;
import com.daltavo.utils.AppUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Shared steps of the tests: users registered on the server stand-in, and waiting for work that
 * another thread hands to the main looper.
 */
public class TestSupport {

    private static final AtomicInteger COUNT = new AtomicInteger();

    public static SWApiInterface api() {
        StubServer.start();
        return new SWApiClient(UrlConstants.BASE_URL).getApiInterface();
    }

    /** A new account on the server stand-in, as sign-in would give it. */
    public static UserDetailResponse register(String name) throws Exception {
        User user = new User();
        user.setName(name);
        user.setEmail(name.toLowerCase() + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com");
        return api().registerUser(user, "g").execute().body();
    }

    /** A new account stored as the logged-in user. */
    public static UserDetailResponse signIn(String name) throws Exception {
        UserDetailResponse response = register(name);
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), response);
        return response;
    }

    /** A new account with a group of that name, stored as the logged-in user. */
    public static UserDetailResponse signInWithGroup(String name, String group) throws Exception {
        UserDetailResponse response = api().createGroup(group, signIn(name).getAuthToken()).execute().body();
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), response);
        return response;
    }

    /** The guest joins the host's selected group with an invite code, as the invitee would. */
    public static UserDetailResponse join(UserDetailResponse host, UserDetailResponse guest) throws Exception {
        InvitationRequest request = new InvitationRequest();
        request.setGroupId(host.getUser().getSelected_group_id());
        request.setInviteId(guest.getUser().getEmail());
        JoinGroupRequest join = new JoinGroupRequest();
        join.setEnteredCode(api().getInviteCode(request, host.getAuthToken()).execute().body().getInviteCode());
        join.setRequestedId(guest.getUser().getEmail());
        return api().joinGroup(join, guest.getAuthToken()).execute().body();
    }

    /** Another user's socket, as that user's app opens it; the frames it gets go to the list. */
    public static WebSocket socket(String token, final List<String> received) throws Exception {
        WebSocket socket = new WebSocketFactory().createSocket(UrlConstants.SOCKET_URL);
        socket.addHeader("authtoken", token);
        socket.addListener(new WebSocketAdapter() {
            @Override
            public void onTextMessage(WebSocket websocket, String text) {
                received.add(text);
            }
        });
        return socket.connect();
    }

    /** The device's battery at 40 % and its last known location. */
    public static void deviceAt(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Closes the app's socket after a test, so that frames still on their way reach no later test
     * through the shared stores and broadcast manager.
     */
    public static void disconnect() throws InterruptedException {
        ((MyApplication) RuntimeEnvironment.getApplication()).disconnect();
        Thread.sleep(300);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
