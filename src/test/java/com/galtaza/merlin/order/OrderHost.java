package com.galtaza.merlin.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galtaza.merlin.HostTest;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.Login;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.post.Register;
import com.galtaza.merlin.connect.request.DetailsRequest;
import com.galtaza.merlin.connect.request.LoginRequest;
import com.galtaza.merlin.connect.request.OrderRequestWithoutData;
import com.galtaza.merlin.connect.request.RegisteRequest;
import com.galtaza.merlin.connect.request.UserHistoryCurrentRequest;
import com.galtaza.merlin.connect.response.CartWithoutData;
import com.galtaza.merlin.connect.response.user.ListOrder;
import com.galtaza.merlin.connect.response.Details;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.ui.order.CartActivityWM;
import com.galtaza.merlin.ui.order.PayActivity;

import org.robolectric.Robolectric;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/** This area's test helpers: a cart and a login set up through the app's own classes. */
public abstract class OrderHost extends HostTest {

    @org.junit.Before
    public void quiet() {
        // The app leaves cursors open; their leak reports would bury the test output.
        dalvik.system.CloseGuard.setEnabled(false);
        // Android does not call onServiceDisconnected on unbind; Robolectric does by default, and
        // SpiceManager, already stopped, fails on it.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Adds count units of the product, as the details screen's add-to-cart does. */
    protected void addToCart(int id, int count) throws Exception {
        Db.openDB(app);
        DetailsRequest request = new DetailsRequest("/shop/product/" + id, id);
        request.setRestTemplate(rest());
        Details details = request.loadDataFromNetwork();
        new CartDB().saveDetailsToDbCount(Db.db_write, details, "/shop/product/" + id, count);
    }

    /** Registers a new user through the app's RegisteRequest and stores the token; the user has no address. */
    protected String register(String email) throws Exception {
        Register user = new Register();
        user.email = email;
        user.firstName = "Anna";
        user.lastName = "Nowak";
        user.pass = "tajne123";
        user.retypedPass = "tajne123";
        user.regulamin = 8;
        user.regulamin2 = 9;
        RegisteRequest request = new RegisteRequest(user);
        request.setRestTemplate(rest());
        String token = request.loadDataFromNetwork().token;
        SharedName.saveLoginToken(app, token, email);
        return token;
    }

    protected static RestTemplate rest() {
        RestTemplate rest = new RestTemplate();
        rest.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        return rest;
    }

    /** Logs jan@example.com in through the app's LoginRequest and stores the token as LoginFragment does. */
    protected String logIn() throws Exception {
        Login login = new Login();
        login.email = "jan@example.com";
        login.password = "haslo123";
        LoginRequest request = new LoginRequest(login);
        request.setRestTemplate(new RestTemplate());
        String token = request.loadDataFromNetwork().token;
        SharedName.saveLoginToken(app, token, login.email);
        return token;
    }

    /**
     * Places an order for the cart as DeliverySummery sends it (shop pickup at point 1, invoice
     * address 1) and gives the Intent with which DeliverySummery starts PayActivity.
     */
    protected Intent placeOrder(String token, boolean cashOnDelivery) throws Exception {
        Order order = new Order();
        order.token = token;
        order.cart = new CartDB().genCartToOrder();
        order.province = "";
        order.countryID = 1;
        order.methodID = 254;
        order.pointID = 1;
        order.cashOnDeliv = cashOnDelivery;
        order.addyID = 1;
        order.factureAddyId = 1;
        OrderRequestWithoutData request = new OrderRequestWithoutData(order);
        request.setRestTemplate(new RestTemplate());
        CartWithoutData placed = request.loadDataFromNetwork();
        return new Intent(app, PayActivity.class).putExtras(
                PayActivity.passData(placed.token, placed.orders.get(0), PayActivity.SHOW_ALL, placed.payments));
    }

    /** The user's orders in /user/orders/current as "id status", through the app's request. */
    protected String currentOrders(String token) throws Exception {
        UserHistoryCurrentRequest request = new UserHistoryCurrentRequest(token);
        request.setRestTemplate(rest());
        StringBuilder b = new StringBuilder();
        for (ListOrder o : request.loadDataFromNetwork()) {
            b.append(o.id).append(' ').append(o.description).append(' ').append(o.toPay).append(';');
        }
        return b.toString();
    }

    /** The full-screen cart started by its own Intent (as the panel's checkout does), then its checkout. */
    protected CartActivityWM checkout() {
        CartActivityWM wm = Robolectric.buildActivity(CartActivityWM.class, new Intent(app, CartActivityWM.class))
                .setup().get();
        click(wm.findViewById(R.id.cart_checkout));
        return wm;
    }

    /** Builds the activity the caller started last, from its Intent. */
    protected static <T extends Activity> T next(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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

    protected static void waitFinished(final Activity activity) {
        waitFor(activity + " finished", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        // Amounts are formatted with a no-break space before "zł".
        return ((TextView) root.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }
}
