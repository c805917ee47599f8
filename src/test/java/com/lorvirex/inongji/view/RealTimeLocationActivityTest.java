/*
 * Checks the customer's live map of machines. Markers are drawn from the test backend's data for
 * customer 101. A search box centres the picked machine and opens its choices popup, and tapping a
 * marker opens the details or starts navigation. The static helpers render the real map view into
 * a bitmap to read pixel colours, turn a position into screen points for taps, and fetch the
 * latest popup; the boss map test reuses them. The geocoder shadow fixes the device position,
 * which the navigation link uses as its origin.
 */
package com.lorvirex.inongji.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lorvirex.inongji.FixedGeocoder;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealTimeLocationActivityTest {

    static List<Marker> markers(BaiduMap map) {
        // Bounds from pole to pole and across the full longitude range cover the whole globe, so
        // every marker on the map is returned.
        return map.getMarkersInBounds(new LatLngBounds(new LatLng(90, 180), new LatLng(-90, -180)));
    }

    /** The colour drawn just above a marker's anchor: its icon's (the art is one colour each). */
    static int colourAt(MapView view, LatLng position) {
        // Native graphics mode makes the view really draw; the pixel 4 px above the anchor falls
        // on the one-colour icon.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Point p = view.getMap().getProjection().toScreenLocation(position);
        // The mask drops alpha so the result compares directly with 0xRRGGBB constants.
        return bitmap.getPixel(p.x, p.y - 4) & 0xffffff;
    }

    /** Taps the map just above a marker's anchor. */
    static void tap(MapView view, LatLng position) {
        Point p = view.getMap().getProjection().toScreenLocation(position);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap; idling the main looper then
        // runs the click handlers before the caller looks for a popup.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTheMachinesByStateAndOpensTheirChoices() throws Exception {
        TestBackend.start();
        // This position later appears as the navigation origin 34.75,113.65.
        FixedGeocoder.fix(34.75, 113.65, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeLocationActivity.class)
                .putExtra("customerId", 101);
        RealTimeLocationActivity activity = Robolectric.buildActivity(RealTimeLocationActivity.class, intent).setup().get();
        // Markers appear only after the backend answers; customer 101 has two machines.
        TestBackend.waitFor(() -> markers(activity.mBaiduMap).size() == 2);

        // search: the box completes the number; picking it centres the machine and opens its choices
        activity.findViewById(R.id.bt_title_right).performClick();
        AutoCompleteTextView search = activity.findViewById(R.id.actv_input_f_batch_no);
        search.setText("LZ2023002");
        // Suggestions load asynchronously, so the dropdown is opened only once the single match is
        // in the adapter.
        TestBackend.waitFor(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListPopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        dropDown.performItemClick(0);
        LatLng second = new LatLng(34.7601, 113.6803);
        // Only the longitude of the centre is compared; the zoom of 20 is asserted next.
        assertEquals(second.longitude, activity.mBaiduMap.getMapStatus().target.longitude, 1e-9);
        assertEquals(20f, activity.mBaiduMap.getMapStatus().zoom, 0);
        assertEquals(0xD32F2F, colourAt(activity.mMapView, second)); // working with a warning
        assertTrue(latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.btn_work_area).performClick();
        Intent workArea = shadowOf(activity).getNextStartedActivity();
        assertEquals(MachineWorkAreaActivity.class.getName(), workArea.getComponent().getClassName());
        assertEquals(101, workArea.getIntExtra("custId", 0));
        assertEquals("LZ2023002", workArea.getStringExtra("fBatchNo"));

        // tapping a marker: its choices, details and navigation
        LatLng first = new LatLng(34.7466, 113.6254);
        // Centring on the first machine at zoom 18 brings its marker on screen for drawing and
        // tapping.
        activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(first, 18));
        assertEquals(0x2E7D32, colourAt(activity.mMapView, first)); // working normally
        tap(activity.mMapView, first);
        assertTrue(latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.btn_detail).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MachineStateDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("LZ2023001", details.getStringExtra("fBatchNo"));

        // The marker is tapped again so that a popup is showing for the navigation choice.
        tap(activity.mMapView, first);
        latestPopup().getContentView().findViewById(R.id.btn_navigation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // While the Baidu Map app is not installed, choosing navigation shows this dialog instead
        // of starting directions.
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(dialog).getMessage());
        FacilitatorActivityTest.installBaiduMap();
        // Once the app is installed, the same popup's button starts a driving-direction link from
        // the fixed position to the machine.
        latestPopup().getContentView().findViewById(R.id.btn_navigation).performClick();
        assertEquals("baidumap://map/direction?origin=34.75,113.65&destination=34.7466,113.6254&mode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
