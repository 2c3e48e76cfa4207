/*
 * Shows a list of three order history types and opens the matching history screen when one is
 * tapped. onCreateView inflates the layout, binds the list, sets the host activity's header and
 * fills the list. ButterKnife's item-click binding then calls historyVersion with the tapped
 * position. onResume drops any fragment still registered under the "myOrderCache" tag, and
 * onDestroyView releases the bound list.
 */
package com.galtaza.merlin.ui.myaccount;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.JacksonSpringAndroidSpiceServiceCustom;
import com.galtaza.merlin.logic.cache_ft.MyOrderCacheFragment;
import com.octo.android.robospice.SpiceManager;

public class MyOrderHistoryTypeFragment extends Fragment {

    @InjectView(R.id.my_order_list) ListView menuList;
    /**
     * Labels in display order; each label's index is the position that historyVersion maps to a
     * history type.
     */
    private String[] from = new String[]{"Obecne zamówienia", "Ostatnie zamówienia", "Zamówienia zarchiwizowane"};
    private SpiceManager spiceManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_account_my_order_fragment, container, false);
        // Binding must come before the adapter setup below, which uses menuList. The host activity
        // must also be a BaseWithoutMenu, or the two casts that follow throw ClassCastException.
        ButterKnife.inject(this, rootView);

        ((BaseWithoutMenu) getActivity()).setHeaderText("Historia zamówień");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);

        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceServiceCustom.class);
        if (spiceManager.getPendingRequestCount() > 1) {
            spiceManager.cancelAllRequests();
        }

        ArrayAdapter<String> arrayAdapter;

        // Gingerbread (API 9/10) uses the platform list item layout
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
            arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, from);
        } else {
            arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, from);
        }
        menuList.setAdapter(arrayAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including when Back pops a history screen and this list shows
        // again.
        if (getFragmentManager().findFragmentByTag("myOrderCache") != null) {
            MyOrderCacheFragment cache = (MyOrderCacheFragment) getFragmentManager().findFragmentByTag("myOrderCache");
            getFragmentManager().beginTransaction().remove(cache).commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @OnItemClick(R.id.my_order_list)
    public void historyVersion(int version) {
        MyOrderHistoryFragment part;

        // Positions follow the order of from: 0 is current, 1 is last and 2 is archived. Any other
        // value falls back to current.
        switch (version) {
            case 0:
                part = MyOrderHistoryFragment.newInstance(MyOrderHistoryFragment.CURRENT_HISTORY);
                break;
            case 1:
                part = MyOrderHistoryFragment.newInstance(MyOrderHistoryFragment.LAST_HISTORY);
                break;
            case 2:
                part = MyOrderHistoryFragment.newInstance(MyOrderHistoryFragment.ARCIVE_HISTORY);
                break;
            default:
                part = MyOrderHistoryFragment.newInstance(MyOrderHistoryFragment.CURRENT_HISTORY);
        }

        // Adding the transaction to the back stack lets Back pop the history screen and show this
        // list again.
        getFragmentManager().beginTransaction().replace(R.id.container, part).addToBackStack(null).commit();
    }
}
