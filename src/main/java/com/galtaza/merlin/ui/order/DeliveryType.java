/*
 * Fragment that lists delivery methods for an order and lets the user pick one. onCreateView
 * copies the newInstance arguments into fields. onResume either shows the cart already held by the
 * OrderCacheFragment tagged "orderCache" or builds an Order, sends it through the SpiceManager and
 * stores it in that cache. DeliveryTypeListener acts on the reply's error code: it fills the list,
 * opens the summary, or starts login, whose result onActivityResult handles. Picking a row opens
 * DeliveryShop for that method. The SpiceManager is created in onAttach and started and stopped
 * along with onStart and onStop.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.DeliveryAdapter;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.request.OrderRequest;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class DeliveryType extends Fragment {

    public static String TAG = "deliverType";
    /**
     * Bundle keys shared by newInstance and onCreateView; both sides must use the same key, or a
     * missing key reads back as null for strings and false for flags.
     */
    private static String PROVTag = "province";
    private static String CITYTag = "city";
    private static String ONEDAYTag = "oneday";
    private static String PAYDELTag = "payDel";
    private static String FREETag = "freeDel";
    private static String PROMOTag = "promo";
    @InjectView(R.id.delivery_list)
    ListView listView;
    private String city;
    private String province;
    private boolean oneDayDelivery;
    private boolean payOnDelivery;
    private boolean freeDelivery;
    private String promo;
    private int position;
    /**
     * Method picked most recently, taken from the adapter row.
     */
    private DeliveryMethod delivery;
    private SpiceManager spicemanager;

    public DeliveryType() {
    }

    /**
     * The three Boolean arguments must not be null, because putBoolean unboxes them. The values
     * are read back into fields in onCreateView.
     */
    public static Fragment newInstance(String province, String city, Boolean onedayDelivery, Boolean payOnDelivery, Boolean freeDelivery, String promo) {
        DeliveryType fragment = new DeliveryType();
        Bundle args = new Bundle();
        args.putString(PROVTag, province);
        args.putString(CITYTag, city);
        args.putBoolean(ONEDAYTag, onedayDelivery);
        args.putBoolean(PAYDELTag, payOnDelivery);
        args.putBoolean(FREETag, freeDelivery);
        args.putString(PROMOTag, promo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A new manager is built on each attach and started against the host activity so requests
        // can run once the view exists.
        spicemanager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        spicemanager.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.delivery_fragment, container, false);
        // Injection must come first so that listView and its click listener are bound before
        // setOrderType uses the list.
        ButterKnife.inject(this, rootView);

        ((BaseWithoutMenu) getActivity()).setHeaderText("Sposób dostawy");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);

        // Without arguments the fields keep their defaults: null strings and false flags, which
        // getDeliveryType then sends as they are.
        if (getArguments() != null) {
            province = getArguments().getString(PROVTag);
            city = getArguments().getString(CITYTag);
            oneDayDelivery = getArguments().getBoolean(ONEDAYTag);
            payOnDelivery = getArguments().getBoolean(PAYDELTag);
            freeDelivery = getArguments().getBoolean(FREETag);
            promo = getArguments().getString(PROMOTag);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the cancel flag set the screen is popped, and nothing is requested for it.
        if (SharedName.isCancel(getActivity())) {
            getFragmentManager().popBackStack();
            return;
        }

        // onResume also runs when returning from DeliveryShop, so a cart that is already cached is
        // shown again without a new request.
        OrderCacheFragment cache = (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");
        if (cache != null && cache.getCart() != null) {
            setOrderType(cache.getCart());
        } else {
            // Passing null leaves methodID unset on the order.
            getDeliveryType(null);
        }
    }

    /**
     * Builds the request Order from the CartDB contents, the stored login token, the fragment's
     * arguments and a fixed countryID. The request runs asynchronously, and its reply goes to
     * DeliveryTypeListener. The Order is cached at once, before any reply arrives.
     */
    private void getDeliveryType(Integer metodId) {
        CartDB cart = new CartDB();
        Order order = new Order();
        order.token = SharedName.getLoginToken(getActivity());
        order.cart = cart.genCartToOrder();
        order.province = province;
        order.countryID = 1;
        order.city = city;
        order.kod_rabatowy = promo;
        order.freeDeliv = freeDelivery;
        order.cashOnDeliv = payOnDelivery;
        order.oneDayDeliv = oneDayDelivery;
        // methodID is set only when an id is given; otherwise it keeps the Order's default.
        if (metodId != null)
            order.methodID = metodId;

        OrderRequest request = new OrderRequest(order);
        spicemanager.execute(request, new DeliveryTypeListener());

        // zapis danych do odsyłki
        OrderCacheFragment cache = (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");

        // Reusing an existing cache keeps a single "orderCache" fragment, which holds the latest
        // order. Otherwise a new cache fragment is added with no container, by tag only, so later
        // lookups by that tag find it.
        if (cache != null) {
            cache.setOrder(order);
        } else {
            OrderCacheFragment orderCache = new OrderCacheFragment();
            orderCache.setOrder(order);
            getFragmentManager().beginTransaction().add(orderCache, "orderCache").commit();
        }
    }

    /**
     * Shows cart.data.deliveries in the list. If the cache exists, it also stores the cart there,
     * so the next onResume skips the request. Without a cache the list is still shown, but nothing
     * is saved.
     */
    private void setOrderType(com.galtaza.merlin.connect.response.Order cart) {
        DeliveryAdapter adapter = new DeliveryAdapter(getActivity(), cart.data.deliveries);
        listView.setAdapter(adapter);
        // zapisanie do fragmentu na wypadek wybrania jednej z opcji
        OrderCacheFragment cacheFragment = (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");
        if (cacheFragment != null) {
            cacheFragment.setCart(cart);
            // DeliveryShop and DeliverySummery read the delivery list from getData().
            cacheFragment.setData(cart.data);
        }
    }

    @OnItemClick(R.id.delivery_list)
    public void onItemClick(AdapterView<?> adapterView, int position) {
        this.position = position;
        delivery = (DeliveryMethod) adapterView.getAdapter().getItem(position);
        listView.setItemChecked(position, true);
        // Every method opens DeliveryShop with the method's id: a point is chosen for a method
        // with pickup points, a delivery address for one without.
        Fragment deliveryAddy = DeliveryShop.newInstance(delivery.id);
        // The "delShop" back stack entry lets Back return here, and onResume then redraws the list
        // from the cached cart.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, deliveryAddy)
                .addToBackStack("delShop")
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the login screen started for error code 18
        if (1 == requestCode) {
            // Activity.RESULT_CANCELED and result 2 both leave through backToTop. Any other result
            // stays on this screen.
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    ((BaseWithoutMenu) getActivity()).backToTop();
                    break;
                case 2:
                    ((BaseWithoutMenu) getActivity()).backToTop();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onAttach has already started the manager on first attach; this guard avoids a second
        // start and restarts it after onStop.
        if (!spicemanager.isStarted()) {
            spicemanager.start(getActivity());
        }
    }

    @Override
    public void onStop() {
        if (spicemanager.isStarted()) {
            // Called before super.onStop, so pending request callbacks are stopped together with
            // the fragment.
            spicemanager.shouldStop();
        }
        super.onStop();
    }

    private class DeliveryTypeListener implements RequestListener<com.galtaza.merlin.connect.response.Order> {

        @Override
        public void onRequestFailure(SpiceException e) {
            // The toast is picked by comparing the exception's message text; every other failure
            // shows its localized message.
            if (e.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRequestSuccess(com.galtaza.merlin.connect.response.Order cart) {
            // A null reply is ignored. An unsuccessful one first shows its code and message, and
            // then the switch may act further on the same code.
            if (cart != null) {
                if (!cart.success) {
                    Toast.makeText(getActivity(), "Błąd " + cart.errorCode + " " + cart.message, Toast.LENGTH_SHORT).show();
                }

                switch (cart.errorCode) {
                    // Code 15 moves on to DeliverySummery only if the order cache exists;
                    // otherwise the user is asked to try again.
                    case 15:
                        OrderCacheFragment cacheFragment = (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");
                        if (cacheFragment != null) {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new DeliverySummery())
                                    .addToBackStack("deliAddy")
                                    .commit();
                        } else {
                            Toast.makeText(getActivity(), "Spróbuj ponownie", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Code 18 drops the cache so a stale order is not reused, then starts
                    // LoginActivity with request code 1, which onActivityResult handles.
                    case 18:
                        OrderCacheFragment cache = (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");
                        if (cache != null) {
                            // usuniecie cache
                            getFragmentManager().beginTransaction().remove(cache).commit();
                        }
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        break;
                    // Code 19 fills the list with the returned deliveries and caches the cart.
                    case 19:
                        setOrderType(cart);
                        break;
                    default:
                        // The toast above has already shown the error.
                        break;
                }
            }
        }
    }
}
