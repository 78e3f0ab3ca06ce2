/*
 * A vertical list that shows weather data pushed through dataAvailable. The first call creates a
 * WeatherAdapter over the given list. Later calls expect that same list to have been changed in
 * place, and turn each item's state flag into an insert or change notice before clearing the flag.
 * reloadData swaps in a new adapter, and a units change is passed to the adapter and then rebinds
 * every row.
 */
package com.jalsalix.localweather.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalsalix.localweather.bo.IWeatherData;
import com.jalsalix.localweather.bo.WeatherData;

import java.util.ArrayList;

/**
 * RecyclerView that shows weather data and updates its items on a data refresh
 */
public class WeatherRecyclerView extends RecyclerView
        implements IWeatherData, IUnits{

    private Context mContext;
    private WeatherAdapter mAdapter;

    public WeatherRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void dataAvailable(ArrayList<WeatherData> weatherData) {
        // Later calls never give the adapter the new list, so positions i must match the list it
        // already holds.
        if (mAdapter == null) {
            mAdapter = new WeatherAdapter(weatherData, mContext);
            setAdapter(mAdapter);
        } else {
            // State 1: item added, 2: item updated, 0: unchanged
            for (int i=0; i<weatherData.size(); i++) {
                WeatherData wd = weatherData.get(i);
                if (wd.getState() == 1) {
                    mAdapter.notifyItemInserted(i);
                } else if (wd.getState() == 2) {
                    mAdapter.notifyItemChanged(i);
                }
                // Clearing the flag to 0 keeps the next refresh from announcing the same insert or
                // change again.
                wd.setState(0);
            }
        }
    }

    @Override
    public void onError(String errMessage) {

    }

    public void reloadData(ArrayList<WeatherData> weatherData) {
        // Replaces the adapter and its list in full, with no per-item notices, and reads the saved
        // units again.
        mAdapter = new WeatherAdapter(weatherData, mContext);
        setAdapter(mAdapter);
    }

    @Override
    public void onUnitsChanged(boolean useFahrenheit) {
        mAdapter.onUnitsChanged(useFahrenheit);

        if (mAdapter.getItemCount() != 0) {
            // Rebind all items, so rows cached just off screen don't keep the old units
            refreshItems();
        }
    }

    /**
     * Refreshes the values displayed on the adapter
     */
    public void refreshItems() {
        // Rebinds every position, so onBindViewHolder runs again with the new units.
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }
}
