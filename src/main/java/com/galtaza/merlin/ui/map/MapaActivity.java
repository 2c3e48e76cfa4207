/*
 * Shows a list of delivery points as markers on a Google map and lets the user pick one by tapping
 * its info window. The caller passes an "id" index and a "point" parcelable list as intent extras.
 * onCreate and onResume both call setUpMapIfNeeded, which builds the map only while mMap is still
 * null. setUpMap adds one marker per point, centres on the point whose index equals id, and
 * records each marker's index in pointMap. Tapping an info window returns that index as RESULT_OK
 * under LATLNG and closes the activity.
 */
package com.galtaza.merlin.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.delivery.DelPoints;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapaActivity extends ActionBarActivity{

    /**
     * Null until the map fragment yields a map; setUpMapIfNeeded uses that null as its run-once
     * flag.
     */
    private GoogleMap mMap;
    private ArrayList<DelPoints> points;
    /**
     * Index into points of the point to centre on and open first; it is unboxed when compared with
     * each loop index in setUpMap.
     */
    private Integer id;
    /**
     * Maps each added marker to its position in points, so the info window click can send back the
     * index; created when the first marker is added.
     */
    private HashMap<Marker,Integer> pointMap;
    public static int REQUESTCODE=248;
    public static final String LATLNG="latLng";
    @InjectView(R.id.progress_holder)
    LinearLayout mProgressHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa_activity);
        ButterKnife.inject(this);
        Bundle data = getIntent().getExtras();
        // Without extras the map is not set up here; onResume still tries, and any failure there
        // is swallowed.
        if(data!=null){
        	try{
        		id = data.getInt("id");
	            points = data.getParcelableArrayList("point");
	            setUpMapIfNeeded();
        	}catch (Exception e) {
        		e.printStackTrace();
			}
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	try{
    		// Runs on each resume; after the first successful setup the mMap null check makes this
    		// a no-op. Exceptions are ignored here, while onCreate prints them.
    		setUpMapIfNeeded();
    	}catch (Exception e) {
		}
    }
    
    private void setUpMapIfNeeded() throws Exception{
    	if(mMap== null){
    		// getMap returns null when no map is available; the else branch then shows a toast and
    		// closes the activity.
    		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_holder))
                    .getMap();
    	
	        if(mMap!=null){
	        	// The progress overlay stays visible until the map reports that it has finished
	        	// loading.
	        	mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					
					@Override
					public void onMapLoaded() {
						mProgressHolder.setVisibility(View.GONE);
					}
				});
	            setUpMap(id,points);
	        }else{
	            Toast.makeText(this,"Brak zainstalowanych google maps",Toast.LENGTH_LONG).show();
	            finish();
	
	        }
    	}
    }
    
    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier gives 0 when no
     * such resource exists, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * Same lookup for navigation_bar_height, again returning 0 when the platform has no such
     * dimension.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();

        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    
    private void setUpMap(Integer id,List<DelPoints> points) throws Exception{

    	// Orientation decides which edge gets the navigation bar padding in setMapPadding.
    	int orient = getResources().getConfiguration().orientation;
    	mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
    	setMapPadding(orient);
    	for(int i=0;points.size()>i;i++){
            final DelPoints point= points.get(i);
            final BitmapDescriptor icon;
            // Icon chosen by deliveryId: 209 and 211 get their own pins, and every other value
            // falls back to the default pin.
            switch (point.deliveryId){
                case 209:
                    icon= BitmapDescriptorFactory.fromResource(R.drawable.pin_paczkomat);
                    break;
                case 211:
                    icon= BitmapDescriptorFactory.fromResource(R.drawable.pin_ruch);
                    break;
                default:
                    icon= BitmapDescriptorFactory.fromResource(R.drawable.pin_merlin);
                    break;

            }

            // "/n" separates the address from the opening hours; split again in CustomInfoWindowAdapter
            Marker shop =mMap.addMarker(new MarkerOptions().position(new LatLng(point.latitude,point.longitude)).title(point.name)
                    .snippet("ul. "+(point.street==null ? "" : point.street)+ (point.streetNumber==null ? "" : " "+point.streetNumber)+
                            (point.city==null ? "" : " "+point.city)+
                            "/n"+getResources().getString(R.string.godziny)+
                            " <b>"+point.workingHours+"</b>").icon(icon));

            // With id 2, only the third point moves the camera to zoom 10 and opens its info
            // window; if no index matches, the camera is not moved here.
            if(id==i){
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.latitude,point.longitude), 10));
                shop.showInfoWindow();
            }
            // Created lazily, so with an empty list pointMap stays null; no markers exist then, so
            // no info window can be clicked.
            if (pointMap==null) {
            	pointMap = new HashMap<Marker, Integer>();
			}
            pointMap.put(shop, i);
        }
    	
    	// Animates from the current camera to zoom 15 over 2000 ms and keeps the centre; with a
    	// matched id, this zooms in from 10 on that point.
    	mMap.animateCamera(CameraUpdateFactory.zoomTo(15),2000,null);
    	
    	mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
    		
    		@Override
    		public void onInfoWindowClick(Marker marker) {
    			// Sends the marker's index in points, not its coordinates, under the LATLNG key.
    			setResult(Activity.RESULT_OK,new Intent().putExtra(LATLNG, pointMap.get(marker)));
    			finish();
    		}
		});


}

    /**
     * Pads the top by the status bar in every orientation; the navigation bar height goes to the
     * bottom in portrait and unknown orientations, and to the right edge in landscape.
     */
    private void setMapPadding(int orient) {
    	switch (orient) {
		case Configuration.ORIENTATION_PORTRAIT:
			mMap.setPadding(0, getStatusBarHeight(), 0, getNavigationBarHeight());
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			mMap.setPadding(0, getStatusBarHeight(), getNavigationBarHeight(), 0);
			break;

		default:
			mMap.setPadding(0, getStatusBarHeight(), 0, getNavigationBarHeight());
			break;
		}
	}

	/**
	 * Fills the default info window frame: getInfoWindow returns null, so the map calls
	 * getInfoContents and wraps the returned view.
	 */
	private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

		@Override
		public View getInfoContents(Marker marker) {
			View v=getLayoutInflater().inflate(R.layout.info_window, null);
	        TextView title=(TextView)v.findViewById(R.id.title);
	        TextView desc=(TextView)v.findViewById(R.id.desc);
	        TextView godzina=(TextView)v.findViewById(R.id.godziny);
	        title.setText(marker.getTitle());
	        // Splits the snippet built in setUpMap: for example "ul. Long 5 City/nHours
	        // <b>9-17</b>" gives the address line and "Hours <b>9-17</b>", which Html.fromHtml
	        // renders with the hours in bold.
	        String[] list=marker.getSnippet().split("/n");
	        desc.setText(list[0]);
	        godzina.setText(Html.fromHtml(list[1]));
			return v;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}
		
	}


}
