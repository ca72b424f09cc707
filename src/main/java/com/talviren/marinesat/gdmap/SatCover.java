/*
 * Loads satellite cover polygons from a properties resource into a static map when the class is
 * first used, then answers lookups by satellite name. Each property value is a list of
 * latitude,longitude pairs split on ";" and ",". A read failure is only logged, which leaves the
 * map empty so every name yields an empty list. The map is never changed after loading.
 */
package com.talviren.marinesat.gdmap;

import android.util.Log;

import com.amap.api.maps2d.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The cover polygon of each satellite by its name, read once from
 * sat_cover.properties, a resource beside this class.
 */
public class SatCover {

    /**
     * Filled once during class initialization, before any getCoverPoints call returns.
     */
    private static final Map<String, List<LatLng>> COVERS = load();

    /**
     * The corners of the named satellite's cover area, in order round it. A name without cover
     * data (null, or "0.0" before the first ship status) gives an empty list, so nothing is drawn.
     */
    public static List<LatLng> getCoverPoints(String wxName) {
        List<LatLng> points = COVERS.get(wxName);
        // The empty list is shared and immutable, so callers must not add to it.
        return points != null ? points : Collections.<LatLng>emptyList();
    }

    /**
     * Each entry is name=lat,lng;lat,lng;...
     */
    private static Map<String, List<LatLng>> load() {
        Map<String, List<LatLng>> covers = new HashMap<>();
        Properties properties = new Properties();
        // The name is resolved relative to this class's package, and try-with-resources closes the
        // stream after loading.
        try (InputStream in = SatCover.class.getResourceAsStream("sat_cover.properties")) {
            properties.load(in);
        } catch (IOException e) {
            Log.e("SatCover", "读取覆盖区域失败：" + e);
        }
        for (String name : properties.stringPropertyNames()) {
            List<LatLng> points = new ArrayList<>();
            // For "A=10.5,120.0;11.0,121.0" this yields LatLng(10.5, 120.0) then LatLng(11.0,
            // 121.0), latitude first, in file order.
            for (String point : properties.getProperty(name).split(";")) {
                String[] latLng = point.split(",");
                points.add(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
            }
            covers.put(name, points);
        }
        return covers;
    }
}
