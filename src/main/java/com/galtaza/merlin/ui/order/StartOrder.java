/*
 * Lets a logged-in user pick a delivery method for the cart and moves on to the next order step.
 * On first display it posts the cart and login token through a RoboSpice manager; the delivery
 * methods in the reply decide which of six radio buttons and their time and price texts are shown.
 * The reply is kept in a headless cache fragment tagged "orderCache", so a recreated view reuses
 * it instead of asking again. A missing token or reply code 18 opens LoginActivity, whose result
 * re-runs the request or leaves the screen, and confirming a choice stores a partial order in the
 * cache and opens DeliveryShop.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.request.OrderRequest;
import com.galtaza.merlin.connect.response.delivery.CartData;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.vang.progressswitcher.ProgressFragment;

public class StartOrder extends ProgressFragment {

    public static String TAG = "startOrder";
    private static String PROMO = "promo";
    /**
     * Fixed to the Polish locale, so prices use that currency format whatever the device locale
     * is.
     */
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));
    @InjectView(R.id.merlin_rb)
    RadioButton mMerlinRb;
    @InjectView(R.id.paczkomat_rb)
    RadioButton mPaczkomatRb;
    @InjectView(R.id.ruch_rb)
    RadioButton mRuchRb;
    @InjectView(R.id.kurier_rb)
    RadioButton mKurierRb;
    @InjectView(R.id.kurier_mer_rb)
    RadioButton mKurierMerRb;
    @InjectView(R.id.poczta_rb)
    RadioButton mPocztaRb;
    @InjectView(R.id.delivery_metod)
    RadioGroup mDeliveryMetod;
    private CartData deliveries;
    /**
     * Shared through the fragment manager under the tag orderCache; holds the delivery reply and,
     * after a choice, the partial order built in startNextView.
     */
    private OrderCacheFragment cache;
    private View rootView;
    private SpiceManager spiceManager;

    /**
     * Every view taking part in show and hide: the six radio buttons, then the time and price text
     * of each method. setName casts each view's id tag to a list, so all eighteen need that tag,
     * which setIds gives them.
     */
    @InjectViews(
            {R.id.merlin_rb, R.id.paczkomat_rb, R.id.ruch_rb, R.id.kurier_rb,
                    R.id.kurier_mer_rb, R.id.poczta_rb, R.id.melin_time, R.id.melin_price, R.id.paczkomat_time,
                    R.id.paczkomat_price, R.id.ruch_time,
                    R.id.ruch_price, R.id.kurier_time, R.id.kurier_price, R.id.poczta_time, R.id.poczta_price, R.id
                    .kurier_mer_time, R.id.kurier_mer_price}
    )
    List<View> radioButtons;

    @InjectViews({R.id.melin_time, R.id.melin_price})
    List<TextView> mMelinText;

    @InjectViews({R.id.paczkomat_time, R.id.paczkomat_price})
    List<TextView> mPaczkomatText;

    @InjectViews({R.id.ruch_time, R.id.ruch_price})
    List<TextView> mRuchText;

    @InjectViews({R.id.kurier_time, R.id.kurier_price})
    List<TextView> mKurierText;

    @InjectViews({R.id.poczta_time, R.id.poczta_price})
    List<TextView> mPocztaText;

    @InjectViews({R.id.kurier_mer_time, R.id.kurier_mer_price})
    List<TextView> mKurierMerText;

    public static Fragment newInstance() {
        return new StartOrder();
    }

    /**
     * Applies one visibility value to every view in a list; setName uses it to hide all views
     * before showing matches.
     */
    static final ButterKnife.Setter<View, Integer> VISIBLE = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(View view, Integer value, int index) {
            view.setVisibility(value);
        }
    };

    /**
     * Stores the list of delivery method ids a view stands for under the id_tag key, the key
     * setName reads.
     */
    static final ButterKnife.Setter<View, List<Integer>> SETTAG = new ButterKnife.Setter<View, List<Integer>>() {
        @Override
        public void set(View view, List<Integer> tag, int i) {
            view.setTag(R.string.id_tag, tag);
        }
    };

    /**
     * Tags only the view at index 1, which in each per-method list is the price text, so setName
     * writes prices there and never over the time text.
     */
    static final ButterKnife.Setter<View, String> SETNAME = new ButterKnife.Setter<View, String>() {
        @Override
        public void set(View view, String tag, int i) {
            if (i == 1)
                view.setTag(R.string.name_tag, tag);
        }
    };

    /**
     * Makes a tap on a time or price text act as a tap on its radio button, so tapping anywhere in
     * the row checks that button within the group.
     */
    static final ButterKnife.Setter<View, RadioButton> CHECKBOXACTIVE =
            new ButterKnife.Setter<View, RadioButton>() {
                @Override
                public void set(View view, final RadioButton value, int i) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            value.performClick();
                        }
                    });
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.start_order_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // Must run before setName: an untagged view in radioButtons would give a null tag to the
        // list cast there.
        setIds();
        ((BaseWithoutMenu) getActivity()).setHeaderText("Sposób dostawy");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
        // Created and started here, not only in onStart, because doRequest may execute a request
        // before onStart runs.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceManager();
        cache =
                (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");
        // An existing cache means the reply was fetched for an earlier view, so it is shown again
        // without a network round trip.
        if (cache != null)
            setName(cache.getData());
        else
            doRequest();

        // The returned view is the progress frame; rootView with the real content is put into it
        // by addContentView in onActivityCreated.
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    /**
     * Gives each radio button and its two texts the same list of delivery method ids. The merlin
     * row carries two ids, 254 and 204, so a reply method matching either shows that row; the
     * other rows carry one id each. Index 0 of the list becomes the order's method id in
     * startNextView.
     */
    private void setIds() {
        mMerlinRb.setTag(R.string.id_tag, Arrays.asList(254, 204));
        ButterKnife.apply(mMelinText, SETTAG, Arrays.asList(254, 204));
        ButterKnife.apply(mMelinText, SETNAME, "price");
        ButterKnife.apply(mMelinText, CHECKBOXACTIVE, mMerlinRb);

        mKurierRb.setTag(R.string.id_tag, Arrays.asList(168));
        ButterKnife.apply(mKurierText, SETTAG, Arrays.asList(168));
        ButterKnife.apply(mKurierText, SETNAME, "price");
        ButterKnife.apply(mKurierText, CHECKBOXACTIVE, mKurierRb);

        mPocztaRb.setTag(R.string.id_tag, Arrays.asList(253));
        ButterKnife.apply(mPocztaText, SETTAG, Arrays.asList(253));
        ButterKnife.apply(mPocztaText, SETNAME, "price");
        ButterKnife.apply(mPocztaText, CHECKBOXACTIVE, mPocztaRb);

        mKurierMerRb.setTag(R.string.id_tag, Arrays.asList(0));
        ButterKnife.apply(mKurierMerText, SETTAG, Arrays.asList(0));
        ButterKnife.apply(mKurierMerText, SETNAME, "price");
        ButterKnife.apply(mKurierMerText, CHECKBOXACTIVE, mKurierMerRb);

        mRuchRb.setTag(R.string.id_tag, Arrays.asList(211));
        ButterKnife.apply(mRuchText, SETTAG, Arrays.asList(211));
        ButterKnife.apply(mRuchText, SETNAME, "price");
        ButterKnife.apply(mRuchText, CHECKBOXACTIVE, mRuchRb);

        mPaczkomatRb.setTag(R.string.id_tag, Arrays.asList(209));
        ButterKnife.apply(mPaczkomatText, SETTAG, Arrays.asList(209));
        ButterKnife.apply(mPaczkomatText, SETNAME, "price");
        ButterKnife.apply(mPaczkomatText, CHECKBOXACTIVE, mPaczkomatRb);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the injector; rootView is cleared too so the old view
        // tree is not held.
        ButterKnife.reset(this);
        rootView = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a cache the spinner stays until setName shows content on the first reply; with a
        // cache, setName already ran in onCreateView without calling showContent, so content is
        // shown here.
        addContentView(rootView);
        if (cache == null)
            showProgress();
        else
            showContent();
    }

    /**
     * The guard keeps the manager from starting twice, since both onCreateView and onStart call
     * this.
     */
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
            spiceManager.shouldStop();
        }
    }

    private void doRequest() {
        // A stored token equal to a single space counts as not logged in; login opens with request
        // code 1, which onActivityResult handles.
        if (SharedName.getLoginToken(getActivity()).equals(" ")) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        } else {
            CartDB cart = new CartDB();
            Order order = new Order();
            order.token = SharedName.getLoginToken(getActivity());
            // The cart comes from the local cart database, with an empty province and country id
            // 1; startNextView rebuilds the same fields.
            order.cart = cart.genCartToOrder();
            order.province = "";
            order.countryID = 1;
            OrderRequest request = new OrderRequest(order);
            spiceManager.execute(request, new DeliveryTypeListener());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the login opened by doRequest or by reply code 18, is handled.
        // RESULT_OK retries the request, while result code 2 and RESULT_CANCELED both leave this
        // screen by popping the back stack. Any other result code does nothing.
        if (1 == requestCode)
            switch (resultCode) {
                case Activity.RESULT_OK:
                    doRequest();
                    break;
                case 2:
                    getFragmentManager().popBackStack();
                    Toast.makeText(getActivity(), "Logowanie anulowano.", Toast.LENGTH_LONG).show();
                    break;
                case Activity.RESULT_CANCELED:
                    getFragmentManager().popBackStack();
                    Toast.makeText(getActivity(), "Logowanie anulowano.", Toast.LENGTH_LONG).show();
                    break;
            }
    }

    /**
     * Hides all eighteen views, then for each delivery method shows every view whose id tag list
     * contains the method id, writing the cost into price texts. With price 20 and delivPrice 5 it
     * shows a delivery cost of 15 and a cash-on-delivery surcharge of 5; with delivPrice 0 it
     * shows 20 alone.
     */
    private void setName(CartData deliveries) {
        ButterKnife.apply(radioButtons, VISIBLE, View.GONE);
        for (DeliveryMethod metod : deliveries.deliveries)
            for (View rb : radioButtons)
                if (((List) rb.getTag(R.string.id_tag)).contains(metod.id)) {
                    rb.setVisibility(View.VISIBLE);
                    if (rb instanceof TextView && "price".equals(rb.getTag(R.string.name_tag))) {
                        if (metod.delivPrice > 0)
                            ((TextView) rb).setText("Koszt dostawy: "
                                    + formater.format(metod.price - metod.delivPrice)
                                    + "\n" + "Możliwa płatność przy odbiorze za dopłatą: "
                                    + formater.format(metod.delivPrice));
                        else
                            ((TextView) rb).setText("Koszt dostawy: " + formater.format(metod.price));
                    }
                }
        // showContent runs only when the cache is newly created here; an existing cache just takes
        // the new data.
        this.deliveries = deliveries;
        cache =
                (OrderCacheFragment) getFragmentManager()
                        .findFragmentByTag("orderCache");
        if (cache != null)
            cache.setData(deliveries);
        else {
            cache = new OrderCacheFragment();
            cache.setData(deliveries);
            getFragmentManager().beginTransaction().add(cache, "orderCache").commit();
            showContent();
        }
    }

    /**
     * Shows the error view; tapping it runs doRequest again, so a failed or rejected request can
     * be retried.
     */
    private void showErrorView() {
        showError();

        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRequest();
            }
        });
    }

    private class DeliveryTypeListener implements RequestListener<com.galtaza.merlin.connect.response.Order> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Compares the exact message text; any other failure gets the generic toast with the
            // localized message.
            if (spiceException.getMessage().equals("Network is not available"))
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            showErrorView();
        }

        @Override
        public void onRequestSuccess(final com.galtaza.merlin.connect.response.Order order) {
            // A null reply or one with success true does nothing here; only unsuccessful replies
            // are routed by errorCode.
            if (order != null && !order.success)
                switch (order.errorCode) {
                    // Code 15 moves on to DeliverySummery only when the cache fragment exists;
                    // otherwise the user is asked to try again.
                    case 15:
                        cache =
                                (OrderCacheFragment) getFragmentManager()
                                        .findFragmentByTag("orderCache");
                        if (cache != null)
                            getFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, new DeliverySummery())
                                    .addToBackStack("deliAddy")
                                    .commit();
                        else
                            Toast.makeText(getActivity(), "Spróbuj ponownie", Toast.LENGTH_SHORT).show();
                        break;
                    // Code 18 drops the cached data and opens login with request code 1, so a
                    // successful login re-runs doRequest through onActivityResult.
                    case 18:
                        cache =
                                (OrderCacheFragment) getFragmentManager()
                                        .findFragmentByTag("orderCache");
                        if (cache != null)
                            getFragmentManager()
                                    .beginTransaction()
                                    .remove(cache)
                                    .commit();
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        break;
                    // Code 19 carries the delivery methods in data, which fill the list.
                    case 19:
                        setName(order.data);
                        break;
                    // Any other code is shown to the user together with its message, on the error
                    // view that repeats the request.
                    default:
                        Toast.makeText(getActivity(),
                                "Błąd " + order.errorCode + " " + order.message,
                                Toast.LENGTH_SHORT).show();
                        showErrorView();
                        break;
                }
        }
    }

    @OnClick(R.id.process_order)
    public void startNextView() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, and looking up -1 yields
        // null, which leads to the toast.
        RadioButton selRb = ButterKnife.findById(rootView, mDeliveryMetod.getCheckedRadioButtonId());
        if (selRb != null) {
            // The first id in the tag becomes the method: a checked merlin button gives 254.
            List<Integer> id = (List<Integer>) selRb.getTag(R.string.id_tag);
            CartDB cart = new CartDB();
            Order order = new Order();
            order.token = SharedName.getLoginToken(getActivity());
            order.cart = cart.genCartToOrder();
            order.province = "";
            order.countryID = 1;
            order.methodID = id.get(0);
            // Relies on the cache fragment set by setName or found in onCreateView.
            cache.setOrder(order);
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, DeliveryShop.newInstance(id.get(0)), "delShop")
                    .addToBackStack("delShop")
                    .commit();
        } else {
            Toast.makeText(getActivity(), "Wybierz sposób dostawy", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens DeliverySummery like reply code 15 does, but also tags the fragment deliAddy.
     */
    public void process() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new DeliverySummery(), "deliAddy")
                .addToBackStack("deliAddy")
                .commit();
    }
}
