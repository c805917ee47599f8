/*
 * Tests the track review of HistoricalTrackActivity on a Baidu map under Robolectric. The tests
 * cover centring on a location fix, showing and hiding the review form by long press, choosing a
 * period and a machine through picker activities, drawing the track with its end markers, and
 * replaying it at chosen speeds. open builds the activity and keeps it and its map in fields that
 * the helpers and assertions share, so it must run first; calling it again replaces both. Markers
 * are counted within bounds that cover the whole globe, and loads and replays are awaited with
 * TestBackend.waitFor or by idling the main looper.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoricalTrackActivityTest {

    /**
     * North-east corner (90, 180) and south-west corner (-90, -180) take in every valid
     * coordinate, so getMarkersInBounds returns every marker.
     */
    private static final LatLngBounds EVERYWHERE = new LatLngBounds(new LatLng(90, 180), new LatLng(-90, -180));

    private HistoricalTrackActivity activity;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * idKey picks which extra carries the id, matching what the type expects.
     */
    private void open(String idKey, int type, int id) {
        Intent intent = new Intent().putExtra("type", type).putExtra(idKey, id);
        activity = Robolectric.buildActivity(HistoricalTrackActivity.class, intent).setup().get();
        map = ((MapView) activity.findViewById(R.id.bMapView)).getMap();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Holds a touch at (100, 300) for one second of looper time between down and up; the tests
     * expect each call to flip the review form's visibility.
     */
    private void longPress() {
        View mapView = activity.findViewById(R.id.bMapView);
        long down = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** Gives the period as the period picker returns it, picks the first machine in the machine picker, asks for the track. */
    private void chooseAndReview(String start, String end) throws Exception {
        activity.findViewById(R.id.tv_choose_periods).performClick();
        Intent periods = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPeriodsActivity.class.getName(), periods.getComponent().getClassName());
        // The period is handed back as a result without opening SelectPeriodsActivity, and with
        // only a period chosen the review button stays hidden.
        shadowOf(activity).receiveResult(periods, Activity.RESULT_OK, new Intent().putExtra("startTime", start).putExtra("endTime", end));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_review_route_form).getVisibility());

        activity.findViewById(R.id.tv_choose_f_batch_no).performClick();
        Intent machines = shadowOf(activity).getNextStartedActivity();
        SelectFBatchNoActivity picker = Robolectric.buildActivity(SelectFBatchNoActivity.class, machines).setup().get();
        final RecyclerView list = picker.findViewById(R.id.rv_f_list_batch_number);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out the list makes the RecyclerView create its children, so
        // getChildAt(0) exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // Passes the picker's result code and intent back to the activity, as the system would.
        shadowOf(activity).receiveResult(machines, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(start + " 至 " + end, text(R.id.tv_choose_periods));
        assertEquals("LZ2023001", text(R.id.tv_choose_f_batch_no));

        activity.findViewById(R.id.rl_review_route_form).performClick();
        // The progress bar goes once the track request has finished.
        TestBackend.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void chooseReviewAndReplayTheTrack() throws Exception {
        open("customerId", 0, 101);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        // Idling for a second lets the location callback run; the map must then centre on the fix
        // at zoom 15.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("34.75, 113.62, 15.0", map.getMapStatus().target.latitude + ", " + map.getMapStatus().target.longitude + ", " + map.getMapStatus().zoom);

        View form = activity.findViewById(R.id.ll_review_form);
        // The first long press hides the review form and the second shows it again.
        longPress();
        assertEquals(View.GONE, form.getVisibility());
        longPress();
        assertEquals(View.VISIBLE, form.getVisibility());

        // The single day 2026-10-15 gives two end markers, a Polyline read by reflection from
        // mTrackLineOverlay, and a rest time of 00:04.
        chooseAndReview("2026-10-15", "2026-10-15");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_review_controller_form).getVisibility());
        List<Marker> ends = map.getMarkersInBounds(EVERYWHERE);
        assertEquals(2, ends.size());
        assertEquals("34.74, 113.62", ends.get(0).getPosition().latitude + ", " + ends.get(0).getPosition().longitude);
        assertEquals("34.75, 113.624", ends.get(1).getPosition().latitude + ", " + ends.get(1).getPosition().longitude);
        assertTrue(ReflectionHelpers.getField(activity, "mTrackLineOverlay") instanceof Polyline);
        assertEquals("00:04", text(R.id.tv_rest));

        // replay at ×2: the map follows all 11 points, the machine marker moves, the rest time counts down
        activity.findViewById(R.id.tv_speed).performClick();
        final List<LatLng> followed = new ArrayList<>();
        final List<LatLng> machine = new ArrayList<>();
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
            }

            public void onMapStatusChange(MapStatus status) {
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                followed.add(status.target);
                List<Marker> now = map.getMarkersInBounds(EVERYWHERE);
                // During the replay the machine marker is the third one, at index 2; null is
                // recorded when only the two end markers are there.
                machine.add(now.size() == 3 ? now.get(2).getPosition() : null);
            }
        });
        final List<String> rest = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_rest)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                rest.add(s.toString());
            }
        });
        final View play = activity.findViewById(R.id.iv_play_or_pause);
        play.performClick();
        assertTrue(play.isSelected());
        // The play button stays selected while replaying and is cleared when the replay ends.
        TestBackend.waitFor(() -> !play.isSelected());
        assertEquals(11, followed.size());
        // The last followed target is the track's end marker.
        assertEquals(ends.get(1).getPosition(), followed.get(10));
        // each move finds the machine marker on the point before
        assertEquals(followed.subList(0, 10), machine.subList(1, 11));
        // 10 steps × 200 ms to go, counted down to none, then the total again
        assertEquals("[00:02, 00:01, 00:01, 00:01, 00:01, 00:01, 00:00, 00:00, 00:00, 00:00, 00:00, 00:02]", rest.toString());
        // After the replay the machine marker is gone and only the two end markers remain.
        assertEquals(2, map.getMarkersInBounds(EVERYWHERE).size());
    }

    @Test
    public void speedCyclesAndScalesTheTimes() throws Exception {
        open("customerId", 0, 101);
        chooseAndReview("2026-10-01", "2026-10-31");
        String seen = "";
        // Reads and then clicks four times: ×1, ×2, ×4, then back to ×1; the rest time is 00:04
        // divided by the speed, so 4/2 = 2 and 4/4 = 1.
        for (int i = 0; i < 4; i++) {
            seen += text(R.id.tv_speed) + " " + text(R.id.tv_rest) + ", ";
            activity.findViewById(R.id.tv_speed).performClick();
        }
        assertEquals("×1 00:04, ×2 00:02, ×4 00:01, ×1 00:04, ", seen);
        // Leaves the old screen at ×2 before a new one is opened.
        activity.findViewById(R.id.tv_speed).performClick();
        // a new screen starts at ×1 whatever speed the last one had
        open("customerId", 0, 101);
        chooseAndReview("2026-10-15", "2026-10-15");
        assertEquals("×1 00:04", text(R.id.tv_speed) + " " + text(R.id.tv_rest));
    }

    @Test
    public void aNewTrackStopsTheReplayOfTheOldOne() throws Exception {
        open("customerId", 0, 101);
        chooseAndReview("2026-10-01", "2026-10-31");
        final View play = activity.findViewById(R.id.iv_play_or_pause);
        play.performClick();
        // Waits until the countdown has moved, so the replay is really running before a new track
        // is asked for.
        TestBackend.waitFor(() -> !"00:04".equals(text(R.id.tv_rest)));
        // Asks for a track again while the old replay is still running.
        activity.findViewById(R.id.rl_review_route_form).performClick();
        TestBackend.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // A second of sleep followed by idling lets any leftover replay callbacks run, so the
        // check below catches a replay that kept going: rest back at 00:04, play not selected, and
        // only the two end markers.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:04 false 2", text(R.id.tv_rest) + " " + play.isSelected() + " " + map.getMarkersInBounds(EVERYWHERE).size());
    }

    @Test
    public void fewerThanTwoPointsSaysNoTrack() throws Exception {
        open("userId", 1, 1);
        // For user 1 this period gives the no-track toast, no replay controls and no markers at
        // all.
        chooseAndReview("2026-11-01", "2026-11-30");
        assertEquals("无历史轨迹数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_review_controller_form).getVisibility());
        assertEquals(0, map.getMarkersInBounds(EVERYWHERE).size());
    }
}
