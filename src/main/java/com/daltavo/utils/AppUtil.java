package com.daltavo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.Gson;
import com.daltavo.constants.Constants;
import com.daltavo.managers.SharedPrefManager;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.receivers.LocationJobReceiver;
import com.daltavo.services.LocationJobService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

    /**
     * The stored user, or null when nobody is logged in.
     */
    public static UserDetailResponse getLoggedInUser(Context context) {
        String json = new SharedPrefManager(context).getStringValue(Constants.SP_LOGGED_IN_USER);
        if (TextUtils.isEmpty(json))
            return null;
        return new Gson().fromJson(json, UserDetailResponse.class);
    }

    public static void setLoggedInUser(Context context, UserDetailResponse userDetailResponse) {
        new SharedPrefManager(context).setStringValue(Constants.SP_LOGGED_IN_USER, new Gson().toJson(userDetailResponse));
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reads the sticky battery broadcast; charging and full both count.
     */
    public static boolean isCharging(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Distance in metres between two points, by the haversine formula, with the height difference
     * el1 - el2 in metres taken into account. Latitudes come first, then longitudes.
     */
    public static double distance(double lat1, double lat2, double lon1, double lon2, double el1, double el2) {
        final int earthRadius = 6371000;
        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double distance = earthRadius * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double height = el1 - el2;
        return Math.sqrt(distance * distance + height * height);
    }

    /**
     * Metres as shown in "Nearly ... away": whole metres below a kilometre, else kilometres with
     * one decimal.
     */
    public static String getDistance(double metres) {
        if (metres < 1000)
            return Math.round(metres) + " m";
        return String.format(Locale.US, "%.1f km", metres / 1000);
    }

    /**
     * The time since the given epoch milliseconds, in its largest whole unit, as shown in
     * "Updated ... ago.".
     */
    public static String getTimeDiffFromCurrent(long time) {
        long seconds = (System.currentTimeMillis() - time) / 1000;
        if (seconds >= 60 * 60 * 24)
            return plural(seconds / (60 * 60 * 24), "day");
        if (seconds >= 60 * 60)
            return plural(seconds / (60 * 60), "hour");
        if (seconds >= 60)
            return plural(seconds / 60, "minute");
        return plural(seconds, "second");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }

    /**
     * The time of a conversation's last message: hours and minutes today, else the date.
     */
    public static String getChatTime(String sendTime) {
        Date date = new Date(Long.valueOf(sendTime));
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        if (day.format(date).equals(day.format(new Date())))
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        return day.format(date);
    }

    /**
     * A repeating alarm whose broadcast reaches LocationJobReceiver, which schedules the location
     * job.
     */
    public static void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, LocationJobReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(new JobInfo.Builder(Constants.NT_LOCATION_SERVICE, new ComponentName(context, LocationJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }
}
