/*
 * Shows a paged product grid for one category. Product pages come through a RoboSpice
 * SpiceManager, either as plain category pages or as filtered pages, and each result goes through
 * CategoruesResponse into setSection, which builds or extends the adapter. Scrolling to the end of
 * the grid asks for the next page, and scrolling down or up slides the header with the category
 * name and filter button out or back in. A CategoryCacheFragment found by the tag "categoryCache"
 * holds the products, scroll position and filter state across view recreation, while page, loading
 * and size go into the saved bundle. applyFilter, clearFilter and newCategory reset the paging
 * fields and cancel the request in flight before page 1 is loaded again.
 */
package com.galtaza.merlin.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.BestselerAdapter;
import com.galtaza.merlin.connect.request.CategoryRequest;
import com.galtaza.merlin.connect.request.FilterRequest;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.connect.response.Products;
import com.galtaza.merlin.db.module.CategoryDB;
import com.galtaza.merlin.logic.cache_ft.CategoryCacheFragment;
import com.galtaza.merlin.logic.helper.FilterParameter;
import com.galtaza.merlin.ui.cart.CartFragment;
import com.galtaza.merlin.ui.detals.Details;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

/**
 * Fragment that shows the products for selected category or subcategory on the list.
 */
public class CategoriesList extends Fragment implements AbsListView.OnScrollListener {

    /* Ui elements */
    @InjectView(R.id.category_produt_list) GridView gridView;
    @InjectView(R.id.spinner_categories) FrameLayout spinner;
    @InjectView(R.id.category_header_text) TextView categoryName;
    @InjectView(R.id.category_filter_button) Button filterButton;
    @InjectView(R.id.header) LinearLayout header;
    @InjectView(R.id.error_holder) TextView errorHolder;
    @InjectView(R.id.footer) LinearLayout footer;

    /* Arguments keys */
    private static final String IDARG = "id";
    private final static String ROOTARG = "rootCat";
    private final static String URLARG = "url";
    private static final String PAGEARG = "page";
    private static final String LOADINGARG = "loading";
    private static final String LOADINGVIEWARG = "loadingView";
    private static final String SIZEARG = "size";
    private static final String ISVIBLE = "header";
    private static final String LASTVISIBLE = "last";
    private static final String FILTER_PARAMETE = "filtesrsData";

    /* Application state */
    private BestselerAdapter adapter;
    /**
     * id and root pick the category for the header title and for filter requests; url is the base
     * of plain category page requests.
     */
    private Integer id;
    private Integer root;
    private String url;
    /**
     * page is the last page known to be loaded and is 1-based.
     */
    private Integer page = 1;
    /**
     * True while a page request is outstanding; onScroll asks for no further page while it is set.
     */
    private boolean loading = false;
    /**
     * Set once an empty or short page arrives, which ends paging until a reset clears it.
     */
    private boolean allDownloaded = false;
    /**
     * The number of products on a full page, taken from page 1. It is the divisor onScroll uses to
     * work out the current page.
     */
    private int size = 0;
    /**
     * Set while a header slide runs, so onScroll starts no second animation.
     */
    private boolean isAnimationg = false;
    /**
     * The first visible position seen by the previous onScroll call; comparing it with the new one
     * tells the scroll direction.
     */
    private int lastVisible = 0;
    /**
     * True while the filter button is in its active style. onRequestSuccess re-enables the button
     * on this alone.
     */
    private boolean filterActive = false;

    public static final String TAG = "catFragment";
    private SpiceManager spiceManager;
    private CategoryCacheFragment cache;
    private ArrayList<Product> mProducts;
    /**
     * The most recent page request sent, kept so that a reset can cancel it. The cache read in
     * downloadCatList is not stored here.
     */
    private SpiceRequest<Products> pageRequest;


    //===============================  Constructor & initializer  ==========================//
    public static CategoriesList newInstance(Integer id, Integer root, String url) {
        // The category goes into the arguments Bundle, so a fragment recreated by the system reads
        // the same values in onCreate.
        CategoriesList cat = new CategoriesList();

        Bundle args = new Bundle();
        args.putInt(IDARG, id);
        args.putInt(ROOTARG, root);
        args.putString(URLARG, url);

        cat.setArguments(args);

        return cat;
    }

    //===============================  LifeCycle & Initialization  ==========================//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created and started here, before onCreateView, because onCreateView may send a request
        // right away.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceManager();

        // A fresh fragment reads its category from the arguments, with id 1, root 1 and an empty
        // url when no arguments were set. A recreated one also restores its paging state from the
        // bundle.
        if(savedInstanceState == null){
            id = getArguments() != null ? getArguments().getInt(IDARG) : 1;
            root = getArguments() != null ? getArguments().getInt(ROOTARG) : 1;
            url = getArguments() != null ? getArguments().getString(URLARG) : "";
        }else{
            id = savedInstanceState.getInt(IDARG);
            root = savedInstanceState.getInt(ROOTARG);
            url = savedInstanceState.getString(URLARG);
            page = savedInstanceState.getInt(PAGEARG);
            loading = savedInstanceState.getBoolean(LOADINGARG);
            size = savedInstanceState.getInt(SIZEARG);
            lastVisible = savedInstanceState.getInt(LASTVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.category_fragment, container, false);
        ButterKnife.inject(this, rootView);

        footer.setVisibility(View.GONE);
        errorHolder.setVisibility(View.GONE);

        // Restores the footer loading view to the visibility constant that onSaveInstanceState
        // stored.
        if (savedInstanceState != null) {
            footer.setVisibility(savedInstanceState.getInt(LOADINGVIEWARG)); }

        // restore product from memory (cache)
        cache = (CategoryCacheFragment)getFragmentManager().findFragmentByTag("categoryCache");

        // The spinner stays visible until setSection, or the restore branch below, hides it.
        spinner.setVisibility(View.VISIBLE);
        // First start: load page 1 and add the cache fragment that later recreations read from.
        if(savedInstanceState == null && cache == null){
            downloadCatList(url);
            getFragmentManager().beginTransaction()
                    .add(new CategoryCacheFragment(), "categoryCache")
                    .commit();
        } else if (loading && cache != null){
            // A page was still loading when the view went away. The grid is rebuilt from the
            // cached products and the page after page is asked for again, through the filter if
            // one was on. For example, page 2 saved with loading true asks for page 3.
            mProducts = cache.getProducts();

            if(mProducts != null) {
                adapter = new BestselerAdapter(getActivity(), mProducts);
                gridView.setAdapter(adapter);
                if (cache.getFilterEnable()) applyFilterForPage(page + 1, cache.getFilterParameter());
                else downloadCatList(url, page + 1);

                spinner.setVisibility(View.GONE);
                errorHolder.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }else {
                // Nothing was cached, so loading starts over from page 1.
                downloadCatList(url);
            }
        } else if (cache != null) {
            // Not loading: the cached products are shown. mProducts is still null in this
            // instance, so setSection builds a new adapter from them.
            setSection(cache.getProducts()); }

        // Set header title
        CategoryDB categoryDB = new CategoryDB();
        categoryName.setText(categoryDB.getCatName(id, root).toUpperCase());

        gridView.setOnScrollListener(this);

        ((BaseActivity)getActivity()).getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                // When the sliding menu closes, the cart fragment goes back into the menu
                // container unless it is already there. startFilter puts the filter panel into
                // that same container.
                if(getFragmentManager().findFragmentByTag("cartF") == null){
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_menu, new CartFragment(), "cartF")
                            .commit();
                }
            }
        });
        return rootView;
    }


    /**
     * Resets the list and paging to page 1 and cancels the page request in flight (the last one
     * sent). The next response then arrives with mProducts null and rebuilds the adapter.
     */
    public void applyFilter(FilterParameter selectedFilter){
        if(selectedFilter != null){
            cache = (CategoryCacheFragment)getFragmentManager().findFragmentByTag("categoryCache");

            if(cache != null) {
                cache.setFilterEnable(true);
                cache.setFilterParameter(selectedFilter);
            }

            if (pageRequest != null) spiceManager.cancel(pageRequest);
            gridView.setVisibility(View.GONE);
            errorHolder.setVisibility(View.GONE);

            spinner.setVisibility(View.VISIBLE);
            page = 1;

            if (adapter != null) {
                adapter.clear();
                adapter = null;
            }
            mProducts = null;
            allDownloaded = false;

            // The button stays disabled until a response arrives; onRequestSuccess enables it
            // again.
            filterButton.setEnabled(false);
            applyFilterForPage(1, selectedFilter);
            // The active style is used when the selection holds any filter value, a price range or
            // a sort type; an empty selection shows the button as plain.
            if((selectedFilter.getFilters() != null && selectedFilter.getFilters().size() > 0) || selectedFilter.getPrices() != null || selectedFilter.getSortType() != null) {
                setFilterButton(false);
            } else {
                setFilterButton(true);
            }
        }
    }

    /**
     * Mirrors applyFilter, but it turns filtering off in the cache and reloads page 1 through a
     * filter request with a null filter.
     */
    public void clearFilter(){
        // clear cache data
        cache = (CategoryCacheFragment) getFragmentManager().findFragmentByTag("categoryCache");

        if(cache != null) {
            cache.setFilterEnable(false);
            cache.setFilterParameter(null);
        }

        // cancel the page request in flight
        if (pageRequest != null) spiceManager.cancel(pageRequest);

        // clear view data
        gridView.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        errorHolder.setVisibility(View.GONE);

        // clear adapter
        page = 1;
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        mProducts = null;
        allDownloaded = false;

        // clear GUI
        filterButton.setEnabled(false);
        setFilterButton(true);

        applyFilterForPage(1, null); // download data
    }

    //================================  Action: Select & Move  =======================================//
    @OnItemClick(R.id.category_produt_list)
    public void productSelected(AdapterView<?> parent, int position) {
        // The item is read from the adapter at the clicked position.
        Product product = (Product) parent.getAdapter().getItem(position);

        Intent start = new Intent(getActivity(), Details.class);
        // The details screen receives the product id and its details URI as extras.
        start.putExtra("id", product.id);
        start.putExtra("url", product.detailsURI);
        startActivity(start);
    }

    @OnClick(R.id.category_filter_button)
    public void startFilter() {
        // The cache fragment must already be added here, because its filters, filter parameter and
        // prices fill the filter panel.
        if(cache == null)
            cache = (CategoryCacheFragment) getFragmentManager().findFragmentByTag("categoryCache");

        getFragmentManager().beginTransaction()
                .replace(R.id.container_menu, FilterFragment.newInstace(cache.getFilters(), cache.getFilterParameter(), cache.getPrices()))
                .commit();

        ((BaseActivity)getActivity()).showSecondaryMenu();
    }

    //==============================  Life: Start, Stop, Resume & Pause  =====================================//

    private void startSpiceManager(){
        // The guard keeps the calls from onCreate and onStart from starting the manager twice.
        if(!spiceManager.isStarted())
            spiceManager.start(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        startSpiceManager();
    }

    @Override
    public void onStop() {
        if(spiceManager.isStarted()){
            // shouldStop lets the manager stop when the fragment is no longer visible; onStart
            // starts it again.
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URLARG, url);
        outState.putInt(ROOTARG, root);
        outState.putInt(IDARG, id);
        outState.putInt(PAGEARG, page);
        outState.putBoolean(LOADINGARG, loading);
        outState.putInt(SIZEARG, size);
        // The footer visibility is stored as its View constant and passed straight to
        // setVisibility in onCreateView.
        outState.putInt(LOADINGVIEWARG, footer.getVisibility());
        outState.putInt(LASTVISIBLE, lastVisible);

        cache = (CategoryCacheFragment)getFragmentManager().findFragmentByTag("categoryCache");
        if(cache != null) {
            // The products and the first visible position go into the cache fragment rather than
            // the bundle, and onCreateView takes the products back from there.
            cache.setProducts(mProducts);
            cache.setPosition(gridView.getFirstVisiblePosition());
        }
    }


    public void setFilterButton(boolean isSelected){
        // isSelected true draws the plain transparent style with the dark icon and clears
        // filterActive. False draws the dark style with the white icon and marks the filter
        // active.
        filterActive = !isSelected;
        if(isSelected) {
            filterButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            filterButton.setTextColor(getResources().getColor(R.color.black));
            filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_and_filtr, 0, 0, 0);
        } else{
            filterButton.setBackgroundColor(getResources().getColor(R.color.transparent_blakc));
            filterButton.setTextColor(getResources().getColor(R.color.white));
            filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_and_filtr_white, 0, 0, 0);
        }
    }

    //============================  Network: GET connect & result subscriber ====================================//
    public void applyFilterForPage(int aPage, FilterParameter filter){
        // Filtered pages use no cache key. The request is kept in pageRequest so that a reset can
        // cancel it.
        loading = true;

        FilterRequest filterRequest = new FilterRequest(filter, id, root, aPage);
        pageRequest = filterRequest;
        spiceManager.execute(filterRequest, new CategoruesResponse());
    }

    /**
     * perform request.
     */
    public void downloadCatList(String url, int p){
        this.url = url;
        loading = true;
        // cached results expire after one minute
        spiceManager.getFromCache(Products.class, url + p, DurationInMillis.ONE_MINUTE, new CategoruesResponse());

        // The cache key is url followed by the page number; url u with page 2 gives key u2. Both
        // the cache read above and this network request report to setSection, so the same page can
        // arrive twice.
        CategoryRequest categoryRequest = new CategoryRequest(url, p);
        pageRequest = categoryRequest;
        spiceManager.execute(categoryRequest, url+p, DurationInMillis.ONE_MINUTE, new CategoruesResponse());
    }

    public void downloadCatList(String url){
        // Disabled until a response arrives and onRequestSuccess enables it.
        filterButton.setEnabled(false);
        downloadCatList(url, 1);
    }

    public void downloadCatList(int anId, int aroot, String aUrl){
        // Switches to another category and loads page 1, but leaves page, adapter and mProducts
        // unchanged. The response starts a new list only if mProducts is null when it arrives, as
        // newCategory leaves it.
        id = anId;
        root = aroot;

        CategoryDB categoryDB = new CategoryDB();
        categoryName.setText(categoryDB.getCatName(id, root).toUpperCase());

        downloadCatList(aUrl);

        // clear previous filter data
        cache = (CategoryCacheFragment)getFragmentManager().findFragmentByTag("categoryCache");
        // The button is reset to its plain look only when the cache fragment exists.
        if(cache != null) {
            cache.setFilterEnable(false);
            cache.setFilterParameter(null);

            // switch filter button state
            filterButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            filterButton.setTextColor(getResources().getColor(R.color.black));
            filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_and_filtr, 0, 0, 0);
        }
    }

    /**
     * GET result subscriber.
     */
    public void setSection(ArrayList<Product> aProducts){

        // A new list, or a rebuild from the cache. mProducts now refers to aProducts, and later
        // batches are appended to it.
        if(mProducts == null){
            mProducts = aProducts;

            adapter = new BestselerAdapter(getActivity(), aProducts);
            // Top padding the size of the header keeps the first row below it; the header
            // animations in onScroll remove and restore this padding.
            gridView.setPadding(0, (int) getResources().getDimension(R.dimen.category_header_size), 0, 0);
            gridView.setAdapter(adapter);

            loading = false;
            // The page size comes from page 1; 20 products there give a size of 20.
            if(page == 1)
                size = aProducts.size();

            spinner.setVisibility(View.GONE);
            errorHolder.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // An empty first page shows the error holder instead of the grid and stops paging.
            if(aProducts.size() == 0){
                footer.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                errorHolder.setVisibility(View.VISIBLE);
                allDownloaded = true;
            }

        } else if(aProducts.size() > 0 && loading){
            // A later batch while a page is awaited. Since onScroll sets page from
            // mProducts.size()/size, index size*page - 1 is normally the last product shown; with
            // size 20 and page 2, index 39 is compared with the batch's last detailsURI. A match
            // is treated as a batch already shown and is skipped. A batch arriving while loading
            // is false is ignored.
            if(!mProducts.get(size*page - 1).detailsURI.equals(aProducts.get(aProducts.size()-1).detailsURI)){
                mProducts.addAll(aProducts);
                adapter.notifyDataSetChanged();
                // If the page size is still unknown, this batch sets it.
                if(size == 0 && !allDownloaded){
                    size = aProducts.size();
                }
                loading = false;
                footer.setVisibility(View.GONE);
                // A batch shorter than a full page is the last one; with size 20, a batch of 7
                // sets allDownloaded.
                if(size > aProducts.size())
                    allDownloaded = true;
            }

        } else if(aProducts.size() == 0) {
            // An empty later page means the end was reached. Paging stops and the products already
            // shown stay.
            footer.setVisibility(View.GONE);
            errorHolder.setVisibility(View.GONE);
            allDownloaded = true;
        }
    }

    private void setDataInCache(Products products){
        cache = (CategoryCacheFragment)getFragmentManager().findFragmentByTag("categoryCache");
        if(cache != null) {
            // Prices are always replaced. Filter options are replaced only while no filter is on,
            // so the panel keeps offering the unfiltered category's options.
            cache.setPrices(products.prices);
            if(!cache.getFilterEnable())
                cache.setFilters(products.filters);
        }
    }

    /**
     * Resets the list state and cancels the page request in flight. Its failure carries the
     * cancellation message, which onRequestFailure does not show.
     */
    public void newCategory(){
        gridView.setVisibility(View.GONE);
        errorHolder.setVisibility(View.GONE);

        spinner.setVisibility(View.VISIBLE);
        page = 1;

        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        mProducts = null;
        allDownloaded = false;
        if (pageRequest != null) spiceManager.cancel(pageRequest);
    }

    //=======================================  Listeners  ======================================//
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        ((BaseActivity)getActivity()).hideKeyboard();
    }
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // There is nothing to page before a first page has been shown.
        if(totalItemCount == 0 || adapter == null){
            return;
        }

        // With first visible 16, 4 visible and 20 in total, 16 + 4 >= 20, so the end has been
        // reached.
        boolean lastItem = firstVisibleItem + visibleItemCount >= totalItemCount;
        if(lastItem && !loading && !allDownloaded){
            // The page is recomputed from the list length: 40 products with size 20 give page 2,
            // and page 3 is requested. With size 0 the stored page is used, which avoids dividing
            // by zero.
            page = mProducts != null && size > 0 ? mProducts.size()/size : page;
            footer.setVisibility(View.VISIBLE);
            // A filtered list pages on with the same filter.
            if (cache != null && cache.getFilterEnable()) applyFilterForPage(page+1, cache.getFilterParameter());
            else downloadCatList(url, page+1);
        }

        // animation translation for hide/appear header/filter options
        if(firstVisibleItem > lastVisible && !isAnimationg && header.getVisibility() == View.VISIBLE){
            // Scrolling down while the header is shown slides it up by its own height over 200 ms.
            // fillAfter holds it there until onAnimationEnd hides it and drops the grid's top
            // padding.
            TranslateAnimation animate  = new TranslateAnimation(0, 0, 0 , - header.getHeight());
            animate.setFillAfter(true);
            animate.setDuration(200);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { isAnimationg = true; }
                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationg = false;
                    header.setVisibility(View.GONE);
                    gridView.setPadding(0,0,0,0);
                }
                @Override
                public void onAnimationRepeat(Animation animation) { header.clearAnimation(); }
            });
            header.startAnimation(animate);
        }

        if(firstVisibleItem < lastVisible && header.getVisibility() == View.GONE && !isAnimationg) {
            // Scrolling up while the header is hidden makes it visible and restores the padding
            // when the slide starts, then slides it down from above.
            TranslateAnimation animate  = new TranslateAnimation(0, 0, -header.getHeight() , 0);
            animate.setFillAfter(true);
            animate.setDuration(200);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationg = true;
                    header.setVisibility(View.VISIBLE);
                    gridView.setPadding(0, (int) getResources().getDimension(R.dimen.category_header_size),0,0);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationg = false;
                    header.clearAnimation();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            header.startAnimation(animate);
        }

        // Stored last, so the next call compares against this position.
        lastVisible = firstVisibleItem;
    }

    //=======================================  Subscribers  =====================================================//
    /**
     * Subscriber for GET products request.
     */
    private class CategoruesResponse implements RequestListener<Products> {
        @Override
        public void onRequestFailure(SpiceException e) {
            // Failures are told apart by their message text. A cancellation returns early and
            // leaves loading and the footer as the new request set them.
            if("Network is not available".equals(e.getMessage())) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            } else if(!"Request has been cancelled explicitely.".equals(e.getMessage())){
                Toast.makeText(getActivity(), "Error during request: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            } else return;
            // A failed page is asked again on the next scroll; a cancelled one has a request in
            // its place.
            loading = false;
            footer.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(Products products) {
            // A null result changes nothing, so loading stays set.
            if(products != null) {
                setSection(products.products);
                setDataInCache(products);
                // The button is enabled when the response offers filter options or a filter is
                // active, so an active filter can still be changed when the filtered result brings
                // no options.
                if(products.filters.size() > 0 || filterActive)
                    filterButton.setEnabled(true);
            }
        }
    }
}
