/*
 * Exercises paying an order on PayActivity, online through a billing page, on delivery, or
 * postponed. Each test logs in, fills the cart and gets an intent for a placed order with payment
 * 254 (online) or 253 (post), then taps through the screen. browse plays the browser: it posts the
 * page's form to the server itself and feeds the redirect back to the page's WebViewClient. The
 * server field is shared state: paid sets the billing answer, and pointAppHere undoes the
 * "merlin.url" property that the tests point at a closed port to make requests fail. Order numbers
 * continue from 7003 within a test, so later assertions list all orders.
 */
package com.galtaza.merlin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.CartWithoutData;
import com.galtaza.merlin.connect.response.helpers.PaymentForm;
import com.galtaza.merlin.ui.order.PayActivity;
import com.galtaza.merlin.ui.order.SummeryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Paying an order, online through the billing page or on delivery, or later. */
public class PayJobsTest extends OrderHost {

    @Test
    public void payOnlineFailedThenPaidAndCashOnDelivery() throws Exception {
        String token = logIn();
        addToCart(101, 1);
        Intent online = orderToPay(token, 254, false);
        PayActivity pay = payActivity(online);
        assertEquals("Razem: 29,90 zł", text(pay, R.id.cart_sum));
        // With the online payment 254 there is no pay-on-delivery choice.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_delivery).getVisibility());
        tap(pay.findViewById(R.id.pay_internet));
        tap(pay.findViewById(R.id.checkout_order));
        // Checkout is refused until the terms are accepted.
        assertEquals("Akceptacja regulaminu jest wymagana", ShadowToast.getTextOfLatestToast());
        tap(pay.findViewById(R.id.accept_reg));
        tap(pay.findViewById(R.id.checkout_order));
        final GridView channels = (GridView) pay.findViewById(R.id.pay_grid_view);
        // More than three children are needed so that index 3 exists.
        waitFor("channels", () -> channels.getChildCount() > 3);
        assertEquals("mTransfer", text(channels.getChildAt(3), R.id.pay_metod_row_label));
        tapRow(channels, 3);
        // The billing stand-in answers unpaid: the failed summary.
        assertEquals("Płatność nie powiodła się", browse(pay));
        tap(pay.findViewById(R.id.done_bt));
        assertTrue(pay.isFinishing());
        // A failed online payment leaves the order marked with a bad authorization that still
        // needs payment.
        assertEquals("7003 BAD_AUTHORIZATION_PAYMENT_NEEDED 29.9;", currentOrders(token));

        // From here the server's billing answer is paid.
        server.paid = true;
        // A fresh screen from the same intent pays the same order 7003 again.
        pay = payActivity(online);
        // pay_cart skips the channel grid: checkout leads straight to the payment page.
        tap(pay.findViewById(R.id.pay_cart));
        tap(pay.findViewById(R.id.accept_reg));
        tap(pay.findViewById(R.id.checkout_order));
        assertEquals("Dziękujemy!", browse(pay));
        assertEquals("7003 AUTHORIZATION_ECARD_OK 29.9;", currentOrders(token));

        // By post, paid on delivery: 29,90 + 8,99, and the fee of 2,99 once, for payment 14.
        pay = payActivity(orderToPay(token, 253, true));
        assertEquals("Razem: 38,89 zł", text(pay, R.id.cart_sum));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_delivery).getVisibility());
        tap(pay.findViewById(R.id.pay_delivery));
        assertEquals("Razem: 41,88 zł", text(pay, R.id.cart_sum));
        tap(pay.findViewById(R.id.accept_reg));
        tap(pay.findViewById(R.id.checkout_order));
        waitFinished(pay);
        // Paying on delivery needs no page: the screen finishes with RESULT_OK and opens
        // SummeryActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        SummeryActivity done = next(pay, SummeryActivity.class);
        tap(done.findViewById(R.id.done_bt));
        assertTrue(done.isFinishing());
        // The first order keeps its paid state, and 7004 goes straight to preparation at 41,88.
        assertEquals("7003 AUTHORIZATION_ECARD_OK 29.9;7004 ORDER_IN_PREPARATION_SEND 41.88;", currentOrders(token));
    }

    @Test
    public void channelsAfterFailedRequestsAndARotation() {
        String token = logIn();
        addToCart(101, 1);
        // The controller is kept so the activity can be recreated as on a rotation.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, orderToPay(token, 254, false)).setup();
        final PayActivity first = controller.get();
        waitFor("price", () -> first.findViewById(R.id.cart_sum).getVisibility() == View.VISIBLE);
        tap(first.findViewById(R.id.pay_internet));
        tap(first.findViewById(R.id.accept_reg));
        // The channel list fails: the error view. Turned then, the screen asks for the list again.
        System.setProperty("merlin.url", "http://127.0.0.1:1");
        tap(first.findViewById(R.id.checkout_order));
        waitFor("error view", () -> first.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        // The server must be reachable again before the recreate, because the new activity repeats
        // the request on its own.
        server.pointAppHere();
        PayActivity pay = controller.recreate().get();
        // No tap is needed: the recreated screen lists the channels by itself.
        GridView asked = channels(pay);
        // The payment request fails: the error view, whose tap lists the channels again.
        System.setProperty("merlin.url", "http://127.0.0.1:1");
        tapRow(asked, 3);
        retry(pay);
        assertEquals("mTransfer", text(channels(pay).getChildAt(3), R.id.pay_metod_row_label));
    }

    @Test
    public void aChannelChosenBeforehandIsSentOnce() {
        String token = logIn();
        addToCart(101, 1);
        CartWithoutData placed = placeOrder(token, 254, false);
        // passData gets 101 as well, and the test name calls it a channel chosen beforehand, so
        // checkout opens the payment page without the grid.
        final PayActivity pay = payActivity(new Intent(app, PayActivity.class).putExtras(
                PayActivity.passData(placed.token, placed.orders.get(0), 101, placed.payments)));
        tap(pay.findViewById(R.id.pay_internet));
        tap(pay.findViewById(R.id.accept_reg));
        tap(pay.findViewById(R.id.checkout_order));
        waitFor("payment page", () -> pay.findViewById(R.id.web_view) != null);
        // Back from the page lists the channels instead of sending the same payment again.
        pay.onBackPressed();
        channels(pay);
        // The payment page fragment is removed, not just covered by the grid.
        assertNull(pay.getSupportFragmentManager().findFragmentByTag("pay_webview"));
    }

    @Test
    public void leavePaymentForLater() {
        String token = logIn();
        addToCart(103, 1);
        PayActivity pay = payActivity(orderToPay(token, 254, false));
        // Leaving asks for confirmation; the negative answer keeps the screen open.
        pay.onBackPressed();
        idle();
        answer(pay, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pay.isFinishing());

        tap(pay.findViewById(R.id.pay_internet));
        tap(pay.findViewById(R.id.accept_reg));
        tap(pay.findViewById(R.id.checkout_order));
        // Checkout has opened the payment fragment, whose menu offers paying later.
        assertNotNull(pay.getSupportFragmentManager().findFragmentByTag("payFragment"));
        choose(pay, R.id.action_pay_later);
        // Confirming finishes the screen and the order stays unpaid at 34,50.
        answer(pay, DialogInterface.BUTTON_POSITIVE);
        assertTrue(pay.isFinishing());
        assertEquals("7003 PAYMENT_NEEDED 34.5;", currentOrders(token));
    }

    /** PayActivity started by the Intent DeliverySummery gives it, once it shows the price. */
    private static PayActivity payActivity(Intent intent) {
        // setup runs the activity through to resumed before the wait.
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        waitFor("price", () -> pay.findViewById(R.id.cart_sum).getVisibility() == View.VISIBLE);
        return pay;
    }

    /**
     * Plays the browser for PayWebFragment: posts the form it was given to its page (no redirects
     * followed) and hands the redirect to the page's WebViewClient. Gives the summary's heading.
     */
    private static String browse(final PayActivity pay) throws Exception {
        waitFor("payment page", () -> pay.findViewById(R.id.web_view) != null);
        Fragment page = pay.getSupportFragmentManager().findFragmentByTag("pay_webview");
        PaymentForm form = page.getArguments().getParcelable("PAY");
        HttpURLConnection post = (HttpURLConnection) new URL(page.getArguments().getString("URL")).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read here.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            // The body is encoded exactly as genPostString and ISO-8859-2 produce it for the page.
            out.write(PaymentForm.genPostString(form.fields).getBytes("ISO-8859-2"));
        }
        assertEquals(302, post.getResponseCode());
        WebView view = (WebView) pay.findViewById(R.id.web_view);
        // Passing the Location as a URL the page is about to load lets the client show the result
        // summary.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, post.getHeaderField("Location"));
        idle();
        View summary = pay.findViewById(R.id.done_bt);
        assertNotNull(summary);
        // The heading is the first child of the layout holding done_bt.
        return ((android.widget.TextView) ((android.view.ViewGroup) summary.getParent()).getChildAt(0)).getText().toString();
    }

    /** Waits for the error view, points the app back at the server and taps it: the channels show. */
    private void retry(final PayActivity pay) {
        waitFor("error view", () -> pay.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        // This needs the instance's server field, so the method is not static.
        server.pointAppHere();
        tap(pay.findViewById(R.id.error_view));
        channels(pay);
    }

    private static GridView channels(final PayActivity pay) {
        waitFor("channels", () -> {
            GridView grid = (GridView) pay.findViewById(R.id.pay_grid_view);
            // The grid must be shown, not just present, because it can remain in the layout while
            // the error view covers it.
            return grid != null && grid.isShown() && grid.getChildCount() > 3;
        });
        return (GridView) pay.findViewById(R.id.pay_grid_view);
    }

    private static void answer(PayActivity pay, int button) {
        // The confirmation dialog is found by its "dialog" tag; idle then runs the click's work.
        DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }
}
