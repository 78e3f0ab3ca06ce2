/*
 * A mutable holder for one forecast day at one place, moved between the web fetcher, the local
 * store and the list. OpenWeatherWeb fills the forecast fields, and WeatherDA.storeWeatherData
 * then sets id and state on the same objects. MainActivity reads state and id to decide whether a
 * day is added to its list or replaces one already shown.
 */
package com.jalsalix.localweather.bo;

/**
 * One day of forecast for one place, as fetched by OpenWeatherWeb and stored by WeatherDA.
 * State 0: unchanged, 1: newly inserted, 2: updated (set by WeatherDA.storeWeatherData).
 */
public class WeatherData {

	/**
	 * Row id set on storing; MainActivity finds the shown row for an updated day by comparing it.
	 */
	private long id;
	/**
	 * Milliseconds since the epoch; the tests put each day at local noon.
	 */
	private long date;
	private String locationName;
	/**
	 * WeatherDATest shows that a day with the same date and place is updated in storage, while a
	 * different country abbreviation alone makes a new row.
	 */
	private String countryAbbrev;
	private double latitude;
	private double longitude;
	/**
	 * In WeatherDATest, category 4 on tomorrow's date makes WeatherDA.rainWithinNextDay true, and
	 * category 6 does not.
	 */
	private int category;
	private String description;
	private int temperatureMorning;
	private int temperatureDay;
	private int temperatureEvening;
	/**
	 * Stays 0 on dry days, because the parsed rain field defaults to 0 when the API leaves it out.
	 */
	private float precipitation;
	private int humidity;
	/**
	 * Kilometres per hour; OpenWeatherWebTest expects 5 m/s from the API to give 18.
	 */
	private float windSpeed;
	/**
	 * Passed to WeatherImages.getIconResId to pick the row's drawable.
	 */
	private int iconId;
	/**
	 * MainActivity puts a day at the top of its list only when this is 1; for any other value it
	 * replaces the shown row with the same id.
	 */
	private int state;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getCountryAbbrev() {
		return countryAbbrev;
	}

	public void setCountryAbbrev(String countryAbbrev) {
		this.countryAbbrev = countryAbbrev;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTemperatureMorning() {
		return temperatureMorning;
	}

	public void setTemperatureMorning(int temperatureMorning) {
		this.temperatureMorning = temperatureMorning;
	}

	public int getTemperatureDay() {
		return temperatureDay;
	}

	public void setTemperatureDay(int temperatureDay) {
		this.temperatureDay = temperatureDay;
	}

	public int getTemperatureEvening() {
		return temperatureEvening;
	}

	public void setTemperatureEvening(int temperatureEvening) {
		this.temperatureEvening = temperatureEvening;
	}

	public float getPrecipitation() {
		return precipitation;
	}

	public void setPrecipitation(float precipitation) {
		this.precipitation = precipitation;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public float getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(float windSpeed) {
		this.windSpeed = windSpeed;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
