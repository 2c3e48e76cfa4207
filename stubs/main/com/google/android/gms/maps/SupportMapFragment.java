// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps Android API, the old
// getMap() form): a support Fragment whose view is the stand-in GoogleMap's list of markers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        return map.view;
    }

    /**
     * The map, or null before the fragment's view is made.
     */
    public GoogleMap getMap() {
        return map;
    }
}
