/*
 * Checks the boss map. Nearby machines merge into one group marker below zoom 14 and are drawn
 * separately from zoom 14 up. Search centres the map on a matched machine. The test reuses the
 * customer map test's helpers for markers, pixel colours, taps and popups. The second test lays
 * out the map view before the activity starts, so the map is ready before the backend answers, and
 * checks that the machines are still drawn.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.lorvirex.inongji.FixedGeocoder;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.lorvirex.inongji.view.RealTimeLocationActivityTest.colourAt;
import static com.lorvirex.inongji.view.RealTimeLocationActivityTest.latestPopup;
import static com.lorvirex.inongji.view.RealTimeLocationActivityTest.markers;
import static com.lorvirex.inongji.view.RealTimeLocationActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealTimeLocationBossActivityTest {

    @Test
    public void groupsNearMachinesBelowZoom14AndShowsEachAbove() throws Exception {
        TestBackend.start();
        FixedGeocoder.fix(34.75, 113.65, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeLocationBossActivity.class)
                .putExtra("userId", 1);
        RealTimeLocationBossActivity activity = Robolectric.buildActivity(RealTimeLocationBossActivity.class, intent).setup().get();
        // zoom 10 at the fix: the boss's two machines in view lie 40 px apart, one group
        TestBackend.waitFor(() -> markers(activity.mBaiduMap).size() == 1);
        Marker group = markers(activity.mBaiduMap).get(0);
        // A group marker carries no extra info; that is what sets it apart from a machine marker.
        assertNull(group.getExtraInfo());
        // The group is placed at the first machine's latitude.
        assertEquals(34.7466, group.getPosition().latitude, 1e-9);
        assertEquals(0x1565C0, colourAt(activity.mMapView, group.getPosition()));
        tap(activity.mMapView, group.getPosition());
        // Tapping a group opens no popup at all.
        assertNull(latestPopup());

        // zoom 14 on the first machine: its own marker, whose tap opens its choices
        LatLng first = new LatLng(34.7466, 113.6254);
        activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(first, 14));
        // Although markers() asks for the whole globe, only the first machine is drawn, so
        // machines out of view get no marker.
        List<Marker> shown = markers(activity.mBaiduMap);
        assertEquals(1, shown.size());
        // A machine marker's bundle holds its batch number and its customer's name.
        assertEquals("LZ2023001", shown.get(0).getExtraInfo().getString("FBatchNo"));
        assertEquals("张三", shown.get(0).getExtraInfo().getString("CustomerName"));
        assertEquals(0x2E7D32, colourAt(activity.mMapView, first));
        tap(activity.mMapView, first);
        latestPopup().getContentView().findViewById(R.id.btn_work_area).performClick();
        Intent workArea = shadowOf(activity).getNextStartedActivity();
        // The boss's work-area intent passes userId, where the customer map passes custId.
        assertEquals(1, workArea.getIntExtra("userId", 0));
        assertEquals("LZ2023001", workArea.getStringExtra("fBatchNo"));

        // zoom 6: the third machine, 65 km off, joins the group
        activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(6));
        // At zoom 6 all three machines form one group; at zoom 8 the far one stands apart, giving
        // two markers.
        assertEquals(1, markers(activity.mBaiduMap).size());
        assertNull(markers(activity.mBaiduMap).get(0).getExtraInfo());
        activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(8));
        assertEquals(2, markers(activity.mBaiduMap).size());

        // search: part of a number lists its match; picking it centres that machine
        activity.findViewById(R.id.bt_title_right).performClick();
        AutoCompleteTextView search = activity.findViewById(R.id.actv_input_f_batch_no);
        // Part of a number is enough to get a suggestion.
        search.setText("LZ2024");
        TestBackend.waitFor(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        // The map centres on the matched machine's latitude.
        assertEquals(34.7972, activity.mBaiduMap.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void drawsTheMachinesWhenTheMapLoadsBeforeTheAnswer() throws Exception {
        TestBackend.start();
        FixedGeocoder.fix(34.75, 113.65, null);
        ActivityController<RealTimeLocationBossActivity> controller = Robolectric.buildActivity(
                RealTimeLocationBossActivity.class, new Intent().putExtra("userId", 1)).create();
        RealTimeLocationBossActivity activity = controller.get();
        // Laying out the map view between create and start lets the map finish loading before the
        // machine list arrives, which is the order this test checks.
        activity.mMapView.layout(0, 0, 320, 480);
        controller.start().resume().visible();
        TestBackend.waitFor(() -> markers(activity.mBaiduMap).size() == 1);
    }
}
