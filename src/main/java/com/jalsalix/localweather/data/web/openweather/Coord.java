package com.jalsalix.localweather.data.web.openweather;

/**
 * Gson target for the "coord" object of the city.
 */
public class Coord {

	private Double lat;
	private Double lon;

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

}
