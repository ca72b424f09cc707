/*
 * Shows the ship's live speed, heading, position, satellite value and signal strength, and centers
 * a map on the ship. initData sets up the map, resets the fields to zero and wires the swipe
 * gesture; refreshShipInfo fetches ship info and feeds updateBoatStatus. While the fragment is
 * resumed and not hidden, refreshRunnable repeats the fetch every 30 seconds, and the pause, hide
 * and destroy callbacks remove it. The last position is also kept in static fields for other
 * classes.
 */
package com.talviren.marinesat.network;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.ShipDto;
import com.talviren.httplib.resp.ShipInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.FullScreenShowMap;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.gdmap.MyMapView;
import com.talviren.marinesat.view.SignalView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 船舶状态
 */
@ContentView(R.layout.fragment_boat_status)
public class BoatStatusFragment extends BaseFragment {

    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.boat_speed)
    TextView boatSpeedText;

    @ViewInject(R.id.boat_direction)
    TextView boatDirectionText;

    @ViewInject(R.id.longitude)
    TextView longitudeText;

    @ViewInject(R.id.latitude)
    TextView latitudeText;

    @ViewInject(R.id.satellite_connect)
    TextView satelliteConnectText;


    @ViewInject(R.id.signal_level)
    SignalView signalView;

    @ViewInject(R.id.mapView)
    MyMapView mapView;

    private String token;

    private Bundle savedState;

    /**
     * Handle of the last ship-info request, cancelled in onDestroy; each new request overwrites
     * it.
     */
    private Callback.Cancelable requestCancelable;

    /**
     * Static, so the last received position stays readable outside this fragment. It is
     * overwritten on every update, including the zeros set in initData.
     */
    public static double longitude, latitude;

    Handler handler = new Handler();
    /**
     * Fetches once, then posts itself again 30000 ms later, so it keeps running until
     * removeCallbacks is called.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshShipInfo(false);
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept for initData, which hands it to the map view once and then clears it so it is not
        // reused.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        mapView.initMapView(savedState);
        savedState = null;
        if (isLoggedIn()) {
            token = getUser().getToken();
        }
        // Starts the screen at zeros, which also sets the static position to 0,0 and moves the map
        // there until data arrives.
        updateBoatStatus(0, 0, 0, 0, 0, 0);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshShipInfo(true);
            }
        });
    }

    private void cancelRequest() {
        if (requestCancelable != null) {
            requestCancelable.cancel();
            requestCancelable = null;
        }
    }

    private void refreshShipInfo(boolean manualRefresh) {
        // The spinner doubles as an in-flight flag: a timed refresh is skipped while it is
        // showing. A swipe already has the spinner showing when onRefresh runs, so manual
        // refreshes bypass the check.
        if (manualRefresh || !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            requestCancelable = UserHttpHelper.getInstance(getContext()).getShipInfo(token, new BaseHttpCallBack<ShipInfoResponse>(ShipInfoResponse.class, getContext()) {

                @Override
                public void onStarted() {
                    // Set before super.onStarted() so the base callback starts with the progress
                    // flag already off.
                    setShowProgress(false);
                    super.onStarted();
                }

                @Override
                public void onResultSuccess(Object o, ShipInfoResponse shipInfoResponse) {
                    // Only reCode "00" with non-null ship info updates the screen; otherwise the
                    // old values stay.
                    if ("00".equals(shipInfoResponse.getReCode())) {
                        if (shipInfoResponse.getShipInfo() != null) {
                            ShipDto shipDto = shipInfoResponse.getShipInfo();
                            updateBoatStatus(shipDto.getSpeed(), shipDto.getHeading(), shipDto.getLongitude(), shipDto.getLatitude(), shipDto.getSatLatitude(), shipDto.getEsN0());
                        }
                    }
                }

                @Override
                public void onHttpFinish() {
                    super.onHttpFinish();
                    // Clearing the spinner here, on success or failure, reopens the gate for the
                    // next timed refresh.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Argument order matters: the map point is built as latitude then longitude, and esN0 arrives
     * as signalLevel.
     */
    private void updateBoatStatus(double speed, double headDirection, double pLongitude, double pLatitude, double satelliteConnect, double signalLevel) {
        longitude = pLongitude;
        latitude = pLatitude;
        boatSpeedText.setText(getString(R.string.boat_speed, String.valueOf(speed)));
        boatDirectionText.setText(getString(R.string.boat_head_direction, String.valueOf(headDirection)));
        longitudeText.setText(getString(R.string.longitude, String.valueOf(pLongitude)));
        latitudeText.setText(getString(R.string.latitude, String.valueOf(pLatitude)));
        satelliteConnectText.setText(getString(R.string.satellite_connect_now, String.valueOf(satelliteConnect)));
        // Maps the level onto five bar steps: up to 0 gives 0, up to 2 gives 0.25, up to 6 gives
        // 0.5, up to 10 gives 0.75, above that full. A level of 5 lands in the third branch and
        // shows 0.5.
        if (signalLevel <= 0) {
            signalView.setSignalPercent(0);
        } else if (signalLevel <= 2) {
            signalView.setSignalPercent(0.25f);
        } else if (signalLevel <= 6) {
            signalView.setSignalPercent(0.5f);
        } else if (signalLevel <= 10) {
            signalView.setSignalPercent(0.75f);
        } else {
            signalView.setSignalPercent(1f);
        }
        // The satellite value is also handed to setWxName, turned into text with String.valueOf.
        mapView.setWxName(String.valueOf(satelliteConnect));
        mapView.moveToPosition(new LatLng(pLatitude, pLongitude), 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding stops the timer; showing again fetches at once and restarts the timer 30 seconds
        // later.
        if (hidden) {
            handler.removeCallbacks(refreshRunnable);
        } else {
            refreshShipInfo(false);
            handler.postDelayed(refreshRunnable, 30000);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not poll on resume; onHiddenChanged starts polling when it
        // becomes visible.
        if (!isHidden()) {
            refreshShipInfo(false);
            handler.postDelayed(refreshRunnable, 30000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
        cancelRequest();
    }

    @Event({R.id.full_screen_map})
    private void onClick(View view) {
        openFullScreenMap();
    }

    void openFullScreenMap(){
        // Markers and name are handed over through static fields of FullScreenShowMap, so they
        // must be set before the activity opens.
        FullScreenShowMap.markers = mapView.getAMap().getMapScreenMarkers();
        FullScreenShowMap.wxName = mapView.getWxName();
        openActivityForResult(FullScreenShowMap.class);
    }
}
