/*
 * Shared steps for the account-area Robolectric tests. openAccount starts Merlin and clicks its
 * account button, and openLogin goes one step further to reach the login screen. The static
 * readers (shown, header, edit, list) report what a screen currently shows. run executes a network
 * request directly, outside any screen, and hands back its reply or fails the test.
 */
package com.galtaza.merlin.ui.myaccount;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.HostTest;
import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.robolectric.Robolectric;

/** The account area's steps shared by its tests: start screens, read what they show, run a request. */
abstract class AccountHost extends HostTest {

    /** Merlin, then the left menu's account button: the account menu. */
    MyAccountActivity openAccount() {
        // setup() takes Merlin through its whole start-up so the menu's views exist before the
        // click.
        Merlin merlin = Robolectric.buildActivity(Merlin.class).setup().get();
        merlin.findViewById(R.id.nav_category_login_button).performClick();
        // next is given the screen that did the starting and the class it should have started.
        return next(merlin, MyAccountActivity.class);
    }

    /** The account menu's button, logged out: the login screen it starts. */
    LoginActivity openLogin() {
        MyAccountActivity account = openAccount();
        // Works only when no login is saved; with a login this same button logs out instead, as
        // accountMenuAndItsLogInLogOutButton shows.
        tap(account.findViewById(R.id.my_account_logout));
        return next(account, LoginActivity.class);
    }

    static Fragment shown(FragmentActivity activity) {
        // Idles first so that fragment changes queued by the preceding tap are in place before the
        // container is read; the lookup gives null when the container is empty.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String header(BaseWithoutMenu activity) {
        // The header title lives in the action bar's custom view, so the bar's own title would not
        // show it.
        return text(activity.getSupportActionBar().getCustomView(), R.id.action_bar_header_title);
    }

    static EditText edit(Activity screen, int id) {
        // Gives null when the screen has no view with this id; a view of another type throws
        // ClassCastException.
        return (EditText) screen.findViewById(id);
    }

    static ListView list(Activity screen, int id) {
        // Same contract as edit; addresses() depends on the null case.
        return (ListView) screen.findViewById(id);
    }

    /** Runs a request as the app's screens do, on a SpiceManager of JacksonSpringAndroidSpiceService. */
    <T> T run(SpiceRequest<T> request) {
        // A fresh manager for each call, started on the application context, so no screen's
        // lifecycle can stop it mid-request.
        SpiceManager manager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        manager.start(app);
        // One-element array, because the anonymous listener can only capture an effectively final
        // local; it ends up holding either the result or the SpiceException.
        Object[] reply = new Object[1];
        manager.execute(request, new RequestListener<T>() {
            public void onRequestFailure(SpiceException e) {
                reply[0] = e;
            }

            public void onRequestSuccess(T result) {
                // A null result is stored as "null" so that the non-null wait below still ends.
                reply[0] = result == null ? "null" : result;
            }
        });
        waitFor("reply", () -> reply[0] != null);
        // The manager is stopped before the reply is inspected, so it is stopped whether the
        // request succeeded or failed.
        manager.shouldStop();
        if (reply[0] instanceof SpiceException) {
            // A failure fails the test, with the SpiceException kept as the AssertionError's
            // cause.
            throw new AssertionError((SpiceException) reply[0]);
        }
        @SuppressWarnings("unchecked") T result = (T) reply[0];
        return result;
    }
}
