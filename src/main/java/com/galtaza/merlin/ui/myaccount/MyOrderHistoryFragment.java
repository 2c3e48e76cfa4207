/*
 * Lists the user's orders of one history kind, which is archive, last or current, sorted with the
 * newest first, and opens the details fragment for a tapped order. newInstance stores the kind,
 * and onCreateView binds the list and reads the kind back. onActivityCreated either reuses orders
 * held by a fragment tagged "myOrderCache" or sends a RoboSpice request with the login token. A
 * missing token or error code 18 opens login with request code 1, and onActivityResult then pops
 * this screen or reloads. After each successful response the list is sorted, shown and stored in
 * the cache fragment, which is added on the first success only.
 */
package com.galtaza.merlin.ui.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.galtaza.merlin.adapter.MyOrderAdapter;
import com.galtaza.merlin.connect.request.UserHistoryArchiveRequest;
import com.galtaza.merlin.connect.request.UserHistoryCurrentRequest;
import com.galtaza.merlin.connect.request.UserHistoryLastRequest;
import com.galtaza.merlin.connect.response.user.ListOrder;
import com.galtaza.merlin.connect.response.user.ListOrders;
import com.galtaza.merlin.logic.JacksonSpringAndroidSpiceServiceCustom;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.MyOrderCacheFragment;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.Collections;
import java.util.Comparator;

import ru.vang.progressswitcher.ProgressFragment;

public class MyOrderHistoryFragment extends ProgressFragment {


    public static final String TAG = "orderHistory";
    private static final String HIST_TYPE = "hist_type";
    /**
     * History kinds for newInstance; doRequest treats any other value, including 0, like
     * CURRENT_HISTORY.
     */
    public static final int ARCIVE_HISTORY = 1;
    public static final int LAST_HISTORY = 2;
    public static final int CURRENT_HISTORY = 3;

    private SpiceManager spiceManager;
    private View rootView;
    /**
     * The history kind from the arguments; it is 0 when the bundle has no entry under HIST_TYPE.
     */
    private int hitoryType;
    /**
     * Headless fragment that keeps the loaded list; it is found by its tag or created on the first
     * successful response.
     */
    private MyOrderCacheFragment cache;

    @InjectView(R.id.my_order_list)
    ListView listView;

    public static MyOrderHistoryFragment newInstance(int histType) {
        MyOrderHistoryFragment fragment = new MyOrderHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(HIST_TYPE, histType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spiceManager = new SpiceManager(
                JacksonSpringAndroidSpiceServiceCustom.class);
        startSpiceMgr();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_account_my_order_fragment,
                container, false);
        ButterKnife.inject(this, rootView);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Historia zamówień");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
        // The kind is read here, before onActivityCreated calls doRequest, so the request knows
        // which history to load.
        if(getArguments() != null){
            hitoryType = getArguments().getInt(HIST_TYPE,0);
        }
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
        addContentView(rootView);
        // When a cache fragment exists, its list is shown with no network call.
        if (getFragmentManager().findFragmentByTag("myOrderCache") != null) {
            cache = (MyOrderCacheFragment) getFragmentManager().findFragmentByTag("myOrderCache");
            setListOrderData(cache.getListOrders());
        } else {
            doRequest();
            showProgress();
        }
    }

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
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            switch (resultCode) {
                case 2:
                    getFragmentManager().popBackStack();
                    break;
                case Activity.RESULT_CANCELED:
                    //wyjscie z activity - nie logowac
                    getFragmentManager().popBackStack();
                    break;
                // After login, the cached list is shown if there is one; otherwise a new request
                // is sent with the manager started first.
                case Activity.RESULT_OK:
                    //sukces logowania
                    if (getFragmentManager().findFragmentByTag("myOrderCache") != null) {
                        cache = (MyOrderCacheFragment) getFragmentManager().findFragmentByTag("myOrderCache");
                        setListOrderData(cache.getListOrders());
                    } else {
                        startSpiceMgr();
                        doRequest();
                        showProgress();
                    }
                    break;
                default:

                    break;
            }
        }
    }
    /**
     * Sorts the given list in place by descending id before showing it, so the list held in the
     * cache ends up sorted too. An empty adapter shows the empty text in place of the list.
     */
    private void setListOrderData(ListOrders listOrders){
        Collections.sort(listOrders,new CustomComparator());
        MyOrderAdapter adapter = new MyOrderAdapter(getActivity(), listOrders);
        listView.setAdapter(adapter);
        if(adapter.getCount() == 0){
            setEmptyText("Brak zamówień w historii");
            showEmpty();
        }else{
            showContent();
        }
    }
    /**
     * Nothing is sent while SharedName.isCancel is true. The login screen is started with request
     * code 1, so its result comes back through onActivityResult.
     */
    private void doRequest() {
        if(!SharedName.isCancel(getActivity())){
            if (" ".equals(SharedName.getLoginToken(getActivity()))) {
                // kiedy nei ma success to tokrn to spacja wtedy przechodzimy do
                // logiwania
                Intent loging = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(loging, 1);
            } else {
                SpringAndroidSpiceRequest<ListOrders> hisoryRequest;
                switch (hitoryType){
                    case ARCIVE_HISTORY:
                        hisoryRequest = new UserHistoryArchiveRequest(SharedName.getLoginToken(getActivity()));
                        break;
                    case LAST_HISTORY:
                        hisoryRequest = new UserHistoryLastRequest(SharedName.getLoginToken(getActivity()));
                        break;
                    case CURRENT_HISTORY:
                        hisoryRequest = new UserHistoryCurrentRequest(SharedName.getLoginToken(getActivity()));
                        break;
                    default:
                        hisoryRequest = new UserHistoryCurrentRequest(SharedName.getLoginToken(getActivity()));
                        break;
                }
                // The request type is picked from hitoryType; for example, 1 gives the archive
                // request and 7 gives the current one.
                spiceManager.execute(hisoryRequest,new OrderListener());

            }

        }
    }
    private void showErrorView(){
        showError();
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRequest();
            }
        });

    }
    /**
     * Receives the result of the history request on behalf of the fragment.
     */
    private class OrderListener implements RequestListener<ListOrders> {

        @Override
        public void onRequestFailure(SpiceException e) {
            // The failure handling is the same as in the details fragment: the message is matched
            // by its exact text, and both branches end in the retry view.
            if(e.getMessage().equals("Network is not available")){
                Toast.makeText(getActivity(), getString(R.string.no_internet_error),
                        Toast.LENGTH_LONG).show();
                showErrorView();
            }else{
                Toast.makeText(getActivity(), "Error during request: "
                                + e.getLocalizedMessage(), Toast.LENGTH_LONG)
                        .show();
                showErrorView();
            }

        }

        @Override
        public void onRequestSuccess(ListOrders listOrders) {
            if (listOrders != null) {
                if(listOrders.errorCode != null){
                    switch (listOrders.errorCode){
                        case 18 ://not logged in
                            Intent loging = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(loging,1);
                            break;
                        default:
                            // Other error codes end in the error view, whose tap retries.
                            showErrorView();
                            break;
                    }
                }else{
                    // The sava flag keeps an existing cache fragment from being added a second
                    // time. The add is skipped when the fragment is no longer attached to a
                    // manager.
                    setListOrderData(listOrders);
                    boolean sava = false;
                    if(cache == null){
                        cache = new MyOrderCacheFragment();
                        sava = true;
                    }
                    cache.setListOrders(listOrders);
                    if(getFragmentManager() != null && sava){
                        getFragmentManager().beginTransaction().add(cache,"myOrderCache").commit();
                    }

                }

            }
        }
    }
    /**
     * Replaces the container with the details fragment for the tapped order and adds it to the
     * back stack. Going back returns here, and onActivityCreated reuses the cache fragment.
     */
    @OnItemClick(R.id.my_order_list)
    public void onItemClick(AdapterView<?> adapterView, int position) {
        ListOrder order = (ListOrder)adapterView.getAdapter().getItem(position);
        getFragmentManager().beginTransaction().replace(R.id.container, MyOrderDetailsFragment.newInstance(order.id))
                .addToBackStack(MyOrderDetailsFragment.TAG).commit();
    }

    /**
     * Orders by id in descending order, so ids 3, 7 and 5 become 7, 5 and 3; each id must be
     * non-null for compareTo.
     */
    public class CustomComparator implements Comparator<ListOrder> {
        @Override
        public int compare(ListOrder o1, ListOrder o2) {
            return o2.id.compareTo(o1.id);
        }
    }
}
