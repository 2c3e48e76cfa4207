/*
 * Shows one level of a category tree as a list and lets the user step into a child category or
 * back to its parent. The current level is held in catId and rootId. These values are saved across
 * recreation, decide which rows CategoryDB returns and which title shows, and are reported to the
 * host activity. The list is filled only by setUp. backButton hides the back button and adds the
 * help and phone footer at the top level, and below it shows the button and removes the footer.
 */
package com.galtaza.merlin.ui.nav;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.NavCatListAdapter;
import com.galtaza.merlin.db.module.CategoryDB;
import com.galtaza.merlin.ui.HelpActivity;
import com.galtaza.merlin.ui.myaccount.MyAccountActivity;

public class NavigationCategory extends Fragment {
    @InjectView(R.id.nav_category_tittle) TextView tittle;
    @InjectView(R.id.filter_back_button) ImageButton imageBackButton;
    @InjectView(R.id.category_list) ListView catList;

    private View footer;
    private View rootView;
    private CategoryDB cat;
    /**
     * Current category id; 0 is the top level, where backButton hides the back button.
     */
    private Integer catId = 0;
    private Integer rootId = 0;

    private static final String PARENT_NAME = "catId";
    private static final String ROOT_NAME = "rootId";

    public static final String TAG = "navigation";

    /**
     * The host activity must implement this interface, because both calls cast getActivity() to
     * it.
     */
    public interface NavigationCallbacks {
        void onCategoriesChange(Integer id, Integer root, String url);

        void onCategoryListLoaded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_menu_fragment, container, false);
        ButterKnife.inject(this, rootView);

        // Restores the level saved by onSaveInstanceState before the back button and title depend
        // on it.
        if (savedInstanceState != null) {
            catId = savedInstanceState.getInt(PARENT_NAME);
            rootId = savedInstanceState.getInt(ROOT_NAME);
        }
        // Runs before any adapter is set, so at the top level the footer is attached here, ahead
        // of the adapter that setUp installs.
        backButton(catId, rootId);

        cat = new CategoryDB();
        tittle.setText(cat.getCatName(catId, rootId).toUpperCase());

        SharedPreferences prefered = getActivity().getSharedPreferences("loaded", Context.MODE_PRIVATE);
        // The "loadCat" flag in the "loaded" preferences gates setUp. While the flag is false, the
        // list stays empty until setUp is called from outside.
        boolean result = prefered.getBoolean("loadCat", false);

        if (result) {
            setUp();
        }

        ((NavigationCallbacks) getActivity()).onCategoryListLoaded();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list goes with the view, and its cursor with it.
        ListAdapter shown = catList.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) catList.getAdapter()).getWrappedAdapter() : catList.getAdapter();
        // The adapter is unwrapped because a list with a footer holds it inside a
        // HeaderViewListAdapter. The null check covers a list that setUp never filled.
        if (shown != null) ((NavCatListAdapter) shown).changeCursor(null);

        ButterKnife.reset(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(PARENT_NAME, catId);
        outState.putInt(ROOT_NAME, rootId);
    }

    @OnClick(R.id.nav_category_login_button)
    public void startMyAccount() {
        Intent myAccount = new Intent(getActivity(), MyAccountActivity.class);
        startActivity(myAccount);
    }

    @OnClick(R.id.filter_back_button)
    public void filterBack() {
        // Moves up one level: the shown adapter reports its parent and root, and these become the
        // current level. Unwrapping is needed whenever the footer is attached.
        if (catList.getAdapter() instanceof HeaderViewListAdapter) {
            catId = ((NavCatListAdapter) ((HeaderViewListAdapter) catList.getAdapter()).getWrappedAdapter()).getParent();
            rootId = ((NavCatListAdapter) ((HeaderViewListAdapter) catList.getAdapter()).getWrappedAdapter()).getRoot();
            ((NavCatListAdapter) ((HeaderViewListAdapter) catList.getAdapter()).getWrappedAdapter()).getUrl();
        } else {
            catId = ((NavCatListAdapter) catList.getAdapter()).getParent();
            rootId = ((NavCatListAdapter) catList.getAdapter()).getRoot();
            ((NavCatListAdapter) catList.getAdapter()).getUrl();
        }

        tittle.setText(cat.getCatName(catId, rootId).toUpperCase());

        if (catList.getAdapter() instanceof HeaderViewListAdapter) {
            ((NavCatListAdapter) ((HeaderViewListAdapter) catList.getAdapter()).getWrappedAdapter()).changeCursor(cat.categoryListFromDb(catId, catId));
        } else {
            ((NavCatListAdapter) catList.getAdapter()).changeCursor(cat.categoryListFromDb(catId, catId));
        }

        backButton(catId, rootId);
    }

    @OnItemClick(R.id.category_list)
    public void changeCategorie(AdapterView<?> parent, int position) {
        // A tap on the footer gives a null item, so the check below ignores it.
        Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        Integer id, root, haveChild;
        String url;

        if (cursor != null && cursor.getCount() > 0) {
            id = cursor.getInt(cursor.getColumnIndex("catId"));
            root = cursor.getInt(cursor.getColumnIndex("catSection"));
            url = cursor.getString(cursor.getColumnIndex("catUrl"));

            // The current level moves to the tapped row even when that row has no children.
            catId = id;
            rootId = root;

            haveChild = cursor.getInt(cursor.getColumnIndex("catHaveChild"));

            // Only a row whose catHaveChild is 1 replaces the list and title with its children;
            // tapping a leaf keeps the current list. In both cases the activity is told the row's
            // id, section and url.
            if (haveChild == 1) {
                if (parent.getAdapter() instanceof HeaderViewListAdapter) {
                    ((NavCatListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter()).changeCursor(cat.categoryListFromDb(id, id));
                } else {
                    ((NavCatListAdapter) parent.getAdapter()).changeCursor(cat.categoryListFromDb(id, id));
                }

                tittle.setText(cat.getCatName(id, root).toUpperCase());
            }

            ((NavigationCallbacks) getActivity()).onCategoriesChange(id, root, url);
            backButton(catId, rootId);
        }
    }

    private void backButton(int catId, int rootId) {
        // Because && binds tighter than ||, this holds exactly when catId is 0. For example, catId
        // 0 with rootId 5 and catId 0 with rootId 0 both hide the button, while catId 3 with
        // rootId 3 shows it.
        if (rootId != catId && catId == 0 || rootId == 0 && catId == 0) {
            imageBackButton.setVisibility(View.INVISIBLE);
            // Checking the footer count stops repeated calls at the top level from stacking
            // footers.
            if (catList.getFooterViewsCount() == 0) {
                NavCatListAdapter adapter;
                if (catList.getAdapter() instanceof HeaderViewListAdapter) {
                    adapter = (NavCatListAdapter) ((HeaderViewListAdapter) catList.getAdapter()).getWrappedAdapter();
                } else {
                    adapter = (NavCatListAdapter) catList.getAdapter();
                }

                // Footer must be added before the adapter is set again
                addFooter();
                // Setting the adapter again makes the list wrap it together with the new footer.
                catList.setAdapter(adapter);
            }
        } else {
            imageBackButton.setVisibility(View.VISIBLE);
            // Removing the footer needs the stored reference. addFooter inflates a new footer the
            // next time the top level is reached.
            if (catList.getFooterViewsCount() > 0 && footer != null) {
                catList.removeFooterView(footer);
            }
        }
    }

    private void addFooter() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        footer = inflater.inflate(R.layout.nav_footer_view, catList, false);

        Button help = ButterKnife.findById(footer, R.id.help_section);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent help = new Intent(getActivity(), HelpActivity.class);
                startActivity(help);
            }
        });

        TextView telphone = ButterKnife.findById(footer, R.id.telephone);
        telphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps only the digits of the shown number and puts a plus in front. For example,
                // "(12) 345-67" becomes tel:+1234567. ACTION_DIAL opens the dialer with that
                // number without placing the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:+" + ((TextView) view).getText().toString().replaceAll("[^0-9]", ""))));
            }
        });

        catList.addFooterView(footer);
    }


    /**
     * Rebuilds the list for the current catId from the database and refreshes the title to match.
     */
    public void setUp() {
        // The adapter replaced here closes its cursor, which nothing shows any more.
        ListAdapter old = catList.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) catList.getAdapter()).getWrappedAdapter() : catList.getAdapter();
        catList.setAdapter(new NavCatListAdapter(getActivity(), cat.categoryListFromDb(catId, catId)));
        // The old adapter's cursor is closed only after the new adapter is set, so the list never
        // reads a closed cursor.
        if (old != null) ((NavCatListAdapter) old).changeCursor(null);
        tittle.setText(cat.getCatName(catId, rootId).toUpperCase());
    }

    public void setCatName(String name) {
        tittle.setText(name.toUpperCase());
    }

    /**
     * catId is stored as the value returned by getCatIdIfChild, but backButton gets the catId
     * passed in, so the button and footer follow the passed value.
     */
    public void setCatId(Integer catId, Integer rootId) {
        this.catId = cat.getCatIdIfChild(catId, rootId);
        this.rootId = rootId;

        backButton(catId, rootId);
    }
}
