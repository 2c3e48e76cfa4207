/*
 * Runs a screen that fetches a category list over the network, shows it in a list and keeps it in
 * a fragment found by tag, so a recreated activity can reuse it without a request. onCreate starts
 * the SpiceManager, binds views and fires a background login. It then either restores categories
 * from the "bestsellerCache" fragment or calls getCategories. getCategories puts a cache read and
 * a network request on one key, and CategoryRequestListener renders the result or shows a tappable
 * error view. After the first successful reply, a loader writes the categories to a database and
 * onLoadFinished rebuilds the navigation fragment.
 */
package com.galtaza.merlin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.adapter.RootBestselerAdapter;
import com.galtaza.merlin.connect.post.Login;
import com.galtaza.merlin.connect.request.BestselerRequest;
import com.galtaza.merlin.connect.request.LoginRequest;
import com.galtaza.merlin.connect.response.Auth;
import com.galtaza.merlin.connect.response.Categories;
import com.galtaza.merlin.db.loaders.SavaCategoriesToDb;
import com.galtaza.merlin.logic.LoaderId;
import com.galtaza.merlin.logic.ShareKorzysci;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.MerlinCacheFragment;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;
import com.galtaza.merlin.ui.bestseler.KorzysciActicity;
import com.galtaza.merlin.ui.category.Category;
import com.galtaza.merlin.ui.nav.NavigationCategory;
import com.crashlytics.android.Crashlytics;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;

public class Merlin extends BaseActivity implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * Started in onCreate and onStart and asked to stop in onStop; every request in this class
     * goes through it.
     */
    private SpiceManager spiceManager;
    /**
     * Adapter built by setBestselerRow once categories exist; onRestart fetches again while it is
     * still null.
     */
    private RootBestselerAdapter root;
    /**
     * Latest category list, from the cache fragment or a successful reply; while it is null,
     * setBestselerRow shows the error view instead of a list.
     */
    private Categories categories;

    @InjectView(R.id.list_of_bestseler)
    ListView listView;
    @InjectView(R.id.search_bar_search_field)
    ClearableAutoCompleteTextView searchText;
    @InjectView(R.id.main_progress_bar)
    FrameLayout progressBar;
    @InjectView(R.id.search_bar_button)
    ImageButton searchBt;
    @InjectView(R.id.error_view)
    TextView errorView;

    /**
     * Fragment tagged "bestsellerCache" that holds the categories; it is set by the first
     * successful reply, and once it is non-null, later replies are ignored.
     */
    private MerlinCacheFragment cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);
        // Created and started before any request is issued, because autoLogin and getCategories
        // execute through it a few lines later.
        this.spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        startSpiceManager();
        setContentView(R.layout.activity_merlin);
        // Must follow setContentView, since it looks the views up in that layout, and precede
        // getCategories, which touches errorView and progressBar.
        ButterKnife.inject(this);

        autoLogin();

        //сохраняем кэш, чтоб в restart если не не обращаться к серверу
        if (getSupportFragmentManager().findFragmentByTag("bestsellerCache") != null) {
            cache = (MerlinCacheFragment) getSupportFragmentManager().findFragmentByTag("bestsellerCache");
            // Restoring from the fragment skips the network; if the fragment held null,
            // setBestselerRow shows the error view with its retry click.
            categories = cache.getCategories();
            setBestselerRow();
        } else {
            getCategories();
        }

        // Any change of scroll state, including a touch that starts a scroll, hides the keyboard;
        // onScroll does nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        setActionListiner(searchText, searchBt);
        sendAnalitics(null);
    }

    /**
     * Logs in again with the last stored email and password; LoginRequestListine handles the reply
     * and ignores a failure, so categories load whether or not login works.
     */
    public void autoLogin() {
        Login login = new Login();
        login.email = SharedName.getLastLogin(getApplicationContext());
        login.password = SharedName.getLoginPassword(getApplicationContext());
        LoginRequest request = new LoginRequest(login);
        spiceManager.execute(request, new LoginRequestListine());
    }

    private class LoginRequestListine implements RequestListener<Auth> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(Auth auth) {
            // The token is saved only for a non-null reply whose success flag is set, and it is
            // stored against the last login name, read again at that moment.
            if (auth != null && auth.success) {
                SharedName.saveLoginToken(getApplicationContext(), auth.token, SharedName.getLastLogin(getApplicationContext()));
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // root stays null until a list has been rendered, so a restart after a failed load fetches
        // again, while a list already shown is kept.
        if (root == null) {
            getCategories();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void startSpiceManager() {
        // The guard lets onCreate and onStart both call this without starting the manager twice.
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startSpiceManager();
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            // shouldStop lets the manager stop; onStart starts it again when the activity returns.
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * initLoader reuses an existing loader with CAT_LOADER, so onCreateLoader runs and captures
     * categories only the first time; forceLoad then makes the loader run.
     */
    public void initLoaderForCat() {
        //initializing loader to add async categories to database
        getSupportLoaderManager().initLoader(LoaderId.CAT_LOADER, null, this).forceLoad();
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        // Hands the current categories to the loader that writes them to the database.
        return new SavaCategoriesToDb(this, categories);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        //here setting up left navigation
        NavigationCategory category = (NavigationCategory) getSupportFragmentManager().findFragmentByTag("navigation");
        // The navigation fragment may be absent; the "loadCat" flag in the "loaded" preferences is
        // set in either case.
        if (category != null) category.setUp();
        getSharedPreferences("loaded", Context.MODE_PRIVATE).edit().putBoolean("loadCat", true).commit();
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }


    private class CategoryRequestListener implements RequestListener<Categories>, PendingRequestListener<Categories> {
        //if anything wrong display error state

        @Override
        public void onRequestFailure(SpiceException e) {
            // Both branches render with whatever categories holds. A first failure leaves the
            // error view with its retry click, while an earlier list stays shown.
            if (e.getMessage().equals("Network is not available")) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                setBestselerRow();
            } else {
                Toast.makeText(getApplicationContext(), "Error during request: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                setBestselerRow();
            }
        }

        @Override
        public void onRequestSuccess(Categories result) {
            // The reply reaches both listeners of getCategories (same cache key); only the first,
            // before the cache fragment exists, is handled.
            if (result != null && cache == null) {
                categories = result;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                cache = new MerlinCacheFragment();
                cache.setCategories(categories);
                ft.add(cache, "bestsellerCache");
                ft.commitAllowingStateLoss();
                setBestselerRow();
                initLoaderForCat();
                // Opens KorzysciActicity only if ShareKorzysci has not recorded it as shown.
                if (!ShareKorzysci.isShowed(Merlin.this))
                    startActivity(new Intent(Merlin.this, KorzysciActicity.class));
                // Marked here, after the first reply, so a later start does not open it again.
                ShareKorzysci.setShowed(Merlin.this);
            }
        }

        @Override
        public void onRequestNotFound() {
            // A missing pending request starts a fresh fetch.
            getCategories();
        }
    }

    private void setBestselerRow() {

        // Hides the spinner in both branches. With categories it builds a new adapter and sets
        // root; without them it shows errorView, and a tap on it calls getCategories, which hides
        // it again.
        if (categories != null) {
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            root = new RootBestselerAdapter(this, categories);
            listView.setAdapter(root);
        } else {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCategories();
                }
            });
        }
    }

    private void getCategories() {
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Both listeners share the "category" key with a one-minute expiry, so a recent cached
        // list can answer at once while the network call runs.
        spiceManager.getFromCache(Categories.class, "category", DurationInMillis.ONE_MINUTE, new CategoryRequestListener());
        BestselerRequest request = new BestselerRequest();
        spiceManager.execute(request, "category", DurationInMillis.ONE_MINUTE, new CategoryRequestListener());


    }

    @Override
    public void onCategoriesChange(Integer id, Integer root, String url) {
        //re-creating left group navigation
        NavigationCategory category = (NavigationCategory) getSupportFragmentManager().findFragmentByTag("navigation");
        if (category != null) {
            // Resets the navigation's selected ids to 0, 0 before rebuilding it, then opens
            // Category with the chosen id, root and url as extras.
            category.setCatId(0, 0);
            category.setUp();
        }

        Intent i = new Intent(this, Category.class);
        i.putExtra("id", id);
        i.putExtra("root", root);
        i.putExtra("url", url);
        startActivity(i);
    }

    @Override
    public void onCategoryListLoaded() {//not use

    }

    @Override
    public void reloadView() {
        // Clears and unfocuses the search field and scrolls the list back to its first row.
        searchText.setText("");
        searchText.clearFocus();
        listView.smoothScrollToPosition(0);
    }
}
