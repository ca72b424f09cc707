/*
 * Each test signs in to the app and to the portal. openPage then opens the network tab, finds
 * BoatStatusFragment among NetworkFragment's child fragments, keeps its view in page and waits for
 * the first speed text. StubServer.ship changes one field of the ship status the page reads. The
 * page reloads when the main looper advances 30 seconds or the user pulls. litBars redraws the
 * SignalView to a canvas and counts the rectangles painted in blue_main. The last test draws a
 * SignalView of its own to check where the bars land.
 */
package com.talviren.marinesat.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.FullScreenShowMap;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.NetworkTab;
import com.talviren.marinesat.R;
import com.talviren.marinesat.fragment.NetworkFragment;
import com.talviren.marinesat.gdmap.MyMapView;
import com.talviren.marinesat.gdmap.SatCover;
import com.talviren.marinesat.view.SignalView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import stubserver.StubServer;

/** Job 25: the ship status page of the network tab and its full-screen map. */
@RunWith(RobolectricTestRunner.class)
public class BoatStatusFragmentTest {

    /**
     * Root view of the ship status fragment. openPage sets it, and text and litBars read it.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13800000001", "123456");
        NetworkTab.portalSignedIn("13800000001", "123456");
    }

    private void openPage() throws Exception {
        MainActivity main = NetworkTab.open();
        // The status page is a child of NetworkFragment, so both fragment managers are searched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetworkFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof BoatStatusFragment) {
                        page = child.getView();
                    }
                }
            }
        }
        // The seeded speed is 12.5. Once that text shows, the other fields of the same reply are
        // read without waiting.
        Await.until(() -> text(R.id.boat_speed).equals("Speed: 12.5 kn"));
    }

    @Test
    public void showsTheShipFromMoonOnOpenEvery30SecondsAndOnPull() throws Exception {
        openPage();
        assertEquals("Heading: 86.0°", text(R.id.boat_direction));
        assertEquals("Longitude: 122.15", text(R.id.longitude));
        assertEquals("Latitude: 29.87", text(R.id.latitude));
        assertEquals("Satellite: 134.0", text(R.id.satellite_connect));
        // The seeded esN0 lights 3 bars. Later 11 lights 5 and 0 lights none.
        assertEquals(3, litBars());
        MyMapView map = (MyMapView) page.findViewById(R.id.mapView);
        assertAtShip(map.getAMap().getCameraPosition().target);
        // The map's satellite name has to give a non-empty set of cover points.
        assertFalse(SatCover.getCoverPoints(map.getWxName()).isEmpty());

        StubServer.ship("speed", "14.0");
        StubServer.ship("esN0", "11");
        // Advancing the main looper by 30 seconds fires the periodic refresh without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Await.until(() -> text(R.id.boat_speed).equals("Speed: 14.0 kn"));
        assertEquals(5, litBars());

        StubServer.ship("speed", "9.5");
        StubServer.ship("esN0", "0");
        // A pull reloads the page without waiting for the timer.
        Host.pull((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout));
        Await.until(() -> text(R.id.boat_speed).equals("Speed: 9.5 kn"));
        assertEquals(0, litBars());
    }

    @Test
    public void fullScreenMapShowsTheShipAndItsSatelliteCover() throws Exception {
        openPage();
        Host.click(page.findViewById(R.id.full_screen_map));
        FullScreenShowMap full = (FullScreenShowMap) Host.follow();
        MyMapView map = (MyMapView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        // The pause lets the full-screen map set its camera and markers.
        Await.elapse(500);
        assertAtShip(map.getAMap().getCameraPosition().target);
        List<Marker> markers = map.getAMap().getMapScreenMarkers();
        // The full-screen map shows two markers, and both sit at the ship's position.
        assertEquals(2, markers.size());
        for (Marker marker : markers) {
            assertAtShip(marker.getPosition());
        }
        assertFalse(SatCover.getCoverPoints(map.getWxName()).isEmpty());
    }

    /** With padding 5 on a 45 x 25 view, every bar is drawn inside 5..40 across and 5..20 down. */
    @Test
    public void signalBarsStayInsideThePadding() {
        SignalView signal = new SignalView(RuntimeEnvironment.getApplication());
        signal.setPadding(5, 5, 5, 5);
        signal.layout(0, 0, 45, 25);
        Canvas canvas = new Canvas(Bitmap.createBitmap(45, 25, Bitmap.Config.ARGB_8888));
        signal.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // One rectangle is drawn per bar, five in all.
        assertEquals(5, drawn.getRectPaintHistoryCount());
        for (int i = 0; i < 5; i++) {
            ShadowCanvas.RectPaintHistoryEvent bar = drawn.getDrawnRect(i);
            // 45 minus the right padding of 5 gives 40, and 25 minus the bottom padding of 5 gives
            // 20.
            assertTrue(bar.rect.toString(), bar.left >= 5 && bar.right <= 40 && bar.top >= 5 && bar.bottom <= 20);
        }
    }

    private static void assertAtShip(LatLng at) {
        // The tolerance of 1e-4 degrees accepts rounding in the map's conversion while still
        // telling 29.87 apart from its neighbours.
        assertEquals(29.87, at.latitude, 1e-4);
        assertEquals(122.15, at.longitude, 1e-4);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The signal bars drawn in the lit colour. */
    private int litBars() {
        SignalView signal = (SignalView) page.findViewById(R.id.signal_level);
        // The canvas size does not change the count; only the paint colour of each rectangle is
        // examined.
        Canvas canvas = new Canvas(Bitmap.createBitmap(90, 50, Bitmap.Config.ARGB_8888));
        signal.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int lit = 0;
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            // The expected colour is read from resources, so the count follows the colour
            // resource.
            if (drawn.getDrawnRect(i).paint.getColor() == page.getResources().getColor(R.color.blue_main)) {
                lit++;
            }
        }
        return lit;
    }
}
