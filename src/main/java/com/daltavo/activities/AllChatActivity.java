/*
 * Lists one row per chat partner of the logged-in user. The rows come from two chat-realm queries:
 * messages whose receiver is someone else, one per receiver, and messages whose sender is someone
 * else, one per sender. partnerRows merges them into realmResults, which the inner adapter reads.
 * For each row the adapter looks up the partner's newest message, profile and unread count, and a
 * click opens ChatActivity with the partner in the "DATA" extra. The list is rebuilt when either
 * live query changes, on each socket broadcast and on every onResume; the two realms are opened in
 * onCreate and closed on back, up or destroy.
 */
package com.daltavo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.daltavo.R;
import com.daltavo.managers.RealmUtil;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.realmModels.RUser;
import com.daltavo.utils.AppUtil;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllChatActivity extends BaseActivity {

    private LocalListAdapter mLocalListAdapter;
    private UserDetailResponse mUserDetailResponse;
    private ListView mListView;

    /**
     * Opened by onStartRealm in onCreate and queried by the adapter on every getView, so both must
     * stay open while rows are drawn.
     */
    private Realm userRealm, chatRealm;
    private List<RChatObject> realmResults;

    /**
     * Opens a realm only when it is absent or closed, so live instances are reused.
     */
    private void onStartRealm() {
        if (chatRealm == null || chatRealm.isClosed()) {
            chatRealm = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT);
        }
        if (userRealm == null || userRealm.isClosed()) {
            userRealm = RealmUtil.getRealm(RealmUtil.RConfigs.USER);
        }
    }

    /**
     * The isClosed checks let this run from onBackPressed and again from onDestroy; it expects
     * onStartRealm to have set both fields.
     */
    private void onStopRealm() {
        if (!chatRealm.isClosed())
            chatRealm.close();
        if (!userRealm.isClosed())
            userRealm.close();
    }

    /**
     * Every partner once: the rows of res1, then the rows of res2 whose sender is not among res1's
     * receivers, sorted by sendTime, newest first.
     */
    private List<RChatObject> partnerRows(List<RChatObject> res1, List<RChatObject> res2) {
        // The res1 rows are kept as they are, and their receivers are recorded. A res2 row whose
        // sender is already recorded is skipped even when it is newer, so the kept row's sendTime
        // orders that partner. The preview text is unaffected, because getView looks up the newest
        // message itself.
        List<RChatObject> rows = new ArrayList<>(res1);
        Set<String> partners = new HashSet<>();
        for (RChatObject row : res1)
            partners.add(row.getReceiverId());
        for (RChatObject row : res2)
            if (partners.add(row.getSenderId()))
                rows.add(row);
        // Comparing b to a sorts in descending order: a sendTime of 200 comes before 100.
        Collections.sort(rows, new Comparator<RChatObject>() {
            @Override
            public int compare(RChatObject a, RChatObject b) {
                return b.getSendTime().compareTo(a.getSendTime());
            }
        });
        return rows;
    }

    @Override
    void onSocketData(String data) {
        try {
            // One row per receiver other than the logged-in user, newest first.
            RealmResults<RChatObject> res1 = chatRealm.where(RChatObject.class).notEqualTo("receiverId",
                    mUserDetailResponse.getUser().getEmail())
                    .distinct("receiverId").sort("sendTime", Sort.DESCENDING).findAll();
            mListView.setAdapter(mLocalListAdapter);

            // The same query, keyed on senders other than the logged-in user.
            RealmResults<RChatObject> res2 = chatRealm.where(RChatObject.class).notEqualTo("senderId",
                    mUserDetailResponse.getUser().getEmail())
                    .distinct("senderId").sort("sendTime", Sort.DESCENDING).findAll();

            // Both sets make the row list. Example: 2 partners written to and 2 written from, one of
            // them the same partner, gives 3 rows.
            realmResults = partnerRows(res1, res2);

            mLocalListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The realms are closed on back or up, or at destroy. onStop leaves them open while
        // another screen is on top.
        onStopRealm();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allchat);

        Toolbar my_toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);
        getSupportActionBar().setTitle("Messages");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        onStartRealm();

        // A logged-in user is required: its email filters both queries and decides the partner in
        // getView.
        mUserDetailResponse = AppUtil.getLoggedInUser(getApplicationContext());
        mListView = findViewById(R.id.list_of_messages);
        mLocalListAdapter = new LocalListAdapter(this);
        // Final so that the change listener can rebuild from these same live results.
        final RealmResults<RChatObject> res1 = chatRealm.where(RChatObject.class).notEqualTo("receiverId",
                mUserDetailResponse.getUser().getEmail())
                .distinct("receiverId").sort("sendTime", Sort.DESCENDING).findAll();
        mListView.setAdapter(mLocalListAdapter);

        final RealmResults<RChatObject> res2 = chatRealm.where(RChatObject.class).notEqualTo("senderId",
                mUserDetailResponse.getUser().getEmail())
                .distinct("senderId").sort("sendTime", Sort.DESCENDING).findAll();

        realmResults = partnerRows(res1, res2);
        // Realm refreshes both live results after the chat realm changes, for example when
        // MyApplication stores a message, and this listener then rebuilds the merged list.
        RealmChangeListener<RealmResults<RChatObject>> listener = new RealmChangeListener<RealmResults<RChatObject>>() {
            @Override
            public void onChange(RealmResults<RChatObject> element) {
                realmResults = partnerRows(res1, res2);
                mLocalListAdapter.notifyDataSetChanged();
            }
        };
        // Registered on both results, since a new message may change only one of them.
        res1.addChangeListener(listener);
        res2.addChangeListener(listener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopRealm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up messages stored while the screen was stopped and its receiver was unregistered.
        onSocketData("");
    }

    class LocalListAdapter extends BaseAdapter {
        LayoutInflater mLayoutInflater;

        public LocalListAdapter(Context c) {
            mLayoutInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return realmResults == null ? 0 : realmResults.size();
        }

        @Override
        public Object getItem(int i) {
            // Unused: each row handles its own click through the tag set in getView.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps the old row's contents, so every view below is set again,
            // badge visibility included.
            if (convertView == null)
                convertView = mLayoutInflater.inflate(R.layout.view_user_chat, null);

            TextView userNameTextView = convertView.findViewById(R.id.user_name);
            TextView userMsgTextView = convertView.findViewById(R.id.user_msg);
            TextView chatTimeTextView = convertView.findViewById(R.id.chatTime);
            ImageView profilePic = convertView.findViewById(R.id.profilePic);
            ImageView image = convertView.findViewById(R.id.totalMsgs);

            RChatObject thisUser = realmResults.get(position);

            String otherUserEmail;

            // The partner is whichever side is not the logged-in user: a row from A to the user
            // gives A, and a row from the user to B gives B.
            if (thisUser.getReceiverId().equals(mUserDetailResponse.getUser().getEmail()))
                otherUserEmail = thisUser.getSenderId();
            else otherUserEmail = thisUser.getReceiverId();

            // The newest message in either direction with the partner supplies the preview and the
            // time, whichever merged row stands for the partner.
            RChatObject other = chatRealm.where(RChatObject.class).equalTo("senderId", otherUserEmail).or().
                    equalTo("receiverId", otherUserEmail).sort("sendTime", Sort.DESCENDING).findFirst();

            GroupInfoLocationObject groupInfoLocationObject = new GroupInfoLocationObject();

            // A known profile gives the name and picture. Otherwise the row shows the email and a
            // round avatar of its first character in upper case, and ChatActivity gets "--" as the
            // name.
            RUser user = userRealm.where(RUser.class).equalTo("email", otherUserEmail).findFirst();
            if (user != null) {
                userNameTextView.setText(user.getName());
                Picasso.with(getApplicationContext()).load(user.getImgUrl()).into(profilePic);
                groupInfoLocationObject.setName(user.getName());
                groupInfoLocationObject.setEmail(user.getEmail());
                groupInfoLocationObject.setImageURL(user.getImgUrl());
            } else {
                userNameTextView.setText(otherUserEmail);
                TextDrawable.IShapeBuilder builder = TextDrawable.builder().beginConfig().bold().endConfig();
                TextDrawable drawable = builder.buildRound(("" + otherUserEmail.charAt(0)).toUpperCase(),
                        ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                profilePic.setImageDrawable(drawable);
                groupInfoLocationObject.setName("--");
                groupInfoLocationObject.setEmail(otherUserEmail);
            }

            userMsgTextView.setText(other.getMessage());
            chatTimeTextView.setText(AppUtil.getChatTime(other.getSendTime()));

            // Counts only unread messages sent by the partner. ChatActivity marks them read as it
            // draws them, so the badge clears on the next rebuild. For example, three unread
            // messages show a green circle with 3.
            long totalCount = chatRealm.where(RChatObject.class).equalTo("senderId", otherUserEmail).equalTo("isMessageRead", false).count();
            if (totalCount > 0) {

                TextDrawable.IShapeBuilder builder = TextDrawable.builder().beginConfig().bold().endConfig();
                TextDrawable drawable = builder.buildRound(("" + totalCount).toUpperCase(),
                        ContextCompat.getColor(getApplicationContext(), R.color.green_color));

                image.setImageDrawable(drawable);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.INVISIBLE);
            }

            // The partner travels in the view's tag because views are recycled. The click handler
            // reads the tag at click time, so it opens whoever the view currently shows and passes
            // them as the "DATA" extra.
            convertView.setTag(groupInfoLocationObject);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GroupInfoLocationObject object = (GroupInfoLocationObject) view.getTag();

                    Intent intent = new Intent(AllChatActivity.this, ChatActivity.class);
                    intent.putExtra("DATA", object);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
