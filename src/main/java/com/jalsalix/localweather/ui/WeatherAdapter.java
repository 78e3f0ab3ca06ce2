/*
 * Binds each WeatherData entry to an inflated weather_list_item row, filling in its date,
 * location, humidity, description, icon, temperature and wind speed. Units come from Preferences
 * when the adapter is built and can be switched later through onUnitsChanged. That switch only
 * changes rows bound afterwards, so the owner must ask for a rebind, as WeatherRecyclerView does.
 * Rows dated today get a translucent blue background, and all other rows are reset to transparent.
 */
package com.jalsalix.localweather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalix.localweather.R;
import com.jalsalix.localweather.bo.WeatherData;
import com.jalsalix.localweather.bo.WeatherImages;
import com.jalsalix.localweather.data.local.Preferences;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter responsible for viewing weather data on a RecyclerView
 */
public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ViewHolder>
        implements IUnits{

    /**
     * Holds the caller's list itself, so items the data source adds to that list are counted by
     * getItemCount without a new adapter.
     */
    private ArrayList<WeatherData> mItems;
    private Context mContext;
    /**
     * Read once at construction; after that only onUnitsChanged changes it.
     */
    private boolean mUseFahrenheit;

    public WeatherAdapter(ArrayList<WeatherData> items, Context context) {
        mItems = items;
        mContext = context;
        mUseFahrenheit = Preferences.getUnits(mContext);
    }

    /**
     * Keeps the child views found once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView mtv_date;
        private TextView mtv_location_name;
        private TextView mtv_humidity;
        private TextView mtv_description;
        private TextView mtv_wind_speed;
        private TextView mtv_temperature;
        private TextView mtv_degrees;
        private ImageView miv_icon;
        private View mv_bg;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mv_bg = view.findViewById(R.id.v_bg);
            mtv_date = view.findViewById(R.id.tv_date);
            mtv_location_name = view.findViewById(R.id.tv_location_name);
            mtv_humidity = view.findViewById(R.id.tv_humidity);
            mtv_wind_speed = view.findViewById(R.id.tv_wind_speed);
            mtv_description = view.findViewById(R.id.tv_description);
            mtv_temperature = view.findViewById(R.id.tv_temperature);
            miv_icon = view.findViewById(R.id.iv_icon);
            mtv_degrees = view.findViewById(R.id.tv_degrees);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weather_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Built on every bind with the default locale, so day and month names follow the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy");
        holder.mtv_date.setText(sdf.format(mItems.get(position).getDate()));
        holder.mtv_location_name.setText(mItems.get(position).getLocationName() + ", " +
                mItems.get(position).getCountryAbbrev());
        holder.mtv_humidity.setText(mContext.getString(R.string.humidity) + ": " +
                mItems.get(position).getHumidity() + "%");

        holder.mtv_description.setText(mItems.get(position).getDescription());
        holder.miv_icon.setImageResource(WeatherImages.getIconResId(mItems.get(position).getIconId()));

        float temp = mItems.get(position).getTemperatureDay();
        float windspeed = mItems.get(position).getWindSpeed();

        // Convert to fahrenheit if user selects units to do so
        if (mUseFahrenheit) {
            // The 5f keeps the division in float, since integer 9/5 would give 1. For 20 °C: 1.8 *
            // 20 + 32 = 68 °F; 16.09344 km/h becomes 10 mph.
            temp = ((9/5f) * temp) + 32;
            // Convert windspeed from kmh to mph
            windspeed = windspeed / 1.609344f;
        }

        holder.mtv_degrees.setText(mUseFahrenheit ? "°F" : "°C");
        // The int cast truncates toward zero, so 68.9 shows as 68 and -0.5 shows as 0.
        holder.mtv_temperature.setText(String.valueOf((int) temp));

        // Always one decimal place, so 10 shows as "10.0".
        DecimalFormat df = new DecimalFormat("0.0");
        holder.mtv_wind_speed.setText(mContext.getString(R.string.wind_speed) + ": " +
                df.format(windspeed) + " " + (mUseFahrenheit ? "mph": "km/h"));

        // Both calendars are cut to midnight in the default time zone, so only the calendar day
        // decides the comparison, not the time of day.
        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(mItems.get(position).getDate());
        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);

        Calendar calToday = Calendar.getInstance();
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        calToday.set(Calendar.MINUTE, 0);
        calToday.set(Calendar.SECOND, 0);
        calToday.set(Calendar.MILLISECOND, 0);

        // Highlight view if the date matches today's date
        if (calDate.getTimeInMillis() == calToday.getTimeInMillis()) {
            holder.mv_bg.setBackgroundColor(mContext.getResources().getColor(R.color.blue_500));
            holder.mv_bg.setAlpha(.3f);
        } else {
            // Holders are recycled, so this reset keeps a reused row from keeping an earlier row's
            // highlight and alpha.
            holder.mv_bg.setBackgroundColor(
                    mContext.getResources().getColor(android.R.color.transparent));
            holder.mv_bg.setAlpha(1.0f);
        }

        // Once laid out, size the background view to fill its parent
        holder.mv_bg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a pass where the view has a nonzero size. The cast requires v_bg to
                // sit directly inside a RelativeLayout. Removing the listener stops it from
                // running on every later layout pass. A new listener is added on each bind.
                if (holder.mv_bg.getWidth() != 0 || holder.mv_bg.getHeight() != 0) {
                    RelativeLayout rlParent;
                    rlParent = (RelativeLayout) holder.mv_bg.getParent();

                    RelativeLayout.LayoutParams loParams =
                            new RelativeLayout.LayoutParams(rlParent.getWidth(), rlParent.getHeight());
                    holder.mv_bg.setLayoutParams(loParams);

                    holder.mv_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onUnitsChanged(boolean useFahrenheit) {
        // Sends no change notice, so rows already on screen keep their old units until they are
        // rebound.
        mUseFahrenheit = useFahrenheit;
    }
}
