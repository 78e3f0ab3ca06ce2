/*
 * Fetches a daily forecast over HTTP with Volley and turns it into WeatherData items. getForecast
 * builds the request URL from the coordinates and adds it to the caller's RequestQueue. Gson
 * parses the response into WeatherOverview, each day's entry is copied into a WeatherData with its
 * category and icon mapped to small integers, and the list goes to the IWeatherData callback.
 * Parse failures and network errors both reach onError with the same message. Results arrive only
 * through the callback, and no request is made when both coordinates are 0.
 */
package com.jalsalix.localweather.data.web.openweather;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalsalix.localweather.R;
import com.jalsalix.localweather.bo.IWeatherData;
import com.jalsalix.localweather.bo.WeatherData;

import java.util.ArrayList;

public class OpenWeatherWeb {

	//--- Constants ---
	private final String TAG = "LocalWeather";

	//--- Members ---
	private String mApiUrl = "https://api.openweathermap.org/data/2.5/forecast/daily";
	private Context mContext;
	private IWeatherData mIWeatherData;

	//--- C'Tor ---
	public OpenWeatherWeb(Context context, IWeatherData iWeatherData) {
		mContext = context;
		mIWeatherData = iWeatherData;
	}

	//--- getForecast() ---
	// Synchronized so concurrent forecast requests don't conflict
	public synchronized void getForecast(RequestQueue queue, double lat, double lon) {
		String url;

		// When both coordinates are 0, nothing is sent and neither callback fires.
		if(lat != 0 || lon != 0 ) {
			final byte[] key = Base64.decode("MmQ5NGU2YmUwMzk3MTIxNDNmODg2ZDQwODM3MTEzYTU=", Base64.DEFAULT);

			String appID = null;
			try {
				appID = new String(key, "UTF-8");
			}
			catch(Exception e) {
			}

			// units=metric asks for Celsius temperatures, and cnt=16 asks for up to sixteen daily
			// entries.
			url = mApiUrl + "?lat=" + lat + "&lon=" + lon + "&units=metric&cnt=16&APPID=" + appID;
			StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							ArrayList<WeatherData> items;
							WeatherOverview weatherOverview;
							WeatherData weatherData;
							Forecast f;

							//--- Parse JSON with Gson ---
							Gson gson = new Gson();
							// A body that is no forecast, or has no list, is reported as an error
							try {
								weatherOverview = gson.fromJson(response, WeatherOverview.class);
							}
							catch(JsonParseException e) {
								weatherOverview = null;
							}
							if(weatherOverview == null || weatherOverview.getList() == null) {
								if(mIWeatherData != null) {
									mIWeatherData.onError(mContext.getString(R.string.could_not_retrieve_weather));
								}
								return;
							}

							items = new ArrayList<>();
							for(int i = 0; i < weatherOverview.getList().length; i++) {
								weatherData = new WeatherData();
								f = weatherOverview.getList()[i];

								//--- Copy data from JSON ---
								weatherData.setLocationName(weatherOverview.getCity().getName());
								weatherData.setCountryAbbrev(weatherOverview.getCity().getCountry());
								weatherData.setLatitude(weatherOverview.getCity().getCoord().getLat().floatValue());
								weatherData.setLongitude(weatherOverview.getCity().getCoord().getLon().floatValue());

								weatherData.setDescription(f.getWeather()[0].getDescription());
								// intValue truncates toward zero, so 12.7 becomes 12 and -3.6
								// becomes -3.
								weatherData.setTemperatureMorning(f.getTemp().getMorn().intValue());
								weatherData.setTemperatureDay(f.getTemp().getDay().intValue());
								weatherData.setTemperatureEvening(f.getTemp().getEve().intValue());
								weatherData.setPrecipitation(f.getRain());
								weatherData.setHumidity(f.getHumidity());
								// m/s from the API, stored in km/h as WeatherAdapter shows it
								weatherData.setWindSpeed(f.getSpeed() * 3.6f);
								// The API gives Unix seconds, and WeatherDA compares Date in
								// milliseconds. The value is cast to long before multiplying
								// because 1700000000 * 1000 would overflow an int.
								weatherData.setDate((long)f.getDate() * 1000);

								// Map category
								if(f.getWeather()[0].getMain().equals("Clear")) {
									weatherData.setCategory(0);
								}
								else if(f.getWeather()[0].getMain().equals("Clouds")) {
									weatherData.setCategory(1);
								}
								else if(f.getWeather()[0].getMain().equals("Drizzle")) {
									weatherData.setCategory(2);
								}
								else if(f.getWeather()[0].getMain().equals("Mist")) {
									weatherData.setCategory(3);
								}
								else if(f.getWeather()[0].getMain().equals("Rain")) {
									weatherData.setCategory(4);
								}
								else if(f.getWeather()[0].getMain().equals("Thunderstorm")) {
									weatherData.setCategory(5);
								}
								else if(f.getWeather()[0].getMain().equals("Snow")) {
									weatherData.setCategory(6);
								}
								else if(f.getWeather()[0].getMain().equals("Atmosphere")) {
									weatherData.setCategory(7);
								}
								else if(f.getWeather()[0].getMain().equals("Extreme")) {
									weatherData.setCategory(8);
								}
								else if(f.getWeather()[0].getMain().equals("Additional")) {
									weatherData.setCategory(9);
								}

								//--- Map icon ID to known values, less numbers on returned ---
								if(f.getWeather()[0].getIcon().substring(0, 2).equals("01")) {
									weatherData.setIconId(0);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("02")) {
									weatherData.setIconId(1);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("03")) {
									weatherData.setIconId(2);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("04")) {
									weatherData.setIconId(10);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("09")) {
									weatherData.setIconId(6);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("10")) {
									weatherData.setIconId(8);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("11")) {
									weatherData.setIconId(9);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("13")) {
									weatherData.setIconId(12);
								}
								else if(f.getWeather()[0].getIcon().substring(0, 2).equals("50")) {
									weatherData.setIconId(5);
								}

								items.add(weatherData);
							}

							// Notify client forecast is ready
							if(mIWeatherData != null) {
								// The list passed here may be empty if the response had an empty
								// list.
								mIWeatherData.dataAvailable(items);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if(mIWeatherData != null) {
								mIWeatherData.onError(mContext.getString(R.string.could_not_retrieve_weather));
							}
						}
					});

			// The request runs asynchronously on the queue, and getForecast returns immediately.
			queue.add(stringRequest);
		}
	}

	public String getApiUrl() { return mApiUrl; }
	public void setApiUrl(String url) { mApiUrl = url; }

}
