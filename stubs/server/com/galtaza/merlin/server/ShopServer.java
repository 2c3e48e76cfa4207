// Stands in for the shop's REST server (the API at Constans.getUrl()), its CMS host (CmsRequest)
// and the billing page of the payment service, on 127.0.0.1 at a free port.
package com.galtaza.merlin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopServer {

    /** Test hook: when true the billing page answers "paid" instead of "unpaid". */
    public volatile boolean paid;

    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer http;
    private final JsonNode data;
    private final Catalogue catalogue;
    private final Accounts accounts;

    private ShopServer() throws IOException {
        json.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            data = json.readTree(in);
        }
        catalogue = new Catalogue(json, data);
        accounts = new Accounts(json, data, catalogue);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ShopServer start() {
        try {
            return new ShopServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Points the app's API base and CMS host at this server. */
    public void pointAppHere() {
        System.setProperty("merlin.url", url());
        System.setProperty("merlin.cms", url());
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().url());
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            byte[] body = buffer.toByteArray();
            if (path.equals("/billing")) {
                String back = accounts.billing(params(new String(body, "ISO-8859-2"), "ISO-8859-2"), paid);
                if (back == null || back.isEmpty()) {
                    send(exchange, 400, message("Brak adresu powrotu"));
                } else {
                    exchange.getResponseHeaders().set("Location", back);
                    exchange.sendResponseHeaders(302, -1);
                }
                return;
            }
            JsonNode in = body.length == 0 ? json.createObjectNode() : json.readTree(body);
            JsonNode out;
            try {
                out = route(path, params(exchange.getRequestURI().getRawQuery(), "UTF-8"), in);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                out = null;
            }
            if (out == null) {
                send(exchange, 404, message("Nie znaleziono: " + path));
            } else {
                send(exchange, 200, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, message(e.toString()));
        } finally {
            exchange.close();
        }
    }

    private JsonNode route(String path, Map<String, String> query, JsonNode in) {
        String[] p = path.split("/");
        if (path.startsWith("/content/products/")) {
            return catalogue.category(Integer.parseInt(p[3]), query);
        }
        if (path.startsWith("/assoc/")) {
            return catalogue.assoc(Integer.parseInt(p[2]), query);
        }
        if (path.startsWith("/find/products/")) {
            return catalogue.find(in, Integer.parseInt(p[3]), Integer.parseInt(p[4]));
        }
        if (path.startsWith("/shop/product/")) {
            return catalogue.details(Integer.parseInt(p[3]));
        }
        if (path.startsWith("/shop/reviews/")) {
            return catalogue.reviews(Integer.parseInt(p[3]));
        }
        if (path.startsWith("/user/orders/")) {
            return accounts.history(in, p[3]);
        }
        if (path.startsWith("/user/order/")) {
            return accounts.order(in, Integer.parseInt(p[3]));
        }
        switch (path) {
            case "/content/categories":
                return catalogue.categories();
            case "/shop/autocomplete":
            case "/shop/autocomplete/":
                return catalogue.autocomplete(query.get("q"));
            case "/shop/methods":
                return data.get("payments");
            case "/cms/public/images.php":
                return data.get("cms");
            case "/user/login":
                return accounts.login(in);
            case "/user/register":
                return accounts.register(in);
            case "/user/remind":
                return accounts.remind(in);
            case "/user/profile":
                return accounts.profile(in);
            case "/user/update":
                return accounts.update(in);
            case "/user/addy":
                return accounts.address(in);
            case "/shop/mbuy":
                return accounts.buy(in);
            case "/shop/deliveries":
                return accounts.deliveries(in);
            case "/shop/pay":
                return accounts.pay(in, url() + "/billing");
            case "/server/apk":
                boolean known = !in.path("apk").asText().isEmpty();
                ObjectNode r = message(known ? "Zapisano wersję " + in.get("apk").asText() : "Brak wersji aplikacji");
                r.put("success", known);
                return r;
            default:
                return null;
        }
    }

    private ObjectNode message(String text) {
        ObjectNode r = json.createObjectNode();
        r.put("success", false);
        r.put("message", text);
        return r;
    }

    private static Map<String, String> params(String raw, String charset) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return params;
    }

    private void send(HttpExchange exchange, int status, JsonNode reply) throws IOException {
        byte[] bytes = json.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
