/*
 * Hosts a category screen. It reads a category id, root id and URL from the launch intent or saved
 * state, and on first creation it puts a CategoriesList fragment and a CartFragment into the
 * layout. Picking another category builds a new intent and routes it through onNewIntent, which
 * reloads the existing list fragment in place. The isNewIntent flag ties that reload to
 * onCategoryListLoaded, which refreshes the navigation fragment once per category change. Filter
 * actions coming from FilterFragment are forwarded to the list fragment, which is found by its
 * tag.
 */
package com.galtaza.merlin.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.helper.FilterParameter;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;
import com.galtaza.merlin.ui.cart.CartFragment;
import com.galtaza.merlin.ui.nav.NavigationCategory;

public class Category extends BaseActivity implements FilterFragment.FilterInterface {

    public static final String ROOT_NAME = "root";
    public static final String URL_NAME = "url";
    public static final String ID_NAME = "id";

    private Integer catId;
    private Integer rootId;
    private String url;

    /**
     * Set whenever a new category starts loading and cleared after the first load callback, so the
     * navigation is updated only once per change.
     */
    private Boolean isNewIntent = false;

    @InjectView(R.id.search_bar_search_field) ClearableAutoCompleteTextView searchText;
    @InjectView(R.id.search_bar_button) ImageButton searchBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        ButterKnife.inject(this);

        // A recreated screen keeps the category it last showed, which onNewIntent may have changed.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        assert extras != null;
        // Both ids fall back to 1 when the extra is absent, so a missing id shows category 1 under
        // root 1.
        catId = extras.getInt(ID_NAME, 1);
        rootId = extras.getInt(ROOT_NAME, 1);
        url = extras.getString(URL_NAME);

        // Fragments are added only on a first launch; after recreation the fragment manager
        // restores them under the same tags, and adding them again would replace the restored
        // ones.
        if (savedInstanceState == null) {
            isNewIntent = true;

            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    CategoriesList.newInstance(catId, rootId, url), "catFragment").commit();

            getSupportFragmentManager().beginTransaction().replace(R.id.container_menu,
                    new CartFragment(), "cartF").commit();

        }

        setActionListiner(searchText, searchBt);

        sendAnalitics(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the original launch intent instead of
        // this category.
        setIntent(intent);
        isNewIntent = true;

        Bundle extras = intent.getExtras();
        assert extras != null;
        catId = extras.getInt(ID_NAME, 1);
        rootId = extras.getInt(ROOT_NAME, 1);
        url = extras.getString("url");

        // The list fragment is reused and told to load the new category; if no fragment is found
        // under its tag, nothing loads.
        downloadCatList(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ID_NAME,catId);
        outState.putInt(ROOT_NAME,rootId);
        outState.putString(URL_NAME,url);
    }

    private void downloadCatList(String url) {
        CategoriesList fragment = (CategoriesList)getSupportFragmentManager().findFragmentByTag("catFragment");
        if(fragment != null){
            fragment.downloadCatList(catId,rootId,url);
        }
    }

    @Override
    public void onCategoriesChange(Integer id, Integer root, String url) {
        // newCategory runs on the list fragment before onNewIntent asks it to download the new
        // list.
        CategoriesList fragment = (CategoriesList)getSupportFragmentManager().findFragmentByTag("catFragment");
        if(fragment != null){
            fragment.newCategory();
        }

        Intent intent = new Intent(this,Category.class);
        intent.putExtra(ID_NAME,id);
        intent.putExtra(ROOT_NAME,root);
        intent.putExtra(URL_NAME,url);

        // Calling onNewIntent directly, rather than through startActivity, switches this same
        // activity instance to the new category; toggle from BaseActivity follows.
        onNewIntent(intent);
        toggle();
    }

    @Override
    public void onCategoryListLoaded() {
        // Example: after onCategoriesChange, the first load passes the ids to the fragment tagged
        // "navigation", calls setUp and clears the flag. Later loads skip this, and the flag is
        // cleared even when that fragment is absent.
        if(isNewIntent){
            NavigationCategory nav = (NavigationCategory) getSupportFragmentManager()
                    .findFragmentByTag("navigation");
            if(nav != null){
                nav.setCatId(catId,rootId);
                nav.setUp();
            }
            isNewIntent = false;
        }
    }

    @Override
    public void applyFilter(FilterParameter selectedFilter) {
        // applyFilter and clearFilter do nothing when no list fragment is found under its tag.
        CategoriesList cat = (CategoriesList)getSupportFragmentManager().findFragmentByTag("catFragment");
        if(cat != null){
            cat.applyFilter(selectedFilter);
        }
    }

    @Override
    public void clearFilter() {
        CategoriesList cat = (CategoriesList)getSupportFragmentManager().findFragmentByTag("catFragment");
        if(cat != null){
            cat.clearFilter();
        }
    }
}
