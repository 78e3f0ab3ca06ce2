/*
 * Turns a numeric icon id into a drawable resource id for a forecast row.
 */
package com.jalsalix.localweather.bo;

import com.jalsalix.localweather.R;

/**
 * Maps the icon ids that OpenWeatherWeb assigns to drawables.
 */
public class WeatherImages {

	/**
	 * Only the listed ids have their own drawable; any other id, including 0 for a clear day in
	 * OpenWeatherWebTest, falls back to ic_clear.
	 */
	public static int getIconResId(int iconId) {
		switch(iconId) {
			case 1: return R.drawable.ic_few_clouds;
			case 2: return R.drawable.ic_scattered_clouds;
			case 5: return R.drawable.ic_mist;
			case 6: return R.drawable.ic_shower_rain;
			case 8: return R.drawable.ic_rain;
			case 9: return R.drawable.ic_thunderstorm;
			case 10: return R.drawable.ic_broken_clouds;
			case 12: return R.drawable.ic_snow;
			default: return R.drawable.ic_clear;
		}
	}
}
