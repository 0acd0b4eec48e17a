/*
 * Shows one user's last reported location, battery level and update age on a map, and lets the
 * viewer refresh them. The user record arrives as a serialized "user" extra. onCreate wires the
 * views and calls viewUpdate, which fills the text, starts the address lookup service and creates
 * or moves a single map marker. A refresh either reads this device's last known location, when the
 * shown user is the logged-in one, or asks the server. It then writes the new values into the same
 * payload object and calls viewUpdate again. A refreshHome flag, set once a server reply arrives,
 * is handed back to the caller when the screen closes.
 */
package com.daltavo.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.daltavo.R;
import com.daltavo.clients.SWApiClient;
import com.daltavo.constants.Constants;
import com.daltavo.log.AppLog;
import com.daltavo.models.FetchCurrentLocationObject;
import com.daltavo.models.GroupInfoLocationObject;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.services.FetchAddressIntentService;
import com.daltavo.utils.AppUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The user record on screen; both refresh paths overwrite its fields in place, and viewUpdate
     * and the click handlers read from it.
     */
    private GroupInfoLocationObject locationPayLoad;
    private GoogleMap mGoogleMap;
    private TextView latitude_text_view, longitude_text_view, address_text_view, battery_text_view;
    private String mAddressOutput, loggedInEmail;
    private AddressResultReceiver mResultReceiver;
    private MapView map_view;
    private Marker mMarker;
    /**
     * Saved state kept so that the map view can be created later inside viewUpdate, after onCreate
     * has returned.
     */
    private Bundle mBundle;
    /**
     * Last parsed coordinates used for the marker; they keep their previous values when the
     * payload's longitude is empty.
     */
    private double latitude, longitude;
    private UserDetailResponse userDetailResponse;
    /**
     * Becomes true once any server reply arrives and is returned to the caller in onBackPressed.
     */
    private boolean refreshHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = savedInstanceState;
        setContentView(R.layout.activity_user_details);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        locationPayLoad = (GroupInfoLocationObject) getIntent().getSerializableExtra("user");
        mResultReceiver = new AddressResultReceiver(new Handler());
        userDetailResponse = AppUtil.getLoggedInUser(getApplicationContext());
        loggedInEmail = userDetailResponse.getUser().getEmail();
        // The title reads "You" when the shown user's email matches the logged-in email, ignoring
        // case; otherwise it shows the user's name.
        getSupportActionBar().setTitle(locationPayLoad.getEmail().equalsIgnoreCase(loggedInEmail) ? "You" : locationPayLoad.getName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.checkHistory).setOnClickListener(this);
        findViewById(R.id.fetchCurrentLocation).setOnClickListener(this);
        address_text_view = findViewById(R.id.address_text_view);
        address_text_view.setText("Address: ");
        longitude_text_view = findViewById(R.id.longitude_text_view);
        latitude_text_view = findViewById(R.id.latitude_text_view);
        battery_text_view = findViewById(R.id.battery_text_view);
        map_view = findViewById(R.id.map_view);
        // The on-screen button is hidden, so a refresh starts from the menu item, which calls the
        // same method.
        findViewById(R.id.fetchCurrentLocation).setVisibility(View.GONE);
        viewUpdate();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.locationMenu:
                fetchCurrentLocation();
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void fetchCurrentLocation() {

        // For the logged-in user, read the device's last known location instead of asking the server

        if (locationPayLoad.getEmail().equalsIgnoreCase(loggedInEmail)) {
            fetchLastKnownLocation();
            return;
        }

        SWApiClient client = new SWApiClient("http://api.example:8080/v6/");
        Callback<FetchCurrentLocationObject> callback = new Callback<FetchCurrentLocationObject>() {
            @Override
            public void onResponse(Call<FetchCurrentLocationObject> call, Response<FetchCurrentLocationObject> response) {
                AppLog.d("OnResponse: ");
                FetchCurrentLocationObject locationObject = response.body();
                // A null body means nothing usable came back, so it gets the same generic message
                // as an unknown response code.
                if (locationObject != null) {
                    if (locationObject.getResponseCode() == 200) {
                        locationPayLoad.setLatitude(locationObject.getUserLocationData().getLatitude());
                        locationPayLoad.setLongitude(locationObject.getUserLocationData().getLongitude());
                        locationPayLoad.setBattery(locationObject.getUserLocationData().getBattery());
                        locationPayLoad.setUpdatedTime(locationObject.getUserLocationData().getUpdatedTime());

                        viewUpdate();
                        Toast.makeText(getApplicationContext(), "Location updated successfully", Toast.LENGTH_LONG).show();
                    } else if (locationObject.getResponseCode() == 201) {
                        Toast.makeText(getApplicationContext(), locationObject.getResponse(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

                // Runs for every reply, including error codes, but not in onFailure, so the caller
                // only refreshes after the server actually answered.
                refreshHome = true;
            }

            @Override
            public void onFailure(Call<FetchCurrentLocationObject> call, Throwable t) {
                AppLog.d("onFailure: ");
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        };

        // The request sends the shown user's email and the logged-in user's auth token; Retrofit
        // delivers the callback on the main thread, so it can touch views.
        client.getApiInterface().getCurrentLocation(locationPayLoad.getEmail(), userDetailResponse.getAuthToken()).enqueue(callback);
    }

    /**
     * Turns an epoch-millisecond time into a relative label using truncating integer division. For
     * a time 90 s ago, seconds is 90 and minutes is 1, giving "1 minutes ago". For 7200 s, hours
     * is 2, giving "2 hours ago". Only more than 24 whole hours gives an absolute timestamp, so
     * anything from 86400 to 89999 s still reads "24 hours ago".
     */
    private String getTime(long previousTime) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();

        long diff = now - previousTime;

        diff = diff / 1000;

        long seconds = diff;

        diff = diff / 60;
        long minutes = diff;

        diff = diff / 60;
        long hours = diff;

        if (seconds < 60)
            return seconds + " seconds ago";
        else if (seconds >= 60 && seconds < 60 * 60)
            return minutes + " minutes ago";
        else {
            if (hours > 24) {
                DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date dt = new Date(previousTime);
                return "at " + formatter.format(dt);
            } else
                return hours + " hours ago";
        }
    }

    private void viewUpdate() {
        // updatedTime must hold a numeric millisecond string, because Long.valueOf throws on null
        // or non-numeric text.
        getSupportActionBar().setSubtitle("Updated " + getTime(Long.valueOf(locationPayLoad.getUpdatedTime())));
        battery_text_view.setText("Battery: " + locationPayLoad.getBattery() + "%");
        // The address service starts before the coordinates are parsed; with an empty latitude its
        // intent carries only the result receiver.
        startFetchAddressService();
        // Only longitude is checked, and latitude is assumed to be filled whenever longitude is.
        if (!TextUtils.isEmpty(locationPayLoad.getLongitude())) {
            longitude = Double.valueOf(locationPayLoad.getLongitude());
            longitude_text_view.setText("Longitude: " + longitude);
            latitude = Double.valueOf(locationPayLoad.getLatitude());
            latitude_text_view.setText("Latitude: " + latitude);
        }

        map_view.setVisibility(View.VISIBLE);

        // mMarker stays null until the first onMapReady, so the map is set up on the first call
        // and later calls only move the existing marker.
        if (mMarker == null) {
            map_view.onCreate(mBundle);
            map_view.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {

                    mGoogleMap = googleMap;
                    // The camera centres on the payload's coordinates at zoom 19, or on (0, 0)
                    // when either coordinate is empty.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom((locationPayLoad != null && !TextUtils.isEmpty(locationPayLoad.getLongitude()) && !TextUtils.isEmpty(locationPayLoad.getLatitude())) ? new LatLng(Double.valueOf(locationPayLoad.getLatitude()), Double.valueOf(locationPayLoad.getLongitude())) : new LatLng(0, 0), 19));
                    // The marker uses the parsed fields rather than the payload, so it matches the
                    // coordinates shown in the text views.
                    mMarker = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                    map_view.onResume();
                }
            });
        } else mMarker.setPosition(new LatLng(latitude, longitude));

    }


    /**
     * The lint warning is suppressed, so this call relies on location permission already being
     * held when the menu item is used.
     */
    @SuppressLint("MissingPermission")
    void fetchLastKnownLocation() {

        FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        locationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A null last location leaves the screen unchanged and shows no message.
                if (location != null) {
                    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // Registering a null receiver for the battery action just returns the current
                    // sticky battery broadcast without keeping a registration.
                    Intent batteryStatus = registerReceiver(null, ifilter);
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Scales the raw level to a percent and truncates it: level 45 with scale 100
                    // gives 45, and level 181 with scale 200 gives 90.
                    int batteryLevel = (int)((float)(level * 100) / (float)scale);
                    locationPayLoad.setEmail(loggedInEmail);
                    locationPayLoad.setLatitude(String.valueOf(location.getLatitude()));
                    locationPayLoad.setLongitude(String.valueOf(location.getLongitude()));
                    locationPayLoad.setBattery(String.valueOf(batteryLevel));
                    locationPayLoad.setCharging(AppUtil.isCharging(getApplicationContext()));
                    // The update time becomes now, so the subtitle then reads "0 seconds ago".
                    locationPayLoad.setUpdatedTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    viewUpdate();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // The caller reads this flag to decide whether to reload its own data.
        returnIntent.putExtra(Constants.REFRESH_HOME, refreshHome);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    // Receives the address resolved from the latitude and longitude
    class AddressResultReceiver extends ResultReceiver {
        /**
         * The Handler is created on the main thread in onCreate, so results are delivered there
         * and may update the address view directly.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and updates the address view.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Display the address string sent from the intent service.
            mAddressOutput = resultData.getString(Constants.RESULT_DATA_KEY);
            // Replaces the address text each time a result arrives, so the newest lookup wins.
            address_text_view.setText("Address: " + mAddressOutput);
        }
    }


    /**
     * The receiver is always attached, so the service can reply even when no coordinates are sent.
     */
    protected void startFetchAddressService() {
        AppLog.e("startIntentService: " + locationPayLoad.getLatitude() + ", " + locationPayLoad.getLongitude());
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra(Constants.RECEIVER, mResultReceiver);
        if (!TextUtils.isEmpty(locationPayLoad.getLatitude())) {
            intent.putExtra(Constants.GEO_LATITUDE, Double.valueOf(locationPayLoad.getLatitude()));
            intent.putExtra(Constants.GEO_LONGITUDE, Double.valueOf(locationPayLoad.getLongitude()));
        }
        startService(intent);
    }

    @Override
    public void onClick(View view) {
        // Clicks on other views fall through without doing anything.
        switch (view.getId()) {
            case R.id.fetchCurrentLocation:
                fetchCurrentLocation();
                break;

            case R.id.checkHistory:
                // The history screen identifies the user by the email and name of the record
                // currently shown.
                Intent i = new Intent(UserDetailActivity.this, HistoryPlusActivity.class);
                i.putExtra(Constants.USER_EMAIL, locationPayLoad.getEmail());
                i.putExtra(Constants.USER_NAME, locationPayLoad.getName());
                startActivity(i);
                break;
        }
    }
}
