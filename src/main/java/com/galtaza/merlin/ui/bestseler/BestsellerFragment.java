/*
 * Shows one category's bestseller list, filling the header and horizontal list from Categories
 * data held by a cache fragment found by tag. The category index comes from the arguments in
 * onAttach, which runs before onCreateView reads it. If no cache fragment is registered under that
 * tag, the view is returned with nothing filled in.
 */
package com.galtaza.merlin.ui.bestseler;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.BestselerAdapter;
import com.galtaza.merlin.connect.response.Categories;
import com.galtaza.merlin.logic.cache_ft.MerlinCacheFragment;

import org.lucasr.twowayview.TwoWayView;

public class BestsellerFragment extends Fragment {


    @InjectView(R.id.bestseler_header_text) TextView besteler_name;
    @InjectView(R.id.bestseler_h_list_view) TwoWayView listView;

    private BestselerAdapter bAdapter;

    /**
     * Category data taken from the cache fragment; id is the index into it and defaults to 0 when
     * the argument is absent, as does size.
     */
    private Categories cat;
    private int id;
    private int size;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = this.getArguments();
        assert bundle != null;
        id = bundle.getInt("id", 0);
        size = bundle.getInt("size",0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bestseler_fragment, container, false);
        ButterKnife.inject(this, rootView);


        // The tag lookup ties this fragment to whatever registered the cache under
        // bestsellerCache, and the cast below requires that fragment to be a MerlinCacheFragment.
        if(getActivity().getSupportFragmentManager().findFragmentByTag("bestsellerCache")!= null) {
            MerlinCacheFragment cacheFragment = (MerlinCacheFragment) getActivity().getSupportFragmentManager().findFragmentByTag("bestsellerCache");
            cat = cacheFragment.getCategories();

            besteler_name.setText(cat.get(id).name);
            bAdapter = new BestselerAdapter(getActivity(), cat.get(id).best);
            listView.setAdapter(bAdapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
