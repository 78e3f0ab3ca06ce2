package com.jalsalix.localweather.ui;

import android.location.Location;

/**
 * Implementers receive only the fix, with no error or timeout callback.
 */
public interface ILocation {
    // Is fired when there is a location fix
    void onLocationFix(Location location);
}
