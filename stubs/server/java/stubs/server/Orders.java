/*
 * Part 3. Keys chosen where no DAO in the tree spells them (the DAOs' own keys are used as they are):
 * - validation data {validation {isValid, cartTotal, subtotal, discount, cart, delivery {+fee, selectedDeliveryTime},
 *   client, provider, sellingPoint {+id}, couponCode {+amount, value, code}, walletAmount, payment {+dSecure},
 *   fidelityPoints, tip}}: every section has isValid and errorCode (null when valid); couponCode.value is the
 *   discount in money, like amount.
 * - create data {id, subtotal, delivery_fee, discount, wallet_amount_used, total, vat, vat_rate}; vat is the VAT
 *   held in the total.
 * - status {id, label} for 1 sent to the provider, 2 accepted, 3 on its way, 4 delivered; status and
 *   client_side_status hold the id, real_status {id, status_type {id, label}}; the status moves at STEPS minutes.
 * - payment_type {id, description, card {id, four_digits, type}|null}; rating {note_avg, note, comments} once rated, note_avg
 *   being the order's own note.
 * - tracking path data {path [{latitude, longitude}], driver {latitude, longitude}|null, url (a static map)}.
 * Times follow the catalogue's clock (see advanceMinutes).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendStub.GSON;
import static stubs.server.BackendStub.ok;
import static stubs.server.Catalogue.STAMP;

/** Part 3: order validation, orders, their status over time, tracking and ratings. */
public class Orders {
    static final String API = "/api/v2/";
    /** Minutes after placing at which an order is accepted, on its way and delivered. */
    public static final int[] STEPS = {2, 5, 15};
    static final String[][] STATUSES = {{"sent_to_provider", "Sent to the restaurant", "Your order has been sent to the restaurant."},
            {"accepted", "Accepted", "The restaurant has accepted your order and is preparing it."},
            {"on_its_way", "On its way", "Your order is on its way."},
            {"delivered", "Delivered", "Your order has been delivered. Enjoy!"}};
    static final double VAT_RATE = 0.10;
    static final int PAGE_SIZE = 10;
    private final BackendStub stub;
    private final JsonArray coupons;
    private final JsonArray drivers;
    private final JsonArray methods;
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextId = 1000;

    public Orders(BackendStub stub) throws IOException {
        this.stub = stub;
        coupons = BackendStub.readJson(stub.dataDir.resolve("coupons.json")).getAsJsonArray();
        drivers = BackendStub.readJson(stub.dataDir.resolve("orders-drivers.json")).getAsJsonArray();
        methods = BackendStub.readJson(stub.dataDir.resolve("accounts.json")).getAsJsonObject().getAsJsonArray("payment_methods");
        stub.route("POST", API + "orders/validations", r -> {
            JsonObject o = new JsonObject();
            o.add("validation", validate(order(r)).v);
            return ok(o);
        });
        stub.route("POST", API + "orders", this::create);
        stub.route("GET", API + "clients/{id}/orders", this::list);
        stub.route("GET", API + "clients/{id}/orders/{orderId}", r -> ok(detailJson(r, ownOrder(r))));
        stub.route("GET", API + "clients/{id}/orders/{orderId}/tracking", r -> ok(trackingJson(r, ownOrder(r))));
        stub.route("GET", API + "clients/{id}/orders/{orderId}/tracking/path", r -> ok(pathJson(r, ownOrder(r))));
        stub.route("POST", API + "clients/{id}/orders/{orderId}/ratings", r -> {
            JsonObject o = ownOrder(r);
            rate(o, "rating", r);
            JsonObject p = stub.catalogue.provider(o.get("provider").getAsInt());
            return ok(average(p, "ratings_avg", "ratings_count", o.getAsJsonObject("rating").get("note").getAsDouble() / 2, 2));
        });
        stub.route("POST", API + "deliverymen/{id}/orders/{orderId}/ratings", r -> {
            JsonObject o = null;
            for (JsonObject x : orders) {
                if (String.valueOf(x.get("id")).equals(r.vars.get("orderId")) && String.valueOf(x.get("driver")).equals(r.vars.get("id"))) {
                    o = x;
                }
            }
            if (o == null) {
                throw new BackendStub.Fail(1025, "Order not found");
            }
            rate(o, "driver_rating", r);
            return ok(average(driver(o), "note_avg", "ratings_count", o.getAsJsonObject("driver_rating").get("note").getAsDouble(), 1));
        });
    }

    /** True once the client has placed an order. */
    public boolean hasOrders(int clientId) {
        return orders.stream().anyMatch(o -> o.get("client").getAsInt() == clientId);
    }

    /** Moves the clock of order statuses (and of the catalogue's slots and opening hours) on by minutes. */
    public void advanceMinutes(long minutes) {
        stub.catalogue.clock = Clock.offset(stub.catalogue.clock, Duration.ofMinutes(minutes));
    }

    /** What one validation found: the answer's sections and what an order keeps. */
    private static class Check {
        final JsonObject v = new JsonObject();
        int error;
        JsonObject client, provider, city, address, point, coupon, method, card;
        JsonArray lines = new JsonArray();
        String slot, first;
        double subtotal, fee, discount, wallet, km;
    }

    private static JsonObject order(BackendStub.Req r) {
        try {
            JsonObject o = GSON.fromJson(Catalogue.need(r, "order"), JsonObject.class);
            if (o != null) {
                return o;
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new BackendStub.Fail(1008, "The order is not valid JSON");
    }

    /** Computes every section of the validation; error is the code of the first failing one, in the app's order. */
    private Check validate(JsonObject o) {
        Check c = new Check();
        int clientId = integer(o.get("clientId")), providerId = integer(o.get("providerId"));
        JsonObject delivery = o.getAsJsonObject("delivery"), pay = o.getAsJsonObject("paymentType");
        String asked = delivery == null ? null : string(delivery.get("selectedDeliveryTime"));
        c.client = stub.accounts.client(clientId);
        c.provider = stub.catalogue.provider(providerId);
        if (c.client != null && o.getAsJsonObject("address") != null) {
            c.address = stub.accounts.address(clientId, integer(o.getAsJsonObject("address").get("id")));
        }
        c.city = c.provider == null ? null : stub.catalogue.city(c.provider.get("city").getAsInt());

        int cart = c.provider == null ? 1014 : cart(o.getAsJsonArray("items"), c);
        if (cart == 0 && c.subtotal < c.city.get("min_order_amount").getAsDouble()) {
            cart = 1016;
        }
        int point = c.address == null ? 1011 : 1019, time = 1017;
        if (c.address != null && c.provider != null) {
            double lat = c.address.get("lat").getAsDouble(), lng = c.address.get("lng").getAsDouble();
            for (JsonElement e : c.provider.getAsJsonArray("selling_points")) {
                JsonObject s = e.getAsJsonObject();
                double km = Catalogue.distanceKm(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
                if (c.point == null || km < c.km) {
                    c.point = s;
                    c.km = km;
                }
            }
            JsonObject tier = c.km < stub.catalogue.range(c.provider) ? stub.catalogue.deliveryTier(c.city, c.km, c.subtotal) : null;
            if (tier != null) {
                point = 0;
                c.fee = tier.get("cost").getAsDouble();
            }
            for (String slot : stub.catalogue.deliverySlots(c.provider, lat, lng)) {
                c.first = c.first == null ? slot : c.first;
                if (c.slot == null && (asked == null || sameTime(slot, asked))) {
                    c.slot = slot;
                }
            }
            time = c.slot == null ? 1017 : 0;
        }
        int status = c.provider == null ? 0 : stub.catalogue.providerStatus(c.provider);
        int provider = status == 2 || c.slot != null && (asked != null || status == 1) ? 0 : 1018;

        int coupon = 0;
        String code = string(o.get("couponCode"));
        if (code != null && !code.trim().isEmpty()) {
            for (JsonElement e : coupons) {
                c.coupon = e.getAsJsonObject().get("code").getAsString().equals(code.trim()) ? e.getAsJsonObject() : c.coupon;
            }
            if (c.coupon == null) {
                coupon = 1020;
            } else if (c.coupon.get("uses_left").getAsInt() <= 0 || c.coupon.getAsJsonArray("used_by").contains(new JsonPrimitive(clientId))
                    || LocalDate.parse(c.coupon.get("expires").getAsString()).isBefore(LocalDate.now(stub.catalogue.clock))) {
                coupon = 1021;
            } else {
                double value = c.coupon.get("value").getAsDouble();
                c.discount = round(Math.min(c.subtotal, "percentage".equals(c.coupon.get("type").getAsString()) ? c.subtotal * value / 100 : value));
            }
        }
        int wallet = 0;
        double balance = c.client == null ? 0 : c.client.get("wallet_amount").getAsDouble();
        if (o.has("useWallet") && o.get("useWallet").getAsBoolean()) {
            if (balance <= 0) {
                wallet = 1022;
            } else {
                c.wallet = round(Math.min(balance, c.subtotal + c.fee - c.discount));
            }
        }
        int payment = payment(pay, c);

        int[] codes = {cart, time, c.client == null ? 1029 : 0, provider, point, coupon, wallet, payment};
        for (int i = codes.length - 1; i >= 0; i--) {
            c.error = codes[i] != 0 ? codes[i] : c.error;
        }
        c.v.addProperty("isValid", c.error == 0);
        c.v.addProperty("cartTotal", total(c));
        c.v.addProperty("subtotal", round(c.subtotal));
        c.v.addProperty("discount", round(c.discount + c.wallet));
        c.v.add("cart", section(cart));
        JsonObject d = section(time);
        d.addProperty("fee", point == 0 ? c.fee : null);
        d.addProperty("selectedDeliveryTime", c.slot);
        c.v.add("delivery", d);
        c.v.add("client", section(codes[2]));
        c.v.add("provider", section(provider));
        JsonObject sp = section(point);
        sp.add("id", c.point == null ? null : c.point.get("id"));
        c.v.add("sellingPoint", sp);
        JsonObject cc = section(coupon);
        cc.addProperty("amount", c.discount);
        cc.addProperty("value", c.discount);
        cc.addProperty("code", c.coupon == null ? code : c.coupon.get("code").getAsString());
        c.v.add("couponCode", cc);
        JsonObject w = section(wallet);
        w.addProperty("walletAmountUsed", c.wallet);
        w.addProperty("clientWalletAmount", balance);
        c.v.add("walletAmount", w);
        JsonObject p = section(payment);
        p.addProperty("dSecure", false);
        c.v.add("payment", p);
        JsonObject f = section(0);
        f.add("clientFidelityPoints", c.client == null ? new JsonPrimitive(0) : c.client.get("fidelity_points"));
        f.addProperty("pointsUsed", 0);
        f.addProperty("pointsAmount", 0);
        c.v.add("fidelityPoints", f);
        c.v.add("tip", new JsonObject());
        return c;
    }

    /** Checks the items against the provider's menu and fills the order lines and subtotal; 0 or the error code. */
    private int cart(JsonArray items, Check c) {
        if (items == null || items.size() == 0) {
            return 1014;
        }
        JsonArray gone = c.provider.getAsJsonArray("unavailable_products"), goneOptions = c.provider.getAsJsonArray("unavailable_options");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject(), ref = item.getAsJsonObject("product"), line = new JsonObject();
            JsonObject product = ref == null ? null : stub.catalogue.product(c.provider.get("id").getAsInt(), integer(ref.get("id")));
            int qty = integer(item.get("quantity"));
            if (product == null || qty < 1 || gone.contains(product.get("id"))) {
                return 1014;
            }
            double unit = product.get("price").getAsDouble();
            Map<Integer, Integer> chosen = new HashMap<>();
            JsonArray extras = new JsonArray();
            for (JsonElement oe : item.has("options") ? item.getAsJsonArray("options") : new JsonArray()) {
                int valueId = integer(oe.getAsJsonObject().get("id")), n = oe.getAsJsonObject().has("qty") ? integer(oe.getAsJsonObject().get("qty")) : 1;
                JsonObject option = null, value = null;
                for (JsonElement g : product.getAsJsonArray("options")) {
                    for (JsonElement x : g.getAsJsonObject().getAsJsonArray("values")) {
                        if (x.getAsJsonObject().get("id").getAsInt() == valueId) {
                            option = g.getAsJsonObject();
                            value = x.getAsJsonObject();
                        }
                    }
                }
                if (option == null || n < 1 || goneOptions.contains(option.get("id")) || goneOptions.contains(value.get("id"))) {
                    return 1015;
                }
                chosen.merge(option.get("id").getAsInt(), n, Integer::sum);
                unit += value.get("price").getAsDouble() * n;
                JsonObject extra = new JsonObject(), v = new JsonObject();
                extra.add("id", option.get("id"));
                extra.add("name", option.get("name"));
                v.addProperty("id", String.valueOf(valueId));
                v.add("name", value.get("name"));
                v.add("price", value.get("price"));
                v.addProperty("qty", n);
                extra.add("values", v);
                extras.add(extra);
            }
            for (JsonElement g : product.getAsJsonArray("options")) {
                JsonObject option = g.getAsJsonObject();
                int n = chosen.getOrDefault(option.get("id").getAsInt(), 0);
                if (option.get("required").getAsInt() == 1 && n == 0 || option.get("single_choice").getAsInt() == 1 && n > 1
                        || option.has("limit") && !option.get("limit").isJsonNull() && n > option.get("limit").getAsInt()) {
                    return 1015;
                }
            }
            JsonObject productRef = new JsonObject(), type = new JsonObject();
            productRef.add("id", product.get("id"));
            type.addProperty("id", 1);
            line.add("product", productRef);
            line.add("product_name", product.get("name"));
            line.addProperty("comment", item.has("comment") ? string(item.get("comment")) : "");
            line.addProperty("quantity", qty);
            line.add("price", product.get("price"));
            line.addProperty("total", round(unit * qty));
            line.addProperty("product_options_id", c.lines.size() + 1);
            line.add("extras", extras);
            line.add("product_type", type);
            c.lines.add(line);
            c.subtotal += unit * qty;
        }
        return 0;
    }

    /** The method must be one the city takes and the client's type may use; a card must be the client's; a corporate method's options filled and a code of its codes. */
    private int payment(JsonObject pay, Check c) {
        JsonElement id = pay == null ? null : pay.get("id");
        for (JsonElement e : methods) {
            c.method = id != null && e.getAsJsonObject().get("id").equals(id) ? e.getAsJsonObject() : c.method;
        }
        JsonObject city = c.city != null ? c.city : c.client == null ? null : stub.catalogue.city(c.client.get("city").getAsInt());
        if (c.method == null || c.client == null || city == null || !city.getAsJsonArray("payment_methods").contains(id)
                || !c.method.getAsJsonArray("client_types").contains(c.client.get("type"))) {
            return 1023;
        }
        if (id.getAsInt() == 2) {
            JsonObject details = pay.getAsJsonObject("details");
            String card = details == null ? null : string(details.get("creditCardId"));
            c.card = card == null || !card.matches("\\d+") ? null : stub.accounts.card(c.client.get("id").getAsInt(), Integer.parseInt(card));
            return c.card == null ? 1012 : 0;
        }
        Map<String, String> given = new HashMap<>();
        if (pay.get("options") != null && pay.get("options").isJsonArray()) {
            pay.getAsJsonArray("options").forEach(x -> given.put(String.valueOf(x.getAsJsonObject().get("id")), string(x.getAsJsonObject().get("value"))));
        }
        for (JsonElement option : c.method.getAsJsonArray("options")) {
            String value = given.get(String.valueOf(option.getAsJsonObject().get("id")));
            if (value == null || value.trim().isEmpty()) {
                return 1024;
            }
        }
        JsonElement code = pay.get("code"), codes = c.method.get("codes");
        boolean known = code != null && !code.isJsonNull() && !code.getAsString().trim().isEmpty() && (codes == null || codes.getAsJsonArray().contains(code));
        return c.method.get("use_codes").getAsBoolean() && !known ? 1024 : 0;
    }

    private Object create(BackendStub.Req r) {
        JsonObject asked = order(r);
        Check c = validate(asked);
        if (c.error != 0) {
            throw new BackendStub.Fail(c.error, "The order is not valid");
        }
        JsonObject o = new JsonObject(), payment = new JsonObject(), out = new JsonObject();
        int clientId = c.client.get("id").getAsInt();
        o.addProperty("id", ++nextId);
        o.addProperty("client", clientId);
        o.add("provider", c.provider.get("id"));
        o.add("point", c.point);
        o.add("address", c.address.deepCopy());
        o.getAsJsonObject("address").remove("client");
        o.add("lines", c.lines);
        payment.add("id", c.method.get("id"));
        payment.add("description", c.method.get("description"));
        if (c.card != null) {
            JsonObject card = new JsonObject();
            card.add("id", c.card.get("id"));
            card.add("four_digits", c.card.get("four_digits"));
            card.add("type", c.card.get("type"));
            payment.add("card", card);
        }
        o.add("payment_type", payment);
        o.addProperty("distance", Math.round(c.km * 100) / 100.0);
        o.addProperty("subtotal", round(c.subtotal));
        o.addProperty("delivery_fee", c.fee);
        o.addProperty("discount", c.discount);
        o.addProperty("wallet_amount_used", c.wallet);
        o.addProperty("total", total(c));
        o.addProperty("vat", round(total(c) - total(c) / (1 + VAT_RATE)));
        o.addProperty("vat_rate", VAT_RATE * 100);
        o.addProperty("coupon", c.coupon == null ? null : c.coupon.get("code").getAsString());
        o.addProperty("comments", string(asked.get("comments")));
        o.addProperty("placed", Instant.now(stub.catalogue.clock).toEpochMilli());
        o.addProperty("deliverytime", c.slot);
        o.addProperty("scheduled", !c.slot.equals(c.first));
        o.add("driver", drivers.get(nextId % drivers.size()).getAsJsonObject().get("id"));
        if (c.coupon != null) {
            c.coupon.addProperty("uses_left", c.coupon.get("uses_left").getAsInt() - 1);
            c.coupon.getAsJsonArray("used_by").add(clientId);
        }
        if (c.wallet > 0) {
            stub.accounts.addWallet(clientId, -c.wallet);
        }
        orders.add(o);
        out.add("id", o.get("id"));
        for (String k : new String[]{"subtotal", "delivery_fee", "discount", "wallet_amount_used", "total", "vat", "vat_rate"}) {
            out.add(k, o.get(k));
        }
        return ok(out);
    }

    /** The client's orders, newest first, delivered=1 the delivered ones and 0 the others, PAGE_SIZE a page from page 1. */
    private Object list(BackendStub.Req r) {
        int clientId = client(r).get("id").getAsInt(), page = Math.max(1, r.p("page") == null ? 1 : Catalogue.id(r.p("page"), 1008, "Page"));
        boolean delivered = "1".equals(r.p("delivered"));
        List<JsonObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (o.get("client").getAsInt() == clientId && (phase(o) == 3) == delivered) {
                mine.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            list.add(orderJson(r, mine.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page_count", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("orders", list);
        return ok(data);
    }

    /** An order as OrderDAO reads it. */
    private JsonObject orderJson(BackendStub.Req r, JsonObject o) {
        JsonObject j = common(r, o);
        int phase = phase(o);
        j.addProperty("status_description", STATUSES[phase][1]);
        j.addProperty("is_delivered", phase == 3);
        j.addProperty("url_detail", r.root() + API + "clients/" + o.get("client") + "/orders/" + o.get("id"));
        j.addProperty("url_tracking", j.get("url_detail").getAsString() + "/tracking/path");
        JsonObject rating = o.getAsJsonObject("rating");
        if (rating != null) {
            rating = rating.deepCopy();
            rating.add("note_avg", rating.get("note"));
        }
        j.add("rating", rating);
        return j;
    }

    /** The detail as OrderRepeatActivity parses it. */
    private JsonObject detailJson(BackendStub.Req r, JsonObject o) {
        JsonObject j = common(r, o), city = stub.catalogue.city(stub.catalogue.provider(o.get("provider").getAsInt()).get("city").getAsInt()), c = new JsonObject();
        c.add("id", city.get("id"));
        c.add("name", city.get("name"));
        j.addProperty("bill_id", o.get("id").getAsInt());
        j.add("city", c);
        j.add("distance", o.get("distance"));
        j.add("details", o.get("lines"));
        JsonObject coupon = null;
        if (!o.get("coupon").isJsonNull()) {
            coupon = new JsonObject();
            coupon.add("code", o.get("coupon"));
            coupon.add("amount", o.get("discount"));
        }
        j.add("coupon_code", coupon);
        for (String k : new String[]{"subtotal", "delivery_fee", "discount", "wallet_amount_used", "vat", "comments"}) {
            j.add(k, o.get(k));
        }
        return j;
    }

    /** The tracking data as TrackingDataDAO reads it. */
    private JsonObject trackingJson(BackendStub.Req r, JsonObject o) {
        JsonObject j = common(r, o);
        int phase = phase(o);
        // a scheduled order (booked past the first slot) is expected at its slot, the others when delivered here
        j.addProperty("eta", o.get("scheduled").getAsBoolean() ? o.get("deliverytime").getAsString() : STAMP.format(time(o, STEPS[2])));
        j.addProperty("status_description", STATUSES[phase][1]);
        j.addProperty("tracking_status_description", STATUSES[phase][2]);
        j.addProperty("url_tracking", r.root() + API + "clients/" + o.get("client") + "/orders/" + o.get("id") + "/tracking/path");
        return j;
    }

    /** The driver's route from the selling point to the address (a corner between), where the driver is on it, and a map. */
    private JsonObject pathJson(BackendStub.Req r, JsonObject o) {
        JsonObject j = new JsonObject();
        JsonArray path = new JsonArray();
        double[][] route = route(o);
        StringBuilder url = new StringBuilder(r.root() + "/maps/api/staticmap?size=600x300&key=stub&center=" + route[1][0] + ',' + route[1][1] + "&path=");
        for (double[] p : route) {
            path.add(point(p));
            url.append(path.size() > 1 ? "%7C" : "").append(p[0]).append(',').append(p[1]);
        }
        j.add("path", path);
        JsonObject driver = driverJson(o);
        j.add("driver", driver == null ? null : point(new double[]{driver.get("latitude").getAsDouble(), driver.get("longitude").getAsDouble()}));
        j.addProperty("url", url.toString());
        return j;
    }

    /** The keys the list, the detail and the tracking share. */
    private JsonObject common(BackendStub.Req r, JsonObject o) {
        JsonObject j = new JsonObject(), p = stub.catalogue.provider(o.get("provider").getAsInt()), sp = new JsonObject(), status = new JsonObject(), type = new JsonObject();
        JsonObject provider = providerJson(r, p), small = new JsonObject();
        int phase = phase(o);
        j.add("id", o.get("id"));
        j.addProperty("status", phase + 1);
        j.addProperty("client_side_status", phase + 1);
        type.addProperty("id", phase + 1);
        type.addProperty("label", STATUSES[phase][0]);
        status.addProperty("id", phase + 1);
        status.add("status_type", type);
        j.add("real_status", status);
        j.add("total_ft", o.get("total"));
        j.addProperty("datetime", STAMP.format(time(o, 0)));
        j.addProperty("sent_to_provider", STAMP.format(time(o, 0)));
        j.add("deliverytime", o.get("deliverytime"));
        j.add("delivery_men_id", driverJson(o));
        j.add("address", o.get("address"));
        j.add("payment_type", o.get("payment_type"));
        j.add("provider", provider);
        JsonObject point = o.getAsJsonObject("point");
        sp.add("id", point.get("id"));
        sp.add("address", point.get("address"));
        sp.add("phone", point.get("phone"));
        sp.add("latitude", point.get("lat"));
        sp.add("longitude", point.get("lng"));
        small.add("id", p.get("id"));
        small.add("name", p.get("name"));
        small.add("logo_app_internal_list", provider.get("logo_app_internal_list"));
        sp.add("provider", small);
        j.add("selling_point", sp);
        return j;
    }

    private JsonObject providerJson(BackendStub.Req r, JsonObject p) {
        JsonObject o = new JsonObject(), category = new JsonObject(), country = stub.catalogue.city(p.get("city").getAsInt()).getAsJsonObject("country");
        JsonArray categories = new JsonArray();
        o.add("id", p.get("id"));
        o.add("name", p.get("name"));
        String logo = r.root() + "/images/" + p.get("logo").getAsString();
        o.addProperty("logo_app_internal_list", logo);
        o.addProperty("logo_web_big", logo);
        o.add("ratings_avg", p.get("ratings_avg"));
        category.add("id", p.get("category"));
        o.add("category", category);
        for (JsonElement id : p.getAsJsonArray("categories")) {
            JsonObject pc = new JsonObject(), cat = new JsonObject();
            cat.add("id", id);
            pc.add("category", cat);
            categories.add(pc);
        }
        o.add("provider_categories", categories);
        o.add("country", country);
        return o;
    }

    /** The order's driver once it is on its way, where it is along the route. */
    private JsonObject driverJson(JsonObject o) {
        int phase = phase(o);
        if (phase < 2) {
            return null;
        }
        JsonObject d = driver(o).deepCopy();
        double part = phase == 3 ? 1 : (double) Duration.between(time(o, STEPS[1]).toInstant(), Instant.now(stub.catalogue.clock)).toMillis() / ((STEPS[2] - STEPS[1]) * 60000L);
        double[][] route = route(o);
        double first = Catalogue.distanceKm(route[0][0], route[0][1], route[1][0], route[1][1]);
        double all = first + Catalogue.distanceKm(route[1][0], route[1][1], route[2][0], route[2][1]), at = part * all;
        int leg = at <= first || all == first ? 0 : 1;
        double f = leg == 0 ? (first == 0 ? 1 : at / first) : (at - first) / (all - first);
        d.addProperty("latitude", route[leg][0] + (route[leg + 1][0] - route[leg][0]) * f);
        d.addProperty("longitude", route[leg][1] + (route[leg + 1][1] - route[leg][1]) * f);
        d.addProperty("available_since", STAMP.format(time(o, STEPS[1])));
        d.addProperty("recently_geolocated", true);
        d.addProperty("today_was_geolocated", true);
        d.addProperty("note_avg", Math.round(d.get("note_avg").getAsDouble()));
        d.remove("ratings_count");
        return d;
    }

    private JsonObject driver(JsonObject o) {
        for (JsonElement d : drivers) {
            if (d.getAsJsonObject().get("id").equals(o.get("driver"))) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    /** Selling point, a corner (the address's latitude, the selling point's longitude), address. */
    private static double[][] route(JsonObject o) {
        JsonObject sp = o.getAsJsonObject("point"), a = o.getAsJsonObject("address");
        double[] from = {sp.get("lat").getAsDouble(), sp.get("lng").getAsDouble()}, to = {a.get("lat").getAsDouble(), a.get("lng").getAsDouble()};
        return new double[][]{from, {to[0], from[1]}, to};
    }

    private static JsonObject point(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", Math.round(p[0] * 1e6) / 1e6);
        o.addProperty("longitude", Math.round(p[1] * 1e6) / 1e6);
        return o;
    }

    /** Stores a rating (note 0 to 10, comments) under key, for a delivered order not yet rated so. */
    private void rate(JsonObject o, String key, BackendStub.Req r) {
        int note = Catalogue.id(Catalogue.need(r, "note"), 1008, "Note");
        if (phase(o) < 3) {
            throw new BackendStub.Fail(1027, "The order is not delivered yet");
        }
        if (o.has(key)) {
            throw new BackendStub.Fail(1026, "The order is already rated");
        }
        if (note < 0 || note > 10) {
            throw new BackendStub.Fail(1008, "The note goes from 0 to 10");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("note", note);
        rating.addProperty("comments", r.p("comments"));
        o.add(key, rating);
    }

    /** Folds a note into the average held at avgKey of a provider or driver; answers {note_avg} on the 0-10 scale. */
    private static JsonObject average(JsonObject holder, String avgKey, String countKey, double note, int scale) {
        int n = holder.has(countKey) ? holder.get(countKey).getAsInt() : 0;
        double avg = (holder.get(avgKey).getAsDouble() * n + note) / (n + 1);
        holder.addProperty(avgKey, Math.round(avg * 100) / 100.0);
        holder.addProperty(countKey, n + 1);
        JsonObject out = new JsonObject();
        out.addProperty("note_avg", Math.round(avg * scale));
        return out;
    }

    /** 0 sent to the provider, 1 accepted, 2 on its way, 3 delivered, from the minutes since it was placed. */
    private int phase(JsonObject o) {
        long minutes = Duration.between(time(o, 0).toInstant(), Instant.now(stub.catalogue.clock)).toMinutes();
        int phase = 0;
        while (phase < 3 && minutes >= STEPS[phase]) {
            phase++;
        }
        return phase;
    }

    private ZonedDateTime time(JsonObject o, int minutesAfterPlacing) {
        return Instant.ofEpochMilli(o.get("placed").getAsLong()).atZone(stub.catalogue.clock.getZone()).plusMinutes(minutesAfterPlacing);
    }

    /** The path's client; a login token sent in x-client-token must be that client's. */
    private JsonObject client(BackendStub.Req r) {
        JsonObject c = stub.accounts.client(Catalogue.id(r.vars.get("id"), 1029, "Client"));
        if (c == null) {
            throw new BackendStub.Fail(1029, "Client not found");
        }
        String token = r.header("x-client-token");
        if (token != null && !token.equals(string(c.get("login_token")))) {
            throw new BackendStub.Fail(1004, "Invalid login token");
        }
        return c;
    }

    private JsonObject ownOrder(BackendStub.Req r) {
        JsonObject c = client(r);
        for (JsonObject o : orders) {
            if (String.valueOf(o.get("id")).equals(r.vars.get("orderId")) && o.get("client").equals(c.get("id"))) {
                return o;
            }
        }
        throw new BackendStub.Fail(1025, "Order not found");
    }

    private static JsonObject section(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("isValid", code == 0);
        o.addProperty("errorCode", code == 0 ? null : code);
        return o;
    }

    private static double total(Check c) {
        return round(Math.max(0, c.subtotal + c.fee - c.discount - c.wallet));
    }

    /** Both as the app writes them (yyyy-MM-dd'T'HH:mm:ssZ), the same instant. */
    private static boolean sameTime(String a, String b) {
        try {
            return ZonedDateTime.parse(a, STAMP).toInstant().equals(ZonedDateTime.parse(b, STAMP).toInstant());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static int integer(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? -1 : e.getAsInt();
        } catch (RuntimeException x) {
            return -1;
        }
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
