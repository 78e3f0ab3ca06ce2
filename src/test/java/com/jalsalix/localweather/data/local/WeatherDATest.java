/*
 * Tests the local store under Robolectric against the application context. It checks inserting
 * versus updating, backward paging by id, counting and deleting, and the rain check. The tests
 * call store and then read the state and id back from the same objects, which storeWeatherData
 * sets on them.
 */
package com.jalsalix.localweather.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalsalix.localweather.TestData;
import com.jalsalix.localweather.bo.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeatherDATest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Copies the items into a mutable list, calls storeWeatherData on it, and returns that list so
     * callers can read state and id from the stored objects.
     */
    private ArrayList<WeatherData> store(WeatherData... items) {
        ArrayList<WeatherData> data = new ArrayList<>(Arrays.asList(items));
        WeatherDA.storeWeatherData(data, mContext);
        return data;
    }

    @Test
    public void storeInsertsNewRowsAndUpdatesSameDayAndPlace() {
        // A first store of a day marks it 1 (inserted).
        WeatherData first = store(TestData.day(0, 0)).get(0);
        assertEquals(1, first.getState());

        WeatherData again = TestData.day(0, 4);
        again.setDescription("rain");
        WeatherData otherPlace = TestData.day(0, 0);
        otherPlace.setCountryAbbrev("XX");
        // The first item has the same date and place as the stored row, so it is updated and takes
        // that row's id. The second differs only in country, so it is inserted.
        store(again, otherPlace);

        assertEquals(2, again.getState());
        assertEquals(first.getId(), again.getId());
        assertEquals(1, otherPlace.getState());
        ArrayList<WeatherData> rows = new ArrayList<>();
        // The later insert has the higher id and comes first, so the updated row is at index 1.
        WeatherDA.getWeatherData(null, 10, rows, mContext);
        assertEquals(2, rows.size());
        assertEquals("rain", rows.get(1).getDescription());
        assertEquals(4, rows.get(1).getCategory());
    }

    @Test
    public void pagesBackwardByIdCountsAndDeletes() {
        for (int i = 0; i < 5; i++) {
            // Each store adds one row, so ids rise with the day.
            store(TestData.day(i, 0));
        }
        ArrayList<WeatherData> rows = new ArrayList<>();
        WeatherDA.getWeatherData(null, 2, rows, mContext);
        // Paging from the id of the last row read continues below it: the first page holds days 4
        // and 3, and the second, appended to the same list, adds days 2 and 1. The start id itself
        // is not returned again.
        WeatherDA.getWeatherData((int) rows.get(1).getId(), 2, rows, mContext);
        assertEquals(4, rows.size());
        assertEquals(TestData.noon(4), rows.get(0).getDate());
        assertEquals(TestData.noon(1), rows.get(3).getDate());
        assertEquals(5, WeatherDA.getTotalRecords(mContext));

        WeatherDA.deleteAllData(mContext);
        assertEquals(0, WeatherDA.getTotalRecords(mContext));
    }

    @Test
    public void rainWithinNextDayOnlyForRainUpToTomorrow() {
        // Category 6 tomorrow does not count, and the category 4 day is two days ahead, past the
        // next day.
        store(TestData.day(1, 6), TestData.day(2, 4));
        assertFalse(WeatherDA.rainWithinNextDay(mContext));

        // Same date and place as tomorrow's stored row, so this updates that row to category 4 and
        // the check turns true.
        store(TestData.day(1, 4));
        assertTrue(WeatherDA.rainWithinNextDay(mContext));
    }
}
