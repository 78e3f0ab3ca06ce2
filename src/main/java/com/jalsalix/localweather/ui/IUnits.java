package com.jalsalix.localweather.ui;

/**
 * True selects Fahrenheit and mph; false selects Celsius and km/h.
 */
public interface IUnits {
    // Notifies children about units toggle
    void onUnitsChanged(boolean useFahrenheit);
}
