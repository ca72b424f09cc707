/*
 * Checks that the full-screen map rebuilds the ship marker from static state left by the status
 * map. A map view in a plain host activity is moved to a position, and its markers and satellite
 * name are copied into FullScreenShowMap's static fields. The full-screen activity is then started
 * and recreated, and both times it must show the same satellite name and only markers at that
 * position.
 */
package com.talviren.marinesat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.talviren.marinesat.gdmap.MyMapView;
import com.talviren.marinesat.network.BoatStatusFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullScreenShowMapTest {

    @Test
    public void fullScreenMapShowsTheShipWhereTheStatusMapLastPutIt() {
        Host.prepare();
        // Any activity will do as the context and parent for the map view.
        Activity status = Robolectric.buildActivity(Activity.class).setup().get();
        MyMapView map = new MyMapView(status, null);
        map.initMapView(null);
        status.setContentView(map);
        // As the ship status page does with each status: position, satellite, map moved there.
        BoatStatusFragment.latitude = 29.87;
        BoatStatusFragment.longitude = 122.15;
        map.setWxName("134.0");
        map.moveToPosition(new LatLng(29.87, 122.15), 0);
        // These static fields are the only hand-off to FullScreenShowMap; it receives no intent
        // extras.
        FullScreenShowMap.markers = map.getAMap().getMapScreenMarkers();
        FullScreenShowMap.wxName = map.getWxName();

        ActivityController<FullScreenShowMap> full = Robolectric.buildActivity(FullScreenShowMap.class).setup();
        assertShowsTheShip(full.get());
        // Turning the device makes the screen anew, with the same ship.
        assertShowsTheShip(full.recreate().get());
    }

    private static void assertShowsTheShip(FullScreenShowMap full) {
        // The map view is expected to be the first child of the content frame.
        MyMapView shown = (MyMapView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("134.0", shown.getWxName());
        List<Marker> ships = shown.getAMap().getMapScreenMarkers();
        assertFalse(ships.isEmpty());
        for (Marker ship : ships) {
            // Every marker must carry the ship's title and position, so a stray default marker
            // would fail here.
            assertEquals("中波长江", ship.getTitle());
            assertEquals(29.87, ship.getPosition().latitude, 1e-6);
            assertEquals(122.15, ship.getPosition().longitude, 1e-6);
        }
    }
}
