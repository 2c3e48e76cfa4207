package com.galtaza.merlin.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

    /** In the filter panel, opens the row's choice dialog and picks the item. */
    protected static void pick(View row, int item) {
        tap(row.findViewById(R.id.sort_editor_open));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
