package com.jalsalix.localweather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsalix.localweather.bo.WeatherData;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: a forecast server on 127.0.0.1, waiting for Volley's callbacks, and stored rows.
 */
public class TestData {

    /** forecast.json with its days moved to today, tomorrow and the day after; tests may change it */
    public static String sForecast;
    public static int sRequests;

    public static long noon(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).atTime(12, 0)
                .atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
    }

    /** Answers each request with sForecast, or with the given error status */
    public static String startServer(int status) throws IOException {
        try (InputStream in = TestData.class.getResourceAsStream("/forecast.json")) {
            sForecast = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < 3; i++) {
            sForecast = sForecast.replace("DAY" + i, String.valueOf(noon(i) / 1000));
        }
        sRequests = 0;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sRequests++;
            byte[] body = sForecast.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/daily";
    }

    /** Runs the main looper, where Volley delivers, until done, for at most 10 s */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static WeatherData day(int daysFromToday, int category) {
        WeatherData wd = new WeatherData();
        wd.setDate(noon(daysFromToday));
        wd.setLocationName("Testville");
        wd.setCountryAbbrev("TV");
        wd.setCategory(category);
        wd.setDescription("test day");
        wd.setTemperatureDay(20);
        return wd;
    }
}
