package com.galtaza.merlin.order;

import android.app.Activity;
import android.content.Intent;

import com.galtaza.merlin.HostTest;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.request.UserHistoryCurrentRequest;
import com.galtaza.merlin.connect.response.CartWithoutData;
import com.galtaza.merlin.connect.response.user.ListOrder;
import com.galtaza.merlin.ui.order.CartActivityWM;
import com.galtaza.merlin.ui.order.PayActivity;

/** This area's test helpers: a cart, a new user, an order set up through the app's own classes. */
public abstract class OrderHost extends HostTest {

    /**
     * Places an order for the cart with the delivery method (as DeliverySummery sends it) and gives
     * the Intent with which DeliverySummery starts PayActivity.
     */
    protected Intent orderToPay(String token, int method, boolean cashOnDelivery) {
        CartWithoutData placed = placeOrder(token, method, cashOnDelivery);
        return new Intent(app, PayActivity.class).putExtras(
                PayActivity.passData(placed.token, placed.orders.get(0), PayActivity.SHOW_ALL, placed.payments));
    }

    /** The user's orders in /user/orders/current as "id status", through the app's request. */
    protected static String currentOrders(String token) {
        StringBuilder b = new StringBuilder();
        for (ListOrder o : fetch(new UserHistoryCurrentRequest(token))) {
            b.append(o.id).append(' ').append(o.description).append(' ').append(o.toPay).append(';');
        }
        return b.toString();
    }

    /** The full-screen cart started by its own Intent (as the panel's checkout does), then its checkout. */
    protected CartActivityWM checkout() {
        CartActivityWM wm = launch(CartActivityWM.class, new Intent(app, CartActivityWM.class));
        tap(wm.findViewById(R.id.cart_checkout));
        return wm;
    }

    /** Waits for StartOrder to show the delivery methods' prices. */
    protected static void waitForMethods(final Activity wm) {
        waitFor("methods", () -> text(wm, R.id.melin_price).length() > 0);
    }

    protected static void waitFinished(final Activity activity) {
        waitFor(activity + " finished", activity::isFinishing);
    }
}
