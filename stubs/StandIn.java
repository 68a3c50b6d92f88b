// Stand-in for the services the app calls and that can't be reached here: the weather service
// (api.worldweatheronline.com, http and https), the geocoder (maps.googleapis.com, https) and the
// background-picture service (weatherimages.example, http). Every reply is computed from the
// cities file and today's date. Run by start.sh beside it:
//   java StandIn.java CITIES.csv KEYSTORE.p12 PASSWORD
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {

    record City(String name, String country, String code, double lat, double lng) {}

    static final String ICON_URL = "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/wsymbol";
    static final String[] ICONS = {"_0001_sunny", "_0002_cloudy", "_0003_rain", "_0004_snow"};
    static final String[] DESCRIPTIONS = {"Sunny", "Cloudy", "Light rain", "Light snow"};
    static final double NEAR_KM = 50;
    static final List<City> cities = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",");
            cities.add(new City(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
        }
        char[] password = args[2].toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(args[1]), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
            server.createContext("/", StandIn::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        System.out.println("stand-in ready with " + cities.size() + " cities");
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) continue; // "&&" in a query is no error
            int eq = pair.indexOf('=');
            query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        String path = exchange.getRequestURI().getPath();
        String type = "text/xml; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/free/v1/weather.ashx")) {
                body = weather(query).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/maps/api/geocode/xml")) {
                body = geocode(query).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/iphone/romantic_apps/Weatherimage.php")) {
                body = picture(query, exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/bg/")) {
                body = png(path.substring(4));
                type = "image/png";
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(status + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** One day of a city's weather, worked out from the city and the date alone. */
    static class Day {
        final int max, min, miles, kmph, kind, seed;
        final double rain;

        Day(City city, LocalDate date) {
            seed = Math.floorMod(Objects.hash(city.name(), date.toEpochDay()), 9973);
            // Warmest in mid-July in the north and mid-January in the south, less so near the equator.
            double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 196) / 365.0) * Math.signum(city.lat());
            max = (int) Math.round(31 - 0.45 * Math.abs(city.lat()) + 9 * season * Math.min(1, Math.abs(city.lat()) / 30)) + seed % 5;
            min = max - 5 - seed % 5;
            miles = 2 + seed % 17;
            kmph = (int) Math.round(miles * 1.609);
            rain = seed % 3 == 0 ? (1 + seed % 40) / 10.0 : 0;
            kind = rain > 0 ? (max <= 1 ? 3 : 2) : seed % 2;
        }

        void conditions(StringBuilder xml) {
            element(xml, "weatherIconUrl", ICON_URL + ICONS[kind] + ".png");
            element(xml, "weatherDesc", DESCRIPTIONS[kind]);
            element(xml, "windspeedMiles", miles);
            element(xml, "windspeedKmph", kmph);
            element(xml, "precipMM", String.format(Locale.ROOT, "%.1f", rain));
        }
    }

    /**
     * Only q and num_of_days are read here. key and format are ignored, whereas the public weather
     * service rejects an unknown key and chooses the reply format from format.
     */
    static String weather(Map<String, String> query) {
        String name = query.getOrDefault("q", "").trim();
        City city = cities.stream().filter(c -> c.name().equalsIgnoreCase(name)).findFirst().orElse(null);
        if (city == null) {
            return "<data><error><msg>Unable to find any matching weather location to the query submitted!</msg></error></data>";
        }
        int days = Integer.parseInt(query.getOrDefault("num_of_days", "1"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalTime time = LocalTime.now(ZoneOffset.UTC);
        Day now = new Day(city, today);
        // Coolest at 2 a.m., warmest at 2 p.m.
        int tempC = (int) Math.round(now.min + (now.max - now.min) * (1 - Math.abs(time.getHour() - 14) / 14.0));
        StringBuilder xml = new StringBuilder("<data><current_condition>");
        element(xml, "observation_time", time.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)));
        element(xml, "temp_C", tempC);
        element(xml, "temp_F", Math.round(tempC * 9 / 5.0 + 32));
        now.conditions(xml);
        element(xml, "winddirDegree", now.seed * 7 % 360);
        element(xml, "humidity", 40 + now.seed % 55);
        element(xml, "visibility", now.rain > 0 ? 6 : 10);
        element(xml, "pressure", 1000 + now.seed % 30);
        element(xml, "cloudcover", now.kind == 0 ? now.seed % 20 : 60 + now.seed % 40);
        xml.append("</current_condition>");
        for (int d = 0; d < days; d++) {
            LocalDate date = today.plusDays(d);
            Day day = new Day(city, date);
            xml.append("<weather>");
            element(xml, "date", date);
            element(xml, "tempMaxC", day.max);
            element(xml, "tempMinC", day.min);
            element(xml, "tempMinF", Math.round(day.min * 9 / 5.0 + 32));
            day.conditions(xml);
            xml.append("</weather>");
        }
        return xml.append("</data>").toString();
    }

    static String geocode(Map<String, String> query) {
        String[] latlng = query.getOrDefault("address", "").split(",");
        double lat, lng;
        try {
            if (latlng.length != 2) throw new NumberFormatException("two numbers wanted");
            lat = Double.parseDouble(latlng[0].trim());
            lng = Double.parseDouble(latlng[1].trim());
        } catch (RuntimeException e) {
            return "<GeocodeResponse><status>INVALID_REQUEST</status></GeocodeResponse>";
        }
        City city = cities.stream().min(Comparator.comparingDouble(c -> km(c, lat, lng))).orElse(null);
        if (city == null || km(city, lat, lng) > NEAR_KM) {
            return "<GeocodeResponse><status>ZERO_RESULTS</status></GeocodeResponse>";
        }
        StringBuilder xml = new StringBuilder("<GeocodeResponse><status>OK</status><result><address_component>");
        element(xml, "long_name", city.name());
        element(xml, "short_name", city.name());
        xml.append("<type>locality</type><type>political</type></address_component><address_component>");
        element(xml, "long_name", city.country());
        element(xml, "short_name", city.code());
        xml.append("<type>country</type><type>political</type></address_component>");
        return xml.append("</result></GeocodeResponse>").toString();
    }

    static String picture(Map<String, String> query, String host) {
        String name = query.getOrDefault("image", "");
        String url = name.isEmpty() ? "" : "http://" + host + "/bg/" + URLEncoder.encode(name, StandardCharsets.UTF_8);
        StringBuilder xml = new StringBuilder("<root>");
        element(xml, "image", url);
        return xml.append("</root>").toString();
    }

    /** A portrait picture of one colour that follows from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.55f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static double km(City city, double lat, double lng) {
        double dLat = Math.toRadians(lat - city.lat()), dLng = Math.toRadians(lng - city.lng());
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(city.lat())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static void element(StringBuilder xml, String name, Object value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
