/*
 * Drives the main screen's search field and the search results screen under Robolectric, against
 * the server that CatalogueHost's tests share. The first test types into the autocomplete field,
 * waits for Merlin to hold a suggestion reply and follows a suggestion into Details. The second
 * test submits a query and pages through the results grid. Midway it makes a page request fail and
 * then succeed, and it applies and clears a sort filter. Both tests read views by resource id and
 * assert on their text, count and visibility.
 */
package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.ui.detals.Details;
import com.galtaza.merlin.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;


/** The search field's suggestions, the search results with their filter panel. */
public class SearchTest extends CatalogueHost {

    @Test
    public void aSuggestionOfTheSearchFieldOpensDetails() {
        final Merlin merlin = mainScreen();
        AutoCompleteTextView field = (AutoCompleteTextView) merlin.findViewById(R.id.search_bar_search_field);
        field.requestFocus();
        field.setText("Lal");
        // Without this wait the dropdown below could be read before any suggestion reply came in,
        // and the count of 1 would not hold.
        waitFor("suggestions", () -> merlin.getAutocomplites() != null);
        field.setText("Lalk"); // shows what the last reply suggested
        field.showDropDown(); // the widget does so itself where the window is visible; Robolectric marks none
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Only one suggestion fits the text typed, so row 0 is the one checked.
        assertEquals(1, list.getAdapter().getCount());
        View suggestion = row(list, 0);
        assertEquals("Lalka", text(suggestion, R.id.autocomplit_search_name));
        // A tap on the row's url view only copies the name into the field, without leaving the
        // screen.
        tap(suggestion.findViewById(R.id.autocomplit_search_url));
        assertEquals("Lalka", field.getText().toString());

        // A tap on the whole row opens Details with the product's url; once it loads, the field is
        // emptied, as the last assert checks.
        tapRow(list, 0);
        final Details details = next(merlin, Details.class);
        assertEquals("/shop/product/101", details.getIntent().getStringExtra("url"));
        // The title comes from the details reply, so it is polled rather than read at once.
        waitFor("details of Lalka", () -> "Lalka".equals(text(details, R.id.details_prodact_title)));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void searchResultsPageAndFilterAndClear() {
        Merlin merlin = mainScreen();
        AutoCompleteTextView field = (AutoCompleteTextView) merlin.findViewById(R.id.search_bar_search_field);
        field.setText("kryminał");
        // The button takes the field's text, which SearchActivity shows as its header.
        tap(merlin.findViewById(R.id.search_bar_button));
        SearchActivity search = next(merlin, SearchActivity.class);
        assertEquals("kryminał", text(search, R.id.category_header_text));
        GridView grid = (GridView) search.findViewById(R.id.products);
        // The first page fills the grid with 36 products; position 35 is its last, and selecting
        // it asks for the next page.
        waitCount("page 1", grid, 36);
        System.setProperty("merlin.url", "http://127.0.0.1:1"); // the network is gone ...
        grid.setSelection(35);
        // The failed page only shows a toast; its text is not checked.
        waitFor("page 2 failed", () -> ShadowToast.getTextOfLatestToast() != null);
        server.pointAppHere(); // ... and back: the next scroll asks for the same page again
        // Scrolling up, letting the looper run, and scrolling down again is what sends the page
        // request a second time.
        grid.setSelection(0);
        idle();
        grid.setSelection(35);
        // The second page brings 4 more, so 36 + 4 = 40, counted again through CategoryTest's ids.
        waitCount("page 2", grid, 40);
        assertEquals(40, CategoryTest.ids(grid).size());

        tap(search.findViewById(R.id.category_filter_button));
        ListView panel = (ListView) search.findViewById(R.id.filter_filter_list);
        // The panel lists four entries; pick chooses option 1 of entry 0, which the checks below
        // show to be a descending order.
        assertEquals(4, panel.getAdapter().getCount());
        pick(panel, 0, 1);
        tap(search.findViewById(R.id.filter_button));
        // Applying the filter reloads from page 1, so the grid drops back to 36.
        waitCount("sorted", grid, 36);
        CategoryTest.assertDescending(grid);
        grid.setSelection(35);
        // The next page must keep the same order, so it is checked again after it arrives.
        waitCount("sorted page 2", grid, 40);
        CategoryTest.assertDescending(grid);

        tap(search.findViewById(R.id.category_filter_button));
        tap(search.findViewById(R.id.filter_clear_all_filter));
        // Clearing every filter reloads page 1 unsorted; the grid shows and the progress bar hides
        // again.
        waitCount("cleared", grid, 36);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_progress_bar).getVisibility());
        assertEquals(1001, ((Product) grid.getAdapter().getItem(0)).id.intValue()); // rank order again
    }
}
