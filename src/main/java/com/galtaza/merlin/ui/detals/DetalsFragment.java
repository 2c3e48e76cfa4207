/*
 * Shows one product's details with a progress, content and error view, and lets the user pick a
 * quantity and stock variant and add it to the cart. onAttach starts a RoboSpice manager.
 * onActivityCreated reads the "url" and "id" arguments, sends a details request and, if a
 * "detailCache" fragment is already registered, draws its stored Details at once. A successful
 * response is put into that cache and passed to getDetails, which draws it through setLayout only
 * while no cache fragment is found. setLayout fills text, prices, images, availability and rating,
 * and enables or disables the cart buttons. The counter field, the plus and minus buttons and
 * add-to-cart all share the counter value, which multiplies the unit price shown by refreshPrice.
 */
package com.galtaza.merlin.ui.detals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemSelected;
import butterknife.OnPageChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Optional;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.StockAdapter;
import com.galtaza.merlin.connect.request.DetailsRequest;
import com.galtaza.merlin.connect.response.Details;
import com.galtaza.merlin.connect.response.helpers.Parameter;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.cache_ft.DetaleCacheFragment;
import com.galtaza.merlin.logic.helper.InfoElements;
import com.galtaza.merlin.logic.widget.JellyBeanSpanFixTextView;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.vang.progressswitcher.ProgressFragment;
import ru.vang.progressswitcher.ProgressSwitcher;

/**
 * The view returned from onCreateView is the progress layout, and rootView, holding the details,
 * is added into it as content in onActivityCreated. showContent, showProgress and showError switch
 * between those views.
 */
public class DetalsFragment extends ProgressFragment {

    public static final String TAG = "detalsF";
    /**
     * This is the quantity shown in the counter field. onCounterEdit and deleteOneFromCard keep it
     * at 1 or more, and it multiplies both the price and the old price.
     */
    private int counter = 1;

    @InjectView(R.id.details_prodact_title)
    TextView headerTitle;
    @InjectView(R.id.details_prodact_autor)
    TextView headerAutor;
    @InjectView(R.id.details_prodact_price)
    TextView price;
    @InjectView(R.id.details_prodact_old_price)
    TextView oldPrice;
    @InjectView(R.id.details_prodact_image)
    ViewPager imagesList;
    @InjectView(R.id.details_prodact_availability)
    TextView availability;
    @InjectView(R.id.details_prodact_desc)
    JellyBeanSpanFixTextView desc;
    @InjectView(R.id.details_add_to_cart_count)
    EditText elemntCounter;
    @InjectView(R.id.content_con)
    @Optional
    ScrollView scrollView;
    @InjectView(R.id.details_prodact_add_to_cart)
    TextView addCart;
    @InjectView(R.id.cat_number_from_id)
    TextView cat_number;
    @InjectView(R.id.spinner_header)
    TextView spinnerHeader;
    @InjectView(R.id.spinner)
    Spinner spinner;
    @InjectView(R.id.spinner_holder)
    LinearLayout spinnerHolder;
    @InjectView(R.id.details_add_to_cart_plus)
    TextView addOne;
    @InjectView(R.id.details_add_to_cart_minus)
    TextView removeOne;
    @InjectView(R.id.rating_bar)
    RatingBar mRatingBar;
    @InjectView(R.id.rev_counter)
    TextView mRatingCounter;

    /**
     * This is set to the unit price on add-to-cart, raised or lowered by one unit price on plus or
     * minus, and reset to 0 when minus brings the counter to 1.
     */
    private float cardPrice;
    /**
     * This is true only when the fragment starts without saved state. The first setLayout with
     * data then shows content, hands InfoElements to InfoFragment and clears the flag, so that
     * step runs once per fresh start.
     */
    private boolean rotate = false;
    private String cartUrl;
    private com.galtaza.merlin.connect.response.Details details;
    private View rootView;
    private CartDB cartDB;
    /**
     * Formats prices as currency for the pl-PL locale. It is used for both the current price and
     * the struck-through old price.
     */
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));
    private DetaleCacheFragment cache;
    private SpiceManager spiceManager;
    private ProgressSwitcher mProgressSwitcher;
    /**
     * The product id from the arguments. The error view's retry reuses it together with cartUrl.
     */
    private int id;


    /**
     * The cast only checks that the host implements FullScreenAttach, and the reference is then
     * dropped. The spice manager is created and started here, before onActivityCreated sends the
     * first request, so that request does not wait for onStart.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            FullScreenAttach mCallback = (FullScreenAttach) activity;
        } catch (ClassCastException e) {
            // The host activity does not implement the interface, throw exception
            throw new ClassCastException("Activity must implement FullScreenAttach.");
        }
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The views are bound to rootView now, although rootView is only attached as content
        // later. The separately inflated progress layout is what this method returns.
        rootView = inflater.inflate(R.layout.details_fragment, container, false);
        ButterKnife.inject(this, rootView);

        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addContentView(rootView);

        // The cart buttons stay disabled until setLayout has Details to enable them.
        setAddOne(Active.INACTIVE);
        setRemoveOne(Active.INACTIVE);
        setAddToCart(Active.INACTIVE);

        // Arguments are required. A fragment created without them fails here when getArguments()
        // returns null.
        cartUrl = getArguments().getString("url");
        id = getArguments().getInt("id");

        // On a fresh start, InfoFragment is added to the child container and rotate is set, so the
        // first render feeds it. On recreation, the child fragment manager restores InfoFragment,
        // and cartUrl comes from the state saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            Fragment info = new InfoFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragment, info, "InfoFragment").commit();
            rotate = true;
        } else {
            id = getArguments().getInt("id");
            cartUrl = savedInstanceState.getString("url");
        }
        cartDB = new CartDB();


        // The request is sent even when a cache fragment exists. A RoboSpice response younger than
        // one minute is served from its own cache, and getDetails decides whether the result is
        // drawn.
        getDetail(cartUrl, id);

        // The cache fragment is looked up in the parent fragment manager. If it is found, its
        // Details are drawn at once and content is shown; otherwise progress is shown until the
        // response arrives.
        if (getFragmentManager().findFragmentByTag("detailCache") != null) {
            cache = (DetaleCacheFragment) getFragmentManager().findFragmentByTag("detailCache");
            details = cache.getDetails();
            setLayout(details);
            showContent();
        } else {
            showProgress();
        }
        desc.requestFocus();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound view field is null again.
        ButterKnife.reset(this);
    }

    /**
     * This is called from both onAttach and onStart. The isStarted check keeps the manager from
     * being started twice.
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
        // The manager is stopped before super.onStop, and onStart starts it again.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the url is saved. id is always read back from the arguments.
        outState.putString("url", cartUrl);
    }


    public void refreshLayout() {
        setLayout(details);
    }

    /**
     * Returns rotate, which stays true from a fresh start until the first setLayout that has data.
     */
    public Boolean isLoaded() {
        return rotate;
    }

    /**
     * The request is run under its cache key with a one-minute expiry. Results and failures arrive
     * in DetaleFromServer on the main thread.
     */
    public void getDetail(String category, int id) {
        DetailsRequest request = new DetailsRequest(category, id);
        spiceManager.execute(request, request.getCacheKey(), DurationInMillis.ONE_MINUTE, new DetaleFromServer());
    }

    private class DetaleFromServer implements RequestListener<Details> {


        public DetaleFromServer() {
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The exception message text decides which toast is shown. Both branches then show the
            // error view, whose click retries the same request.
            if(spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                showErrorView();
            }else
            {
                Toast.makeText(getActivity(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                showErrorView();
            }
        }

        @Override
        public void onRequestSuccess(Details result) {
            // A null result is ignored, which leaves the progress view showing.
            if (result != null) {
            // The cache fragment is created once per instance of this fragment and added without a
            // view under the tag "detailCache". This is the tag that onActivityCreated and
            // pageScroled look up.
            if (cache == null) {
                cache = new DetaleCacheFragment();
                getFragmentManager().beginTransaction().add(cache, "detailCache").commit();
            }
            cache.setDetails(result);
            getDetails(result);
            }
        }
    }

    /**
     * A null detail changes nothing. The buttons are enabled first, and the spinner, availability
     * and concept checks below may disable them again, so this order decides the final button
     * state.
     */
    private void setLayout(Details detail) {
        if (detail != null) {
            // Setting the text fires onCounterEdit through the TextWatcher, which recomputes
            // counter and price.
            elemntCounter.setText("" + counter);
            setAddOne(Active.ACTIVE);
            String cat_nr;

            // A productId is shown as is. Without one, getCatNumber builds a dashed number from
            // the id that CartDB returns.
            if (detail.productId != null) {
                cat_nr = "Nr kat: <b>" + detail.productId.toString() + "</b>";
            } else {
                cat_nr = "Nr kat: <b>" + getCatNumber(detail) + "</b>";
            }
            cat_number.setText(Html.fromHtml(cat_nr));

            setAddToCart(Active.ACTIVE);

            // Runs only on the first render after a fresh start. InfoFragment receives the data
            // here only if it is already attached.
            if (rotate) {
                showContent();
                InfoElements infoE = new InfoElements(detail);
                InfoFragment info = (InfoFragment) getChildFragmentManager().findFragmentByTag("InfoFragment");
                if (info != null) {
                    info.handleDetale(infoE);
                }
                rotate = false;
            }

            // spinner
            setSpinner(detail.stocks);

            // autor and title
            headerTitle.setText(detail.name);
            // Requires a non-null features list. When several of these names appear, the last one
            // wins: with "autor" and then "wykonawca", the wykonawca value is shown.
            for (com.galtaza.merlin.connect.response.helpers.Parameter par : detail.features) {
                if (par.name.equals("producent") || par.name.equals("autor") || par.name.equals("reżyser") || par.name.equals("wykonawca")) {
                    headerAutor.setText(par.value);
                }
            }

            // price
            price.setText(formater.format(detail.price * counter));
            // A missing old price is hidden as INVISIBLE, so it keeps its space in the layout.
            if (detail.orgPrice != null) {
                oldPrice.setText(formater.format(detail.orgPrice * counter));
                oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                oldPrice.setVisibility(View.INVISIBLE);
            }

            // description
            if (detail.description != null) {
                desc.setText(Html.fromHtml(detail.description));
            }

            // images view pager
            if (detail.images.size() > 0) {
                // The pager is set up only when there are images. The page index stored in the
                // cache is restored, so a recreated fragment returns to the same image.
                PagerAdapter listAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
                imagesList.setAdapter(listAdapter);
                if (cache != null) {
                    imagesList.setCurrentItem(cache.getPostion(), true);
                }
            }

            // availavility
            if (detail.available != null && detail.available.available != null) {
                // The shipping text needs the available flag together with both in and unit. Every
                // other case shows a note, a start date, or unavailable, and disables the buttons
                // and greys the price.
                if (detail.available.available && detail.available.in != null && detail.available.unit != null) {
                    availability.setText("Wysyłamy do " + detail.available.in + " " +detail.available.unit);

                } else {
                    if (detail.available.comment != null) {
                        availability.setText(detail.available.comment);
                    } else if (detail.available.from != null) {
                        // The start date is printed with the dd.MM.yyyy pattern in the default
                        // locale.
                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                        availability.setText("Produkt dostępny od " + format.format(detail.available.from));
                        setAddToCart(Active.INACTIVE);
                        setRemoveOne(Active.INACTIVE);
                        setAddOne(Active.INACTIVE);
                        setPriceColor(Active.INACTIVE);
                    } else {
                        availability.setText("Produkt niedostępny");
                    }
                    setAddToCart(Active.INACTIVE);
                    setRemoveOne(Active.INACTIVE);
                    setAddOne(Active.INACTIVE);
                    setPriceColor(Active.INACTIVE);
                }
            } else {
                setAddToCart(Active.INACTIVE);
                setRemoveOne(Active.INACTIVE);
                setAddOne(Active.INACTIVE);
                setPriceColor(Active.INACTIVE);
                availability.setText("Produkt niedostępny");
            }
            // A concept product whose stock list is empty is shown as unavailable, even if its
            // availability flag is set. A null stock list skips this check.
            if (detail.concept != null && detail.concept) {
                if (detail.stocks != null && detail.stocks.size() < 1) {
                    setAddToCart(Active.INACTIVE);
                    setRemoveOne(Active.INACTIVE);
                    setAddOne(Active.INACTIVE);
                    setPriceColor(Active.INACTIVE);
                    availability.setText("Produkt niedostępny");
                }
            }

            // Without a rating the bar is set to 0, and the opinion counter text is left as it
            // was.
            if (detail.rating != null && detail.rating.rating != null) {
                mRatingBar.setRating(detail.rating.rating);
                mRatingCounter.setText("(" + Integer.toString(detail.rating.opinions) + ")");
            } else {
                mRatingBar.setRating(0);
            }
        }
    }

    /**
     * Acts only for two or more stocks. It shows the first stock's name as the header, fills the
     * adapter with all stocks in order and shows the holder. It then disables the buttons until
     * itemSelected picks a sellable stock. With 0 or 1 stocks nothing changes, and stocks must not
     * be null.
     */
    private void setSpinner(ArrayList<Parameter> stocks) {
        boolean first = true;
        ArrayList<Parameter> type = new ArrayList<Parameter>();
        if (stocks.size() > 1) {
            for (Parameter stock : stocks) {
                if (first) {
                    spinnerHeader.setText(stock.name);
                }
                first = false;
                type.add(stock);
            }
            StockAdapter adapter = new StockAdapter(getActivity(), type);
            spinner.setAdapter(adapter);
            spinnerHolder.setVisibility(View.VISIBLE);
            setAddToCart(Active.INACTIVE);
            setAddOne(Active.INACTIVE);
            setRemoveOne(Active.INACTIVE);
        }
    }


    /**
     * The price is the unit price times counter: for a unit price of 19.99 and a counter of 3,
     * 59.97 is formatted. The old price is only rewritten while it is visible.
     */
    public void refreshPrice() {
        if (details != null) {
            price.setText(formater.format(details.price * counter));
            if (oldPrice.getVisibility() == View.VISIBLE && details.orgPrice != null) {
                oldPrice.setText(formater.format(details.orgPrice * counter));
            }
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The position indexes details.stocks directly, which works because setSpinner copies the
     * stocks into the adapter in the same order.
     */
    private void setId(int position) {
        CartDB cartDB = new CartDB();
        cartDB.setStockId(details.productId, details.stocks.get(position).id);
    }

    /**
     * Formats by digit count. 123456 gives 123-456, 1234567 gives 123-4567, and 12345678 gives
     * 123-456-78. Any other length is returned unchanged.
     */
    private String getCatNumber(Details details) {
        String id;
        if (details.productId != null) {
            id = details.productId.toString();
        } else {
            id = cartDB.getProductId(details).toString();
        }

        String catNumbeString;

        switch (id.length()) {
            case 6:
                catNumbeString = id.substring(0, 3) + "-" + id.substring(3);
                break;
            case 7:
                catNumbeString = id.substring(0, 3) + "-" + id.substring(3);
                break;
            case 8:
                catNumbeString = id.substring(0, 3) + "-" + id.substring(3, 6) + "-" + id.substring(6);
                break;
            default:
                catNumbeString = id;
                break;
        }
        return catNumbeString;
    }


    /**
     * Draws only while no "detailCache" fragment is found. Because commit() runs later, the
     * fragment just added for the first response is usually not yet found, so that response is
     * drawn.
     */
    public void getDetails(Details details) {
        if (getFragmentManager().findFragmentByTag("detailCache") == null) {
            this.details = details;
            setLayout(details);
        }
    }

    /**
     * The disabled state blocks clicks and changes the text colour from white to
     * detal_add_to_cart.
     */
    private void setAddToCart(Active active) {
        switch (active) {
            case ACTIVE:
                addCart.setClickable(true);
                addCart.setEnabled(true);
                addCart.setTextColor(getResources().getColor(R.color.white));
                break;
            case INACTIVE:
                addCart.setClickable(false);
                addCart.setEnabled(false);
                addCart.setTextColor(getResources().getColor(R.color.detal_add_to_cart));
                break;
        }
    }

    private void setAddOne(Active active) {
        switch (active) {
            case ACTIVE:
                addOne.setClickable(true);
                addOne.setEnabled(true);
                break;
            case INACTIVE:
                addOne.setClickable(false);
                addOne.setEnabled(false);
                break;
        }
    }

    /**
     * INACTIVE greys both prices to show that the product cannot be bought.
     */
    private void setPriceColor(Active active) {
        switch (active) {
            case ACTIVE:
                price.setTextColor(getResources().getColor(R.color.black));
                oldPrice.setTextColor(getResources().getColor(R.color.black));
                break;
            case INACTIVE:
                price.setTextColor(getResources().getColor(R.color.gray));
                oldPrice.setTextColor(getResources().getColor(R.color.gray));
                break;
        }
    }

    private void setRemoveOne(Active active) {
        switch (active) {
            case ACTIVE:
                removeOne.setClickable(true);
                removeOne.setEnabled(true);
                break;
            case INACTIVE:
                removeOne.setClickable(false);
                removeOne.setEnabled(false);
                break;
        }
    }

    @OnTextChanged(value = R.id.details_add_to_cart_count,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onCounterEdit() {
        // Only 1 to 8 characters are parsed. The largest such value, 99,999,999, fits in an int,
        // so longer input falls back to 1 instead of overflowing. Zero or an empty field sets
        // counter to 1 but leaves the field's text unchanged.
        if (elemntCounter.getText().toString().length() > 0 && elemntCounter.getText().toString().length() < 9) {
            if (Integer.valueOf(elemntCounter.getText().toString()) > 0) {
                counter = Integer.valueOf(elemntCounter.getText().toString());
                refreshPrice();
            } else {
                counter = 1;
                refreshPrice();
            }
        } else {
            counter = 1;
            refreshPrice();
        }
    }

    @OnFocusChange(R.id.details_add_to_cart_count)
    public void isCounterIsNotEmty(boolean hasFocus) {
        // Refills an empty field with "1" when focus leaves it. That setText fires onCounterEdit
        // again.
        if (!hasFocus) {
            if (elemntCounter != null) {
                if (elemntCounter.getText().toString().length() == 0) {
                    elemntCounter.setText("1");
                }
            }
        }
    }

    @OnTouch(R.id.details_add_to_cart_count)
    public boolean setEditable(View view) {
        // Returns false so the EditText still handles the touch after being made focusable.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return false;
    }

    /**
     * The host must be a BaseActivity. Clearing focus triggers isCounterIsNotEmty(false), so an
     * empty counter gets "1". Returning false lets the container keep scrolling.
     */
    @OnTouch(R.id.content_con)
    public boolean hideKeyboard() {
        ((BaseActivity) getActivity()).hideKeyboard();
        elemntCounter.clearFocus();
        return false;
    }

    @OnItemSelected(R.id.spinner)
    public void itemSelected(AdapterView<?> parent, int position) {
        // Only a sellable stock enables the buttons and records its stock id through setId. Any
        // other stock disables them again.
        Parameter selItem = ((StockAdapter) parent.getAdapter()).getItem(position);
        if (selItem.canSell) {
            setId(position);
            setAddToCart(Active.ACTIVE);
            setAddOne(Active.ACTIVE);
            setRemoveOne(Active.ACTIVE);
        } else {
            setAddToCart(Active.INACTIVE);
            setAddOne(Active.INACTIVE);
            setRemoveOne(Active.INACTIVE);
        }
    }

    @OnPageChange(value = R.id.details_prodact_image, callback = OnPageChange.Callback.PAGE_SCROLLED)
    public void pageScroled(int position) {
        // The cache may not exist yet when scrolling begins, so it is looked up on each call until
        // found. Positions are dropped while none exists.
        if (cache == null) {
            cache = (DetaleCacheFragment) getFragmentManager().findFragmentByTag("detailCache");
        }
        if (cache != null) {
            cache.setPostion(position);
        }
    }

    @OnTouch(R.id.rating_bar)
    public boolean onTouch(MotionEvent event) {
        // Acts only on ACTION_UP. Reviews open only when there is at least one opinion, and the
        // rating link is passed as "rateUrl"; otherwise a toast is shown.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(details != null && details.rating != null && details.rating.opinions != null
                    && details.rating.opinions > 0) {
                Intent intent = new Intent(getActivity(), ReviewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("rateUrl", details.rating.link);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(), "Brak opini dla wybranego produktu.", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @OnClick(R.id.details_prodact_add_to_cart)
    public void showCardCounter() {
        // The button can also be enabled by itemSelected, so the available flag is checked again
        // here. Saves counter units, then resets the counter to 1.
        if (details.available.available) {
            cartDB.saveDetailsToDbCount(Db.db_write, details, cartUrl, counter);
            counter = 1;
            elemntCounter.setText(Integer.toString(counter));
            setAddOne(Active.ACTIVE);
            refreshPrice();
            cardPrice = details.price;
            ((BaseActivity)getActivity()).refreshCart(true);
        }
    }

    @OnClick(R.id.details_add_to_cart_plus)
    public void addOneMoreToCard() {
        // setText fires onCounterEdit, which parses the new value and updates the price: for
        // example, counter 2 becomes 3 and the price shows three units.
        counter++;
        cardPrice += details.price;
        elemntCounter.setText(Integer.toString(counter));
        ((BaseActivity)getActivity()).refreshCart(true);
        setRemoveOne(Active.ACTIVE);
    }

    @OnClick(R.id.details_add_to_cart_minus)
    public void deleteOneFromCard() {
        // The counter never drops below 1. Reaching 1 disables minus and zeroes cardPrice: 2
        // becomes 1 and disables minus, while 1 stays 1.
        if (counter > 1) {
            counter--;
        }
        cardPrice -= details.price;
        setRemoveOne(Active.ACTIVE);
        if (counter == 1) {
            cardPrice = 0;
            counter = 1;
            setRemoveOne(Active.INACTIVE);
        }
        elemntCounter.setText(Integer.toString(counter));
        ((BaseActivity)getActivity()).refreshCart(true);
    }

    /**
     * Reads details on every call, so it is only created in setLayout once details is set and has
     * at least one image.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its image, its index and the full image list.
            return ImagePageFragment.create(details.images.get(position), position, details.images, true);
        }

        @Override
        public int getCount() {
            return details.images.size();
        }
    }

    /**
     * The host activity must implement this, or onAttach throws a ClassCastException.
     */
    public interface FullScreenAttach {
        public void setActionBarCart();
    }

    /**
     * Each failure sets a new click listener on the error view. A click retries with the same
     * cartUrl and id.
     */
    private void showErrorView(){
        showError();
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail(cartUrl, id);
            }
        });

    }

    /**
     * These two states drive setAddToCart, setAddOne, setRemoveOne and setPriceColor.
     */
    private enum Active {
        ACTIVE, INACTIVE
    }
}
