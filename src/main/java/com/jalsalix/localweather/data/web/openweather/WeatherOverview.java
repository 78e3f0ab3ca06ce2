package com.jalsalix.localweather.data.web.openweather;

/**
 * Gson target for the whole daily forecast response: the city and one entry per day.
 */
public class WeatherOverview {

	private City city;
	private Forecast[] list;

	public City getCity() {
		return city;
	}

	public Forecast[] getList() {
		return list;
	}

}
