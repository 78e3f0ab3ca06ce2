/*
 * Stores and reads forecast rows in the Weather table that DBHelper creates. Each public method
 * opens its own DBHelper and database, does its work, and closes the database before returning.
 * storeWeatherData inserts or updates each forecast, keyed on date, location name and country, and
 * writes the row Id and a state back into the item. getWeatherData reads rows in pages, newest Id
 * first. The remaining methods clear the table, count its rows, or check whether rain is forecast
 * soon.
 */
package com.jalsalix.localweather.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsalix.localweather.bo.WeatherData;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherDA {

	//--- storeWeatherData() ---
	public static void storeWeatherData(ArrayList<WeatherData> data,
										Context context) {
		SQLiteDatabase sqliteDB;
		DBHelper dbHelper;
		String[] args;
		Cursor cursor;
		ContentValues initialValues;

		dbHelper = new DBHelper(context);
		sqliteDB = dbHelper.getWritableDatabase();

		// One ContentValues is reused for every item. It is cleared at the top of each pass
		// because the insert branch adds the key columns, which must not carry over into a later
		// update.
		initialValues = new ContentValues();

		for(WeatherData d : data) {
			initialValues.clear();
			initialValues.put("Latitude", d.getLatitude());
			initialValues.put("Longitude", d.getLongitude());
			initialValues.put("Category", d.getCategory());
			initialValues.put("Description", d.getDescription());
			initialValues.put("TemperatureMorning",d.getTemperatureMorning());
			initialValues.put("TemperatureDay", d.getTemperatureDay());
			initialValues.put("TemperatureEvening", d.getTemperatureEvening());
			initialValues.put("Precipitation", d.getPrecipitation());
			initialValues.put("Humidity", d.getHumidity());
			initialValues.put("WindSpeed", d.getWindSpeed());
			initialValues.put("IconId", d.getIconId());

			// See if record already exits - those in database could be out of date, so will just do update
			args = new String[3];
			args[0] = String.valueOf(d.getDate());
			args[1] = d.getLocationName();
			args[2] = d.getCountryAbbrev();
			cursor = sqliteDB.rawQuery("Select * From Weather Where (Date = ?) AND (LocationName = ?) AND (CountryAbbrev = ?)", args);
			// Update path: the key columns are left out of the values because they already match.
			// The item takes the existing row's Id and state 2.
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				d.setId(cursor.getLong(cursor.getColumnIndex("Id")));
				d.setState(2);

				sqliteDB.update("Weather", initialValues,
						"(Date = ?) AND (LocationName = ?) AND (CountryAbbrev = ?)", args);
			}
			else {
				// Insert path: the key columns are added here. insert returns the new row Id, or
				// -1 if it fails, and the item gets state 1.
				initialValues.put("Date", d.getDate());
				initialValues.put("LocationName", d.getLocationName());
				initialValues.put("CountryAbbrev", d.getCountryAbbrev());
				d.setId(sqliteDB.insert("Weather", null, initialValues));

				d.setState(1);
			}

			cursor.close();
		}

		// With an empty list, the method only opens and closes the database.
		sqliteDB.close();
	}

	//--- getWeatherData() ---
	public static void getWeatherData(Integer startId,
									  int maxItems,
									  ArrayList<WeatherData> data,
									  Context context) {
		SQLiteDatabase sqliteDB;
		DBHelper dbHelper;
		String[] args;
		Cursor cursor;

		dbHelper = new DBHelper(context);
		sqliteDB = dbHelper.getReadableDatabase();

		args = new String[0];
		// Pages by Id, newest first. With Ids 1 to 50 and maxItems 20, a null startId returns 50
		// down to 31; passing startId 31 next returns 30 down to 11.
		if(startId == null) {
			cursor = sqliteDB.rawQuery("Select * From Weather Order By Id Desc LIMIT " +
					maxItems, args);
		}
		else {
			cursor = sqliteDB.rawQuery("Select * From Weather Where Id < " + startId + " Order By Id Desc LIMIT " +
					maxItems, args);
		}

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Rows are appended to the caller's list. No rows leaves the list unchanged.
			for (int i = 0; i < cursor.getCount(); i++) {
				data.add(fillDataFromCursor(cursor));
				cursor.moveToNext();
			}
		}

		cursor.close();
		sqliteDB.close();
	}

	//--- fillDataFromCursor() ---
	private static WeatherData fillDataFromCursor(Cursor cursor) {
		WeatherData d;

		// Builds a WeatherData from the cursor's current row. Columns are looked up by name, so
		// their order in the table does not matter.
		d = new WeatherData();
		d.setId(cursor.getLong(cursor.getColumnIndex("Id")));
		d.setDate(cursor.getLong(cursor.getColumnIndex("Date")));
		d.setLocationName(cursor.getString(cursor.getColumnIndex("LocationName")));
		d.setCountryAbbrev(cursor.getString(cursor.getColumnIndex("CountryAbbrev")));
		d.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));
		d.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));
		d.setCategory(cursor.getInt(cursor.getColumnIndex("Category")));
		d.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
		d.setTemperatureMorning(cursor.getInt(cursor.getColumnIndex("TemperatureMorning")));
		d.setTemperatureDay(cursor.getInt(cursor.getColumnIndex("TemperatureDay")));
		d.setTemperatureEvening(cursor.getInt(cursor.getColumnIndex("TemperatureEvening")));
		// Precipitation and WindSpeed are read back as float, even though the columns hold REAL.
		d.setPrecipitation(cursor.getFloat(cursor.getColumnIndex("Precipitation")));
		d.setHumidity(cursor.getInt(cursor.getColumnIndex("Humidity")));
		d.setWindSpeed(cursor.getFloat(cursor.getColumnIndex("WindSpeed")));
		d.setIconId(cursor.getInt(cursor.getColumnIndex("IconId")));

		return d;
	}

	//--- deleteAllData() ---
	public static void deleteAllData(Context context) {
		SQLiteDatabase sqliteDB;
		DBHelper dbHelper;
		String[] args;

		dbHelper = new DBHelper(context);
		sqliteDB = dbHelper.getWritableDatabase();

		args = new String[0];
		sqliteDB.delete("Weather", "", args);

		sqliteDB.close();
	}

	//--- getTotalRecords() ---
	public static int getTotalRecords(Context context) {
		SQLiteDatabase sqliteDB;
		DBHelper dbHelper;
		String[] args;
		Cursor cursor;
		int totalRecords;

		dbHelper = new DBHelper(context);
		sqliteDB = dbHelper.getReadableDatabase();

		args = new String[0];
		// Count(*) always returns exactly one row, so the zero default below only stands if that
		// row is missing.
		cursor = sqliteDB.rawQuery("Select Count(*) From Weather", args);

		totalRecords = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			totalRecords = cursor.getInt(0);
		}

		cursor.close();
		sqliteDB.close();

		return totalRecords;
	}

	//--- rainWithinNextDay() ---
	// Checks whether rain is forecast between now and the end of the next day
	public static boolean rainWithinNextDay(Context context) {
		SQLiteDatabase sqliteDB;
		DBHelper dbHelper;
		String[] args;
		Cursor cursor;
		Calendar cal;
		boolean rain;

		dbHelper = new DBHelper(context);
		sqliteDB = dbHelper.getReadableDatabase();

		// The end of the window is the last second of tomorrow. For example, at Tue 10:00, adding
		// 24 hours gives Wed 10:00, and the set calls move it to Wed 23:59:59.
		cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 24);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		args = new String[2];
		args[0] = String.valueOf(System.currentTimeMillis());
		args[1] = String.valueOf(cal.getTimeInMillis());
		// Date holds milliseconds, and Category 4 is what OpenWeatherWeb assigns to "Rain". Both
		// bounds are strict, so a row dated exactly now is not counted.
		cursor = sqliteDB.rawQuery("Select * From Weather Where (Date > ?) And (Date < ?) And (Category = 4)", args);
		rain = (cursor.getCount() > 0);

		cursor.close();
		sqliteDB.close();

		return rain;
	}
}
