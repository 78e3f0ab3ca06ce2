// Stand-in for OpenWeatherMap's daily forecast API, which this machine can't reach. It is no
// forecast: each day's weather is made up from lat, lon, cnt and the date, the same every time.
// Run: java stubs/ForecastServer.java PORT  (listens on 127.0.0.1; any non-empty APPID is taken)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Serves a made-up daily forecast over HTTP: handle checks the path and APPID, validates lat, lon
 * and cnt (default 7, range 1 to 16) through number, and forecast builds JSON for the nearest of
 * ten fixed places, seeding Random per location and day.
 */
public class ForecastServer {

    // name, country, lat, lon
    static final Object[][] PLACES = {
            {"London", "GB", 51.51, -0.13}, {"Paris", "FR", 48.85, 2.35},
            {"New York", "US", 40.71, -74.01}, {"Tokyo", "JP", 35.68, 139.69},
            {"Sydney", "AU", -33.87, 151.21}, {"Cairo", "EG", 30.04, 31.24},
            {"Sao Paulo", "BR", -23.55, -46.63}, {"Reykjavik", "IS", 64.15, -21.94},
            {"Nairobi", "KE", -1.29, 36.82}, {"Moscow", "RU", 55.76, 37.62}};

    // main, description, icon code
    static final String[][] WEATHER = {
            {"Clear", "clear sky", "01"}, {"Clouds", "few clouds", "02"},
            {"Clouds", "scattered clouds", "03"}, {"Clouds", "broken clouds", "04"},
            {"Rain", "shower rain", "09"}, {"Rain", "light rain", "10"},
            {"Thunderstorm", "thunderstorm", "11"}, {"Mist", "mist", "50"}};

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ForecastServer::handle);
        server.start();
        System.out.println("Forecast stand-in on http://127.0.0.1:" + args[0] + "/data/2.5/forecast/daily");
    }

    static void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        String body;
        try {
            if (!exchange.getRequestURI().getPath().endsWith("/forecast/daily")) {
                status = 404;
                body = message("Not found");
            } else if (q.getOrDefault("APPID", "").isEmpty()) {
                status = 401;
                body = message("Invalid API key");
            } else {
                q.putIfAbsent("cnt", "7");
                // Only lat and lon select the place; the real API also accepts a city name, city
                // id or zip code, which this stub never reads, so such requests get 400 here.
                body = forecast(number(q, "lat", -90, 90), number(q, "lon", -180, 180),
                        (int) number(q, "cnt", 1, 16));
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = message(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static double number(Map<String, String> q, String name, double min, double max) {
        try {
            double v = Double.parseDouble(q.get(name));
            if (v >= min && v <= max) {
                return v;
            }
        } catch (NullPointerException | NumberFormatException e) {
            // reported below
        }
        throw new IllegalArgumentException("wrong " + name);
    }

    static String message(String text) {
        return "{\"cod\":\"error\",\"message\":\"" + text + "\"}";
    }

    static String forecast(double lat, double lon, int cnt) {
        Object[] place = PLACES[0];
        for (Object[] p : PLACES) {
            if (distance(lat, lon, p) < distance(lat, lon, place)) {
                place = p;
            }
        }
        StringBuilder list = new StringBuilder();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < cnt; i++) {
            LocalDate day = today.plusDays(i);
            long dt = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            // Warmest near the equator and in each hemisphere's summer
            double season = Math.cos(2 * Math.PI * (day.getDayOfYear() - 196) / 365.0)
                    * Math.signum(lat) * Math.abs(lat) / 6;
            int h = new Random(Math.round(lat * 100) * 100003 + Math.round(lon * 100) * 7919
                    + day.toEpochDay()).nextInt(1000);
            // No units parameter is read and temperatures come out on a Celsius-like scale, while
            // the real API returns Kelvin unless units is given.
            double t = 30 - Math.abs(lat) * 0.4 + season + (h % 7) - 3;
            String[] w = WEATHER[h % WEATHER.length];
            boolean wet = w[0].equals("Rain") || w[0].equals("Thunderstorm");
            if (wet && t < 1) {
                w = new String[]{"Snow", "snow", "13"};
            }
            list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"temp\":{\"day\":%.2f,\"min\":%.2f,\"max\":%.2f,\"night\":%.2f,"
                            + "\"eve\":%.2f,\"morn\":%.2f},\"humidity\":%d,\"speed\":%.2f,%s"
                            + "\"weather\":[{\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%sd\"}]}",
                    dt, t, t - 6, t + 1, t - 5, t - 2, t - 4, 40 + h % 55, 1 + (h % 90) / 10.0,
                    wet ? String.format(Locale.ROOT, "\"rain\":%.1f,", 0.5 + h % 20) : "",
                    w[0], w[1], w[2]));
        }
        return String.format(Locale.ROOT,
                "{\"city\":{\"name\":\"%s\",\"country\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s}},"
                        + "\"cod\":\"200\",\"cnt\":%d,\"list\":[%s]}",
                place[0], place[1], place[2], place[3], cnt, list);
    }

    static double distance(double lat, double lon, Object[] place) {
        double dLat = lat - (double) place[2];
        double dLon = (lon - (double) place[3]) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }
}
