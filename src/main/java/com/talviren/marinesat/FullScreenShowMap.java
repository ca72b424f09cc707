package com.talviren.marinesat;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.talviren.marinesat.gdmap.MyMapView;
import com.talviren.marinesat.network.BoatStatusFragment;

import java.util.List;

public class FullScreenShowMap extends Activity {
    private MyMapView mapView;
    /**
     * Callers set wxName and markers before starting this activity. onDestroy resets both to null,
     * so they last for one launch only; a destroy for a configuration change keeps them for the
     * activity made anew.
     */
    public static String wxName = null;
    public static List<Marker> markers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapView = new MyMapView(this,null);
        mapView.initMapView(savedInstanceState);
        mapView.setWxName(wxName);
        initMap();


    }

    void initMap(){
        mapView.moveToPosition(new LatLng(BoatStatusFragment.latitude,BoatStatusFragment.longitude), 100);
        // markers must be non-null here. Each marker is copied onto this map by title and
        // position.
        for(Marker m : markers){
            mapView.addPositionMarker(m.getTitle(),m.getPosition().latitude,m.getPosition().longitude);
        }

        setContentView(mapView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.getAMap().clear();
        mapView.getMapView().onDestroy();
        if (!isChangingConfigurations()) {
            wxName = null;
            markers = null;
        }
    }
}
