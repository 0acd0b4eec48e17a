package com.daltavo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltavo.clients.SWApiClient;
import com.daltavo.constants.UrlConstants;
import com.daltavo.models.User;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.restinterface.SWApiInterface;
import com.daltavo.utils.AppUtil;

import org.robolectric.RuntimeEnvironment;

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
