// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps Android API). No map is drawn:
// the markers are listed one under another (icon, title, snippet). A tap on a marker shows its
// info window under it, and a tap on the info window calls the OnInfoWindowClickListener. Moving
// the camera scrolls the list to the marker nearest its target.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /**
     * The real CancelableCallback also has onCancel, called when an animation is interrupted; this
     * stub has only onFinish.
     */
    public interface CancelableCallback {
        void onFinish();
    }

    /** The view SupportMapFragment shows. */
    final ScrollView view;
    private final LinearLayout list;
    /** Each marker's row and position. */
    private final Map<View, LatLng> rows = new LinkedHashMap<View, LatLng>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private FrameLayout shownInfoWindow;
    /** The row the camera moved to, scrolled to at the next layout. */
    private View cameraRow;

    GoogleMap(Context context) {
        view = new ScrollView(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                if (cameraRow != null) {
                    scrollTo(0, cameraRow.getTop());
                    cameraRow = null;
                }
            }
        };
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        view.addView(list);
    }

    /**
     * The callback runs once, on the main looper, after the map's view is attached.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public Marker addMarker(MarkerOptions options) {
        Context context = view.getContext();
        int padding = dp(8);

        ImageView icon = new ImageView(context);
        // With no icon the image stays empty, where the real map draws its default marker.
        if (options.getIcon() != null) {
            icon.setImageResource(options.getIcon().resourceId);
        }
        TextView title = new TextView(context);
        title.setText(options.getTitle());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView snippet = new TextView(context);
        snippet.setText(options.getSnippet());
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        texts.addView(title);
        texts.addView(snippet);
        LinearLayout header = new LinearLayout(context);
        header.setPadding(padding, padding, padding, padding);
        header.addView(icon);
        header.addView(texts);

        FrameLayout infoWindow = new FrameLayout(context);
        infoWindow.setPadding(padding, 0, padding, padding);
        infoWindow.setVisibility(View.GONE);
        InfoWindowShower shower = new InfoWindowShower(infoWindow);
        final Marker marker = new Marker(options, shower);
        shower.marker = marker;

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.showInfoWindow();
            }
        });
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(header);
        row.addView(infoWindow);
        list.addView(row);
        rows.put(row, options.getPosition());
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        // A zoom-only update changes nothing here, where the real map changes its zoom.
        if (update.target == null) {
            return;
        }
        double best = Double.MAX_VALUE;
        for (Map.Entry<View, LatLng> row : rows.entrySet()) {
            double dLat = row.getValue().latitude - update.target.latitude;
            double dLng = row.getValue().longitude - update.target.longitude;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                cameraRow = row.getKey();
            }
        }
        view.requestLayout();
    }

    /**
     * Moves at once; the callback, if any, hears that the move finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // Unlike the real map, durationMs is ignored and onFinish runs before this method returns,
        // not when an animation ends.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private int dp(int value) {
        return Math.round(value * view.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows one marker's info window, hiding the one shown before.
     */
    private class InfoWindowShower implements Runnable {
        private final FrameLayout infoWindow;
        private Marker marker;

        InfoWindowShower(FrameLayout infoWindow) {
            this.infoWindow = infoWindow;
        }

        @Override
        public void run() {
            if (shownInfoWindow != null) {
                shownInfoWindow.removeAllViews();
                shownInfoWindow.setVisibility(View.GONE);
            }
            // The real map falls back to its default window when no adapter is set or both adapter
            // methods return null; this stub needs an adapter and non-null contents.
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                GradientDrawable frameBackground = new GradientDrawable();
                frameBackground.setColor(Color.WHITE);
                frameBackground.setStroke(dp(1), Color.GRAY);
                FrameLayout frame = new FrameLayout(view.getContext());
                frame.setBackgroundDrawable(frameBackground);
                frame.addView(infoWindowAdapter.getInfoContents(marker));
                window = frame;
            }
            // The adapter's view is added live, so its own children can take taps, whereas the
            // real map draws the window as a still image.
            infoWindow.addView(window);
            infoWindow.setVisibility(View.VISIBLE);
            shownInfoWindow = infoWindow;
        }
    }
}
