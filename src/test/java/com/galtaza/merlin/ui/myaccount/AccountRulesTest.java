/*
 * Checks, field by field, the rules that the account journeys depend on: login and registration
 * validation, the profile and address forms, the address form's postal-code formatting and
 * prefix/number pairing, and the login screen's result codes. Most checks go through errorAfter,
 * which optionally types into a field, submits, and returns that field's error. Within a test,
 * fields are filled one after another in the form's order, so each submit stops at the next
 * unfilled or invalid field, and only that field carries an error.
 */
package com.galtaza.merlin.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.galtaza.merlin.ui.login.LoginFragment;
import com.galtaza.merlin.ui.login.LoginWelcome;
import com.galtaza.merlin.ui.order.AddAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on: the forms' validation, the address form's input rules, login's result codes. */
public class AccountRulesTest extends AccountHost {

    /** Types into the field (null leaves it), submits the form, and returns the field's error. */
    private static String errorAfter(Activity screen, int id, String value, Runnable submit) {
        // With null the field keeps whatever it already holds, such as a prefilled or empty value.
        if (value != null) {
            edit(screen, id).setText(value);
        }
        submit.run();
        CharSequence error = edit(screen, id).getError();
        // Gives null when the field has no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void loginAndRegisterFormsValidation() {
        // An earlier login, then a logout: the login form starts with that e-mail.
        SharedName.saveLoginToken(app, "t", "jan@example.com");
        // Deleting the login data still leaves the last e-mail, which the login form then shows.
        SharedName.deleteLoginData(app);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("jan@example.com", edit(login, R.id.login_login_edit_text).getText().toString());
        // The e-mail is prefilled, so the password is the first empty field and the one that gets
        // the error.
        assertEquals("Pole nie może być puste",
                errorAfter(login, R.id.login_pass_edit_text, null, () -> tap(login.findViewById(R.id.login_login_button))));

        tap(login.findViewById(R.id.login_register_button));
        Runnable next = () -> tap(login.findViewById(R.id.register_next_button));
        assertEquals("Pole jest wymagane", errorAfter(login, R.id.register_name_et, null, next));
        // "Ł" is a single character, one short of the two-character minimum.
        assertEquals("Pole musi mieć przynajmniej 2 znaki.", errorAfter(login, R.id.register_name_et, "Ł", next));
        // Rules run by their order: the surname's @Required (2) before the name's letters-only rule (3).
        edit(login, R.id.register_name_et).setText("Jan2");
        assertEquals("Pole jest wymagane", errorAfter(login, R.id.register_last_name_et, null, next));
        // Validation stops at the surname's rule, so the name's rule never runs and its error
        // stays null.
        assertNull(edit(login, R.id.register_name_et).getError());
        edit(login, R.id.register_last_name_et).setText("Nowak");
        assertEquals("Imię nie może zawierać cyfr", errorAfter(login, R.id.register_name_et, null, next));
        edit(login, R.id.register_name_et).setText("Łucja");
        // Three words in the surname are rejected with this message.
        assertEquals("Nazwiko nie może zawierać cyfr", errorAfter(login, R.id.register_last_name_et, "Nowak Kowalska Wiśniewska", next));
        edit(login, R.id.register_last_name_et).setText("Nowak Kowalska");
        assertEquals("Pole jest wymagane", errorAfter(login, R.id.register_email_et, null, next));
        assertEquals("Nie prawidłowy format adresu", errorAfter(login, R.id.register_email_et, "lucja@", next));
        edit(login, R.id.register_email_et).setText("lucja@example.com");
        assertEquals("Pole jest wymagane", errorAfter(login, R.id.register_password_et, null, next));
        edit(login, R.id.register_password_et).setText("tajne12");
        assertEquals("Hasła muszą być identyczne", errorAfter(login, R.id.register_password_conf_et, "tajne13", next));
        edit(login, R.id.register_password_conf_et).setText("tajne12");
        // Once every field is valid, the terms checkbox is checked first, then the data consent;
        // each failure is reported by a toast, not on a field.
        next.run();
        assertEquals("Akceptacja regulaminu jest wymagana", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.regulamin)).setChecked(true);
        next.run();
        assertEquals("Akceptacja jest wymagana", ShadowToast.getTextOfLatestToast());
        // The form remains shown after a refused consent.
        assertEquals(View.VISIBLE, login.findViewById(R.id.content_container).getVisibility());
    }

    @Test
    public void profileFormValidation() {
        logIn();
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        tapRow((ListView) account.findViewById(R.id.my_account_menu_list), 0);
        waitFor("the profile", () -> edit(account, R.id.my_account_name).length() > 0);
        Runnable save = () -> choose(account, R.id.action_save);
        // An empty name gets "Pole wymagane", and the save stays on the form.
        assertEquals("Pole wymagane", errorAfter(account, R.id.my_account_name, "", save));
        edit(account, R.id.my_account_name).setText("Jan");
        assertEquals("Pole wymagane", errorAfter(account, R.id.my_account_last_name, "", save));
        // Once the name is filled, its earlier error is cleared by the next save.
        assertNull(edit(account, R.id.my_account_name).getError());
        edit(account, R.id.my_account_last_name).setText("Kowalski");
        // Eight digits is not a valid phone number.
        assertEquals("Nieprawidłowy format numeru telefonu", errorAfter(account, R.id.my_account_phone, "60010020", save));
        // A failed validation keeps the edit fragment on screen.
        assertTrue(shown(account) instanceof MyDateFragmentEdit);
    }

    @Test
    public void addressFormValidation() {
        final AddAddressActivity screen = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        Runnable save = () -> choose(screen, R.id.action_save);
        assertEquals("Pole wymagane", errorAfter(screen, R.id.my_account_name, null, save));
        // A space is not allowed in the first name.
        assertEquals("Imie nie może zawierać spacji", errorAfter(screen, R.id.my_account_name, "Jan Maria", save));
        edit(screen, R.id.my_account_name).setText("Jan");
        // One space is allowed in the last name, but two are rejected.
        assertEquals("Nazwisko nie może zawierać 2 spacji",
                errorAfter(screen, R.id.my_account_last_name, "Nowak Kowalska Wiśniewska", save));
        assertNull(edit(screen, R.id.my_account_name).getError());
        edit(screen, R.id.my_account_last_name).setText("Nowak Kowalska");
        assertEquals("Pole wymagane", errorAfter(screen, R.id.my_account_street, null, save));
        edit(screen, R.id.my_account_street).setText("Długa");
        assertEquals("Pole wymagane", errorAfter(screen, R.id.my_account_home_number, null, save));
        edit(screen, R.id.my_account_home_number).setText("5");
        // A postal code typed without its dash, all at once, is rejected.
        assertEquals("Nieprawidłowy format", errorAfter(screen, R.id.my_account_postal, "31147", save));
        edit(screen, R.id.my_account_postal).setText("31-147");
        assertEquals("Pole wymagane", errorAfter(screen, R.id.my_account_city, null, save));
        edit(screen, R.id.my_account_city).setText("Kraków");
        edit(screen, R.id.my_account_phone_prefix).setText("+48");
        assertEquals("Nieprawidłowy format numeru telefonu", errorAfter(screen, R.id.my_account_phone, "60010020", save));
        edit(screen, R.id.my_account_phone).setText("600100200");
        edit(screen, R.id.my_account_cell_phone_prefix).setText("+48");
        // Ten digits is too many for a cell number.
        assertEquals("Nieprawidłowy format numeru telefonu", errorAfter(screen, R.id.my_account_cell_phone, "6001002001", save));
    }

    @Test
    public void addressPostalCodeIsFormattedAndPhonesNeedPrefixAndNumberTogether() {
        AddAddressActivity screen = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        EditText postal = edit(screen, R.id.my_account_postal);
        // Typing 31147 one digit at a time inserts a dash after the second digit.
        String[] shown = {"3", "31-", "31-1", "31-14", "31-147"};
        for (int i = 0; i < 5; i++) {
            postal.append("31147".substring(i, i + 1));
            assertEquals(shown[i], postal.getText().toString());
        }
        // Deleting characters 4 to 6 removes "47" and leaves "31-1".
        postal.getText().delete(4, 6);
        assertEquals("31-1", postal.getText().toString());
        // Deleting the "1" leaves "31-"; the trailing dash is also dropped, giving "31".
        postal.getText().delete(3, 4);
        assertEquals("31", postal.getText().toString());
        // A third digit brings the dash back.
        postal.append("1");
        assertEquals("31-1", postal.getText().toString());
        // Setting the whole text at once is not reformatted.
        postal.setText("31147");
        assertEquals("31147", postal.getText().toString());

        // A phone prefix with no number, and a cell number with no prefix: both halves are
        // flagged, and focus moves to the cell prefix.
        edit(screen, R.id.my_account_phone_prefix).setText("+48");
        edit(screen, R.id.my_account_cell_phone).setText("600100200");
        choose(screen, R.id.action_save);
        assertEquals("Proszę podać telefon", edit(screen, R.id.my_account_phone).getError().toString());
        assertEquals("Prefix telefonu jest wymagany", edit(screen, R.id.my_account_cell_phone_prefix).getError().toString());
        assertTrue(edit(screen, R.id.my_account_cell_phone_prefix).isFocused());
        // Saripaar did not run: the empty name has no error.
        assertNull(edit(screen, R.id.my_account_name).getError());

        // The same pairing check with the roles swapped between phone and cell.
        edit(screen, R.id.my_account_phone_prefix).setText("");
        edit(screen, R.id.my_account_phone).setText("600100200");
        edit(screen, R.id.my_account_cell_phone_prefix).setText("+48");
        edit(screen, R.id.my_account_cell_phone).setText("");
        choose(screen, R.id.action_save);
        assertEquals("Prefix telefonu jest wymagany", edit(screen, R.id.my_account_phone_prefix).getError().toString());
        assertEquals("Proszę podać telefon", edit(screen, R.id.my_account_cell_phone).getError().toString());

        // Both pairs are now complete (the cell pair fully empty), so the form reaches Saripaar,
        // which flags the empty name.
        edit(screen, R.id.my_account_phone_prefix).setText("+48");
        edit(screen, R.id.my_account_cell_phone_prefix).setText("");
        choose(screen, R.id.action_save);
        assertEquals("Pole wymagane", edit(screen, R.id.my_account_name).getError().toString());
    }

    @Test
    public void loginResultCodes() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back from registration and the action-bar back from recovery both return to the login
        // fragment without finishing the screen.
        tap(login.findViewById(R.id.login_register_button));
        login.onBackPressed();
        assertTrue(shown(login) instanceof LoginFragment);
        tap(login.findViewById(R.id.login_login_recovery_button));
        tap(login.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back_button));
        assertTrue(shown(login) instanceof LoginFragment);
        assertFalse(login.isFinishing());

        edit(login, R.id.login_login_edit_text).setText("jan@example.com");
        edit(login, R.id.login_pass_edit_text).setText("haslo123");
        tap(login.findViewById(R.id.login_login_button));
        waitFor("welcome", () -> shown(login) instanceof LoginWelcome);
        // Back on the welcome screen finishes it with RESULT_OK, and the password is stored.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("haslo123", SharedName.getLoginPassword(app));
    }
}
