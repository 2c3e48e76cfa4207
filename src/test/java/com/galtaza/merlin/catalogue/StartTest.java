/*
 * Covers Merlin's start: the bestseller list with its error view and retry, the categories saved
 * to the database and shown in the left menu, the login repeated with stored credentials, and the
 * intro pager shown once. It also covers the menu's drill down, its back button, its footer, and
 * the opening of a category. Most tests start from the main screen through CatalogueHost, read
 * views by id and follow the activities Merlin starts. The last test builds a Category activity
 * through an ActivityController and recreates it to check which menu level survives.
 */
package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.request.UserProfileRequest;
import com.galtaza.merlin.db.module.CategoryDB;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.ui.HelpActivity;
import com.galtaza.merlin.ui.bestseler.KorzysciActicity;
import com.galtaza.merlin.ui.category.Category;
import com.galtaza.merlin.ui.detals.Details;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The main screen, the categories stored, the silent re-login, the intro, the left menu. */
public class StartTest extends CatalogueHost {

    @Test
    public void mainScreenShowsBestsellerRowsAndItsErrorViewRetries() {
        // The unreachable url makes the first bestseller request fail, so the error view and its
        // toast are seen before any data.
        System.setProperty("merlin.url", "http://127.0.0.1:1");
        Merlin merlin = launch(Merlin.class, new Intent(app, Merlin.class));
        final View error = merlin.findViewById(R.id.error_view);
        waitFor("error view", () -> error.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error during request: "));
        assertEquals(View.GONE, merlin.findViewById(R.id.main_progress_bar).getVisibility());

        server.pointAppHere();
        // With the server back, a tap on the error view sends the request again.
        tap(error);
        ListView list = (ListView) merlin.findViewById(R.id.list_of_bestseler);
        // The list has three rows; row 0 and row 2 are checked by their headers.
        waitCount("bestseller rows", list, 3);
        assertEquals(View.GONE, error.getVisibility());
        View books = row(list, 0);
        assertEquals("Książki", text(books, R.id.bestseler_header_text));
        assertEquals("Filmy", text(row(list, 2), R.id.bestseler_header_text));
        AdapterView<?> cells = (AdapterView<?>) books.findViewById(R.id.bestseler_h_list_view);
        // Row 0 holds six cells in its own horizontal list; the price is formatted with a comma
        // and the złoty sign.
        assertEquals(6, cells.getAdapter().getCount());
        View lalka = row(cells, 0);
        assertEquals("Lalka", text(lalka, R.id.bestseler_title));
        assertEquals("29,90 zł", text(lalka, R.id.bestseler_actual_price));
        assertEquals(View.GONE, row(cells, 1).getVisibility()); // Wiedźmin, not yet available

        tapRow(cells, 0);
        // The Details intent carries both the product id and its url.
        Intent details = started(merlin, Details.class);
        assertEquals(101, details.getIntExtra("id", 0));
        assertEquals("/shop/product/101", details.getStringExtra("url"));
    }

    @Test
    public void categoriesAreStoredAndFillTheLeftMenu() {
        Merlin merlin = mainScreen();
        // The loadCat flag in the loaded preferences marks that the categories were saved.
        assertTrue(app.getSharedPreferences("loaded", Context.MODE_PRIVATE).getBoolean("loadCat", false));
        CategoryDB db = new CategoryDB();
        // Category 12 under root 1 is read back by name, and the query for 11, 11 gives two rows.
        assertEquals("Kryminał", db.getCatName(12, 1));
        assertEquals(2, db.categoryListFromDb(11, 11).getCount());
        ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        assertEquals("DZIAŁY", text(merlin, R.id.nav_category_tittle));
        assertEquals(4, menu.getAdapter().getCount()); // three sections and the footer
        assertEquals("Książki", text(row(menu, 0), R.id.nav_category_cat_name));
        assertEquals("Filmy", text(row(menu, 2), R.id.nav_category_cat_name));
    }

    @Test
    public void startLogsInAgainWithTheStoredLoginAndPassword() {
        // logIn gives the token in use; the password is then stored, so the start has both login
        // and password to log in with.
        final String old = logIn();
        SharedName.setLoginPassword(app, "haslo123");

        mainScreen();
        // The start replaces the token, so the new one must differ from the old one and from a
        // blank, and the profile request must accept it.
        waitFor("a new token", () -> !SharedName.getLoginToken(app).equals(old));
        String token = SharedName.getLoginToken(app);
        assertNotEquals(" ", token);
        assertEquals("jan@example.com", SharedName.getLastLogin(app));
        assertTrue(fetch(new UserProfileRequest(token)).success);
    }

    @Test
    public void introShowsTheCmsPagerOnceOnFirstStart() {
        Merlin merlin = mainScreen();
        // On a first start Merlin opens the intro at once.
        KorzysciActicity intro = next(merlin, KorzysciActicity.class);
        final ViewPager pager = (ViewPager) intro.findViewById(R.id.extra_pager);
        // The three slides come from a CMS reply, so the adapter is polled.
        waitFor("CMS slides", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        tap(intro.findViewById(R.id.extra_close));
        assertTrue(intro.isFinishing());

        // A second start opens no activity, so the intro shows only once.
        Merlin again = mainScreen();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void leftMenuDrillsDownGoesUpOpensACategoryAndItsFooterHelps() {
        Merlin merlin = mainScreen();
        ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        View back = merlin.findViewById(R.id.filter_back_button);
        // At the top level the back button is hidden.
        assertEquals(View.INVISIBLE, back.getVisibility());

        // A row's arrow drills into its children; the title becomes the section name in capitals
        // and the back button shows.
        tap(row(menu, 0).findViewById(R.id.nav_category_next_img_button)); // Książki
        assertEquals("KSIĄŻKI", text(merlin, R.id.nav_category_tittle));
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(row(menu, 0).findViewById(R.id.nav_category_next_img_button)); // Literatura piękna
        assertEquals("LITERATURA PIĘKNA", text(merlin, R.id.nav_category_tittle));
        assertEquals("Poezja", text(row(menu, 1), R.id.nav_category_cat_name));
        // Each tap on back goes up one level, down to the top with its four rows.
        tap(back);
        assertEquals("KSIĄŻKI", text(merlin, R.id.nav_category_tittle));
        tap(back);
        assertEquals("DZIAŁY", text(merlin, R.id.nav_category_tittle));
        assertEquals(4, menu.getAdapter().getCount());

        // Row 3 at the top is the footer, with help and phone.
        View footer = row(menu, 3);
        tap(footer.findViewById(R.id.help_section));
        started(merlin, HelpActivity.class);
        // The phone view starts a dial intent, not a call.
        tap(footer.findViewById(R.id.telephone));
        Intent dial = shadowOf(merlin).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+48610000000", dial.getDataString());

        // Drills into Książki again; a tap on the row itself, not its arrow, opens the category.
        tap(row(menu, 0).findViewById(R.id.nav_category_next_img_button));
        tapRow(menu, 1); // Kryminał
        Category category = next(merlin, Category.class);
        assertEquals(12, category.getIntent().getIntExtra("id", 0));
        assertEquals(1, category.getIntent().getIntExtra("root", 0));
        // The intent carries the id, the root and the content url of the chosen category.
        assertEquals("/content/products/12", category.getIntent().getStringExtra("url"));
        assertEquals("KRYMINAŁ", text(category, R.id.category_header_text));
        assertEquals("DZIAŁY", text(merlin, R.id.nav_category_tittle)); // the menu went back to the top

        ListView categoryMenu = (ListView) category.findViewById(R.id.category_list); // opened at Kryminał's level
        // The category screen's own menu opens at the level of the chosen category.
        assertEquals("KSIĄŻKI", text(category, R.id.nav_category_tittle));
        GridView grid = (GridView) category.findViewById(R.id.category_produt_list);
        waitCount("Kryminał", grid, 36); // a user opens the menu on the list shown
        tap(category.findViewById(R.id.action_bar_categories));
        tapRow(categoryMenu, 2); // Fantastyka: the same screen reloads
        waitCount("Fantastyka", grid, 3);
        assertEquals("FANTASTYKA", text(category, R.id.category_header_text));
    }

    @Test
    public void backFromALeafChosenInTheMenuOfATurnedScreenGoesToTheTop() {
        // setup runs the activity to resumed with the intent given by crimeFromMenu.
        ActivityController<Category> controller = Robolectric.buildActivity(Category.class, crimeFromMenu()).setup();
        waitCount("Kryminał", (GridView) controller.get().findViewById(R.id.category_produt_list), 36);
        tapRow((ListView) controller.get().findViewById(R.id.category_list), 2); // Fantastyka: the menu stays at Książki
        controller.recreate(); // the menu comes back at Fantastyka, which lists nothing
        Category category = controller.get();
        // The leaf chosen has no children, so the recreated menu lists nothing.
        assertEquals(0, ((ListView) category.findViewById(R.id.category_list)).getAdapter().getCount());
        // Back from that empty level goes to the top with its four rows, not to Książki.
        tap(category.findViewById(R.id.filter_back_button));
        assertEquals("DZIAŁY", text(category, R.id.nav_category_tittle));
        assertEquals(4, ((ListView) category.findViewById(R.id.category_list)).getAdapter().getCount());
    }
}
