/*
 * Wraps an AMap 2D MapView inside a RelativeLayout and draws a position marker and a satellite
 * coverage polygon on it. initMapView must run first, since it creates the inner MapView and the
 * AMap that every drawing method uses. moveToPosition clears the map, moves the camera, then calls
 * addPositionMarker and drawCoverArea, so after each call the map holds only that call's marker,
 * label and polygon. The coverage drawn depends on whatever wxName was set beforehand.
 */
package com.talviren.marinesat.gdmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Text;
import com.amap.api.maps2d.model.TextOptions;

import java.util.List;

/**
 * 基于高德地图定制的地图工具
 */
public class MyMapView extends RelativeLayout {

    private MapView mapView;
    private AMap aMap;
    private String wxName;

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化地图组件
     *
     * @param savedInstanceState
     */
    public void initMapView(Bundle savedInstanceState) {
        // Passing the saved state to onCreate follows the MapView lifecycle; aMap is only
        // available after this.
        mapView = new MapView(getContext());
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        addView(mapView);
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getWxName() {
        return wxName;
    }

    /**
     * 地图显示移动到某个位置
     *
     * @param position 目标位置
     * @param duration 动画时间，当大于0 时有动画效果
     */
    public void moveToPosition(LatLng position, int duration) {
        try {
            // Clearing first removes the overlays from any earlier call, so markers and polygons
            // don't pile up.
            aMap.clear();
            // A positive duration animates over that many milliseconds to zoom 8; zero or less
            // jumps instantly to zoom 3. For example, 500 animates and 0 jumps. Tilt and bearing
            // stay 0 in both cases.
            if (duration > 0) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(position, 8, 0, 0));
                aMap.animateCamera(cameraUpdate, duration, null);
            } else {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(position, 3, 0, 0));
                aMap.moveCamera(cameraUpdate);
            }
            addPositionMarker("中波长江", position.latitude, position.longitude);
            drawCoverArea();
        } catch (Throwable ex) {
            Log.e("MyMapView", "绘图异常：" + ex);
        }
    }

    /**
     * 在地图上显示一个帆船图片
     *
     * @param position  位置描述
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void addPositionMarker(String position, double latitude, double longitude) {
        MarkerOptions markerOption = new MarkerOptions();
        // Anchor (0.5, 1) pins the bottom centre of the boat icon to the coordinate, so the icon
        // sits just above the point.
        markerOption.anchor(0.5f, 1f).position(new LatLng(latitude, longitude)).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.chuan))
                .draggable(true);
        Marker marker = aMap.addMarker(markerOption);
        marker.setTitle(position);

        // The label uses the marker's coordinate, with a fully transparent background and
        // horizontal-centre, top alignment.
        TextOptions textOptions = new TextOptions().position(new LatLng(latitude, longitude))
                .text(position).fontColor(Color.BLACK)
                .backgroundColor(Color.argb(0, 0, 0, 0))
                .fontSize(18).rotate(0).align(Text.ALIGN_CENTER_HORIZONTAL, Text.ALIGN_TOP)
                .zIndex(0.f).typeface(Typeface.DEFAULT_BOLD);
        aMap.addText(textOptions);
        aMap.invalidate();
    }

    public AMap getAMap() {
        return aMap;
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * 绘制卫星的覆盖区域
     */
    public void drawCoverArea() {
        // Points come from SatCover for the current wxName, so setWxName must be called before
        // drawing to get the intended coverage.
        List<LatLng> coverPoints = SatCover.getCoverPoints(wxName);
        // There is no outline (transparent, width 0); the fill's ARGB string carries its own alpha
        // byte, so the map stays visible beneath the area.
        PolygonOptions op = new PolygonOptions()
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0)
                .add(coverPoints.toArray(new LatLng[coverPoints.size()]))
                .fillColor(Color.parseColor("#c5cccccc"));
        aMap.addPolygon(op);
    }
}
