package com.daltavo.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.daltavo.constants.Constants;
import com.daltavo.log.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the latitude and longitude extras and sends the address lines, or a text
 * saying why there are none, to the RECEIVER extra under RESULT_DATA_KEY.
 */
public class FetchAddressIntentService extends IntentService {

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(Constants.RECEIVER);
        if (!intent.hasExtra(Constants.GEO_LATITUDE) || !intent.hasExtra(Constants.GEO_LONGITUDE)) {
            deliverResult(receiver, Constants.FAILURE_RESULT, "No location data provided.");
            return;
        }
        double latitude = intent.getDoubleExtra(Constants.GEO_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(Constants.GEO_LONGITUDE, 0);

        List<Address> addresses = null;
        String errorMessage = "No address found.";
        try {
            addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            errorMessage = "Service not available.";
            AppLog.printStack(e);
        } catch (IllegalArgumentException e) {
            errorMessage = "Invalid latitude or longitude used.";
            AppLog.printStack(e);
        }

        if (addresses == null || addresses.isEmpty()) {
            deliverResult(receiver, Constants.FAILURE_RESULT, errorMessage);
            return;
        }
        Address address = addresses.get(0);
        ArrayList<String> addressFragments = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            addressFragments.add(address.getAddressLine(i));
        }
        deliverResult(receiver, Constants.SUCCESS_RESULT, TextUtils.join(System.getProperty("line.separator"), addressFragments));
    }

    private void deliverResult(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
