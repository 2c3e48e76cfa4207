/*
 * End-to-end journeys through the account area, each started from Merlin's left menu or the
 * account menu: logging in and cancelling, registering, recovering a password, the profile,
 * delivery addresses, order history with payment, and the help pages. Most steps tap a view, wait
 * until the asynchronous server reply changes the screen, then compare visible texts. When one
 * screen starts another, the started intent is taken from the starter, the target is built from
 * that intent, and its result is fed back with receiveResult, since these tests deliver results by
 * hand. Only apkLogIsPostedAndItsReplyRead skips the screens and sends its request through run.
 */
package com.galtaza.merlin.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.MyOrderAdapter;
import com.galtaza.merlin.connect.post.ApkLog;
import com.galtaza.merlin.connect.post.Login;
import com.galtaza.merlin.connect.request.ApkLogRequest;
import com.galtaza.merlin.connect.request.LoginRequest;
import com.galtaza.merlin.connect.response.Auth;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.ui.ContactActivity;
import com.galtaza.merlin.ui.HelpActivity;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.galtaza.merlin.ui.login.LoginWelcome;
import com.galtaza.merlin.ui.login.RecoveryPassword;
import com.galtaza.merlin.ui.login.RegisterFragment;
import com.galtaza.merlin.ui.login.RegulaminFragmen;
import com.galtaza.merlin.ui.order.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account and help jobs, each from Merlin's left menu; the APK log call as the app runs its requests. */
public class AccountJobsTest extends AccountHost {

    @Test
    public void logInWithValidationWrongPasswordSuccessAndCancel() {
        MyAccountActivity account = openAccount();
        View button = account.findViewById(R.id.my_account_logout);
        // This label means no login is saved; the same button is used as a logout later in the
        // test.
        assertEquals("Zaloguj się", text(account, R.id.my_account_logout));
        tap(button);
        // The captured intent is used twice: to build the real LoginActivity, and later to hand
        // its result back to the account screen.
        Intent request = started(account, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        EditText email = edit(login, R.id.login_login_edit_text);
        EditText password = edit(login, R.id.login_pass_edit_text);
        View go = login.findViewById(R.id.login_login_button);
        // With both fields empty, only the e-mail field gets an error; the password error only
        // appears once the e-mail is valid.
        tap(go);
        assertEquals("Pole nie może być puste", email.getError().toString());
        email.setText("jan@");
        tap(go);
        assertEquals("Nieprawidłowy adres e-mail", email.getError().toString());
        email.setText("jan@example.com");
        tap(go);
        assertEquals("Pole nie może być puste", password.getError().toString());
        password.setText("zle");
        tap(go);
        // This error comes from the server's reply rather than from local validation, so the test
        // waits for it to appear on the password field.
        waitFor("the server's message", () -> "Nieprawidłowy e-mail lub hasło".equals(String.valueOf(password.getError())));
        password.setText("haslo123");
        tap(go);
        waitFor("welcome", () -> shown(login) instanceof LoginWelcome);
        // RESULT_OK is already set while the welcome fragment is showing; the screen finishes on
        // its own a moment later.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        waitFor("finish after 1.5 s", login::isFinishing);
        // The account screen only changes its label to "Wyloguj się" once the result reaches it,
        // and that delivery is done here by hand.
        shadowOf(account).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Wyloguj się", text(account, R.id.my_account_logout));

        // Now logged in, so this tap logs out; each tap inside the loop then opens login again.
        tap(button);
        // Covers both ways of leaving: the system back (false) and the action bar's back button
        // (true).
        for (boolean actionBar : new boolean[]{false, true}) {
            tap(button);
            request = started(account, LoginActivity.class);
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
            if (actionBar) {
                tap(again.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back_button));
            } else {
                again.onBackPressed();
            }
            assertTrue(again.isFinishing());
            // Both routes finish the screen with result code 2, which the account screen treats as
            // a cancelled login.
            assertEquals(2, shadowOf(again).getResultCode());
            // Toasts are reset so that the toast checked next can only have come from this round.
            ShadowToast.reset();
            shadowOf(account).receiveResult(request, 2, null);
            assertEquals("Logowanie zostało anulowane", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void registerWithTermsAndTakenEmail() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.login_register_button));
        assertTrue(shown(login) instanceof RegisterFragment);
        assertEquals("Rejestracja", header(login));
        // The terms text opens the terms fragment with its own header, and back returns to the
        // registration form.
        tap(login.findViewById(R.id.reg_text));
        assertTrue(shown(login) instanceof RegulaminFragmen);
        assertEquals("Regulamin", header(login));
        login.onBackPressed();
        assertTrue(shown(login) instanceof RegisterFragment);

        edit(login, R.id.register_name_et).setText("Anna");
        edit(login, R.id.register_last_name_et).setText("Nowak");
        edit(login, R.id.register_email_et).setText("jan@example.com");
        edit(login, R.id.register_password_et).setText("tajne12");
        edit(login, R.id.register_password_conf_et).setText("tajne12");
        ((CheckBox) login.findViewById(R.id.regulamin)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.dane)).setChecked(true);
        tap(login.findViewById(R.id.register_next_button));
        // The server rejects the already-registered address; the form stays visible with every
        // field kept.
        waitFor("the taken e-mail", () -> "Konto z tym adresem e-mail już istnieje".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.content_container).getVisibility());

        // Only the e-mail changes, so the second attempt sends the same name and password.
        edit(login, R.id.register_email_et).setText("anna@example.com");
        tap(login.findViewById(R.id.register_next_button));
        waitFor("registered", login::isFinishing);
        assertEquals("Konto zarejestrowane !", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A successful registration also stores the new address as the last login.
        assertEquals("anna@example.com", SharedName.getLastLogin(app));
        Login again = new Login();
        again.email = "anna@example.com";
        again.password = "tajne12";
        // Logs in outside the UI with the same password, which proves the server created the
        // account.
        assertTrue(run(new LoginRequest(again)).success);
    }

    @Test
    public void recoverPassword() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.login_login_recovery_button));
        assertTrue(shown(login) instanceof RecoveryPassword);
        assertEquals("Odzyskiwanie hasła", header(login));
        EditText email = edit(login, R.id.recovery_edit_text);
        View send = login.findViewById(R.id.recovery_button);
        tap(send);
        // The empty-field check runs before the format check, so each message needs its own
        // attempt.
        assertEquals("Pole nie może być puste", email.getError().toString());
        email.setText("jan@");
        tap(send);
        assertEquals("Nie prawidłowy adres e-mail", email.getError().toString());
        email.setText("nikt@example.com");
        tap(send);
        // A well-formed address with no account behind it is rejected by the server, and the error
        // lands on the same field.
        waitFor("the server's error", () -> "Nie znaleziono konta o podanym adresie e-mail".equals(String.valueOf(email.getError())));
        email.setText("jan@example.com");
        tap(send);
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Na adres jan@example.com wysłaliśmy link do zmiany hasła.", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the dialog finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountMenuAndItsLogInLogOutButton() {
        // A fresh account with no delivery address yet, which the empty view below depends on.
        register("ewa@example.com"); // no address yet
        MyAccountActivity account = openAccount();
        assertEquals("Wyloguj się", text(account, R.id.my_account_logout));
        // Menu rows 0 to 2 are paired by index with the fragment each opens and the header it
        // shows.
        Class<?>[] screens = {MyDateFragmentEdit.class, MyAddressFragment.class, MyOrderHistoryTypeFragment.class};
        String[] headers = {"Moje dane", "Adresy dostawy", "Historia zamówień"};
        for (int i = 0; i < 3; i++) {
            tapRow(list(account, R.id.my_account_menu_list), i);
            assertEquals(screens[i], shown(account).getClass());
            assertEquals(headers[i], header(account));
            if (i == 0) {
                // The profile screen keeps the loaded profile in a fragment tagged "mydataCache";
                // the addresses screen reads from it instead of calling the server.
                waitFor("the profile kept", () -> account.getSupportFragmentManager().findFragmentByTag("mydataCache") != null);
            } else if (i == 1) { // from the kept profile
                TextView empty = (TextView) account.findViewById(R.id.empty_view);
                // Visibility and text are joined so a single assert compares both.
                assertEquals(View.VISIBLE + " Brak adresów dostawy", empty.getVisibility() + " " + empty.getText());
            }
            // Back always returns to the menu fragment, which the next pass of the loop taps on.
            account.onBackPressed();
            assertTrue(shown(account) instanceof MyAccountFragment);
        }
        // Logging out does three things: the label goes back to "Zaloguj się", the login flag is
        // cleared, and the cached profile fragment is removed.
        tap(account.findViewById(R.id.my_account_logout));
        assertEquals("Zaloguj się", text(account, R.id.my_account_logout));
        assertFalse(SharedName.isLogin(app));
        assertNull(account.getSupportFragmentManager().findFragmentByTag("mydataCache"));
    }

    @Test
    public void profileShownAndEdited() {
        logIn();
        MyAccountActivity account = openAccount();
        tapRow(list(account, R.id.my_account_menu_list), 0);
        EditText lastName = edit(account, R.id.my_account_last_name);
        // The profile loads asynchronously, so the test waits for a non-empty last name before
        // reading any field.
        waitFor("the profile", () -> lastName.length() > 0);
        // All five fields are joined so one assert checks them: name, last name, e-mail, phone
        // prefix and phone.
        assertEquals("Jan Kowalski jan@example.com +48 600100200", text(account, R.id.my_account_name) + " "
                + lastName.getText() + " " + text(account, R.id.my_account_email) + " "
                + text(account, R.id.my_account_phone_prefix) + " " + text(account, R.id.my_account_phone));

        // A prefix without the plus sign is rejected by the server, not locally; the error then
        // appears on the name, last name and phone fields.
        edit(account, R.id.my_account_phone_prefix).setText("48");
        choose(account, R.id.action_save);
        waitFor("ErrorCode 23", () -> lastName.getError() != null);
        for (int field : new int[]{R.id.my_account_name, R.id.my_account_last_name, R.id.my_account_phone}) {
            assertEquals("Niepoprawny prefiks", edit(account, field).getError().toString());
        }
        edit(account, R.id.my_account_phone_prefix).setText("+48");
        lastName.setText("Nowak");
        choose(account, R.id.action_save);
        // A successful save returns to the menu fragment and shows a toast.
        waitFor("saved", () -> shown(account) instanceof MyAccountFragment);
        assertEquals("Dane zostały zaktualizowane", ShadowToast.getTextOfLatestToast());
        tapRow(list(account, R.id.my_account_menu_list), 0);
        // Reopening the profile loads it from the server again, so the new last name proves the
        // save reached the server.
        waitFor("the change, from the server", () -> "Nowak".equals(text(account, R.id.my_account_last_name)));
    }

    @Test
    public void profileErrorViewRetriesEditsOutliveAPauseAndLeavingReleasesTheService() {
        logIn();
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = controller.get();
        // Baseline number of bound service connections before the profile screen exists; the later
        // waits compare against it.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // Sends the app's requests to an unreachable local port, so loading the profile fails and
        // the error view appears.
        System.setProperty("merlin.url", "http://127.0.0.1:1");
        tapRow(list(account, R.id.my_account_menu_list), 0);
        View error = account.findViewById(R.id.error_view);
        waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
        // Once the app points back at the test server, a tap on the error view retries the load.
        server.pointAppHere();
        tap(error);
        EditText lastName = edit(account, R.id.my_account_last_name);
        waitFor("the profile kept", () -> account.getSupportFragmentManager().findFragmentByTag("mydataCache") != null);
        assertEquals(View.VISIBLE + " Kowalski", account.findViewById(R.id.content_container).getVisibility() + " " + lastName.getText());
        lastName.setText("Nowak"); // not saved yet
        // Stopping the screen has to unbind its request service, bringing the count back to the
        // baseline.
        controller.pause().stop();
        waitFor("the stopped screen's service released", () -> shadowOf(app).getBoundServiceConnections().size() == bound);
        // Coming back to the foreground binds the service again.
        controller.restart().start().resume();
        waitFor("the screen bound to its service again", () -> shadowOf(app).getBoundServiceConnections().size() > bound);
        idle(); // the connection reaches the manager, which unbinds only a service it has
        // The unsaved edit survives the stop and restart.
        assertEquals("Nowak", lastName.getText().toString());
        account.onBackPressed();
        // Leaving the profile screen releases its service as well.
        waitFor("the profile screen's service released", () -> shadowOf(app).getBoundServiceConnections().size() == bound);
    }

    @Test
    public void addressesListedAddedAndEdited() {
        logIn();
        MyAccountActivity account = openAccount();
        tapRow(list(account, R.id.my_account_menu_list), 1);
        // addresses gives -1 until the list and its adapter exist, so this wait does not fail on a
        // missing list.
        waitFor("the addresses", () -> addresses(account) == 1);
        View dom = row(list(account, R.id.my_address_list), 0);
        // Every field of the first row is joined into one string and compared in a single assert.
        assertEquals("Dom Jan Kowalski Długa 5 /3 31-147 Kraków kom. 600100200", text(dom, R.id.my_address_a_name) + " "
                + text(dom, R.id.my_address_a_user_name) + " " + text(dom, R.id.my_address_a_user_street) + " "
                + text(dom, R.id.my_address_a_user_nuber) + " " + text(dom, R.id.my_address_a_user_flat) + " "
                + text(dom, R.id.my_address_a_user_postal) + " " + text(dom, R.id.my_address_a_user_city) + " "
                + text(dom, R.id.my_address_a_user_cellPhone));

        choose(account, R.id.action_add);
        assertTrue(shown(account) instanceof MyAddressAddFragment);
        // values and ids are paired by index, 12 of each. The phone prefix "48" has no plus sign,
        // and the cell prefix "+48123" is too long.
        String[] values = {"Praca", "Jan", "Kowalski", "Firma", "Krótka", "7", "30-001", "Kraków", "48", "600100300", "+48123", "600100400"};
        int[] ids = {R.id.my_account_list_name, R.id.my_account_name, R.id.my_account_last_name, R.id.my_account_company,
                R.id.my_account_street, R.id.my_account_home_number, R.id.my_account_postal, R.id.my_account_city,
                R.id.my_account_phone_prefix, R.id.my_account_phone, R.id.my_account_cell_phone_prefix, R.id.my_account_cell_phone};
        for (int i = 0; i < ids.length; i++) {
            edit(account, ids[i]).setText(values[i]);
        }
        EditText prefix = edit(account, R.id.my_account_phone_prefix);
        choose(account, R.id.action_save);
        // Each save reports one prefix error, and the phone prefix is checked before the cell
        // prefix; hence three saves.
        waitFor("the prefix error", () -> prefix.getError() != null);
        assertEquals("Niepoprawny prefiks", prefix.getError().toString());
        prefix.setText("+48");
        EditText cellPrefix = edit(account, R.id.my_account_cell_phone_prefix);
        choose(account, R.id.action_save);
        waitFor("the cell prefix error", () -> cellPrefix.getError() != null);
        assertEquals("Niepoprawny prefiks telefonu komórkowego", cellPrefix.getError().toString());
        cellPrefix.setText("+48");
        choose(account, R.id.action_save);
        // The list grows from 1 to 2 once the save succeeds.
        waitFor("the new address listed", () -> addresses(account) == 2);
        assertEquals("Dane zostały zaktualizowane", ShadowToast.getTextOfLatestToast());
        View praca = row(list(account, R.id.my_address_list), 1);
        assertEquals("Praca Firma", text(praca, R.id.my_address_a_name) + " " + text(praca, R.id.my_address_a_user_company));
        assertEquals(View.GONE, praca.findViewById(R.id.my_address_a_user_nip).getVisibility()); // no NIP given

        // Tapping an existing row opens the same form filled with that address.
        tapRow(list(account, R.id.my_address_list), 1);
        assertEquals("Krótka", text(account, R.id.my_account_street));
        edit(account, R.id.my_account_street).setText("Szeroka");
        // Clearing the company should hide the company line in the list row, which the assert
        // below checks.
        edit(account, R.id.my_account_company).setText("");
        choose(account, R.id.action_save);
        // Waits on the street value as well as the count, because the count is 2 both before and
        // after the edit.
        waitFor("the edited address listed", () -> addresses(account) == 2
                && "Szeroka".equals(text(row(list(account, R.id.my_address_list), 1), R.id.my_address_a_user_street)));
        assertEquals(View.GONE, row(list(account, R.id.my_address_list), 1)
                .findViewById(R.id.my_address_a_user_company).getVisibility());
    }

    /**
     * Gives -1 when the address list or its adapter does not exist yet; otherwise the number of
     * rows.
     */
    private static int addresses(Activity account) {
        ListView list = list(account, R.id.my_address_list);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Waits until the order list has a MyOrderAdapter, asserts it holds exactly one order, and
     * returns that row.
     */
    private static View orders(Activity account) {
        waitFor("orders", () -> list(account, R.id.my_order_list).getAdapter() instanceof MyOrderAdapter);
        assertEquals(1, list(account, R.id.my_order_list).getAdapter().getCount());
        return row(list(account, R.id.my_order_list), 0);
    }

    @Test
    public void orderHistoryCurrentLastArchive() {
        addToCart(101, 1);
        // 7003 is the id the test server assigns to this order.
        assertEquals(7003, (int) placeOrder(logIn(), 169, false).id); // Lalka by courier to address 1
        // Stores an invalid token, so the first history request fails and the screen asks for a
        // login.
        SharedName.saveLoginToken(app, "wygasly", "jan@example.com");
        MyAccountActivity account = openAccount();
        tapRow(list(account, R.id.my_account_menu_list), 2);
        // Row 0 of the history-type list reads "Obecne zamówienia"; rows 0 to 2 are the three
        // history kinds the loop taps.
        assertEquals("Obecne zamówienia", ((TextView) row(list(account, R.id.my_order_list), 0)).getText().toString());
        String[] expected = {"7003 Nowa paczka", "7001 paczka wysłana", "7002 paczka zarchiwizowana"};
        for (int kind = 0; kind < 3; kind++) {
            tapRow(list(account, R.id.my_order_list), kind);
            if (kind == 0) {
                // The stale token: the server answers {"ErrorCode":18} and the screen asks for a login.
                Intent request = started(account, LoginActivity.class);
                // Logs in for real, then reports RESULT_OK, after which the screen loads the
                // current orders.
                logIn();
                shadowOf(account).receiveResult(request, Activity.RESULT_OK, null);
            }
            // Each history kind holds exactly one order, whose id and status must match expected
            // at the same index.
            View row = orders(account);
            assertEquals(expected[kind], text(row, R.id.order_id) + " " + text(row, R.id.order_status));
            account.onBackPressed();
            assertTrue(shown(account) instanceof MyOrderHistoryTypeFragment);
        }
    }

    @Test
    public void currentHistoryShowsItsEmptyViewBeforeAnOrder() {
        logIn();
        MyAccountActivity account = openAccount();
        tapRow(list(account, R.id.my_account_menu_list), 2);
        // Row 0 is the current-orders list; with no order placed it shows only the empty view.
        tapRow(list(account, R.id.my_order_list), 0);
        View empty = account.findViewById(R.id.empty_view);
        waitFor("empty history", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Brak zamówień w historii", ((TextView) empty).getText().toString());
    }

    @Test
    public void orderDetailsItsDetailScreenAndPay() {
        String token = logIn();
        addToCart(101, 1);
        int id = placeOrder(token, 169, false).id; // Lalka by courier to address 1
        MyAccountActivity account = openAccount();
        tapRow(list(account, R.id.my_account_menu_list), 2);
        tapRow(list(account, R.id.my_order_list), 0);
        // Waits for the single order before tapping it.
        orders(account);
        tapRow(list(account, R.id.my_order_list), 0);
        assertTrue(shown(account) instanceof MyOrderDetailsFragment);
        waitFor("the order", () -> account.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        assertEquals("Zamówienie nr " + id, header(account));
        assertEquals("Zamawiający: Jan Kowalski", text(account, R.id.order_person));
        // Checked with startsWith, because only the beginning of the sum text is fixed.
        assertTrue(text(account, R.id.order_sum).startsWith("Razem: 43,89"));
        assertEquals("Lalka", text(row(list(account, R.id.priduct_list), 0), R.id.order_details_row_name));

        tap(account.findViewById(R.id.pay_button));
        // The pay button passes the token, the order id and PayActivity.SHOW_ALL as the extras
        // "tokenP", "orderP" and "metodP".
        Intent pay = started(account, PayActivity.class);
        assertEquals(token, pay.getStringExtra("tokenP"));
        assertEquals(id, pay.getIntExtra("orderP", 0));
        assertEquals(PayActivity.SHOW_ALL.intValue(), pay.getIntExtra("metodP", 0));
        // Built from that intent, the payment screen loads the same order and shows its sum.
        PayActivity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        waitFor("the order to pay", () -> text(payment, R.id.cart_sum).contains("43,89"));

        // detal_bt starts OrderDetailsActivity with the delivery id, delivery type and invoice
        // data.
        tap(account.findViewById(R.id.detal_bt));
        OrderDetailsActivity detail = next(account, OrderDetailsActivity.class);
        assertEquals(id + " Kurier Jan", text(detail, R.id.delivery_order_id) + " " + text(detail, R.id.delivery_type)
                + " " + text(detail, R.id.facture_data));

        // Two backs go from the order details to the history-type list; row 1 holds the
        // already-paid order 7001.
        account.onBackPressed();
        account.onBackPressed();
        tapRow(list(account, R.id.my_order_list), 1);
        orders(account);
        tapRow(list(account, R.id.my_order_list), 0);
        waitFor("the paid order", () -> "Zamówienie nr 7001".equals(header(account))
                && account.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        // The pay button is hidden for the paid order.
        assertEquals(View.GONE, account.findViewById(R.id.pay_button).getVisibility());
    }

    @Test
    public void helpPagesContactAndPhone() {
        Merlin merlin = Robolectric.buildActivity(Merlin.class).setup().get();
        ListView menu = list(merlin, R.id.category_list);
        // The footer is added after start-up, so the test waits for it before reading the last
        // adapter position.
        waitFor("the menu's footer", () -> menu.getFooterViewsCount() > 0);
        // The adapter's count includes the footer, so the last position returns the footer's view.
        View footer = menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu);
        footer.findViewById(R.id.telephone).performClick();
        Intent dial = shadowOf(merlin).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+48610000000", dial.getDataString());
        footer.findViewById(R.id.help_section).performClick();
        HelpActivity help = next(merlin, HelpActivity.class);
        assertEquals("Pomoc", header(help));

        int[] pages = {R.id.delivery, R.id.pay, R.id.complaint, R.id.regulation, R.id.cookies};
        // Help page buttons and URL paths are paired by index.
        String[] addresses = {"help/delivery", "help/payment", "help/complaint", "help/regulation", "cookies"};
        for (int i = 0; i < pages.length; i++) {
            // Each page opens at most once a second; a device has been up longer than Robolectric's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tap(help.findViewById(pages[i]));
            Intent page = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://shop.example/info/" + addresses[i] + ".html?full=true", page.getDataString());
        }
        // The contact button is subject to the same limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(help.findViewById(R.id.kontakt));
        assertEquals("Kontakt", header(next(help, ContactActivity.class)));
    }

    @Test
    public void apkLogIsPostedAndItsReplyRead() {
        ApkLog log = new ApkLog();
        log.apk = "2.3.1";
        log.kiosk = 4;
        // Posted through run, so no screen is involved; the reply echoes the saved version.
        Auth reply = run(new ApkLogRequest(log));
        assertTrue(reply.success);
        assertEquals("Zapisano wersję 2.3.1", reply.message);
        // A log with no fields set is refused by the server.
        assertFalse(run(new ApkLogRequest(new ApkLog())).success);
    }
}
