/*
 * Lets the user pick a payment method for an order and then sends the payment request. newInstance
 * packs the token, order id and an optional method id into the arguments, and onAttach reads them
 * back. onCreateView injects the content layout and starts two spice managers. onActivityCreated
 * then either loads the method list into the grid or pays at once with the preselected method. A
 * successful payment opens PayWebFragment when the response carries a form URL; otherwise it opens
 * the summary screen and finishes the activity with RESULT_OK. The loaded method list and the
 * chosen position are saved and restored when the fragment is recreated.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.PayMetodAdapter;
import com.galtaza.merlin.connect.post.PaymentRequest;
import com.galtaza.merlin.connect.request.PayMetod;
import com.galtaza.merlin.connect.request.PaymentMetodOrder;
import com.galtaza.merlin.connect.response.MethodType;
import com.galtaza.merlin.connect.response.MetodType;
import com.galtaza.merlin.connect.response.delivery.PaymentResponse;
import com.galtaza.merlin.logic.JacksonMetod;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import hugo.weaving.DebugLog;

import java.text.NumberFormat;
import java.util.Locale;

import ru.vang.progressswitcher.ProgressFragment;

public class PayFragment extends ProgressFragment implements Validator.ValidationListener {

    public static final String TAG = "payFragment";
    /* PRIVATE FIELDS */
    private static final String ORDERID = "orderIdPF";
    private static final String TOKEN = "tokenPF";
    private static final String METHODTYPS = "methodsPF";
    private static final String METOD = "metodPF";
    private static final String METHOD_POSITON = "methodPPF";


    /**
     * Adapter index read by onValidationSucceeded. It starts at -1 and is carried through the
     * saved state.
     */
    private int position = -1;
    private String token;
    /**
     * Preselected method id. A value of 0 or PayActivity.SHOW_ALL means the full method list is
     * shown instead.
     */
    private Integer metod;
    private MethodType methodType;
    private Integer order;
    private Validator validator;

    private SpiceManager spiceManager;
    private SpiceManager methodSpiceManager;


    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));

    private View rootView;
    /* INJECTED FIELDS*/
    @InjectView(R.id.pay_grid_view)
    GridView gridView;

    /**
     * order and metod are unboxed by putInt, so passing null for either throws
     * NullPointerException.
     */
    public static Fragment newInstance(String token, Integer order, Integer metod) {
        PayFragment f = new PayFragment();
        Bundle args = new Bundle();
        args.putInt(ORDERID, order);
        args.putString(TOKEN, token);
        args.putInt(METOD, metod);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // A missing token becomes an empty string. A missing order id or method id becomes 0,
            // and a method id of 0 means "list all methods".
            token = getArguments().getString(TOKEN) != null ? getArguments().getString(TOKEN) : "";
            order = getArguments().getInt(ORDERID, 0);
            metod = getArguments().getInt(METOD, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is kept in rootView and attached later by addContentView in
        // onActivityCreated. The view returned below is a separate progress layout, so rootView
        // must still be set when onActivityCreated runs.
        rootView = inflater.inflate(R.layout.delivery_pay, container, false);
        ButterKnife.inject(this, rootView);
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(false);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Płatność");

        // Payment requests go through spiceManager and the method list through methodSpiceManager,
        // each backed by its own service.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceManager();
        methodSpiceManager = new SpiceManager(JacksonMetod.class);
        startMethodSpiceManager();
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        rootView = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addContentView(rootView);
        if (savedInstanceState == null) {
            showProgress();
            // metod is an Integer, so the == 0 test unboxes it. Either value sends a PayMetod
            // request, and PayMetodListener fills the grid when it returns.
            if (metod == 0 || metod.equals(PayActivity.SHOW_ALL)) {

                PayMetod payM = new PayMetod();
                methodSpiceManager.execute(payM, new PayMetodListener());
            } else {
                // a preselected payment method is sent straight away, once the spice manager exists;
                // only once: back from the payment page, the view made again lists all methods
                procesType(metod);
                metod = 0;
            }
        } else {
            // On restore the method list comes from the saved state; one that had not arrived is
            // asked for again.
            methodType = savedInstanceState.getParcelable(METHODTYPS);
            position = savedInstanceState.getInt(METHOD_POSITON);
            if (methodType != null) {
                setupMethods(methodType);
            } else {
                methodSpiceManager.execute(new PayMetod(), new PayMetodListener());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pay_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_pay_later) {
            ((PayActivity) getActivity()).showConformDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The isStarted guard matters because this runs from both onCreateView and onStart. A fresh
     * fragment reaches both, and the second call must not start the manager again.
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
        // Saving the list lets a recreated fragment rebuild the grid without a network call. A
        // list that had not arrived yet is saved as null, which makes the restore path request it
        // again.
        outState.putParcelable(METHODTYPS, methodType);
        outState.putInt(METHOD_POSITON, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the list so onSaveInstanceState can keep it, then swaps the progress view for the
     * content. gridView must already be injected, so this may run only while the view exists.
     */
    private void setupMethods(MethodType methods) {
        methodType = methods;
        PayMetodAdapter adapter = new PayMetodAdapter(getActivity(), methodType);
        gridView.setAdapter(adapter);
        showContent();
    }

    /**
     * The argument is sent as the payment method id.
     */
    private void procesType(Integer methodId) {
            // Builds the same request as a grid tap, but the method id comes from the arguments
            // and there is no pending-request check. The response goes to PayResponseTypeListener.
            PaymentRequest payment = new PaymentRequest();
            payment.order = order;
            payment.token = token;
            payment.payment = methodId;
            // The success and failure return addresses are fixed strings, repeated in each of the
            // three places that build a payment.
            payment.successUrl = "http://www.transaction.success.pl/";
            payment.failedUrl = "http://www.transaction.failed.pl/";
            PaymentMetodOrder pm = new PaymentMetodOrder(payment);
            spiceManager.execute(pm, new PayResponseTypeListener());
    }

    @OnItemClick(R.id.pay_grid_view)
    public void onItemClick(AdapterView<?> adapterView, int pos) {
        if (spiceManager.getPendingRequestCount() == 0) {
            showProgress();
            MetodType p = (MetodType) adapterView.getAdapter().getItem(pos);
            PaymentRequest payment = new PaymentRequest();
            payment.order = order;
            payment.token = token;
            payment.payment = p.id;
            payment.successUrl = "http://www.transaction.success.pl/";
            payment.failedUrl = "http://www.transaction.failed.pl/";
            PaymentMetodOrder pm = new PaymentMetodOrder(payment);
            spiceManager.execute(pm, new PayResponseTypeListener());
        }

    }

    private void showErrorView() {
        // Called by the failure path of both listeners.
        showError();
        // Retry lists the methods again, from which a payment can be chosen anew.
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                methodSpiceManager.execute(new PayMetod(), new PayMetodListener());
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        if (spiceManager.getPendingRequestCount() == 0) {
            MetodType p = (MetodType) gridView.getAdapter().getItem(position);
            showProgress();
            PaymentRequest payment = new PaymentRequest();
            payment.order = order;
            payment.token = token;
            payment.payment = p.id;
            payment.successUrl = "http://www.transaction.success.pl/";
            payment.failedUrl = "http://www.transaction.failed.pl/";
            PaymentMetodOrder pm = new PaymentMetodOrder(payment);
            spiceManager.execute(pm, new PayResponseTypeListener());
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        // An EditText gets focus and an inline error message. Any other failed view gets a short
        // toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the outcome of a payment request sent by procesType, onItemClick or
     * onValidationSucceeded.
     */
    private class PayResponseTypeListener implements RequestListener<PaymentResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The exception message is compared with a fixed text to choose the no-internet
            // string. Any other failure shows its localized message. In both cases the error view
            // follows, and its retry reloads the methods instead of resending the payment.
            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            showErrorView();
        }


        @DebugLog
        @Override
        public void onRequestSuccess(PaymentResponse response) {
            // A null response changes nothing, so the progress view stays on screen.
            if (response != null) {
                if (response.success) {

                    // The web fragment replaces the container and is pushed onto the back stack
                    // under "pay_webview", so Back returns to this fragment. The form object is
                    // passed along together with its URL. getFragmentManager returns null once the
                    // fragment is detached, and the check guards that case.
                    if (getFragmentManager() != null && response.form != null && response.form.url != null) {
                        getFragmentManager().beginTransaction().replace(R.id.container, PayWebFragment.newInstance(response.form.url, response.form), "pay_webview").addToBackStack("pay_webview").commit();
                    } else {
                        // A success without a form URL counts as a completed payment. The summary
                        // screen is started, RESULT_OK is set for the caller, and this activity
                        // finishes.
                        startActivity(new Intent(getActivity(), SummeryActivity.class));
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    // success false shows the error state but registers no retry handler here. Any
                    // retry comes from a handler set earlier by showErrorView.
                    showError();
                }
            }
        }
    }

    /**
     * Receives the method list requested through methodSpiceManager, either on first load, on
     * restore without saved data, or on retry.
     */
    private class PayMetodListener implements RequestListener<MethodType> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Uses the same message test and toasts as the payment listener, then shows the error
            // view with its retry.
            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            showErrorView();
        }

        @Override
        public void onRequestSuccess(MethodType methods) {
            // A null list leaves the progress view showing, and the grid stays unset.
            if (methods != null) {
                setupMethods(methods);
            }
        }
    }

}
