// Stands in for the shop's account and order API (users, tokens, addresses, delivery methods,
// orders, payments) and for the outside billing service; state is kept in memory, seeded from
// shop-data.json.
package com.galtaza.merlin.server;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps shop state in memory and answers each request as a JSON node: most replies carry success
 * and an optional message, and failures add either ErrorCode or a messages object keyed by form
 * field. Users, the token map and orders all point at the same ObjectNode instances, so an edit
 * made through one is seen through the others.
 */
class Accounts {

    /** The statuses for which the app offers payment (OrderType.isPayIsNeeded). */
    private static final List<String> PAYABLE =
            Arrays.asList("BAD_AUTHORIZATION_PAYMENT_NEEDED", "PAYMENT_NEEDED", "PAYMENT_NEEDED_ORDER_NOT_REALIZED");
    /**
     * Matches an empty prefix or a plus sign followed by one to four digits, so "+48" passes and
     * "48" or "+12345" fails.
     */
    private static final String PREFIX = "^$|^\\+[0-9]{1,4}$";

    private final ObjectMapper json;
    private final JsonNode data;
    private final Catalogue catalogue;
    /**
     * Keyed by the email text as seeded or registered; login, register and remind trim and
     * lowercase the email they are given before the lookup.
     */
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    /**
     * Every login or register adds a fresh token, and the shown code never removes one, so one
     * user can hold several live tokens.
     */
    private final Map<String, ObjectNode> tokens = new HashMap<>();
    /**
     * Orders are only appended, and an order's id is 7001 plus its position at the time it is
     * placed.
     */
    private final List<ObjectNode> orders = new ArrayList<>();
    /**
     * One counter shared by all users. The seed loop raises it past the highest seeded address id,
     * so seeded ids 1 and 4 make the next new address 5.
     */
    private int nextAddress = 1;

    Accounts(ObjectMapper json, JsonNode data, Catalogue catalogue) {
        this.json = json;
        this.data = data;
        this.catalogue = catalogue;
        for (JsonNode user : data.get("users")) {
            users.put(user.get("email").asText(), (ObjectNode) user);
            for (JsonNode a : user.get("addresses")) {
                nextAddress = Math.max(nextAddress, a.get("id").asInt() + 1);
            }
        }
        // Each seed order goes through the same order() path as a purchase, so its user, cart,
        // method, point and invoice address must all resolve; a seed that fails adds nothing.
        for (JsonNode seed : data.get("orders")) {
            order(users.get(seed.get("user").asText()), seed);
            // The order just appended is taken to be the seeded one, and its status fields and
            // creation time are then overwritten with the seed's values.
            ObjectNode placed = orders.get(orders.size() - 1);
            for (String field : new String[]{"description", "stage", "realized", "created"}) {
                placed.put(field, seed.get(field));
            }
        }
    }

    private ObjectNode reply(boolean success, String message) {
        ObjectNode r = json.createObjectNode();
        r.put("success", success);
        if (message != null) {
            r.put("message", message);
        }
        return r;
    }

    private ObjectNode error(int code, String message) {
        ObjectNode r = reply(false, message);
        r.put("ErrorCode", code);
        return r;
    }

    /**
     * The messages object names the form field the text belongs to, for example email, pass or
     * regulamin.
     */
    private ObjectNode failWith(String key, String message) {
        ObjectNode r = reply(false, message);
        r.putObject("messages").put(key, message);
        return r;
    }

    /**
     * An unknown or missing token gives null, which the handlers turn into ErrorCode 18.
     */
    private ObjectNode user(JsonNode in) {
        return tokens.get(in.path("token").asText());
    }

    /**
     * Returns the first entry with a matching numeric id. An entry without an id counts as -1, so
     * a search for -1 can match it.
     */
    private static ObjectNode find(JsonNode list, int id) {
        for (JsonNode n : list) {
            if (n.path("id").asInt(-1) == id) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    /**
     * Rounds half up to two decimals, for example 19.999 becomes 1999.9, then 2000, then 20.0.
     */
    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private ObjectNode session(ObjectNode user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        ObjectNode r = reply(true, "Witaj " + user.get("firstName").asText());
        r.put("token", token);
        return r;
    }

    /**
     * Passwords are compared as plain text, and an unknown email and a wrong password give the
     * same auth failure.
     */
    JsonNode login(JsonNode in) {
        ObjectNode user = users.get(in.path("email").asText().trim().toLowerCase());
        if (user == null || !user.get("password").asText().equals(in.path("password").asText())) {
            return failWith("auth", "Nieprawidłowy e-mail lub hasło");
        }
        return session(user);
    }

    /**
     * The checks run in a fixed order: duplicate email first, then the two consent flags, then the
     * password. An empty email is caught only by the third check, under the pass key.
     */
    JsonNode register(JsonNode in) {
        String email = in.path("email").asText().trim().toLowerCase();
        if (users.containsKey(email)) {
            return failWith("email", "Konto z tym adresem e-mail już istnieje");
        }
        // Both consent flags must carry exactly these numbers. Any other value, or a missing flag,
        // fails.
        if (in.path("regulamin").asInt() != 8 || in.path("regulamin2").asInt() != 9) {
            return failWith("regulamin", "Akceptacja regulaminu jest wymagana");
        }
        // The two password fields are compared as JSON nodes, so a text "1" and a number 1 differ.
        if (email.isEmpty() || in.path("pass").asText().isEmpty() || !in.path("pass").equals(in.path("retypedPass"))) {
            return failWith("pass", "Hasła muszą być identyczne");
        }
        ObjectNode user = json.createObjectNode();
        user.put("email", email);
        user.put("password", in.get("pass").asText());
        user.put("firstName", in.path("firstName").asText());
        user.put("lastName", in.path("lastName").asText());
        // The newsletter opt-in is true only when the field is the number 7.
        user.put("newsletter", in.path("newsletter").asInt() == 7);
        // Starts with an empty address list, because profile, address and deliveryPoint all read
        // this array.
        user.putArray("addresses");
        users.put(email, user);
        return session(user);
    }

    /**
     * Only checks that the account exists and replies; nothing is sent and no state changes.
     */
    JsonNode remind(JsonNode in) {
        String email = in.path("email").asText().trim().toLowerCase();
        if (!users.containsKey(email)) {
            return failWith("email", "Nie znaleziono konta o podanym adresie e-mail");
        }
        ObjectNode r = reply(true, null);
        r.putObject("messages").put("message", "Na adres " + email + " wysłaliśmy link do zmiany hasła.");
        return r;
    }

    JsonNode profile(JsonNode in) {
        ObjectNode user = user(in);
        if (user == null) {
            return error(18, "Zaloguj się ponownie");
        }
        ObjectNode r = reply(true, null);
        ObjectNode customer = r.putObject("CUSTOMER");
        for (String field : new String[]{"email", "firstName", "lastName", "phone", "cellPhone"}) {
            if (user.has(field)) {
                customer.put(field, user.get(field));
            }
        }
        // Puts the user's live address array into the reply, under the key ADRESSES as spelled.
        r.putObject("ADRESSES").put("addresses", user.get("addresses"));
        // recentlySpent sums toPay over all of the user's orders, whatever their status. Owner and
        // user emails are compared as JSON text nodes.
        double spent = 0;
        for (ObjectNode o : orders) {
            if (o.get("user").equals(user.get("email"))) {
                spent += o.get("toPay").asDouble();
            }
        }
        ObjectNode money = r.putObject("MONEY");
        money.put("recentlySpent", round(spent));
        // The free-delivery threshold in the reply is fixed at 150.0 and is not read from the
        // delivery data.
        money.put("minimalFree", 150.0);
        return r;
    }

    /** The edited profile (UserPOJO); ErrorCode 23 with a message for bad data. */
    JsonNode update(JsonNode in) {
        ObjectNode user = user(in);
        if (user == null) {
            return error(18, "Zaloguj się ponownie");
        }
        // Both names are required after trimming, so names made only of spaces are rejected.
        if (in.path("firstName").asText().trim().isEmpty() || in.path("lastName").asText().trim().isEmpty()) {
            return error(23, "Imię i nazwisko są wymagane");
        }
        // Each phone object needs a number that is empty or exactly nine digits and a prefix that
        // matches PREFIX. A phone field that is absent counts as empty and passes.
        for (String field : new String[]{"phone", "cellPhone"}) {
            if (!in.path(field).path("number").asText().matches("^$|^[0-9]{9}$")) {
                return error(23, "Nieprawidłowy numer telefonu");
            }
            if (!in.path(field).path("prefix").asText().matches(PREFIX)) {
                return error(23, "Niepoprawny prefiks");
            }
        }
        // Whole nodes are copied, phone objects included, and fields absent from the request keep
        // their old values.
        for (String field : new String[]{"firstName", "lastName", "phone", "cellPhone"}) {
            if (in.has(field)) {
                user.put(field, in.get(field));
            }
        }
        // Replies with the refreshed profile, looked up again through the same token.
        return profile(in);
    }

    /** Adds an address (AddressAddEdit), or edits the user's address with the given id. */
    JsonNode address(JsonNode in) {
        ObjectNode user = user(in);
        if (user == null) {
            return error(18, "Zaloguj się ponownie");
        }
        JsonNode addy = in.path("addy");
        // Address errors use ErrorCode 16. A postal code must be two digits, a hyphen and three
        // digits, so "00-950" passes and "00950" fails.
        if (!addy.path("phone").path("prefix").asText().matches(PREFIX)) {
            return error(16, "Niepoprawny prefiks");
        }
        if (!addy.path("cellPhone").path("prefix").asText().matches(PREFIX)) {
            return error(16, "Niepoprawny prefiks telefonu komórkowego");
        }
        if (!addy.path("postalCode").asText().matches("[0-9]{2}-[0-9]{3}")) {
            return error(16, "");
        }
        ArrayNode addresses = (ArrayNode) user.get("addresses");
        ObjectNode address;
        // Only a numeric id edits an existing address; an id sent as text creates a new one.
        if (addy.path("id").isNumber()) {
            address = find(addresses, addy.get("id").asInt());
            if (address == null) {
                return error(17, "Nie znaleziono adresu");
            }
        } else {
            address = addresses.addObject();
            // A new address takes its id from the shared counter and defaults to country POLSKA,
            // which a country field in addy then overrides.
            address.put("id", nextAddress++);
            address.put("country", "POLSKA");
        }
        // The id field is never copied, so an edited address keeps its id, and a JSON null leaves
        // the stored field as it was.
        for (Iterator<Map.Entry<String, JsonNode>> it = addy.getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            // An empty text is no value: the profile then gives the field as null.
            if (!e.getKey().equals("id") && !e.getValue().isNull()) {
                if ("".equals(e.getValue().getTextValue())) {
                    address.remove(e.getKey());
                } else {
                    address.put(e.getKey(), e.getValue());
                }
            }
        }
        ObjectNode r = reply(true, "Adres zapisany");
        // info carries the id of the saved address, new or edited.
        r.put("info", address.get("id"));
        return r;
    }

    /** The cart (Order.cart) priced from the catalogue; unknown products are left out. */
    private ArrayNode cart(JsonNode cart) {
        // Cart keys are product ids as text, and Integer.valueOf throws on a key that is not a
        // number. A missing or non-numeric quantity counts as 1; for example price 19.99 at
        // quantity 3 gives value 59.97.
        ArrayNode items = json.createArrayNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = cart.getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            Catalogue.Item p = catalogue.items.get(Integer.valueOf(e.getKey()));
            if (p != null) {
                int quantity = e.getValue().path("quantity").asInt(1);
                ObjectNode item = items.addObject();
                item.put("id", p.id);
                item.put("quantity", quantity);
                item.put("price", p.price);
                item.put("value", round(p.price * quantity));
            }
        }
        return items;
    }

    /**
     * Adds the line values, which are already rounded, and rounds the total again.
     */
    private static double value(JsonNode items) {
        double sum = 0;
        for (JsonNode i : items) {
            sum += i.get("value").asDouble();
        }
        return round(sum);
    }

    /** The delivery methods (DeliveryMethod) for a cart and a country, priced for that cart. */
    private ArrayNode deliveries(ArrayNode items, int country) {
        // A single oversize (gabarit) item marks the whole cart as oversize. Every item here came
        // from cart(), so the catalogue lookup finds it.
        boolean oversize = false;
        for (JsonNode i : items) {
            oversize |= catalogue.items.get(i.get("id").asInt()).gabarit;
        }
        ArrayNode out = json.createArrayNode();
        // A country missing from the countries table gets an empty list.
        if (!data.get("countries").has(String.valueOf(country))) {
            return out;
        }
        for (JsonNode m : data.get("deliveries")) {
            double price = m.get("price").asDouble();
            // Abroad, only methods with an abroad price are offered, at that price, and neither
            // the small-parcel rule nor free delivery applies.
            if (country != 1) {
                if (!m.has("abroad")) {
                    continue;
                }
                price = m.get("abroad").asDouble();
            } else if (oversize && m.path("small").asBoolean()) {
                continue;
            } else if (m.has("freeFrom") && value(items) >= m.get("freeFrom").asDouble()) {
                price = 0;
            }
            double cod = m.path("cod").asDouble();
            ObjectNode d = out.addObject();
            d.put("id", m.get("id").asInt());
            d.put("name", m.get("name").asText());
            d.put("carrierName", m.get("name").asText());
            d.put("type", m.get("type").asText());
            // price includes the cash-on-delivery fee and delivPrice holds that fee alone; for
            // example price 12 with cod 3 gives price 15 and delivPrice 3.
            d.put("price", round(price + cod));
            d.put("delivPrice", cod);
            ArrayNode points = d.putArray("deliveryPoints");
            for (JsonNode p : m.path("points")) {
                ObjectNode point = points.addObject();
                // Each pickup point is copied into a new node and tagged with its method's id, so
                // the seed data stays unchanged.
                point.putAll((ObjectNode) p);
                point.put("deliveryId", m.get("id").asInt());
            }
        }
        return out;
    }

    /** POST /shop/deliveries: the countries (ErrorCode 20) or, for a country, its methods. */
    JsonNode deliveries(JsonNode in) {
        // Without a numeric countryID the reply is ErrorCode 20, carrying the whole country table
        // so the app can offer a choice.
        if (!in.path("countryID").isNumber()) {
            ObjectNode r = error(20, "Wybierz kraj dostawy");
            r.put("data", data.get("countries"));
            return r;
        }
        ObjectNode r = reply(true, null);
        r.putObject("data").put("deliveries", deliveries(cart(in.path("cart")), in.get("countryID").asInt()));
        return r;
    }

    /** POST /shop/mbuy: the methods (19), a method accepted (15), or the placed order. */
    JsonNode buy(JsonNode in) {
        ObjectNode user = user(in);
        return user == null ? error(18, "Zaloguj się ponownie") : order(user, in);
    }

    private JsonNode order(ObjectNode user, JsonNode in) {
        // The checkout moves forward one step per call. ErrorCode 19 lists the methods and
        // addresses, 15 confirms the delivery point, and once methodID, the point and
        // factureAddyId are all valid the order is placed.
        ArrayNode items = cart(in.path("cart"));
        // The cart is rejected when empty or when any product is unknown: cart() leaves unknown
        // products out, so its size falls below the number of cart entries.
        if (items.size() == 0 || items.size() != in.path("cart").size()) {
            return error(17, "Koszyk jest pusty lub zawiera nieznany produkt");
        }
        // countryID defaults to 1, the home country.
        ArrayNode methods = deliveries(items, in.path("countryID").asInt(1));
        if (!in.path("methodID").isNumber()) {
            ObjectNode r = error(19, "Wybierz sposób dostawy");
            ObjectNode d = r.putObject("data");
            d.put("deliveries", methods);
            d.put("addresses", user.get("addresses"));
            return r;
        }
        // The chosen method must be among those priced for this cart and country, so a method
        // filtered out for size or country gives 17.
        ObjectNode method = find(methods, in.get("methodID").asInt());
        if (method == null) {
            return error(17, "Ten sposób dostawy jest niedostępny");
        }
        ObjectNode point = deliveryPoint(user, method, in);
        if (point == null) {
            return error(17, method.get("deliveryPoints").size() > 0 ? "Wybierz punkt odbioru" : "Nie znaleziono adresu");
        }
        if (!in.path("factureAddyId").isNumber()) {
            ObjectNode r = error(15, "Wybierz adres do faktury i płatność");
            if (method.get("deliveryPoints").size() > 0) {
                r.put("point_id", point.get("id"));
            }
            // The 15 reply echoes the delivery point as an address, with streetNumber sent as
            // home.
            ObjectNode addy = r.putObject("addy");
            addy.put("name", point.get("name"));
            addy.put("street", point.get("street"));
            addy.put("home", point.get("streetNumber"));
            addy.put("city", point.get("city"));
            return r;
        }
        ObjectNode invoice = find(user.get("addresses"), in.get("factureAddyId").asInt());
        if (invoice == null) {
            return error(17, "Nie znaleziono adresu do faktury");
        }
        int methodId = method.get("id").asInt();
        // Methods 209 and 211 also require a nine-digit phone, or ErrorCode 105.
        if ((methodId == 209 || methodId == 211) && !in.path("phone").asText().matches("[0-9]{9}")) {
            return error(105, "Nieprawidłowy numer telefonu");
        }
        ObjectNode o = json.createObjectNode();
        // For example, with two orders already stored the new order gets id 7003.
        int id = 7001 + orders.size();
        o.put("id", id);
        o.put("user", user.get("email"));
        o.put("items", items);
        // method is a fresh node built by deliveries(), so dropping its points here does not touch
        // the seed data.
        method.remove("deliveryPoints");
        o.put("method", method);
        o.put("delivery", point);
        ObjectNode facture = o.putObject("facture");
        facture.put("id", invoice.get("id"));
        facture.put("country", invoice.get("country"));
        // The invoice falls back to the account's names when the address has none.
        facture.put("firstName", invoice.has("firstName") ? invoice.get("firstName") : user.get("firstName"));
        facture.put("lastName", invoice.has("lastName") ? invoice.get("lastName") : user.get("lastName"));
        o.put("cashOnDeliv", in.path("cashOnDeliv").asBoolean());
        // The promo table maps a code to a percentage, and a code not in the table gives 0.
        int discount = data.get("promo").path(in.path("kod_rabatowy").asText()).asInt();
        o.put("discount", discount);
        o.put("value", value(items));
        // The amount is without the cash-on-delivery fee: the app adds it for payment 14, and so
        // does /shop/pay.
        double delivery = round(method.get("price").asDouble() - method.get("delivPrice").asDouble());
        o.put("deliveryPrice", delivery);
        // The discount applies to the goods only. For example, goods 200 with 10 percent off and
        // delivery 12 give 200 × 90 / 100 + 12 = 192.0.
        o.put("toPay", round(value(items) * (100 - discount) / 100 + delivery));
        // days is the longest lead time over the items, rounded up to whole days, so 30 hours
        // gives (30 + 23) / 24 = 2. An Integer.MAX_VALUE lead time maps to 30 days before the +23
        // could overflow.
        int hours = 0;
        for (JsonNode i : items) {
            hours = Math.max(hours, Catalogue.hours(catalogue.items.get(i.get("id").asInt())));
        }
        o.put("days", hours == Integer.MAX_VALUE ? 30 : (hours + 23) / 24);
        // A new order starts as payable (PAYMENT_NEEDED is in PAYABLE), unrealized and at stage N.
        o.put("description", "PAYMENT_NEEDED");
        o.put("stage", "N");
        o.put("realized", false);
        o.put("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        orders.add(o);

        ObjectNode r = reply(true, "Zamówienie nr " + id + " zostało przyjęte");
        r.put("id", id);
        r.put("token", in.path("token").asText());
        r.putArray("orders").add(id);
        r.putArray("bill").add(o.get("toPay").asDouble());
        ArrayNode payments = r.putArray("payments");
        for (JsonNode p : data.get("payments")) {
            int pid = p.get("id").asInt();
            // Payments 12 and 13 are always offered and 14 only for cash on delivery, since &&
            // binds tighter than ||.
            if (pid == 12 || pid == 13 || pid == 14 && o.get("cashOnDeliv").asBoolean()) {
                payments.addObject().put("id", pid);
            }
        }
        // discount_message is sent only when a code was given, and names the percentage or says
        // the code is unknown.
        if (in.has("kod_rabatowy")) {
            r.put("discount_message", discount > 0 ? "Rabat " + discount + "%" : "Nieznany kod rabatowy");
        }
        return r;
    }

    /** Where the parcel goes (DelPoints): the chosen pickup point, or the chosen/first address. */
    private ObjectNode deliveryPoint(ObjectNode user, ObjectNode method, JsonNode in) {
        // For a method with pickup points, pointID must name one of them; a missing pointID
        // searches for -1.
        if (method.get("deliveryPoints").size() > 0) {
            return find(method.get("deliveryPoints"), in.path("pointID").asInt(-1));
        }
        JsonNode addresses = user.get("addresses");
        // Otherwise the address named by addyID is used, and one that is not found gives null;
        // without addyID the first address is used.
        JsonNode a = in.path("addyID").isNumber() ? find(addresses, in.get("addyID").asInt()) : addresses.path(0);
        if (a == null) {
            return null;
        }
        ObjectNode point = json.createObjectNode();
        point.put("id", a.get("id"));
        point.put("name", a.get("name"));
        point.put("street", a.get("street"));
        // Joins house and flat, so home 12 with flat 4 gives "12/4", and with no flat it gives
        // "12".
        point.put("streetNumber", a.path("home").asText() + (a.has("flat") ? "/" + a.get("flat").asText() : ""));
        point.put("city", a.get("city"));
        point.put("deliveryId", method.get("id").asInt());
        return point;
    }

    private ObjectNode owned(ObjectNode user, int id) {
        for (ObjectNode o : orders) {
            // The order must exist and belong to the given user; a null user matches nothing.
            if (o.get("id").asInt() == id && user != null && o.get("user").equals(user.get("email"))) {
                return o;
            }
        }
        return null;
    }

    /** POST /user/orders/{current,last,archive}: a JSON array of ListOrder. */
    JsonNode history(JsonNode in, String kind) {
        ObjectNode user = user(in);
        if (user == null) {
            return error(18, "Zaloguj się ponownie");
        }
        // A kind outside the three gives null rather than an error node. The token is checked
        // first.
        if (!Arrays.asList("current", "last", "archive").contains(kind)) {
            return null;
        }
        ArrayNode out = json.createArrayNode();
        for (ObjectNode o : orders) {
            boolean realized = o.get("realized").asBoolean();
            boolean archived = "U".equals(o.get("stage").asText());
            // current means not realized, archive means stage U, and last means realized but not
            // at stage U; an unrealized order at stage U appears in both current and archive.
            boolean wanted = kind.equals("current") ? !realized : kind.equals("archive") ? archived : realized && !archived;
            if (wanted && o.get("user").equals(user.get("email"))) {
                ObjectNode row = out.addObject();
                for (String field : new String[]{"id", "stage", "deliveryPrice", "value", "toPay", "realized", "description"}) {
                    row.put(field, o.get(field));
                }
                row.put("creationTime", o.get("created"));
                row.put("realizationTime", realization(o, 0));
            }
        }
        return out;
    }

    private String realization(ObjectNode o, int extraDays) {
        // Reads the date part of the stored "yyyy-MM-dd HH:mm" text and adds the order's days plus
        // extraDays; for example, with days 2 and extraDays 1 it is three days after the creation
        // date, in ISO form.
        return LocalDate.parse(o.get("created").asText().substring(0, 10))
                .plusDays(o.get("days").asInt() + extraDays).toString();
    }

    /** POST /user/order/{id}: OrderDetailsWithProduct. */
    JsonNode order(JsonNode in, int id) {
        ObjectNode user = user(in);
        if (user == null) {
            return error(18, "Zaloguj się ponownie");
        }
        ObjectNode o = owned(user, id);
        if (o == null) {
            return error(17, "Nie znaleziono zamówienia");
        }
        ObjectNode r = json.createObjectNode();
        ObjectNode products = r.putObject("products");
        for (JsonNode i : o.get("items")) {
            // Products are keyed by id as text and described by the catalogue.
            products.put(i.get("id").asText(), catalogue.product(catalogue.items.get(i.get("id").asInt())));
        }
        ObjectNode main = r.putObject("mainOrder");
        for (String field : new String[]{"id", "stage", "deliveryPrice", "description", "discount", "toPay", "facture", "delivery"}) {
            main.put(field, o.get(field));
        }
        main.put("deliveryTypel", o.get("method").get("name"));
        main.put("allPackValue", o.get("toPay"));
        main.put("orderItems", o.get("items"));
        main.putArray("deliveryPoints").add(o.get("delivery"));
        main.put("choosedDeliveryMethod", o.get("method"));
        main.put("realizationTimeMax", realization(o, 0));
        // The delivery date is one day after the latest realization date.
        main.put("deliveryDate", realization(o, 1));
        return r;
    }

    /** POST /shop/pay: the billing form for an online method, none for cash on delivery (14). */
    JsonNode pay(JsonNode in, String billing) {
        // owned() already handles a missing or unknown token, so both cases become "order not
        // found".
        ObjectNode o = owned(user(in), in.path("order").asInt());
        if (o == null) {
            return reply(false, "Nie znaleziono zamówienia");
        }
        // Only orders whose status is in PAYABLE accept a payment, so a second call after cash on
        // delivery, or after a successful online payment, is refused.
        if (!PAYABLE.contains(o.get("description").asText())) {
            return reply(false, "Zamówienie nie wymaga płatności");
        }
        int payment = in.path("payment").asInt();
        // The payment id must exist in the payments table, and 14 is allowed only when the order
        // chose cash on delivery.
        if (find(data.get("payments"), payment) == null || payment == 14 && !o.get("cashOnDeliv").asBoolean()) {
            return reply(false, "Ta metoda płatności jest niedostępna");
        }
        o.put("payment", payment);
        if (payment == 14) {
            // Cash on delivery adds its fee to toPay and moves the order straight out of PAYABLE,
            // with no billing step.
            o.put("toPay", round(o.get("toPay").asDouble() + find(data.get("payments"), 14).get("fee").asDouble()));
            o.put("description", "ORDER_IN_PREPARATION_SEND");
            return reply(true, "Zapłacisz przy odbiorze");
        }
        // For online methods the status is left unchanged; billing() settles it once the form is
        // posted.
        ObjectNode r = reply(true, "Przejdź do płatności");
        ObjectNode form = r.putObject("form");
        form.put("url", billing);
        ArrayNode fields = form.putArray("fields");
        // The amount is formatted with Locale.US and two decimals, so 192.5 is sent as "192.50".
        String[][] pairs = {{"order", o.get("id").asText()},
                {"amount", String.format(Locale.US, "%.2f", o.get("toPay").asDouble())},
                {"payment", String.valueOf(payment)},
                {"success_url", in.path("successUrl").asText()},
                {"failed_url", in.path("failedUrl").asText()}};
        for (String[] pair : pairs) {
            ObjectNode field = fields.addObject();
            field.put("name", pair[0]);
            field.put("value", pair[1]);
        }
        return r;
    }

    /** The billing page: settles the order named in the form and gives the URL to return to. */
    String billing(Map<String, String> form, boolean paid) {
        ObjectNode o = null;
        // Matches the form's order as id text; the loop does not stop, so the last match wins.
        for (ObjectNode candidate : orders) {
            if (candidate.get("id").asText().equals(form.get("order"))) {
                o = candidate;
            }
        }
        // A refused payment marks the order BAD_AUTHORIZATION_PAYMENT_NEEDED, which stays in
        // PAYABLE so the user can pay again. An unknown order changes nothing, and both cases
        // return failed_url.
        if (o == null || !paid) {
            if (o != null) {
                o.put("description", "BAD_AUTHORIZATION_PAYMENT_NEEDED");
            }
            return form.get("failed_url");
        }
        String payment = form.get("payment");
        // Payment 12 marks the order AUTHORIZATION_ECARD_OK, 13 marks it AUTHORIZATION_PAYPAL_OK,
        // and any other id marks it TRANSFER_ONLINE_REALIZED.
        o.put("description", "12".equals(payment) ? "AUTHORIZATION_ECARD_OK"
                : "13".equals(payment) ? "AUTHORIZATION_PAYPAL_OK" : "TRANSFER_ONLINE_REALIZED");
        return form.get("success_url");
    }
}
