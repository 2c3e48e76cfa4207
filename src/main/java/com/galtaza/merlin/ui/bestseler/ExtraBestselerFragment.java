/*
 * Fetches CMS rows with RoboSpice and shows each row in a pager as a ScreenSlidePageFragment, with
 * a button that finishes the activity. The spice manager is started in onStart and stopped in
 * onStop. A request is sent only while no rows have arrived, so a stop and start after success
 * does not fetch again, while a start after a failure does. setRows needs the pager created in
 * onCreateView.
 */
package com.galtaza.merlin.ui.bestseler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.request.CmsRequest;
import com.galtaza.merlin.connect.response.MerlinCms;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * The one-time intro: a pager of the CMS slides and a button that leaves for the shop.
 */
public class ExtraBestselerFragment extends Fragment {

    /**
     * One manager per fragment instance, bound to the Jackson service, which turns the response
     * into MerlinCms.
     */
    private SpiceManager spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
    private MerlinCms rows;
    private ViewPager pager;

    public ExtraBestselerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.extra_bestseler_fragment, container, false);
        pager = ButterKnife.findById(rootView, R.id.extra_pager);
        ButterKnife.findById(rootView, R.id.extra_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps the manager from being started twice on the same fragment.
        if (!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
        // rows is set only by setRows after a non-null success, so it stays null after a failure
        // and the next onStart asks again.
        if (rows == null) {
            spiceManager.execute(new CmsRequest(), new CmsListener());
        }
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    private void setRows(final MerlinCms rows) {
        this.rows = rows;
        // The child fragment manager is used because the pages are nested inside this fragment.
        // FragmentStatePagerAdapter keeps only the saved state of pages that are off screen.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions run from 0 to rows.size() - 1, and each page is created from the row
                // at its position.
                return ScreenSlidePageFragment.create(rows.get(position));
            }

            @Override
            public int getCount() {
                return rows.size();
            }
        });
    }

    private class CmsListener implements RequestListener<MerlinCms> {
        @Override
        public void onRequestFailure(SpiceException e) {
            // Without slides the screen keeps only its button.
        }

        @Override
        public void onRequestSuccess(MerlinCms cms) {
            // A null response is ignored, which leaves the pager without an adapter and rows null
            // until the next onStart.
            if (cms != null) {
                setRows(cms);
            }
        }
    }
}
