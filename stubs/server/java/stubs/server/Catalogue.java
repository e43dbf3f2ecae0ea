/*
 * Part 1. Keys chosen here where no DAO spelled them when written (the DAOs written since agree):
 * - country {id, code, name, distance_unit, currency {id, code, symbol}}; delivery_costs [{id, km_start, km_end,
 *   amount_start, amount_end, cost, delivery_time}] (amounts in [start, end), km in [start, end)).
 * - categories/all/market: [{id, label, icon_url, num_providers, subcategories [{id, label, num_providers}]}],
 *   only categories with providers.
 * - a provider's category: {id, label, parent {id, label, icon {url}, type {id, label}}}; a selling point:
 *   {id, latitude, longitude, address, city {id, name}, estimated_delivery_time, next_delivery}.
 * - detail categories [{id, name, products}]; product {id, name, description, final_price, image_app_list,
 *   options [{id, name, single_choice, limit, required, values [{id, name, price, qty}]}]}.
 * - schedules_hours {daysStr, hours [{start, end}]} for today's ranges, or [] when none today (the app strips it).
 * - providers/{id}/status data: {status, next_delivery, next_closing, seconds_to_close}.
 * - search: products_searched [{id, name, description, final_price}].
 * Times are in the JVM's default time zone (see clock), written as yyyy-MM-dd'T'HH:mm:ssZ.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.BackendStub.GSON;
import static stubs.server.BackendStub.ok;

/** Part 1: the config file, app releases, cities, categories, providers, delivery times, search, geocoding, images. */
public class Catalogue {
    static final String API = "/api/v2/";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final String[] DAYS = {"", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private final BackendStub stub;
    private final JsonObject data;
    private final String config;
    /** The current release that app/releases answers ({version, build}); a test may change it. */
    public JsonObject release;
    /** The clock of statuses and delivery slots: the JVM's default zone stands for every city's; a test may fix it. */
    public Clock clock = Clock.systemDefaultZone();

    public Catalogue(BackendStub stub) throws IOException {
        this.stub = stub;
        data = BackendStub.readJson(stub.dataDir.resolve("catalogue.json")).getAsJsonObject();
        config = new String(Files.readAllBytes(stub.dataDir.resolve("config.json")), StandardCharsets.UTF_8);
        release = data.getAsJsonObject("release");
        for (JsonElement c : data.getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            city.add("country", find("countries", city.get("country").getAsInt()));
        }
        stub.openRoute("GET", "/config/app-config.json", r -> BackendStub.GSON.fromJson(config.replace("{root}", r.root()), JsonObject.class));
        stub.route("GET", "/api/v2/app/releases/{appCode}/current.json", r -> ok(release));
        stub.route("GET", API + "cities", r -> {
            JsonArray out = new JsonArray();
            data.getAsJsonArray("cities").forEach(c -> out.add(cityJson(c.getAsJsonObject())));
            return ok(out);
        });
        stub.route("GET", API + "cities/closest", r -> ok(cityJson(nearestCity(number(r, "latitude"), number(r, "longitude")))));
        stub.route("GET", API + "categories/all/market", this::categories);
        stub.route("GET", API + "providers/market", r -> {
            JsonArray out = new JsonArray();
            providers(cityParam(r)).forEach(p -> out.add(providerJson(r, p, false)));
            return ok(out);
        });
        stub.route("GET", API + "providers/{id}/market", r -> ok(providerJson(r, providerParam(r, true), true)));
        stub.route("GET", API + "providers/{id}/status", r -> ok(statusJson(providerParam(r, true))));
        stub.route("GET", API + "providers/{id}/deliverytime", r -> {
            JsonObject p = providerParam(r, false);
            number(r, "orderTotal");
            return ok(deliverySlots(p, number(r, "lat"), number(r, "lng")));
        });
        stub.route("GET", API + "search/market", this::search);
        stub.openRoute("GET", "/maps/api/geocode/json", this::geocode);
        // Every request that has a center and a key gets the same map.png, whatever center, zoom,
        // size or markers it asks for, whereas Google's Static Maps API draws the area that was
        // requested.
        stub.openRoute("GET", "/maps/api/staticmap", r -> r.query.get("center") == null || r.query.get("key") == null
                ? new BackendStub.Raw(403, "text/plain", "center and key are required".getBytes(StandardCharsets.UTF_8)) : image("map.png"));
        stub.openRoute("GET", "/images/{name}", r -> image(r.vars.get("name")));
    }

    /** The known addresses [{city, street, number, postcode, lat, lng}] that the geocoding answers from. */
    public JsonArray gazetteer() {
        return data.getAsJsonArray("gazetteer");
    }

    public JsonObject city(int id) {
        return find("cities", id);
    }

    public JsonObject nearestCity(double lat, double lng) {
        JsonObject best = null;
        for (JsonElement c : data.getAsJsonArray("cities")) {
            if (best == null || cityKm(c.getAsJsonObject(), lat, lng) < cityKm(best, lat, lng)) {
                best = c.getAsJsonObject();
            }
        }
        return best;
    }

    /** The provider as the data holds it (city, prep, hours, selling_points, menu, unavailable_products...), or null. */
    public JsonObject provider(int id) {
        return find("providers", id);
    }

    /** The product as the data holds it ({id, name, description, price, image, options}), or null. */
    public JsonObject product(int providerId, int productId) {
        JsonObject p = provider(providerId);
        if (p != null) {
            for (JsonElement c : p.getAsJsonArray("menu")) {
                for (JsonElement x : c.getAsJsonObject().getAsJsonArray("products")) {
                    if (x.getAsJsonObject().get("id").getAsInt() == productId) {
                        return x.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** 2 open, 1 opens later today, 0 closed, at the current time. */
    public int providerStatus(JsonObject provider) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        int status = 0;
        for (ZonedDateTime[] h : ranges(provider, now.toLocalDate())) {
            if (!now.isBefore(h[0]) && now.isBefore(h[1])) {
                return 2;
            }
            status = now.isBefore(h[0]) ? 1 : status;
        }
        return status;
    }

    /** The provider's delivery slots from now, in the form CheckoutActivity parses; empty when the point is out of range. */
    public List<String> deliverySlots(JsonObject provider, double lat, double lng) {
        List<String> out = new ArrayList<>();
        double km = nearestKm(provider, lat, lng);
        JsonObject tier = deliveryTier(city(provider.get("city").getAsInt()), km, 0);
        if (km >= range(provider) || tier == null) {
            return out;
        }
        ZonedDateTime now = ZonedDateTime.now(clock);
        ZonedDateTime earliest = now.plusMinutes(provider.get("prep").getAsInt() + tier.get("delivery_time").getAsInt());
        for (int day = 0; day < 3; day++) {
            for (ZonedDateTime[] h : ranges(provider, now.toLocalDate().plusDays(day))) {
                for (ZonedDateTime t = h[0].plusMinutes(30); !t.isAfter(h[1]); t = t.plusMinutes(30)) {
                    if (!t.isBefore(earliest)) {
                        out.add(STAMP.format(t));
                    }
                }
            }
        }
        return out;
    }

    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The city's delivery_costs tier for a distance and an order amount, or null. */
    public JsonObject deliveryTier(JsonObject city, double km, double amount) {
        JsonObject found = null;
        for (JsonElement e : city.getAsJsonArray("delivery_costs")) {
            JsonObject t = e.getAsJsonObject();
            if (km >= t.get("km_start").getAsDouble() && km < t.get("km_end").getAsDouble()
                    && amount >= t.get("amount_start").getAsDouble() && amount < t.get("amount_end").getAsDouble()) {
                found = t;
            }
        }
        return found;
    }

    /** The km from the point to the provider's nearest selling point. */
    public double nearestKm(JsonObject provider, double lat, double lng) {
        double best = Double.MAX_VALUE;
        for (JsonElement s : provider.getAsJsonArray("selling_points")) {
            best = Math.min(best, distanceKm(lat, lng, s.getAsJsonObject().get("lat").getAsDouble(), s.getAsJsonObject().get("lng").getAsDouble()));
        }
        return best;
    }

    /** The provider's delivery range in km: its max_range, else its city's max_delivery_distance. */
    public double range(JsonObject provider) {
        JsonElement own = provider.get("max_range");
        return own != null && !own.isJsonNull() ? own.getAsDouble() : city(provider.get("city").getAsInt()).get("max_delivery_distance").getAsDouble();
    }

    private boolean delivers(JsonObject provider, Double lat, Double lng) {
        return lat == null || lng == null || nearestKm(provider, lat, lng) < range(provider);
    }

    private static double cityKm(JsonObject c, double lat, double lng) {
        return distanceKm(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
    }

    private JsonObject find(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> providers(JsonObject city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : data.getAsJsonArray("providers")) {
            if (p.getAsJsonObject().get("city").getAsInt() == city.get("id").getAsInt()) {
                out.add(p.getAsJsonObject());
            }
        }
        return out;
    }

    /** A required parameter (form or query), else failure 1008. */
    static String need(BackendStub.Req r, String name) {
        String v = r.p(name);
        if (v == null || v.trim().isEmpty()) {
            throw new BackendStub.Fail(1008, "Missing field: " + name);
        }
        return v.trim();
    }

    static double number(BackendStub.Req r, String name) {
        try {
            return Double.parseDouble(need(r, name));
        } catch (NumberFormatException e) {
            throw new BackendStub.Fail(1008, "Not a number: " + name);
        }
    }

    /** An optional number parameter, or null. */
    private static Double optional(BackendStub.Req r, String name) {
        return r.p(name) == null || r.p(name).isEmpty() ? null : number(r, name);
    }

    static int id(String value, int code, String what) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BackendStub.Fail(code, what + " not found");
        }
    }

    private JsonObject cityParam(BackendStub.Req r) {
        JsonObject c = city(id(need(r, "cityId"), 1001, "City"));
        if (c == null) {
            throw new BackendStub.Fail(1001, "City not found");
        }
        return c;
    }

    /** The path's provider; with checkCity, also brandId and a cityId that must be the provider's city. */
    private JsonObject providerParam(BackendStub.Req r, boolean checkCity) {
        JsonObject p = provider(id(r.vars.get("id"), 1028, "Provider"));
        if (p != null && checkCity) {
            need(r, "brandId");
        }
        if (p == null || checkCity && cityParam(r).get("id").getAsInt() != p.get("city").getAsInt()) {
            throw new BackendStub.Fail(1028, "Provider not found");
        }
        return p;
    }

    private static String image(BackendStub.Req r, JsonElement name) {
        return name == null || name.isJsonNull() ? null : r.root() + "/images/" + name.getAsString();
    }

    private Object image(String name) throws IOException {
        Path file = stub.dataDir.resolve("images").resolve(name);
        if (!name.matches("[\\w-]+\\.png") || !Files.exists(file)) {
            return new BackendStub.Raw(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        return new BackendStub.Raw(200, "image/png", Files.readAllBytes(file));
    }

    private JsonObject cityJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("payment_methods");
        return o;
    }

    /** The parent category holding a subcategory id (or being that id). */
    private JsonObject parent(int id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == id || label(c, id) != null) {
                return c;
            }
        }
        return null;
    }

    /** The label of the parent's subcategory id, or null. */
    private static String label(JsonObject parent, int id) {
        for (JsonElement s : parent.getAsJsonArray("subcategories")) {
            if (s.getAsJsonObject().get("id").getAsInt() == id) {
                return s.getAsJsonObject().get("label").getAsString();
            }
        }
        return null;
    }

    private JsonObject categoryJson(BackendStub.Req r, int id) {
        JsonObject parent = parent(id), o = new JsonObject(), p = new JsonObject(), icon = new JsonObject(), type = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label(parent, id));
        p.add("id", parent.get("id"));
        p.add("label", parent.get("label"));
        icon.addProperty("url", image(r, parent.get("icon")));
        p.add("icon", icon);
        type.addProperty("id", 1);
        type.addProperty("label", "market");
        p.add("type", type);
        o.add("parent", p);
        return o;
    }

    private boolean inCategory(JsonObject provider, int id) {
        for (JsonElement c : provider.getAsJsonArray("categories")) {
            if (c.getAsInt() == id || parent(c.getAsInt()).get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private Object categories(BackendStub.Req r) {
        Double lat = optional(r, "latitude"), lng = optional(r, "longitude");
        List<JsonObject> ps = new ArrayList<>();
        for (JsonObject p : providers(cityParam(r))) {
            if (delivers(p, lat, lng)) {
                ps.add(p);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            JsonArray subs = new JsonArray();
            for (JsonElement s : c.getAsJsonArray("subcategories")) {
                long n = ps.stream().filter(p -> inCategory(p, s.getAsJsonObject().get("id").getAsInt())).count();
                if (n > 0) {
                    JsonObject sub = s.getAsJsonObject().deepCopy();
                    sub.addProperty("num_providers", n);
                    subs.add(sub);
                }
            }
            long n = ps.stream().filter(p -> inCategory(p, c.get("id").getAsInt())).count();
            if (n > 0) {
                o.add("id", c.get("id"));
                o.add("label", c.get("label"));
                o.addProperty("icon_url", image(r, c.get("icon")));
                o.addProperty("num_providers", n);
                o.add("subcategories", subs);
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The opening ranges of a date as [start, end] pairs, in order; "24:00" ends at the next midnight. */
    private List<ZonedDateTime[]> ranges(JsonObject provider, LocalDate date) {
        List<ZonedDateTime[]> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : provider.getAsJsonObject("hours").entrySet()) {
            if (e.getKey().contains(String.valueOf(date.getDayOfWeek().getValue()))) {
                for (JsonElement h : e.getValue().getAsJsonArray()) {
                    String[] se = h.getAsString().split("-");
                    out.add(new ZonedDateTime[]{at(date, se[0]), at(date, se[1])});
                }
            }
        }
        out.sort((a, b) -> a[0].compareTo(b[0]));
        return out;
    }

    private ZonedDateTime at(LocalDate date, String hm) {
        String[] x = hm.split(":");
        return date.atStartOfDay(clock.getZone()).plusMinutes(Integer.parseInt(x[0]) * 60 + Integer.parseInt(x[1]));
    }

    /** Now when open, else the start of the next range within a week, or null. */
    private ZonedDateTime nextOpening(JsonObject provider) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        for (int day = 0; day < 8; day++) {
            for (ZonedDateTime[] h : ranges(provider, now.toLocalDate().plusDays(day))) {
                if (now.isBefore(h[1])) {
                    return now.isBefore(h[0]) ? h[0] : now;
                }
            }
        }
        return null;
    }

    /** The end of the open range now (joined with ranges that follow on), or null when closed or open all week. */
    private ZonedDateTime nextClosing(JsonObject provider) {
        ZonedDateTime now = ZonedDateTime.now(clock), end = null;
        for (int day = 0; day < 8; day++) {
            for (ZonedDateTime[] h : ranges(provider, now.toLocalDate().plusDays(day))) {
                if (end == null ? !now.isBefore(h[0]) && now.isBefore(h[1]) : !h[0].isAfter(end)) {
                    end = end == null || h[1].isAfter(end) ? h[1] : end;
                } else if (end != null) {
                    return end;
                }
            }
        }
        return null;
    }

    /** Today's schedules_hours, or an empty array when there are no hours today. */
    private JsonElement todayHours(JsonObject provider) {
        int today = ZonedDateTime.now(clock).getDayOfWeek().getValue();
        JsonObject o = new JsonObject();
        JsonArray hours = new JsonArray();
        for (Map.Entry<String, JsonElement> e : provider.getAsJsonObject("hours").entrySet()) {
            if (e.getKey().contains(String.valueOf(today))) {
                StringBuilder days = new StringBuilder();
                for (char d : e.getKey().toCharArray()) {
                    days.append(days.length() > 0 ? ", " : "").append(DAYS[d - '0']);
                }
                o.addProperty("daysStr", days.toString());
                for (JsonElement h : e.getValue().getAsJsonArray()) {
                    JsonObject range = new JsonObject();
                    range.addProperty("start", h.getAsString().split("-")[0]);
                    range.addProperty("end", h.getAsString().split("-")[1]);
                    hours.add(range);
                }
            }
        }
        o.add("hours", hours);
        return hours.size() == 0 ? new JsonArray() : o;
    }

    private JsonObject statusJson(JsonObject provider) {
        JsonObject o = new JsonObject();
        ZonedDateTime next = nextOpening(provider), closing = nextClosing(provider);
        o.addProperty("status", providerStatus(provider));
        o.addProperty("next_delivery", next == null ? null : STAMP.format(next));
        o.addProperty("next_closing", closing == null ? null : STAMP.format(closing));
        o.addProperty("seconds_to_close", closing == null ? null : (int) (closing.toEpochSecond() - ZonedDateTime.now(clock).toEpochSecond()));
        return o;
    }

    private JsonObject productJson(BackendStub.Req r, JsonObject x) {
        JsonObject o = x.deepCopy();
        o.add("final_price", o.remove("price"));
        o.addProperty("image_app_list", image(r, o.remove("image")));
        for (JsonElement option : o.getAsJsonArray("options")) {
            option.getAsJsonObject().getAsJsonArray("values").forEach(v -> v.getAsJsonObject().addProperty("qty", 1));
        }
        return o;
    }

    private JsonObject providerJson(BackendStub.Req r, JsonObject p, boolean detail) {
        JsonObject o = new JsonObject(), city = city(p.get("city").getAsInt()), cityRef = new JsonObject();
        // First, so that the app's removal of the text "schedules_hours":[], finds the comma after it.
        o.add("schedules_hours", todayHours(p));
        o.add("id", p.get("id"));
        o.add("name", p.get("name"));
        o.addProperty("link", r.root() + "/" + city.get("route_absolute").getAsString() + "/providers/" + p.get("id"));
        o.addProperty("provider_url", o.get("link").getAsString());
        o.add("short_description", p.get("short_description"));
        o.add("category", categoryJson(r, p.get("category").getAsInt()));
        JsonArray categories = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("categories")) {
            JsonObject pc = new JsonObject();
            pc.add("category", categoryJson(r, c.getAsInt()));
            categories.add(pc);
        }
        o.add("provider_categories", categories);
        JsonObject status = statusJson(p);
        status.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.add("estimated_delivery_time", p.get("prep"));
        o.add("is_new", p.get("is_new"));
        o.addProperty("is_out_of_range", false);
        o.addProperty("is_free_delivery", false);
        o.addProperty("delay", 0);
        o.add("max_range", p.get("max_range"));
        o.add("ratings_avg", p.get("ratings_avg"));
        o.addProperty("avg_note", p.get("ratings_avg").getAsString());
        o.add("ratings_count", p.get("ratings_count"));
        o.addProperty("num_comments", 0);
        o.addProperty("comments_count", 0);
        String photo = image(r, p.get("photo")), logo = image(r, p.get("logo"));
        for (String k : new String[]{"providers_app_main", "providers_web_main", "main_image_url", "url_image_provider"}) {
            o.addProperty(k, photo);
        }
        for (String k : new String[]{"logo_app_grid", "logo_app_list", "logo_web_big", "logo_url"}) {
            o.addProperty(k, logo);
        }
        cityRef.add("id", city.get("id"));
        cityRef.add("name", city.get("name"));
        JsonArray points = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("selling_points")) {
            JsonObject s = e.getAsJsonObject(), sp = new JsonObject();
            sp.add("id", s.get("id"));
            sp.add("latitude", s.get("lat"));
            sp.add("longitude", s.get("lng"));
            sp.add("address", s.get("address"));
            sp.add("city", cityRef);
            sp.add("estimated_delivery_time", p.get("prep"));
            sp.add("next_delivery", o.get("next_delivery"));
            points.add(sp);
        }
        o.add("selling_points", points);
        if (!detail) {
            return o;
        }
        o.add("description", p.get("description"));
        o.add("display_type", p.get("display_type"));
        o.add("selling_point_address", points.get(0).getAsJsonObject().get("address"));
        JsonArray menu = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("menu")) {
            JsonObject c = e.getAsJsonObject(), mc = new JsonObject();
            JsonArray products = new JsonArray();
            c.getAsJsonArray("products").forEach(x -> products.add(productJson(r, x.getAsJsonObject())));
            mc.add("id", c.get("id"));
            mc.add("name", c.get("name"));
            mc.add("products", products);
            menu.add(mc);
        }
        o.add("categories", menu);
        for (String kind : new String[]{"products", "options"}) {
            JsonArray list = new JsonArray();
            for (JsonElement s : points) {
                JsonObject u = new JsonObject();
                u.add(kind, p.get("unavailable_" + kind));
                u.add("sellingPointId", s.getAsJsonObject().get("id"));
                list.add(u);
            }
            o.add("unavailable_" + kind, list);
        }
        return o;
    }

    private Object search(BackendStub.Req r) {
        JsonObject city = cityParam(r);
        String keyword = need(r, "keyword").toLowerCase(Locale.ROOT);
        Double lat = optional(r, "latitude"), lng = optional(r, "longitude");
        JsonArray out = new JsonArray();
        for (JsonObject p : providers(city)) {
            boolean match = p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword);
            for (JsonElement c : p.getAsJsonArray("categories")) {
                JsonObject parent = parent(c.getAsInt());
                match |= (label(parent, c.getAsInt()) + " " + parent.get("label").getAsString()).toLowerCase(Locale.ROOT).contains(keyword);
            }
            JsonArray found = new JsonArray();
            for (JsonElement c : p.getAsJsonArray("menu")) {
                for (JsonElement x : c.getAsJsonObject().getAsJsonArray("products")) {
                    JsonObject product = x.getAsJsonObject(), f = new JsonObject();
                    if (product.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword) && !p.getAsJsonArray("unavailable_products").contains(product.get("id"))) {
                        f.add("id", product.get("id"));
                        f.add("name", product.get("name"));
                        f.add("description", product.get("description"));
                        f.add("final_price", product.get("price"));
                        found.add(f);
                    }
                }
            }
            if ((match || found.size() > 0) && delivers(p, lat, lng)) {
                JsonObject o = providerJson(r, p, false), s = new JsonObject();
                for (String k : new String[]{"id", "name", "link", "provider_url", "logo_app_list", "category", "provider_categories"}) {
                    s.add(k, o.get(k));
                }
                s.add("products_searched", found);
                out.add(s);
            }
        }
        return ok(out);
    }

    /** Google's reverse geocoding against the gazetteer: ROOFTOP within 15 m of a known address, else its street, APPROXIMATE. */
    private Object geocode(BackendStub.Req r) {
        JsonObject o = new JsonObject();
        JsonArray results = new JsonArray();
        o.add("results", results);
        String[] ll = r.query.getOrDefault("latlng", "").split(",");
        // Any non-empty key is accepted here, whereas Google answers REQUEST_DENIED to a key that
        // is not valid or not enabled for the Geocoding API.
        if (r.query.get("key") == null || r.query.get("key").isEmpty()) {
            o.addProperty("error_message", "You must use an API key to authenticate each request.");
            o.addProperty("status", "REQUEST_DENIED");
            return o;
        }
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            o.addProperty("status", "INVALID_REQUEST");
            return o;
        }
        JsonObject g = null;
        for (JsonElement e : data.getAsJsonArray("gazetteer")) {
            JsonObject a = e.getAsJsonObject();
            if (g == null || gazetteerKm(a, lat, lng) < gazetteerKm(g, lat, lng)) {
                g = a;
            }
        }
        double km = gazetteerKm(g, lat, lng);
        // A point more than 2 km from every gazetteer address gives ZERO_RESULTS here, whereas
        // Google's reverse geocoding finds an address for most points on land.
        if (km > 2) {
            o.addProperty("status", "ZERO_RESULTS");
            return o;
        }
        boolean rooftop = km <= 0.015;
        JsonObject city = city(g.get("city").getAsInt()), country = city.getAsJsonObject("country");
        JsonObject result = new JsonObject(), geometry = new JsonObject(), location = new JsonObject();
        JsonArray components = new JsonArray();
        if (rooftop) {
            components.add(component(g.get("number").getAsString(), g.get("number").getAsString(), "street_number"));
        }
        components.add(component(g.get("street").getAsString(), g.get("street").getAsString(), "route"));
        components.add(component(city.get("name").getAsString(), city.get("name").getAsString(), "locality", "political"));
        components.add(component(country.get("name").getAsString(), country.get("code").getAsString(), "country", "political"));
        components.add(component(g.get("postcode").getAsString(), g.get("postcode").getAsString(), "postal_code"));
        result.add("address_components", components);
        result.addProperty("formatted_address", g.get("street").getAsString() + (rooftop ? " " + g.get("number").getAsString() : "") + ", "
                + g.get("postcode").getAsString() + " " + city.get("name").getAsString() + ", " + country.get("name").getAsString());
        location.addProperty("lat", rooftop ? g.get("lat").getAsDouble() : lat);
        location.addProperty("lng", rooftop ? g.get("lng").getAsDouble() : lng);
        geometry.add("location", location);
        geometry.addProperty("location_type", rooftop ? "ROOFTOP" : "APPROXIMATE");
        result.add("geometry", geometry);
        // This place_id is built from the gazetteer entry, so Google's place APIs would not
        // recognise it, unlike the place_id in a real geocoding result.
        result.addProperty("place_id", "stub-" + g.get("city") + "-" + g.get("street").getAsString().hashCode() + (rooftop ? "-" + g.get("number").getAsString() : ""));
        result.add("types", GSON.toJsonTree(new String[]{rooftop ? "street_address" : "route"}));
        // At most one result is returned, whereas Google's reverse geocoding usually lists several
        // results of different types for one point, from the street address up to the country.
        results.add(result);
        o.addProperty("status", "OK");
        return o;
    }

    private static double gazetteerKm(JsonObject a, double lat, double lng) {
        return distanceKm(lat, lng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble());
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        c.add("types", GSON.toJsonTree(types));
        return c;
    }
}
