/*
 * Follows an order from the full-screen cart's checkout through StartOrder's delivery methods and
 * DeliveryShop's points or addresses. It goes on to DeliverySummery with its invoice address,
 * payment choice, phone check and promo code, and ends at the PayActivity intent and the order the
 * server stored. The activities that CartActivityWM starts for a result (LoginActivity,
 * MapaActivity and the address screens) are built from the intent it recorded, and their results
 * are fed back through receiveResult. Some tests use an unreachable url or restart the server to
 * make a request fail, then check the error view, the toast with the server's code, or the login.
 * deliveryShop, back, deliveryAddress and summaryOfANewUser bring the flow to a given step, each
 * waiting for the reply that step needs.
 */
package com.galtaza.merlin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.AddyPOJO;
import com.galtaza.merlin.connect.request.DetailsRequest;
import com.galtaza.merlin.connect.request.OrderDetailsRequest;
import com.galtaza.merlin.connect.request.UserAddressEdit;
import com.galtaza.merlin.connect.response.DeleveryInfo;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.galtaza.merlin.server.ShopServer;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.galtaza.merlin.ui.map.MapaActivity;
import com.galtaza.merlin.ui.order.AddAddressActivity;
import com.galtaza.merlin.ui.order.CartActivityWM;
import com.galtaza.merlin.ui.order.ChangeAddressActivity;
import com.galtaza.merlin.ui.order.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** Delivery method, pickup point or address, the summary, the invoice address. */
public class OrderJobsTest extends OrderHost {

    @Test
    public void deliveryMethodAfterLogin() {
        addToCart(101, 2);
        addToCart(103, 1);
        // Logged out, checkout starts the login; its intent is taken from the shadow to build
        // LoginActivity.
        final CartActivityWM wm = checkout();
        Intent toLogin = shadowOf(wm).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_login_edit_text)).setText("jan@example.com");
        ((EditText) login.findViewById(R.id.login_pass_edit_text)).setText("haslo123");
        tap(login.findViewById(R.id.login_login_button));
        // The login sets RESULT_OK once the server accepts the credentials; back then closes it.
        waitFor("login", () -> shadowOf(login).getResultCode() == Activity.RESULT_OK);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // The login's result is handed to the cart, which then lets StartOrder load the methods.
        shadowOf(wm).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        waitForMethods(wm);
        // Each method's price label is filled from that reply.
        assertEquals("Koszt dostawy: 9,99 zł", text(wm, R.id.paczkomat_price));
        tap(wm.findViewById(R.id.process_order));
        // Going on with no method chosen only shows a toast.
        assertEquals("Wybierz sposób dostawy", ShadowToast.getTextOfLatestToast());
        deliveryShop(wm, R.id.merlin_rb);
        // The bookstore pickup lists two shops.
        assertEquals(2, ((ListView) wm.findViewById(R.id.delivery_shop_list)).getAdapter().getCount());

        // Back in the cart with the session gone: the server answers 18 and the login opens again.
        wm.onBackPressed();
        // Two backs leave DeliveryShop and StartOrder for the cart itself.
        wm.onBackPressed();
        idle();
        // A token the server never issued is stored, so the next checkout request is refused.
        SharedName.saveLoginToken(app, "wygasla-sesja", "jan@example.com");
        tap(wm.findViewById(R.id.cart_checkout));
        // peek waits without taking the intent; get then takes it to check its class.
        waitFor("login again", () -> shadowOf(wm).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(wm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCartProductNoLongerSoldEndsOnTheErrorView() {
        logIn();
        addToCart(101, 1);
        // Kept in the cart since the shop withdrew it: the server answers ErrorCode 17.
        new CartDB().saveDetailsToDbCount(Db.db_write, fetch(new DetailsRequest("/shop/product/102", 102)), 999, "/shop/product/999", 1);
        // checkout starts the cart by its own intent and taps its checkout at once.
        final CartActivityWM wm = checkout();
        waitFor("error view", () -> wm.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        // The toast joins the error code and the server's message.
        assertEquals("Błąd 17 Koszyk jest pusty lub zawiera nieznany produkt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointFromListAndMapAndCourierAddress() {
        logIn();
        addToCart(101, 2);
        addToCart(103, 1);
        CartActivityWM wm = checkout();
        waitForMethods(wm);

        deliveryShop(wm, R.id.merlin_rb);
        ListView points = (ListView) wm.findViewById(R.id.delivery_shop_list);
        // Item 1 is the second shop; tapping it makes that shop the summary's delivery address.
        assertEquals("Księgarnia Nowy Świat\nNowy Świat 40, Warszawa", points.getAdapter().getItem(1));
        tapRow(points, 1);
        assertEquals("Nowy Świat 40 / Warszawa", deliveryAddress(wm));

        // back waits for the invoice address, so that no reply lands on the summary after it is
        // left.
        back(wm);
        deliveryShop(wm, R.id.paczkomat_rb);
        tap(wm.findViewById(R.id.delivery_shop_map));
        // The map is started for a result, so its intent and request code are read together.
        ShadowActivity.IntentForResult toMap = shadowOf(wm).getNextStartedActivityForResult();
        // A fragment's request code carries the fragment's index in its upper bits.
        assertEquals(MapaActivity.REQUESTCODE, toMap.requestCode & 0xffff);
        MapaActivity map = Robolectric.buildActivity(MapaActivity.class, toMap.intent).setup().get();
        // The map fragment's first child holds the markers; marker 1 is the second point.
        ViewGroup markers = (ViewGroup) ((ViewGroup) map.getSupportFragmentManager()
                .findFragmentById(R.id.map_holder).getView()).getChildAt(0);
        ViewGroup marker = (ViewGroup) markers.getChildAt(1);
        // A marker's first child shows its title and description; its second child picks the point
        // and finishes the map.
        tap(marker.getChildAt(0));
        assertEquals("WAW22A ul. Marszałkowska 100 Warszawa",
                text(marker, R.id.title) + " " + text(marker, R.id.desc));
        tap(marker.getChildAt(1));
        assertTrue(map.isFinishing());
        // The map's result goes back to the cart, which shows the chosen point as the delivery
        // address.
        shadowOf(wm).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Marszałkowska 100 / Warszawa", deliveryAddress(wm));

        back(wm);
        deliveryShop(wm, R.id.kurier_rb);
        ListView addresses = (ListView) wm.findViewById(R.id.delivery_shop_list);
        // The courier has no map; its list holds the user's addresses.
        assertEquals(View.GONE, wm.findViewById(R.id.delivery_shop_map).getVisibility());
        assertEquals("Długa 5/3, 31-147 Kraków", addresses.getAdapter().getItem(0));
        tapRow(addresses, 0);
        // The summary splits the list's number and flat, shown there with a slash, into separate
        // words.
        assertEquals("Długa 5 3 / Kraków", deliveryAddress(wm));
    }

    @Test
    public void summaryLockerPhonePromoPlaceOrder() {
        final String token = logIn();
        addToCart(101, 2);
        addToCart(103, 1);
        final CartActivityWM wm = checkout();
        waitForMethods(wm);
        deliveryShop(wm, R.id.paczkomat_rb);
        tapRow((ListView) wm.findViewById(R.id.delivery_shop_list), 0);
        assertEquals("Karmelicka 3 / Kraków", deliveryAddress(wm));
        // The invoice address comes from the profile reply, so its holder is polled before being
        // read.
        waitFor("invoice address", () -> wm.findViewById(R.id.vat_holder).getVisibility() == View.VISIBLE);
        assertEquals("Długa 5 3 / Kraków / POLSKA",
                text(wm, R.id.vat_street) + " / " + text(wm, R.id.vat_city) + " / " + text(wm, R.id.vat_country));
        // Goods 94,30 plus 9,99 for the locker is 104,29.
        assertEquals("Razem: 104,29 zł", text(wm, R.id.cart_price_sum));
        // Payment on delivery is hidden for the locker.
        assertEquals(View.GONE, wm.findViewById(R.id.pay_delivery).getVisibility());
        tap(wm.findViewById(R.id.pay_internet));
        EditText phone = (EditText) wm.findViewById(R.id.phone_number);
        // An empty number is refused by the form before any request.
        tap(wm.findViewById(R.id.checkout_order));
        assertEquals("Numer telefonu jest wymagany", phone.getError().toString());
        phone.setText("12345");
        // A number of five digits is refused by the form as well.
        tap(wm.findViewById(R.id.checkout_order));
        assertEquals("Nieprawidłowy numer telefonu", phone.getError().toString());
        phone.setText("012345678");
        phone.setError(null); // so that the message checked next is the server's
        tap(wm.findViewById(R.id.checkout_order));
        // Nine digits pass the form's rule; the leading zero is lost in the number sent, and the
        // server refuses it (ErrorCode 105).
        waitFor("ErrorCode 105", () -> "Błąd 105 Nieprawidłowy numer telefonu".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal also sets the field's error.
        assertEquals("Nieprawidłowy numer telefonu", phone.getError().toString());
        phone.setText("600100200");
        ((EditText) wm.findViewById(R.id.promo_code)).setText("RABAT10");
        // A valid number and the promo code place the order; the cart finishes and starts
        // PayActivity.
        tap(wm.findViewById(R.id.checkout_order));
        waitFinished(wm);
        Intent pay = shadowOf(wm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the token, order 7003, method -1 and two payment options.
        assertEquals(token + " 7003 -1 2", pay.getStringExtra("tokenP") + " " + pay.getIntExtra("orderP", 0) + " "
                + pay.getIntExtra("metodP", 0) + " " + pay.getParcelableArrayListExtra("paymants").size());
        // The cart reports RESULT_OK and its table is emptied, so loadCart gives null.
        assertEquals(Activity.RESULT_OK, shadowOf(wm).getResultCode());
        assertNull(new CartDB().loadCart());
        // RABAT10 takes 10 % off the goods: 94,30 * 0,9 + 9,99.
        assertEquals("7003 PAYMENT_NEEDED 94.86;", currentOrders(token));
    }

    @Test
    public void courierGoesToTheChosenAddressAndTheInvoiceToTheFirst() {
        String token = logIn();
        // A second address is stored on the server, so the courier lists two.
        AddyPOJO lodz = new AddyPOJO();
        lodz.street = "Piotrkowska";
        lodz.home = "120";
        lodz.postalCode = "90-001";
        lodz.city = "Łódź";
        fetch(new UserAddressEdit(token, lodz));
        addToCart(101, 2);
        final CartActivityWM wm = checkout();
        waitForMethods(wm);
        deliveryShop(wm, R.id.kurier_rb);
        // Row 1 is the address just added.
        tapRow((ListView) wm.findViewById(R.id.delivery_shop_list), 1);
        assertEquals("Piotrkowska 120 / Łódź", deliveryAddress(wm));
        // The invoice address stays the first one stored.
        waitFor("invoice address", () -> text(wm, R.id.vat_street).equals("Długa 5 3"));
        tap(wm.findViewById(R.id.pay_internet));
        tap(wm.findViewById(R.id.checkout_order));
        waitFinished(wm);
        // The server's view of order 7003: delivery at the chosen address, invoice to address id
        // 1.
        DeleveryInfo placed = fetch(new OrderDetailsRequest(token, 7003)).mainOrder;
        assertEquals("Piotrkowska 120 Łódź, invoice 1",
                placed.delivery.street + " " + placed.delivery.streetNumber + " " + placed.delivery.city + ", invoice " + placed.facture.id);
        // The order sent names the delivery city too.
        assertEquals("Łódź", ((OrderCacheFragment) wm.getSupportFragmentManager().findFragmentByTag("orderCache")).getOrder().city);
    }

    @Test
    public void sessionLostAtCheckoutThenTheOrderAfterTheLogin() {
        logIn();
        addToCart(101, 1);
        final CartActivityWM wm = checkout();
        waitForMethods(wm);
        deliveryShop(wm, R.id.kurier_rb);
        tapRow((ListView) wm.findViewById(R.id.delivery_shop_list), 0);
        deliveryAddress(wm);
        waitFor("invoice address", () -> wm.findViewById(R.id.vat_holder).getVisibility() == View.VISIBLE);
        // The server forgets its sessions: the order is answered with ErrorCode 18 and the login opens.
        server.stop();
        // A fresh server holds no session, and the app is pointed at it.
        server = ShopServer.start();
        server.pointAppHere();
        tap(wm.findViewById(R.id.pay_internet));
        tap(wm.findViewById(R.id.checkout_order));
        // Code 18 starts the login for a result, while the summary stays shown.
        waitFor("login", () -> shadowOf(wm).peekNextStartedActivityForResult() != null);
        assertEquals(View.VISIBLE, wm.findViewById(R.id.content_container).getVisibility());
        // logIn gets a session on the new server; the result fed back lets the same order go
        // through on the next tap.
        logIn();
        shadowOf(wm).receiveResult(shadowOf(wm).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        tap(wm.findViewById(R.id.checkout_order));
        waitFinished(wm);
    }

    @Test
    public void addAddressWhenNoneThenPickAnotherInvoiceAddress() {
        final CartActivityWM wm = summaryOfANewUser("anna@example.com");
        ShadowActivity.IntentForResult toAdd = shadowOf(wm).getNextStartedActivityForResult();
        // Request 10 opens the form for a first address; the fragment bits are masked off as
        // above.
        assertEquals(10, toAdd.requestCode & 0xffff);
        ActivityController<AddAddressActivity> form = Robolectric.buildActivity(AddAddressActivity.class, toAdd.intent).setup();
        fillAddress(form.get(), "Praca", "Polna", "1", "31-200", "Kraków");
        // Turned (the activity recreated): the form keeps what was typed.
        AddAddressActivity add = form.recreate().get();
        // Street and postal code typed before recreation are still in the form.
        assertEquals("Polna 31-200", text(add, R.id.my_account_street) + " " + text(add, R.id.my_account_postal));
        choose(add, R.id.action_save);
        // Saving finishes the form with its result.
        waitFinished(add);
        // The profile's reload fails; a tap on the error view reloads it.
        System.setProperty("merlin.url", "http://127.0.0.1:1");
        // The form's result makes the summary reload the profile, which fails on the unreachable
        // url.
        shadowOf(wm).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor("error view", () -> wm.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        server.pointAppHere();
        // With the server back, the error view's tap reloads the profile.
        tap(wm.findViewById(R.id.error_view));
        waitFor("invoice address", () -> wm.findViewById(R.id.vat_holder).getVisibility() == View.VISIBLE);
        // The new address is the only one, so it becomes the invoice address.
        assertEquals("Polna 1 / Kraków", text(wm, R.id.vat_street) + " / " + text(wm, R.id.vat_city));

        tap(wm.findViewById(R.id.change_address));
        ShadowActivity.IntentForResult toChange = shadowOf(wm).getNextStartedActivityForResult();
        // Request 11 opens the list of addresses.
        assertEquals(11, toChange.requestCode & 0xffff);
        final ChangeAddressActivity change = Robolectric.buildActivity(ChangeAddressActivity.class, toChange.intent).setup().get();
        final ListView list = (ListView) change.findViewById(R.id.my_address_list);
        // One address so far.
        waitFor("addresses", () -> list.getChildCount() == 1);
        choose(change, R.id.action_add);
        fillAddress(change, "Dom", "Lipowa", "7", "30-001", "Kraków");
        choose(change, R.id.action_save);
        // After saving, the list view can be another one, so it is looked up again on each poll.
        waitFor("two addresses", () -> {
            ListView shown = (ListView) change.findViewById(R.id.my_address_list);
            return shown != null && shown.getChildCount() == 2;
        });
        // Picking row 1 finishes the list with that address as its result.
        tapRow((ListView) change.findViewById(R.id.my_address_list), 1);
        assertTrue(change.isFinishing());
        shadowOf(wm).receiveResult(toChange.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // The summary knew one address: it reloads the profile and takes the second.
        waitFor("the chosen address", () -> text(wm, R.id.vat_street).equals("Lipowa 7"));
        assertEquals("Kraków", text(wm, R.id.vat_city));
    }

    @Test
    public void aCancelledAddressFormDoesNotOpenAgain() {
        final CartActivityWM wm = summaryOfANewUser("ola@example.com");
        // The address form is answered with RESULT_CANCELED and no data.
        shadowOf(wm).receiveResult(shadowOf(wm).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A second of real time passes, so a form started again after the cancel would be seen by
        // then.
        final long until = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > until);
        assertNull(shadowOf(wm).peekNextStartedActivityForResult());
    }

    /** A new user's order of one item, picked up in the shop, up to the summary's address form. */
    private CartActivityWM summaryOfANewUser(String email) {
        // register makes a user with no stored address.
        register(email);
        addToCart(103, 1);
        final CartActivityWM wm = checkout();
        waitForMethods(wm);
        deliveryShop(wm, R.id.merlin_rb);
        tapRow((ListView) wm.findViewById(R.id.delivery_shop_list), 0);
        deliveryAddress(wm);
        // No address yet: the summary opens the address form (request 10).
        waitFor("address form", () -> shadowOf(wm).peekNextStartedActivityForResult() != null);
        return wm;
    }

    private static void fillAddress(Activity form, String name, String street, String home, String postal, String city) {
        ((EditText) form.findViewById(R.id.my_account_list_name)).setText(name);
        ((EditText) form.findViewById(R.id.my_account_name)).setText("Anna");
        ((EditText) form.findViewById(R.id.my_account_last_name)).setText("Nowak");
        ((EditText) form.findViewById(R.id.my_account_street)).setText(street);
        ((TextView) form.findViewById(R.id.my_account_home_number)).setText(home);
        ((EditText) form.findViewById(R.id.my_account_postal)).setText(postal);
        ((EditText) form.findViewById(R.id.my_account_city)).setText(city);
    }

    /** Picks the method on StartOrder and goes on to DeliveryShop. */
    private static void deliveryShop(Activity wm, int method) {
        // The method's radio button, then process_order; the delShop tag confirms that
        // DeliveryShop is shown.
        tap(wm.findViewById(method));
        tap(wm.findViewById(R.id.process_order));
        assertNotNull(((CartActivityWM) wm).getSupportFragmentManager().findFragmentByTag("delShop"));
    }

    /** Goes back from the summary once its invoice address is in, so that no reply lands after. */
    private static void back(final Activity wm) {
        waitFor("invoice address", () -> wm.findViewById(R.id.vat_holder).getVisibility() == View.VISIBLE);
        // Two backs lead from the summary to DeliveryShop, then to StartOrder.
        wm.onBackPressed();
        wm.onBackPressed();
        idle();
    }

    /** Waits for DeliverySummery and gives its delivery address as "street / city". */
    private static String deliveryAddress(final Activity wm) {
        // The summary's views exist only once it is shown, so their presence is polled.
        waitFor("summary", () -> wm.findViewById(R.id.delivery_street) != null);
        return text(wm, R.id.delivery_street) + " / " + text(wm, R.id.delivery_city);
    }
}
