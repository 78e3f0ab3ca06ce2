package com.jalsalix.localweather.ui;

/**
 * Each callback carries no data, so implementers must track their own state.
 */
public interface IApp {
    // Notifies children about life cycle event
    void onAppDestroy();
    void onAppPause();
    void onAppResume();
    void onAppStop();
}
