package com.daltavo.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.daltavo.R;
import com.daltavo.activities.ChatActivity;
import com.daltavo.activities.UserDetailActivity;
import com.daltavo.constants.Constants;
import com.daltavo.log.AppLog;
import com.daltavo.managers.RealmUtil;
import com.daltavo.models.GroupDetailModel;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.LocationPayLoad;
import com.daltavo.models.User;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.utils.AppUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists the members of one group, with chat badge, battery level, last update and distance per
 * row. update() must supply a GroupDetailModel before any row is drawn, because getView reads it
 * for every row.
 */
public class MyListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<GroupInfoLocationObject> locationPayLoads;
    private AppCompatActivity mContext;
    private Location mLocation;

    private String mCurrentGroupId;
    private User user;
    private GroupDetailModel groupDetailModel;


    public MyListAdapter(AppCompatActivity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Read again in update(), so a later update picks up changes to the stored user.
        user = AppUtil.getLoggedInUser(mContext).getUser();
    }

    /**
     * Sets the battery icon from a percentage string. Empty or non-digit values ("", "-5", "45.5")
     * leave the icon unchanged.
     */
    private void updateBatteryIcon(ImageView imageView, LocationPayLoad locationPayLoad) {
        if (TextUtils.isEmpty(locationPayLoad.getBattery()))
            return;
        if (!TextUtils.isDigitsOnly(locationPayLoad.getBattery()))
            return;
        int battery = Integer.parseInt(locationPayLoad.getBattery());

        int resourceId;

        // Each range maps to the nearest lower icon step. For example, 35 gives charging_30, 65
        // gives charging_60 and 95 gives charging_90.
        if (locationPayLoad.isCharging()) {
            if (battery < 20) {
                resourceId = R.drawable.ic_battery_charging_20_black_24dp;
            } else if (battery >= 20 && battery < 30) {
                resourceId = R.drawable.ic_battery_charging_30_black_24dp;
            } else if (battery >= 30 && battery < 40) {
                resourceId = R.drawable.ic_battery_charging_30_black_24dp;
            } else if (battery >= 40 && battery < 50) {
                resourceId = R.drawable.ic_battery_charging_50_black_24dp;
            } else if (battery >= 50 && battery < 60) {
                resourceId = R.drawable.ic_battery_charging_60_black_24dp;
            } else if (battery >= 60 && battery < 70) {
                resourceId = R.drawable.ic_battery_charging_60_black_24dp;
            } else if (battery >= 70 && battery < 80) {
                resourceId = R.drawable.ic_battery_charging_80_black_24dp;
            } else if (battery >= 80 && battery < 90) {
                resourceId = R.drawable.ic_battery_charging_90_black_24dp;
            } else if (battery >= 90 && battery < 100) {
                resourceId = R.drawable.ic_battery_charging_90_black_24dp;
            } else if (battery == 100) {
                resourceId = R.drawable.ic_battery_charging_full_black_24dp;
            } else {
                // Values above 100 return without setting an icon, so a recycled row keeps its
                // previous image.
                return;
            }
        } else {
            // When not charging, anything below 10 shows the alert icon instead of a level.
            if (battery < 10) {
                resourceId = R.drawable.ic_battery_alert_black_24dp;
            } else if (battery >= 10 && battery < 20) {
                resourceId = R.drawable.ic_battery_20_black_24dp;
            } else if (battery >= 20 && battery < 30) {
                resourceId = R.drawable.ic_battery_30_black_24dp;
            } else if (battery >= 30 && battery < 40) {
                resourceId = R.drawable.ic_battery_30_black_24dp;
            } else if (battery >= 40 && battery < 50) {
                resourceId = R.drawable.ic_battery_50_black_24dp;
            } else if (battery >= 50 && battery < 60) {
                resourceId = R.drawable.ic_battery_60_black_24dp;
            } else if (battery >= 60 && battery < 70) {
                resourceId = R.drawable.ic_battery_60_black_24dp;
            } else if (battery >= 70 && battery < 80) {
                resourceId = R.drawable.ic_battery_80_black_24dp;
            } else if (battery >= 80 && battery < 90) {
                resourceId = R.drawable.ic_battery_90_black_24dp;
            } else if (battery >= 90 && battery < 100) {
                resourceId = R.drawable.ic_battery_90_black_24dp;
            } else if (battery == 100) {
                resourceId = R.drawable.ic_battery_full_black_24dp;
            } else {
                return;
            }
        }
        imageView.setImageResource(resourceId);
    }

    @Override
    public int getCount() {
        // There are zero rows until update() supplies a member list.
        return locationPayLoads == null ? 0 : locationPayLoads.size();
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not exposed. Rows read locationPayLoads directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;

        // Rows are recycled, so every view below must be set on each call or it shows the previous
        // member's values.
        if (rowView == null) {
            rowView = mLayoutInflater.inflate(R.layout.user_list_view, null);
        }

        AppLog.d("Group: " + position + " " + user.toString());

        TextView userNameTV = rowView.findViewById(R.id.user_name);
        CircleImageView imageView = rowView.findViewById(R.id.image_view);
        ImageView batteryView = rowView.findViewById(R.id.battery_level);
        TextView batteryTV = rowView.findViewById(R.id.battery_percentage);
        TextView userUpdatedTimeTV = rowView.findViewById(R.id.user_updated_time);
        ImageView chatView = rowView.findViewById(R.id.chat_view);

        RelativeLayout chatLayout = rowView.findViewById(R.id.chatViewLayout);
        ImageView chatViewCount = rowView.findViewById(R.id.userCount);


        final GroupInfoLocationObject locationPayLoad = locationPayLoads.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // updatedTime must be an epoch-millisecond string; null or non-numeric values throw here.
        // It is formatted in the device's default time zone.
        String dateString = sdf.format(new Date(Long.valueOf(locationPayLoad.getUpdatedTime())));

        // Every row passes through here. Members who are not sharing show their description, or a
        // default text when it is empty.
        if (!locationPayLoad.isLocationSharing()) {
            userUpdatedTimeTV.setText(!TextUtils.isEmpty(locationPayLoad.getDescription())
                    ? locationPayLoad.getDescription()
                    : "Not sharing location");
        } else {
            userUpdatedTimeTV.setText(dateString);
        }

        if (locationPayLoad.getEmail().equalsIgnoreCase(user.getEmail())) {
            chatView.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);

            userNameTV.setText("You ");
        } else {
            // Counts unread messages from this member in the chat realm. The realm is closed once
            // the count, a plain long, has been read.
            Realm realm = RealmUtil.getRealm(RealmUtil.RConfigs.CHAT);
            RealmQuery<RChatObject> query = realm.where(RChatObject.class);
            // These field names must match the RChatObject fields exactly.
            query.equalTo("senderId", locationPayLoad.getEmail()).equalTo("isMessageRead", false);
            long count = query.count();
            int resourceId;
            chatView.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
            if (count > 0) {
                // The badge shows the count itself, so 3 unread messages show "3" on a green
                // circle.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .bold()
                        .endConfig()
                        .buildRound((count + "").toUpperCase(), ContextCompat.getColor(mContext.getApplicationContext(), R.color.green_color));
                chatViewCount.setImageDrawable(drawable);
                chatViewCount.setVisibility(View.VISIBLE);
                resourceId = R.drawable.ic_chat_green_24dp;
            } else {
                chatViewCount.setVisibility(View.GONE);
                resourceId = R.drawable.ic_chat_black_24dp;
            }
            chatView.setImageResource(resourceId);
            realm.close();
            userNameTV.setText(locationPayLoad.getName());

            if (locationPayLoad.isLocationSharing() && !TextUtils.isEmpty(locationPayLoad.getLatitude()) && !TextUtils.isEmpty(locationPayLoad.getLongitude())) {
                double distance = AppUtil.distance(Double.valueOf(locationPayLoad.getLatitude()),
                        user.getLatitude(),
                        Double.valueOf(locationPayLoad.getLongitude()),
                        user.getLongitude(),
                        0.0, 0.0);
                userUpdatedTimeTV.setText(dateString + " ● " + AppUtil.getDistance(distance) + " away.");
            }
        }

        // Marks the group admin with a star after whatever name was set above.
        if (groupDetailModel.getAdminId().equalsIgnoreCase(locationPayLoad.getEmail())) {
            userNameTV.setText(userNameTV.getText() + " " + mContext.getString(R.string.star));
        }

        // Resets the avatar before loading, so a recycled row never shows the previous member's
        // picture.
        imageView.setImageResource(R.drawable.ic_person_black_24dp);
        if (!TextUtils.isEmpty(locationPayLoad.getImageURL())) {
            // The first letter of the name is used as the placeholder and error image, so the name
            // must not be empty or charAt throws.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .endConfig()
                    .buildRound((locationPayLoad.getName().charAt(0) + "").toUpperCase(), Color.DKGRAY);
            Picasso.with(mContext).load(locationPayLoad.getImageURL()).placeholder(drawable).error(drawable).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_person_black_24dp);
        }

        // Both battery views are hidden when the value is missing or not all digits.
        if (TextUtils.isEmpty(locationPayLoad.getBattery()) || !TextUtils.isDigitsOnly(locationPayLoad.getBattery())) {
            batteryView.setVisibility(View.GONE);
            batteryTV.setVisibility(View.GONE);
        } else {
            batteryView.setVisibility(View.VISIBLE);
            batteryTV.setVisibility(View.VISIBLE);
            batteryTV.setText(locationPayLoad.getBattery() + "%");
            updateBatteryIcon(batteryView, locationPayLoad);
        }

        Calendar currentTime = Calendar.getInstance();
        long timeDiff = currentTime.getTimeInMillis() - Long.valueOf(locationPayLoad.getUpdatedTime());
        // 1000*60*60*24 = 86,400,000 ms, which is 24 hours and fits in an int. Older updates
        // replace the status text with a red "Updated ... ago." line.
        if (timeDiff > 1000 * 60 * 60 * 24) {
            userUpdatedTimeTV.setText("Updated " + AppUtil.getTimeDiffFromCurrent(Long.valueOf(locationPayLoad.getUpdatedTime())) + " ago.");
            SpannableStringBuilder str = new SpannableStringBuilder(userUpdatedTimeTV.getText());
            str.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)),
                    0,
                    userUpdatedTimeTV.getText().length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            userUpdatedTimeTV.setText(str);
        }

        // The member object is stored on the views, so click handlers read the current row's data
        // even after recycling.
        chatView.setTag(locationPayLoad);
        chatLayout.setTag(locationPayLoad);
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.e("Chat View: " + view.getTag());
                GroupInfoLocationObject groupInfoLocationObject = (GroupInfoLocationObject) view.getTag();
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("DATA", groupInfoLocationObject);
                mContext.startActivity(intent);
            }
        });

        rowView.setTag(locationPayLoad);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.e("User: " + view.getTag());
                GroupInfoLocationObject tag = (GroupInfoLocationObject) view.getTag();
                Intent intent = new Intent(mContext, UserDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", tag);
                // Holds null if setCurrentGroup was never called.
                bundle.putString("group_id", mCurrentGroupId);
                intent.putExtras(bundle);
                // The calling activity receives the result under USER_DETAILS_ACTIVITY_REQUEST_CODE.
                mContext.startActivityForResult(intent, Constants.USER_DETAILS_ACTIVITY_REQUEST_CODE);
                AppLog.e("User: " + view.getTag());
                AppLog.e("User_ID: " + mCurrentGroupId);
            }
        });

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setCurrentGroup(String unique_key) {
        mCurrentGroupId = unique_key;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    /**
     * A null model is ignored and the previous data stays. Otherwise the adapter shows the list
     * returned by getMembers and redraws.
     */
    public void update(GroupDetailModel groupDetailModel) {
        if (groupDetailModel == null)
            return;
        user = AppUtil.getLoggedInUser(mContext).getUser();
        this.groupDetailModel = groupDetailModel;
        this.locationPayLoads = groupDetailModel.getMembers();
        notifyDataSetChanged();
    }
}
