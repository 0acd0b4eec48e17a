package com.daltavo;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Robolectric's Geocoder answers each instance apart; this one gives every Geocoder that the app
 * makes the address set here.
 */
@Implements(Geocoder.class)
public class AddressShadow {

    public static List<Address> addresses = Collections.emptyList();

    public static void setAddress(String line) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        addresses = Collections.singletonList(address);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
