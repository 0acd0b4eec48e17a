package com.daltavo.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.daltavo.R;
import com.daltavo.activities.AllChatActivity;
import com.daltavo.constants.Constants;

public class NotificationUtils {

    private static final String CHAT_CHANNEL = "chat";

    /**
     * Posts the new-message notification under the id Constants.SP_CHAT, so a newer message
     * replaces it. A tap opens the conversations.
     */
    public static void chatNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHAT_CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, AllChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Constants.SP_CHAT, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHAT_CHANNEL)
                .setSmallIcon(R.drawable.ic_chat_black_24dp)
                .setContentTitle("New message")
                .setContentText("You have a new message.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(Constants.SP_CHAT, builder.build());
    }
}
