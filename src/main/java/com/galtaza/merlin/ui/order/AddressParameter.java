/*
 * Shows an address form inside a progress switcher. It loads the cart's country list, then either
 * fills a country spinner or shows a retry view. Picking country key "1" shows a fixed province
 * spinner, while any other key shows a free-text province field; choosing a province reveals the
 * city row. The continue button reads the province and replaces this fragment with DeliveryType. A
 * RoboSpice manager, created with the view and stopped in onStop, carries the request.
 */
package com.galtaza.merlin.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.CountryAdapter;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.request.CountryDeliveriesRequest;
import com.galtaza.merlin.connect.response.delivery.CountryForCart;
import com.galtaza.merlin.db.module.CartDB;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Map;

import ru.vang.progressswitcher.ProgressFragment;

public class AddressParameter extends ProgressFragment {


    /**
     * The form inflated in onCreateView and handed to the switcher as content in
     * onActivityCreated. The view that onCreateView returns is the progress layout instead.
     */
    private View rootView;
    public static final String TAG = "a_param";
    /**
     * Created and started in onCreateView, started again in onStart if needed, and asked to stop
     * in onStop.
     */
    private SpiceManager spiceManager;

    @InjectView(R.id.order_country)
    Spinner mOrderCountry;
    @InjectView(R.id.order_province)
    Spinner mOrderProvince;
    @InjectView(R.id.order_city)
    AutoCompleteTextView mOrderCity;
    @InjectView(R.id.city_holder)
    LinearLayout mCityHolder;
    @InjectView(R.id.province_holder)
    LinearLayout mProvinceHolder;
    @InjectView(R.id.order_province_et)
    EditText mOrderProvinceEt;
    @InjectView(R.id.province_holder_et)
    LinearLayout mProvinceHolderEt;

    public static Fragment newInstance() {

        return new AddressParameter();
    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.address_paramer_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // A new manager is made on every view creation and started before doRequest, because the
        // country request is executed through it right away.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceManager();
        doRequest();
        // The switcher's own layout is returned. The form in rootView only shows once
        // onActivityCreated adds it as content and a listener calls showContent.
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(
            @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so rootView is already set. Progress stays up until a
        // listener calls showContent or showErrorView.
        addContentView(rootView);
        showProgress();
    }

    private void startSpiceManager() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startSpiceManager();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (spiceManager.isStarted()) {
            // Stopped while the fragment is not visible; onStart starts it again.
            spiceManager.shouldStop();
        }
    }

    private class CountryListener implements RequestListener<CountryForCart> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failure whose message is exactly "Network is not available" shows the no-internet
            // string; any other failure shows its localized message. Both end on the retry view.
            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                showErrorView();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                showErrorView();
            }
        }

        @Override
        public void onRequestSuccess(CountryForCart country) {
            if (country != null) {
                // Only errorCode 20 fills the spinner. A null body, a null code or any other code
                // ends on the retry view.
                if (country.errorCode != null) {
                    switch (country.errorCode) {
                        case 20:
                            setCountryData(country.data);
                            break;
                        default:
                            showErrorView();
                            break;
                    }
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        }
    }


    private void doRequest() {
        // Each call builds a fresh order that holds only the cart from CartDB, so a retry sends
        // the cart as it is at that moment.
        CartDB db = new CartDB();
        Order order = new Order();
        order.cart = db.genCartToOrder();
        CountryDeliveriesRequest request = new CountryDeliveriesRequest(order);
        spiceManager.execute(request, new CountryListener());
    }

    /**
     * Swaps the progress for the form and fills the country spinner from the key-to-name map. The
     * adapter's keys, not the positions, decide which province input is shown.
     */
    private void setCountryData(Map<String, String> data) {

        showContent();
        final CountryAdapter adapter = new CountryAdapter(getActivity(), data);
        mOrderCountry.setAdapter(adapter);
        mOrderCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cID = adapter.getKeyId(position);
                // For example, selecting key "1" fills the province list and shows mProvinceHolder
                // while hiding mProvinceHolderEt; any other key does the reverse.
                if ("1".equals(cID)) {
                    setProvince();
                    mProvinceHolder.setVisibility(View.VISIBLE);
                    mProvinceHolderEt.setVisibility(View.GONE);
                } else {
                    mProvinceHolder.setVisibility(View.GONE);
                    mProvinceHolderEt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection the province spinner is still filled, but neither holder's
                // visibility changes.
                setProvince();
            }
        });
    }


    /**
     * Each call sets a new adapter built from the province string array, so coming back to key "1"
     * resets the province choice to the first entry.
     */
    private void setProvince() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_start, getResources()
                .getStringArray(R.array.province));
        mOrderProvince.setAdapter(adapter);
        mOrderProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mCityHolder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                mCityHolder.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * This needs the country adapter, which only a successful country reply sets through
     * setCountryData. It also needs a BaseWithoutMenu host for hideKeyboard.
     */
    @OnClick(R.id.progress_bt)
    public void proccessAddress() {
        ((BaseWithoutMenu) getActivity()).hideKeyboard();
        CountryAdapter adapter = (CountryAdapter) mOrderCountry.getAdapter();
        String cID = adapter.getKeyId(mOrderCountry.getSelectedItemPosition());
        // A typed province is passed on exactly as entered, so it may be an empty string.
        String province;
        // Country key "1" takes the province spinner's item; any other country the typed province.
        province = "1".equals(cID) ? (String) mOrderProvince.getAdapter().getItem(mOrderProvince.getSelectedItemPosition())
                : mOrderProvinceEt.getText().toString();
        // Only the province is passed on. The other arguments are empty strings and false flags.
        // Back returns to this form through the DeliveryType.TAG back-stack entry.
        getFragmentManager().beginTransaction().replace(R.id.container,
                DeliveryType.newInstance(province, "", false, false, false, ""), DeliveryType.TAG).addToBackStack(DeliveryType.TAG).commit();

    }


    /**
     * Shows the switcher's error view. Tapping it reruns doRequest, and the listeners then choose
     * again between the form and this view.
     */
    private void showErrorView() {
        showError();
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRequest();
            }
        });
    }

}
