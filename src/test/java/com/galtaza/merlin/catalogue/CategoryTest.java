/*
 * Opens a category from the left menu through CatalogueHost and checks its grid: 36 products a
 * page, a second page asked for when the last cell is selected, and the filter panel's sort,
 * author and price choices sent again with each load. Pointing merlin.url at a dead port and back
 * makes a load fail and then succeed. The synchronized blocks keep the server from answering until
 * the choice is made, so a filter or a rotation lands while a page is still pending. ids and
 * assertDescending read the adapter's Product items once a load has finished.
 */
package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.ui.category.Category;
import com.galtaza.merlin.ui.detals.Details;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** A category's paged grid, its filter panel. */
public class CategoryTest extends CatalogueHost {

    @Test
    public void categoryGridLoadsItsSecondPageOnScroll() {
        Category category = launch(Category.class, crimeFromMenu());
        GridView grid = (GridView) category.findViewById(R.id.category_produt_list);
        // Kryminał has 40 products, and the first page holds 36 of them.
        waitCount("page 1", grid, 36);
        assertEquals("Kryminał z Krakowa, tom 1", text(row(grid, 0), R.id.bestseler_title));
        System.setProperty("merlin.url", "http://127.0.0.1:1"); // the network is gone ...
        // Selecting the last of the 36 cells is the scroll that asks for page 2; with the dead
        // port that request fails and a toast appears.
        grid.setSelection(35);
        waitFor("page 2 failed", () -> ShadowToast.getTextOfLatestToast() != null);
        server.pointAppHere(); // ... and back: the next scroll asks again
        // Going back to the top and then down again makes a fresh end-of-list scroll, so page 2 is
        // asked for once more.
        grid.setSelection(0);
        idle();
        grid.setSelection(35);
        waitCount("page 2", grid, 40);
        // 40 distinct ids: the retry appended the 4 missing products and repeated nothing from
        // page 1.
        assertEquals(40, ids(grid).size());
        tapRow(grid, 39);
        // The Details Intent carries a url built from the tapped item's id.
        assertEquals("/shop/product/" + ((Product) grid.getAdapter().getItem(39)).id, started(category, Details.class).getStringExtra("url"));
    }

    @Test
    public void aCellShownAgainForAProductWithoutImageOrAuthorKeepsNeitherFromTheLast() {
        Merlin merlin = mainScreen();
        ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        tap(row(menu, 0).findViewById(R.id.nav_category_next_img_button));
        tapRow(menu, 2); // Fantastyka
        GridView grid = (GridView) next(merlin, Category.class).findViewById(R.id.category_produt_list);
        waitCount("Fantastyka", grid, 3);
        // Reusing this cell as the convertView for position 1 is what recycling does; the checks
        // below show that the author text and the image spinner are reset, not carried over from
        // Wiedźmin.
        View cell = row(grid, 0); // Wiedźmin, its image loading
        Product solaris = (Product) grid.getAdapter().getItem(1); // no image
        solaris.info = "/"; // and, as a reply may send it, no author
        grid.getAdapter().getView(1, cell, grid); // the cell scrolled off comes back for Solaris
        assertEquals("Solaris", text(cell, R.id.bestseler_title));
        // An info of "/" is shown as an empty author.
        assertEquals("", text(cell, R.id.bestseler_autor));
        assertEquals(View.GONE, cell.findViewById(R.id.bestseler_spinner_img).getVisibility());
    }

    @Test
    public void filterSortPriceAndClearInTheRightMenu() {
        Category category = launch(Category.class, crimeFromMenu());
        GridView grid = (GridView) category.findViewById(R.id.category_produt_list);
        waitCount("page 1", grid, 36);
        Button filterButton = (Button) category.findViewById(R.id.category_filter_button);

        tap(filterButton);
        ListView panel = (ListView) category.findViewById(R.id.filter_filter_list);
        assertEquals(4, panel.getAdapter().getCount()); // Sortuj, Autor, Wydawnictwo, Oprawa
        pick(panel, 0, 1); // cena: od najwyższej
        tap(category.findViewById(R.id.filter_button));
        waitCount("sorted page 1", grid, 36);
        // White text marks a filter in use; after clearing, it turns back to black, 0xFF000000.
        assertEquals(0xFFFFFFFF, filterButton.getCurrentTextColor()); // the active look
        grid.setSelection(35);
        waitCount("sorted page 2", grid, 40);
        assertEquals(40, ids(grid).size());
        // A descending order across both pages shows that page 2 was asked for with the same sort.
        assertDescending(grid);

        tap(filterButton);
        panel = (ListView) category.findViewById(R.id.filter_filter_list);
        // The panel shows the sort chosen before.
        assertEquals("cena: od najwyższej", text(row(panel, 0), R.id.sort_editor_open));
        pick(panel, 1, 0); // Autor: Anna Nowak
        ((EditText) category.findViewById(R.id.price_from)).setText("25");
        tap(category.findViewById(R.id.filter_button));
        // Anna Nowak with a minimum of 25 zł leaves 10 products, each at 29,99.
        waitCount("Anna Nowak from 25 zł", grid, 10);
        for (int i = 0; i < 10; i++) {
            assertEquals("Anna Nowak", ((Product) grid.getAdapter().getItem(i)).info);
            assertEquals(29.99f, ((Product) grid.getAdapter().getItem(i)).price, 0.001);
        }

        tap(filterButton);
        // Clearing drops the sort, the author and the price together, so the unsorted first page
        // returns with product 1001 at the top.
        tap(category.findViewById(R.id.filter_clear_all_filter));
        waitCount("cleared", grid, 36);
        assertEquals(1001, ((Product) grid.getAdapter().getItem(0)).id.intValue());
        assertEquals(0xFF000000, filterButton.getCurrentTextColor());
    }

    @Test
    public void filteredSecondPageSurvivesARotationMidLoad() {
        // Built through a controller rather than launch, so that recreate can replay a
        // configuration change.
        ActivityController<Category> controller = Robolectric.buildActivity(Category.class, crimeFromMenu()).setup();
        Category category = controller.get();
        GridView grid = (GridView) category.findViewById(R.id.category_produt_list);
        waitCount("page 1", grid, 36);
        tap(category.findViewById(R.id.category_filter_button));
        pick((ListView) category.findViewById(R.id.filter_filter_list), 0, 1);
        tap(category.findViewById(R.id.filter_button));
        waitCount("sorted page 1", grid, 36);
        grid.setSelection(35);
        idle(); // the scroll asks for page 2 ...
        controller.recreate(); // ... and the screen turns before it comes
        // recreate makes a new Category, so the grid is looked up again; its second page still
        // arrives sorted.
        grid = (GridView) controller.get().findViewById(R.id.category_produt_list);
        waitCount("sorted page 2", grid, 40);
        assertDescending(grid);
    }

    @Test
    public void aFilterSetOrClearedWhileAPageLoadsShowsOnlyItsOwnList() {
        Category category = launch(Category.class, crimeFromMenu());
        GridView grid = (GridView) category.findViewById(R.id.category_produt_list);
        waitCount("page 1", grid, 36);
        synchronized (server) { // the server answers only after the choice
            grid.setSelection(35);
            idle(); // page 2 asked
            tap(category.findViewById(R.id.category_filter_button));
            pick((ListView) category.findViewById(R.id.filter_filter_list), 0, 1);
            tap(category.findViewById(R.id.filter_button));
        }
        // Only the sorted first page shows: the unsorted page 2, answered after the choice, is not
        // appended, or the count would reach 40.
        waitCount("sorted page 1", grid, 36);
        assertDescending(grid);
        // The same race the other way: clearing while the sorted page 2 is pending leaves the
        // plain first page, starting with 1001.
        synchronized (server) {
            grid.setSelection(35);
            idle(); // sorted page 2 asked
            tap(category.findViewById(R.id.category_filter_button));
            tap(category.findViewById(R.id.filter_clear_all_filter));
        }
        waitCount("cleared", grid, 36);
        assertEquals(1001, ((Product) grid.getAdapter().getItem(0)).id.intValue());
    }

    /**
     * Collected in a set, so a product loaded twice counts once; a size equal to the adapter count
     * means there are no repeats.
     */
    static Set<Integer> ids(GridView grid) {
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((Product) grid.getAdapter().getItem(i)).id);
        }
        return ids;
    }

    /**
     * Compares each pair of neighbours; equal prices pass, and a list of 0 or 1 items passes.
     */
    static void assertDescending(GridView grid) {
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            assertTrue(((Product) grid.getAdapter().getItem(i - 1)).price >= ((Product) grid.getAdapter().getItem(i)).price);
        }
    }
}
