/*
 * Robolectric tests of the two chat screens. The conversation list is built from messages written
 * straight into the chat realm, and ChatActivity exchanges frames with a second user's socket
 * through the test server. Member names come from users stored in the user realm, which the home
 * screen fills as it loads a group, so that screen is opened first. After each test the app's
 * socket is closed.
 */
package com.daltavo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neovisionaries.ws.client.WebSocket;
import com.daltavo.MyApplication;
import com.daltavo.R;
import com.daltavo.TestSupport;
import com.daltavo.managers.RealmUtil;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.realmModels.RUser;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatActivitiesTest {

    @After
    public void disconnect() throws Exception {
        TestSupport.disconnect();
    }

    /**
     * Writes one chat row in its own transaction and closes this realm handle. The send time is
     * stored as given, here milliseconds as text.
     */
    private static void store(String from, String to, String text, String time, boolean read) {
        Realm realm = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT);
        RChatObject message = new RChatObject();
        message.setSenderId(from);
        message.setReceiverId(to);
        message.setCategory("m");
        message.setMessage(text);
        message.setSendTime(time);
        message.setMessageRead(read);
        realm.beginTransaction();
        realm.copyToRealm(message);
        realm.commitTransaction();
        realm.close();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the home screen twice, each time waiting until it lists both members. Then exactly one
     * stored user row for Bob shows that loading the group again adds no duplicate.
     */
    @Test
    public void conversationsShowOneRowPerPartnerNewestFirst() throws Exception {
        UserDetailResponse host = TestSupport.signInWithGroup("Ann", "Family");
        String ann = host.getUser().getEmail();
        String bob = TestSupport.join(host, TestSupport.register("Bob")).getUser().getEmail();
        for (int i = 0; i < 2; i++) {
            ListView members = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.member_list);
            TestSupport.idleUntil(() -> members.getAdapter().getCount() == 2);
        }
        assertEquals(1, RealmUtil.getRealm(RealmUtil.RConfigs.USER).where(RUser.class).equalTo("email", bob).count());
        store(bob, ann, "Hi", "1000", true);
        store(ann, bob, "Yo", "2000", true);
        store("cy@example.com", ann, "Hey", "3000", false);
        // Bob's two messages form one conversation. The rows come out newest first by send time:
        // cy at 3000, Bob at 2000, then eve at "0500".
        store(ann, "eve@example.com", "Hello?", "0500", true);

        AllChatActivity activity = Robolectric.buildActivity(AllChatActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_of_messages);
        // Three rows for four messages, because Bob's two collapse into one row.
        assertEquals(3, list.getAdapter().getCount());
        View cy = list.getAdapter().getView(0, null, list);
        assertEquals("cy@example.com", text(cy, R.id.user_name));
        assertEquals("Hey", text(cy, R.id.user_msg));
        // A send time of 3000 ms after the epoch is shown as the date 1970/01/01.
        assertEquals("1970/01/01", text(cy, R.id.chatTime));
        // The unread marker shows for cy's unread message and is invisible for Bob, whose messages
        // are all read.
        assertEquals(View.VISIBLE, cy.findViewById(R.id.totalMsgs).getVisibility());
        View bobRow = list.getAdapter().getView(1, null, list);
        // Bob's row shows his stored name and his latest message. Senders that are not stored
        // users, such as cy, appear by their email.
        assertEquals("Bob", text(bobRow, R.id.user_name));
        assertEquals("Yo", text(bobRow, R.id.user_msg));
        assertEquals(View.INVISIBLE, bobRow.findViewById(R.id.totalMsgs).getVisibility());
        assertEquals("eve@example.com", text(list.getAdapter().getView(2, null, list), R.id.user_name));

        bobRow.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives its partner as a serializable GroupInfoLocationObject in the
        // extra DATA.
        GroupInfoLocationObject partner = (GroupInfoLocationObject) chat.getSerializableExtra("DATA");
        assertEquals(bob, partner.getEmail());
        assertEquals("Bob", partner.getName());

        store("dee@example.com", ann, "New", "4000", false);
        // A new message from a fifth sender makes the open list grow without a reload.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void chatSendsThroughTheServerAndShowsBothSides() throws Exception {
        UserDetailResponse ann = TestSupport.signIn("Ann");
        UserDetailResponse bob = TestSupport.register("Bob");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.connect();
        TestSupport.idleUntil(() -> app.getNvSocketClient().isConnected(app));
        List<String> bobGets = new CopyOnWriteArrayList<>();
        WebSocket bobSocket = TestSupport.socket(bob.getAuthToken(), bobGets);
        GroupInfoLocationObject partner = new GroupInfoLocationObject();
        partner.setName("Bob");
        partner.setEmail(bob.getUser().getEmail());

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("DATA", partner)).setup();
        ChatActivity chat = controller.get();
        ListView list = chat.findViewById(R.id.list_of_messages);
        EditText input = chat.findViewById(R.id.chatEditText);
        // Clicking send with the input still empty must send nothing; the single frame Bob
        // receives below shows this.
        chat.findViewById(R.id.sendButton).performClick();
        input.setText("Hello Bob");
        chat.findViewById(R.id.sendButton).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, bobGets.size());
        assertTrue(bobGets.get(0).contains("\"m\":\"Hello Bob\""));
        View mine = list.getAdapter().getView(0, null, list);
        // The sender's own message fills the right-hand views, labeled You, and hides the left
        // text.
        assertEquals("You", text(mine, R.id.message_user_r));
        assertEquals("Hello Bob", text(mine, R.id.message_text_r));
        assertEquals(View.GONE, mine.findViewById(R.id.message_text_l).getVisibility());

        bobSocket.sendText("{\"s\":\"" + bob.getUser().getEmail() + "\",\"r\":\"" + ann.getUser().getEmail() + "\",\"c\":\"m\",\"m\":\"Hi Ann\"}");
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        View theirs = list.getAdapter().getView(1, null, list);
        // Bob's reply, relayed by the server, fills the left-hand views with his name.
        assertEquals("Bob", text(theirs, R.id.message_user_l));
        assertEquals("Hi Ann", text(theirs, R.id.message_text_l));
        // A message that arrives while its chat is open is stored as read, so no unread rows
        // remain.
        assertEquals(0, RealmUtil.getRealm(RealmUtil.RConfigs.CHAT).where(RChatObject.class).equalTo("isMessageRead", false).count());

        // Destroyed without back, as on rotation, the screen still closes its realm.
        controller.pause().stop().destroy();
        // The screen's private chatRealm field is read by reflection, because the activity offers
        // no accessor for it.
        assertTrue(((Realm) ReflectionHelpers.getField(chat, "chatRealm")).isClosed());
    }
}
