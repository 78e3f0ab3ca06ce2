/*
 * Shows the stored forecast days and keeps them current from the web. onCreate lists the first
 * page of stored rows, restores the units switch, and starts a fetch for the last saved position.
 * After that, each location fix from LocationTracker saves the position and fetches again. Each
 * result arrives in dataAvailable, which stores the days, merges them into the list the adapter
 * holds, and may show a rain alert. The lifecycle callbacks pass through to the tracker so that
 * location updates run only while the activity is resumed.
 */
package com.jalsalix.localweather.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalsalix.localweather.R;
import com.jalsalix.localweather.bo.IWeatherData;
import com.jalsalix.localweather.bo.WeatherData;
import com.jalsalix.localweather.data.local.Preferences;
import com.jalsalix.localweather.data.local.WeatherDA;
import com.jalsalix.localweather.data.web.openweather.OpenWeatherWeb;

import java.util.ArrayList;

/**
 * Lists the stored forecast and fetches a new one for each location fix.
 */
public class MainActivity extends Activity implements ILocation, IWeatherData {

    /** Optional forecast URL, e.g. of the stand-in server in stubs/ */
    public static final String EXTRA_API_URL = "com.jalsalix.localweather.API_URL";

    /**
     * Only this many stored rows are listed at start; rows beyond the first page are never loaded
     * here.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * 86,400,000 ms, the least gap between two rain alerts.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    // The one list that the adapter holds
    private ArrayList<WeatherData> mItems = new ArrayList<>();
    private WeatherRecyclerView mWeatherRecyclerView;
    private RequestQueue mQueue;
    private OpenWeatherWeb mOpenWeatherWeb;
    private IApp mLocationTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mWeatherRecyclerView = findViewById(R.id.rv_weather);
        // A null start id loads the newest rows, highest id first, straight into mItems. The
        // recycler view gets this same list, so later edits in dataAvailable appear once it is
        // handed over again.
        WeatherDA.getWeatherData(null, PAGE_SIZE, mItems, this);
        mWeatherRecyclerView.dataAvailable(mItems);

        Switch swFahrenheit = findViewById(R.id.sw_fahrenheit);
        // A checked switch means Fahrenheit; Preferences keeps the choice across restarts.
        swFahrenheit.setChecked(Preferences.getUnits(this));
        swFahrenheit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.saveUnits(isChecked, MainActivity.this);
                mWeatherRecyclerView.onUnitsChanged(isChecked);
            }
        });

        mQueue = Volley.newRequestQueue(this);
        mOpenWeatherWeb = new OpenWeatherWeb(this, this);
        String apiUrl = getIntent().getStringExtra(EXTRA_API_URL);
        if (apiUrl != null) {
            mOpenWeatherWeb.setApiUrl(apiUrl);
        }
        // Fetches at once for the last saved position, before any fix arrives; OpenWeatherWebTest
        // shows that position 0,0 sends no request.
        mOpenWeatherWeb.getForecast(mQueue, Preferences.getLatitude(this),
                Preferences.getLongitude(this));

        // The tracker only starts listening in onResume, which runs after onCreate.
        mLocationTracker = new LocationTracker(this, this);
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request code is not checked in the result callback.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Whatever the user chose, onAppResume checks the permission again, so a denial requests
        // no updates.
        mLocationTracker.onAppResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationTracker.onAppResume();
    }

    @Override
    protected void onPause() {
        // Stops location updates before the activity leaves the foreground.
        mLocationTracker.onAppPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLocationTracker.onAppStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLocationTracker.onAppDestroy();
        super.onDestroy();
    }

    @Override
    public void onLocationFix(Location location) {
        // The position is saved so that the next onCreate fetches for this place.
        Preferences.saveLatitude(location.getLatitude(), this);
        Preferences.saveLongitude(location.getLongitude(), this);
        mOpenWeatherWeb.getForecast(mQueue, location.getLatitude(), location.getLongitude());
    }

    @Override
    public void dataAvailable(ArrayList<WeatherData> weatherData) {
        // Storing must come first: it sets the id and state that the merge below depends on.
        WeatherDA.storeWeatherData(weatherData, this);
        for (WeatherData wd : weatherData) {
            if (wd.getState() == 1) {
                // Newest Id first, as getWeatherData lists them
                mItems.add(0, wd);
            } else {
                // Updated or unchanged days replace any shown row with the same id. A day whose
                // row is not in the loaded page is not added.
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).getId() == wd.getId()) {
                        mItems.set(i, wd);
                    }
                }
            }
        }
        // Hands the list over again so the view rebinds after the merge.
        mWeatherRecyclerView.dataAvailable(mItems);

        long now = System.currentTimeMillis();
        // The alert needs rain within the next day and more than 24 hours since the last alert. An
        // alert shown in the morning therefore suppresses the alerts from any fetch that day.
        if (WeatherDA.rainWithinNextDay(this)
                && now - Preferences.getLastRainAlertTime(this) > DAY_MS) {
            Toast.makeText(this, R.string.rain_expected, Toast.LENGTH_LONG).show();
            Preferences.saveLastRainAlertTime(now, this);
        }
    }

    @Override
    public void onError(String errMessage) {
        // Shows the message as OpenWeatherWeb passes it; the tests expect the
        // could_not_retrieve_weather string.
        Toast.makeText(this, errMessage, Toast.LENGTH_LONG).show();
    }
}
