/*
 * Checks Cluster.createCluster on three markers at zoom 10, two near each other and one far off.
 * With 60 and 600000, A and B merge into one marker and C passes through as the same object.
 * Lowering either number keeps all three apart, with the list coming back equal to the input.
 */
package com.lorvirex.inongji.cluster;

import android.os.Bundle;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorvirex.inongji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ClusterTest {
    // at zoom 10 A and B lie 40 px apart (5 km), C 500 px off (65 km)
    private final MarkerOptions a = marker(34.7466, 113.6254);
    private final MarkerOptions b = marker(34.7601, 113.6803);
    private final MarkerOptions c = marker(34.7972, 114.3076);
    private final List<MarkerOptions> all = Arrays.asList(a, b, c);

    private static MarkerOptions marker(double lat, double lng) {
        // Each marker gets its own empty Bundle as extra info.
        return new MarkerOptions().position(new LatLng(lat, lng)).extraInfo(new Bundle());
    }

    @Test
    public void groupsPointsWithinGridAndDistance() {
        // The view is centred between A and B at zoom 10, the zoom at which the pixel gaps in the
        // field comment hold.
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(34.75, 113.65), 10));
        // With false, the merged marker is a new object placed at the first point, A.
        List<MarkerOptions> firstPoint = new Cluster(RuntimeEnvironment.getApplication(), view, false, 60, 600000,
                R.drawable.ic_cluster).createCluster(all);
        assertEquals(2, firstPoint.size());
        assertNotSame(a, firstPoint.get(0));
        assertEquals(a.getPosition(), firstPoint.get(0).getPosition());
        assertSame(c, firstPoint.get(1));

        // With true, the merged marker sits at the mean, e.g. latitude (34.7466 + 34.7601) / 2 =
        // 34.75335.
        List<MarkerOptions> average = new Cluster(RuntimeEnvironment.getApplication(), view, true, 60, 600000,
                R.drawable.ic_cluster).createCluster(all);
        assertEquals((34.7466 + 34.7601) / 2, average.get(0).getPosition().latitude, 1e-9);
        assertEquals((113.6254 + 113.6803) / 2, average.get(0).getPosition().longitude, 1e-9);

        // a smaller grid or a shorter distance keeps A and B apart
        assertEquals(all, new Cluster(RuntimeEnvironment.getApplication(), view, false, 30, 600000,
                R.drawable.ic_cluster).createCluster(all));
        // The list equals the input element by element, which means no markers were merged.
        assertEquals(all, new Cluster(RuntimeEnvironment.getApplication(), view, false, 60, 1000,
                R.drawable.ic_cluster).createCluster(all));
    }
}
