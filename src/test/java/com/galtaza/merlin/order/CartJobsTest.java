/*
 * Checks the cart in two forms: the right-hand drawer on Merlin, and the full-screen
 * CartActivityWM that the drawer's checkout opens. cartPanel fills the cart with three products
 * and opens the drawer. cart renders the state shown as one string, so each editing step takes a
 * single assert. button finds a row's button by list position, and answer clicks a button of the
 * latest alert dialog and runs idle so the change is applied before the next check. Each test
 * adds, removes and deletes units, declines then confirms clear all, and checks the totals and the
 * action bar.
 */
package com.galtaza.merlin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.galtaza.merlin.ui.order.CartActivityWM;
import com.galtaza.merlin.ui.order.StartOrder;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart panel and the full-screen cart, on a cart filled as the details screen does. */
public class CartJobsTest extends OrderHost {

    @Test
    public void cartPanelEditsClearsAndCloses() {
        Merlin merlin = cartPanel();
        View bar = merlin.getSupportActionBar().getCustomView();
        assertTrue(merlin.getSlidingMenu().isDrawerOpen(Gravity.RIGHT));
        View panel = merlin.findViewById(R.id.container_menu);
        // Each row total is count times unit price, for example 2 × 29,90 = 59,80, and the sum is
        // 59,80 + 34,50 + 24,99 = 119,29.
        assertEquals("Lalka 2 59,80 zł|Pan Tadeusz 1 34,50 zł|Chłopi 1 24,99 zł|= 119,29 zł", cart(panel));

        // Plus on row 1 and minus on row 0: Pan Tadeusz becomes 2 × 34,50 = 69,00 and Lalka 29,90,
        // for 123,89 in all.
        tap(button(panel, 1, R.id.cart_add_button));
        tap(button(panel, 0, R.id.card_del_one));
        assertEquals("Lalka 1 29,90 zł|Pan Tadeusz 2 69,00 zł|Chłopi 1 24,99 zł|= 123,89 zł", cart(panel));
        // The action bar shows the sum and the count of units, 1 + 2 + 1 = 4.
        assertEquals("123,89 zł 4", text(bar, R.id.cart_sume_price) + " " + text(bar, R.id.action_add_cart_counter));
        // The delete button drops the whole row, whatever its count.
        tap(button(panel, 2, R.id.cart_delete_button));
        assertEquals("Lalka 1 29,90 zł|Pan Tadeusz 2 69,00 zł|= 98,90 zł", cart(panel));
        tap(panel.findViewById(R.id.cart_clear_all));
        // Declining clear all keeps the cart; the minus that follows takes Lalka's last unit, and
        // its row goes with it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        tap(button(panel, 0, R.id.card_del_one));
        assertEquals("Pan Tadeusz 2 69,00 zł|= 69,00 zł", cart(panel));
        // Two more minuses take Pan Tadeusz from 2 to 0.
        tap(button(panel, 0, R.id.card_del_one));
        tap(button(panel, 0, R.id.card_del_one));
        // The last unit gone: the empty message replaces the list and the checkout bar.
        assertEquals("empty", cart(panel));
        assertEquals("0,00 zł", text(bar, R.id.cart_sume_price));

        // The back button closes the drawer.
        tap(panel.findViewById(R.id.cart_back_button));
        assertFalse(merlin.getSlidingMenu().isDrawerOpen(Gravity.RIGHT));

        // A main-screen cell's add button fills the cart again; then clear all, confirmed.
        final ListView bestsellers = (ListView) merlin.findViewById(R.id.list_of_bestseler);
        // The bestseller rows come from a reply, so they are waited for before a cell is tapped.
        waitFor("bestsellers", () -> bestsellers.getChildCount() > 0);
        ViewGroup cells = (ViewGroup) bestsellers.getChildAt(0).findViewById(R.id.bestseler_h_list_view);
        tap(cells.getChildAt(0).findViewById(R.id.bestseler_add_to_cart_button));
        tap(bar.findViewById(R.id.action_bar_cart_button));
        // The one cell added gives one cart row.
        assertEquals(1, ((ListView) panel.findViewById(R.id.cart_list_clear)).getChildCount());
        tap(panel.findViewById(R.id.cart_clear_all));
        // Confirming clears the cart, and the sum drops to zero.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("empty", cart(panel));
        assertEquals("0,00 zł", text(bar, R.id.cart_sume_price));
    }

    @Test
    public void fullScreenCartEditsClearsAndChecksOut() {
        Merlin merlin = cartPanel();
        tap(merlin.findViewById(R.id.container_menu).findViewById(R.id.cart_checkout));
        CartActivityWM wm = next(merlin, CartActivityWM.class);
        View screen = wm.findViewById(R.id.container);
        // Here each row also ends with its delivery time.
        assertEquals("Lalka 2 59,80 zł 24 godz.|Pan Tadeusz 1 34,50 zł 24 godz.|Chłopi 1 24,99 zł 2 dni|= 119,29 zł",
                cart(screen));

        // The same edits as in the drawer: 29,90 + 69,00 = 98,90.
        tap(button(screen, 1, R.id.cart_add_button));
        tap(button(screen, 0, R.id.card_del_one));
        tap(button(screen, 2, R.id.cart_delete_button));
        assertEquals("Lalka 1 29,90 zł 24 godz.|Pan Tadeusz 2 69,00 zł 24 godz.|= 98,90 zł", cart(screen));
        tap(button(screen, 0, R.id.card_del_one));
        assertEquals("Pan Tadeusz 2 69,00 zł 24 godz.|= 69,00 zł", cart(screen));

        // Clear cart is an options menu item here; declining keeps the row.
        choose(wm, R.id.action_clear_cart);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Pan Tadeusz 2 69,00 zł 24 godz.|= 69,00 zł", cart(screen));

        tap(screen.findViewById(R.id.cart_checkout));
        // Checkout adds StartOrder under its tag.
        assertNotNull(wm.getSupportFragmentManager().findFragmentByTag(StartOrder.TAG));
        // Logged out, the order starts with the login.
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(wm).getNextStartedActivity().getComponent().getClassName());

        // Back leaves StartOrder; the container is looked up again instead of reusing the view
        // read before.
        wm.onBackPressed();
        idle();
        screen = wm.findViewById(R.id.container);
        MenuItem clear = choose(wm, R.id.action_clear_cart);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("empty", cart(screen));
        // After confirming, the clear item is hidden, since nothing is left to clear.
        assertFalse(clear.isVisible());
    }

    /** Three products in the cart as the details screen adds them; Merlin, its cart panel opened from the action bar. */
    private Merlin cartPanel() {
        // Two units of 101, then one each of 103 and 102; the rows show in this order.
        addToCart(101, 2);
        addToCart(103, 1);
        addToCart(102, 1);
        // setup runs the activity to resumed before the cart button is tapped.
        Merlin merlin = Robolectric.buildActivity(Merlin.class).setup().get();
        tap(merlin.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_cart_button));
        return merlin;
    }

    /** The rows as "name count total[ delivery]", then "= sum"; or "empty" when the empty message shows alone. */
    private static String cart(View screen) {
        ListView list = (ListView) screen.findViewById(R.id.cart_list_clear);
        // If the empty message and the list both show, the rows come back with " +empty" at the
        // end, so a mixed state fails the assert.
        boolean empty = screen.findViewById(R.id.empty_cart_msg).getVisibility() == View.VISIBLE;
        boolean shown = list.getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.cart_bottom_layout).getVisibility() == View.VISIBLE;
        if (empty && !shown) {
            return "empty";
        }
        StringBuilder b = new StringBuilder();
        // Only the rows laid out as the list's children are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The cart_price view holds the product name, as the expected strings show.
            b.append(text(row, R.id.cart_price)).append(' ').append(text(row, R.id.cart_count)).append(' ')
                    .append(text(row, R.id.cart_price_row));
            // The delivery time view exists only in the full-screen rows, so the drawer's rows end
            // after the total.
            if (row.findViewById(R.id.cart_row_send_time) != null) {
                b.append(' ').append(text(row, R.id.cart_row_send_time));
            }
            b.append('|');
        }
        return b.append("= ").append(text(screen, R.id.cart_price_sum)).append(empty ? " +empty" : "").toString();
    }

    private static View button(View screen, int position, int button) {
        return ((ListView) screen.findViewById(R.id.cart_list_clear)).getChildAt(position).findViewById(button);
    }

    private static void answer(int button) {
        // idle lets the dialog's click take effect before the caller checks the cart.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
