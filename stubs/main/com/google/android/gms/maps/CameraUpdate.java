// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API): where the camera
// goes; null target for a zoom alone.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
