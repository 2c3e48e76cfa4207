// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps Android API): a marker added
// to a GoogleMap. Equal only to itself, so it can key a HashMap.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final String snippet;
    private final Runnable infoWindowShower;

    /**
     * Made by GoogleMap.addMarker; infoWindowShower shows this marker's info window.
     */
    public Marker(MarkerOptions options, Runnable infoWindowShower) {
        title = options.getTitle();
        snippet = options.getSnippet();
        this.infoWindowShower = infoWindowShower;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        infoWindowShower.run();
    }
}
