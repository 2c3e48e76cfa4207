/*
 * Fragment where the user picks how to pay for one order, shows the order total fetched from the
 * server, and starts the chosen payment. onAttach reads the arguments and creates the validator.
 * onCreateView inflates the real layout into rootView, binds it, starts two SpiceManagers and
 * requests order details, but returns a progress container; onActivityCreated then adds rootView
 * as its content. The progress bar being GONE serves as the sign that the total has loaded:
 * checkout and repricing wait for it. After the accept-terms checkbox validates, the checked radio
 * button either sends a payment request or opens PayFragment, and a successful payment response
 * leads to PayWebFragment or SummeryActivity.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.PaymentRequest;
import com.galtaza.merlin.connect.request.OrderDetailsRequest;
import com.galtaza.merlin.connect.request.PayMetod;
import com.galtaza.merlin.connect.request.PaymentMetodOrder;
import com.galtaza.merlin.connect.response.MethodType;
import com.galtaza.merlin.connect.response.MetodType;
import com.galtaza.merlin.connect.response.OrderDetailsWithProduct;
import com.galtaza.merlin.connect.response.delivery.PaymentResponse;
import com.galtaza.merlin.connect.response.helpers.Payments;
import com.galtaza.merlin.logic.JacksonMetod;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import hugo.weaving.DebugLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.vang.progressswitcher.ProgressFragment;

public class PaySelectMethod extends ProgressFragment implements Validator.ValidationListener {

    /**
     * Tag for this fragment; the constants after it are Bundle keys for the arguments and the
     * saved state.
     */
    public static final String TAG = "paySelectMethod";
    private static final String TOKEN = "token";
    private static final String ORDERID = "orderId";
    private static final String METOD = "metod";
    private static final String PAYMENTS = "paymants";
    private static final String ORDER_DETALE = "orderDetale";
    private static final String METHODTYPS = "methods";
    private static final String METHOD_POSITON = "methodP";
    private static final String PRICE = "price";
    /**
     * Formats every total shown in cartSum using the Polish (pl-PL) currency format.
     */
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));
    @InjectView(R.id.pay_metod)
    RadioGroup mPayMetod;

    @InjectView(R.id.pay_delivery)
    RadioButton mPayDelivery;

    /**
     * Saripaar rule: validation fails with this message while the checkbox is unchecked.
     */
    @Checked(message = "Akceptacja regulaminu jest wymagana", order = 1)
    @InjectView(R.id.accept_reg)
    CheckBox regulamin;

    @InjectView(R.id.cart_sum)
    TextView cartSum;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Holds the real layout from onCreateView until onActivityCreated adds it into the progress
     * container.
     */
    private View rootView;
    private String token;
    /**
     * Order id and payment-method filter from the arguments; each is 0 when its key is missing.
     */
    private Integer order;
    private Integer metod;
    /**
     * Payment methods passed in by the caller, or null; when set they take precedence over the
     * list fetched from the server.
     */
    private ArrayList<Payments> payments;
    private Validator validator;
    private SpiceManager spiceManager;
    private SpiceManager methodSpiceManager;
    private OrderDetailsWithProduct orderDetale;
    /**
     * Method list from the server, kept so that it survives a restart through the saved state.
     */
    private MethodType methodType;
    private int position = -1;
    /**
     * Order total, null until order details arrive or are restored.
     */
    private Double price;

    public PaySelectMethod() {
    }

    /**
     * order and metod are unboxed by putInt, so a null for either throws NullPointerException. The
     * list is copied into an ArrayList because putParcelableArrayList accepts only that type.
     */
    public static Fragment newInstance(String token, Integer order, Integer metod, List<Payments> p) {
        Fragment f = new PaySelectMethod();
        Bundle b = new Bundle();
        b.putInt(ORDERID, order);
        b.putString(TOKEN, token);
        b.putInt(METOD, metod);
        if (p != null) {
            b.putParcelableArrayList(PAYMENTS, new ArrayList<>(p));
        }
        f.setArguments(b);
        return f;
    }

    /**
     * The validator is created here, before any view exists, so checkout can use it. A missing
     * token becomes an empty string.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        setHasOptionsMenu(true);

        validator = new Validator(this);
        validator.setValidationListener(this);

        if (getArguments() != null) {
            token = getArguments().getString(TOKEN) != null ? getArguments().getString(TOKEN) : "";

            order = getArguments().getInt(ORDERID, 0);

            metod = getArguments().getInt(METOD, 0);

            payments = getArguments().getParcelableArrayList(PAYMENTS);
        }
    }




    /**
     * The managers are created here, so onStart and onStop rely on this method having run. The
     * order-details request uses the login token from SharedName, not the token argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_select_type, container, false);

        ButterKnife.inject(this, rootView);

        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Płatność");

        // Reprices only after the total has loaded (progress bar GONE). Delivery passes 14, which
        // adds the surcharge in showPrice; every other choice shows the plain total.
        mPayMetod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (progressBar.getVisibility() == View.GONE) {
                    switch (checkedId) {
                        case R.id.pay_delivery:
                            showPrice(14);
                            break;
                        default:
                            showPrice(0);
                            break;
                    }
                }

            }
        });

        // spiceManager carries the order-details and payment requests, and methodSpiceManager
        // (JacksonMetod service) carries the method-list request.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceManager();
        methodSpiceManager = new SpiceManager(JacksonMetod.class);
        startMethodSpiceManager();


        OrderDetailsRequest request = new OrderDetailsRequest(SharedName.getLoginToken(getActivity()), order);
        spiceManager.execute(request, new OrderDetaleListener());

        // Returns the progress container; rootView is attached to it later in onActivityCreated.
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addContentView(rootView);

        // On a fresh start the method list is requested only when metod is 0 or
        // PayActivity.SHOW_ALL.
        if (savedInstanceState == null) {
            showProgress();
            if (metod == 0 || metod.equals(PayActivity.SHOW_ALL)) {
                PayMetod payM = new PayMetod();
                methodSpiceManager.execute(payM, new PayMetodListener());
            }
        } else {
            // getDouble yields 0.0 when no price was saved, so price becomes 0.0 rather than null
            // in that case.
            methodType = savedInstanceState.getParcelable(METHODTYPS);
            position = savedInstanceState.getInt(METHOD_POSITON);
            price = savedInstanceState.getDouble(PRICE);
            orderDetale = savedInstanceState.getParcelable(ORDER_DETALE);

        }
        // Puts the restored total back on screen and hides the progress bar.
        if (orderDetale != null)
            setPrice(orderDetale);

        // Methods passed in by the caller win over a restored server list.
        if (payments != null) {
            setupMethod(payments);
        } else if (methodType != null) {
            setupMethods(methodType);
        }
    }

    /**
     * Guarded because it runs both from onCreateView and from onStart, so a started manager is not
     * started twice.
     */
    private void startSpiceManager() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
    }

    private void startMethodSpiceManager() {
        if (!methodSpiceManager.isStarted()) {
            methodSpiceManager.start(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startSpiceManager();
        startMethodSpiceManager();
    }

    /**
     * shouldStop ends the managers together with the fragment; onStart starts them again.
     */
    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        if (methodSpiceManager.isStarted()) {
            methodSpiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(METHODTYPS, methodType);
        outState.putParcelable(ORDER_DETALE, orderDetale);
        outState.putInt(METHOD_POSITON, position);
        // The price key is written only when a total exists; see the 0.0 default on restore.
        if (price != null)
            outState.putDouble(PRICE, price);


    }

    /**
     * Stores the list for onSaveInstanceState. Only id 14 has an effect here: it makes the
     * delivery option visible; other ids are skipped. Content is shown afterwards in every case.
     */
    private void setupMethods(MethodType methods) {
        this.methodType = methods;
        for (MetodType method : methods) {
            switch (method.id) {
                case 14:
                    mPayDelivery.setVisibility(View.VISIBLE);
                    break;

            }
        }

        showContent();

    }

    /**
     * Same handling as setupMethods for a caller-supplied list, except that the list is not stored
     * in methodType.
     */
    private void setupMethod(ArrayList<Payments> methods) {


        for (Payments method : methods) {
            switch (method.id) {
                case 14:
                    mPayDelivery.setVisibility(View.VISIBLE);
                    break;

            }
        }

        showContent();

    }

    /**
     * Sends the payment with the argument token, the order and the method id. The two sentinel
     * URLs are the ones PayWebFragment intercepts to detect the outcome. The reply goes to
     * PayResponseListener.
     */
    private void procesType(Integer metod) {
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.order = order;
        paymentRequest.token = token;
        paymentRequest.payment = metod;
        paymentRequest.successUrl = "http://www.transaction.success.pl/";
        paymentRequest.failedUrl = "http://www.transaction.failed.pl/";

        PaymentMetodOrder request = new PaymentMetodOrder(paymentRequest);
        spiceManager.execute(request, new PayResponseListener());
    }

    /**
     * Type 14 with a known price adds 2.99; for example 100.0 is shown as the currency form of
     * 102.99. Any other type shows price unchanged.
     */
    private void showPrice(Integer type) {

        if (type.equals(14) && price != null) {
            this.cartSum.setText("Razem: " + formater.format(price + 2.99));
        } else {
            this.cartSum.setText("Razem: " + formater.format(price));
        }

    }

    /**
     * Hiding the progress bar here is what unlocks checkout and repricing; the total shown
     * excludes any delivery surcharge.
     */
    private void setPrice(OrderDetailsWithProduct response) {
        this.orderDetale = response;
        this.price = response.mainOrder.toPay;
        cartSum.setText("Razem: " + formater.format(response.mainOrder.toPay));
        progressBar.setVisibility(View.GONE);
        cartSum.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing until the total has loaded. validate() reports back through
     * onValidationSucceeded or onValidationFailed.
     */
    @OnClick(R.id.checkout_order)
    public void checkout() {

        if (progressBar.getVisibility() == View.GONE) {
            validator.validate();
        }

    }

    /**
     * Maps the checked button to a payment id: delivery 14, pay_cart 12, pla_pal 13. Internet
     * payment opens PayFragment on the back stack instead of sending a request. With no button
     * checked (-1), nothing happens.
     */
    @Override
    public void onValidationSucceeded() {

        switch (mPayMetod.getCheckedRadioButtonId()) {
            case R.id.pay_delivery:
                procesType(14);
                break;

            case R.id.pay_internet:
                getActivity().
                        getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.container, PayFragment.newInstance(token, order, metod), "payFragment").
                        addToBackStack("payFragment").
                        commit();
                break;
            case R.id.pay_cart:
                procesType(12);
                break;
            case R.id.pla_pal:
                procesType(13);
                break;


        }

    }

    /**
     * An EditText gets focus and an inline error. Any other view, such as the terms checkbox, gets
     * a short toast.
     */
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    private class PayResponseListener implements RequestListener<PaymentResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // Only this exact exception message gets the localized no-internet text; every other
            // failure shows its localized message.
            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }


        /**
         * A null response is ignored. On success, a response carrying a form URL opens
         * PayWebFragment, which posts the form. Without a form, the flow goes straight to
         * SummeryActivity, returns RESULT_OK and closes this activity. An unsuccessful response
         * calls showError.
         */
        @DebugLog
        @Override
        public void onRequestSuccess(PaymentResponse paymentResponse) {
            if (paymentResponse != null) {
                if (paymentResponse.success) {


                    if (getFragmentManager() != null && paymentResponse.form != null && paymentResponse.form.url != null) {
                        getFragmentManager().
                                beginTransaction().
                                replace(R.id.container, PayWebFragment.newInstance(paymentResponse.form.url, paymentResponse.form), "pay_webview").
                                addToBackStack("pay_webview").
                                commit();
                    } else {
                        startActivity(new Intent(getActivity(), SummeryActivity.class));
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                } else {
                    showError();
                }
            }


        }
    }

    private class OrderDetaleListener implements RequestListener<OrderDetailsWithProduct> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRequestSuccess(OrderDetailsWithProduct mResponse) {

            if (mResponse != null) {
                // Error code 18 opens LoginActivity with request code 1. Other codes are ignored,
                // which leaves the progress bar visible and checkout disabled.
                if (mResponse.errorCode != null) {
                    switch (mResponse.errorCode) {
                        case 18:
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                            break;
                        default:
                            break;

                    }
                } else {
                    setPrice(mResponse);

                }
            }

        }
    }

    private class PayMetodListener implements RequestListener<MethodType> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            // Without the list the methods the form shows can still be chosen.
            showContent();
        }


        /**
         * The server list is applied only when the caller passed no payments, because setupMethod
         * has already handled those.
         */
        @Override
        public void onRequestSuccess(MethodType methods) {
            if (methods != null && payments == null) {
                setupMethods(methods);
            }


        }
    }


}
