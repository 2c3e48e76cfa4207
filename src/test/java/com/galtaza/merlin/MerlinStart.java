/*
 * Prints, rather than asserts, what the launched main screen shows: each bestseller row title with
 * its visible items, the cart sum in the action bar, and the left menu's title and category names.
 */
package com.galtaza.merlin;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;

/**
 * The start command, `mvn -B -q test -Dtest=MerlinStart` (see README): runs the server replacement, launches Merlin under Robolectric,
 * prints what the main screen and the left menu show, and exits. Not one of the tests.
 */
public class MerlinStart extends HostTest {

    @Test
    public void start() {
        // mainScreen waits until both lists have adapters and the menu has more than one row, so
        // the loops below see filled lists.
        Merlin merlin = mainScreen();
        ListView bestsellers = (ListView) merlin.findViewById(R.id.list_of_bestseler);
        ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        System.out.println("Server: " + server.url());
        System.out.println("Main screen (bestsellers):");
        Adapter rows = bestsellers.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, bestsellers);
            System.out.println("  " + text(row, R.id.bestseler_header_text));
            Adapter cells = ((AdapterView<?>) row.findViewById(R.id.bestseler_h_list_view)).getAdapter();
            for (int j = 0; j < cells.getCount(); j++) {
                View cell = cells.getView(j, null, bestsellers);
                // Cells the adapter hides are skipped, so only items a user would see are printed.
                if (cell.getVisibility() == View.VISIBLE) {
                    System.out.println("    - " + text(cell, R.id.bestseler_title));
                }
            }
        }
        // The cart sum lives in the action bar's custom view, not in the activity's content.
        View bar = merlin.getSupportActionBar().getCustomView();
        System.out.println("Cart sum in the action bar: " + text(bar, R.id.cart_sume_price));
        System.out.println("Left menu: " + text(merlin, R.id.nav_category_tittle));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            // Rows without a category name view are skipped.
            if (row.findViewById(R.id.nav_category_cat_name) != null) {
                System.out.println("  " + text(row, R.id.nav_category_cat_name));
            }
        }
    }
}
