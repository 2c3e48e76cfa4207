/*
 * Shows the delivery methods for the cart. It first loads the destination countries and fills a
 * spinner with them, then loads and lists each selected country's delivery methods. A progress
 * switcher shows progress during each load and a retry view after any failure; retry always starts
 * over with the country request. Tapping a method that has delivery points posts it as a sticky
 * EventBus event and opens DeliveryShop. Requests go through a RoboSpice manager that is created
 * on attach, restarted in onStart and stopped in onStop.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.CountryAdapter;
import com.galtaza.merlin.adapter.DeliveryAdapter;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.request.CountryDeliveriesRequest;
import com.galtaza.merlin.connect.request.DeliveriesForCartRequest;
import com.galtaza.merlin.connect.response.delivery.CountryForCart;
import com.galtaza.merlin.connect.response.delivery.DeliveryForCart;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import ru.vang.progressswitcher.ProgressFragment;

public class CartDeliveryFragment extends ProgressFragment {


    private View rootView;
    public static final String TAG = "CartDelivery";
    /**
     * Created and started in onAttach, before onCreateView sends the first request through it. A
     * new one is made on every attach.
     */
    private SpiceManager spiceManager;

    @InjectView(R.id.country_spinner)
    Spinner mCountrySpinner;
    @InjectView(R.id.delivery_list)
    ListView mDeliveryList;




    public static Fragment newInstance() {

        return new CartDeliveryFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        spiceManager.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cart_delivery_fragment, container, false);
        // After injection, the next two lines cast the host to BaseWithoutMenu, so any other host
        // activity throws ClassCastException.
        ButterKnife.inject(this, rootView);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Metody dostawy");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
        doRequest();
        // The progress layout is returned here; rootView is attached as content in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }


    @Override
    public void onActivityCreated(
            @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
            // Stopped while the fragment is hidden; onStart restarts it through startSpiceManager.
            spiceManager.shouldStop();
        }
    }

    private class CountryListener implements RequestListener<CountryForCart> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The message "Network is not available" shows the no-internet string, and anything
            // else shows the localized message. Both end on the retry view.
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
            // Only errorCode 20 fills the spinner. A null body, a null code or any other code ends
            // on the retry view.
            if (country != null) {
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

    private class DeliveryListener implements RequestListener<DeliveryForCart> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The handling matches the country failure, so a failed delivery load also ends on a
            // retry that reloads the countries.
            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                showErrorView();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                showErrorView();
            }
        }

        @Override
        public void onRequestSuccess(DeliveryForCart deliveryForCart) {
            // A response with data is used directly; one without (an error code, or no body) ends
            // on the retry view.
            if (deliveryForCart != null && deliveryForCart.data != null) {
                // The deliveries list is passed on as it is, even when it is empty.
                setDelivery(deliveryForCart.data.deliveries);
            } else {
                showErrorView();
            }
        }
    }

    private void doRequest() {
        CartDB db = new CartDB();
        Order order = new Order();
        order.cart = db.genCartToOrder();
        CountryDeliveriesRequest request = new CountryDeliveriesRequest(order);
        // The country list is cached under the key "Country". A cached copy younger than 60000 ms
        // (one minute) is returned without a network call; otherwise the list is fetched again.
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(request, "Country", 60000L, new CountryListener());
    }

    private void doRequest(String countryID) {
        // Each country's list is cached under its own key. For any country other than "1", the
        // cached entry is dropped to force a fresh load. For "1", a list up to 60000 ms old may be
        // reused.
        if (!"1".equals(countryID))
            spiceManager.removeDataFromCache(DeliveryForCart.class, "Deliveries" + countryID);
        CartDB db = new CartDB();
        Order order = new Order();
        // Country keys must be numeric strings. Key "12" gives countryID 12, while a key such as
        // "abc" would make parseInt throw NumberFormatException.
        order.countryID = Integer.parseInt(countryID);
        // The province is always sent empty from this screen.
        order.province = "";
        order.cart = db.genCartToOrder();
        DeliveriesForCartRequest request = new DeliveriesForCartRequest(order);
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(request, "Deliveries" + countryID, 60000L, new DeliveryListener());


    }

    /**
     * Fills the spinner from the key-to-name map. Every selection starts a delivery request for
     * that country's key and shows progress until setDelivery or the retry view replaces it.
     */
    public void setCountryData(Map<String, String> data) {

        showContent();
        final CountryAdapter adapter = new CountryAdapter(getActivity(), data);
        mCountrySpinner.setAdapter(adapter);
        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cID = adapter.getKeyId(position);
                doRequest(cID);
                showProgress();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the list for key "1" is loaded; it is the one key whose
                // cached list is kept.
                doRequest("1");
                showProgress();
            }
        });
    }


    /**
     * Runs only after a reply that has data, and the list is rebuilt from scratch for each
     * country.
     */
    private void setDelivery(List<DeliveryMethod> deliveries) {
        DeliveryAdapter adapter = new DeliveryAdapter(getActivity(), deliveries);
        mDeliveryList.setAdapter(adapter);
        showContent();
    }

    @OnItemClick(R.id.delivery_list)
    public void onItemClick(AdapterView<?> parent, int position) {
        // The item is a DeliveryMethod read back from the DeliveryAdapter, and its deliveryPoints
        // list must not be null.
        DeliveryMethod del = (DeliveryMethod) parent.getAdapter().getItem(position);
        OrderCacheFragment orderCacheFragment = (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");
        // A method without delivery points only shows a toast and stays on this list.
        if (del.deliveryPoints.size() == 0) {
            Toast.makeText(getActivity(), "Puste", Toast.LENGTH_LONG).show();
        } else {
            // Posted sticky so DeliveryShop can read the chosen method after it is created. Only
            // the method's id goes in as an argument.
            EventBus.getDefault().postSticky(del);
            Fragment delShop = DeliveryShop.newInstance(del.id);
            getFragmentManager().beginTransaction().
                    replace(R.id.container, delShop).addToBackStack("delShop")
                    .commit();

        }
    }

    /**
     * The retry tap calls the no-argument doRequest. Whichever request failed, the flow restarts
     * from the cached or freshly loaded country list.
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
