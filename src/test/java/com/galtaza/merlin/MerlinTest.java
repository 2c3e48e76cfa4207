package com.galtaza.merlin;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MerlinTest extends HostTest {

    @Test
    public void mainScreenShowsBestsellerCategories() {
        Merlin merlin = Robolectric.buildActivity(Merlin.class).setup().get();
        final ListView list = (ListView) merlin.findViewById(R.id.list_of_bestseler);
        waitFor("categories", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertTrue(list.getAdapter().getCount() >= 3);
    }
}
