/*
 * Stand-in for the dealer's back-end, which can't be had: a small HTTP server on loopback that
 * answers the calls of the app's http/impl classes from its own in-memory state, seeded from
 * dealer.json beside this class. Not the real service.
 */
package com.midenex.elead.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Stand-in dealer back-end: {@code new DealerBackend(port).start()} serves http://localhost:port/
 * until {@code stop()}; each instance starts from the seed with no devices.
 */
public class DealerBackend implements HttpHandler {

    public static final int DEFAULT_PORT = 8093;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter BOOKING = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter HOURS = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final String VIN_VALUES = "0123456789.ABCDEFGH..JKLMN.P.R..STUVWXYZ";
    private static final int[] VIN_WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final String VIN_YEARS = "ABCDEFGHJKLMNPRSTVWXY123456789";

    private final int port;
    private final String base;
    private final JsonObject seed;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Device> devices = new HashMap<>();
    private long nextId = 1;
    private boolean dropInventory;
    private HttpServer server;

    public DealerBackend(int port) throws IOException {
        this.port = port;
        this.base = "http://localhost:" + port + "/";
        InputStream in = DealerBackend.class.getResourceAsStream("dealer.json");
        try {
            seed = JsonParser.parseString(new String(read(in), UTF8).replace("{base}", base)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** Arguments: [PORT] [xtime_id=ID | timehighway_url=URL], the latter giving the dealer a web scheduler. */
    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        String xtimeId = "";
        String timeHighwayUrl = "";
        for (String arg : args) {
            if (arg.startsWith("xtime_id=")) {
                xtimeId = arg.substring("xtime_id=".length());
            } else if (arg.startsWith("timehighway_url=")) {
                timeHighwayUrl = arg.substring("timehighway_url=".length());
            } else {
                port = Integer.parseInt(arg);
            }
        }
        DealerBackend backend = new DealerBackend(port);
        backend.setWebScheduler(xtimeId, timeHighwayUrl);
        backend.start();
        System.out.println("Stand-in dealer back-end on http://localhost:" + port + "/");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Gives the dealer a web scheduler, which getbranding then sends and the app opens instead of
     * its own booking form: an Xtime id (xtime_id) or a Time Highway address (timehighway_url).
     * Empty strings, as seeded, leave the in-app form.
     */
    public void setWebScheduler(String xtimeId, String timeHighwayUrl) {
        for (String cid : seed.getAsJsonObject("dealers").keySet()) {
            JsonObject app = seed.getAsJsonObject("dealers").getAsJsonObject(cid).getAsJsonObject("app");
            app.addProperty("xtime_id", xtimeId);
            app.addProperty("timehighway_url", timeHighwayUrl);
        }
    }

    /** The token that the device subscribed for pushed messages on the platform, or null. */
    public String pushToken(String deviceId, String platform) {
        Device d = devices.get(deviceId);
        return d == null ? null : d.pushTokens.get(platform);
    }

    /** For tests: the ids of the vehicles the device asked a quote for, in order. */
    public List<String> quotes(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? new ArrayList<String>() : new ArrayList<>(d.quotes);
    }

    /** For tests: from now on the connection drops while the inventory is sent, after its first car. */
    public void dropInventoryAfterFirstCar() {
        dropInventory = true;
    }

    /** Requests are handled one at a time on the server's thread, so the state needs no locks. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = answer(exchange);
        } catch (Failure f) {
            status = f.status;
            answer = map("error", map("message", f.getMessage(), "exit", false));
        } catch (RuntimeException e) {
            status = 500;
            answer = map("error", map("message", "Server error: " + e, "exit", false));
        }
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (answer instanceof byte[]) {
            type = "image/png";
            body = (byte[]) answer;
        } else if (answer instanceof String) {
            type = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            body = ((String) answer).getBytes(UTF8);
        } else {
            body = gson.toJson(answer).getBytes(UTF8);
        }
        byte[] sent = body;
        if (dropInventory && answer instanceof Map && ((Map<?, ?>) answer).containsKey("inventory")) {
            // The whole length is announced, but the body stops past the comma after the first car.
            String text = new String(body, UTF8);
            sent = text.substring(0, text.indexOf("},{") + 2).getBytes(UTF8);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(sent);
        exchange.close();
    }

    private Object answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (path.startsWith("img/") && path.endsWith(".png")) {
            return png(path);
        }
        if (post != path.equals("subscribe") && !path.equals("my-garage")) {
            throw new Failure(405, exchange.getRequestMethod() + " is not allowed on " + path);
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String deviceId = need(q, "deviceid");
        if (path.equals("confirm") || path.equals("getnotification")) {
            Device d = devices.get(deviceId);
            if (d == null) {
                throw new Failure(404, "Unknown device " + deviceId);
            }
            return path.equals("confirm") ? confirm(d) : notificationPage(d, need(q, "activityid"));
        }
        Device d = device(deviceId, q.get("appId"));
        switch (path) {
            case "getbranding":
                return branding(d);
            case "subscribe":
                d.pushTokens.put(need(q, "platform"), need(q, "token"));
                return map("success", true);
            case "registration":
                return register(d, q);
            case "registrationstatus":
                String state = d.registeredAt != null ? "REGISTERED" : d.email != null ? "PENDING" : "NOT_REGISTERED";
                return map("status", state, "registered", d.registeredAt != null, "email", d.email,
                        "firstname", d.firstname, "lastname", d.lastname);
            case "getinventory":
                return inventory(d);
            case "getinventorydetails":
                return inventoryDetails(d, need(q, "vehicleId"));
            case "my-garage":
                return post ? addCar(d, new String(read(exchange.getRequestBody()), UTF8)) : garage(d);
            case "getvinexplosion":
                return decodeVin(need(q, "vin").toUpperCase(Locale.US));
            case "getvehicleyears":
                List<Object> years = new ArrayList<>();
                for (String year : seed.getAsJsonObject("catalogue").keySet()) {
                    years.add(map("id", year, "year", Long.parseLong(year)));
                }
                return years;
            case "getvehiclemakes":
                return names("make", catalogue(need(q, "year")));
            case "getvehiclemodels":
                return names("model", child(catalogue(need(q, "year")), need(q, "make")));
            case "getvehicletrims":
                return names("trim", child(child(catalogue(need(q, "year")), need(q, "make")), need(q, "model")));
            case "getquote":
                return quote(d, need(q, "vehicleId"));
            case "serviceappointment":
                return q.containsKey("appointmentdatetime") ? book(d, q) : schedule(d);
            case "loyalty":
                return loyalty(d);
            case "getnotifications":
                return d.messages;
            case "help":
                JsonElement page = dealer(d).getAsJsonObject("help").get(need(q, "page"));
                if (page == null) {
                    throw new Failure(404, "No help page " + q.get("page"));
                }
                return page.getAsString();
            default:
                throw new Failure(404, "Unknown call " + path);
        }
    }

    /** The device's record, made on its first call; appId, sent while unregistered, names its dealer. */
    private Device device(String id, String appId) {
        if (appId != null && !seed.getAsJsonObject("dealers").has(appId)) {
            throw new Failure(404, "Unknown dealer " + appId);
        }
        Device d = devices.get(id);
        if (d == null) {
            d = new Device();
            d.id = id;
            d.customerId = nextId++;
            d.cid = seed.getAsJsonObject("dealers").keySet().iterator().next();
            d.lastEdit = now();
            devices.put(id, d);
        }
        if (appId != null) {
            d.cid = appId;
        }
        return d;
    }

    private JsonObject dealer(Device d) {
        return seed.getAsJsonObject("dealers").getAsJsonObject(d.cid);
    }

    private Object branding(Device d) {
        JsonObject app = dealer(d).getAsJsonObject("app").deepCopy();
        app.addProperty("device-id", d.id);
        app.addProperty("mobile-user-name", d.registeredAt != null ? d.firstname + " " + d.lastname : "");
        JsonObject week = app.getAsJsonObject("branding").getAsJsonObject("schedule_service");
        JsonObject hours = dealer(d).getAsJsonObject("service").getAsJsonObject("hours");
        for (String day : hours.keySet()) {
            String[] span = hours.get(day).getAsString().split("-");
            week.addProperty(day, LocalTime.parse(span[0]).format(HOURS) + " - " + LocalTime.parse(span[1]).format(HOURS));
        }
        return app;
    }

    /** Stores the person as pending and answers the token the confirmation email would carry. */
    private Object register(Device d, Map<String, String> q) {
        String email = need(q, "emailaddress");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new Failure(400, email + " is not an email address");
        }
        d.firstname = need(q, "firstname");
        d.lastname = need(q, "lastname");
        d.phone = need(q, "cellphonenumber");
        d.email = email;
        d.registeredAt = null;
        d.token = "r-" + UUID.randomUUID();
        System.out.println("Confirmation link for " + email + ": " + base + "confirm?deviceid=" + d.id);
        return d.token;
    }

    /** Stands in for the link in the confirmation email. */
    private Object confirm(Device d) {
        if (d.email == null) {
            throw new Failure(404, "Device " + d.id + " has not registered");
        }
        if (d.registeredAt == null) {
            d.registeredAt = now();
            addMessage(d, 1, "registration", "Registration confirmed",
                    "Welcome " + d.firstname + ", your registration is confirmed.");
        }
        return "<html><body><p>Thank you " + d.firstname + ", your registration is confirmed.</p></body></html>";
    }

    private Object inventory(Device d) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement e : dealer(d).getAsJsonArray("inventory")) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            car.remove("categories");
            cars.add(car);
        }
        return map("thumb_imageurlroot", base + "img/thumbs/", "page", 1, "totalRecords", cars.size(), "inventory", cars);
    }

    private Object inventoryDetails(Device d, String id) {
        JsonObject car = stock(d, id).deepCopy();
        car.addProperty("shareURL", base + "vehicle/" + id);
        JsonArray images = new JsonArray();
        images.add(base + "img/inv/" + id + "-1.png");
        images.add(base + "img/inv/" + id + "-2.png");
        car.add("images", images);
        return car;
    }

    private JsonObject stock(Device d, String id) {
        for (JsonElement e : dealer(d).getAsJsonArray("inventory")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(404, "Vehicle " + id + " not found");
    }

    private Object garage(Device d) {
        List<JsonObject> cars = new ArrayList<>();
        LocalDateTime now = now();
        for (JsonObject car : d.garage) {
            List<Object> upcoming = new ArrayList<>();
            List<Map<String, Object>> history = new ArrayList<>();
            // The dealer's service records of the car's VIN, then the app's bookings that are past.
            JsonObject records = dealer(d).getAsJsonObject("service").getAsJsonObject("records");
            JsonElement vin = car.get("vin");
            String key = vin == null || vin.isJsonNull() ? "" : vin.getAsString().toUpperCase(Locale.US);
            if (records.has(key)) {
                for (JsonElement r : records.getAsJsonArray(key)) {
                    history.add(map("date", r.getAsJsonObject().get("date").getAsString(),
                            "description", r.getAsJsonObject().get("description").getAsString()));
                }
            }
            for (Appointment a : d.appointments) {
                if (car.get("id").getAsString().equals(a.vehicleId)) {
                    if (a.at.isAfter(now)) {
                        upcoming.add(map("date", a.at.format(DATE), "description", a.service, "hasDate", true));
                    } else {
                        history.add(map("date", a.at.format(DATE), "description", a.service));
                    }
                }
            }
            // Newest first: the dates sort as text.
            history.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
            JsonObject shown = car.deepCopy();
            shown.add("service", gson.toJsonTree(map("upcoming", upcoming, "history", history)));
            cars.add(shown);
        }
        return map("last_edit_date", d.lastEdit.format(DATE), "my-garage", cars);
    }

    private Object addCar(Device d, String body) {
        JsonObject car;
        try {
            car = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "The vehicle is not a JSON object");
        }
        for (String key : new String[] {"year", "make", "model"}) {
            if (!car.has(key)) {
                throw new Failure(400, key + " is missing");
            }
        }
        long id = nextId++;
        car.addProperty("id", id);
        if (!car.has("extColors")) {
            car.add("extColors", new JsonArray());
        }
        if (!car.has("mileage")) {
            car.addProperty("mileage", 0);
        }
        car.addProperty("title", car.get("year").getAsString() + " " + car.get("make").getAsString() + " "
                + car.get("model").getAsString() + (car.has("body") ? " " + car.get("body").getAsString() : ""));
        JsonArray images = new JsonArray();
        images.add(base + "img/garage/" + id + ".png");
        car.add("images", images);
        d.garage.add(car);
        LocalDateTime now = now();
        d.lastEdit = now.isAfter(d.lastEdit) ? now : d.lastEdit.plusSeconds(1);
        return car;
    }

    /** Year from position 10, make from positions 1-3, model and trim from the catalogue's prefixes. */
    private Object decodeVin(String vin) {
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            throw new Failure(422, "A VIN has 17 letters and digits, without I, O or Q");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += VIN_VALUES.indexOf(vin.charAt(i)) % 10 * VIN_WEIGHTS[i];
        }
        if (vin.charAt(8) != (sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11))) {
            throw new Failure(422, "VIN " + vin + " has a wrong check digit");
        }
        int year = VIN_YEARS.indexOf(vin.charAt(9));
        if (year < 0) {
            throw new Failure(422, "VIN " + vin + " has no model year");
        }
        // A letter at position 7 marks the 2010-2039 cycle.
        year += Character.isLetter(vin.charAt(6)) ? 2010 : 1980;
        JsonElement make = seed.getAsJsonObject("wmi").get(vin.substring(0, 3));
        if (make == null) {
            throw new Failure(422, "Unknown maker code " + vin.substring(0, 3));
        }
        JsonObject models = child(catalogue(String.valueOf(year)), make.getAsString());
        for (String model : models.keySet()) {
            JsonObject trims = models.getAsJsonObject(model);
            for (String trim : trims.keySet()) {
                for (JsonElement prefix : trims.getAsJsonArray(trim)) {
                    if (vin.startsWith(prefix.getAsString())) {
                        return map("year", year, "make", make.getAsString(), "model", model, "trim", trim);
                    }
                }
            }
        }
        throw new Failure(422, "No " + year + " " + make.getAsString() + " in the catalogue matches VIN " + vin);
    }

    private JsonObject catalogue(String year) {
        return child(seed.getAsJsonObject("catalogue"), year);
    }

    private static JsonObject child(JsonObject parent, String key) {
        return parent.has(key) ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static List<Object> names(String key, JsonObject level) {
        List<Object> list = new ArrayList<>();
        for (String name : level.keySet()) {
            list.add(map("id", name, key, name));
        }
        return list;
    }

    private Object quote(Device d, String vehicleId) {
        JsonObject car = stock(d, vehicleId);
        if (d.registeredAt == null) {
            throw new Failure(403, "Please register to ask for a quote");
        }
        d.quotes.add(vehicleId);
        String name = car.get("title").getAsString() + " (stock " + car.get("stockNumber").getAsString() + ")";
        addMessage(d, 3, "quote", "Quote requested", "A quote for the " + name + " is on its way to " + d.email + ".");
        return map("success", map("message",
                "Thanks " + d.firstname + " - a quote for the " + name + " will be emailed to " + d.email + "."));
    }

    private Object schedule(Device d) {
        JsonObject service = dealer(d).getAsJsonObject("service");
        List<Object> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < service.get("days").getAsInt(); i++) {
            LocalDate day = today.plusDays(i);
            List<LocalDateTime> slots = slots(service, day);
            List<Object> free = new ArrayList<>();
            for (LocalDateTime slot : slots) {
                int available = available(d.cid, service, slot);
                if (available > 0) {
                    free.add(map("timeIncrement", slot.toLocalTime().toString(), "availableAppointments", available));
                }
            }
            days.add(map("currentDate", day.atStartOfDay().format(DATE), "open", !slots.isEmpty(), "schedules", free));
        }
        return map("serviceDescriptions", service.get("descriptions"), "scheduleDays", days);
    }

    /** The day's slot start times from its opening hours; none when closed. */
    private static List<LocalDateTime> slots(JsonObject service, LocalDate day) {
        List<LocalDateTime> slots = new ArrayList<>();
        JsonElement hours = service.getAsJsonObject("hours").get(day.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.US));
        if (hours != null) {
            String[] span = hours.getAsString().split("-");
            LocalDateTime close = day.atTime(LocalTime.parse(span[1]));
            for (LocalDateTime t = day.atTime(LocalTime.parse(span[0])); t.isBefore(close);
                    t = t.plusMinutes(service.get("slotMinutes").getAsInt())) {
                slots.add(t);
            }
        }
        return slots;
    }

    /** Places left in a future slot: the capacity less the dealer's bookings at that time. */
    private int available(String cid, JsonObject service, LocalDateTime slot) {
        if (!slot.isAfter(now())) {
            return 0;
        }
        int left = service.get("capacity").getAsInt();
        for (Device other : devices.values()) {
            for (Appointment a : other.appointments) {
                left -= other.cid.equals(cid) && a.at.equals(slot) ? 1 : 0;
            }
        }
        return left;
    }

    private Object book(Device d, Map<String, String> q) {
        String when = need(q, "appointmentdatetime");
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(when, BOOKING);
        } catch (DateTimeParseException e) {
            throw new Failure(400, "appointmentdatetime " + when + " is not like 03/20/2024 09:30 AM");
        }
        Appointment a = new Appointment();
        a.at = at;
        a.bookedAt = now();
        a.service = need(q, "servicedescription");
        a.vehicleId = q.get("vehicleid");
        a.comments = q.get("comments");
        String vehicle = "";
        for (String key : new String[] {"year", "make", "model"}) {
            // The app sends a missing year or mileage as the text "null".
            vehicle += q.get(key) == null || q.get(key).equals("null") ? "" : " " + q.get(key);
        }
        if (a.vehicleId != null) {
            JsonObject car = null;
            for (JsonObject c : d.garage) {
                if (c.get("id").getAsString().equals(a.vehicleId)) {
                    car = c;
                }
            }
            if (car == null) {
                throw new Failure(404, "Vehicle " + a.vehicleId + " is not in your garage");
            }
            vehicle = " " + car.get("title").getAsString();
        }
        JsonObject service = dealer(d).getAsJsonObject("service");
        if (!at.isAfter(a.bookedAt)) {
            return map("success", false, "message", when + " is in the past");
        }
        if (!slots(service, at.toLocalDate()).contains(at)) {
            return map("success", false, "message", "The service department has no slot at " + when);
        }
        if (available(d.cid, service, at) <= 0) {
            return map("success", false, "message", "The slot at " + when + " is already taken");
        }
        int i = 0;
        while (i < d.appointments.size() && !d.appointments.get(i).at.isAfter(at)) {
            i++;
        }
        d.appointments.add(i, a);
        addMessage(d, 2, "appointment", "Appointment confirmed", a.service + " on " + when + " for the" + vehicle);
        return map("success", true, "message", a.service + " booked for " + when);
    }

    /**
     * Points for the confirmed registration and for each booking, and the dealer's adjustment to
     * every member's total; the tier is the highest that the points reach.
     */
    private Object loyalty(Device d) {
        if (d.registeredAt == null) {
            throw new Failure(403, "Please register to collect loyalty points");
        }
        JsonObject loyalty = dealer(d).getAsJsonObject("loyalty");
        double registration = loyalty.get("registrationPoints").getAsDouble();
        double booking = loyalty.get("bookingPoints").getAsDouble();
        LocalDateTime monthAgo = now().minusDays(30);
        List<Object> items = new ArrayList<>();
        items.add(map("Date", d.registeredAt.format(DATE), "Description", "Registration", "Points", registration));
        double total = registration;
        double lastMonth = d.registeredAt.isAfter(monthAgo) ? registration : 0;
        for (Appointment a : d.appointments) {
            items.add(map("Date", a.bookedAt.format(DATE), "Description", "Service: " + a.service, "Points", booking));
            total += booking;
            lastMonth += a.bookedAt.isAfter(monthAgo) ? booking : 0;
        }
        JsonObject current = null;
        for (JsonElement e : loyalty.getAsJsonArray("tiers")) {
            double start = e.getAsJsonObject().get("DollarStart").getAsDouble();
            if (start <= total && (current == null || start > current.get("DollarStart").getAsDouble())) {
                current = e.getAsJsonObject();
            }
        }
        return map("AddedLastMonth", lastMonth, "Items", items, "SinceDate", d.registeredAt.format(DATE),
                "DealerAdjusted", loyalty.get("dealerAdjustment").getAsDouble(), "ConfigurationItems", loyalty.get("tiers"),
                "Total", total, "CurrentStatus", current);
    }

    /** Adds a notification for the device, newest first. */
    private void addMessage(Device d, long template, String type, String title, String text) {
        d.messages.add(0, map("date", now().format(DATE), "title", title, "description", text,
                "sender", dealer(d).getAsJsonObject("app").getAsJsonObject("contact_us").get("title").getAsString(),
                "background", 0, "activityid", String.valueOf(nextId++), "customerid", d.customerId,
                "templateid", template, "background_image", base + "img/bg/" + template + ".png", "type", type));
    }

    private Object notificationPage(Device d, String activityId) {
        for (Map<String, Object> m : d.messages) {
            if (m.get("activityid").equals(activityId)) {
                return "<html><body><h3>" + m.get("title") + "</h3><p>" + m.get("description") + "</p><p>"
                        + m.get("sender") + ", " + m.get("date") + "</p></body></html>";
            }
        }
        throw new Failure(404, "No notification " + activityId);
    }

    /** A placeholder: one solid rectangle whose colour follows the image's path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 120];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        image.setRGB(0, 0, 160, 120, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, key + " is missing");
        }
        return value;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** What the back-end knows of one device (deviceid). */
    private static class Device {
        String id;
        String cid;
        long customerId;
        String firstname;
        String lastname;
        String email;
        String phone;
        String token;
        LocalDateTime registeredAt;
        LocalDateTime lastEdit;
        Map<String, String> pushTokens = new HashMap<>();
        List<JsonObject> garage = new ArrayList<>();
        List<Appointment> appointments = new ArrayList<>();
        List<String> quotes = new ArrayList<>();
        List<Map<String, Object>> messages = new ArrayList<>();
    }

    /** A booked service slot, kept in time order per device. */
    private static class Appointment {
        LocalDateTime at;
        LocalDateTime bookedAt;
        String service;
        String vehicleId;
        String comments;
    }

    /** A failed call: answered with this status and {"error":{"message":...,"exit":false}}. */
    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
