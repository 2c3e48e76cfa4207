/*
 * Starts CartDelivery and NewAddress each by a bare Intent and follows each to the DeliveryShop
 * fragment, which lists pickup points or addresses. methods selects a country and renders its
 * delivery methods with prices, and points renders DeliveryShop's adapter items. country waits for
 * the country spinner and selects one. The tests check the methods per country, the points per
 * method, the typed province kept across recreation, and an order placed from the summary.
 */
package com.galtaza.merlin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.galtaza.merlin.ui.order.CartDelivery;
import com.galtaza.merlin.ui.order.NewAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** CartDelivery and NewAddress, which nothing in the app starts: each by its own Intent, each reaching DeliveryShop. */
public class DeliveryByIntentTest extends OrderHost {

    /**
     * The methods listed for country 0, in adapter order, with the price label's prefix stripped.
     */
    private static final String POLAND = "Polska|"
            + "Odbiór w księgarni 0,00 zł|"
            + "Paczkomat 9,99 zł|"
            + "Kiosk Ruchu 7,99 zł|"
            + "Kurier (płatność przy odbiorze) 16,98 zł|"
            + "Kurier 13,99 zł|"
            + "Poczta Polska (płatność przy odbiorze) 11,98 zł|"
            + "Poczta Polska 8,99 zł|"
            + "Kurier sklepu 9,99 zł|";

    @Test
    public void countryThenItsMethodsThenPoints() {
        addToCart(101, 2);
        addToCart(103, 1);
        CartDelivery screen = Robolectric.buildActivity(CartDelivery.class, new Intent(app, CartDelivery.class)).setup().get();
        Spinner countries = (Spinner) screen.findViewById(R.id.country_spinner);
        ListView methods = (ListView) screen.findViewById(R.id.delivery_list);
        assertEquals(POLAND, methods(countries, methods, 0));
        assertEquals("Niemcy|Kurier 49,99 zł|Poczta Polska 29,99 zł|", methods(countries, methods, 1));
        // Row 0 for Niemcy has nothing to list: a toast shows and the screen stays, so Polska can
        // be selected again.
        tapRow(methods, 0);
        assertEquals("Puste", ShadowToast.getTextOfLatestToast());
        assertEquals(POLAND, methods(countries, methods, 0));
        tapRow(methods, 1);
        // Row 1 for Polska lists points as a code on one line and an address on the next.
        assertEquals("KRA01M\nKarmelicka 3, Kraków|WAW22A\nMarszałkowska 100, Warszawa|GDA05B\nDługa 1, Gdańsk|", points(screen));
        assertEquals("Punkt odbioru", text(screen, R.id.action_bar_header_title));
    }

    @Test
    public void addressParametersThenDeliveryTypeThenAddressAndSummary() {
        // The token is kept to read the placed order at the end.
        String token = logIn();
        addToCart(101, 2);
        addToCart(103, 1);
        final NewAddress screen = Robolectric.buildActivity(NewAddress.class, new Intent(app, NewAddress.class)).setup().get();
        final Spinner provinces = (Spinner) screen.findViewById(R.id.order_province);
        // The provinces come from a reply, so the spinner's adapter is polled.
        waitFor("provinces", () -> provinces.getAdapter() != null);
        assertEquals("Polska", ((Spinner) screen.findViewById(R.id.order_country)).getSelectedItem());
        // Province 5 shows the city field; the country stays at its default.
        provinces.setSelection(5);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.city_holder).getVisibility());
        // progress_bt goes on to the delivery methods.
        tap(screen.findViewById(R.id.progress_bt));
        final ListView methods = (ListView) screen.findViewById(R.id.delivery_list);
        waitFor("methods", () -> methods.getChildCount() > 0);
        assertEquals("Odbiór w księgarni", text(methods.getChildAt(0), R.id.delivery_list_row_name));
        tapRow(methods, 0);
        assertEquals("Księgarnia Rynek\nRynek Główny 12, Kraków|Księgarnia Nowy Świat\nNowy Świat 40, Warszawa|", points(screen));
        // A method without points lists the addresses the courier can go to.
        screen.onBackPressed();
        idle();
        ListView shown = (ListView) screen.findViewById(R.id.delivery_list);
        // Row 7 is the last of the eight methods that POLAND lists.
        assertEquals("Kurier sklepu", text(row(shown, 7), R.id.delivery_list_row_name));
        tapRow(shown, 7);
        // Its only entry is the user's stored address.
        assertEquals("Długa 5/3, 31-147 Kraków|", points(screen));
        tapRow((ListView) screen.findViewById(R.id.delivery_shop_list), 0);
        // The summary's views exist only once the summary is shown, so their presence is polled.
        waitFor("summary", () -> screen.findViewById(R.id.cart_price_sum) != null);
        assertEquals("Długa 5 3 / Kraków", text(screen, R.id.delivery_street) + " / " + text(screen, R.id.delivery_city));
        // Goods 2 × 29,90 + 34,50 = 94,30, plus 9,99 for delivery, gives 104,29.
        assertEquals("Razem: 104,29 zł", text(screen, R.id.cart_price_sum));
        waitFor("invoice address", () -> screen.findViewById(R.id.vat_holder).getVisibility() == View.VISIBLE);
        tap(screen.findViewById(R.id.pay_internet));
        tap(screen.findViewById(R.id.checkout_order));
        waitFor("order placed", screen::isFinishing);
        // currentOrders gives the order's id, status and amount due.
        assertEquals("7003 PAYMENT_NEEDED 104.29;", currentOrders(token));
    }

    @Test
    public void anotherCountryTakesTheTypedProvinceAlsoWhenTurned() {
        logIn();
        addToCart(101, 1);
        ActivityController<NewAddress> controller = Robolectric.buildActivity(NewAddress.class, new Intent(app, NewAddress.class)).setup();
        // With country 1 the province is typed, not picked.
        country(controller.get(), 1);
        ((EditText) controller.get().findViewById(R.id.order_province_et)).setText("Bayern");
        // Turned (the activity recreated): the form keeps the typed province.
        NewAddress screen = controller.recreate().get();
        // The country is selected again after recreation, and the typed text must still be there.
        country(screen, 1);
        assertEquals("Bayern", text(screen, R.id.order_province_et));
        tap(screen.findViewById(R.id.progress_bt));
        // The order held by the orderCache fragment takes the typed province.
        assertEquals("Bayern", ((OrderCacheFragment) screen.getSupportFragmentManager().findFragmentByTag("orderCache")).getOrder().province);
    }

    /** Waits for AddressParameter's countries and selects one. */
    private static void country(NewAddress screen, int position) {
        final Spinner countries = (Spinner) screen.findViewById(R.id.order_country);
        waitFor("countries", () -> countries.getAdapter() != null);
        countries.setSelection(position);
        idle();
    }

    /** Selects the country and gives it with its methods as "name price|...". */
    private static String methods(Spinner countries, final ListView methods, int country) {
        // The adapter shown before the selection; only a different adapter marks the reply for the
        // chosen country.
        final Object shown = methods.getAdapter();
        countries.setSelection(country);
        waitFor("methods", () -> methods.getAdapter() != null && methods.getAdapter() != shown);
        StringBuilder b = new StringBuilder(countries.getSelectedItem() + "|");
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from the children, so every method
            // is listed even if off screen.
            View row = methods.getAdapter().getView(i, null, methods);
            b.append(text(row, R.id.delivery_list_row_name)).append(' ')
                    .append(text(row, R.id.delivery_list_row_price).replace("Koszt dostawy ", "")).append('|');
        }
        return b.toString();
    }

    /** DeliveryShop's rows. */
    private static String points(FragmentActivity screen) {
        // idle lets the fragment transaction run before the container is checked.
        idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.container));
        ListView points = (ListView) screen.findViewById(R.id.delivery_shop_list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < points.getAdapter().getCount(); i++) {
            b.append(points.getAdapter().getItem(i)).append('|');
        }
        return b.toString();
    }
}
