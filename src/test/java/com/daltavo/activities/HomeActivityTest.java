/*
 * Robolectric tests of the home screen: the selected group's members on the list and on the map,
 * the dialog after a failed load, choosing a group from an incoming link, and closing when no user
 * is stored. openHome waits until the member list holds the expected number of rows, and tapMarker
 * reads the info window that a tapped marker draws into the map view. Address lookups go through
 * AddressShadow.
 */
package com.daltavo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.daltavo.AddressShadow;
import com.daltavo.R;
import com.daltavo.TestSupport;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.utils.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void disconnect() throws Exception {
        TestSupport.disconnect();
    }

    /**
     * The member list fills from the server on another thread, so the main looper is run until it
     * holds the expected number of rows.
     */
    private static HomeActivity openHome(Intent intent, int rows) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ListView list = home.findViewById(R.id.member_list);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == rows);
        return home;
    }

    /** Where a member's marker is drawn, a tap shows its info window. */
    private static String tapMarker(MapView map, String email, int id) {
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            // Only children tagged with a Marker whose own tag is a GroupInfoLocationObject with
            // the wanted email are clicked. The info window then appears inside the map, so the
            // view is looked up there.
            if (child.getTag() instanceof Marker
                    && ((GroupInfoLocationObject) ((Marker) child.getTag()).getTag()).getEmail().equals(email))
                child.performClick();
        }
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = AddressShadow.class)
    public void showsTheSelectedGroupsMembersOnTheListAndTheMap() throws Exception {
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        ann.getUser().setLatitude(10);
        ann.getUser().setLongitude(20);
        // Ann's own position is set on the stored user and saved again, so her marker sits at 10,
        // 20.
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), ann);
        UserDetailResponse bob = TestSupport.join(ann, TestSupport.register("Bob"));
        for (UserDetailResponse user : new UserDetailResponse[] {ann, bob})
            TestSupport.socket(user.getAuthToken(), new ArrayList<String>()).sendText(
                    "{\"c\":\"l\",\"lt\":\"10.0" + (user == ann ? 0 : 1) + "\",\"ln\":\"20\",\"b\":\"50\",\"t\":\"" + System.currentTimeMillis() + "\"}");
        // Gives the server time to record both frames before the screen loads the group.
        Thread.sleep(300);
        AddressShadow.setAddress("1 Main Street");

        HomeActivity home = openHome(new Intent(), 2);
        assertEquals("Family", home.getSupportActionBar().getTitle());
        MapView map = home.findViewById(R.id.map_view);
        assertEquals("Bob", tapMarker(map, bob.getUser().getEmail(), R.id.nameTV));
        // 0.01 degree of latitude is about 111.2 km × 0.01 ≈ 1.11 km, shown as "Nearly 1.1 km
        // away".
        assertEquals("Nearly 1.1 km away", ((TextView) map.findViewById(R.id.distanceTV)).getText().toString());
        assertEquals("Latitude: 10.01, Longitude: 20", ((TextView) map.findViewById(R.id.latLngTV)).getText().toString());
        assertEquals("Address: 1 Main Street", ((TextView) map.findViewById(R.id.addressTV)).getText().toString());
        assertEquals("You", tapMarker(map, ann.getUser().getEmail(), R.id.nameTV));
        // On the user's own marker the name reads You and the distance line is hidden.
        assertEquals(View.GONE, map.findViewById(R.id.distanceTV).getVisibility());
    }

    @Test
    public void aFailedLoadOffersToRefresh() throws Exception {
        UserDetailResponse ann = TestSupport.signIn("Ann");
        LinkedHashMap<String, String> groups = new LinkedHashMap<>();
        // A group id the server does not know, so loading the selected group fails.
        groups.put("no-such-group", "Gone");
        ann.getUser().setMember_group_lists(groups);
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), ann);

        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The group could not be loaded.", ((TextView) dialog.findViewById(R.id.detailText)).getText().toString());
        dialog.findViewById(R.id.okayButton).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != dialog);
        // After the okay click a different dialog becomes the latest, not the same one shown
        // again.
        assertNotSame(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void aGroupLinkSelectsItsGroup() throws Exception {
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        String family = ann.getUser().getSelected_group_id();
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(),
                TestSupport.api().createGroup("Work", ann.getAuthToken()).execute().body());

        assertEquals("Work", openHome(new Intent(), 1).getSupportActionBar().getTitle());
        // The link also carries other parameters, a quoted value and a key with no value. Only
        // group_id must decide the group.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://server.example/?apn=com.daltavo&utm_content=say+\"hi\"&link&group_id=" + family));
        assertEquals("Family", openHome(link, 1).getSupportActionBar().getTitle());
    }

    @Test
    public void withoutAStoredUserItCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals("Please sign in first.", ShadowToast.getTextOfLatestToast());
    }
}
