/*
 * Reads and writes a few app settings in the default SharedPreferences: the temperature unit flag,
 * the time of the last rain alert, and the last saved coordinates. Each save uses apply(), which
 * updates the in-memory copy at once and writes to disk in the background. Because of this, a get
 * made right after a save already sees the new value.
 */
package com.jalsalix.localweather.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

	//--- Constants ---
	private static final String KEY_UNITS = "Units";
	private static final String KEY_LAST_RAIN_ALERT_TIME = "LastRainAlertTime";
	private static final String KEY_LATITUDE = "Latitude";
	private static final String KEY_LONGITUDE = "Longitude";

	//--- saveUnits() ---
	public static void saveUnits(boolean useFahrenheit, Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_UNITS, useFahrenheit);
		editor.apply();
	}

	//--- getUnits() ---
	public static boolean getUnits(Context context) {
		// Returns false when the flag has never been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_UNITS, false);
	}

	//--- saveLastRainAlertTime() ---
	public static void saveLastRainAlertTime(long date, Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(KEY_LAST_RAIN_ALERT_TIME, date);
		editor.apply();
	}

	//--- getLastRainAlertTime() ---
	public static long getLastRainAlertTime(Context context) {
		// Returns 0 when no alert time has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_LAST_RAIN_ALERT_TIME, 0L);
	}

	//--- saveLatitude() ---
	public static void saveLatitude(double latitude, Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Latitude is stored as a float, so it reads back rounded to about seven significant
		// digits. For example, 51.5073509 comes back as roughly 51.50735.
		editor.putFloat(KEY_LATITUDE, (float)latitude);
		editor.apply();
	}

	//--- getLatitude() ---
	public static double getLatitude(Context context) {
		// Returns 0 when nothing has been saved. OpenWeatherWeb.getForecast makes no request when
		// both coordinates are 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat(KEY_LATITUDE, 0);
	}

	//--- saveLongitude() ---
	public static void saveLongitude(double longitude, Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Longitude is narrowed to float in the same way as latitude, with the same loss of
		// precision.
		editor.putFloat(KEY_LONGITUDE, (float)longitude);
		editor.apply();
	}

	//--- getLongitude() ---
	public static double getLongitude(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat(KEY_LONGITUDE, 0);
	}

}
