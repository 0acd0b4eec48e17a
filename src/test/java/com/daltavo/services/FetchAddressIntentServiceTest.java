/*
 * Runs FetchAddressIntentService synchronously, with the AddressShadow shadow supplying lookup
 * results. Checks the result code and message sent to a ResultReceiver for a found address, an
 * empty address list and an intent without coordinates.
 */
package com.daltavo.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.daltavo.AddressShadow;
import com.daltavo.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressShadow.class)
public class FetchAddressIntentServiceTest {

    /**
     * One-element holders that the anonymous receiver writes into; each fetch overwrites them.
     */
    private final Bundle[] result = new Bundle[1];
    private final int[] code = new int[1];

    /**
     * Adds a receiver bound to the main looper and handles the intent on this thread. It then
     * idles the looper so onReceiveResult has run before the caller asserts.
     */
    private void fetch(Intent intent) {
        intent.putExtra(Constants.RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                result[0] = resultData;
            }
        });
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTheAddressOrWhyThereIsNone() {
        Intent location = new Intent().putExtra(Constants.GEO_LATITUDE, 10.0).putExtra(Constants.GEO_LONGITUDE, 20.0);
        AddressShadow.setAddress("1 Main Street");
        fetch(location);
        assertEquals(Constants.SUCCESS_RESULT, code[0]);
        assertEquals("1 Main Street", result[0].getString(Constants.RESULT_DATA_KEY));

        // Replacing the shadow's list with an empty one makes the lookup find nothing.
        AddressShadow.addresses = Collections.emptyList();
        fetch(location);
        assertEquals(Constants.FAILURE_RESULT, code[0]);
        assertEquals("No address found.", result[0].getString(Constants.RESULT_DATA_KEY));

        // With neither coordinate extra, the service fails with its own message.
        fetch(new Intent());
        assertEquals(Constants.FAILURE_RESULT, code[0]);
        assertEquals("No location data provided.", result[0].getString(Constants.RESULT_DATA_KEY));
    }
}
