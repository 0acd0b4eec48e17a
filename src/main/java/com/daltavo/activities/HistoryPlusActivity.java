package com.daltavo.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.daltavo.R;
import com.daltavo.clients.SWApiClient;
import com.daltavo.constants.Constants;
import com.daltavo.constants.UrlConstants;
import com.daltavo.models.HistoryModel;
import com.daltavo.models.LocationDetailModel;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.utils.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the past locations of the member named by the "email_id" and "name" extras, as the server
 * gives them, with the time, the place and the distance travelled or the description.
 */
public class HistoryPlusActivity extends AppCompatActivity {

    private ListView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(Constants.USER_NAME));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = findViewById(R.id.history_list);

        UserDetailResponse userDetailResponse = AppUtil.getLoggedInUser(getApplicationContext());
        new SWApiClient(UrlConstants.BASE_URL).getApiInterface()
                .getHistory(getIntent().getStringExtra(Constants.USER_EMAIL), userDetailResponse.getAuthToken())
                .enqueue(new Callback<HistoryModel>() {
                    @Override
                    public void onResponse(Call<HistoryModel> call, Response<HistoryModel> response) {
                        HistoryModel historyModel = response.body();
                        if (historyModel == null || historyModel.getLocationData() == null) {
                            Toast.makeText(getApplicationContext(), "Could not load the history.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        List<String> rows = new ArrayList<>();
                        for (LocationDetailModel location : historyModel.getLocationData()) {
                            String detail = !TextUtils.isEmpty(location.getDistanceTravelled())
                                    ? AppUtil.getDistance(Double.valueOf(location.getDistanceTravelled())) + " travelled"
                                    : TextUtils.isEmpty(location.getDescription()) ? "" : location.getDescription();
                            rows.add(simpleDateFormat.format(new Date(Long.valueOf(location.getLocationTime())))
                                    + "\nLatitude: " + location.getLatitude() + ", Longitude: " + location.getLongitude()
                                    + "\n" + detail);
                        }
                        mListView.setAdapter(new ArrayAdapter<>(HistoryPlusActivity.this, android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onFailure(Call<HistoryModel> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Could not load the history.", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
