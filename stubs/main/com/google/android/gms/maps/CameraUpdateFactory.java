// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps Android API). The
// stand-in map is a list of markers, which has no zoom: zoom levels are taken and not used.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null);
    }
}
