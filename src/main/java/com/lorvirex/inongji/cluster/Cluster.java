/*
 * Merges map markers that sit close together into single cluster markers. createCluster walks the
 * markers in input order and projects each one to screen pixels with the map's current projection.
 * A marker joins the nearest existing group that is within the grid size on both screen axes and
 * within the distance limit on the ground; otherwise it opens a new group. A group's center either
 * stays on its first point or moves to the mean of its points.
 */
package com.lorvirex.inongji.cluster;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合：屏幕上彼此在网格大小（像素）以内、且实际距离（米）不超过上限的点合成一组，
 * 每组画一个聚合图标；只有一个点的组保留原来的 Marker 和附加信息。
 */
public class Cluster {
    private final MapView mMapView;
    private final boolean mAverageCenter;
    private final int mGridSize;
    private final double mDistance;
    private final BitmapDescriptor mIcon;

    /**
     * @param averageCenter true 时组的中心取组内各点的平均位置，否则取组内第一个点
     * @param gridSize      网格大小，像素
     * @param distance      组内点到中心的最大距离，米
     * @param iconResId     聚合图标
     */
    public Cluster(Context context, MapView mapView, Boolean averageCenter, int gridSize, double distance, int iconResId) {
        mMapView = mapView;
        mAverageCenter = averageCenter;
        mGridSize = gridSize;
        mDistance = distance;
        mIcon = BitmapDescriptorFactory.fromResource(iconResId);
    }

    public List<MarkerOptions> createCluster(List<MarkerOptions> markers) {
        Projection projection = mMapView.getMap().getProjection();
        List<Group> groups = new ArrayList<>();
        for (MarkerOptions marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            Group nearest = null;
            // The search starts at the limit and tightens on each hit, so it keeps the group with
            // the smallest ground distance; on a tie the later group wins because the test is <=.
            double best = mDistance;
            for (Group group : groups) {
                Point c = projection.toScreenLocation(group.center);
                double d = distance(group.center, marker.getPosition());
                if (Math.abs(p.x - c.x) <= mGridSize && Math.abs(p.y - c.y) <= mGridSize && d <= best) {
                    nearest = group;
                    best = d;
                }
            }
            if (nearest == null) {
                groups.add(new Group(marker));
            } else {
                nearest.add(marker);
            }
        }
        List<MarkerOptions> result = new ArrayList<>();
        for (Group group : groups) {
            // A one-point group returns the caller's own MarkerOptions. A larger group gets a new
            // marker at its center with the cluster icon, and the options of its members are not
            // returned.
            result.add(group.markers.size() == 1 ? group.markers.get(0)
                    : new MarkerOptions().position(group.center).icon(mIcon));
        }
        return result;
    }

    /** 两点间的球面距离，米 */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        // This is the haversine formula with an Earth radius of 6371000 m; two points 0.001
        // degrees of latitude apart give about 111 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private class Group {
        final List<MarkerOptions> markers = new ArrayList<>();
        LatLng center;

        Group(MarkerOptions first) {
            markers.add(first);
            center = first.getPosition();
        }

        void add(MarkerOptions marker) {
            markers.add(marker);
            if (mAverageCenter) {
                double lat = 0;
                double lng = 0;
                for (MarkerOptions m : markers) {
                    lat += m.getPosition().latitude;
                    lng += m.getPosition().longitude;
                }
                // The center is recomputed from all members after each add, so later markers are
                // tested against the moved center while earlier ones are not checked again. For
                // example, (30.0,120.0) and (30.2,120.4) give (30.1,120.2).
                center = new LatLng(lat / markers.size(), lng / markers.size());
            }
        }
    }
}
