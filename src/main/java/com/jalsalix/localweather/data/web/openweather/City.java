/*
 * Gson fills these fields by reflection, and there are no setters, so values come only from
 * parsing.
 */
package com.jalsalix.localweather.data.web.openweather;

/**
 * Gson target for the "city" object.
 */
public class City {

	private String name;
	private String country;
	private Coord coord;

	public String getName() {
		return name;
	}

	public String getCountry() {
		return country;
	}

	public Coord getCoord() {
		return coord;
	}

}
