/*
 * Drives MainActivity end to end under Robolectric. The activity is started with its forecast URL
 * pointing at TestData's server, and a location fix is simulated through the LocationManager
 * shadow. The tests then read the texts of the rows on screen through RunApp.shownRows. They check
 * the stored list, fetching and storing, updates in place, the units switch, the once-a-day rain
 * alert and error messages. Preferences and stored rows written by one activity are seen by a
 * second one started in the same test.
 */
package com.jalsalix.localweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.Switch;

import com.jalsalix.localweather.R;
import com.jalsalix.localweather.TestData;
import com.jalsalix.localweather.bo.WeatherData;
import com.jalsalix.localweather.data.local.Preferences;
import com.jalsalix.localweather.data.local.WeatherDA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private String mUrl;

    /**
     * The permission is granted before the activity is built so that onResume registers the
     * location tracker. When mUrl is null, no URL extra reaches the activity and it keeps its own
     * URL.
     */
    private MainActivity start() {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(mApp, MainActivity.class).putExtra(MainActivity.EXTRA_API_URL, mUrl))
                .setup().get();
    }

    /** Starts the app on a forecast server with the given status and feeds it a location fix */
    private MainActivity startWithFix(int status) throws Exception {
        mUrl = TestData.startServer(status);
        MainActivity activity = start();
        // The tracker registered in onResume receives this fix, which makes the activity call
        // onLocationFix and fetch.
        shadowOf(mApp.getSystemService(LocationManager.class)).simulateLocation(RunApp.fix(10.5, 20.25));
        // Stops at three rows for a good answer, or at the first toast for a failure.
        TestData.await(() -> rows(activity).size() == 3 || ShadowToast.shownToastCount() > 0);
        return activity;
    }

    private static List<String> rows(MainActivity activity) {
        return RunApp.shownRows(activity.findViewById(R.id.rv_weather));
    }

    @Test
    public void listsStoredRowsNewestFirstWithTodayHighlighted() {
        ArrayList<WeatherData> stored = new ArrayList<>();
        stored.add(TestData.day(0, 0));
        stored.add(TestData.day(-1, 0));
        // Today is stored first and gets the lower id, so it is listed second, after yesterday.
        WeatherDA.storeWeatherData(stored, mApp);

        MainActivity activity = start();
        List<String> rows = rows(activity);

        assertEquals(2, rows.size());
        // Humidity and wind are 0 because TestData.day leaves them unset; 20 is the day
        // temperature, and °C is the default unit.
        assertTrue(rows.get(0), rows.get(0).contains("Testville, TV | test day | Humidity: 0% | Wind speed: 0.0 km/h | 20 | °C"));
        WeatherRecyclerView list = activity.findViewById(R.id.rv_weather);
        int blue = activity.getColor(R.color.blue_500);
        // The second child is today's row, and only it has the blue background.
        assertEquals(blue, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.v_bg).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.v_bg).getBackground()).getColor());
    }

    @Test
    public void locationFixFetchesStoresAndShowsForecast() throws Exception {
        MainActivity activity = startWithFix(200);

        assertEquals(3, WeatherDA.getTotalRecords(mApp));
        assertEquals(10.5, Preferences.getLatitude(mApp), 0.001);
        assertEquals(20.25, Preferences.getLongitude(mApp), 0.001);
        // The third row is today, because each of the three new days was put at the front.
        assertTrue(rows(activity).get(2), rows(activity).get(2).endsWith(
                "Testville, TV | clear sky | Humidity: 60% | Wind speed: 18.0 km/h | 21 | °C"));
    }

    @Test
    public void secondForecastUpdatesRowsInPlace() throws Exception {
        MainActivity activity = startWithFix(200);
        // The served body changes only in humidity. The dates and place are the same, so the
        // second fetch updates the rows instead of adding new ones.
        TestData.sForecast = TestData.sForecast.replace("\"humidity\": 60", "\"humidity\": 65");
        activity.onLocationFix(RunApp.fix(10.5, 20.25));
        TestData.await(() -> rows(activity).get(2).contains("Humidity: 65%"));

        assertEquals(3, rows(activity).size());
        assertTrue(rows(activity).get(2).contains("Humidity: 65%"));
        assertEquals(3, WeatherDA.getTotalRecords(mApp));
    }

    @Test
    public void unitsSwitchShowsFahrenheitAndSurvivesRestart() throws Exception {
        MainActivity activity = startWithFix(200);
        // Only today's row on screen: the two rows above it wait in the view cache
        WeatherRecyclerView list = activity.findViewById(R.id.rv_weather);
        list.scrollToPosition(2);
        // One pixel of height lays out only one row; the rest are kept in the view cache, and the
        // switch must still update them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1);
        activity.findViewById(R.id.sw_fahrenheit).performClick();

        String today = rows(activity).get(2);
        // 21 °C shows as 69 °F, and 18 km/h shows as 11.2 mph.
        assertTrue(today, today.endsWith("Wind speed: 11.2 mph | 69 | °F"));
        assertTrue(rows(activity).get(0), rows(activity).get(0).endsWith("°F"));
        // A new activity reads the saved units, so both the switch and today's row match.
        MainActivity restarted = start();
        assertTrue(((Switch) restarted.findViewById(R.id.sw_fahrenheit)).isChecked());
        assertEquals(today, rows(restarted).get(2));
    }

    @Test
    public void rainAlertShownOnceADay() throws Exception {
        MainActivity activity = startWithFix(200);
        // forecast.json has rain tomorrow, so the first fetch shows the alert.
        assertEquals(mApp.getString(R.string.rain_expected), ShadowToast.getTextOfLatestToast());

        TestData.sForecast = TestData.sForecast.replace("\"humidity\": 60", "\"humidity\": 65");
        activity.onLocationFix(RunApp.fix(10.5, 20.25));
        TestData.await(() -> rows(activity).get(2).contains("Humidity: 65%"));
        // The second fetch comes within 24 hours of the first alert, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void failedRequestShowsItsMessage() throws Exception {
        // The server answers 500, so the fetch fails and only the error toast appears.
        startWithFix(500);

        assertEquals(mApp.getString(R.string.could_not_retrieve_weather),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloadDataAndRefreshItemsRebindRows() throws Exception {
        MainActivity activity = startWithFix(200);
        WeatherRecyclerView list = activity.findViewById(R.id.rv_weather);
        ArrayList<WeatherData> stored = new ArrayList<>();
        WeatherDA.getWeatherData(null, 2, stored, mApp);
        // Units are saved without using the switch; the rows end in °F, which shows that rebinding
        // reads the saved preference.
        Preferences.saveUnits(true, mApp);

        // Replaces the shown rows with two stored ones, and then refreshItems rebinds after one of
        // them is changed in place.
        list.reloadData(stored);
        stored.get(0).setDescription("changed");
        list.refreshItems();

        assertEquals(2, rows(activity).size());
        assertTrue(rows(activity).get(0), rows(activity).get(0).contains("changed"));
        assertTrue(rows(activity).get(0), rows(activity).get(0).endsWith("°F"));
    }
}
