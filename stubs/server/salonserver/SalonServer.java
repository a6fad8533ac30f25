// Stand-in for the salon's booking server, run in the same JVM by the tests and the start command.
package salonserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.centers.Center;
import com.sydetro.sistersbl.models.Service;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetail;
import com.sydetro.sistersbl.models.therapist.Therapist;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the salon's booking server: answers the app's requests on http://127.0.0.1:8418/ from
 * the seed (salonserver/seed.json on the classpath) and what earlier requests stored, in memory.
 * Every endpoint is a POST of url-encoded form fields (brandID always, guestID where the app adds it)
 * with the header "Authorization: <seed authToken>"; refusals carry {"response":"error","message":..}.
 * <pre>
 * sendOTP(dialCode, mobile)                      verifyOTP(dialCode, mobile, otp)
 * checkUser(dialCode, mobile, otp)               signUp(dialCode, mobile, otp, firstName, lastName, email)
 * getGuest(guestID)                              updateGuest(guestID, profile fields)
 * getCenters([serviceID])                        getLocationServices(centerID)
 * getTherapists(serviceID, centerID)             getServiceDetails(serviceID, centerID)
 * getAvailableTimes(serviceID, centerID, centerDate, [therapistID])
 * getAddonsSTSDetails(serviceID, centerID, slot)  saveBooking(booking, guestID)
 * getBookings(guestID)                           cancelBooking(bookingID, reasons, guestID)
 * checkIn(appointmentGroupID)                    undoCheckIn(appointmentGroupID)
 * checkGuestLocation(latitude, longitude, guestID)
 * GET images/[name].png (no token needed)
 * </pre>
 */
public class SalonServer {

    private static final int PORT = 8418;
    private static final String[] LEVELS = {"categories", "subcategories", "services"};
    private static final String[] PROFILE_FIELDS = {"firstName", "lastName", "email", "dateofBirth", "addressLine1",
            "addressLine2", "city", "postCode"};
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    private static final DateTimeFormatter NEXT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static SalonServer instance;

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<String, JsonObject> services = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final Map<String, Boolean> groupsCheckedIn = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;

    private static class Code {
        String code;
        long expiresAt;
        boolean verified;
    }

    private static class Booking {
        ServiceSelection selection;
        String guestID;
        LocalDateTime start;
        LocalDateTime end;
        boolean cancelled;
        String reasons;
    }

    /** A request the server turns down with this HTTP status and message. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private SalonServer() throws IOException {
        try (InputStream in = SalonServer.class.getResourceAsStream("/salonserver/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        for (JsonElement unit : seed.getAsJsonArray("businessUnits")) {
            for (JsonElement category : unit.getAsJsonObject().getAsJsonArray("categories")) {
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subcategories")) {
                    for (JsonElement service : sub.getAsJsonObject().getAsJsonArray("services")) {
                        services.put(str(service, "serviceID"), service.getAsJsonObject());
                    }
                }
            }
        }
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (instance != null) {
            return;
        }
        try {
            instance = new SalonServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", instance::handle);
            // Threads inherit the daemon flag of their creator: started from a daemon thread, the
            // server's threads never keep the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the code last sent to this number, or null. */
    public static synchronized String lastCodeFor(String dialCode, String mobile) {
        Code code = instance.codes.get(key(dialCode, mobile));
        return code == null ? null : code.code;
    }

    /** Test hook: ages every code sent so far past its validity. */
    public static synchronized void expireCodes() {
        for (Code code : instance.codes.values()) {
            code.expiresAt = 0;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("images/")) {
                try (InputStream in = SalonServer.class.getResourceAsStream("/salonserver/" + path)) {
                    if (in == null) {
                        throw new Refusal(404, "No image " + path);
                    }
                    send(exchange, 200, "image/png", in.readAllBytes());
                }
                return;
            }
            if (!str(seed, "authToken").equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                throw new Refusal(401, "Not authorised");
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
                }
            }
            JsonElement answer;
            synchronized (SalonServer.class) {
                answer = answer(path, form);
            }
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(UTF_8));
        } catch (Refusal refusal) {
            send(exchange, refusal.status, "application/json", gson.toJson(result("error", refusal.getMessage())).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", gson.toJson(result("error", String.valueOf(e))).getBytes(UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> f) {
        switch (path) {
            case "sendOTP": {
                Code code = new Code();
                code.code = String.format("%04d", random.nextInt(10000));
                code.expiresAt = System.currentTimeMillis() + 5 * 60 * 1000;
                codes.put(key(f.get("dialCode"), f.get("mobile")), code);
                System.out.println("SMS to +" + key(f.get("dialCode"), f.get("mobile")).replace(" ", "") + ": " + code.code);
                return result("success", null);
            }
            case "verifyOTP": {
                Code code = codes.get(key(f.get("dialCode"), f.get("mobile")));
                if (code == null || !code.code.equals(f.get("otp"))) {
                    throw new Refusal(400, "Incorrect verification code");
                }
                if (code.expiresAt < System.currentTimeMillis()) {
                    return result("error", "This verification code has expired");
                }
                code.verified = true;
                return result("success", null);
            }
            case "checkUser":
                return userAnswer(verifiedGuest(f));
            case "signUp": {
                if (verifiedGuest(f) != null) {
                    throw new Refusal(409, "This mobile number already has an account");
                }
                JsonObject profile = new JsonObject();
                profile.addProperty("guestID", "G" + nextId++);
                for (String field : new String[]{"firstName", "lastName", "email"}) {
                    profile.addProperty(field, f.get(field));
                }
                JsonObject guest = new JsonObject();
                guest.addProperty("dialCode", f.get("dialCode"));
                guest.addProperty("mobile", f.get("mobile"));
                guest.add("profile", profile);
                seed.getAsJsonArray("guests").add(guest);
                return userAnswer(guest);
            }
            case "getGuest":
                return userAnswer(guest(f.get("guestID")));
            case "updateGuest": {
                JsonObject profile = guest(f.get("guestID")).getAsJsonObject("profile");
                // The app sends the country's dial code; the profile keeps the country's name.
                String country = f.containsKey("country") ? country(f.get("country")) : null;
                for (String field : PROFILE_FIELDS) {
                    if (f.containsKey(field)) {
                        profile.addProperty(field, f.get(field));
                    }
                }
                if (f.containsKey("isResident")) {
                    profile.addProperty("isResident", f.get("isResident").equals("1"));
                }
                if (country != null) {
                    profile.addProperty("country", country);
                }
                return result("success", "Profile updated");
            }
            case "getCenters": {
                JsonArray centers = new JsonArray();
                for (JsonElement center : seed.getAsJsonArray("centers")) {
                    if (!f.containsKey("serviceID") || offered(center.getAsJsonObject()).contains(f.get("serviceID"))) {
                        centers.add(as(center, Center.class));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("centers", centers);
                return answer;
            }
            case "getLocationServices": {
                int[] counts = new int[4];
                JsonArray units = prune(seed.getAsJsonArray("businessUnits"), 0, offered(center(f.get("centerID"))), counts);
                JsonObject answer = result("success", null);
                answer.addProperty("businessUnitCount", counts[0]);
                answer.addProperty("categoriesCount", counts[1]);
                answer.addProperty("subcategoriesCount", counts[2]);
                answer.addProperty("servicesCount", counts[3]);
                answer.add("list", units);
                return answer;
            }
            case "getTherapists": {
                JsonObject answer = new JsonObject();
                answer.add("therapists", gson.toJsonTree(stylists(center(f.get("centerID")), f.get("serviceID"))));
                return answer;
            }
            case "getServiceDetails": {
                JsonObject answer = new JsonObject();
                answer.add("service", detail(f.get("serviceID")));
                return answer;
            }
            case "getAvailableTimes":
                return availableTimes(center(f.get("centerID")), f.get("serviceID"), LocalDate.parse(f.get("centerDate")), f.get("therapistID"));
            case "getAddonsSTSDetails": {
                JsonObject detail = detail(f.get("serviceID"));
                JsonObject answer = result("success", null);
                answer.add("addons", detail.get("addons"));
                answer.add("sts", detail.get("sts"));
                return answer;
            }
            case "saveBooking":
                return saveBooking(gson.fromJson(f.get("booking"), new TypeToken<List<ServiceSelection>>() { }.getType()), f.get("guestID"));
            case "getBookings": {
                List<ServiceSelection> list = new ArrayList<>();
                for (Booking booking : bookingsOf(f.get("guestID"))) {
                    list.add(booking.selection);
                }
                JsonObject answer = new JsonObject();
                answer.add("serviceSelection", gson.toJsonTree(list));
                return answer;
            }
            case "cancelBooking":
                for (Booking booking : bookings) {
                    if (booking.selection.getId().equals(f.get("bookingID")) && Objects.equals(booking.guestID, f.get("guestID"))) {
                        booking.cancelled = true;
                        booking.reasons = f.get("reasons");
                        return result("success", "Booking cancelled");
                    }
                }
                throw new Refusal(404, "No booking " + f.get("bookingID"));
            case "checkIn":
            case "undoCheckIn":
                if (!groupsCheckedIn.containsKey(f.get("appointmentGroupID"))) {
                    throw new Refusal(404, "No appointment group " + f.get("appointmentGroupID"));
                }
                groupsCheckedIn.put(f.get("appointmentGroupID"), path.equals("checkIn"));
                return result("success", null);
            case "checkGuestLocation":
                return guestLocation(Double.parseDouble(f.get("latitude")), Double.parseDouble(f.get("longitude")), f.get("guestID"));
            default:
                throw new Refusal(404, "No endpoint " + path);
        }
    }

    private JsonObject availableTimes(JsonObject center, String serviceID, LocalDate date, String therapistID) {
        JsonArray openSlots = new JsonArray();
        for (LocalDateTime slot : slots(center, serviceID, date, therapistID)) {
            JsonObject openSlot = new JsonObject();
            openSlot.addProperty("time", slot.format(SLOT));
            openSlot.addProperty("formattedTime", slot.format(SLOT));
            openSlots.add(openSlot);
        }
        String next = "";
        for (int day = 1; openSlots.size() == 0 && next.isEmpty() && day <= 30; day++) {
            List<LocalDateTime> slots = slots(center, serviceID, date.plusDays(day), therapistID);
            if (!slots.isEmpty()) {
                next = slots.get(0).format(NEXT_DATE);
            }
        }
        JsonObject answer = result("success", null);
        answer.add("openSlots", openSlots);
        answer.addProperty("nextAvailableDate", next);
        return answer;
    }

    /**
     * Start times every 30 minutes from opening while the service ends by closing, not past, and
     * with the chosen stylist (or, with none chosen, any able one) free for the whole service.
     */
    private List<LocalDateTime> slots(JsonObject center, String serviceID, LocalDate date, String therapistID) {
        List<LocalDateTime> slots = new ArrayList<>();
        JsonElement hours = center.getAsJsonObject("weeklyHours").get(date.getDayOfWeek().name());
        if (hours == null) {
            return slots;
        }
        String[] openClose = hours.getAsString().split("-");
        int minutes = Integer.parseInt(str(service(serviceID), "duration"));
        LocalDateTime close = date.atTime(LocalTime.parse(openClose[1]));
        for (LocalDateTime slot = date.atTime(LocalTime.parse(openClose[0])); !slot.plusMinutes(minutes).isAfter(close); slot = slot.plusMinutes(30)) {
            if (!slot.isBefore(LocalDateTime.now()) && freeStylist(center, serviceID, therapistID, slot, minutes) != null) {
                slots.add(slot);
            }
        }
        return slots;
    }

    private Therapist freeStylist(JsonObject center, String serviceID, String therapistID, LocalDateTime start, int minutes) {
        for (Therapist stylist : stylists(center, serviceID)) {
            if (therapistID == null || therapistID.equals(stylist.getId())) {
                boolean busy = false;
                for (Booking booking : bookings) {
                    busy |= !booking.cancelled && booking.selection.getStylist().getId().equals(stylist.getId())
                            && booking.start.isBefore(start.plusMinutes(minutes)) && start.isBefore(booking.end);
                }
                if (!busy) {
                    return stylist;
                }
            }
        }
        return null;
    }

    /** Stores all selections under one new appointment group, or none when a slot was taken meanwhile. */
    private JsonObject saveBooking(List<ServiceSelection> selections, String guestID) {
        List<Booking> saved = new ArrayList<>();
        String group = String.valueOf(nextId++);
        for (ServiceSelection selection : selections) {
            JsonObject center = center(selection.getCenter().getCenterID());
            String serviceID = selection.getServiceDetails().getServiceID();
            String therapistID = selection.getStylist() == null ? null : selection.getStylist().getId();
            Booking booking = new Booking();
            booking.start = LocalDateTime.parse(selection.getSelectedDate() + "T" + selection.getSelectedTime());
            if (!slots(center, serviceID, booking.start.toLocalDate(), therapistID).contains(booking.start)) {
                bookings.removeAll(saved);
                return result("error", selection.getServiceDetails().getName() + " at " + selection.getSelectedDate() + " "
                        + selection.getSelectedTime() + " is no longer available");
            }
            int minutes = Integer.parseInt(str(service(serviceID), "duration"));
            if (therapistID == null) {
                selection.setStylist(freeStylist(center, serviceID, null, booking.start, minutes));
            }
            selection.setId(String.valueOf(nextId++));
            selection.setAppointmentGroupID(group);
            booking.selection = selection;
            booking.guestID = guestID;
            booking.end = booking.start.plusMinutes(minutes);
            bookings.add(booking);
            saved.add(booking);
        }
        groupsCheckedIn.put(group, false);
        return result("success", "Booking saved");
    }

    /** Offers check-in for the guest's first booking today at a center within 500 m. */
    private JsonObject guestLocation(double latitude, double longitude, String guestID) {
        JsonObject answer = result("success", null);
        for (Booking booking : bookingsOf(guestID)) {
            Center center = booking.selection.getCenter();
            if (booking.start.toLocalDate().equals(LocalDate.now()) && metres(latitude, longitude,
                    Double.parseDouble(center.getLatitude()), Double.parseDouble(center.getLongitude())) <= 500) {
                String group = booking.selection.getAppointmentGroupID();
                answer.addProperty("allowCheckin", groupsCheckedIn.get(group) ? 2 : 1);
                answer.add("appointment", gson.toJsonTree(booking.selection));
                answer.addProperty("appointmentGroupID", group);
                return answer;
            }
        }
        answer.addProperty("allowCheckin", 0);
        return answer;
    }

    private List<Booking> bookingsOf(String guestID) {
        List<Booking> list = new ArrayList<>();
        for (Booking booking : bookings) {
            if (!booking.cancelled && Objects.equals(booking.guestID, guestID)) {
                list.add(booking);
            }
        }
        list.sort(Comparator.comparing(booking -> booking.start));
        return list;
    }

    /**
     * Copies one level of the catalogue (business units, then categories, subcategories, services),
     * keeping only the branches that lead to a service the center offers and counting what is kept.
     */
    private JsonArray prune(JsonArray items, int level, Set<String> offered, int[] counts) {
        JsonArray kept = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (level == LEVELS.length) {
                if (!offered.contains(str(item, "serviceID"))) {
                    continue;
                }
                item = as(item, Service.class).getAsJsonObject();
            } else {
                JsonArray children = prune(item.getAsJsonArray(LEVELS[level]), level + 1, offered, counts);
                if (children.size() == 0) {
                    continue;
                }
                item = item.deepCopy();
                item.add(LEVELS[level], children);
            }
            counts[level]++;
            kept.add(item);
        }
        return kept;
    }

    /** The stylists of the center who do the service, with their price for it (seed "0": the service's own). */
    private List<Therapist> stylists(JsonObject center, String serviceID) {
        List<Therapist> able = new ArrayList<>();
        for (JsonElement element : center.getAsJsonArray("stylists")) {
            JsonElement price = element.getAsJsonObject().getAsJsonObject("services").get(serviceID);
            if (price != null) {
                JsonObject stylist = element.getAsJsonObject().deepCopy();
                stylist.addProperty("price", price.getAsString().equals("0") ? str(service(serviceID), "price") : price.getAsString());
                able.add(gson.fromJson(stylist, Therapist.class));
            }
        }
        return able;
    }

    private JsonObject detail(String serviceID) {
        ServiceDetail detail = gson.fromJson(service(serviceID), ServiceDetail.class);
        if (detail.getAddons() == null) {
            detail.setAddons(new ArrayList<>());
        }
        if (detail.getSts() == null) {
            detail.setSts(new ArrayList<>());
        }
        return gson.toJsonTree(detail).getAsJsonObject();
    }

    private JsonObject userAnswer(JsonObject guest) {
        JsonObject answer = new JsonObject();
        answer.addProperty("hasSystemAccount", guest != null);
        if (guest != null) {
            answer.add("profile", guest.get("profile"));
        }
        return answer;
    }

    /** The guest with this number once its code was verified, or null when there is none. */
    private JsonObject verifiedGuest(Map<String, String> f) {
        Code code = codes.get(key(f.get("dialCode"), f.get("mobile")));
        if (code == null || !code.verified || !code.code.equals(f.get("otp"))) {
            throw new Refusal(403, "The mobile number is not verified");
        }
        for (JsonElement guest : seed.getAsJsonArray("guests")) {
            if (key(str(guest, "dialCode"), str(guest, "mobile")).equals(key(f.get("dialCode"), f.get("mobile")))) {
                return guest.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject guest(String guestID) {
        for (JsonElement guest : seed.getAsJsonArray("guests")) {
            if (str(guest.getAsJsonObject().get("profile"), "guestID").equals(guestID)) {
                return guest.getAsJsonObject();
            }
        }
        throw new Refusal(404, "No guest " + guestID);
    }

    private JsonObject center(String centerID) {
        for (JsonElement center : seed.getAsJsonArray("centers")) {
            if (str(center, "centerID").equals(centerID)) {
                return center.getAsJsonObject();
            }
        }
        throw new Refusal(404, "No center " + centerID);
    }

    private String country(String dialCode) {
        if (!seed.getAsJsonObject("countries").has(dialCode)) {
            throw new Refusal(400, "No country " + dialCode);
        }
        return str(seed.get("countries"), dialCode);
    }

    private JsonObject service(String serviceID) {
        if (!services.containsKey(serviceID)) {
            throw new Refusal(404, "No service " + serviceID);
        }
        return services.get(serviceID);
    }

    private Set<String> offered(JsonObject center) {
        Set<String> ids = new HashSet<>();
        for (JsonElement id : center.getAsJsonArray("services")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** Seed JSON reduced to the keys of an app model. */
    private JsonElement as(JsonElement json, Class<?> model) {
        return gson.toJsonTree(gson.fromJson(json, model));
    }

    private static JsonObject result(String response, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("response", response);
        result.addProperty("message", message);
        return result;
    }

    private static String str(JsonElement json, String key) {
        return json.getAsJsonObject().get(key).getAsString();
    }

    private static String key(String dialCode, String mobile) {
        return dialCode + " " + mobile;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
