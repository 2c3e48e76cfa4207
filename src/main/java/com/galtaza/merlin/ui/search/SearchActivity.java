/*
 * Runs a product search and shows the results in a grid that loads more pages as the user scrolls.
 * A header slides away on scroll down and back on scroll up, and a filter panel opens in the
 * sliding menu. onNewIntent resets state, and newSearch builds a FindRequest that the SpiceManager
 * runs; SearchListener passes each result to setAdapter. setAdapter builds the adapter for a first
 * result and later hands new data to it, keeping the page size and the loading and allDownloaded
 * flags that onScroll reads before fetching the next page.
 */
package com.galtaza.merlin.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.BestselerAdapter;
import com.galtaza.merlin.connect.post.Query;
import com.galtaza.merlin.connect.post.helpers.Where;
import com.galtaza.merlin.connect.request.FindRequest;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.connect.response.Products;
import com.galtaza.merlin.logic.helper.FilterParameter;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;
import com.galtaza.merlin.ui.cart.CartFragment;
import com.galtaza.merlin.ui.category.FilterFragment;
import com.galtaza.merlin.ui.detals.Details;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class SearchActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnTouchListener,FilterFragment.FilterInterface {
    /**
     * Keys for the saved instance state. Each must match between onSaveInstanceState and onCreate.
     */
    private static final String REQUEST = "request";
    private static final String FILTER_ACTIVE = "filterA";
    private static final String LOADINGARG = "loading";
    private static final String SIZEARG = "size";
    private static final String LASTVISIBLE = "last";
    private static final String SEARCH_PRODUCT = "product";
    private static final String FIND_WORD = "find";
    @InjectView(R.id.products) GridView gridView;
    @InjectView(R.id.search_progress_bar) ProgressBar progressBar;
    @InjectView(R.id.header) LinearLayout header;
    @InjectView(R.id.footer) LinearLayout footer;
    @InjectView(R.id.categories_all_loaded) TextView allLoadedText;
    @InjectView(R.id.search_bar_search_field) ClearableAutoCompleteTextView searchText;
    @InjectView(R.id.search_bar_button) ImageButton searchBt;
    @InjectView(R.id.category_filter_button)Button filterButton;
    @InjectView(R.id.category_header_text)TextView headerText;

    /**
     * The current search request. Its page counter moves with each next-page download, and its
     * filter settings survive recreation through the saved state.
     */
    private FindRequest request;
    private String find;
    private SpiceManager spiceManager;
    private BestselerAdapter adapter;
    private Products mProducts;
    private boolean filterActive;
    /**
     * When set, onScroll stops asking for further pages.
     */
    private boolean allDownloaded = false;
    /**
     * True while a download is in flight. It keeps onScroll from starting a second one and gates
     * whether setAdapter takes a later response.
     */
    private boolean loading;
    /**
     * The first visible grid position from the previous onScroll call, compared with the current
     * one to tell the scroll direction.
     */
    private int lastVisible;
    /**
     * Item count of the first page, used as the page length in later page arithmetic.
     */
    private int size;
    /**
     * True while a header slide runs, so onScroll starts no second slide on top of it.
     */
    private boolean isAnimationg = false;
    private static final String SEARCHWORD = "searchW";
    public static final String SEARCH_TAG = "search";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        // The manager is started here as well as in onStart, so it is running before onNewIntent
        // below sends the first request.
        startSpiceManager();
        // Views are bound before the branch, because both paths use filterButton and headerText.
        ButterKnife.inject(this);
        if(savedInstanceState==null){
            onNewIntent(getIntent());
            filterButton.setEnabled(false);
        }else{
            find = savedInstanceState.getString(SEARCHWORD);
            size = savedInstanceState.getInt(SIZEARG);
            loading = savedInstanceState.getBoolean(LOADINGARG);
            lastVisible = savedInstanceState.getInt(LASTVISIBLE);
            mProducts = savedInstanceState.getParcelable(SEARCH_PRODUCT);
            request = savedInstanceState.getParcelable(REQUEST);
            filterActive = savedInstanceState.getBoolean(FILTER_ACTIVE);
            // With saved results the grid is rebuilt without a network call. adapter is still null
            // here, so setAdapter takes its first-result path. Without saved results the search
            // from the intent runs again.
            if(mProducts!=null){
                setAdapter(mProducts);
                setFilterButton(filterActive);
            }else{
                onNewIntent(getIntent());
            }

            headerText.setText(find);
        }
        if(!isTablet(this))
            setActionListiner(searchText,searchBt);

        // Each time the sliding menu closes, a CartFragment is put back into container_menu unless
        // one tagged cartF is already there, because startFilter replaces that container with the
        // filter panel.
        getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                if(getSupportFragmentManager().findFragmentByTag("cartF")==null){
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_menu, new CartFragment(),"cartF").commit();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so a later recreation without saved results repeats
        // this search.
        setIntent(intent);
        // Without extras, the previous find word is searched again.
        if(intent.getExtras()!=null){
            find = intent.getExtras().getString(SearchActivity.SEARCH_TAG);
        }
        // The request goes out before the state below is reset. Its response arrives later through
        // the listener, when adapter is null, so the grid is rebuilt.
        newSearch(find);
        hideKeyboard();
        filterActive = false;
        mProducts = null;
        adapter = null;
        headerText.setText(find);
        showProgress();
        filterButton.setEnabled(false);
        sendAnalitics(find);
    }

    private void newSearch(String find) {
        // When the base class field searchEditText is null, the search field bound here shows the
        // word instead.
        if(searchEditText!=null)
            searchEditText.setText(find);
        else
            searchText.setText(find);
        footer.setVisibility(View.GONE);
        Query q = new Query();
        q.what = find;
        q.where = new Where();
        // The new request replaces the old one, dropping any filter it held. allDownloaded is
        // cleared so scrolling can fetch more pages.
        request = new FindRequest(q);
        allDownloaded = false;
        dowloadData(false);
    }

    /**
     * Hides the grid and the result message and shows the spinner while a fresh result loads.
     */
    private void showProgress(){
        gridView.setVisibility(View.GONE);
        allLoadedText.setVisibility(View.GONE);
        if(gridView.getVisibility()!=View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void startSpiceManager(){
        // The guard lets both onCreate and onStart call this without starting the manager twice.
        if (!spiceManager.isStarted()) {
            spiceManager.start(SearchActivity.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startSpiceManager();
    }

    @Override
    protected void onStop() {
        // Stops the manager while the activity is not visible; onStart starts it again.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the adapter's current list into mProducts, so the saved results match what the
        // grid shows. setAdapter sets mProducts before it creates an adapter.
        if(adapter!=null&&adapter.getAllData()!=null)
            mProducts.products = adapter.getAllData();
        outState.putString(SEARCHWORD,find);
        outState.putInt(SIZEARG,size);
        outState.putBoolean(LOADINGARG,loading);
        outState.putInt(LASTVISIBLE,lastVisible);
        // Products and FindRequest go in as Parcelables, so both must implement Parcelable.
        outState.putParcelable(SEARCH_PRODUCT,mProducts);
        outState.putParcelable(REQUEST,request);
        outState.putBoolean(FILTER_ACTIVE,filterActive);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks a download as in flight and runs the request. With nextpage the request's page is
     * advanced first; otherwise it is sent at its current page.
     */
    private void dowloadData(boolean nextpage){
        loading = true;
        if (nextpage) {
            request.nextPage();
        }
        spiceManager.execute(request, new SearchListener());
    }

    /**
     * Stores the filter state and styles the button. Active means a dark background, white text
     * and white icon; inactive means a transparent background, black text and plain icon.
     */
    public void setFilterButton(boolean isSelected){
        filterActive = isSelected;
        if(isSelected){
            filterButton.setBackgroundColor(getResources().getColor(R.color.transparent_blakc));
            filterButton.setTextColor(getResources().getColor(R.color.white));
            filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_and_filtr_white, 0, 0, 0);
        }else{
            filterButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            filterButton.setTextColor(getResources().getColor(R.color.black));
            filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_and_filtr, 0, 0, 0);
        }
    }

    /**
     * Receives each request's outcome for the activity, and successes go straight to setAdapter.
     */
    private class SearchListener implements RequestListener<Products> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The network-unavailable message gets the localized no-internet text; any other
            // failure shows the exception's message.
            if (spiceException.getMessage().equals("Network is not available")) {
                Toast.makeText(getApplicationContext(),getString(R.string.no_internet_error),Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(), "Error during request: " + spiceException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            // The next scroll asks again for the page that failed.
            loading = false;
            footer.setVisibility(View.GONE);
            // With no grid yet, the failed call was a first load, so the page counter is left as
            // it is.
            if (adapter != null) request.setPage(request.getPreviewPage());
        }

        @Override
        public void onRequestSuccess(Products products) {
            setAdapter(products);
        }

    }

    /**
     * Applies a response to the screen. The first response after a reset builds the grid, and
     * later ones that arrive during a page load replace the adapter's data. The filter button and
     * the footer are then set from the new state.
     */
    private void setAdapter(Products products) {
        mProducts = products;
        if (adapter == null) {
            // An empty first response shows the no-products message and sets allDownloaded, so
            // scrolling fetches nothing more.
            if (products.products.size() == 0) {
                progressBar.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                allLoadedText.setVisibility(View.VISIBLE);
                allLoadedText.setText("Brak produktów o wybranych parametrach");
                allDownloaded = true;
            } else {
                allLoadedText.setVisibility(View.GONE);
                // The first page sets size. When the grid is rebuilt from a later page, for
                // example 60 saved items with size 20, the page counter becomes 60 / 20 = 3.
                if (request.getPage() == 1) {
                    size = products.products.size();
                } else {
                    request.setPage(products.products.size() / size);
                }
                adapter = new BestselerAdapter(this,products.products);

                // The top padding leaves room for the header over the grid: one
                // category_header_size on tablets and twice that on phones.
                if (isTablet(getApplicationContext()))
                    gridView.setPadding(0, (int) getResources().getDimension(R.dimen.category_header_size), 0, 0);
                else
                    gridView.setPadding(0, (int) getResources().getDimension(R.dimen.category_header_size) * 2, 0, 0);

                gridView.setAdapter(adapter);
                gridView.setOnTouchListener(this);
                gridView.setOnTouchListener(this);
                gridView.setOnScrollListener(this);
                progressBar.setVisibility(View.INVISIBLE);
                gridView.setVisibility(View.VISIBLE);
                loading = false;
                allDownloaded = false;
            }
        } else if(products.products.size()>0&&loading){
            // Compares the adapter item at size * getPreviewPage() - 1 with the response's last
            // item by detailsURI; for size 20 and preview page 2 that is index 39. Only when they
            // differ is the data replaced and loading cleared.
            if(!adapter.getItem(size*request.getPreviewPage()-1).detailsURI.equals(products.products.get(products.products.size()-1).detailsURI)){
                adapter.setData(products.products);
                loading = false;
            }
            // A list shorter than one page ends paging; with size 20, a list of 12 items sets
            // allDownloaded.
            if (size > products.products.size()) {
                allDownloaded = true;
            }
        }else if(products.products.size()==0){
            // An empty later response also ends paging.
            allDownloaded = true;
        }

        // Filtering stays available if the response lists filters or a filter is already set on
        // the request, so an active filter can still be changed when its results carry none.
        if((products.filters!=null&&products.filters.size()>0)||request.getFileter()!=null){
            filterButton.setEnabled(true);
        }else{
            filterButton.setEnabled(false);
        }

        // The footer spinner shows while a page is pending, but the check after this one hides it
        // once everything is downloaded.
        if(loading){
            footer.setVisibility(View.VISIBLE);
        }else{
            footer.setVisibility(View.GONE);
        }
        if(allDownloaded)
            footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing happens until a grid with items exists.
        if (totalItemCount != 0 && adapter != null) {
            // When the last item is in view and no download is pending or finished, the next page
            // is requested. For example, first 14 + visible 6 >= total 20 triggers it.
            if (firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !allDownloaded) {
                if (size > 0)
                    footer.setVisibility(View.VISIBLE);
                dowloadData(true);
            }
            // On a scroll down, the first visible position has grown, so the shown header slides
            // up by its own height over 200 ms. It is then hidden and the grid's top padding is
            // dropped.
            if (firstVisibleItem > lastVisible&&!isAnimationg&&header.getVisibility()==View.VISIBLE) {
                TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -(header
                        .getHeight()));
                // fillAfter holds the header at its end position until the listener hides it.
                animate.setFillAfter(true);
                animate.setDuration(200);
                animate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimationg=true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimationg=false;
                        header.setVisibility(View.GONE);
                        gridView.setPadding(0,0,0,0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        header.clearAnimation();
                    }
                });
                header.startAnimation(animate);
            }
            // On a scroll up with the header hidden, the header slides back down from above. Its
            // visibility and the padding are restored at the start, so it is drawn while it moves.
            if (firstVisibleItem < lastVisible&&header.getVisibility()==View.GONE&&!isAnimationg) {
                TranslateAnimation animate = new TranslateAnimation(0,0, -header.getHeight(), 0);
                animate.setFillAfter(true);
                animate.setDuration(200);
                animate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimationg=true;
                        header.setVisibility(View.VISIBLE);
                        if(isTablet(getApplicationContext()))
                            gridView.setPadding(0,(int)getResources().getDimension(R.dimen.category_header_size),0,0);
                        else
                            gridView.setPadding(0,(int)getResources().getDimension(R.dimen.category_header_size)*2,0,0);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimationg=false;
                        // Clearing the finished animation leaves the header at its laid-out place.
                        header.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        header.clearAnimation();
                    }
                });
                header.startAnimation(animate);
            }
            // Stored after both checks, so the next call compares against this position.
            lastVisible = firstVisibleItem;
        }
    }

    @Override
    public void onCategoryListLoaded() {

    }

    /**
     * Any touch on the grid hides the keyboard. Returning false lets the grid still handle
     * scrolling and clicks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideKeyboard();
        return false;
    }

    @Override
    public void applyFilter(FilterParameter selectedFilter) {
        // Dropping the adapter makes the filtered response rebuild the grid through setAdapter's
        // first-result path. mProducts must be set, because its filter lists and price range are
        // stored on the request for startFilter to rebuild the panel from.
        adapter = null;
        request.setFilter(selectedFilter);
        request.setReqFilter(mProducts.filters);
        request.setPriceRange(mProducts.prices);
        dowloadData(false);
        showProgress();
        setFilterButton(true);
    }

    @Override
    public void clearFilter() {
        // As applyFilter: the unfiltered result rebuilds the grid.
        adapter = null;
        // Only the chosen filter is dropped; the stored filter lists and price range stay on the
        // request.
        request.setFilter(null);
        dowloadData(false);
        showProgress();
        setFilterButton(false);
    }

    /**
     * Opens Details for the tapped product, passing its id and detailsURI under the keys id and
     * url. The grid's adapter must return Product items.
     */
    @OnItemClick(R.id.products)
    public void selectProduct(AdapterView<?> parent,int position){
        Product prod = (Product)parent.getAdapter().getItem(position);
            Intent start = new Intent(this,Details.class);
            start.putExtra("id",prod.id);
            start.putExtra("url",prod.detailsURI);
            startActivity(start);
    }

    /**
     * With no filter applied, the panel is built from the last response's filters and prices with
     * nothing selected. Otherwise it is built from the lists and selection stored on the request,
     * so the current choice shows. It replaces the cart in container_menu, which the menu's close
     * listener restores.
     */
    @OnClick(R.id.category_filter_button)
    public void startFilter(){
        if(request==null||request.getFileter()==null||request.getReqFilter()==null){
            getSupportFragmentManager().beginTransaction().replace(R.id.container_menu, FilterFragment.newInstace(mProducts.filters, null, mProducts.prices)).commit();
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.container_menu,FilterFragment.newInstace(request.getReqFilter(),request.getFileter(),request.getPriceRange())).commit();
        }
        showSecondaryMenu();

    }
}
