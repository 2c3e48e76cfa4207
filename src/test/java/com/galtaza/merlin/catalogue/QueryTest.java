/*
 * Starts an HTTP server on a free local port, points merlin.url at it, and runs FilterRequest and
 * FindRequest through a plain RestTemplate so each posted path and body can be read back. The
 * handler stores the last path and body in fields and answers every request with empty products
 * and filters. assertBody compares that body as JSON with an expected text written in single
 * quotes. filter, list and range build FilterParameter inputs and are shared with ParcelTest.
 */
package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.galtaza.merlin.connect.post.Query;
import com.galtaza.merlin.connect.post.helpers.Where;
import com.galtaza.merlin.connect.request.FilterRequest;
import com.galtaza.merlin.connect.request.FindRequest;
import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.connect.response.helpers.PriceRange;
import com.galtaza.merlin.logic.helper.FilterParameter;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.web.client.RestTemplate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** How FilterRequest and FindRequest build the Query they post, read where it arrives. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    private final ObjectMapper json = new ObjectMapper();
    private HttpServer server;
    private String path;
    private String body;

    @Before
    public void listen() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for merlin.url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                // Reads the body byte by byte until the end of the stream, then decodes it as
                // UTF-8 so that Polish letters compare correctly.
                for (int b; (b = stream.read()) >= 0; ) {
                    in.write(b);
                }
            }
            body = in.toString("UTF-8");
            // An empty but well-formed reply, so the request can parse it without error.
            byte[] reply = "{\"products\":[],\"filters\":[]}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is known, so the response goes out with a Content-Length and not chunked.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("merlin.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void filterRequestPostsWhereFiltersSortFallbackAndPrice() throws Exception {
        send(new FilterRequest(null, 1, 1, 2));
        // The last constructor argument shows up as the page in the path, followed by 36 as the
        // page size.
        assertEquals("/find/products/2/36", path);
        assertBody("{'where':{'section':1},'sorton':['rank']}");

        FilterParameter parameter = new FilterParameter();
        // With several values under one filter, the last one is posted: oprawa gives 'twarda'.
        parameter.setFilters(list(filter("autor", "anna-nowak", "Anna Nowak"), filter("oprawa", "miekka", "miękka", "twarda", "twarda")));
        parameter.setPrices(range(19.0, 30.0));
        send(new FilterRequest(parameter, 12, 1, 1));
        // With no sort set, the sort falls back to rank; the price range is posted as from and to.
        assertBody("{'where':{'section':1,'category':12},'filters':{'autor':'anna-nowak','oprawa':'twarda'},"
                + "'sorton':['rank'],'price':{'from':19.0,'to':30.0}}");

        FilterParameter sort = new FilterParameter();
        sort.setSortType("price_desc");
        send(new FilterRequest(sort, 1, 1, 1));
        // Without filters or prices, neither key is posted.
        assertBody("{'where':{'section':1},'sorton':['price_desc']}");
    }

    @Test
    public void findRequestAddsFilterKeepsPriceUnderANewSortSurvivesAParcelAndDropsAllOnNull() throws Exception {
        Query query = new Query();
        query.what = "kryminał";
        query.where = new Where();
        FindRequest request = new FindRequest(query);
        FilterParameter parameter = new FilterParameter();
        parameter.setFilters(list(filter("autor", "anna-nowak", "Anna Nowak")));
        parameter.setPrices(range(25.0, 35.0));
        request.setFilter(parameter);
        send(request);
        assertEquals("/find/products/1/36", path);
        String filtered = "{'what':'kryminał','where':{},'filters':{'autor':'anna-nowak'},'price':{'from':25.0,'to':35.0},";
        assertBody(filtered + "'sorton':['rank']}");
        request.nextPage();
        send(request);
        // nextPage moves the path to page 2.
        assertEquals("/find/products/2/36", path);

        FilterParameter sort = new FilterParameter();
        sort.setSortType("tytul");
        request.setFilter(sort); // back to page 1; no filters and no price in it: the query keeps its own
        send(request);
        assertEquals("/find/products/1/36", path);
        assertBody(filtered + "'sorton':['tytul']}");

        Parcel parcel = Parcel.obtain();
        // After the Parcel round trip, the request keeps its query, filter and page 1.
        parcel.writeParcelable(request, 0);
        parcel.setDataPosition(0);
        FindRequest restored = parcel.readParcelable(FindRequest.class.getClassLoader());
        assertEquals("tytul", restored.getFileter().getSortType());
        send(restored);
        assertEquals("/find/products/1/36", path);
        assertBody(filtered + "'sorton':['tytul']}");

        restored.setFilter(null);
        send(restored);
        // A null filter drops filters, price and sorton together, leaving only what and where.
        assertBody("{'what':'kryminał','where':{}}");
    }

    private void send(SpringAndroidSpiceRequest<?> request) throws Exception {
        // A bare RestTemplate lets loadDataFromNetwork post directly, without a SpiceService.
        request.setRestTemplate(new RestTemplate());
        request.loadDataFromNetwork();
    }

    /** Leaves out "stability": Parcelable.getStability() of the host's Android 15, which the app's Android had not. */
    private void assertBody(String expected) throws Exception {
        // Single quotes become double quotes on the expected side; on the actual side a stability
        // entry is removed with the comma before it. If it was the first key,
        // {"stability":0,"a":1} becomes {,"a":1}, which the "{," replacement repairs to {"a":1}.
        assertEquals(json.readTree(expected.replace('\'', '"')), json.readTree(body.replaceAll(",?\"stability\":0", "").replace("{,", "{")));
    }

    static Filter filter(String id, String... keysAndNames) {
        Filter filter = new Filter();
        filter.id = id;
        // A LinkedHashMap keeps the values in the order passed, which decides which value counts
        // as the last.
        filter.values = new LinkedHashMap<>();
        // Arguments come in key, name pairs: "miekka", "miękka" maps the key miekka to the name
        // miękka; an odd count makes the last read overrun the array.
        for (int i = 0; i < keysAndNames.length; i += 2) {
            filter.values.put(keysAndNames[i], keysAndNames[i + 1]);
        }
        return filter;
    }

    static ArrayList<Filter> list(Filter... filters) {
        ArrayList<Filter> list = new ArrayList<>();
        for (Filter f : filters) {
            list.add(f);
        }
        return list;
    }

    static PriceRange range(double min, double max) {
        PriceRange range = new PriceRange();
        range.min = min;
        range.max = max;
        return range;
    }
}
