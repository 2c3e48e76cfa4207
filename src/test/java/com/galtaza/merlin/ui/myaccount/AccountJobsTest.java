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
import android.widget.Button;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The account and help jobs A1-A10, each from Merlin's left menu (or its screen's own start). */
public class AccountJobsTest extends AccountHost {

    @Test
    public void a1LogInWithValidationWrongPasswordSuccessAndCancel() {
        MyAccountActivity account = openAccount();
        final Button button = (Button) account.findViewById(R.id.my_account_logout);
        assertEquals("Zaloguj się", button.getText().toString());
        tap(button);
        Intent request = started(account, LoginActivity.class);
        final LoginActivity login = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        EditText email = (EditText) login.findViewById(R.id.login_login_edit_text);
        final EditText password = (EditText) login.findViewById(R.id.login_pass_edit_text);
        Button go = (Button) login.findViewById(R.id.login_login_button);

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
        waitFor("the server's message", new Callable<Boolean>() {
            public Boolean call() {
                return password.getError() != null && !"Pole nie może być puste".equals(password.getError().toString());
            }
        });
        assertEquals("Nieprawidłowy e-mail lub hasło", password.getError().toString());
        password.setText("haslo123");
        tap(go);
        waitFor("welcome", new Callable<Boolean>() {
            public Boolean call() {
                return shown(login) instanceof LoginWelcome;
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        waitFor("finish after 1.5 s", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        shadowOf(account).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Wyloguj się", button.getText().toString());

        tap(button);
        for (boolean actionBar : new boolean[]{false, true}) {
            tap(button);
            request = started(account, LoginActivity.class);
            LoginActivity again = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, request).setup().get();
            if (actionBar) {
                tap(again.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back_button));
            } else {
                again.onBackPressed();
            }
            assertTrue(again.isFinishing());
            assertEquals(2, shadowOf(again).getResultCode());
            ShadowToast.reset();
            shadowOf(account).receiveResult(request, 2, null);
            assertEquals("Logowanie zostało anulowane", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void a2RegisterWithTermsAndTakenEmail() {
        final LoginActivity login = openLogin();
        tap(login.findViewById(R.id.login_register_button));
        assertTrue(shown(login) instanceof RegisterFragment);
        assertEquals("Rejestracja", header(login));
        tap(login.findViewById(R.id.reg_text));
        assertTrue(shown(login) instanceof RegulaminFragmen);
        assertEquals("Regulamin", header(login));
        login.onBackPressed();
        assertTrue(shown(login) instanceof RegisterFragment);

        ((EditText) login.findViewById(R.id.register_name_et)).setText("Anna");
        ((EditText) login.findViewById(R.id.register_last_name_et)).setText("Nowak");
        EditText email = (EditText) login.findViewById(R.id.register_email_et);
        email.setText("jan@example.com");
        ((EditText) login.findViewById(R.id.register_password_et)).setText("tajne12");
        ((EditText) login.findViewById(R.id.register_password_conf_et)).setText("tajne12");
        ((CheckBox) login.findViewById(R.id.regulamin)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.dane)).setChecked(true);
        tap(login.findViewById(R.id.register_next_button));
        waitFor("the taken e-mail", new Callable<Boolean>() {
            public Boolean call() {
                return "Konto z tym adresem e-mail już istnieje".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.content_container).getVisibility());

        email.setText("anna@example.com");
        tap(login.findViewById(R.id.register_next_button));
        waitFor("registered", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("Konto zarejestrowane !", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("anna@example.com", SharedName.getLastLogin(app));
        Login again = new Login();
        again.email = "anna@example.com";
        again.password = "tajne12";
        assertTrue(run(new LoginRequest(again)).success);
    }

    @Test
    public void a3RecoverPassword() {
        final LoginActivity login = openLogin();
        tap(login.findViewById(R.id.login_login_recovery_button));
        assertTrue(shown(login) instanceof RecoveryPassword);
        assertEquals("Odzyskiwanie hasła", header(login));
        final EditText email = (EditText) login.findViewById(R.id.recovery_edit_text);
        View send = login.findViewById(R.id.recovery_button);
        tap(send);
        assertEquals("Pole nie może być puste", email.getError().toString());
        email.setText("jan@");
        tap(send);
        assertEquals("Nie prawidłowy adres e-mail", email.getError().toString());
        email.setText("nikt@example.com");
        tap(send);
        waitFor("the server's error", new Callable<Boolean>() {
            public Boolean call() {
                return "Nie znaleziono konta o podanym adresie e-mail".equals(String.valueOf(email.getError()));
            }
        });
        email.setText("jan@example.com");
        tap(send);
        waitFor("the dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Na adres jan@example.com wysłaliśmy link do zmiany hasła.",
                shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(login.isFinishing());
    }

    @Test
    public void a4AccountMenuAndItsLogInLogOutButton() {
        logIn();
        MyAccountActivity account = openAccount();
        Button button = (Button) account.findViewById(R.id.my_account_logout);
        assertEquals("Wyloguj się", button.getText().toString());
        ListView menu = (ListView) account.findViewById(R.id.my_account_menu_list);
        assertEquals("Historia zamówień", ((TextView) menu.getAdapter().getView(2, null, menu)).getText().toString());
        Class<?>[] screens = {MyDateFragmentEdit.class, MyAddressFragment.class, MyOrderHistoryTypeFragment.class};
        for (int i = 0; i < 3; i++) {
            item(menu, i);
            assertEquals(screens[i], shown(account).getClass());
            if (i == 0) {
                waitFor("the profile kept", cached(account, "mydataCache"));
            }
            account.onBackPressed();
            assertTrue(shown(account) instanceof MyAccountFragment);
            button = (Button) account.findViewById(R.id.my_account_logout);
            menu = (ListView) account.findViewById(R.id.my_account_menu_list);
        }
        tap(button);
        assertEquals("Zaloguj się", button.getText().toString());
        assertFalse(SharedName.isLogin(app));
        assertNull(account.getSupportFragmentManager().findFragmentByTag("mydataCache"));
    }

    @Test
    public void a5ProfileShownAndEdited() {
        logIn();
        final MyAccountActivity account = openAccount();
        item((ListView) account.findViewById(R.id.my_account_menu_list), 0);
        final EditText lastName = (EditText) account.findViewById(R.id.my_account_last_name);
        waitFor("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return lastName.length() > 0;
            }
        });
        assertEquals("Jan", text(account.findViewById(R.id.container), R.id.my_account_name));
        assertEquals("jan@example.com", text(account.findViewById(R.id.container), R.id.my_account_email));
        EditText prefix = (EditText) account.findViewById(R.id.my_account_phone_prefix);
        assertEquals("+48", prefix.getText().toString());
        assertEquals("600100200", text(account.findViewById(R.id.container), R.id.my_account_phone));

        prefix.setText("48");
        menu(account, R.id.action_save);
        waitFor("ErrorCode 23", new Callable<Boolean>() {
            public Boolean call() {
                return lastName.getError() != null;
            }
        });
        assertEquals("Niepoprawny prefiks", lastName.getError().toString());
        assertEquals("Niepoprawny prefiks", error(account.findViewById(R.id.container), R.id.my_account_name));
        assertEquals("Niepoprawny prefiks", error(account.findViewById(R.id.container), R.id.my_account_phone));

        prefix.setText("+48");
        lastName.setText("Nowak");
        menu(account, R.id.action_save);
        waitFor("saved", new Callable<Boolean>() {
            public Boolean call() {
                return shown(account) instanceof MyAccountFragment;
            }
        });
        assertEquals("Dane zostały zaktualizowane", ShadowToast.getTextOfLatestToast());
        item((ListView) account.findViewById(R.id.my_account_menu_list), 0);
        waitFor("the changed profile from the server", new Callable<Boolean>() {
            public Boolean call() {
                return "Nowak".equals(text(account.findViewById(R.id.container), R.id.my_account_last_name));
            }
        });
    }

    @Test
    public void a6AddressesListedAddedAndEdited() {
        logIn();
        final MyAccountActivity account = openAccount();
        item((ListView) account.findViewById(R.id.my_account_menu_list), 1);
        final ListView list = (ListView) account.findViewById(R.id.my_address_list);
        waitFor("the addresses", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        View dom = list.getAdapter().getView(0, null, list);
        assertEquals("Dom", text(dom, R.id.my_address_a_name));
        assertEquals("Jan Kowalski", text(dom, R.id.my_address_a_user_name));
        assertEquals("/3", text(dom, R.id.my_address_a_user_flat));
        assertEquals("31-147", text(dom, R.id.my_address_a_user_postal));

        menu(account, R.id.action_add);
        assertTrue(shown(account) instanceof MyAddressAddFragment);
        View form = account.findViewById(R.id.container);
        String[][] fields = {{"Praca"}, {"Jan"}, {"Kowalski"}, {"Krótka"}, {"7"}, {"30-001"}, {"Kraków"}, {"48"}, {"600100300"}};
        int[] ids = {R.id.my_account_list_name, R.id.my_account_name, R.id.my_account_last_name, R.id.my_account_street,
                R.id.my_account_home_number, R.id.my_account_postal, R.id.my_account_city, R.id.my_account_phone_prefix,
                R.id.my_account_phone};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(fields[i][0]);
        }
        final EditText prefix = (EditText) form.findViewById(R.id.my_account_phone_prefix);
        menu(account, R.id.action_save);
        waitFor("the prefix error", new Callable<Boolean>() {
            public Boolean call() {
                return prefix.getError() != null;
            }
        });
        assertEquals("Niepoprawny prefiks", prefix.getError().toString());
        prefix.setText("+48");
        final EditText cellPrefix = (EditText) form.findViewById(R.id.my_account_cell_phone_prefix);
        cellPrefix.setText("+48123");
        ((EditText) form.findViewById(R.id.my_account_cell_phone)).setText("600100400");
        menu(account, R.id.action_save);
        waitFor("the cell prefix error", new Callable<Boolean>() {
            public Boolean call() {
                return cellPrefix.getError() != null;
            }
        });
        assertEquals("Niepoprawny prefiks telefonu komórkowego", cellPrefix.getError().toString());
        cellPrefix.setText("+48");
        menu(account, R.id.action_save);
        waitFor("the new address listed", new Callable<Boolean>() {
            public Boolean call() {
                ListView l = (ListView) account.findViewById(R.id.my_address_list);
                return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Dane zostały zaktualizowane", ShadowToast.getTextOfLatestToast());
        ListView addresses = (ListView) account.findViewById(R.id.my_address_list);
        View praca = addresses.getAdapter().getView(1, null, addresses);
        assertEquals("Praca", text(praca, R.id.my_address_a_name));
        assertEquals("kom. 600100400", text(praca, R.id.my_address_a_user_cellPhone));

        item(addresses, 1);
        EditText street = (EditText) account.findViewById(R.id.my_account_street);
        assertEquals("Krótka", street.getText().toString());
        street.setText("Szeroka");
        menu(account, R.id.action_save);
        waitFor("the edited address listed", new Callable<Boolean>() {
            public Boolean call() {
                ListView l = (ListView) account.findViewById(R.id.my_address_list);
                return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2
                        && "Szeroka".equals(text(l.getAdapter().getView(1, null, l), R.id.my_address_a_user_street));
            }
        });
    }

    @Test
    public void a7OrderHistoryCurrentLastArchive() {
        assertEquals(7003, placeOrder(logIn()));
        SharedName.saveLoginToken(app, "wygasly", "jan@example.com");
        final MyAccountActivity account = openAccount();
        item((ListView) account.findViewById(R.id.my_account_menu_list), 2);
        ListView kinds = (ListView) account.findViewById(R.id.my_order_list);
        assertEquals("Obecne zamówienia", ((TextView) kinds.getAdapter().getView(0, null, kinds)).getText().toString());
        String[] expected = {"7003", "7001", "7002"};
        for (int kind = 0; kind < 3; kind++) {
            item((ListView) account.findViewById(R.id.my_order_list), kind);
            if (kind == 0) {
                // The stale token: the server answers {"ErrorCode":18} and the screen asks for a login.
                Intent request = started(account, LoginActivity.class);
                logIn();
                shadowOf(account).receiveResult(request, Activity.RESULT_OK, null);
            }
            waitFor("orders", new Callable<Boolean>() {
                public Boolean call() {
                    ListView list = (ListView) account.findViewById(R.id.my_order_list);
                    return list.getAdapter() instanceof MyOrderAdapter;
                }
            });
            ListView orders = (ListView) account.findViewById(R.id.my_order_list);
            assertEquals(1, orders.getAdapter().getCount());
            View row = orders.getAdapter().getView(0, null, orders);
            assertEquals(expected[kind], text(row, R.id.order_id));
            if (kind == 0) {
                assertEquals("Nowa paczka", text(row, R.id.order_status));
            }
            account.onBackPressed();
            assertTrue(shown(account) instanceof MyOrderHistoryTypeFragment);
        }
    }

    @Test
    public void a8OrderDetailsItsDetailScreenAndPay() {
        String token = logIn();
        int id = placeOrder(token);
        final MyAccountActivity account = openAccount();
        item((ListView) account.findViewById(R.id.my_account_menu_list), 2);
        for (int kind : new int[]{0, 1}) {
            item((ListView) account.findViewById(R.id.my_order_list), kind);
            waitFor("orders", new Callable<Boolean>() {
                public Boolean call() {
                    ListView list = (ListView) account.findViewById(R.id.my_order_list);
                    return list.getAdapter() instanceof MyOrderAdapter;
                }
            });
            item((ListView) account.findViewById(R.id.my_order_list), 0);
            assertTrue(shown(account) instanceof MyOrderDetailsFragment);
            waitFor("the order", new Callable<Boolean>() {
                public Boolean call() {
                    return account.findViewById(R.id.content_container).getVisibility() == View.VISIBLE;
                }
            });
            View pay = account.findViewById(R.id.pay_button);
            if (kind == 1) {
                assertEquals("Zamówienie nr 7001", header(account));
                assertEquals(View.GONE, pay.getVisibility());
                return;
            }
            assertEquals("Zamówienie nr " + id, header(account));
            View details = account.findViewById(R.id.container);
            assertEquals("Zamawiający: Jan Kowalski", text(details, R.id.order_person));
            assertTrue(text(details, R.id.order_sum), text(details, R.id.order_sum).startsWith("Razem: 43,89"));
            ListView products = (ListView) account.findViewById(R.id.priduct_list);
            assertEquals("Lalka", text(products.getAdapter().getView(0, null, products), R.id.order_details_row_name));

            tap(pay);
            Intent payment = started(account, PayActivity.class);
            assertEquals(token, payment.getStringExtra("tokenP"));
            assertEquals(id, payment.getIntExtra("orderP", 0));
            assertEquals(-1, payment.getIntExtra("metodP", 0));
            final PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, payment).setup().get();
            waitFor("the order to pay", new Callable<Boolean>() {
                public Boolean call() {
                    return text(payActivity.getWindow().getDecorView(), R.id.cart_sum).contains("43,89");
                }
            });

            tap(account.findViewById(R.id.detal_bt));
            OrderDetailsActivity detail = next(account, OrderDetailsActivity.class);
            assertEquals(String.valueOf(id), text(detail.getWindow().getDecorView(), R.id.delivery_order_id));
            assertEquals("Kurier", text(detail.getWindow().getDecorView(), R.id.delivery_type));
            assertEquals("Jan", text(detail.getWindow().getDecorView(), R.id.facture_data));
            account.onBackPressed();
            account.onBackPressed();
            assertTrue(shown(account) instanceof MyOrderHistoryTypeFragment);
        }
    }

    @Test
    public void a9HelpPagesContactAndPhone() {
        Merlin merlin = Robolectric.buildActivity(Merlin.class).setup().get();
        final ListView menu = (ListView) merlin.findViewById(R.id.category_list);
        waitFor("the menu's footer", new Callable<Boolean>() {
            public Boolean call() {
                return menu.getFooterViewsCount() > 0;
            }
        });
        View footer = menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu);
        footer.findViewById(R.id.telephone).performClick();
        Intent dial = shadowOf(merlin).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+48610000000", dial.getDataString());
        footer.findViewById(R.id.help_section).performClick();
        HelpActivity help = next(merlin, HelpActivity.class);
        assertEquals("Pomoc", header(help));

        int[] pages = {R.id.delivery, R.id.pay, R.id.complaint, R.id.regulation, R.id.cookies};
        String[] addresses = {"info/help/delivery.html", "info/help/payment.html", "info/help/complaint.html",
                "info/help/regulation.html", "info/cookies.html"};
        for (int i = 0; i < pages.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tap(help.findViewById(pages[i]));
            Intent page = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://shop.example/" + addresses[i] + "?full=true", page.getDataString());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(help.findViewById(R.id.kontakt));
        ContactActivity contact = next(help, ContactActivity.class);
        assertEquals("Kontakt", header(contact));
    }

    @Test
    public void a10ApkLogIsPostedAndItsReplyRead() {
        ApkLog log = new ApkLog();
        log.apk = "2.3.1";
        log.kiosk = 4;
        Auth reply = run(new ApkLogRequest(log));
        assertTrue(reply.success);
        assertEquals("Zapisano wersję 2.3.1", reply.message);
        assertFalse(run(new ApkLogRequest(new ApkLog())).success);
    }
}
