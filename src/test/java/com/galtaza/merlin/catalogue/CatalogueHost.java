package com.galtaza.merlin.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtaza.merlin.HostTest;
import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.ui.category.Category;

import org.robolectric.shadows.ShadowAlertDialog;

/** The catalogue area's test helpers: the way to a category, waiting for a list, a choice in the filter panel. */
public abstract class CatalogueHost extends HostTest {

    /** The Intent of Kryminał (category 12, 40 products) opened from Merlin's left menu. */
    protected Intent crimeFromMenu() {
        Merlin merlin = mainScreen();
        ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        tap(row(menu, 0).findViewById(R.id.nav_category_next_img_button));
        tapRow(menu, 1);
        return started(merlin, Category.class);
    }

    protected static void waitCount(String what, final AdapterView<?> view, final int count) {
        waitFor(what, () -> view.getAdapter() != null && view.getAdapter().getCount() == count);
    }

    /**
     * In the filter panel, opens the choice dialog of a row the list shows and picks the item. The
     * row must be the list's own: the dialog holds it only weakly and drops the choice once it is
     * collected, as a row made by getView for the test would be by any GC in between.
     */
    protected static void pick(ListView panel, int row, int item) {
        tap(panel.getChildAt(row).findViewById(R.id.sort_editor_open));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
