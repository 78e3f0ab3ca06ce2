package com.jalsalix.localweather.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens to the network location provider while the app is resumed and hands each fix to its
 * ILocation.
 */
public class LocationTracker implements IApp, LocationListener {

    private static final long MIN_TIME_MS = 10 * 60 * 1000;
    private static final float MIN_DISTANCE_M = 1000;

    private Context mContext;
    private ILocation mILocation;
    private LocationManager mLocationManager;

    public LocationTracker(Context context, ILocation iLocation) {
        mContext = context;
        mILocation = iLocation;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onAppResume() {
        // Without the permission nothing is requested; MainActivity calls this again once it is
        // granted.
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    MIN_TIME_MS, MIN_DISTANCE_M, this);
        }
    }

    @Override
    public void onAppPause() {
        mLocationManager.removeUpdates(this);
    }

    // Updates already stopped in onAppPause
    @Override
    public void onAppStop() {
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public void onLocationChanged(Location location) {
        mILocation.onLocationFix(location);
    }

    // Abstract before API 29, so they are needed on older devices
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
