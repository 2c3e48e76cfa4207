/*
 * Checks the order rules through the checkout screens and the static order helpers: which delivery
 * rows show and at what price, when cash on delivery or a phone number is offered, how totals
 * change with the delivery fee, how statuses map to text, how payment forms are URL-encoded, and
 * how the cart is merged into order items. The screen tests drive one CartActivityWM through
 * summary, back and place. summary leaves the screen on the order summary, so back must follow
 * before another method is chosen on the same screen. Orders placed in one test accumulate on the
 * server.
 */
package com.galtaza.merlin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.helpers.OrderItem;
import com.galtaza.merlin.connect.response.helpers.Parameter;
import com.galtaza.merlin.connect.response.helpers.PaymentForm;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.OrderType;
import com.galtaza.merlin.ui.order.CartActivityWM;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules the order jobs rest on. */
public class OrderRulesTest extends OrderHost {

    private static final int[] ROWS = {R.id.merlin_rb, R.id.paczkomat_rb, R.id.ruch_rb, R.id.kurier_rb,
            R.id.poczta_rb, R.id.kurier_mer_rb};
    private static final int[] PRICES = {R.id.melin_price, R.id.paczkomat_price, R.id.ruch_price, R.id.kurier_price,
            R.id.poczta_price, R.id.kurier_mer_price};

    @Test
    public void startOrderShowsTheOfferedRowsWithTheirPrices() {
        logIn();
        // An oversize product (no lockers, no kiosks) and 178,90 zł of goods: post is free from 150.
        addToCart(302, 1);
        addToCart(101, 1);
        CartActivityWM wm = checkout();
        waitForMethods(wm);
        // Each visible row adds "label: price|", so the expected string ends with a bar and hidden
        // rows leave no trace.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < ROWS.length; i++) {
            if (wm.findViewById(ROWS[i]).getVisibility() == View.VISIBLE) {
                shown.append(text(wm, ROWS[i])).append(": ").append(text(wm, PRICES[i])).append('|');
            }
        }
        assertEquals("Odbiór osobisty w salonie: Koszt dostawy: 0,00 zł|"
                + "Kurier: Koszt dostawy: 13,99 zł\nMożliwa płatność przy odbiorze za dopłatą: 2,99 zł|"
                + "Poczta: Koszt dostawy: 0,00 zł\nMożliwa płatność przy odbiorze za dopłatą: 2,99 zł|"
                + "Kurier sklepu: Koszt dostawy: 9,99 zł|", shown.toString());
        // Hiding the locker row also hides its price view, not only the radio button.
        assertEquals(View.GONE, wm.findViewById(R.id.paczkomat_price).getVisibility());
    }

    @Test
    public void summaryOffersCashOnDeliveryAndSendsTheMethodForIt() {
        String token = logIn();
        addToCart(101, 2);
        addToCart(103, 1);
        CartActivityWM wm = checkout();
        // Position 0 is the first pickup point or address in the list that follows the method.
        assertEquals("COD", summary(wm, R.id.merlin_rb, 0));
        back(wm);
        // Locker and kiosk ask for the phone and offer no cash on delivery.
        assertEquals("phone", summary(wm, R.id.paczkomat_rb, 0));
        back(wm);
        assertEquals("phone", summary(wm, R.id.ruch_rb, 0));
        back(wm);
        // Post: 94,30 zł + 8,99 (252) online, + 11,98 (253) on delivery.
        assertEquals("COD", summary(wm, R.id.poczta_rb, 0));
        // 101 twice at 29,90 plus 103 at 34,50 gives 94,30 of goods, so online it is 94,30 + 8,99
        // = 103,29.
        assertEquals("Razem: 103,29 zł", text(wm, R.id.cart_price_sum));
        tap(wm.findViewById(R.id.pay_delivery));
        // Choosing payment on delivery switches to the dearer method: 94,30 + 11,98 = 106,28.
        assertEquals("Razem: 106,28 zł", text(wm, R.id.cart_price_sum));
        place(wm);

        // 20 115 zł of goods: no cash on delivery by post (from 20 000), still by courier.
        addToCart(302, 135);
        // A new checkout starts after the first order was placed; the new cart holds only the 135
        // oversize items at 149,00 each.
        wm = checkout();
        assertEquals("no COD", summary(wm, R.id.poczta_rb, 0));
        back(wm);
        assertEquals("COD", summary(wm, R.id.kurier_rb, 0));
        tap(wm.findViewById(R.id.pay_internet));
        place(wm);
        // 253 went with cash on delivery (its fee comes with payment 14); 168 without it went as
        // 169, free from 200 zł.
        assertEquals("7003 PAYMENT_NEEDED 103.29;7004 PAYMENT_NEEDED 20115.0;", currentOrders(token));
    }

    @Test
    public void orderStatusesAndWhenPaymentIsNeeded() {
        assertEquals("Prosimy o wybranie formy płatności", OrderType.getStatus("PAYMENT_NEEDED"));
        assertEquals("Zamówienie jest przygotowywane do wysyłki.", OrderType.getStatus("ORDER_IN_PREPARATION_SEND"));
        assertEquals("Zrealizowane", OrderType.getStatus("ORDER_REALIZED.nodate"));
        // Matching is case-sensitive: the lowercase form of a known status falls back to the
        // unknown text.
        assertEquals("Status nieznany", OrderType.getStatus("payment_needed"));
        // The stage is also looked up by exact case.
        assertEquals("paczka wysłana", OrderType.getStage("X"));
        assertEquals("Status nieznany", OrderType.getStage("x"));
        for (String status : Arrays.asList("BAD_AUTHORIZATION_PAYMENT_NEEDED", "PAYMENT_NEEDED",
                "PAYMENT_NEEDED_ORDER_NOT_REALIZED")) {
            assertTrue(status, OrderType.isPayIsNeeded(status));
        }
        for (String status : Arrays.asList("EXTRA_CHARGE_NEEDED", "ORDER_IN_PREPARATION_SEND",
                "AUTHORIZATION_ECARD_OK", "PAYMENT_NEEDED_ECARD_AUTHORIZATION_FAILED_REALIZED")) {
            // This status starts with PAYMENT_NEEDED yet needs no payment, so the check is not a
            // prefix test.
            assertFalse(status, OrderType.isPayIsNeeded(status));
        }
    }

    @Test
    public void paymentFormBodyIsUrlEncodedInIso88592() throws Exception {
        List<Parameter> fields = new ArrayList<Parameter>();
        for (String[] pair : new String[][]{{"order", "7003"}, {"opis", "Zamówienie łódź & co"}, {"url", "http://a/?b=c"}}) {
            Parameter field = new Parameter();
            field.name = pair[0];
            field.value = pair[1];
            fields.add(field);
        }
        // Fields keep their list order; ó, ł and ź become their single ISO-8859-2 bytes, a space
        // becomes '+', and '&', ':', '/', '?' and '=' are percent-encoded so they cannot split a
        // field.
        assertEquals("order=7003&opis=Zam%F3wienie+%B3%F3d%BC+%26+co&url=http%3A%2F%2Fa%2F%3Fb%3Dc",
                PaymentForm.genPostString(fields));
        // An empty list yields an empty body with no stray '&'.
        assertEquals("", PaymentForm.genPostString(new ArrayList<Parameter>()));
    }

    @Test
    public void cartGoesToTheOrderByProductWithQuantityAndUnitPrice() {
        // The database must be open before CartDB is used outside a screen.
        com.galtaza.merlin.db.Db.openDB(app);
        assertTrue(new CartDB().genCartToOrder().isEmpty());
        addToCart(101, 2);
        addToCart(103, 1);
        // A second add of 101 merges into one item: 2 + 1 = 3.
        addToCart(101, 1);
        Map<Integer, OrderItem> cart = new CartDB().genCartToOrder();
        assertEquals(2, cart.size());
        // price is the unit price, 29.9, not 3 × 29.9.
        assertEquals("101 3 29.9", cart.get(101).id + " " + cart.get(101).quantity + " " + cart.get(101).price);
        assertEquals("103 1 34.5", cart.get(103).id + " " + cart.get(103).quantity + " " + cart.get(103).price);
    }

    /**
     * From StartOrder: the method, its first point or address, then the summary once the invoice
     * address is in. Gives "COD" when cash on delivery is offered, "phone" when the phone is asked
     * for, else "no COD".
     */
    private static String summary(final Activity wm, int method, int position) {
        waitForMethods(wm);
        tap(wm.findViewById(method));
        tap(wm.findViewById(R.id.process_order));
        tapRow((ListView) wm.findViewById(R.id.delivery_shop_list), position);
        // The summary is ready only once the invoice holder exists and shows; before that the
        // visibility checks below would read a half-built screen.
        waitFor("summary", () -> {
            View invoice = wm.findViewById(R.id.vat_holder);
            return invoice != null && invoice.getVisibility() == View.VISIBLE;
        });
        boolean cod = wm.findViewById(R.id.pay_delivery).getVisibility() == View.VISIBLE;
        boolean phone = wm.findViewById(R.id.phone_number).getVisibility() == View.VISIBLE;
        // The phone check comes first, so a screen asking for both gives "phone+COD".
        return phone ? (cod ? "phone+COD" : "phone") : cod ? "COD" : "no COD";
    }

    private static void back(Activity wm) {
        // Two presses undo the point choice and the step past the method list, returning to the
        // delivery methods.
        wm.onBackPressed();
        wm.onBackPressed();
        // Lets the queued work of both presses run before the next tap.
        idle();
    }

    private static void place(Activity wm) {
        tap(wm.findViewById(R.id.checkout_order));
        // Placing ends the screen, so this waits until the activity finishes.
        waitFinished(wm);
    }
}
