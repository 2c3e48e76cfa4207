/*
 * Runs the order summary step: it shows the delivery address from the OrderCacheFragment tagged
 * "orderCache", loads the user profile for an invoice address, takes the payment choice, shows the
 * total and posts the order. onCreateView reads the cache, starts the profile download and prices
 * the order through radioGroupSetter and setPriceSum. ProfileListiner then fills the invoice
 * address through setVatAddress, which sets isLoaded. A checkout click passes the phone validator
 * when one exists; checkoutOrder then changes the cached Order in place and sends it, and
 * DeliveryTypeListener opens PayActivity or reports the error.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.galtaza.merlin.connect.post.Order;
import com.galtaza.merlin.connect.request.OrderRequestWithoutData;
import com.galtaza.merlin.connect.request.UserProfileRequest;
import com.galtaza.merlin.connect.response.CartWithoutData;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;
import com.galtaza.merlin.connect.response.user.Address;
import com.galtaza.merlin.connect.response.user.Money;
import com.galtaza.merlin.connect.response.user.UserProfile;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import hugo.weaving.DebugLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.vang.progressswitcher.ProgressFragment;

/**
 * ProgressFragment supplies the content, progress and error views this screen switches between.
 * The fragment also acts as the listener for its own phone validator.
 */
public class DeliverySummery extends ProgressFragment implements Validator.ValidationListener {

    @InjectView(R.id.delivery_street)
    TextView mDeliveryStreet;
    @InjectView(R.id.delivery_city)
    TextView mDeliveryCity;
    @InjectView(R.id.delivery_country)
    TextView mDeliveryCountry;
    @InjectView(R.id.vat_street)
    TextView mVatStreet;
    @InjectView(R.id.vat_city)
    TextView mVatCity;
    @InjectView(R.id.vat_country)
    TextView mVatCountry;
    @InjectView(R.id.pay_metod)
    RadioGroup mPayMetod;
    @InjectView(R.id.pay_delivery)
    RadioButton mPayDelivery;
    @InjectView(R.id.pay_internet)
    RadioButton mPayInternet;
    @InjectView(R.id.progress_address)
    ProgressBar mProgress;
    @InjectView(R.id.checkout_order)
    Button mCheckoutOrder;
    @InjectView(R.id.delivery_list)
    LinearLayout mDeliveryList;
    @InjectView(R.id.cart_price_sum)
    TextView mCartPriceSum;
    @InjectView(R.id.promo_code)
    EditText mPromoCode;
    /**
     * Checked only when a Validator exists, which onCreateView creates for method ids 209 and 211.
     * Rule order 1 requires a value, then order 2 requires exactly nine digits, so "123456789"
     * passes while "12345678" and "12345678a" fail.
     */
    @Required(order = 1, message = "Numer telefonu jest wymagany") @Regex(order = 2, pattern = "^[0-9]{9}$", message = "Nieprawidłowy numer telefonu") @InjectView(R.id.phone_number)
    EditText mPhoneNumber;
    @InjectView(R.id.phone_number_desc)
    TextView mPhoneNumberDesc;
    @InjectView(R.id.change_address)
    Button mChangeAddress;
    @InjectView(R.id.vat_holder)
    LinearLayout mVatHolder;
    @InjectView(R.id.cart_surcharge)
    TextView mCartSurcharge;

    public static final String TAG = "deliAddy";
    private static final String MONEY_DATA = "moneyData";
    /**
     * Becomes true only once setVatAddress has shown an invoice address, and checkoutOrder refuses
     * to send the order before that.
     */
    private boolean isLoaded = false;
    /**
     * The inflated summary layout. onCreateView returns a different layout and onActivityCreated
     * hands this one to ProgressFragment as content, so checkoutOrder's button lookup searches it.
     */
    private View rootView;
    private SpiceManager spiceManager;
    private OrderCacheFragment cache;
    /**
     * The invoice address currently shown, whose id goes into the order as factureAddyId.
     */
    private Address address;
    private Money money;
    /**
     * The last address list from the profile, kept so a choice from the address picker can be
     * applied without a new download.
     */
    private ArrayList<Address> addresses;
    /**
     * Stays null unless the delivery method is 209 or 211, and startValid relies on that null to
     * skip validation.
     */
    private Validator validator;
    /**
     * Cart sum plus delivery price as last computed by setPriceSum. The cash-on-delivery limits in
     * onCreateView read it.
     */
    private Double price;
    /**
     * Index into addresses of the invoice address to show; 0 picks the first until the picker
     * returns another.
     */
    private int posioton = 0;
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));

    public DeliverySummery() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Started here so that downloadProfile, called from onCreateView, can already execute
        // requests. onStart restarts it only after onStop has stopped it.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        spiceManager.start(getActivity());
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection binds the fields to this layout, not to the one returned at the end.
        this.rootView = inflater.inflate(R.layout.deliver_summery, container, false);
        ButterKnife.inject(this, this.rootView);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Podsumowanie");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
        // Without this cache nothing below runs: the delivery fields stay empty, no profile is
        // loaded, and checkoutOrder can only show a toast.
        this.cache = (OrderCacheFragment) getFragmentManager().findFragmentByTag("orderCache");
        if (this.cache != null) {
            if (savedInstanceState != null) {
                // Pairs with onSaveInstanceState. The rest of the screen is rebuilt from the cache
                // and a fresh profile download.
                this.money = savedInstanceState.getParcelable(MONEY_DATA);
            }
            this.downloadProfile();
            // Joins street, home and flat with single spaces and leaves out whichever of home and
            // flat is null, so street "Long", home "5" and flat null give "Long 5".
            String streetVal = this.cache.getAddress().street + (this.cache.getAddress().home != null ? " " + this.cache.getAddress().home : "") + (this.cache.getAddress().flat != null ? " " + this.cache.getAddress().flat : "");
            this.mDeliveryStreet.setText(streetVal);
            this.mDeliveryCity.setText(this.cache.getAddress().city != null ? this.cache.getAddress().city : "");
            // Every payment change reprices the order, because 168 and 253 are priced under a
            // different id unless cash on delivery is chosen.
            this.mPayMetod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    DeliverySummery.this.radioGroupSetter(radioGroup);
                }
            });
            // Must run before the switch, because it fills this.price, which the 168 and 253 cases
            // compare against their limits. With nothing checked the checked id is -1, so the
            // default branch runs and 168 is priced as 169.
            this.radioGroupSetter(this.mPayMetod);
            switch (this.cache.getOrder().methodID) {
                case 168:
                    // Cash on delivery is offered for 168 only while the total stays below
                    // 1000000.0 and is hidden at or above it. The 253 case below applies the same
                    // rule with 20000.0.
                    if (this.price < 1000000.0D) {
                        this.mPayDelivery.setVisibility(View.VISIBLE);
                    } else {
                        this.mPayDelivery.setVisibility(View.GONE);
                    }
                    break;
                case 204:
                    this.mPayDelivery.setVisibility(View.VISIBLE);
                    break;
                case 209:
                    // The 209 and 211 cases show the phone field and build a Validator over this
                    // fragment's annotated fields, so startValid checks the phone before checkout.
                    this.mPhoneNumber.setVisibility(View.VISIBLE);
                    this.mPhoneNumberDesc.setVisibility(View.VISIBLE);
                    this.validator = new Validator(this);
                    this.validator.setValidationListener(this);
                    break;
                case 211:
                    this.mPhoneNumber.setVisibility(View.VISIBLE);
                    this.mPhoneNumberDesc.setVisibility(View.VISIBLE);
                    this.validator = new Validator(this);
                    this.validator.setValidationListener(this);
                    break;
                case 253:
                    if (this.price < 20000.0D) {
                        this.mPayDelivery.setVisibility(View.VISIBLE);
                    } else {
                        this.mPayDelivery.setVisibility(View.GONE);
                    }
                    break;
                case 254:
                    this.mPayDelivery.setVisibility(View.VISIBLE);
                    break;
            }
        }


        // ProgressFragment wants its own frame here. The summary layout held in rootView is
        // attached as content in onActivityCreated.
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    /**
     * Reads the cached methodID afresh on each call, because checkoutOrder rewrites it in place.
     * Any id other than 168, 169, 252 and 253 is priced as itself whichever button is checked, so
     * 204 always prices as 204.
     */
    private void radioGroupSetter(RadioGroup radioGroup) {
        Integer deliverMetod = this.cache.getOrder().methodID;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.pay_delivery:
                // 169 and 252 are there only after a failed online attempt rewrote 168 and 253.
                this.setPriceSum(deliverMetod == 169 ? 168 : deliverMetod == 252 ? 253 : deliverMetod, this.cache);
                break;
            default:
                // Methods 168 and 253 are priced as 169 and 252 when not paid on delivery
                switch (deliverMetod) {
                    case 168:
                        this.setPriceSum(Integer.valueOf(169), this.cache);
                        break;
                    case 253:
                        this.setPriceSum(Integer.valueOf(252), this.cache);
                        break;
                    default:
                        this.setPriceSum(deliverMetod, this.cache);
                }
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views because their layout is gone after this; rootView is dropped
        // for the same reason.
        ButterKnife.reset(this);
        this.rootView = null;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hands the summary layout to ProgressFragment and shows it at once. showProgress,
        // showError and showContent later swap between it and the progress or error views.
        this.addContentView(this.rootView);
        this.showContent();
    }

    public void onStart() {
        super.onStart();
        if (!this.spiceManager.isStarted()) {
            this.spiceManager.start(this.getActivity());
        }

    }

    public void onStop() {
        if (this.spiceManager.isStarted()) {
            // onStart starts the manager again when the fragment returns.
            this.spiceManager.shouldStop();
        }

        super.onStop();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(MONEY_DATA, this.money);
    }

    private void downloadProfile() {
        // Shows the spinner and hides the invoice block until setVatAddress fills it. The token is
        // read from SharedName on every call, so a download after login uses the new token.
        this.mProgress.setVisibility(View.VISIBLE);
        this.mVatHolder.setVisibility(View.GONE);
        UserProfileRequest profileRequest = new UserProfileRequest(SharedName.getLoginToken(this.getActivity()));
        this.spiceManager.execute(profileRequest, new DeliverySummery.ProfileListiner());
    }

    @DebugLog
    private void setPriceSum(Integer deliverMetod, OrderCacheFragment cache) {
        // Finds the delivery method for deliverMetod in the cache. The total is the cart sum plus
        // its price: a cart of 120.0 with a delivery of 15.0 gives 135.0.
        Double price = this.getDeliveryById(deliverMetod, cache).price;
        Double delivPrice = this.getDeliveryById(deliverMetod, cache).delivPrice;
        // The first element of CartDB.getSumOfCart() is read as a Float cart sum and widened to
        // double before the delivery price is added.
        this.price = ((Float)CartDB.getSumOfCart()[0]).floatValue() + price;
        this.mCartPriceSum.setText("Razem: " + this.formater.format(this.price));
    }

    /**
     * Scans every method, so the last one with a matching id wins. With no match, the fresh
     * DeliveryMethod built first is returned. equals compares Integer values, not references.
     */
    private DeliveryMethod getDeliveryById(Integer id, OrderCacheFragment cache) {
        DeliveryMethod delivery = new DeliveryMethod();
        for (DeliveryMethod method : cache.getData().deliveries) {
            if (method.id.equals(id)) {
                delivery = method;
            }
        }

        return delivery;
    }

    private void setVatAddress(ArrayList<Address> addresses) {
        this.addresses = addresses;
        // With no saved addresses the user is sent to add one (request 10). The profile is
        // reloaded when one was added.
        if (addresses.size() > 0) {
            // Shows the address at posioton, the first one by default. After a pick,
            // onActivityResult checks the index against the list size before calling here.
            this.address = addresses.get(this.posioton);
            this.mVatCity.setText(this.address.city);
            String streetVal = this.address.street + (this.address.home != null ? " " + this.address.home : "") + (this.address.flat != null ? " " + this.address.flat : "");
            this.mVatStreet.setText(streetVal);
            this.mVatCountry.setText(this.address.country);
            // Swaps the spinner for the filled invoice block and unlocks checkoutOrder through
            // isLoaded.
            this.mProgress.setVisibility(View.GONE);
            this.mVatHolder.setVisibility(View.VISIBLE);
            this.isLoaded = true;
        } else {
            Intent intent = new Intent(this.getActivity(), AddAddressActivity.class);
            this.startActivityForResult(intent, 10);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the profile once an address was added (RESULT_OK). After a cancel the form does
        // not open again; change_address can still add one.
        if (requestCode == 10 && Activity.RESULT_OK == resultCode) {
            UserProfileRequest profileRequest = new UserProfileRequest(SharedName.getLoginToken(this.getActivity()));
            this.spiceManager.execute(profileRequest, new DeliverySummery.ProfileListiner());
        }

        // If the chosen index is not in the current list, the profile is reloaded and
        // setVatAddress applies the index to the fresh list.
        if (requestCode == 11 && Activity.RESULT_OK == resultCode) {
            // A result without an "addessTag" extra falls back to index 0, the first address.
            this.posioton = data.getIntExtra("addessTag", 0);
            if (this.addresses.size() > this.posioton) {
                this.setVatAddress(this.addresses);
            } else {
                this.downloadProfile();
            }
        }

        // Code 1 is the login screen that either listener opens on error 18. After a successful
        // login the profile is fetched again with the token SharedName now holds.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            UserProfileRequest profileRequest = new UserProfileRequest(SharedName.getLoginToken(this.getActivity()));
            this.spiceManager.execute(profileRequest, new DeliverySummery.ProfileListiner());
        }

    }

    @OnClick({R.id.checkout_order})
    public void startValid() {
        // Validation results come back through onValidationSucceeded or onValidationFailed, and
        // only success reaches checkoutOrder.
        if (this.validator != null) {
            this.validator.validate();
        } else {
            this.checkoutOrder();
        }

    }

    @OnClick({R.id.change_address})
    public void changeAddress() {
        // Code 11 brings the chosen address index back to onActivityResult.
        this.startActivityForResult(new Intent(this.getActivity(), ChangeAddressActivity.class), 11);
    }

    public void onValidationSucceeded() {
        this.checkoutOrder();
    }

    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        if (failedView instanceof EditText) {
            // Focus moves to the failing field so its inline error is visible right away.
            failedView.requestFocus();
            ((EditText)failedView).setError(message);
        } else {
            Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
        }

    }

    public void checkoutOrder() {
        // With no button checked the id is -1, no view is found, and the payment-method toast
        // shows instead.
        RadioButton metodBt = ButterKnife.findById(this.rootView, this.mPayMetod.getCheckedRadioButtonId());
        if (metodBt != null) {
            // The cache this screen was made with: code 18 takes it out of the fragment manager, and
            // after the login the order is sent from it with the new token.
            OrderCacheFragment cache = this.cache;
            // Both the cache and a shown invoice address are needed; without either only the
            // invoice-address toast appears.
            if (cache != null && this.isLoaded) {
                Order order = cache.getOrder();
                order.token = SharedName.getLoginToken(this.getActivity());
                // The cached Order is changed in place, so later reads of methodID see the
                // rewritten id (169 or 252) until cash on delivery maps it back. cashOnDeliv is set
                // on every path.
                if (metodBt.getId() != R.id.pay_delivery) {
                    switch (order.methodID) {
                        case 168:
                            order.methodID = 169;
                            order.cashOnDeliv = false;
                            break;
                        case 253:
                            order.methodID = 252;
                            order.cashOnDeliv = false;
                            break;
                        default:
                            order.cashOnDeliv = false;
                    }
                } else {
                    // An online attempt that failed left 169 or 252 in the cached order.
                    order.methodID = order.methodID == 169 ? 168 : order.methodID == 252 ? 253 : order.methodID;
                    order.cashOnDeliv = true;
                }

                // An empty field, as when the phone field is hidden, leaves order.phone untouched.
                // Nine digits, as the validator requires, always fit an int, since 999999999 is
                // below Integer.MAX_VALUE.
                if (!"".equals(this.mPhoneNumber.getText().toString())) {
                    order.phone = Integer.valueOf(this.mPhoneNumber.getText().toString());
                }

                // The delivery city: the address shown above, not the invoice one.
                order.city = cache.getAddress().city;
                // address was set by setVatAddress, and the isLoaded check above ensures that
                // happened.
                order.factureAddyId = this.address.id;
                if (!TextUtils.isEmpty(this.mPromoCode.getText().toString())) {
                    order.kod_rabatowy = this.mPromoCode.getText().toString();
                }

                OrderRequestWithoutData request = new OrderRequestWithoutData(order);
                this.spiceManager.execute(request, new DeliverySummery.DeliveryTypeListener());
                // Covers the form until DeliveryTypeListener answers; on a request failure, the
                // error view's retry runs startValid again.
                this.showProgress();
            } else {
                Toast.makeText(this.getActivity(), "Należy wybrać adres do faktury", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.getActivity(), "Należy wybrać rodzaj płatności", Toast.LENGTH_SHORT).show();
        }

    }

    private void showErrorView() {
        this.showError();
        // Retry repeats the whole checkout, validation included.
        this.setOnErrorViewClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DeliverySummery.this.startValid();
            }
        });
    }

    /**
     * Receives the answer to the order post sent by checkoutOrder.
     */
    private class DeliveryTypeListener implements RequestListener<CartWithoutData> {
        private DeliveryTypeListener() {
        }

        public void onRequestFailure(SpiceException e) {
            // A missing network is recognised only by this exact message text; any other failure
            // shows the localized message. Both paths show the error view with checkout as its
            // retry.
            if (e.getMessage().equals("Network is not available")) {
                Toast.makeText(DeliverySummery.this.getActivity(), DeliverySummery.this.getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                DeliverySummery.this.showErrorView();
            } else {
                Toast.makeText(DeliverySummery.this.getActivity(), "Error during request: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                DeliverySummery.this.showErrorView();
            }
        }

        public void onRequestSuccess(CartWithoutData cart) {
            if (cart != null) {
                if (cart.success) {
                    // Gives the payment screen the response token, only the first order, the
                    // SHOW_ALL mode and the payment options. The hosting activity then reports
                    // RESULT_OK and finishes, and the local cart is cleared.
                    Bundle extra = PayActivity.passData(cart.token, cart.orders.get(0), PayActivity.SHOW_ALL, cart.payments);
                    DeliverySummery.this.startActivity((new Intent(DeliverySummery.this.getActivity(), PayActivity.class)).putExtras(extra));
                    DeliverySummery.this.getActivity().setResult(Activity.RESULT_OK);
                    DeliverySummery.this.getActivity().finish();
                    CartDB cartDB = new CartDB();
                    cartDB.clearCart();
                }

                if (!cart.success) {
                    // Back to the form the progress view covered since checkoutOrder.
                    DeliverySummery.this.showContent();
                    Toast.makeText(DeliverySummery.this.getActivity(), "Błąd " + cart.errorCode + " " + cart.message, Toast.LENGTH_SHORT).show();
                }

                // A non-null error code gets extra handling: 15 and 19 need nothing more, 18 drops
                // the order cache and opens login with code 1, and 105 returns to the form and
                // marks the phone field.
                if (cart.errorCode != null) {
                    switch (cart.errorCode) {
                        case 15:
                        case 19:
                            break;
                        case 18:
                            OrderCacheFragment fragment = (OrderCacheFragment)DeliverySummery.this.getFragmentManager().findFragmentByTag("orderCache");
                            OrderCacheFragment cacheFragment = (OrderCacheFragment)DeliverySummery.this.getFragmentManager().findFragmentByTag("orderCache");
                            if (cacheFragment != null) {
                                // The cache leaves the fragment manager, but this fragment's cache
                                // field still refers to it.
                                DeliverySummery.this.getFragmentManager().beginTransaction().remove(cacheFragment).commit();
                            }

                            DeliverySummery.this.startActivityForResult(new Intent(DeliverySummery.this.getActivity(), LoginActivity.class), 1);
                            break;
                        case 105:
                            DeliverySummery.this.showContent();
                            DeliverySummery.this.mPhoneNumber.setError("Nieprawidłowy numer telefonu");
                        default:
                            Toast.makeText(DeliverySummery.this.getActivity(), "Błąd " + cart.errorCode + " " + cart.message, Toast.LENGTH_SHORT).show();
                    }
                }

                if (cart.discount_message != null) {
                }
            }

        }
    }

    /**
     * Receives the profile download started by downloadProfile or by onActivityResult.
     */
    private class ProfileListiner implements RequestListener<UserProfile> {
        private ProfileListiner() {
        }

        /**
         * Unlike checkout failures, the retry set below replaces the one showErrorView installs.
         */
        public void onRequestFailure(SpiceException e) {
            if (e.getMessage().equals("Network is not available")) {
                Toast.makeText(DeliverySummery.this.getActivity(), DeliverySummery.this.getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                DeliverySummery.this.showErrorView();
            } else {
                Toast.makeText(DeliverySummery.this.getActivity(), "Error during request: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                DeliverySummery.this.showErrorView();
            }
            // Here retry loads the profile again, not the checkout.
            DeliverySummery.this.setOnErrorViewClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DeliverySummery.this.showContent();
                    DeliverySummery.this.downloadProfile();
                }
            });
        }

        public void onRequestSuccess(UserProfile userProfile) {
            if (userProfile != null) {
                if (userProfile.errorCode != null) {
                    switch (userProfile.errorCode) {
                        case 18:
                            // Error 18 on the profile request opens login with code 1, and
                            // onActivityResult reloads the profile after a successful login.
                            DeliverySummery.this.startActivityForResult(new Intent(DeliverySummery.this.getActivity(), LoginActivity.class), 1);
                        default:
                    }
                } else if (userProfile.customer != null) {
                    DeliverySummery.this.setVatAddress(userProfile.adresses.addresses);
                }
            }

        }
    }
}
