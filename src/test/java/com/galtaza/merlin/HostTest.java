package com.galtaza.merlin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.logic.JacksonMetod;
import com.galtaza.merlin.logic.JacksonSpringAndroidSpiceServiceCustom;
import com.galtaza.merlin.server.ShopServer;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The host's part for the job tests: the server replacement in-process with the app pointed at it,
 * the SpiceService bindings the Android system would make, and turning the main looper until a
 * screen shows what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected ShopServer server;
    protected Application app;

    @Before
    public void startHost() {
        server = ShopServer.start();
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        // Robolectric closes the databases after each test; the app opens its helper only once.
        Db.DBinstance = null;
        EventBus.getDefault().removeAllStickyEvents();
        bind(JacksonSpringAndroidSpiceService.class);
        bind(JacksonMetod.class);
        bind(JacksonSpringAndroidSpiceServiceCustom.class);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    private void bind(Class<? extends Service> service) {
        Intent intent = new Intent(app, service);
        IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
    }

    /** Turns the main looper until the condition holds (replies arrive there), at most 15 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
