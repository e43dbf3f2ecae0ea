/*
 * Serves the card form's three gateway calls from memory, on this server instead of Braintree. The
 * app's token route hands out a client token whose configuration URL points back here. The
 * fingerprint in that token is later accepted only by checking it against the set this instance
 * issued, and its created_at is never read. Tokenizing a card stores a small card summary under a
 * fresh random nonce, which cardForNonce returns later.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Braintree's gateway, as far as the card form needs it: client token, configuration, card tokenization. */
public class Gateway {
    static final String MERCHANT = "restoin-stub";
    static final String BASE = "/braintree-gateway/merchants/" + MERCHANT + "/client_api";
    /** Braintree's sandbox number for a card the processor declines: it tokenizes, but storing it fails. */
    public static final String DECLINED = "4000111111111115";
    private final BackendStub stub;
    private final Set<String> fingerprints = new HashSet<>();
    private final Map<String, JsonObject> nonces = new HashMap<>();

    public Gateway(BackendStub stub) {
        this.stub = stub;
        stub.route("GET", "/api/v2/braintree/token", r -> BackendStub.ok(clientToken(r.root())));
        stub.openRoute("GET", BASE + "/v1/configuration", this::configuration);
        stub.openRoute("POST", BASE + "/v1/payment_methods/credit_cards", this::tokenize);
    }

    /** A client token (the Braintree SDK's format) whose configuration URL points at this server. */
    public String clientToken(String root) {
        String fingerprint = UUID.randomUUID().toString().replace("-", "") + "|created_at=" + System.currentTimeMillis() / 1000 + "&merchant_id=" + MERCHANT;
        fingerprints.add(fingerprint);
        JsonObject token = new JsonObject();
        token.addProperty("version", 2);
        token.addProperty("authorizationFingerprint", fingerprint);
        token.addProperty("configUrl", root + BASE + "/v1/configuration");
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The card a nonce that this gateway issued stands for ({type, last_four, holder, declined}), or null. */
    public JsonObject cardForNonce(String nonce) {
        return nonces.get(nonce);
    }

    /** The SDK's configuration: REST tokenization at this server, cvv challenge, no analytics, PayPal, 3-D Secure or GraphQL. */
    private Object configuration(BackendStub.Req r) {
        if (!fingerprints.contains(r.query.get("authorizationFingerprint"))) {
            return failure(401, "Authorization fingerprint is invalid", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("clientApiUrl", r.root() + BASE);
        c.addProperty("assetsUrl", r.root() + "/braintree-gateway");
        c.addProperty("environment", "development");
        c.addProperty("merchantId", MERCHANT);
        JsonArray challenges = new JsonArray();
        challenges.add("cvv");
        c.add("challenges", challenges);
        c.addProperty("paypalEnabled", false);
        c.addProperty("threeDSecureEnabled", false);
        JsonObject cards = new JsonObject();
        JsonArray types = new JsonArray();
        for (String t : new String[]{"Visa", "MasterCard", "American Express", "Discover", "JCB", "Maestro", "Diners Club"}) {
            types.add(t);
        }
        cards.add("supportedCardTypes", types);
        cards.addProperty("collectDeviceData", false);
        c.add("creditCards", cards);
        return new BackendStub.Raw(200, "application/json", c.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Tokenizes {"creditCard":{number, cvv, expirationMonth, expirationYear, cardholderName}} into a CardNonce answer; a number
     * failing Luhn's check, an expiry month outside 1-12 or a past expiry (a two-digit year being 20YY) is refused.
     */
    private Object tokenize(BackendStub.Req r) {
        JsonObject body = BackendStub.GSON.fromJson(new String(r.body, StandardCharsets.UTF_8), JsonObject.class);
        JsonElement fp = body == null ? null : body.get("authorizationFingerprint");
        if (fp == null || !fingerprints.contains(fp.getAsString())) {
            return failure(401, "Authorization fingerprint is invalid", null);
        }
        JsonObject card = body.getAsJsonObject("creditCard");
        String number = card == null || !card.has("number") ? "" : card.get("number").getAsString().replaceAll("[ -]", "");
        if (!luhn(number)) {
            return failure(422, "Credit card is invalid", "Credit card number is invalid");
        }
        String month = card.has("expirationMonth") ? card.get("expirationMonth").getAsString() : "";
        String year = card.has("expirationYear") ? card.get("expirationYear").getAsString() : "";
        if (!month.matches("0?[1-9]|1[0-2]") || !year.matches("\\d\\d(\\d\\d)?")
                || YearMonth.of(Integer.parseInt(year.length() == 2 ? "20" + year : year), Integer.parseInt(month)).isBefore(YearMonth.now(stub.catalogue.clock))) {
            return failure(422, "Credit card is invalid", null);
        }
        String[] type = cardType(number);
        String last4 = number.substring(number.length() - 4);
        String nonce = UUID.randomUUID().toString();
        JsonObject stored = new JsonObject();
        stored.addProperty("type", type[1]);
        stored.addProperty("last_four", last4);
        stored.addProperty("holder", card.has("cardholderName") ? card.get("cardholderName").getAsString() : null);
        stored.addProperty("declined", DECLINED.equals(number));
        nonces.put(nonce, stored);

        JsonObject details = new JsonObject();
        details.addProperty("cardType", type[0]);
        details.addProperty("lastTwo", last4.substring(2));
        details.addProperty("lastFour", last4);
        JsonObject secure = new JsonObject();
        secure.addProperty("liabilityShifted", false);
        secure.addProperty("liabilityShiftPossible", false);
        JsonObject out = new JsonObject();
        out.addProperty("type", "CreditCard");
        out.addProperty("nonce", nonce);
        out.addProperty("description", "ending in " + last4.substring(2));
        out.addProperty("default", false);
        out.add("details", details);
        out.add("threeDSecureInfo", secure);
        out.add("binData", new JsonObject());
        JsonArray list = new JsonArray();
        list.add(out);
        JsonObject answer = new JsonObject();
        answer.add("creditCards", list);
        return new BackendStub.Raw(201, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The gateway's error body, which the SDK turns into an ErrorWithResponse (422) or an auth exception. */
    private static BackendStub.Raw failure(int code, String message, String numberMessage) {
        JsonObject o = new JsonObject();
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        o.add("error", error);
        if (numberMessage != null) {
            JsonObject number = new JsonObject();
            number.addProperty("field", "number");
            number.addProperty("message", numberMessage);
            JsonArray numberErrors = new JsonArray();
            numberErrors.add(number);
            JsonObject creditCard = new JsonObject();
            creditCard.addProperty("field", "creditCard");
            creditCard.add("fieldErrors", numberErrors);
            JsonArray fieldErrors = new JsonArray();
            fieldErrors.add(creditCard);
            o.add("fieldErrors", fieldErrors);
        }
        return new BackendStub.Raw(code, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** The SDK's card type name and the app's (credct_type) name for a card number. */
    static String[] cardType(String n) {
        int two = Integer.parseInt(n.substring(0, 2));
        int four = Integer.parseInt(n.substring(0, 4));
        if (n.startsWith("4")) {
            return new String[]{"Visa", "Visa"};
        } else if (two >= 51 && two <= 55 || four >= 2221 && four <= 2720) {
            return new String[]{"MasterCard", "Master Card"};
        } else if (two == 34 || two == 37) {
            return new String[]{"American Express", "American Express"};
        } else if (four >= 3528 && four <= 3589) {
            return new String[]{"JCB", "JCB"};
        } else if (two == 36 || two == 38 || four >= 3000 && four <= 3059) {
            return new String[]{"Diners Club", "Diners"};
        } else if (n.startsWith("6011") || two == 65 || four >= 6440 && four <= 6499) {
            return new String[]{"Discover", "Discover"};
        } else if (two == 50 || two >= 56 && two <= 69) {
            return new String[]{"Maestro", "Maestro"};
        }
        return new String[]{"Unknown", "Unknown"};
    }
}
