/*
 * Shows the logged-in user's delivery addresses in a list inside a progress/empty/error view
 * switcher. The address layout is inflated in onCreateView but attached in onActivityCreated.
 * Addresses come from a cache fragment tagged "mydataCache" unless it is absent or flagged for
 * update; in those cases a profile request runs through a SpiceManager with the stored login
 * token. Missing login or error code 18 opens LoginActivity with request code 1, and its result
 * either retries or pops the back stack. Tapping an address either returns its position to the
 * calling activity or opens the address editor, depending on the creation flag.
 */
package com.galtaza.merlin.ui.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.AddressAdapter;
import com.galtaza.merlin.connect.request.UserProfileRequest;
import com.galtaza.merlin.connect.response.user.UserProfile;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.MyDataCacheFragment;
import com.galtaza.merlin.logic.helper.Refresh;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import ru.vang.progressswitcher.ProgressFragment;

public class MyAddressFragment extends ProgressFragment {

    public static final String TAG="MyAddress";

    @InjectView(R.id.my_address_list)
    ListView listView;
    /**
     * Holds the inflated address layout between onCreateView, which does not return it, and
     * onActivityCreated, which attaches it.
     */
    private View rootView;
    private SpiceManager spiceManager;
    private MyDataCacheFragment cache;
    /**
     * Gates the add action; set once a profile from the cache or a successful response has been
     * shown.
     */
    private boolean isLoaded = false;
    /**
     * Picker mode when true: a tap returns the position to the activity instead of opening the
     * editor.
     */
    private boolean getAddessId;
    public static final String ADDRESS_ID_TAG = "addessTag";
    private static final String GET_ADDRESS_ID = "addessId";

    /**
     * Puts the flag in the arguments; onCreateView reads missing arguments as false.
     */
    public static Fragment newInstace(boolean getAdressId){
        Fragment fragment = new MyAddressFragment();
        Bundle args = new Bundle();
        args.putBoolean(GET_ADDRESS_ID, getAdressId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the add action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_account_my_address_fragment, container, false);
        ButterKnife.inject(this, rootView);

        getAddessId = getArguments() != null && getArguments().getBoolean(GET_ADDRESS_ID, false);

        ((BaseWithoutMenu) getActivity()).setHeaderText("Adresy dostawy");
        ((BaseWithoutMenu)getActivity()).withoutActionMenu(false);

        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);

        // The returned view is the progress layout; the content layout in rootView goes into it
        // later through addContentView.
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on rootView having been set in onCreateView, which runs before this callback.
        addContentView(rootView);

        // With a cached profile not flagged for update, the list is filled with no network call. A
        // flagged cache refetches but leaves the current view in place, while no cache also shows
        // the progress view.
        if(getFragmentManager().findFragmentByTag("mydataCache") != null){
            cache = (MyDataCacheFragment) getFragmentManager().findFragmentByTag("mydataCache");
            if(cache.getIsUpdate()){
                startSpiceMgr();
                doRequest();
            }else {
                setListView(cache.getProfile());
                isLoaded = true;
            }
        }else {
            startSpiceMgr();
            doRequest();
            showProgress();
        }
    }

    /**
     * The guard lets both onActivityCreated and onStart call this without starting the manager
     * twice.
     */
    private void startSpiceMgr() {
        if(!spiceManager.isStarted())
            spiceManager.start(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        startSpiceMgr();
    }

    @Override
    public void onStop() {
        if(spiceManager.isStarted())
            spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sticky Refresh event is not removed here, so every resume while it stays posted
        // sends another request.
        if(EventBus.getDefault().getStickyEvent(Refresh.class)!=null){
            doRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the login request code
        if(1 == requestCode){
            switch (resultCode){

                case Activity.RESULT_OK:
                    doRequest();
                    showProgress();
                    break;

                case Activity.RESULT_CANCELED:
                    getFragmentManager().popBackStack();
                    break;
                // Result code 2 is handled the same way as a cancelled login.
                case 2:
                    getFragmentManager().popBackStack();
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_address, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adding is ignored until addresses have loaded; super is still called either way.
        if (item.getItemId() == R.id.action_add && isLoaded) {
            getFragmentManager().beginTransaction().replace(R.id.container, new MyAddressAddFragment()).addToBackStack(TAG).commit();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setListView(final UserProfile userProfile) {
        // Expects userProfile.adresses to be non-null.
        AddressAdapter adapter = new AddressAdapter(getActivity(), userProfile.adresses.addresses);
        listView.setAdapter(adapter);
        // A profile with zero addresses shows the empty text; one with any addresses shows the
        // list.
        if(adapter.getCount() == 0){
            setEmptyText("Brak adresów dostawy");
            showEmpty();
        }else{
            showContent();
        }
    }

    @OnItemClick(R.id.my_address_list)
    public void onAddressSelect(int position) {
        if(getAddessId){
            Intent data = new Intent();
            data.putExtra(ADDRESS_ID_TAG, position);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }else {
            MyAddressAddFragment fragment = new MyAddressAddFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ID_ADRESSU", position);
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(TAG).commit();
        }
    }

    private void doRequest() {
        // The login result returns through onActivityResult with request code 1.
        if (!SharedName.isLogin(getActivity())) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        } else {
            UserProfileRequest profileRequest = new UserProfileRequest(SharedName.getLoginToken(getActivity()));
            spiceManager.execute(profileRequest, new ProfileListiner());
        }
    }

    private class ProfileListiner implements RequestListener<UserProfile> {

        @Override
        public void onRequestFailure(SpiceException e) {
            // The exact message text picks the toast; both branches end on the retryable error
            // view.
            if(e.getMessage().equals("Network is not available")){
                Toast.makeText(getActivity(),getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                showErrorView();
            }else {
                Toast.makeText(getActivity(), "Error during request: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                showErrorView();
            }
        }

        @Override
        public void onRequestSuccess(UserProfile userProfile) {
            // A null profile, or one with neither an error code nor a customer, leaves the current
            // view unchanged.
            if (userProfile != null) {
                if(userProfile.errorCode != null){
                    // Code 18 sends the user to login. Other codes end in the error view.
                    switch (userProfile.errorCode){
                        case 18:
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                            break;
                        default:
                            showErrorView();
                            break;
                    }
                }else if (userProfile.customer != null) {
                    setListView(userProfile);
                    boolean save = false;
                    // Only the first successful load creates the cache and adds it under
                    // "mydataCache" so a later onActivityCreated finds it. Later loads just
                    // replace the stored profile.
                    if(cache==null){
                        cache = new MyDataCacheFragment();
                        save = true;
                    }
                    cache.setProfile(userProfile);
                    // getFragmentManager is null once the fragment is detached, so the cache is
                    // then not added.
                    if(getFragmentManager()!=null && save){
                        getFragmentManager().beginTransaction().add(cache, "mydataCache").commit();
                    }
                    isLoaded = true;
                }
            }
        }
    }

    private void showErrorView(){
        showError();
        // The retry click repeats doRequest, which may lead to login again.
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                doRequest();
            }
        });
    }

}
