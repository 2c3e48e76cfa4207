/*
 * Lists the places a chosen delivery method can deliver to and sends the order once one is picked.
 * onCreateView finds the method, either from the shared cache fragment or from the sticky
 * DeliveryMethod event, and fills one list with its pickup points or the cached addresses;
 * onActivityCreated then puts that list inside the progress layout. A tap, or a point returned
 * from the map screen, writes the choice into the cached order and sends it through the
 * SpiceManager, which runs between onStart and onStop. The reply's error code decides whether to
 * move on, ask for a login or show the error.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.AddyPOJO;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.request.OrderRequest;
import com.galtaza.merlin.connect.response.delivery.CartData;
import com.galtaza.merlin.connect.response.delivery.DelPoints;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;
import com.galtaza.merlin.connect.response.user.Address;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.galtaza.merlin.ui.map.MapaActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ru.vang.progressswitcher.ProgressFragment;

/**
 * Second step of the order. For a pickup method the user picks one of its points, from the list
 * or on MapaActivity; for a courier or post method one of the addresses the /shop/mbuy reply
 * carried. The choice goes into the "orderCache" fragment and the order is sent again: code 15
 * leads on to DeliverySummery.
 */
public class DeliveryShop extends ProgressFragment {

    /**
     * Argument key; its int is matched against the ids of the cached deliveries.
     */
    private static final String METHOD_ID = "methodId";

    /**
     * The real content: onCreateView returns the progress layout, and onActivityCreated adds this
     * view into it.
     */
    private View rootView;
    private SpiceManager spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
    /**
     * Shared order state, found by tag; it is null when no earlier step left one, and taps then do
     * nothing.
     */
    private OrderCacheFragment cache;
    private DeliveryMethod method;
    private List<Address> addresses;
    /**
     * True when the method has at least one point; it decides the header, the rows, the map button
     * and which order field choose fills.
     */
    private boolean pickup;

    public static Fragment newInstance(int methodId) {
        DeliveryShop fragment = new DeliveryShop();
        Bundle args = new Bundle();
        args.putInt(METHOD_ID, methodId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.delivery_shop_fragment, container, false);
        cache = (OrderCacheFragment) getFragmentManager().findFragmentByTag(OrderCacheFragment.TAG);
        // StartOrder keeps the reply's CartData, DeliveryType the whole reply; CartDeliveryFragment
        // caches nothing and posts the method sticky.
        CartData data = cache == null ? null : cache.getData() != null ? cache.getData() : cache.getCart().data;
        if (data == null) {
            // A sticky event stays on the bus after posting, so this reads the last DeliveryMethod
            // posted, even one posted before this fragment existed.
            method = EventBus.getDefault().getStickyEvent(DeliveryMethod.class);
        } else {
            addresses = data.addresses;
            // If several deliveries share the id, the last one wins.
            for (DeliveryMethod m : data.deliveries)
                if (m.id == getArguments().getInt(METHOD_ID))
                    method = m;
        }
        // A null or empty point list counts as address delivery.
        pickup = method.deliveryPoints != null && method.deliveryPoints.size() > 0;
        ((BaseWithoutMenu) getActivity()).setHeaderText(pickup ? "Punkt odbioru" : "Adres dostawy");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);

        List<String> rows = new ArrayList<String>();
        if (pickup)
            for (DelPoints p : method.deliveryPoints)
                rows.add(p.name + "\n" + p.street + " " + p.streetNumber + ", " + p.city);
        else
            for (Address a : addresses)
                rows.add(a.street + " " + a.home + (a.flat != null ? "/" + a.flat : "") + ", " + a.postalCode + " " + a.city);
        ListView list = ButterKnife.findById(rootView, R.id.delivery_shop_list);
        // Row positions equal the indexes into deliveryPoints or addresses, which choose relies
        // on.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });

        View map = ButterKnife.findById(rootView, R.id.delivery_shop_map);
        // The map is offered only for pickup points.
        map.setVisibility(pickup ? View.VISIBLE : View.GONE);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MapaActivity.class)
                        .putExtra("id", 0)
                        .putParcelableArrayListExtra("point", method.deliveryPoints);
                // The reply comes back to onActivityResult under MapaActivity.REQUESTCODE.
                startActivityForResult(intent, MapaActivity.REQUESTCODE);
            }
        });
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addContentView(rootView);
        // Address delivery with no addresses shows the empty text instead of a blank list.
        if (!pickup && addresses.isEmpty()) {
            setEmptyText("Brak adresów dostawy");
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * Keeps the chosen point or address in the cache and its cached order, then sends the order.
     */
    private void choose(int position) {
        // Without a cached order (CartDeliveryFragment only lists the points) there is nothing to
        // send.
        if (cache == null)
            return;
        // The cached order is changed in place; send reads the same object back.
        Order order = cache.getOrder();
        order.methodID = method.id;
        // A copy of the place for the cache; pickup points leave the flat unset.
        AddyPOJO addy = new AddyPOJO();
        if (pickup) {
            DelPoints point = method.deliveryPoints.get(position);
            order.pointID = point.id;
            addy.street = point.street;
            addy.home = point.streetNumber;
            addy.city = point.city;
        } else {
            Address address = addresses.get(position);
            order.addyID = address.id;
            addy.street = address.street;
            addy.home = address.home;
            addy.flat = address.flat;
            addy.city = address.city;
        }
        // Kept in the cache beside the order, so they are there whatever the reply.
        cache.setDeliveryMethod(method);
        cache.setAddress(addy);
        send();
    }

    private void send() {
        Order order = cache.getOrder();
        // A login in between (code 18) brings a new token.
        order.token = SharedName.getLoginToken(getActivity());
        // The progress view stays until OrderListener calls showContent or showError.
        showProgress();
        spiceManager.execute(new OrderRequest(order), new OrderListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map answers with the index of the tapped point.
        if (requestCode == MapaActivity.REQUESTCODE && resultCode == Activity.RESULT_OK)
            choose(data.getIntExtra(MapaActivity.LATLNG, 0));
        // The login opened on code 18: RESULT_OK sends again, a cancel leaves as StartOrder does.
        if (requestCode == 1)
            switch (resultCode) {
                // Sends the same cached order again.
                case Activity.RESULT_OK:
                    send();
                    break;
                // 2 is what LoginActivity returns when the user backs out of its first screen.
                case 2:
                case Activity.RESULT_CANCELED:
                    // Leaves this step, so the previous screen on the back stack returns.
                    getFragmentManager().popBackStack();
                    Toast.makeText(getActivity(), "Logowanie anulowano.", Toast.LENGTH_LONG).show();
                    break;
            }
    }

    /**
     * Reply handler; it is an inner class so it can drive this fragment's progress views and
     * fragment manager.
     */
    private class OrderListener implements RequestListener<com.galtaza.merlin.connect.response.Order> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Only this exact message counts as no network; any other failure shows its localized
            // message.
            if (spiceException.getMessage().equals("Network is not available"))
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            showError();
            // A tap on the error view retries with the same cached order.
            setOnErrorViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send();
                }
            });
        }

        @Override
        public void onRequestSuccess(com.galtaza.merlin.connect.response.Order order) {
            // The list comes back first, whatever the reply says.
            showContent();
            // Only unsuccessful replies branch; a null or successful reply leaves the list
            // showing.
            if (order != null && !order.success)
                switch (order.errorCode) {
                    // Code 15 moves on to the summary; the back stack entry lets back return to
                    // this list.
                    case 15:
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, new DeliverySummery())
                                .addToBackStack("deliAddy")
                                .commit();
                        break;
                    // Unlike StartOrder the cache stays: it holds the choice to send again.
                    case 18:
                        // Request code 1 is the one onActivityResult matches for the login's
                        // answer.
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        break;
                    default:
                        // Any other code is shown as a toast with its message, and the list stays
                        // for another choice.
                        Toast.makeText(getActivity(),
                                "Błąd " + order.errorCode + " " + order.message,
                                Toast.LENGTH_SHORT).show();
                        break;
                }
        }
    }
}
