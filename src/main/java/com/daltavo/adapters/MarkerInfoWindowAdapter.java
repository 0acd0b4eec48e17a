package com.daltavo.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.daltavo.R;
import com.daltavo.log.AppLog;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.LocationPayLoad;
import com.daltavo.models.User;
import com.daltavo.utils.AppUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Supplies the contents of map marker info windows. Each marker's tag must be a
 * GroupInfoLocationObject.
 */
public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    LayoutInflater mLayoutInflater;
    private Context mContext;
    private User loggedInUser;

    public MarkerInfoWindowAdapter(Context context, LayoutInflater layoutInflater, LocationPayLoad locationPayLoad) {
        mLayoutInflater = layoutInflater;
        mContext = context;
        // The logged-in user is read once here and never refreshed, so the "You" check and the
        // distances use the user as stored at construction.
        loggedInUser = AppUtil.getLoggedInUser(context).getUser();
    }

    /**
     * Reverse-geocodes the payload's coordinates on the calling thread and writes an "Address:
     * ..." line into the given view. Any exception, including non-numeric coordinates, leaves
     * addresses null and shows "No address found."
     */
    private void fetchLocation(LocationPayLoad locationPayLoad, TextView textView) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        String errorMessage = "";
        List<Address> addresses = null;
        try {
            // Only one result is requested, so only the best match is shown.
            addresses = geocoder.getFromLocation(Double.parseDouble(locationPayLoad.getLatitude()),
                    Double.parseDouble(locationPayLoad.getLongitude()),
                    1);
        } catch (Exception ex) {

        }

        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = "No address found.";
                AppLog.e("errorMessage " + errorMessage);
            }
            textView.setText("Address: " + errorMessage);
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // The max index is inclusive. It is -1 when the address has no lines, so the loop is
            // skipped and the text becomes just "Address: ".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            AppLog.e("address_found");
            textView.setText("Address: " + TextUtils.join(System.getProperty("line.separator"), addressFragments));
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame and makes the map call getInfoContents
        // instead.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        AppLog.d("getMinfoWindow: " + marker.getTag());

        View mWindow = mLayoutInflater.inflate(R.layout.infowindow_layout, null);
        mWindow.setClickable(false);
        // Any other tag type throws ClassCastException here.
        final GroupInfoLocationObject info = (GroupInfoLocationObject) marker.getTag();
        CircleImageView imageView = mWindow.findViewById(R.id.marker_icon);
        TextView textTitle = mWindow.findViewById(R.id.nameTV);
        TextView textDistance = mWindow.findViewById(R.id.distanceTV);
        TextView textLatLng = mWindow.findViewById(R.id.latLngTV);
        TextView textAddress = mWindow.findViewById(R.id.addressTV);
        // Image load errors are swallowed so the window still renders without a picture.
        try {
            String url = info.getImageURL();
            Picasso.with(mLayoutInflater.getContext()).load(url).into(imageView);
            AppLog.e("url: " + url);
        } catch (Exception ex) {

        }

        imageView.setVisibility(View.VISIBLE);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mLayoutInflater.getContext(), "Hello " + info.getName() + "!", Toast.LENGTH_LONG).show();
            }
        });

        // The user's own marker shows "You" and no distance. Emails are compared ignoring case.
        if (loggedInUser.getEmail().equalsIgnoreCase(info.getEmail())) {
            textTitle.setText("You");
            textDistance.setVisibility(View.GONE);
        } else {
            textTitle.setText(info.getName());
            textDistance.setVisibility(View.VISIBLE);

            // Latitudes are passed first as a pair, then longitudes, followed by two 0.0 values.
            double distance = AppUtil.distance(Double.valueOf(info.getLatitude()),
                    loggedInUser.getLatitude(),
                    Double.valueOf(info.getLongitude()),
                    loggedInUser.getLongitude(),
                    0.0, 0.0);
            textDistance.setText("Nearly " + AppUtil.getDistance(distance) + " away");
        }

        textLatLng.setText("Latitude: " + info.getLatitude() + ", Longitude: " + info.getLongitude());
        fetchLocation(info, textAddress);
        return mWindow;
    }
}
