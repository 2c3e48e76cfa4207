// Stands in for the shop's catalogue API: category tree, product pages, search with filters,
// autocomplete, product details and reviews, all computed from shop-data.json.
package com.galtaza.merlin.server;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class Catalogue {

    /** One product of the data file. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item {
        public int id, cat, rank, images;
        public String name, unit, comment, from, description;
        public double price;
        public Double orgPrice;
        public Integer in;
        public boolean novelty, gabarit;
        public LinkedHashMap<String, String> features = new LinkedHashMap<>();
        public JsonNode stocks;
    }

    final Map<Integer, Item> items = new LinkedHashMap<>();
    private final ObjectMapper json;
    private final JsonNode data;
    private final Map<Integer, Integer> parent = new HashMap<>();
    private final Map<Integer, String> names = new HashMap<>();

    Catalogue(ObjectMapper json, JsonNode data) throws IOException {
        this.json = json;
        this.data = data;
        index(data.get("categories"), 0);
        for (JsonNode p : data.get("products")) {
            add(p);
        }
        JsonNode series = data.get("series");
        for (int i = 0; i < series.get("count").asInt(); i++) {
            ObjectNode p = (ObjectNode) pick(series.get("template"), i);
            p.put("id", series.get("first").asInt() + i);
            p.put("name", String.format(p.get("name").asText(), i + 1));
            add(p);
        }
    }

    private void add(JsonNode p) throws IOException {
        Item item = json.readValue(p, Item.class);
        items.put(item.id, item);
    }

    /** A copy of the series template where every list gives its i-th value, cycling. */
    private JsonNode pick(JsonNode node, int i) {
        if (node.isArray()) {
            return node.get(i % node.size());
        }
        if (!node.isObject()) {
            return node;
        }
        ObjectNode copy = json.createObjectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = node.getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            copy.put(e.getKey(), pick(e.getValue(), i));
        }
        return copy;
    }

    private void index(JsonNode list, int parentId) {
        for (JsonNode c : list) {
            parent.put(c.get("id").asInt(), parentId);
            names.put(c.get("id").asInt(), c.get("name").asText());
            if (c.has("children")) {
                index(c.get("children"), c.get("id").asInt());
            }
        }
    }

    int section(int cat) {
        while (parent.containsKey(cat) && parent.get(cat) != 0) {
            cat = parent.get(cat);
        }
        return cat;
    }

    private boolean under(int cat, int id) {
        for (Integer c = cat; c != null && c != 0; c = parent.get(c)) {
            if (c == id) {
                return true;
            }
        }
        return false;
    }

    JsonNode categories() {
        ArrayNode out = json.createArrayNode();
        for (JsonNode c : data.get("categories")) {
            out.add(category(c, true));
        }
        return out;
    }

    private ObjectNode category(JsonNode c, boolean top) {
        int id = c.get("id").asInt();
        List<Item> inside = new ArrayList<>();
        for (Item p : items.values()) {
            if (under(p.cat, id)) {
                inside.add(p);
            }
        }
        ObjectNode n = json.createObjectNode();
        n.put("name", c.get("name").asText());
        n.put("id", id);
        n.put("productsURI", "/content/products/" + id);
        n.put("section", section(id));
        n.put("c", inside.size());
        if (top) {
            inside.sort(order("rank"));
            ArrayNode best = n.putArray("best");
            for (Item p : inside.subList(0, Math.min(6, inside.size()))) {
                best.add(product(p));
            }
        }
        if (c.has("children")) {
            ArrayNode children = n.putArray("children");
            for (JsonNode child : c.get("children")) {
                children.add(category(child, false));
            }
        }
        return n;
    }

    /** GET of a productsURI: the category with everything below it. */
    JsonNode category(int id, Map<String, String> params) {
        if (!names.containsKey(id)) {
            return null;
        }
        ObjectNode query = json.createObjectNode();
        query.putObject("where").put("category", id);
        return find(query, page(params), rows(params));
    }

    /** A feature link: a section's products whose features match the link's parameters. */
    JsonNode assoc(int section, Map<String, String> params) {
        ObjectNode query = json.createObjectNode();
        query.putObject("where").put("section", section);
        ObjectNode filters = query.putObject("filters");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("page") && !e.getKey().equals("rows")) {
                filters.put(e.getKey(), e.getValue());
            }
        }
        return find(query, page(params), rows(params));
    }

    private static int page(Map<String, String> params) {
        return params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
    }

    private static int rows(Map<String, String> params) {
        return params.containsKey("rows") ? Integer.parseInt(params.get("rows")) : 36;
    }

    /** A page of the products matching a Query, with the filters and price range of the match. */
    JsonNode find(JsonNode query, int page, int rows) {
        JsonNode price = query.path("price");
        double from = price.path("from").asDouble(0);
        double to = price.path("to").isNumber() ? price.get("to").asDouble() : Double.MAX_VALUE;
        List<Item> hit = new ArrayList<>();
        double min = Double.MAX_VALUE, max = 0;
        for (Item p : items.values()) {
            if (matches(p, query)) {
                min = Math.min(min, p.price);
                max = Math.max(max, p.price);
                if (p.price >= from && p.price <= to) {
                    hit.add(p);
                }
            }
        }
        hit.sort(order(query.path("sorton").path(0).asText()));
        ObjectNode out = json.createObjectNode();
        ArrayNode list = out.putArray("products");
        int start = Math.max(page - 1, 0) * rows;
        for (Item p : hit.subList(Math.min(start, hit.size()), Math.min(start + rows, hit.size()))) {
            list.add(product(p));
        }
        out.put("filters", filters(hit));
        ObjectNode prices = out.putObject("prices");
        prices.put("min", max == 0 ? 0 : Math.floor(min));
        prices.put("max", Math.ceil(max));
        return out;
    }

    private boolean matches(Item p, JsonNode query) {
        JsonNode where = query.path("where");
        if (where.path("section").isNumber() && section(p.cat) != where.get("section").asInt()) {
            return false;
        }
        if (where.path("category").isNumber() && !under(p.cat, where.get("category").asInt())) {
            return false;
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = query.path("filters").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            String key = e.getValue().asText();
            if (!key.isEmpty() && !key.equals(slug(p.features.get(e.getKey())))) {
                return false;
            }
        }
        if (query.path("onstock").asBoolean() && p.in == null) {
            return false;
        }
        return contains(p, query.path("what").asText());
    }

    private static boolean contains(Item p, String what) {
        String text = norm(p.name + " " + String.join(" ", p.features.values()));
        for (String word : norm(what).trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static Comparator<Item> order(String sort) {
        switch (sort) {
            case "price_asc":
                return Comparator.comparingDouble(p -> p.price);
            case "price_desc":
                return Comparator.comparingDouble((Item p) -> p.price).reversed();
            case "realizationTime_asc":
                return Comparator.comparingInt(Catalogue::hours);
            case "tytul":
                Collator collator = Collator.getInstance(new Locale("pl", "PL"));
                return (a, b) -> collator.compare(a.name, b.name);
            case "nowosc":
                return Comparator.comparing((Item p) -> !p.novelty).thenComparing(p -> -p.id);
            default:
                return Comparator.comparingInt((Item p) -> -p.rank);
        }
    }

    /** Hours until dispatch; unavailable products last. */
    static int hours(Item p) {
        return p.in == null ? Integer.MAX_VALUE : "dni".equals(p.unit) ? p.in * 24 : p.in;
    }

    private ArrayNode filters(List<Item> hit) {
        ArrayNode out = json.createArrayNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = data.get("filters").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> f = it.next();
            Map<String, String> values = new TreeMap<>();
            for (Item p : hit) {
                if (p.features.containsKey(f.getKey())) {
                    values.put(slug(p.features.get(f.getKey())), p.features.get(f.getKey()));
                }
            }
            if (!values.isEmpty()) {
                ObjectNode filter = out.addObject();
                filter.put("id", f.getKey());
                filter.put("name", f.getValue().asText());
                ObjectNode v = filter.putObject("values");
                for (Map.Entry<String, String> e : values.entrySet()) {
                    v.put(e.getKey(), e.getValue());
                }
            }
        }
        return out;
    }

    /** The list shape (Product). */
    ObjectNode product(Item p) {
        ObjectNode n = json.createObjectNode();
        n.put("id", p.id);
        n.put("name", p.name);
        String info = "";
        for (String by : new String[]{"autor", "wykonawca", "reżyser", "producent"}) {
            if (info.isEmpty() && p.features.containsKey(by)) {
                info = p.features.get(by);
            }
        }
        n.put("info", info);
        n.put("price", p.price);
        if (p.orgPrice != null) {
            n.put("orgPrice", p.orgPrice);
        }
        n.put("thumb", "img/" + p.id + "_m.jpg");
        if (p.images > 0) {
            n.put("image", "img/" + p.id + "_1.jpg");
        }
        n.put("novelty", p.novelty);
        n.put("detailsURI", "/shop/product/" + p.id);
        ObjectNode available = n.putObject("available");
        available.put("available", p.in != null);
        if (p.in != null) {
            available.put("in", p.in);
            available.put("unit", p.unit);
        }
        if (p.comment != null) {
            available.put("comment", p.comment);
        }
        if (p.from != null) {
            available.put("from", p.from);
        }
        n.put("concept", false);
        n.put("gabarit", p.gabarit);
        return n;
    }

    /** GET of a detailsURI (Details). */
    JsonNode details(int id) {
        Item p = items.get(id);
        if (p == null) {
            return null;
        }
        ObjectNode d = product(p);
        d.put("productId", p.id);
        d.put("description", p.description);
        ArrayNode images = d.putArray("images");
        for (int i = 1; i <= p.images; i++) {
            images.add("img/" + p.id + "_" + i + ".jpg");
        }
        ArrayNode features = d.putArray("features");
        for (Map.Entry<String, String> f : p.features.entrySet()) {
            ObjectNode feature = features.addObject();
            feature.put("name", f.getKey());
            feature.put("value", f.getValue());
            if (data.get("filters").has(f.getKey())) {
                feature.put("link", "/assoc/" + section(p.cat) + "?" + f.getKey() + "=" + slug(f.getValue()));
            }
        }
        ArrayNode stocks = d.putArray("stocks");
        if (p.stocks == null) {
            ObjectNode stock = stocks.addObject();
            stock.put("name", "Egzemplarz");
            stock.put("value", "nowy");
            stock.put("CanSell", p.in != null);
        } else {
            for (JsonNode s : p.stocks) {
                stocks.addObject().putAll((ObjectNode) s);
            }
        }
        for (int i = 0; i < stocks.size(); i++) {
            ((ObjectNode) stocks.get(i)).put("id", p.id * 10 + i + 1);
        }
        ArrayNode path = d.putArray("categories");
        for (Integer c = p.cat; c != null && c != 0; c = parent.get(c)) {
            ObjectNode category = path.insertObject(0);
            category.put("id", c);
            category.put("name", names.get(c));
            category.put("link", "/content/products/" + c);
        }
        ObjectNode rating = d.putObject("rating");
        JsonNode reviews = data.get("reviews").path(String.valueOf(id));
        if (reviews.size() > 0) {
            float sum = 0;
            for (JsonNode r : reviews) {
                sum += r.get("points").asInt();
            }
            rating.put("rating", sum / reviews.size());
        }
        rating.put("opinions", reviews.size());
        rating.put("link", "/shop/reviews/" + id);
        return d;
    }

    /** GET of a ratingUrl (Reviews). */
    JsonNode reviews(int id) {
        if (!items.containsKey(id)) {
            return null;
        }
        JsonNode reviews = data.get("reviews").get(String.valueOf(id));
        return reviews == null ? json.createArrayNode() : reviews;
    }

    /** Up to ten suggestions (Autocomplete: detailsURI and name), the most popular first. */
    JsonNode autocomplete(String text) {
        List<Item> hit = new ArrayList<>();
        for (Item p : items.values()) {
            if (text != null && !text.trim().isEmpty() && contains(p, text)) {
                hit.add(p);
            }
        }
        hit.sort(order("rank"));
        ArrayNode out = json.createArrayNode();
        for (Item p : hit.subList(0, Math.min(10, hit.size()))) {
            ObjectNode a = out.addObject();
            a.put("link", "/shop/product/" + p.id);
            a.put("name", p.name);
        }
        return out;
    }

    private static String norm(String s) {
        String lower = s.toLowerCase(new Locale("pl", "PL")).replace('ł', 'l');
        return Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** The ASCII key of a feature value, as filters and links carry it. */
    static String slug(String s) {
        return s == null ? null : norm(s).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }
}
