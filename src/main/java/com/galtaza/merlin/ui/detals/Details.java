/*
 * Hosts the product details screen. Each intent it handles adds a DetalsFragment built from an id
 * and URL, and the search bar is wired through BaseActivity. On first creation the launch intent
 * is passed to onNewIntent; after recreation the fragment manager restores the fragments instead.
 * As a touch listener, it hides the soft keyboard on any touch it receives.
 */
package com.galtaza.merlin.ui.detals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.SearchView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.cache_ft.DetaleCacheFragment;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;

public class Details extends BaseActivity implements DetalsFragment.FullScreenAttach, View.OnTouchListener {

    private String categoryUrl;
    private int id;
    DetaleCacheFragment cacheFragment;
    @InjectView(R.id.search_bar_search_field) ClearableAutoCompleteTextView searchText;
    @InjectView(R.id.search_bar_button) ImageButton searchBt;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        ButterKnife.inject(this);

        if (savedInstanceState == null)
            onNewIntent(getIntent());

        setActionListiner(searchText, searchBt);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // When a fragment tagged "detailCache" exists, only cacheFragment is taken, and id and
        // categoryUrl keep their previous values instead of being read from the extras.
        if (getSupportFragmentManager().findFragmentByTag("detailCache") != null) {
            cacheFragment = (DetaleCacheFragment) getSupportFragmentManager().findFragmentByTag("detailCache");
        } else {
            if (extras != null) {
                id = extras.getInt("id");
                categoryUrl = extras.getString("url");

            }
        }
        DetalsFragment detals = new DetalsFragment();
        Bundle args = new Bundle();
        args.putString("url", categoryUrl);
        args.putInt("id", id);
        detals.setArguments(args);

        // add, not replace, leaves any earlier details fragment in the container while the new one
        // is added on top.
        getSupportFragmentManager().beginTransaction().add(R.id.container, detals, "detalsF").commit();

        sendAnalitics(categoryUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The empty override keeps BaseActivity's cart action bar setup from running on this screen.
     */
    @Override
    public void setActionBarCart() {

    }

    /**
     * Empty, so category-list callbacks have no effect here.
     */
    @Override
    public void onCategoryListLoaded() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

}
