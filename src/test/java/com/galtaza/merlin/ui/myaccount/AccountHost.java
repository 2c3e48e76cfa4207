package com.galtaza.merlin.ui.myaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.HostTest;
import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.Login;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.post.helpers.OrderItem;
import com.galtaza.merlin.connect.request.LoginRequest;
import com.galtaza.merlin.connect.request.OrderRequestWithoutData;
import com.galtaza.merlin.connect.response.Auth;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.HashMap;

/** The account area's steps shared by its tests: start screens, tap menu items, run a request. */
abstract class AccountHost extends HostTest {

    /** Android calls onServiceDisconnected only when a service dies, not on unbindService. */
    @Before
    public void unbindAsAndroid() {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Merlin, then the left menu's account button: the account menu. */
    MyAccountActivity openAccount() {
        Merlin merlin = Robolectric.buildActivity(Merlin.class).setup().get();
        merlin.findViewById(R.id.nav_category_login_button).performClick();
        return next(merlin, MyAccountActivity.class);
    }

    /** The account menu's button, logged out: the login screen it starts. */
    LoginActivity openLogin() {
        MyAccountActivity account = openAccount();
        tap(account.findViewById(R.id.my_account_logout));
        return next(account, LoginActivity.class);
    }

    /** Taps a list row as a user does. */
    static void item(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The next activity {@code from} started of the given class, built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The next Intent {@code from} started for the given class (waiting for a reply that starts it). */
    static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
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

    /** Builds the activity's options menu as Android does and selects the item. */
    static void menu(FragmentActivity activity, int item) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
        idle();
    }

    /** A tap, then the main looper turned: ButterKnife's click listeners take one tap per frame. */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String header(BaseWithoutMenu activity) {
        return text(activity.getSupportActionBar().getCustomView(), R.id.action_bar_header_title);
    }

    static void idle() {
        waitFor("idle", () -> true);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static EditText edit(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    static View row(Activity screen, int listId, int position) {
        ListView list = list(screen, listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs a request as the app's screens do, on a SpiceManager of JacksonSpringAndroidSpiceService. */
    <T> T run(SpiceRequest<T> request) {
        SpiceManager manager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        manager.start(app);
        Object[] reply = new Object[1];
        manager.execute(request, new RequestListener<T>() {
            public void onRequestFailure(SpiceException e) {
                reply[0] = e;
            }

            public void onRequestSuccess(T result) {
                reply[0] = result == null ? "null" : result;
            }
        });
        waitFor("reply", () -> reply[0] != null);
        manager.shouldStop();
        if (reply[0] instanceof SpiceException) {
            throw new AssertionError((SpiceException) reply[0]);
        }
        @SuppressWarnings("unchecked") T result = (T) reply[0];
        return result;
    }

    /** Logs the seeded user in through the app's LoginRequest and stores the token as the app does. */
    String logIn() {
        Login login = new Login();
        login.email = "jan@example.com";
        login.password = "haslo123";
        Auth auth = run(new LoginRequest(login));
        SharedName.saveLoginToken(app, auth.token, login.email);
        return auth.token;
    }

    /** Places an order for one product with courier delivery to address 1, as DeliverySummery does. */
    int placeOrder(String token) {
        Order order = new Order();
        order.token = token;
        OrderItem item = new OrderItem();
        item.id = 101;
        item.quantity = 1;
        order.cart = new HashMap<>();
        order.cart.put(item.id, item);
        order.countryID = 1;
        order.methodID = 169;
        order.addyID = 1;
        order.factureAddyId = 1;
        order.cashOnDeliv = false;
        return run(new OrderRequestWithoutData(order)).id;
    }
}
