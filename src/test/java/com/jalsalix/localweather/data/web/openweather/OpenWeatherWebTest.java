/*
 * Tests the forecast fetcher against a local HTTP server from TestData, with the test itself as
 * the callback. Each test points the fetcher at a fresh server URL, calls getForecast, and then
 * runs the main looper until the callback has set mData or mError. It covers how a good answer is
 * parsed into days, how bad statuses and bodies are reported, and that position 0,0 sends no
 * request.
 */
package com.jalsalix.localweather.data.web.openweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalsalix.localweather.R;
import com.jalsalix.localweather.TestData;
import com.jalsalix.localweather.bo.IWeatherData;
import com.jalsalix.localweather.bo.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OpenWeatherWebTest implements IWeatherData {

    private ArrayList<WeatherData> mData;
    private String mError;
    /**
     * The test is the listener, so the results land in mData and mError.
     */
    private final OpenWeatherWeb mWeb = new OpenWeatherWeb(RuntimeEnvironment.getApplication(), this);
    private final RequestQueue mQueue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());

    @Override
    public void dataAvailable(ArrayList<WeatherData> weatherData) {
        mData = weatherData;
    }

    @Override
    public void onError(String errMessage) {
        mError = errMessage;
    }

    @Test
    public void parsesEachDayOfTheForecast() throws Exception {
        // startServer returns the URL of a server answering with status 200, and setApiUrl sends
        // the fetcher there.
        mWeb.setApiUrl(TestData.startServer(200));
        mWeb.getForecast(mQueue, 10.5, 20.25);
        // Volley delivers on the main looper, so it has to be run for the callback to fire.
        TestData.await(() -> mData != null);

        // forecast.json holds three days, dated today, tomorrow and the day after by startServer.
        assertEquals(3, mData.size());
        WeatherData today = mData.get(0);
        assertEquals("Testville", today.getLocationName());
        assertEquals("TV", today.getCountryAbbrev());
        assertEquals(10.5, today.getLatitude(), 0.001);
        assertEquals(20.25, today.getLongitude(), 0.001);
        assertEquals("clear sky", today.getDescription());
        assertEquals(15, today.getTemperatureMorning());
        assertEquals(21, today.getTemperatureDay());
        assertEquals(18, today.getTemperatureEvening());
        assertEquals(60, today.getHumidity());
        // 5 m/s from the API is 18 km/h
        assertEquals(18f, today.getWindSpeed(), 0.01);
        assertEquals(0f, today.getPrecipitation(), 0);
        // The API's seconds become milliseconds, here today at local noon.
        assertEquals(TestData.noon(0), today.getDate());
        assertEquals(0, today.getCategory());
        assertEquals(0, today.getIconId());

        WeatherData rain = mData.get(1);
        assertEquals(3.5f, rain.getPrecipitation(), 0.01);
        assertEquals(4, rain.getCategory());
        assertEquals(8, rain.getIconId());
        assertEquals(6, mData.get(2).getCategory());
        assertEquals(12, mData.get(2).getIconId());
        assertEquals(0, mData.get(2).getTemperatureDay());
        assertNull(mError);
    }

    @Test
    public void errorStatusReportsCouldNotRetrieveWeather() throws Exception {
        // An error status must call onError with the could_not_retrieve_weather text and never
        // call dataAvailable.
        mWeb.setApiUrl(TestData.startServer(500));
        mWeb.getForecast(mQueue, 10.5, 20.25);
        TestData.await(() -> mError != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.could_not_retrieve_weather),
                mError);
        assertNull(mData);

        // A successful answer that is no forecast, or one without its list, is an error too
        for (String body : new String[]{"Service Unavailable", "{\"cod\":\"404\"}"}) {
            mError = null;
            // The server is started before the body is set, because startServer reloads sForecast
            // from forecast.json.
            mWeb.setApiUrl(TestData.startServer(200));
            TestData.sForecast = body;
            mWeb.getForecast(mQueue, 10.5, 20.25);
            TestData.await(() -> mError != null);

            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.could_not_retrieve_weather),
                    mError);
            assertNull(mData);
        }
    }

    @Test
    public void positionZeroZeroSendsNoRequest() throws Exception {
        mWeb.setApiUrl(TestData.startServer(200));
        // The 0,0 call never reaches the server, so the single counted request comes from 0,1.
        mWeb.getForecast(mQueue, 0, 0);
        mWeb.getForecast(mQueue, 0, 1);
        // Waits on data rather than on an error, because only the 0,1 call makes a request.
        TestData.await(() -> mData != null);

        assertEquals(1, TestData.sRequests);
    }
}
