/*
 * Creates and opens the SQLite database behind WeatherDA, which has a single Weather table holding
 * one row per forecast day.
 */
package com.jalsalix.localweather.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private Context mContext;
	private static final String DBName = "LocalWeather";
	private static final int DBVersion = 1;

	//--- C'Tor ---
	public DBHelper(Context context) {
		// The version is passed to SQLiteOpenHelper, which runs onCreate only when the database
		// file does not yet exist.
		super(context, DBName, null, DBVersion);
		mContext = context;
	}

	//--- onCreate() ---
	@Override
	public void onCreate (SQLiteDatabase db) {
		// Id INTEGER PRIMARY KEY makes Id the rowid, so SQLite assigns it on insert, usually one
		// past the largest Id. WeatherDA's newest-first paging by Id depends on this.
		String sql = "Id INTEGER PRIMARY KEY, " +
				"Date INT, " +
				"LocationName TEXT, " +
				"CountryAbbrev TEXT," +
				"Latitude REAL, " +
				"Longitude REAL, " +
				"Category INT, " +
				"Description TEXT, " +
				"TemperatureMorning INT," +
				"TemperatureDay INT, " +
				"TemperatureEvening INT, " +
				"Precipitation REAL, " +
				"Humidity INT," +
				"WindSpeed REAL, " +
				"IconId INT";

		db.execSQL("CREATE TABLE Weather (" + sql + ");");
	}

	/** Handle Database Upgrade **/
	@Override
	public void onUpgrade(SQLiteDatabase db,
						  int oldVersion,
						  int newVersion) {
	}
}
