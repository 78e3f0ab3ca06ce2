package com.jalsalix.localweather.bo;

import java.util.ArrayList;

/**
 * Receives a fetched forecast, or the text of an error.
 */
public interface IWeatherData {
	void dataAvailable(ArrayList<WeatherData> weatherData);
	void onError(String errMessage);
}
