/*
 * Shows a form for adding or editing a delivery address and sends it to the server. The integer
 * argument "ID_ADRESSU" chooses the mode: -1 means a new address, and any other value is an index
 * into the address list of the profile held by the "mydataCache" fragment, which fills the form
 * and supplies the address id. Saving runs in this order: the menu item checks that each phone has
 * its prefix, Saripaar validates the annotated fields, doRequest builds an AddyPOJO and sends a
 * UserAddressEdit through RoboSpice, and ProfileEditListiner handles the reply. On success it
 * either posts a sticky Refresh and pops the back stack, or finishes the activity with RESULT_OK.
 */
package com.galtaza.merlin.ui.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.AddyPOJO;
import com.galtaza.merlin.connect.post.helpers.PhonePOJO;
import com.galtaza.merlin.connect.request.UserAddressEdit;
import com.galtaza.merlin.connect.response.Auth;
import com.galtaza.merlin.connect.response.user.UserProfile;
import com.galtaza.merlin.logic.cache_ft.MyDataCacheFragment;
import com.galtaza.merlin.logic.helper.Refresh;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

public class MyAddressAddFragment extends Fragment implements Validator.ValidationListener {
	@InjectView(R.id.my_account_list_name)
	EditText listName;
	/**
	 * Validator.validate reports one failing rule at a time to onValidationFailed, and order sets
	 * which rule is checked first. This pattern accepts letters only, including Polish ones: "Jan"
	 * passes and "Jan Maria" fails.
	 */
	@Required(message = "Pole wymagane", order = 1)
	@Regex(message = "Imie nie może zawierać spacji", order = 2, pattern = "^([A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+|[A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+[A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+)$")
	@InjectView(R.id.my_account_name)
	EditText name;
	/**
	 * Unlike the first name, one space between two runs of letters is allowed: "Nowak Kowalska"
	 * passes and "Nowak Kowalska Nowak" fails.
	 */
	@Required(message = "Pole wymagane", order = 2)
	@Regex(message = "Nazwisko nie może zawierać 2 spacji", order = 2, pattern = "^([A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+|[A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+ [A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+)$")
	@InjectView(R.id.my_account_last_name)
	EditText lastName;
	@Required(message = "Pole wymagane", order = 3)
	@InjectView(R.id.my_account_street)
	EditText street;
	@Required(message = "Pole wymagane", order = 6)
	@InjectView(R.id.my_account_city)
	EditText city;
	@Required(message = "Pole wymagane", order = 4)
	@InjectView(R.id.my_account_home_number)
	TextView home;
	@InjectView(R.id.my_account_flat)
	EditText flat;
	/**
	 * The required form is two digits, a hyphen and three digits, such as "00-950". formatPostal
	 * inserts the hyphen as the user types.
	 */
	@Regex(message = "Nieprawidłowy format", order = 5, pattern = "[0-9]{2}-[0-9]{3}")
	@Required(message = "Pole wymagane", order = 5)
	@InjectView(R.id.my_account_postal)
	EditText postal;
	@InjectView(R.id.my_account_phone_prefix)
	EditText phonePrefix;
	/**
	 * The value must be either empty or exactly nine digits: "123456789" passes and "12345" fails.
	 * The prefix is paired with it separately in onOptionsItemSelected.
	 */
	@Regex(message = "Nieprawidłowy format numeru telefonu", order = 7, pattern = "^$|^[0-9]{9}$")
	@InjectView(R.id.my_account_phone)
	EditText phone;
	@InjectView(R.id.my_account_cell_phone_prefix)
	EditText cellPhonePrefix;
	@Regex(message = "Nieprawidłowy format numeru telefonu", order = 9, pattern = "^$|^[0-9]{9}$")
	@InjectView(R.id.my_account_cell_phone)
	EditText cellPhone;
	@InjectView(R.id.my_account_company)
	EditText company;
	@InjectView(R.id.my_account_nip)
	EditText nip;
	/**
	 * Set in onCreateView. The value is used as a list index through get(idAddress), not as the
	 * server id, which is read from the cached address.
	 */
	private Integer idAddress;
	@InjectView(R.id.my_account_list_name_header)
	TextView listNameH;
	@InjectView(R.id.my_account_street_header)
	TextView streetH;
	@InjectView(R.id.my_account_city_header)
	TextView cityH;
	@InjectView(R.id.my_account_name_header)
	TextView nameH;

	@InjectView(R.id.my_account_last_name_header)
	TextView lastNameH;
	@InjectView(R.id.my_account_phone_header)
	TextView phoneH;
	@InjectView(R.id.my_account_cell_phone_header)
	TextView cellPhoneH;
	@InjectView(R.id.my_account_company_header)
	TextView companyH;
	@InjectView(R.id.my_account_nip_header)
	TextView nipH;

	/**
	 * Holds the login token under "ltn"; doRequest reads it.
	 */
	private SharedPreferences preferences;
	private SpiceManager spiceManager;
	private Validator validator;
	/**
	 * Assigned only in edit mode when the cache fragment is found, and null otherwise.
	 */
	private MyDataCacheFragment cache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_account_my_address_fragment_edit, container, false);
		ButterKnife.inject(this, rootView);
		// Stays equal to -1 when the arguments have no such key.
		preferences = getActivity().getSharedPreferences("shareLogin", Context.MODE_PRIVATE);
		spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
		((BaseWithoutMenu) getActivity()).setHeaderText("Adresy dostawy");
		((BaseWithoutMenu) getActivity()).withoutActionMenu(false);
		validator = new Validator(this);
		validator.setValidationListener(this);
		if (getArguments() != null)
			idAddress = getArguments().getInt("ID_ADRESSU", -1);
		else idAddress = -1;
		// Below Jelly Bean, the header labels get Roboto Light loaded from the app's assets.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Typeface mFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
			nameH.setTypeface(mFace);
			lastNameH.setTypeface(mFace);
			phoneH.setTypeface(mFace);
			cellPhoneH.setTypeface(mFace);
			listNameH.setTypeface(mFace);
			streetH.setTypeface(mFace);
			cityH.setTypeface(mFace);
			companyH.setTypeface(mFace);
			nipH.setTypeface(mFace);
		}
		// Integer.equals is used because == on a boxed Integer compares references. If the cache
		// fragment is not found, cache stays null and the form starts empty.
		if (!idAddress.equals(-1) && getActivity().getSupportFragmentManager().findFragmentByTag("mydataCache") != null) {
			cache = (MyDataCacheFragment) getActivity().getSupportFragmentManager().findFragmentByTag("mydataCache");
			setDataUserProfile(cache.getProfile());
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.my_account_edit, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_save) {
			// Validation runs only if each phone and its prefix are both filled or both empty.
			// Otherwise the missing half is flagged: for example, prefix "22" with an empty phone
			// puts "Proszę podać telefon" on phone. The two pairs are checked independently, so
			// both can show errors, and focus ends on the cell phone field.
			if (isPhoneSetup() && isCellPhoneSetup()) {
				validator.validate();

			} else {
				if (TextUtils.isEmpty(phonePrefix.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString())) {
					phonePrefix.requestFocus();
					phonePrefix.setError("Prefix telefonu jest wymagany");
				} else if (!TextUtils.isEmpty(phonePrefix.getText().toString()) && TextUtils.isEmpty(phone.getText().toString())) {
					phone.requestFocus();
					phone.setError("Proszę podać telefon");
				}

				if (TextUtils.isEmpty(cellPhonePrefix.getText().toString()) && !TextUtils.isEmpty(cellPhone.getText().toString())) {
					cellPhonePrefix.requestFocus();
					cellPhonePrefix.setError("Prefix telefonu jest wymagany");
				} else if (!TextUtils.isEmpty(cellPhonePrefix.getText().toString()) && TextUtils.isEmpty(cellPhone.getText().toString())) {
					cellPhone.requestFocus();
					cellPhone.setError("Proszę podać telefon");
				}
			}
		}
		// Every item, save included, returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	private boolean isPhoneSetup() {
		// && binds tighter than ||, so the result is true when both fields are filled or both are
		// empty.
		return !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(phonePrefix.getText().toString()) || TextUtils.isEmpty(phone.getText().toString()) && TextUtils.isEmpty(phonePrefix.getText().toString());
	}

	private boolean isCellPhoneSetup() {
		return !TextUtils.isEmpty(cellPhone.getText().toString()) && !TextUtils.isEmpty(cellPhonePrefix.getText().toString()) || TextUtils.isEmpty(cellPhone.getText().toString()) && TextUtils.isEmpty(cellPhonePrefix.getText().toString());
	}

	@Override
	public void onStart() {
		super.onStart();
		spiceManager.start(getActivity());
	}

	@Override
	public void onStop() {
		// shouldStop is called only on a started manager; onStart starts it again next time.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	private void doRequest() {
		// The default " " stands for no stored token, and in that case the login screen opens
		// instead of a request being sent.
		if (preferences.getString("ltn", " ").equals(" ")) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			AddyPOJO address = new AddyPOJO();
			// In edit mode a phone the cached address has is sent even when emptied, as a new object,
			// so the cached profile keeps the saved values until the server answers.
			if (!idAddress.equals(-1)) {
				// The server id comes from the cached address at the list index, so the request
				// updates that address.
				address.id = cache.getProfile().adresses.addresses.get(idAddress).id;
				if (cache.getProfile().adresses.addresses.get(idAddress).cellPhone != null) {
					address.cellPhone = new PhonePOJO();
					address.cellPhone.prefix = cellPhonePrefix.getText().toString();
					address.cellPhone.number = cellPhone.getText().toString();
				} else if (!"".equals(cellPhone.getText().toString())) {
					address.cellPhone = new PhonePOJO();
					address.cellPhone.prefix = cellPhonePrefix.getText().toString();
					address.cellPhone.number = cellPhone.getText().toString();
				}
			} else {
				// In add mode both phone objects are always sent, even when the prefix and number
				// are empty.
				address.cellPhone = new PhonePOJO();
				address.cellPhone.prefix = cellPhonePrefix.getText().toString();
				address.cellPhone.number = cellPhone.getText().toString();
			}
			if (!idAddress.equals(-1)) {
				if (cache.getProfile().adresses.addresses.get(idAddress).phone != null) {
					address.phone = new PhonePOJO();
					address.phone.prefix = phonePrefix.getText().toString();
					address.phone.number = phone.getText().toString();
				} else if (!"".equals(phone.getText().toString())) {
					address.phone = new PhonePOJO();
					address.phone.prefix = phonePrefix.getText().toString();
					address.phone.number = phone.getText().toString();
				}
			} else {
				address.phone = new PhonePOJO();
				address.phone.prefix = phonePrefix.getText().toString();
				address.phone.number = phone.getText().toString();
			}
			address.firstName = name.getText().toString();
			address.lastName = lastName.getText().toString();
			address.city = city.getText().toString();
			address.country = "POLSKA";
			// home and flat are left unset when empty, while the other text fields are sent as
			// typed, even when empty.
			if (!"".equals(home.getText().toString()))
				address.home = home.getText().toString();
			if (!"".equals(flat.getText().toString()))
				address.flat = flat.getText().toString();
			address.postalCode = postal.getText().toString();
			address.name = listName.getText().toString();
			address.street = street.getText().toString();
			address.company = company.getText().toString();
			address.nip = nip.getText().toString();
			// The token goes with the address, and ProfileEditListiner receives the result when
			// the request completes.
			UserAddressEdit addressEdit = new UserAddressEdit(preferences.getString("ltn", " "), address);
			spiceManager.execute(addressEdit, new ProfileEditListiner());
		}
	}

	private void setDataUserProfile(UserProfile userProfile) {
		// Phone fields are set only when the cached address has that phone, so otherwise they stay
		// empty.
		if (!idAddress.equals(-1)) {
			name.setText(userProfile.adresses.addresses.get(idAddress).firstName);
			lastName.setText(userProfile.adresses.addresses.get(idAddress).lastName);
			if (userProfile.adresses.addresses.get(idAddress).phone != null) {
				phonePrefix.setText(userProfile.adresses.addresses.get(idAddress).phone.prefix);
				phone.setText(userProfile.adresses.addresses.get(idAddress).phone.number);
			}
			if (userProfile.adresses.addresses.get(idAddress).cellPhone != null) {
				cellPhonePrefix.setText(userProfile.adresses.addresses.get(idAddress).cellPhone.prefix);
				cellPhone.setText(userProfile.adresses.addresses.get(idAddress).cellPhone.number);
			}
			city.setText(userProfile.adresses.addresses.get(idAddress).city);
			home.setText(userProfile.adresses.addresses.get(idAddress).home);
			flat.setText(userProfile.adresses.addresses.get(idAddress).flat);
			postal.setText(userProfile.adresses.addresses.get(idAddress).postalCode);
			listName.setText(userProfile.adresses.addresses.get(idAddress).name);
			street.setText(userProfile.adresses.addresses.get(idAddress).street);
			company.setText(userProfile.adresses.addresses.get(idAddress).company);
			nip.setText(userProfile.adresses.addresses.get(idAddress).nip);
		}
	}

	// Keeps the postal code in the XX-XXX form while the user types or deletes
	@OnTextChanged(R.id.my_account_postal)
	public void formatPostal(CharSequence charSequence, int position, int remove, int add) {
		// Case one: typing the second digit turns "12" into "12-". Each setText fires this method
		// again with position 0, which matches no case, so the calls stop there. setSelection then
		// moves the cursor to the end.
		if ((position == 1) && (remove == 0) && (add == 1)) {
			postal.setText((postal.getText().toString()) + "-");
			postal.setSelection(postal.getText().toString().length());
		}
		// Case two: a character typed at index 2 with no hyphen yet, for example "123", becomes
		// "12-3".
		if ((position == 2) && (remove == 0) && (add == 1)) {
			String postalString = postal.getText().toString();
			String firstPart = postalString.substring(0, 2);
			String secPart = postalString.substring(2);
			postal.setText(firstPart + "-" + secPart);
			postal.setSelection(postal.getText().toString().length());
		}
		// Case three: deleting the character after the hyphen, so "12-3" becomes "12-", also drops
		// the hyphen and leaves "12". The next digit then reaches case two.
		if ((position == 3) && (remove == 1) && (add == 0)) {
			String postalString = postal.getText().toString().substring(0, 2);
			postal.setText(postalString);
			postal.setSelection(postalString.length());
		}
	}

	@OnTouch(R.id.scroll_view)
	public boolean hideKeyboard() {
		((BaseWithoutMenu) getActivity()).hideKeyboard();
		// Returning false leaves the touch unconsumed, so scrolling still works.
		return false;
	}

	@Override
	public void onValidationSucceeded() {
		doRequest();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Errors from an earlier attempt are cleared first, so only the current failure shows.
		clearError();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			// A view that is not an EditText cannot show an inline error, so the message appears
			// as a toast.
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Covers the fields that validation, the phone pairing check or the server reply can mark.
	 */
	private void clearError() {
		name.setError(null);
		lastName.setError(null);
		street.setError(null);
		city.setError(null);
		home.setError(null);
		postal.setError(null);
		cellPhone.setError(null);
		phone.setError(null);
		phonePrefix.setError(null);
		cellPhonePrefix.setError(null);
	}

	private class ProfileEditListiner implements RequestListener<Auth> {
		@Override
		public void onRequestFailure(SpiceException e) {
			// The network case is detected by comparing the exception's message text.
			if (e.getMessage().equals("Network is not available")) {
				Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Error during request: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onRequestSuccess(Auth auth) {
			if (auth != null) {
				if (auth.success) {
					// cache is null in add mode, so only edit mode flags it.
					if (cache != null)
						cache.setIsUpdate(true);
					((BaseWithoutMenu) getActivity()).hideKeyboard();
					Toast.makeText(getActivity(), "Dane zostały zaktualizowane", Toast.LENGTH_LONG).show();
					// With a back stack entry, the sticky Refresh stays posted for subscribers
					// that register later, and the stack is popped. Otherwise this fragment is the
					// activity's own screen, so the activity finishes with RESULT_OK.
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						EventBus.getDefault().postSticky(new Refresh());
						getFragmentManager().popBackStack();
					} else {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				} else {
					// Only errorCode 16 with a non-null message is shown: the two prefix messages
					// go to their own fields, and an empty message is treated as a bad postal
					// code. Any other code or message shows nothing.
					switch (auth.errorCode) {
						case 16: {
							if (auth.message!=null)
							switch (auth.message) {
								case "Niepoprawny prefiks": {
									clearError();
									phonePrefix.requestFocus();
									phonePrefix.setError(auth.message);
								}
								break;
								case "Niepoprawny prefiks telefonu komórkowego": {
									clearError();
									cellPhonePrefix.requestFocus();
									cellPhonePrefix.setError(auth.message);
								}
								break;
								case "": {
									clearError();
									postal.requestFocus();
									postal.setError("Nieprawidłowy kod pocztowy");
								}
								break;
							}
						}
						break;

					}
				}
			}
		}
	}
}
