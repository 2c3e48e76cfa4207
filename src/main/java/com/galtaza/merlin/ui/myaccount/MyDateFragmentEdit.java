/*
 * Shows the signed-in user's name, surname, phone and email in an editable form and sends the
 * edited values back to the server. The form is first filled from a profile held by a
 * MyDataCacheFragment found under the tag "mydataCache". When that fragment is missing or flagged
 * for update, a UserProfileRequest runs through a RoboSpice SpiceManager, and ProfileListener
 * fills the form and stores the result in that cache. Once a profile has been shown, the save
 * action runs Saripaar validation. On success a UserProfileEditRequest is sent, and its listener
 * flags the cache for update and pops the back stack. A missing login token, or server error code
 * 18 on load, opens LoginActivity with request code 1, and its result decides whether to reload or
 * leave.
 */
package com.galtaza.merlin.ui.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.UserPOJO;
import com.galtaza.merlin.connect.post.helpers.PhonePOJO;
import com.galtaza.merlin.connect.request.UserProfileEditRequest;
import com.galtaza.merlin.connect.request.UserProfileRequest;
import com.galtaza.merlin.connect.response.user.UserProfile;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.MyDataCacheFragment;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ru.vang.progressswitcher.ProgressFragment;

public class MyDateFragmentEdit extends ProgressFragment implements
        Validator.ValidationListener {
    public static final String TAG = "MyDataEdit";

    /**
     * Saripaar checks the rules by their order values: first name, then surname, then phone with
     * order 4.
     */
    @InjectView(R.id.my_account_name)
    @Required(message = "Pole wymagane", order = 1)
    EditText name;

    @InjectView(R.id.my_account_last_name)
    @Required(message = "Pole wymagane", order = 2)
    EditText lastName;

    @InjectView(R.id.my_account_phone_prefix)
    EditText phonePrefix;

    @InjectView(R.id.my_account_email)
    TextView email;

    /**
     * Accepts an empty field or exactly nine digits. For example "123456789" passes, while "12345"
     * and "0123456789" fail. The prefix field has no rule.
     */
    @InjectView(R.id.my_account_phone)
    @Regex(message = "Nieprawidłowy format numeru telefonu", pattern = "^$|^[0-9]{9}$", order = 4)
    EditText phone;

    @InjectView(R.id.my_account_name_header)
    TextView nameH;
    @InjectView(R.id.my_account_last_name_header)
    TextView lastNameH;
    @InjectView(R.id.my_account_phone_header)
    TextView phoneH;
    @InjectView(R.id.my_account_email_header)
    TextView emailHeader;

    /**
     * The content layout is inflated in onCreateView and attached in onActivityCreated. The view
     * that onCreateView returns is the progress layout instead.
     */
    private View rootView;
    private Validator validator;

    /**
     * Opened in onCreateView from the "shareLogin" file. Its "ltn" string is sent as the request
     * token, and a single space, the default, counts as no token.
     */
    private SharedPreferences preferences;

    /**
     * Created in onCreate, started through startSpiceMgr and asked to stop in onStop. Both profile
     * requests run through it.
     */
    private SpiceManager spiceManager;
    /**
     * Found by the "mydataCache" tag, or created by ProfileListener after the first successful
     * load.
     */
    private MyDataCacheFragment cache;

    /**
     * Set whenever a profile is written into the fields. The save action is ignored until then,
     * and onResume stops refilling the fields once it is true.
     */
    private boolean isLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The manager must exist before onStart, which calls startSpiceMgr on it.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceMgr();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields so the fragment does not keep the destroyed view tree.
        ButterKnife.reset(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_account_my_data_fragment_edit,
                container, false);
        // The fields are bound against rootView here, so they exist before the cache branch below
        // fills them.
        ButterKnife.inject(this, rootView);

        preferences = getActivity().getSharedPreferences(
                "shareLogin", Context.MODE_PRIVATE);

        ((BaseWithoutMenu) getActivity())
                .setHeaderText("Moje dane");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(false);

        validator = new Validator(this);
        validator.setValidationListener(this);

        // Below Jelly Bean the four headers get the Roboto Light font loaded from assets. Newer
        // versions keep the layout's typeface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Typeface mFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
            nameH.setTypeface(mFace);
            lastNameH.setTypeface(mFace);
            phoneH.setTypeface(mFace);
            emailHeader.setTypeface(mFace);
        }

        // Filling from the cache here also sets isLoaded, even when onActivityCreated later
        // decides to fetch the profile again.
        if (getActivity().getSupportFragmentManager().findFragmentByTag(
                "mydataCache") != null) {
            cache = (MyDataCacheFragment) getActivity()
                    .getSupportFragmentManager().findFragmentByTag(
                            "mydataCache");
            setDataUserProfile(cache.getProfile());
        }

        return inflater.inflate(R.layout.fragment_custom_progress, container,
                false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addContentView(rootView);

        // With no cache, or one flagged for update, the profile is fetched and the progress view
        // stays until a listener calls showContent or showErrorView. Otherwise the cached profile
        // is shown at once.
        if (getFragmentManager().findFragmentByTag("mydataCache") != null) {
            cache = (MyDataCacheFragment) getFragmentManager()
                    .findFragmentByTag("mydataCache");
            if (cache.getIsUpdate()) {
                startSpiceMgr();
                doRequestData();
                showProgress();
            } else {
                setDataUserProfile(cache.getProfile());
                isLoaded = true;
                showContent();
            }
        } else {
            startSpiceMgr();
            doRequestData();
            showProgress();
        }
    }

    /**
     * The isStarted check keeps the manager from being started twice, since onCreate,
     * onActivityCreated and onStart all call this.
     */
    private void startSpiceMgr() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startSpiceMgr();
    }

    @Override
    public void onStop() {
        // Only a started manager is asked to stop, and onStart starts it again when the fragment
        // returns.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_account_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                // Before a profile has been shown, the save action does nothing, so the blank form
                // is never validated or sent.
                if (isLoaded) {
                    validator.validate();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the LoginActivity started by doRequestData and by ProfileListener on
        // error code 18. RESULT_OK repeats the choice made in onActivityCreated. RESULT_CANCELED
        // or result code 2 pops this fragment off the back stack.
        if (1 == requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (getFragmentManager().findFragmentByTag(
                            "mydataCache") != null) {
                        cache = (MyDataCacheFragment) getFragmentManager()
                                .findFragmentByTag("mydataCache");
                        if (cache.getIsUpdate()) {
                            doRequestData();
                            showProgress();
                        } else {
                            setDataUserProfile(cache.getProfile());
                            isLoaded = true;
                            showContent();
                        }
                    } else {
                        doRequestData();
                        showProgress();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    getFragmentManager().popBackStack();
                    break;
                case 2:
                    getFragmentManager().popBackStack();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fields are filled from the cached profile only until a profile was shown, so a
        // return to the screen keeps the user's unsaved edits.
        if (!isLoaded && getActivity().getSupportFragmentManager().findFragmentByTag("mydataCache") != null) {
            cache = (MyDataCacheFragment) getActivity()
                    .getSupportFragmentManager().findFragmentByTag(
                            "mydataCache");
            setDataUserProfile(cache.getProfile());
        }
    }


    @Override
    public void onValidationSucceeded() {
        doRequest();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // clearError runs first, so only the field of this failure keeps an error. A failing view
        // that is not an EditText gets a toast instead.
        String message = failedRule.getFailureMessage();
        clearError();
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the three fields that carry rules are cleared; the prefix and email never receive an
     * error from validation.
     */
    private void clearError() {
        name.setError(null);
        lastName.setError(null);
        phone.setError(null);
    }

    private void doRequestData() {
        // Nothing is requested while SharedName.isCancel is true for the activity. Otherwise a
        // missing token opens login with request code 1, and a stored token sends the profile
        // request.
        if (!SharedName.isCancel(getActivity())) {
            if (preferences.getString("ltn", " ").equals(" ")) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
            } else {
                UserProfileRequest profileRequest = new UserProfileRequest(
                        preferences.getString("ltn", " "));
                spiceManager.execute(profileRequest, new ProfileListener());
            }
        }
    }

    private void doRequest() {
        if (preferences.getString("ltn", " ").equals(" ")) {
            // Unlike doRequestData, login starts here without a request code, so onActivityResult
            // does not react when it returns.
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // Only the token, the two names and possibly the phone are filled in. The email is
            // shown but never sent.
            UserPOJO user = new UserPOJO();
            user.token = preferences.getString("ltn", " ");

            // Send a phone if the profile already has one
            if (cache.getProfile().customer.phone != null) {
                // A new phone object, so the cached profile keeps the saved values until the server
                // answers. The phone is sent even when the number field is empty.
                user.phone = new PhonePOJO();
                user.phone.prefix = phonePrefix.getText().toString();
                user.phone.number = phone.getText().toString();
            } else if (!"".equals(phone.getText().toString())) {
                user.phone = new PhonePOJO();
                user.phone.prefix = phonePrefix.getText().toString();
                user.phone.number = phone.getText().toString();
            }

            user.firstName = name.getText().toString();
            user.lastName = lastName.getText().toString();

            UserProfileEditRequest profileEditRequest = new UserProfileEditRequest(
                    user);
            spiceManager.execute(profileEditRequest, new ProfileEditListiner());
        }
    }

    /**
     * Fields are overwritten from the profile. When it has no phone, the phone fields keep
     * whatever they already held.
     */
    private void setDataUserProfile(UserProfile userProfile) {
        name.setText(userProfile.customer.firstName);
        lastName.setText(userProfile.customer.lastName);
        email.setText(userProfile.customer.email);
        if (userProfile.customer.phone != null) {
            phonePrefix.setText(userProfile.customer.phone.prefix);
            phone.setText(userProfile.customer.phone.number);
        }
        isLoaded = true;
    }

    private class ProfileListener implements RequestListener<UserProfile> {

        @Override
        public void onRequestFailure(SpiceException e) {

            // The message is matched by its exact text; any other failure shows its localized
            // message instead. Both end in the error view, whose tap retries.
            if (e.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(),
                        getString(R.string.no_internet_error), Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(getActivity(),
                        "Error during request: " + e.getLocalizedMessage(),
                        Toast.LENGTH_LONG).show();
            }
            showErrorView();
        }

        @Override
        public void onRequestSuccess(UserProfile result) {

            // A null result does nothing, so the progress view stays on screen.
            if (result != null) {
                if (result.errorCode != null) {
                    switch (result.errorCode) {
                        // Error code 18 opens login with request code 1; any other code shows the
                        // retry view.
                        case 18:
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 1);
                            break;
                        default:
                            showErrorView();
                            break;
                    }
                } else {
                    // A result with neither a customer nor an errorCode also leaves the progress
                    // view in place.
                    if (result.customer != null) {
                        setDataUserProfile(result);
                        showContent();
                        // sava marks a cache created here, so only a new holder is added to the
                        // fragment manager; an existing one is only updated. The null check skips
                        // the add when the fragment is no longer attached.
                        boolean sava = false;
                        if (cache == null) {
                            cache = new MyDataCacheFragment();
                            sava = true;
                        }
                        cache.setProfile(result);
                        if (getFragmentManager() != null && sava) {
                            getFragmentManager()
                                    .beginTransaction()
                                    .add(cache, "mydataCache")
                                    .commit();
                        }
                    }
                }
            }
        }
    }

    private class ProfileEditListiner implements RequestListener<UserProfile> {

        @Override
        public void onRequestFailure(SpiceException e) {

            if (e.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(),
                        getString(R.string.no_internet_error), Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(getActivity(),
                        "Error during request: " + e.getLocalizedMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRequestSuccess(UserProfile result) {
            if (result != null) {
                if (result.success) {
                    // Flagging the cache makes the next onActivityCreated or login result fetch
                    // the profile again instead of showing the old copy.
                    cache.setIsUpdate(true);
                    ((BaseWithoutMenu) getActivity()).hideKeyboard();
                    Toast.makeText(getActivity(), "Dane zostały zaktualizowane", Toast.LENGTH_LONG).show();
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Log.d("Error code", Integer.toString(result.errorCode));
                    // Code 23 puts the server message on all three validated fields; other codes
                    // are only logged.
                    switch (result.errorCode) {
                        case 23:
                            name.setError(result.message);
                            lastName.setError(result.message);
                            phone.setError(result.message);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Each tap on the error view repeats doRequestData but does not switch back to the progress
     * view.
     */
    private void showErrorView() {
        showError();
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRequestData();
            }
        });
    }
}
