package com.jalsalix.localweather.data.web.openweather;

/**
 * Gson target for one day of the "list" array.
 */
public class Forecast {

	// Seconds since the epoch
	private Long dt;
	private Temp temp;
	private Integer humidity;
	private Float speed;
	// Absent on dry days, so it is a primitive that stays 0
	private float rain;
	private Weather[] weather;

	public Long getDate() {
		return dt;
	}

	public Temp getTemp() {
		return temp;
	}

	public Integer getHumidity() {
		return humidity;
	}

	public Float getSpeed() {
		return speed;
	}

	public float getRain() {
		return rain;
	}

	public Weather[] getWeather() {
		return weather;
	}

}
