package com.jalsalix.localweather.data.web.openweather;

/**
 * Gson target for an element of the "weather" array.
 */
public class Weather {

	private String main;
	private String description;
	private String icon;

	public String getMain() {
		return main;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

}
