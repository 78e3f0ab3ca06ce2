/*
 * Runs the app under Robolectric from the command line. main passes its arguments on through a
 * system property and runs this class through JUnitCore. The run test starts MainActivity with the
 * given forecast URL, simulates a location fix at the given latitude and longitude, and waits for
 * rows or a message. It then prints each row's texts and the latest toast. The process exits with
 * 0 when the run succeeded and 1 otherwise.
 */
package com.jalsalix.localweather.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalix.localweather.R;
import com.jalsalix.localweather.TestData;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric, its host here: args are the forecast URL, latitude, longitude.
 * Prints the rows that MainActivity shows and the messages it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox, where static fields start anew
        System.setProperty("RunApp.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(RunApp.class);
        for (Failure failure : result.getFailures()) {
            // Prints the stack trace of each failure, such as a missing argument or a number that
            // will not parse.
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // The first argument is the forecast URL, the second the latitude and the third the
        // longitude.
        String[] args = System.getProperty("RunApp.args").split(" ");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_API_URL, args[0]))
                .setup().get();
        // The tracker registered in onResume receives this fix and calls onLocationFix, which
        // fetches from the URL.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(
                fix(Double.parseDouble(args[1]), Double.parseDouble(args[2])));
        RecyclerView recyclerView = activity.findViewById(R.id.rv_weather);
        // Waits for at most 10 s, so a slow server may leave nothing to print.
        TestData.await(() -> recyclerView.getAdapter().getItemCount() > 0 || ShadowToast.shownToastCount() > 0);
        for (String row : shownRows(recyclerView)) {
            System.out.println(row);
        }
        // Only the latest toast is printed, so an earlier rain alert is hidden if an error follows
        // it.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Uses the network provider, the same one LocationTracker listens to.
     */
    static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /** Lays the list out tall enough for all rows and returns the texts of each shown row */
    static List<String> shownRows(RecyclerView recyclerView) {
        // 20,000 px of height lets the tests' rows all be laid out as children at once; any row
        // beyond that height would not be listed.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) recyclerView.getChildAt(i);
            StringBuilder texts = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Only direct TextView children are read; other views such as images are skipped,
                // and the texts are joined with " | ".
                if (row.getChildAt(j) instanceof TextView) {
                    texts.append(texts.length() == 0 ? "" : " | ").append(((TextView) row.getChildAt(j)).getText());
                }
            }
            rows.add(texts.toString());
        }
        return rows;
    }
}
