/*
 * Holds one day's temperature values, which Gson fills from the forecast's temp object.
 * OpenWeatherWeb reads only morn, day and eve. The fields are boxed Float, so a field missing from
 * the JSON stays null rather than 0.
 */
package com.jalsalix.localweather.data.web.openweather;

public class Temp {

	private Float min;
	private Float eve;
	private Float max;
	private Float morn;
	private Float night;
	private Float day;

	public Float getMin() {
		return min;
	}

	public void setMin(Float min) {
		this.min = min;
	}

	public Float getEve() {
		return eve;
	}

	public void setEve(Float eve) {
		this.eve = eve;
	}

	public Float getMax() {
		return max;
	}

	public void setMax(Float max) {
		this.max = max;
	}

	public Float getMorn() {
		return morn;
	}

	public void setMorn(Float morn) {
		this.morn = morn;
	}

	public Float getNight() {
		return night;
	}

	public void setNight(Float night) {
		this.night = night;
	}

	public Float getDay() {
		return day;
	}

	public void setDay(Float day) {
		this.day = day;
	}

}
