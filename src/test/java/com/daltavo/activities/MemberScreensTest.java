/*
 * Robolectric tests of a member's detail screen and location history screen, run against the test
 * server. Locations reach the server as frames from the member's own socket, and the screens then
 * read them back through the API, or from the device for the user's own entry. Each screen is
 * built with the extras that the detail screen itself passes on, and background results are
 * awaited by running the main looper.
 */
package com.daltavo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;
import com.daltavo.AddressShadow;
import com.daltavo.R;
import com.daltavo.TestSupport;
import com.daltavo.models.GroupDetailModel;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.services.FetchAddressIntentService;
import com.daltavo.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

    /**
     * Sends one location frame with the given latitude and time, longitude 20 and battery 50, then
     * waits so the server has stored it before the test reads it.
     */
    private static void sendLocation(UserDetailResponse user, String latitude, long time) throws Exception {
        TestSupport.socket(user.getAuthToken(), new ArrayList<String>()).sendText(
                "{\"c\":\"l\",\"lt\":\"" + latitude + "\",\"ln\":\"20\",\"b\":\"50\",\"t\":\"" + time + "\"}");
        Thread.sleep(300);
    }

    /**
     * Looks up the viewer's selected group on the server and returns one member. In these tests
     * index 0 is the group's creator and 1 is the user who joined.
     */
    private static GroupInfoLocationObject member(UserDetailResponse viewer, int index) throws Exception {
        GroupDetailModel group = TestSupport.api().groupDetails(viewer.getUser().getSelected_group_id(), viewer.getAuthToken()).execute().body();
        return group.getMembers().get(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = AddressShadow.class)
    public void anotherMembersDetailsRefreshFromTheServer() throws Exception {
        AddressShadow.setAddress("1 Main Street");
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        UserDetailResponse bob = TestSupport.join(ann, TestSupport.register("Bob"));
        sendLocation(bob, "10.01", System.currentTimeMillis());

        UserDetailActivity details = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("user", member(ann, 1))).setup().get();
        assertEquals("Bob", details.getSupportActionBar().getTitle());
        assertEquals("Battery: 50%", text(details, R.id.battery_text_view));
        assertEquals("Latitude: 10.01", text(details, R.id.latitude_text_view));
        // The screen starts FetchAddressIntentService for the address. Robolectric only records a
        // started service, so the test runs it itself with the captured intent.
        Intent address = shadowOf(details).getNextStartedService();
        Robolectric.buildIntentService(FetchAddressIntentService.class, address).handleIntent();
        TestSupport.idleUntil(() -> text(details, R.id.address_text_view).equals("Address: 1 Main Street"));
        // One child in the map view: the member's marker.
        assertEquals(1, ((MapView) details.findViewById(R.id.map_view)).getChildCount());

        sendLocation(bob, "10.02", System.currentTimeMillis());
        // The location menu fetches the member again from the server and picks up the second
        // frame.
        shadowOf(details).clickMenuItem(R.id.locationMenu);
        TestSupport.idleUntil(() -> text(details, R.id.latitude_text_view).equals("Latitude: 10.02"));
        assertEquals("Location updated successfully", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.checkHistory).performClick();
        Intent history = shadowOf(details).getNextStartedActivity();
        assertEquals(HistoryPlusActivity.class.getName(), history.getComponent().getClassName());
        // The history screen receives the member's email as email_id and the name as name.
        assertEquals(bob.getUser().getEmail(), history.getStringExtra("email_id"));
        assertEquals("Bob", history.getStringExtra("name"));

        details.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Going back returns RESULT_OK with REFRESH_HOME set to true.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("REFRESH_HOME", false));
    }

    @Test
    public void aMemberWithoutLocationGetsTheServersMessage() throws Exception {
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        TestSupport.join(ann, TestSupport.register("Bob"));

        UserDetailActivity details = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("user", member(ann, 1))).setup().get();
        shadowOf(details).clickMenuItem(R.id.locationMenu);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Bob has sent no location, so the toast shows the server's message, of which only the
        // start is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No location yet"));
    }

    @Test
    public void ownDetailsRefreshFromTheDevice() throws Exception {
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        // Sets the device's battery to 40 of 100 and its last known GPS location. The user's own
        // entry is refreshed from these, not from the server.
        TestSupport.deviceAt(48.5, 2.25);

        UserDetailActivity details = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("user", member(ann, 0))).setup().get();
        assertEquals("You", details.getSupportActionBar().getTitle());
        shadowOf(details).clickMenuItem(R.id.locationMenu);
        TestSupport.idleUntil(() -> text(details, R.id.latitude_text_view).equals("Latitude: 48.5"));
        assertEquals("Battery: 40%", text(details, R.id.battery_text_view));
    }

    @Test
    public void historyListsTheMembersLocations() throws Exception {
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        UserDetailResponse bob = TestSupport.join(ann, TestSupport.register("Bob"));
        sendLocation(bob, "10.00", 1000);
        // Two points, at times 1000 and 2000, 0.01 degree of latitude apart.
        sendLocation(bob, "10.01", 2000);

        HistoryPlusActivity history = Robolectric.buildActivity(HistoryPlusActivity.class,
                new Intent().putExtra("email_id", bob.getUser().getEmail()).putExtra("name", "Bob")).setup().get();
        assertEquals("Bob", history.getSupportActionBar().getTitle());
        ListView list = history.findViewById(R.id.history_list);
        // The adapter is only set once the history has loaded, so its presence is the thing to
        // wait for.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        String newest = (String) list.getAdapter().getItem(0);
        // The newest point comes first, and its text ends with the distance from the earlier
        // point: 0.01 degree, about 1.1 km.
        assertTrue(newest, newest.endsWith("\nLatitude: 10.01, Longitude: 20\n1.1 km travelled"));
    }

    @Test
    public void historyThatFailsToLoadSaysSo() throws Exception {
        // Called only so that the test server is running. The stored user's token of "expired"
        // then makes the history request fail.
        TestSupport.api();
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"authToken\":\"expired\",\"user\":{\"email\":\"ann@example.com\"}}", UserDetailResponse.class));
        Robolectric.buildActivity(HistoryPlusActivity.class, new Intent().putExtra("email_id", "bob@example.com")).setup();
        TestSupport.idleUntil(() -> "Could not load the history.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
