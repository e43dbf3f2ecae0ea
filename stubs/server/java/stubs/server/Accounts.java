/*
 * Part 2. Keys chosen here where no DAO spelled them when written (the DAOs written since agree):
 * - facebook data {id, login_token, login_token_expiration_date, is_client, first_name, last_name, email}; id and
 *   login_token are null when no client has the email.
 * - profile: ClientDataDAO's keys with type {id, label}, city {id, name}, country {id, code, distance_unit},
 *   civility {id} and image {url} (null without a photo); login expiry written yyyy-MM-dd HH:mm:ss.
 * - address {id, name, address, comments, zipcode, phone1, bis, code, city_name, lat, lng, city_id, country {id, code}}.
 * - card {id, name, four_digits, credit_card_types {id, credct_type}}, credct_type one of CreditCardsAdapter's names.
 * - countries/../paymentmethods [{id, description, options [{id, title}], use_codes}]; city methods [{id, description}].
 * - invite {code, link}; recovery {email, sent}; deletions {id}; POST clients answers the profile (a refusal with HTTP 422); clients/device
 *   answers the JSON string "ok"; creditcards/{id}/nonce answers the nonce string.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.server.BackendStub.GSON;
import static stubs.server.BackendStub.ok;
import static stubs.server.Catalogue.need;

/** Part 2: clients, sign-in, passwords (with the Outbox), Facebook accounts, invites, addresses, cards, payment methods. */
public class Accounts {
    static final String API = "/api/v2/";
    /**
     * Login token expiry dates are both written and parsed with this pattern, so a stored expiry
     * in any other form makes LocalDateTime.parse throw DateTimeParseException.
     */
    static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** What an inviter's wallet gets when someone registers with its invite code. */
    static final double REFERRAL_CREDIT = 10.0;
    /**
     * Each row pairs a lowercase prefix with a display name. cardJson gives a card type id of the
     * row's index plus one, so jcb is 1 and maestro is 7, and reordering the rows changes the ids
     * the app sees.
     */
    private static final String[][] CARD_TYPES = {{"jcb", "JCB"}, {"master", "Master Card"}, {"visa", "Visa"},
            {"american", "American Express"}, {"diners", "Diners"}, {"discover", "Discover"}, {"maestro", "Maestro"}};
    private final BackendStub stub;
    private final JsonObject data;
    /**
     * Clients are keyed by id, and insertion order is kept, so byEmail and the referral lookup
     * return the first match in the order the data file listed them.
     */
    private final Map<Integer, JsonObject> clients = new LinkedHashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    /**
     * Maps a reset token to its client id. A token is removed only by a successful password reset,
     * so every token from each recovery call stays valid until it is used.
     */
    private final Map<String, Integer> resetTokens = new HashMap<>();
    /**
     * Uploaded photo bytes live only in memory, under the generated name that /photos/{name}
     * serves them by.
     */
    private final Map<String, byte[]> photos = new HashMap<>();
    /**
     * Nonces handed out by the GET .../nonce route, which the nonce-attach route accepts without
     * asking the gateway.
     */
    private final Set<String> ownNonces = new HashSet<>();
    /**
     * Every nonce already consumed by addCard or the nonce-attach route, so a nonce is accepted at
     * most once.
     */
    private final Set<String> usedNonces = new HashSet<>();
    private final List<JsonObject> outbox = new ArrayList<>();
    /** The devices recorded by clients/device, in order. */
    public final List<JsonObject> devices = new ArrayList<>();
    /**
     * One counter for address ids, card ids and photo names, pre-incremented, so the first value
     * used is 101. Client ids come from the highest existing client id instead.
     */
    private int nextId = 100;

    public Accounts(BackendStub stub) throws IOException {
        this.stub = stub;
        // The file must hold the clients, addresses and cards arrays. Gson's getAsJsonArray gives
        // null for a missing key, and the forEach calls below then throw.
        data = BackendStub.readJson(stub.dataDir.resolve("accounts.json")).getAsJsonObject();
        data.getAsJsonArray("clients").forEach(c -> clients.put(c.getAsJsonObject().get("id").getAsInt(), c.getAsJsonObject()));
        // Every stored address goes through located, so an address in the data lying more than 50
        // km from every city makes the constructor throw Fail 1001.
        data.getAsJsonArray("addresses").forEach(a -> addresses.add(located(a.getAsJsonObject())));
        data.getAsJsonArray("cards").forEach(c -> cards.add(c.getAsJsonObject()));
        // The email is matched case-insensitively after trimming, and the password exactly. An
        // unknown email fails with 1002 and a wrong password with 1003. On success the login data
        // reuses the client's token while it is unexpired.
        stub.route("POST", API + "clients/login", r -> {
            // The brand id's value is not used anywhere in these routes.
            need(r, "brandId");
            JsonObject c = byEmail(need(r, "login"));
            if (c == null) {
                throw new BackendStub.Fail(1002, "No client has this email");
            }
            if (!c.get("password").getAsString().equals(need(r, "password"))) {
                throw new BackendStub.Fail(1003, "Wrong password");
            }
            return ok(login(c));
        });
        // Runs the same checks as registration (email format, then uniqueness, then password
        // length) but stores nothing, and answers default profile values.
        stub.route("POST", API + "clients/checks", r -> {
            need(r, "brandId");
            checkNew(need(r, "email"), need(r, "password"));
            JsonObject o = new JsonObject();
            o.addProperty("email", need(r, "email"));
            o.addProperty("newsletter", false);
            o.add("birth_date", null);
            o.addProperty("fidelity_points", 0);
            o.addProperty("wallet_amount", 0);
            return ok(o);
        });
        stub.route("POST", API + "clients/registers", this::register);
        stub.route("GET", API + "clients/recovery", r -> {
            need(r, "brandId");
            JsonObject c = byEmail(need(r, "login")), mail = new JsonObject(), o = new JsonObject();
            if (c == null) {
                throw new BackendStub.Fail(1002, "No client has this email");
            }
            // A UUID without its dashes gives 32 hex characters.
            String token = UUID.randomUUID().toString().replace("-", "");
            resetTokens.put(token, c.get("id").getAsInt());
            mail.add("to", c.get("email"));
            mail.addProperty("subject", "Reset your password");
            mail.addProperty("link", "restoin://recovery/" + token);
            mail.addProperty("body", "Open restoin://recovery/" + token + " on your phone to choose a new password.");
            mail.addProperty("sent", LocalDateTime.now().format(EXPIRY));
            // The mail is only appended to the outbox, which tests read back through outbox() or
            // GET /outbox.
            outbox.add(mail);
            o.add("email", c.get("email"));
            o.addProperty("sent", true);
            return ok(o);
        });
        stub.route("POST", API + "clients/password-reset", r -> {
            // The token is looked up before the password is checked, and it is removed only after
            // checkPassword passes, so a refused short password leaves the link usable for a
            // retry.
            Integer id = resetTokens.get(need(r, "resetToken"));
            if (id == null) {
                throw new BackendStub.Fail(1009, "This reset link is not valid or was already used");
            }
            checkPassword(need(r, "newPass"));
            resetTokens.remove(r.p("resetToken"));
            clients.get(id).addProperty("password", r.p("newPass"));
            return ok(login(clients.get(id)));
        });
        // Scans the data's facebook entries for the given token. When the entry's email belongs to
        // a client, that client's login data is filled in. Otherwise id and both token fields are
        // null and is_client is false. A token that matches no entry fails with 1010.
        stub.route("GET", API + "clients/facebook", r -> {
            need(r, "brandId");
            for (JsonElement e : data.getAsJsonArray("facebook")) {
                JsonObject f = e.getAsJsonObject(), o = new JsonObject();
                if (f.get("token").getAsString().equals(need(r, "token"))) {
                    // login may renew the client's stored token as a side effect of this lookup.
                    JsonObject c = byEmail(f.get("email").getAsString()), l = c == null ? null : login(c);
                    o.add("id", l == null ? null : l.get("clientId"));
                    o.add("login_token", l == null ? null : l.get("loginToken"));
                    o.add("login_token_expiration_date", l == null ? null : l.get("loginTokenExpirationDate"));
                    o.addProperty("is_client", c != null);
                    for (String k : new String[]{"first_name", "last_name", "email"}) {
                        o.add(k, f.get(k));
                    }
                    return ok(o);
                }
            }
            throw new BackendStub.Fail(1010, "Unknown Facebook token");
        });
        stub.route("POST", API + "clients/device", r -> {
            need(r, "brandId");
            // The client must exist (1029), but the device is recorded whatever the other
            // parameters hold.
            JsonObject c = client(need(r, "clientId")), d = new JsonObject();
            for (String k : new String[]{"clientId", "token", "lang", "appOs", "appBundleId", "appVersion", "appMode", "platformId"}) {
                // Gson stores a parameter that is absent as JSON null rather than dropping the
                // key, so each device record has all eight keys.
                d.addProperty(k, r.p(k));
            }
            devices.add(d);
            // A later device call overwrites the client's single push_token.
            c.addProperty("push_token", r.p("token"));
            // Answered as a bare JSON string rather than through ok().
            return new JsonPrimitive("ok");
        });
        // a refused change is answered with an HTTP error status, its error body as elsewhere
        stub.route("POST", API + "clients", r -> {
            try {
                return update(r);
            } catch (BackendStub.Fail f) {
                // Only Fail is turned into the 422 answer. Any other exception thrown by update
                // passes through unchanged.
                return new BackendStub.Raw(422, "application/json", BackendStub.error(f.code, f.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        stub.route("GET", API + "clients/{id}", r -> {
            JsonObject c = client(r.vars.get("id"));
            JsonElement token = c.get("login_token");
            // The x-client-token header must equal the stored token, and the stored expiry must
            // not be past. A client that has never logged in has no token, and a missing header
            // never equals it, so both cases fail with 1004.
            if (token == null || !token.getAsString().equals(r.header("x-client-token"))
                    || LocalDateTime.parse(c.get("login_token_expiration_date").getAsString(), EXPIRY).isBefore(LocalDateTime.now())) {
                throw new BackendStub.Fail(1004, "Invalid login token");
            }
            return ok(profile(r, c));
        });
        stub.route("POST", API + "clients/{id}/photos", r -> {
            JsonObject c = client(r.vars.get("id"));
            byte[] photo;
            try {
                // Whitespace is stripped before decoding, so line-wrapped Base64 is accepted. Text
                // that still is not Base64 fails with 1008.
                photo = Base64.getDecoder().decode(need(r, "photo").replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                throw new BackendStub.Fail(1008, "The photo is not Base64");
            }
            // Bytes 1 and 2 being 'P' and 'N' select .png, and anything else is .jpg. For example,
            // client 3 with nextId at 100 gets client-3-101.png. The client's earlier photo stays
            // in the map but is no longer referenced.
            String name = "client-" + c.get("id") + "-" + (++nextId) + (photo.length > 3 && photo[1] == 'P' && photo[2] == 'N' ? ".png" : ".jpg");
            photos.put(name, photo);
            c.addProperty("photo", name);
            return ok(profile(r, c));
        });
        stub.openRoute("GET", "/photos/{name}", r -> {
            byte[] photo = photos.get(r.vars.get("name"));
            // An unknown name gives 404 with an empty body. Otherwise the content type follows the
            // extension chosen at upload.
            return photo == null ? new BackendStub.Raw(404, "text/plain", new byte[0])
                    : new BackendStub.Raw(200, r.vars.get("name").endsWith(".png") ? "image/png" : "image/jpeg", photo);
        });
        // True when the orders part reports no orders for this client. An unknown client fails
        // with 1029 first.
        stub.route("GET", API + "clients/{id}/is/new", r -> ok(!stub.orders.hasOrders(client(r.vars.get("id")).get("id").getAsInt())));
        stub.route("GET", API + "invite/app/{id}", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", inviteCode(client(r.vars.get("id"))));
            // The link carries the same code that registration accepts as referralKey.
            o.addProperty("link", "https://invite.example/share?code=" + o.get("code").getAsString());
            return ok(o);
        });
        stub.route("GET", API + "clients/{id}/addresses", r -> {
            int id = client(r.vars.get("id")).get("id").getAsInt();
            JsonArray out = new JsonArray();
            // Only this client's addresses are listed, each with its client key removed.
            addresses.stream().filter(a -> a.get("client").getAsInt() == id).forEach(a -> out.add(addressJson(a)));
            return ok(out);
        });
        stub.route("POST", API + "clients/{id}/addresses", r -> {
            JsonObject a = new JsonObject();
            // The id is taken before fill runs, so a posted address with no city within 50 km uses
            // up an id but is not stored.
            a.addProperty("id", ++nextId);
            a.add("client", client(r.vars.get("id")).get("id"));
            addresses.add(fill(a, r));
            return ok(addressJson(a));
        });
        stub.route("PUT", API + "clients/{id}/addresses/{addressId}", r -> {
            // fill works on a deep copy, so a refused change (missing address, no nearby city)
            // leaves the stored address untouched.
            JsonObject a = ownAddress(r), changed = fill(a.deepCopy(), r);
            // Replacing at the same index keeps the list order that GET returns.
            addresses.set(addresses.indexOf(a), changed);
            return ok(addressJson(changed));
        });
        stub.route("DELETE", API + "clients/{id}/addresses/{addressId}", r -> {
            JsonObject a = ownAddress(r);
            addresses.remove(a);
            // Answers only {id} of the removed address.
            return ok(idOf(a));
        });
        stub.route("GET", API + "countries/{countryId}/paymentmethods", r -> {
            // The countryId in the path is not used. Filtering goes by the client's type, so
            // clientId must name an existing client.
            int type = client(need(r, "clientId")).get("type").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("payment_methods")) {
                JsonObject m = e.getAsJsonObject(), o = new JsonObject();
                // A method is kept when its client_types array holds the client's type and, if
                // onlyMobile is "1", when its mobile flag is true. For example, type 2 with
                // onlyMobile=1 keeps only mobile methods listing 2.
                if (m.getAsJsonArray("client_types").contains(new JsonPrimitive(type)) && (!"1".equals(r.p("onlyMobile")) || m.get("mobile").getAsBoolean())) {
                    for (String k : new String[]{"id", "description", "options", "use_codes"}) {
                        o.add(k, m.get(k));
                    }
                    out.add(o);
                }
            }
            return ok(out);
        });
        stub.route("GET", API + "cities/{cityId}/paymentmethods.json", r -> {
            JsonObject city = stub.catalogue.city(Catalogue.id(r.vars.get("cityId"), 1001, "City"));
            if (city == null) {
                throw new BackendStub.Fail(1001, "City not found");
            }
            // The lookup only validates: a given clientId must exist (1029), but it does not
            // filter the methods.
            if (r.p("clientId") != null) {
                client(r.p("clientId"));
            }
            JsonArray out = new JsonArray();
            // The output follows the order of the city's own payment_methods list. A listed id
            // with no matching method in the data is skipped.
            for (JsonElement id : city.getAsJsonArray("payment_methods")) {
                for (JsonElement e : data.getAsJsonArray("payment_methods")) {
                    JsonObject m = e.getAsJsonObject(), o = new JsonObject();
                    if (m.get("id").equals(id)) {
                        o.add("id", id);
                        o.add("description", m.get("description"));
                        out.add(o);
                    }
                }
            }
            return ok(out);
        });
        stub.route("GET", API + "clients/{id}/creditcards", r -> {
            int id = client(r.vars.get("id")).get("id").getAsInt();
            JsonArray out = new JsonArray();
            cards.stream().filter(c -> c.get("client").getAsInt() == id).forEach(c -> out.add(cardJson(c)));
            return ok(out);
        });
        stub.route("POST", API + "clients/{id}/creditcards", this::addCard);
        stub.route("DELETE", API + "clients/{id}/creditcards/{cardId}", r -> {
            JsonObject card = ownCard(r);
            cards.remove(card);
            return ok(idOf(card));
        });
        stub.route("POST", API + "clients/{id}/creditcards/{cardId}/nonces/{nonce}", r -> {
            JsonObject card = ownCard(r), paid = stub.gateway.cardForNonce(r.vars.get("nonce"));
            // && binds tighter than ||, so the nonce is refused when it was already used, or when
            // this stub did not issue it and the gateway either does not know it or knows a card
            // whose last four digits differ from this card's four_digits.
            if (usedNonces.contains(r.vars.get("nonce")) || !ownNonces.contains(r.vars.get("nonce"))
                    && (paid == null || !card.get("four_digits").equals(paid.get("last_four")))) {
                throw new BackendStub.Fail(1013, "The card was rejected");
            }
            // Marking the nonce used here makes any second attach of the same nonce fail with
            // 1013.
            usedNonces.add(r.vars.get("nonce"));
            card.addProperty("nonce", r.vars.get("nonce"));
            return ok(cardJson(card));
        });
        stub.route("GET", API + "clients/{id}/creditcards/{cardId}/nonce", r -> {
            JsonObject card = ownCard(r);
            // Each call issues a fresh nonce, replaces the card's stored one and answers it as a
            // bare string.
            String nonce = "stored-card-" + card.get("id") + "-" + UUID.randomUUID();
            ownNonces.add(nonce);
            card.addProperty("nonce", nonce);
            return ok(nonce);
        });
        stub.openRoute("GET", "/outbox", r -> GSON.toJsonTree(outbox));
    }

    /** The stored client (data keys: city and type are ids; password, wallet_amount, login_token...), or null. */
    public JsonObject client(int id) {
        // Unlike the private client(String), this returns null for an unknown id instead of
        // throwing.
        return clients.get(id);
    }

    /** The client's own address, or null. */
    public JsonObject address(int clientId, int addressId) {
        for (JsonObject a : addresses) {
            // The client id has to match as well, so another client's address with the same id
            // gives null.
            if (a.get("id").getAsInt() == addressId && a.get("client").getAsInt() == clientId) {
                return a;
            }
        }
        return null;
    }

    /** The client's own card ({id, client, type, four_digits, name, nonce, credct_type_id as the app sent it}), or null. */
    public JsonObject card(int clientId, int cardId) {
        for (JsonObject c : cards) {
            if (c.get("id").getAsInt() == cardId && c.get("client").getAsInt() == clientId) {
                return c;
            }
        }
        return null;
    }

    /** The payment method as the data holds it (client_types, mobile, options, use_codes, codes), or null. */
    public JsonObject paymentMethod(int id) {
        // Linear scan over the data's methods. An unknown id gives null.
        for (JsonElement m : data.getAsJsonArray("payment_methods")) {
            if (m.getAsJsonObject().get("id").getAsInt() == id) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds delta (may be negative) to the client's wallet_amount. */
    public void addWallet(int clientId, double delta) {
        JsonObject c = clients.get(clientId);
        // The sum is rounded to cents. For example, 0.1 + 0.2 gives 0.30000000000000004, times 100
        // rounds to 30, giving 0.3. An unknown clientId makes clients.get return null and this
        // throws NullPointerException.
        c.addProperty("wallet_amount", Math.round((c.get("wallet_amount").getAsDouble() + delta) * 100) / 100.0);
    }

    /** The mails "sent" so far ({to, subject, link, body, sent}), oldest first; also at GET /outbox. */
    public List<JsonObject> outbox() {
        // Returns the live list itself, so the caller sees mails added later.
        return outbox;
    }

    private JsonObject client(String id) {
        // Catalogue.id turns the path or parameter text into the id. An id with no stored client
        // fails with 1029.
        JsonObject c = clients.get(Catalogue.id(id, 1029, "Client"));
        if (c == null) {
            throw new BackendStub.Fail(1029, "Client not found");
        }
        return c;
    }

    private JsonObject byEmail(String email) {
        // Only the query is trimmed. The comparison ignores case, and the first client in load
        // order wins.
        return clients.values().stream().filter(c -> c.get("email").getAsString().equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private void checkNew(String email, String password) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BackendStub.Fail(1006, "Please enter a valid email address.");
        }
        if (byEmail(email) != null) {
            throw new BackendStub.Fail(1005, "This email is already registered.");
        }
        checkPassword(password);
    }

    private static void checkPassword(String password) {
        // Length counts UTF-16 chars, so "12345" fails with 1007 and "123456" passes.
        if (password.length() < 6) {
            throw new BackendStub.Fail(1007, "The password must have at least 6 characters.");
        }
    }

    /** The client's login data, with a new token when it has none or it expired. */
    private JsonObject login(JsonObject c) {
        JsonElement expiry = c.get("login_token_expiration_date");
        // Only the expiry decides renewal. An unexpired token is handed out again, so every
        // sign-in within the 30 days shares one token.
        if (expiry == null || LocalDateTime.parse(expiry.getAsString(), EXPIRY).isBefore(LocalDateTime.now())) {
            c.addProperty("login_token", UUID.randomUUID().toString());
            c.addProperty("login_token_expiration_date", LocalDateTime.now().plusDays(30).format(EXPIRY));
        }
        JsonObject o = new JsonObject();
        o.add("clientId", c.get("id"));
        o.add("loginToken", c.get("login_token"));
        o.add("loginTokenExpirationDate", c.get("login_token_expiration_date"));
        return o;
    }

    private String inviteCode(JsonObject c) {
        // NFD splits accented letters into a base letter and a combining mark, which the filter
        // then drops. For example, José with id 2 becomes JOSE, and the number is 1000 + 37 * 2 =
        // 1074, giving JOSE1074. A name with no ASCII letters gives only the number.
        String name = Normalizer.normalize(c.get("first_name").getAsString(), Normalizer.Form.NFD).replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        return (name.length() > 4 ? name.substring(0, 4) : name) + (1000 + 37 * c.get("id").getAsInt());
    }

    private Object register(BackendStub.Req r) {
        need(r, "brandId");
        checkNew(need(r, "email"), need(r, "password"));
        // A missing or empty cityId falls back to "1", which must still name a known city.
        String cityId = r.p("cityId") == null || r.p("cityId").isEmpty() ? "1" : r.p("cityId");
        if (stub.catalogue.city(Catalogue.id(cityId, 1001, "City")) == null) {
            throw new BackendStub.Fail(1001, "City not found");
        }
        JsonObject inviter = null;
        // The referral code is checked before anything is stored, so an unknown code (1030) leaves
        // the client list and wallets unchanged.
        if (r.p("referralKey") != null && !r.p("referralKey").trim().isEmpty()) {
            inviter = clients.values().stream().filter(c -> inviteCode(c).equalsIgnoreCase(r.p("referralKey").trim())).findFirst().orElse(null);
            if (inviter == null) {
                throw new BackendStub.Fail(1030, "Unknown referral code");
            }
        }
        JsonObject c = new JsonObject();
        // The new id is one above the highest existing client id. For example, ids 1, 2 and 7 give
        // 8, and an empty map gives 1.
        c.addProperty("id", clients.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1);
        c.addProperty("email", need(r, "email"));
        c.addProperty("password", need(r, "password"));
        c.addProperty("first_name", need(r, "first_name"));
        c.addProperty("last_name", need(r, "last_name"));
        c.addProperty("mobile", r.p("phone"));
        c.addProperty("city", Integer.parseInt(cityId));
        c.addProperty("type", 1);
        c.addProperty("newsletter", "1".equals(r.p("news")));
        c.addProperty("sms", false);
        c.addProperty("gdpr_accept", "1".equals(r.p("gdpr_accept")));
        c.addProperty("wallet_amount", 0.0);
        c.addProperty("fidelity_points", 0);
        if (inviter != null) {
            c.add("referred_by", inviter.get("id"));
            // The inviter is credited as soon as the new client registers, through addWallet's
            // cent rounding.
            addWallet(inviter.get("id").getAsInt(), REFERRAL_CREDIT);
        }
        clients.put(c.get("id").getAsInt(), c);
        // Issues the token now so the profile answered below already carries login_token and its
        // expiry.
        login(c);
        return ok(profile(r, c));
    }

    private Object update(BackendStub.Req r) {
        // The client is chosen by the clientId parameter. The password, city and type are never
        // changed here.
        JsonObject c = client(need(r, "clientId"));
        String email = need(r, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BackendStub.Fail(1006, "Please enter a valid email address.");
        }
        // The client may keep its own email, including a change of letter case only. Another
        // client holding it fails with 1005.
        if (byEmail(email) != null && byEmail(email) != c) {
            throw new BackendStub.Fail(1005, "This email is already registered.");
        }
        c.addProperty("email", email);
        c.addProperty("first_name", need(r, "first_name"));
        c.addProperty("last_name", need(r, "last_name"));
        // An absent phone keeps the stored mobile.
        if (r.p("phone") != null) {
            c.addProperty("mobile", r.p("phone"));
        }
        // Each flag changes only when sent, and is true only for "1". For example, news=0 sets
        // newsletter false, while an absent sms keeps the stored value.
        for (String[] flag : new String[][]{{"news", "newsletter"}, {"sms", "sms"}, {"gdpr_accept", "gdpr_accept"}}) {
            if (r.p(flag[0]) != null) {
                c.addProperty(flag[1], "1".equals(r.p(flag[0])));
            }
        }
        return ok(profile(r, c));
    }

    private JsonObject profile(BackendStub.Req r, JsonObject c) {
        JsonObject o = new JsonObject(), city = stub.catalogue.city(c.get("city").getAsInt()), country = new JsonObject();
        for (String k : new String[]{"id", "email", "first_name", "last_name", "mobile", "newsletter", "sms", "gdpr_accept", "fidelity_points",
                "wallet_amount", "login_token", "login_token_expiration_date"}) {
            // Gson stores a key the client lacks as JSON null, so the profile always has these
            // twelve keys.
            o.add(k, c.get(k));
        }
        o.add("birth_date", null);
        o.add("delivery_range", null);
        JsonObject image = new JsonObject(), civility = new JsonObject(), cityRef = new JsonObject();
        // The URL is built from the request's root plus /photos/, so it points at the route that
        // serves uploaded photos.
        image.addProperty("url", c.has("photo") ? r.root() + "/photos/" + c.get("photo").getAsString() : null);
        o.add("image", c.has("photo") ? image : null);
        civility.addProperty("id", 1);
        o.add("civility", civility);
        for (String k : new String[]{"id", "code", "distance_unit"}) {
            // The city must exist in the catalogue. Otherwise city is null and this throws
            // NullPointerException.
            country.add(k, city.getAsJsonObject("country").get(k));
        }
        o.add("country", country);
        cityRef.add("id", city.get("id"));
        cityRef.add("name", city.get("name"));
        o.add("city", cityRef);
        // type becomes the matching client_types entry. If none matches, the key is left out.
        for (JsonElement t : data.getAsJsonArray("client_types")) {
            if (t.getAsJsonObject().get("id").equals(c.get("type"))) {
                o.add("type", t);
            }
        }
        return o;
    }

    private JsonObject ownAddress(BackendStub.Req r) {
        // An unknown client fails with 1029. An address that is missing or belongs to another
        // client fails with 1011.
        JsonObject a = address(client(r.vars.get("id")).get("id").getAsInt(), Catalogue.id(r.vars.get("addressId"), 1011, "Address"));
        if (a == null) {
            throw new BackendStub.Fail(1011, "Address not found");
        }
        return a;
    }

    /** Sets the posted fields of an address and the city it lies in. */
    private JsonObject fill(JsonObject a, BackendStub.Req r) {
        // On PUT, each listed field missing from the request becomes null rather than keeping its
        // old value.
        need(r, "address");
        double lat = Catalogue.number(r, "lat"), lng = Catalogue.number(r, "lng");
        for (String k : new String[]{"name", "address", "comments", "zipcode", "phone1", "bis", "code"}) {
            a.addProperty(k, r.p(k));
        }
        // The posted city text is kept only as city_name. city_id comes from the coordinates via
        // located.
        a.addProperty("city_name", r.p("city"));
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        return located(a);
    }

    /** Gives the address the id and country of the nearest city, which must be within 50 km (else failure 1001). */
    private JsonObject located(JsonObject a) {
        JsonObject city = stub.catalogue.nearestCity(a.get("lat").getAsDouble(), a.get("lng").getAsDouble()), country = new JsonObject();
        // Exactly 50 km still passes. The address object is changed in place and returned.
        if (Catalogue.distanceKm(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble()) > 50) {
            throw new BackendStub.Fail(1001, "No city at this address");
        }
        a.add("city_id", city.get("id"));
        country.add("id", city.getAsJsonObject("country").get("id"));
        country.add("code", city.getAsJsonObject("country").get("code"));
        a.add("country", country);
        return a;
    }

    private static JsonObject addressJson(JsonObject a) {
        // The deep copy lets the client key be removed without touching the stored address.
        JsonObject o = a.deepCopy();
        o.remove("client");
        return o;
    }

    private static JsonObject idOf(JsonObject o) {
        JsonObject id = new JsonObject();
        id.add("id", o.get("id"));
        return id;
    }

    private JsonObject ownCard(BackendStub.Req r) {
        // An unknown client fails with 1029. A card that is missing or belongs to another client
        // fails with 1012.
        JsonObject card = card(client(r.vars.get("id")).get("id").getAsInt(), Catalogue.id(r.vars.get("cardId"), 1012, "Card"));
        if (card == null) {
            throw new BackendStub.Fail(1012, "Card not found");
        }
        return card;
    }

    /** Stores the card a gateway nonce stands for, keeping only its type, last four digits and holder name. */
    private Object addCard(BackendStub.Req r) {
        JsonObject c = client(r.vars.get("id")), paid = stub.gateway.cardForNonce(need(r, "nonce")), card = new JsonObject();
        String pan = r.p("credit_card_pan");
        // Only gateway nonces are accepted here, not ones from the nonce route. When
        // credit_card_pan is sent, its digits must end with the gateway's last four. For example,
        // "4111 1111 1111 1111" becomes 4111111111111111 and matches 1111.
        if (paid == null || usedNonces.contains(r.p("nonce")) || paid.get("declined").getAsBoolean()
                || pan != null && !pan.replaceAll("\\D", "").endsWith(paid.get("last_four").getAsString())) {
            throw new BackendStub.Fail(1013, "The card was rejected");
        }
        // Recorded before storing, so the same nonce cannot add a second card or later be attached
        // by the nonce-attach route.
        usedNonces.add(r.p("nonce"));
        JsonElement holder = paid.get("holder");
        card.addProperty("id", ++nextId);
        card.add("client", c.get("id"));
        card.add("type", paid.get("type"));
        card.add("four_digits", paid.get("last_four"));
        // The holder name from the gateway wins over the posted name when the gateway has one.
        card.addProperty("name", holder != null && !holder.isJsonNull() ? holder.getAsString() : r.p("name"));
        card.addProperty("nonce", r.p("nonce"));
        card.addProperty("credct_type_id", r.p("credct_type_id"));
        cards.add(card);
        return ok(cardJson(card));
    }

    private static JsonObject cardJson(JsonObject card) {
        JsonObject o = new JsonObject(), type = new JsonObject();
        // The key is the lowercased type with everything but letters removed. For example,
        // "American Express" becomes americanexpress, which starts with american and gives id 4
        // with the display name American Express.
        String key = card.get("type").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        // A type that matches no prefix keeps id 0 and its raw type text.
        type.addProperty("id", 0);
        type.add("credct_type", card.get("type"));
        for (int i = 0; i < CARD_TYPES.length; i++) {
            if (key.startsWith(CARD_TYPES[i][0])) {
                type.addProperty("id", i + 1);
                type.addProperty("credct_type", CARD_TYPES[i][1]);
            }
        }
        o.add("id", card.get("id"));
        o.add("name", card.get("name"));
        o.add("four_digits", card.get("four_digits"));
        o.add("credit_card_types", type);
        return o;
    }
}
