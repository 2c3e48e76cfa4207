/*
 * Shows one order by id: its status, purchaser, item list, item subtotal, delivery price and
 * total, plus buttons for payment and a fuller detail screen. newInstance puts the id into the
 * arguments, and onCreate starts a RoboSpice manager and reads the id back. onCreateView inflates
 * and binds the real layout but returns a progress container. onActivityCreated then attaches the
 * bound layout to that container. The order is restored from saved state or requested with the
 * stored login token, and error code 18 sends the user to login with request code 1, whose result
 * is handled in onActivityResult. The parsed order is kept in orders, saved across recreation and
 * passed on to the detail screen.
 */
package com.galtaza.merlin.ui.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.OrderDetailsAdapter;
import com.galtaza.merlin.connect.request.OrderDetailsRequest;
import com.galtaza.merlin.connect.response.DeleveryInfo;
import com.galtaza.merlin.connect.response.OrderDetailsWithProduct;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.connect.response.helpers.OrderItem;
import com.galtaza.merlin.logic.OrderType;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.galtaza.merlin.ui.order.PayActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

import ru.vang.progressswitcher.ProgressFragment;

public class MyOrderDetailsFragment extends ProgressFragment {

    public static final String TAG = "myOrderD";
    private static final String IDTAG = "id";
    private static final String ORDER_TAG = "orderTag";
    /**
     * Currency format for the Polish locale, so a value such as 12.5 is shown with a comma decimal
     * separator and the złoty symbol.
     */
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));

    /**
     * The bound content layout, kept between onCreateView, which inflates it, and
     * onActivityCreated, which hands it to the progress container.
     */
    private View rootView;
    /**
     * Order id from the arguments, used in the header text, the request and the payment intent; it
     * is 0 when the bundle has no entry under IDTAG.
     */
    private Integer id;
    private SpiceManager spiceManager;

    /**
     * The last order that was parsed, written in onSaveInstanceState so a recreated fragment can
     * skip the network.
     */
    private OrderDetailsWithProduct orders;

    @InjectView(R.id.order_status)
    TextView mOrderStatus;
    @InjectView(R.id.order_person)
    TextView mOrderPerson;
    @InjectView(R.id.priduct_list)
    ListView mPriductList;
    @InjectView(R.id.price_order_price)
    TextView mPriceOrderPrice;
    @InjectView(R.id.order_delivery_price)
    TextView mOrderDeliveryPrice;
    @InjectView(R.id.order_sum)
    TextView mOrderSum;
    @InjectView(R.id.my_order_list)
    LinearLayout mMyOrderList;
    @InjectView(R.id.pay_button)
    Button mPayButton;


    /**
     * The id goes into the arguments bundle rather than a field, so the system can restore it when
     * it recreates the fragment.
     */
    public static Fragment newInstance(Integer id) {
        Fragment fragment = new MyOrderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IDTAG, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The manager is started here as well as in onStart, because onCreateView can call doRequest
     * before onStart runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spiceManager = new SpiceManager(
                JacksonSpringAndroidSpiceService.class);
        spiceManager.start(getActivity());
        if(getArguments() != null){
            id = getArguments().getInt(IDTAG,0);
        }
    }

    /**
     * The method returns the progress container, not rootView, and ProgressFragment switches
     * between progress, content and error inside that container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.my_account_my_order_detale_fragment, container, false);
        ButterKnife.inject(this, rootView);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Zamówienie nr "+ id.toString());
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(false);
        // There are three cases: a fresh start requests the order, saved state holding an order
        // restores it without a request, and saved state from before any response requests again.
        if(savedInstanceState == null){
            doRequest();
        }else if(savedInstanceState.getParcelable(ORDER_TAG) != null){
            orders = savedInstanceState.getParcelable(ORDER_TAG);
            pareseOrder(orders);
        }else{
            doRequest();
        }
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    /**
     * Content is shown at once only when a saved order was restored; otherwise progress stays
     * until the listener calls showContent or the error view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addContentView(rootView);
        if(savedInstanceState != null && savedInstanceState.getParcelable(ORDER_TAG) != null){
            showContent();
        }else{
            showProgress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep references to the destroyed
        // view hierarchy.
        ButterKnife.reset(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // orders may still be null if no response has arrived yet; onCreateView then falls through
        // to a new request.
        outState.putParcelable(ORDER_TAG,orders);
    }

    private void startSpiceManager(){
        if (!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startSpiceManager();
    }

    /**
     * The manager is asked to stop while the fragment is not visible, and onStart starts it again.
     */
    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
    /**
     * Request code 1 is the login screen started for error code 18. Result 2 or a cancel leaves
     * this screen, and RESULT_OK repeats the order request with the new token.
     */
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
                case Activity.RESULT_OK:
                    //sukces logowania
                    doRequest();
                    break;
                default:

                    break;
            }
        }
    }
    /**
     * When the manager is not running, the method starts it and then calls itself once more to
     * send the request.
     */
    private void doRequest() {
        if(spiceManager.isStarted()) {
            OrderDetailsRequest request = new OrderDetailsRequest(SharedName.getLoginToken(getActivity()), id);
            spiceManager.execute(request, new OrderDetailsListiner());
        }else{
            startSpiceManager();
            doRequest();
        }
    }
    /**
     * Flattens the products map into a list in the map's iteration order and fills the views. A
     * NullPointerException from any missing part of the response closes the fragment and shows a
     * retry toast.
     */
    private void pareseOrder(OrderDetailsWithProduct orders){
        this.orders = orders;
        try{
            ObjectMapper mapper = new ObjectMapper();
            List<Product> products = new ArrayList<>();
            for(Map.Entry<String,Product> product : orders.products.entrySet()){
                products.add(product.getValue());
            }
            setListViewAdapter(products,orders.mainOrder.orderItems);
            setDeliveryParameter(orders.mainOrder);
        }catch (NullPointerException e){
            e.printStackTrace();
            getFragmentManager().popBackStack();
            Toast.makeText(getActivity(),"Wystąpił błąd spóbuj ponownie",Toast.LENGTH_SHORT).show();
        }


    }

    private void setListViewAdapter(List<Product> productList, List<OrderItem> orderItems){
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(getActivity(),productList,orderItems);
        mPriductList.setAdapter(adapter);
    }
    /**
     * The item subtotal is summed on the device, the delivery price comes from the chosen method,
     * and the total is taken from allPackValue as sent. The pay button is disabled and also hidden
     * when the status needs no payment.
     */
    private void setDeliveryParameter(DeleveryInfo orderInfo){
        mOrderStatus.setText(OrderType.getStatus(orderInfo.description));
        mPriceOrderPrice.setText(formater.format(getOrderedSum(orderInfo.orderItems)));
        mOrderPerson.setText("Zamawiający: " + orderInfo.facture.firstName + " " + orderInfo.facture.lastName);
        mOrderDeliveryPrice.setText(formater.format(orderInfo.choosedDeliveryMethod.price));
        mOrderSum.setText("Razem: " + formater.format(orderInfo.allPackValue));
        mPayButton.setEnabled(OrderType.isPayIsNeeded(orderInfo.description));
        if(!mPayButton.isEnabled()){
            mPayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Null lists, null items and null values are skipped. For example, values 10.0, null and 5.5
     * give 15.5, and an empty or null list gives 0.0.
     */
    private Double getOrderedSum(List<OrderItem> orderItems){
        Double value = 0.0;
        if(orderItems != null){
            for(OrderItem orderItem : orderItems){
                if(orderItem != null && orderItem.value != null){
                    value += orderItem.value;
                }
            }
        }
        return value;
    }
    /**
     * Opens the payment screen for this order, passing the login token, the order id and the
     * SHOW_ALL mode.
     */
    @OnClick(R.id.pay_button)
    public void startPayActivity(){
        Intent pay = new Intent(getActivity(), PayActivity.class);
        pay.putExtras(PayActivity.passData(SharedName.getLoginToken(getActivity()),id, PayActivity.SHOW_ALL.intValue(),null));
        getActivity().startActivity(pay);
    }
    /**
     * Passes the current orders object under the key "order"; it is whatever was last parsed at
     * the time of the tap.
     */
    @OnClick(R.id.detal_bt)
    public void showDetale(){
        Intent startDetale = new Intent(getActivity(),OrderDetailsActivity.class);
        startDetale.putExtra("order", orders);
        getActivity().startActivity(startDetale);
    }
    /**
     * Receives the result of the order request on behalf of the fragment.
     */
    private class OrderDetailsListiner implements RequestListener<OrderDetailsWithProduct> {

        /**
         * Only the exact text "Network is not available" picks the no-internet message. Both
         * branches end in the error view, and a tap on it retries.
         */
        @Override
        public void onRequestFailure(SpiceException e) {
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

        /**
         * A null response is ignored and progress stays on screen. Error 18 opens login for result
         * 1, other codes only show a toast, and a clean response is parsed and shown.
         */
        @Override
        public void onRequestSuccess(OrderDetailsWithProduct orderDetails) {
            if (orderDetails != null) {
                if(orderDetails.errorCode != null){
                    switch (orderDetails.errorCode){
                        case 18 ://not logged in
                            Intent loging = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(loging,1);
                            break;
                        default:
                            Toast.makeText(getActivity(),"Błąd nr " + orderDetails.errorCode.toString(),Toast.LENGTH_SHORT).show();
                            break;
                    }
                }else{
                    pareseOrder(orderDetails);
                    showContent();
                }

            }
        }
    }
    /**
     * The retry listener is set again after each failure; tapping the error view runs doRequest
     * again.
     */
    private void showErrorView(){
        showError();
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRequest();
            }
        });

    }

}
