/*
 * Drives the group member list adapter under Robolectric. It signs in a user at latitude 10,
 * longitude 20, stores two chat messages from one member in the chat Realm, feeds in a four-member
 * group built from JSON, and checks each row's text, icons and visibilities. It then clicks a row
 * and its chat area to check which activities start and with what extras. A second adapter, which
 * counts getView calls, checks that a picture which cannot be loaded does not make the list draw
 * again.
 */
package com.daltavo.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltavo.R;
import com.daltavo.activities.ChatActivity;
import com.daltavo.activities.UserDetailActivity;
import com.daltavo.managers.RealmUtil;
import com.daltavo.models.GroupDetailModel;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.utils.AppUtil;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MyListAdapterTest {

    /**
     * Builds one member's JSON. The email is the lowercased name at example.com, so "Bob" matches
     * the sender of the stored messages, and the time field is now minus age in milliseconds.
     * Every member sits 0.001 degrees of latitude north of the signed-in user.
     */
    private static String member(String name, String battery, boolean charging, boolean sharing, long age) {
        return "{\"name\":\"" + name + "\",\"e\":\"" + name.toLowerCase() + "@example.com\",\"b\":\"" + battery
                + "\",\"ic\":" + charging + ",\"locationSharing\":" + sharing + ",\"lt\":\"10.001\",\"ln\":\"20\",\"t\":\""
                + (System.currentTimeMillis() - age) + "\"}";
    }

    @Test
    public void rowsShowEachMember() throws Exception {
        UserDetailResponse ann = new Gson().fromJson("{\"authToken\":\"x\",\"user\":{\"email\":\"ann@example.com\",\"latitude\":10,\"longitude\":20}}", UserDetailResponse.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppUtil.setLoggedInUser(activity, ann);
        // Two messages from Bob's address are written before the adapter is built, so Bob's row
        // has chat messages to reflect.
        Realm realm = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT);
        realm.beginTransaction();
        for (int i = 0; i < 2; i++) {
            RChatObject message = new RChatObject();
            message.setSenderId("bob@example.com");
            realm.copyToRealm(message);
        }
        realm.commitTransaction();
        // One day in milliseconds; Dee is given an age of two of these.
        long day = 24 * 60 * 60 * 1000;
        GroupDetailModel group = new Gson().fromJson("{\"adminId\":\"ann@example.com\",\"members\":[" + member("Ann", "100", false, true, 0) + ","
                + member("Bob", "35", true, true, 60000) + "," + member("Cy", "5", false, false, 0) + "," + member("Dee", "x", false, true, 2 * day) + "]}",
                GroupDetailModel.class);
        MyListAdapter adapter = new MyListAdapter(activity);
        // Supplies the "g1" that the member-detail intent is later expected to carry.
        adapter.setCurrentGroup("g1");
        adapter.update(group);
        ListView list = new ListView(activity);
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++)
            rows[i] = adapter.getView(i, null, list);

        // Ann is both the signed-in user and the admin, so her row is expected to read as "You"
        // with a star and to hide the chat area.
        assertEquals("You  ★", text(rows[0], R.id.user_name));
        assertEquals(R.drawable.ic_battery_full_black_24dp, icon(rows[0], R.id.battery_level));
        assertEquals(View.GONE, rows[0].findViewById(R.id.chatViewLayout).getVisibility());

        assertEquals("Bob", text(rows[1], R.id.user_name));
        assertEquals("35%", text(rows[1], R.id.battery_percentage));
        assertEquals(R.drawable.ic_battery_charging_30_black_24dp, icon(rows[1], R.id.battery_level));
        assertEquals(R.drawable.ic_chat_green_24dp, icon(rows[1], R.id.chat_view));
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.userCount).getVisibility());
        // 0.001 degrees of latitude is about 111.2 m (6371 km times pi over 180, divided by 1000),
        // so the distance part reads "111 m".
        assertTrue(text(rows[1], R.id.user_updated_time).endsWith(" ● 111 m away."));

        // Cy reports 5 percent, does not share location and has no messages, so the count view
        // stays hidden.
        assertEquals(R.drawable.ic_battery_alert_black_24dp, icon(rows[2], R.id.battery_level));
        assertEquals("Not sharing location", text(rows[2], R.id.user_updated_time));
        assertEquals(View.GONE, rows[2].findViewById(R.id.userCount).getVisibility());

        // Dee's battery "x" cannot be read as a number, so the battery icon is hidden. Her
        // two-day-old time is expected with a red span starting at its first character.
        TextView updated = rows[3].findViewById(R.id.user_updated_time);
        assertEquals("Updated 2 days ago.", updated.getText().toString());
        ForegroundColorSpan span = ((Spanned) updated.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, span.getForegroundColor());
        assertEquals(View.GONE, rows[3].findViewById(R.id.battery_level).getVisibility());

        // A row click is expected to open member details for a result, with the request code below
        // and the current group id. A click on the chat area opens the chat screen.
        rows[1].performClick();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserDetailActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(2714, details.requestCode);
        assertEquals("g1", details.intent.getStringExtra("group_id"));
        rows[1].findViewById(R.id.chatViewLayout).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A picture that cannot be loaded leaves the list drawn once.
        final AtomicInteger draws = new AtomicInteger();
        // Subclass that counts every getView call the list makes.
        MyListAdapter counted = new MyListAdapter(activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                draws.incrementAndGet();
                return super.getView(position, convertView, parent);
            }
        };
        counted.setCurrentGroup("g1");
        counted.update(new Gson().fromJson("{\"adminId\":\"ann@example.com\",\"members\":["
                + member("Bob", "35", false, true, 0).replace("{", "{\"imageURL\":\"file:///no-picture.png\",") + "]}", GroupDetailModel.class));
        // The list must be attached to the activity's window to lay out and ask for its one row.
        activity.setContentView(list);
        list.setAdapter(counted);
        // Fifteen rounds of a real 200 ms sleep plus 200 ms of main-looper time give a background
        // image load about three seconds to fail and post any redraw before the count is checked.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1, draws.get());
    }

    /**
     * Text of the view with the given id in a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Resource id that the row image's drawable was created from, as recorded by Robolectric's
     * shadow, so icons are compared by resource.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
