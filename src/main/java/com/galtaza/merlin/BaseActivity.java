/*
 * Serves as the parent for screens with a sliding menu on each side and a custom action bar that
 * shows the cart total, the item count and, on large screens, a search box with autocomplete.
 * onCreate builds the menus and the action bar and starts the RoboSpice manager; onStart restarts
 * the manager and onStop stops it. The cart badge is redrawn from CartDB on every resume and after
 * any activity result, and an activity result also rebuilds the cart fragment. Category picks from
 * the navigation fragment arrive through onCategoriesChange and open a Category screen, while
 * search text opens SearchActivity.
 */
package com.galtaza.merlin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtaza.merlin.adapter.AutocomplitAdapter;
import com.galtaza.merlin.connect.request.AutocmplitRequest;
import com.galtaza.merlin.connect.response.Autocompletes;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;
import com.galtaza.merlin.ui.cart.CartFragment;
import com.galtaza.merlin.ui.category.Category;
import com.galtaza.merlin.ui.detals.Details;
import com.galtaza.merlin.ui.nav.NavigationCategory;
import com.galtaza.merlin.ui.search.SearchActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import hugo.weaving.DebugLog;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class BaseActivity extends SlidingFragmentActivity implements NavigationCategory.NavigationCallbacks, View.OnClickListener {


    private TextView cartSum;

    private TextView cartCounter;

    private ImageButton cartButton;

    private ImageButton homeButton;

    private SpiceManager spiceManager;
    private Autocompletes autocomplites;
    public ClearableAutoCompleteTextView searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first in onCreate, ahead of onResume, where refreshCart reads CartDB.
        Db.openDB(this);


        setBehindContentView(R.layout.blank_nav);
        // On re-creation the fragment manager restores the navigation fragment itself, so it is
        // added only on a fresh start; adding it again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_container, new NavigationCategory(), "navigation")
                    .commit();
        }


        // Created and started at once; onStart calls startSpiece again, and the isStarted check
        // turns that call into a no-op.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiece();

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        // LEFT_RIGHT gives a menu on each side: the behind view holds navigation, and showCart
        // opens the secondary one. Margin touch mode opens them only by dragging from the screen
        // edge.
        sm.setMode(SlidingMenu.LEFT_RIGHT);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setBehindWidthRes(R.dimen.navigation_drawer_width);
        sm.setSecondaryMenu(R.layout.blank_fragment);

        // Exact class comparison: Category and SearchActivity get no cart fragment here, while
        // every other subclass, including any subclass of those two, fills the right menu at once.
        if(getClass() != Category.class && getClass() != SearchActivity.class) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_menu, new CartFragment(), "cartF")
                    .commit();
        }

        final ActionBar action = getSupportActionBar();

        action.setDisplayShowCustomEnabled(true);
        action.setDisplayShowHomeEnabled(false);
        action.setDisplayShowTitleEnabled(false);
        action.setDisplayUseLogoEnabled(false);
        // Every view looked up below lives inside this custom layout, so the lookups must follow
        // setCustomView.
        action.setCustomView(R.layout.action_bar_merlin);

        cartSum = ButterKnife.findById(action.getCustomView(), R.id.cart_sume_price);
        cartCounter = ButterKnife.findById(action.getCustomView(), R.id.action_add_cart_counter);
        cartButton = ButterKnife.findById(action.getCustomView(), R.id.action_bar_cart_button);
        homeButton = ButterKnife.findById(action.getCustomView(), R.id.action_bar_logo);

        // A tap on the price text opens the cart menu, just as the cart button does.
        cartSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCart();
            }
        });
        // The logo routes to this activity's onClick, which acts as the home action.
        homeButton.setOnClickListener(this);

        final ClearableAutoCompleteTextView searchET = (ClearableAutoCompleteTextView) action.getCustomView().findViewById(R.id.search_bar_search_field_ab);
        final ImageButton searchBt = (ImageButton)action.getCustomView().findViewById(R.id.search_bar_button_ab);


        // Each time a menu closes, a new CartFragment replaces the old one, so the cart view is
        // rebuilt before the next opening. This runs for every subclass, including Category and
        // SearchActivity.
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_menu, new CartFragment(), "cartF")
                        .commit();

            }
        });




        // Search listeners are attached here only on large or extra-large screens. On other
        // screens, search is wired only if a subclass calls setActionListiner.
        if(isTablet(this)) {
            setActionListiner(searchET, searchBt);
        }


    }
    /**
     * Starts the manager only when it is not running, so onCreate and onStart can both call it.
     */
    private void startSpiece(){
        if(!spiceManager.isStarted())
            spiceManager.start(this);

    }
    protected void onStart() {
        super.onStart();
        startSpiece();
    };


    /**
     * Pairs with startSpiece in onStart, so the manager runs only while the activity is started.
     */
    protected void onStop() {
        if(spiceManager.isStarted()){
            spiceManager.shouldStop();
        }
        super.onStop();
    };

    /**
     * Home action: from any other screen it starts Merlin in a fresh task, clearing the existing
     * one, and finishes this activity. On Merlin itself it calls the reloadView hook instead.
     */
    @Override
    public void onClick(View v) {
        if(getClass() != Merlin.class) {
            Intent in = new Intent(this, Merlin.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        }else {
            reloadView();
        }
    }

    /**
     * Empty hook, reached only when the running class is Merlin.
     */
    public void reloadView(){}

    /**
     * Any returning activity, whatever its request and result codes, triggers a full refresh that
     * includes a new cart fragment.
     */
    @DebugLog
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        refreshCart(true);
    }

    /**
     * Binds search behaviour to the given field and button, and keeps the field in searchEditText
     * for hideKeyboard.
     */
    public void setActionListiner(final ClearableAutoCompleteTextView searchEt, final ImageButton searchButton) {
        searchEditText = searchEt;
        searchEt.hideClearButton();
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, not only the search key, starts a search; returning false
                // lets the default handling run as well.
                startSearch((EditText)v);
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button and the search button colour follow whether the field has text.
                // For example, typing one letter shows the clear button and turns the button to
                // the brand colour, and deleting it reverts both.
                if(s.length() > 0){
                    searchEt.showClearButton();
                    searchButton.setBackgroundColor(getResources().getColor(R.color.merlin_color));
                }else {
                    searchEt.hideClearButton();
                    searchButton.setBackgroundColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        } );


        // Autocomplete suggestions are set up only from API 14 up; older devices get plain search.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            searchEt.setAdapter(new AutocomplitAdapter(this, R.layout.search_item, searchEt));
            searchEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AutocomplitAdapter adapter = (AutocomplitAdapter) parent.getAdapter();
                    Intent intent = new Intent(getBaseContext(), Details.class);
                    // Details receives id 0 and the chosen suggestion's link as url, and the field
                    // is cleared afterwards.
                    intent.putExtra("id", 0);
                    intent.putExtra("url", adapter.getItem(position).link);
                    startActivity(intent);
                    searchEt.setText("");
                }
            });
        }


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(searchEt);
            }
        });
    }

    /**
     * Empty text is ignored; otherwise the text goes to SearchActivity under the key "search" and
     * the field is cleared.
     */
    public void startSearch(EditText text){
        if(!TextUtils.isEmpty(text.getText())) {
            Intent in = new Intent(getBaseContext(), SearchActivity.class);
            Bundle extra = new Bundle();
            extra.putString("search", text.getText().toString());
            in.putExtras(extra);
            startActivity(in);
            text.setText("");
        }
    }

    @OnClick(R.id.action_bar_categories)
    public void showCat(){
        showMenu();
    }

    @OnClick(R.id.action_bar_cart_button)
    public void showCart(){
        showSecondaryMenu();
    }


    /**
     * The result arrives asynchronously in AutocompliteListiner, so getAutocomplites returns the
     * last successful list, not the answer to this input.
     */
    public void getAutocomplite(String input){
        AutocmplitRequest autocomplite = new AutocmplitRequest(input);
        spiceManager.execute(autocomplite, new AutocompliteListiner());
    }

    /**
     * Failures are ignored, and a null or empty response leaves the previous list in place, so the
     * stored list only ever changes to a non-empty one.
     */
    private class AutocompliteListiner implements RequestListener<Autocompletes> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(Autocompletes autocompletes) {
            if(autocompletes != null && autocompletes.size() > 0){
                BaseActivity.this.autocomplites = autocompletes;
            }
        }
    }

    /**
     * Null until the first non-empty response arrives.
     */
    public Autocompletes getAutocomplites(){
        return autocomplites;
    }

    /**
     * The screen name is the class name relative to the package, with data appended when non-null.
     * For example, data "5" on Category gives "ui.category.Category5".
     */
    public void sendAnalitics(String data){
        Tracker t = ((MerlinApp) getApplication()).getTracker(
                MerlinApp.TrackerName.APP_TRACKER);
        if(data != null)
            t.setScreenName(this.getLocalClassName()+data);
        else
            t.setScreenName(this.getLocalClassName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onCategoriesChange(Integer id,Integer root, String url) {

        // Resets the navigation fragment's selection to 0, 0 and redraws it, then opens a new
        // Category activity with the id, root and url extras.
        NavigationCategory nav = (NavigationCategory)getSupportFragmentManager().findFragmentByTag("navigation");
        if(nav != null) {
            nav.setCatId(0, 0);
            nav.setUp();
        }

        Intent intent = new Intent(this , Category.class);
        intent.putExtra("id", id );
        intent.putExtra("root", root);
        intent.putExtra("url", url);
        startActivity(intent);

    }

    /**
     * Masks out the size bits of screenLayout and compares them: large and extra-large pass,
     * normal and small do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the badge is refreshed on resume; the existing cart fragment is kept.
        refreshCart(false);
    }

    public void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Nothing happens when no view has focus.
        View v = getCurrentFocus();
        if(v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                    0);
            searchEditText.clearFocus();
        }

    }

    /**
     * Redraws the cart badge from CartDB.getSumOfCart, whose element 0 is the total and element 1
     * the item count. With withCart true it also swaps in a new CartFragment.
     */
    public void refreshCart(Boolean withCart) {
        // The total is formatted as Polish złoty currency whatever the device locale.
        NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));

        cartSum.setText(formater.format(CartDB.getSumOfCart()[0]));


        int prodSum = (Integer)CartDB.getSumOfCart()[1];
        // An empty cart switches to the plain icon and hides the counter; the counter text is
        // still set below.
        if(prodSum == 0){
            cartButton.setImageResource(R.drawable.ic_and_koszyk);
            cartCounter.setVisibility(View.GONE);
        }else {
            cartButton.setImageResource(R.drawable.ic_and_koszyk_art99);
            cartCounter.setVisibility(View.VISIBLE);
        }
        // Counts up to 98 are shown as they are, while 99 and above read "99+"; for example, 120
        // items shows "99+".
        if(prodSum < 99)
            cartCounter.setText(CartDB.getSumOfCart()[1].toString());
        else
            cartCounter.setText("99+");



        // Without braces, this if governs the whole try statement.
        if(withCart)

        try {
            // commitAllowingStateLoss avoids the exception a plain commit throws once state has
            // been saved, which a call from onActivityResult can run into. Any other failure is
            // logged rather than allowed to crash the activity.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_menu, new CartFragment(), "cartF")
                    .commitAllowingStateLoss();
        } catch ( Exception e) {
            Log.e("Merlin error", "BaseActivity Cart error" + e.getLocalizedMessage());
        }
    }
}
