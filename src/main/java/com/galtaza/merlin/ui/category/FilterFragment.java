/*
 * Shows the filter panel. Its arguments carry the filter list, the filter currently in use and the
 * price range; the filters go into a FilterAdapter list with a sort entry first, and a
 * PriceFragment fills a child container. The host activity, cast to FilterInterface in onAttach,
 * receives applyFilter and clearFilter. While the fragment is resumed, price choices arrive as
 * PriceRange events on the default EventBus; each is merged into the adapter's current parameter
 * and applied, and then the host's toggle is called.
 */
package com.galtaza.merlin.ui.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.FilterAdapter;
import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.connect.response.helpers.PriceRange;
import com.galtaza.merlin.logic.helper.FilterParameter;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FilterFragment extends Fragment {

    public static final String TAG = "filterF";

    private static final String FILTER_LIST = "filterLis";
    private static final String PRICE_RANGE = "priceR";
    private static final String FILTER_PARAM = "filterParam";
    /**
     * Set up in onCreateView to round up to whole numbers with English digits; for example, 12.1
     * formats as "13".
     */
    private final DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("en"));

    private ArrayList<Filter> filters;
    private FilterParameter userFilter;
    private PriceRange range;

    @InjectView(R.id.filter_filter_list) ListView listFilter;

    private FilterInterface filter;

    public interface FilterInterface{
        public void applyFilter(FilterParameter selectedFilter);
        public void clearFilter();
    }

    /**
     * The values are stored as Parcelables in the arguments bundle, so they are restored when the
     * fragment is recreated.
     */
    public static Fragment newInstace(ArrayList<Filter> filters, FilterParameter usedFilter,
                                      PriceRange price) {
        Fragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(FILTER_LIST,filters);
        args.putParcelable(FILTER_PARAM, usedFilter);
        args.putParcelable(PRICE_RANGE,price);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // If the activity does not implement FilterInterface, the cast failure is only logged
            // and filter stays null. Every call through filter checks for null first.
            filter = (FilterInterface)activity;
        } catch (Exception ex){
            Log.e("Store_app", "You activity must implement FilterInterface");
        }

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.category_filter_fragment, container, false);
        ButterKnife.inject(this,rootView);

        format.setRoundingMode(RoundingMode.CEILING);
        format.applyLocalizedPattern("#");

        if(getArguments() != null){
            filters = getArguments().getParcelableArrayList(FILTER_LIST);
            userFilter = getArguments().getParcelable(FILTER_PARAM);
            range = getArguments().getParcelable(PRICE_RANGE);

            // Filter.genSort is inserted first unless the first entry already has the id "sorton",
            // so a list that already starts with a sort entry gets no second one. An empty list
            // gets no sort entry at all.
            if (filters.size() > 0 && !filters.get(0).id.equals("sorton")) {
                filters.add(0, Filter.genSort());
            }

            FilterAdapter filterAdapter = new FilterAdapter(getActivity(),filters,userFilter);
            listFilter.setAdapter(filterAdapter);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The price section is added only on first creation; after recreation the child fragment
        // manager restores it.
        if(savedInstanceState == null){
            openPrice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only between onResume and onPause, so PriceRange events posted while the
        // fragment is paused do not reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignored until the list has an adapter. If the adapter holds no parameter yet, a new
     * FilterParameter is created, and the applied filter then contains only the chosen prices.
     */
    public void onEvent(PriceRange event){
        if(listFilter.getAdapter() != null){
            FilterAdapter adapter = ((FilterAdapter) listFilter.getAdapter());
            FilterParameter param = adapter.getFilterParameter();

            if(param == null){
                param = new FilterParameter();
            }

            param.setPrices(event);

            if(filter != null)
                filter.applyFilter(param);

            ((BaseActivity)getActivity()).toggle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void openPrice(){
        // With a saved price selection, the PriceFragment starts from it; with only a range it
        // gets null; with no range, no price section is placed.
        if(range != null && userFilter != null && userFilter.getPrices() != null){
            getChildFragmentManager().beginTransaction().replace(R.id.filter_price_section,
                    PriceFragment.newInstance(userFilter.getPrices(),range)).commit();
        } else if(range != null){
            getChildFragmentManager().beginTransaction().replace(R.id.filter_price_section,
                    PriceFragment.newInstance(null,range)).commit();

        }
    }

    @OnClick(R.id.filter_clear_all_filter) public void clearAllFilter(){
        // Rebuilding the adapter from the original arguments discards selections made since the
        // panel opened, before the host is told to clear its filter.
        FilterAdapter filterAdapter = new FilterAdapter(getActivity(),filters,userFilter);
        listFilter.setAdapter(filterAdapter);

        if(filter != null){
            filter.clearFilter();
        }

        ((BaseActivity)getActivity()).toggle();
    }

    @OnClick(R.id.filter_button)
    public void closeFilter(){
        // Posts a String event on the default bus; this fragment has no String handler, so only
        // other subscribers receive it.
        EventBus.getDefault().post("cos");
    }
}
