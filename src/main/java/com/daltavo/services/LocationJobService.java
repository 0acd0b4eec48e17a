package com.daltavo.services;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.daltavo.MyApplication;
import com.daltavo.models.LocationPayLoad;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.utils.AppUtil;

/**
 * Sends the device's last location, with the battery, over the socket as a LocationPayLoad, and
 * keeps the coordinates on the stored user, whom the member list measures distances from.
 */
public class LocationJobService extends JobService {

    @SuppressLint("MissingPermission")
    @Override
    public boolean onStartJob(final JobParameters params) {
        final UserDetailResponse userDetailResponse = AppUtil.getLoggedInUser(getApplicationContext());
        if (userDetailResponse == null)
            return false;

        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                    LocationPayLoad locationPayLoad = new LocationPayLoad();
                    locationPayLoad.setEmail(userDetailResponse.getUser().getEmail());
                    locationPayLoad.setLatitude(String.valueOf(location.getLatitude()));
                    locationPayLoad.setLongitude(String.valueOf(location.getLongitude()));
                    locationPayLoad.setBattery(String.valueOf((int) ((float) (level * 100) / (float) scale)));
                    locationPayLoad.setCharging(AppUtil.isCharging(getApplicationContext()));
                    locationPayLoad.setUpdatedTime(String.valueOf(System.currentTimeMillis()));
                    ((MyApplication) getApplication()).sendData(new Gson().toJson(locationPayLoad));

                    userDetailResponse.getUser().setLatitude(location.getLatitude());
                    userDetailResponse.getUser().setLongitude(location.getLongitude());
                    AppUtil.setLoggedInUser(getApplicationContext(), userDetailResponse);
                }
                jobFinished(params, false);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
