package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.merlin.HostTest;
import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.ui.category.Category;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import java.util.concurrent.Callable;

/** The catalogue area's test helpers: launching screens the app starts, and reading what they show. */
public abstract class CatalogueHost extends HostTest {

    /** As on a device: unbindService (a stopped screen) calls no onServiceDisconnected. */
    @Before
    public void unbindAsAndroid() {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** A reply of the server replacement through one of the app's requests, as its SpiceService would run it. */
    protected static <T> T fetch(SpringAndroidSpiceRequest<T> request) throws Exception {
        RestTemplate rest = new RestTemplate();
        rest.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        request.setRestTemplate(rest);
        return request.loadDataFromNetwork();
    }

    /** Starts a screen as the system does: created, resumed, its window focused. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Takes the Intent the screen started last, checks its target and launches it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Merlin launched, with its bestseller rows and the left menu filled. */
    protected Merlin mainScreen() {
        Merlin merlin = launch(Merlin.class, new Intent(app, Merlin.class));
        final ListView list = (ListView) merlin.findViewById(R.id.list_of_bestseler);
        final ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        waitFor("main screen and menu", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && menu.getAdapter() != null && menu.getAdapter().getCount() > 1;
            }
        });
        return merlin;
    }

    /** The Intent of Kryminał (category 12, 40 products) opened from Merlin's left menu. */
    protected Intent crimeFromMenu() {
        Merlin merlin = mainScreen();
        ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        tap(row(menu, 0).findViewById(R.id.nav_category_next_img_button));
        click(menu, 1);
        Intent intent = started(merlin);
        assertEquals(Category.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void waitCount(String what, final AdapterView<?> view, final int count) {
        waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter() != null && view.getAdapter().getCount() == count;
            }
        });
    }

    protected static View row(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A tap; the looper turns after it, as frames pass between a user's taps (ButterKnife debounces). */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
