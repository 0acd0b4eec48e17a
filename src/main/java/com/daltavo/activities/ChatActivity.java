/*
 * Shows and sends the conversation with one partner, who arrives as the "DATA" extra. A live
 * chat-realm query backs the adapter: it holds messages where the partner is sender or receiver,
 * oldest first, and redraws the list on each change. Sending builds a category "m" payload and
 * passes its JSON to MyApplication.sendData. Nothing is stored locally on send, so a message
 * appears only after a matching chat object comes in through MyApplication.onMessage and is saved.
 * While resumed, the screen sets MyApplication.isInForeground so that no chat notification is
 * raised, and drawing a message marks it read, which clears AllChatActivity's unread badge.
 */
package com.daltavo.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltavo.MyApplication;
import com.daltavo.R;
import com.daltavo.log.AppLog;
import com.daltavo.managers.RealmUtil;
import com.daltavo.models.ChatPayload;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.utils.AppUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private EditText chatEditText;
    private FloatingActionButton sendButton;
    private ListView listView;

    /**
     * Live query result; the change listener swaps in the updated collection and redraws.
     */
    private RealmResults<RChatObject> realmResults;
    private ChatAdapter mChatAdapter;
    /**
     * The partner from the intent: its email filters the query and addresses outgoing messages,
     * and its name labels incoming ones.
     */
    private GroupInfoLocationObject groupInfoLocationObject;
    private Toolbar my_toolbar;
    private Realm chatRealm;
    private String loggedInEmailId;
    private UserDetailResponse userDetailResponse;

    /**
     * Empty: the live query already redraws when MyApplication stores an incoming message, so the
     * broadcast needs no handling here.
     */
    @Override
    void onSocketData(String data) {
    }

    /**
     * chatRealm is opened in onCreate. It is closed on back or up, or at destroy.
     */
    @Override
    public void onBackPressed() {
        if (!chatRealm.isClosed())
            chatRealm.close();
        super.onBackPressed();
    }

    /**
     * Ignores an empty field. Otherwise the text goes out as JSON with the partner as receiver and
     * the user as sender, and the field is cleared without waiting for delivery.
     */
    @Override
    public void onClick(View view) {
        if (null == chatEditText)
            return;
        if (TextUtils.isEmpty(chatEditText.getText().toString()))
            return;
        ChatPayload chatPayload = new ChatPayload();
        chatPayload.setMessage(chatEditText.getText().toString());
        // Category "m" is what MyApplication.onMessage treats as a chat message to store.
        chatPayload.setCategory("m");
        chatPayload.setReceiver(groupInfoLocationObject.getEmail());
        chatPayload.setSender(userDetailResponse.getUser().getEmail());

        Gson gson = new Gson();

        AppLog.d("Chat: " + gson.toJson(chatPayload));
        ((MyApplication) getApplicationContext()).sendData(gson.toJson(chatPayload));
        chatEditText.setText("");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        my_toolbar = findViewById(R.id.my_toolbar);

        listView = findViewById(R.id.list_of_messages);
        // Requires the "DATA" extra as sent by AllChatActivity; the query and the toolbar below
        // both use it.
        groupInfoLocationObject = (GroupInfoLocationObject) getIntent().getSerializableExtra("DATA");

        chatRealm = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT);
        // Matches the partner in either role, with sendTime ascending so the newest message ends
        // up at the bottom.
        realmResults = chatRealm.where(RChatObject.class).equalTo("senderId", groupInfoLocationObject.getEmail()).or().
                equalTo("receiverId", groupInfoLocationObject.getEmail()).sort("sendTime").findAll();
        // Uses mChatAdapter, which is created further down; Realm delivers change notifications
        // later on the looper, so the adapter exists by then.
        realmResults.addChangeListener(new RealmChangeListener<RealmResults<RChatObject>>() {
            @Override
            public void onChange(RealmResults<RChatObject> element) {
                realmResults = element;
                mChatAdapter.notifyDataSetChanged();
            }
        });
        userDetailResponse = AppUtil.getLoggedInUser(getApplicationContext());
        setSupportActionBar(my_toolbar);
        loggedInEmailId = userDetailResponse.getUser().getEmail();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        my_toolbar.setTitle(groupInfoLocationObject.getName());
        my_toolbar.setSubtitle(groupInfoLocationObject.getEmail());
        getSupportActionBar().setTitle(groupInfoLocationObject.getName());
        getSupportActionBar().setSubtitle(groupInfoLocationObject.getEmail());
        if (!TextUtils.isEmpty(groupInfoLocationObject.getImageURL())) {
            // The loaded picture is cropped to a circle and set as the toolbar logo; on failure,
            // or with no URL, the toolbar has no logo.
            Picasso.with(getApplicationContext()).load(groupInfoLocationObject.getImageURL()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    drawable.setCircular(true);
                    my_toolbar.setLogo(drawable);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
        mChatAdapter = new ChatAdapter(this);

        listView.setAdapter(mChatAdapter);
        chatEditText = findViewById(R.id.chatView).findViewById(R.id.chatEditText);
        sendButton = findViewById(R.id.chatView).findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);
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
    protected void onPause() {
        super.onPause();
        // Lets MyApplication notify about messages that arrive while this screen is not resumed.
        MyApplication.isInForeground = false;
    }

    class ChatAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        private ChatAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return realmResults == null ? 0 : realmResults.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.message, null);
            }
            RChatObject object = realmResults.get(position);
            // Drawing a message marks it read in a short transaction. The commit fires the change
            // listener and another redraw, but the object is read by then, so this branch does not
            // repeat for it.
            if (!object.isMessageRead()) {
                Realm chatRealm = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT);
                chatRealm.beginTransaction();
                object.setMessageRead(true);
                chatRealm.commitTransaction();
                chatRealm.close();
            }

            TextView leftMessage = convertView.findViewById(R.id.message_text_l);
            TextView leftMessageUser = convertView.findViewById(R.id.message_user_l);
            TextView leftMessageTime = convertView.findViewById(R.id.message_time_l);

            TextView rightMessage = convertView.findViewById(R.id.message_text_r);
            TextView rightMessageUser = convertView.findViewById(R.id.message_user_r);
            TextView rightMessageTime = convertView.findViewById(R.id.message_time_r);

            // sendTime is parsed with Long.valueOf as epoch milliseconds and formatted in the
            // default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            // Own messages, matched case-insensitively, fill the right-hand views labelled "You";
            // other messages fill the left-hand views with the partner's name. Both sides have
            // their visibility set every time, because the view may be recycled from the other
            // side.
            if (object.getSenderId().equalsIgnoreCase(loggedInEmailId)) {
                rightMessage.setText(object.getMessage());
                rightMessageUser.setText("You");
                rightMessageTime.setText(simpleDateFormat.format(new Date(Long.valueOf(object.getSendTime()))));

                leftMessage.setVisibility(View.GONE);
                leftMessageUser.setVisibility(View.GONE);
                leftMessageTime.setVisibility(View.GONE);

                rightMessage.setVisibility(View.VISIBLE);
                rightMessageUser.setVisibility(View.VISIBLE);
                rightMessageTime.setVisibility(View.VISIBLE);
            } else {
                leftMessage.setText(object.getMessage());
                leftMessageUser.setText(groupInfoLocationObject.getName());
                leftMessageTime.setText(simpleDateFormat.format(new Date(Long.valueOf(object.getSendTime()))));


                leftMessage.setVisibility(View.VISIBLE);
                leftMessageUser.setVisibility(View.VISIBLE);
                leftMessageTime.setVisibility(View.VISIBLE);

                rightMessage.setVisibility(View.GONE);
                rightMessageUser.setVisibility(View.GONE);
                rightMessageTime.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Suppresses MyApplication's chat notification while this conversation is visible.
        MyApplication.isInForeground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (chatRealm == null || chatRealm.isClosed()) {
            chatRealm = RealmUtil.getRealm(RealmUtil.RConfigs.USER);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onBackPressed may already have closed it.
        if (!chatRealm.isClosed())
            chatRealm.close();
    }
}
