package com.galtaza.merlin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.merlin.connect.post.Login;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.post.Register;
import com.galtaza.merlin.connect.request.DetailsRequest;
import com.galtaza.merlin.connect.request.LoginRequest;
import com.galtaza.merlin.connect.request.OrderRequestWithoutData;
import com.galtaza.merlin.connect.request.RegisteRequest;
import com.galtaza.merlin.connect.response.CartWithoutData;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.JacksonMetod;
import com.galtaza.merlin.logic.JacksonSpringAndroidSpiceServiceCustom;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.server.ShopServer;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The host's part for the job tests: the server replacement in-process with the app pointed at it,
 * the SpiceService bindings the Android system would make, and turning the main looper until a
 * screen shows what a test waits for; then the steps the areas' tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected ShopServer server;
    protected Application app;

    @Before
    public void startHost() {
        // The app leaves cursors open; their leak reports would bury the test output.
        dalvik.system.CloseGuard.setEnabled(false);
        server = ShopServer.start();
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        // Robolectric closes the databases after each test; the app opens its helper only once.
        Db.DBinstance = null;
        EventBus.getDefault().removeAllStickyEvents();
        // Android calls onServiceDisconnected only when a service dies, not on unbindService;
        // Robolectric does by default, and a stopped SpiceManager then fails on it.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        bind(JacksonSpringAndroidSpiceService.class);
        bind(JacksonMetod.class);
        bind(JacksonSpringAndroidSpiceServiceCustom.class);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    private void bind(Class<? extends Service> service) {
        Intent intent = new Intent(app, service);
        IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
    }

    /** Turns the main looper until the condition holds (replies arrive there), at most 15 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap that reaches a listener (or checks a check box or radio button); the looper turns after
     * it, as frames pass between a user's taps (ButterKnife debounces).
     */
    protected static void tap(View view) {
        assertTrue(view.performClick() || view instanceof CompoundButton);
        idle();
    }

    /** A tap on a row of a list or grid. */
    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text shown; amounts have a no-break space before "zł" and between thousands. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().replace('\u00a0', ' ').replace('\u202f', ' ');
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Starts a screen as the system does: created, resumed, its window focused. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * The next Intent {@code from} started for the given class, waiting for a reply that starts it;
     * others before it (such as the intro, which the first categories reply starts) are passed over.
     */
    protected static Intent started(final Activity from, final Class<?> type) {
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen of the given class {@code from} started next, launched from its Intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, started(from, type));
    }

    /**
     * Chooses an item of the options menu the activity and its fragments build, as the system
     * does: the activity hands it on to its fragments.
     */
    protected static MenuItem choose(FragmentActivity activity, int item) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        MenuItem chosen = menu.findItem(item);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, chosen);
        idle();
        return chosen;
    }

    /** A reply of the server replacement through one of the app's requests, as its SpiceService would run it. */
    protected static <T> T fetch(SpringAndroidSpiceRequest<T> request) {
        RestTemplate rest = new RestTemplate();
        rest.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        request.setRestTemplate(rest);
        try {
            return request.loadDataFromNetwork();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Merlin launched, with its bestseller rows and the left menu filled. */
    protected Merlin mainScreen() {
        Merlin merlin = launch(Merlin.class, new Intent(app, Merlin.class));
        final ListView list = (ListView) merlin.findViewById(R.id.list_of_bestseler);
        final ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        waitFor("main screen and menu",
                () -> list.getAdapter() != null && menu.getAdapter() != null && menu.getAdapter().getCount() > 1);
        return merlin;
    }

    /** Logs the seeded jan@example.com in through the app's LoginRequest and stores the token as LoginFragment does. */
    protected String logIn() {
        Login login = new Login();
        login.email = "jan@example.com";
        login.password = "haslo123";
        String token = fetch(new LoginRequest(login)).token;
        SharedName.saveLoginToken(app, token, login.email);
        return token;
    }

    /** Registers a new user through the app's RegisteRequest and stores the token; the user has no address. */
    protected String register(String email) {
        Register user = new Register();
        user.email = email;
        user.firstName = "Anna";
        user.lastName = "Nowak";
        user.pass = "tajne123";
        user.retypedPass = "tajne123";
        user.regulamin = 8;
        user.regulamin2 = 9;
        String token = fetch(new RegisteRequest(user)).token;
        SharedName.saveLoginToken(app, token, email);
        return token;
    }

    /** Adds count units of the product, as the details screen's add-to-cart does. */
    protected void addToCart(int id, int count) {
        Db.openDB(app);
        String url = "/shop/product/" + id;
        new CartDB().saveDetailsToDbCount(Db.db_write, fetch(new DetailsRequest(url, id)), url, count);
    }

    /**
     * Places an order for the cart as DeliverySummery sends it: the delivery method (a shop pickup
     * at its point 1, or to address 1), invoice address 1.
     */
    protected static CartWithoutData placeOrder(String token, int method, boolean cashOnDelivery) {
        Order order = new Order();
        order.token = token;
        order.cart = new CartDB().genCartToOrder();
        order.province = "";
        order.countryID = 1;
        order.methodID = method;
        order.pointID = 1;
        order.cashOnDeliv = cashOnDelivery;
        order.addyID = 1;
        order.factureAddyId = 1;
        return fetch(new OrderRequestWithoutData(order));
    }
}
