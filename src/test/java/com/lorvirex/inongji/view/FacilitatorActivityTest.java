/*
 * Tests the nearby-station list and the navigation map screen with a position fixed through the
 * FixedGeocoder shadow. Stations are ordered by distance from that fix, calls go through the
 * CALL_PHONE permission, and navigation first offers an install page. Once installBaiduMap
 * registers a handler, navigation builds a baidumap direction URI instead. The position label
 * drops the country name from the front of the geocoded address, and a fix with no address leaves
 * the list without an adapter and shows a toast.
 */
package com.lorvirex.inongji.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvirex.inongji.FixedGeocoder;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
public class FacilitatorActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks the id up in the activity's decor view, which is the whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Makes an installed Baidu map app answer its navigation intents. */
    static void installBaiduMap() {
        // Registers the component so the package manager finds an activity with this name.
        ComponentName app = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Navi");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Only an ACTION_VIEW intent with the DEFAULT category and the baidumap scheme resolves
        // here, which is the form the navigation button's URI takes.
        filter.addDataScheme("baidumap");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void listsStationsByDistanceCallsAndNavigates() throws Exception {
        // All distances below are measured from this point.
        FixedGeocoder.fix(34.7466, 113.6254, "中国河南省郑州市金水区花园路");
        FacilitatorActivity activity = Robolectric.buildActivity(FacilitatorActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        // The adapter is set once the stations have arrived from the backend.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // The label shows the address without its leading country name.
        assertEquals("河南省郑州市金水区花园路", text(activity, R.id.tv_position));
        String[] names = {"中原农机服务中心", "金水农机维修站", "开封农机维修站", "济南农机服务站"};
        // Rows come in ascending distance, shown with two decimals and km.
        String[] km = {"1.32km", "6.31km", "66.38km", "375.08km"};
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(rows[i], R.id.item_name));
            assertEquals(km[i], text(rows[i], R.id.item_distance));
        }

        // call: the permission is asked first, then the first of the numbers is dialled
        rows[1].findViewById(R.id.item_phone).performClick();
        // The permission is requested before any call is made.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the request's recorded activity so that the next read returns the call itself.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rows[1].findViewById(R.id.item_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Row 1 has two numbers, and only the first is dialled.
        assertEquals("tel:13700000001", call.getDataString());
        rows[3].findViewById(R.id.item_phone).performClick();
        // A station with no phone gets a toast instead of a call.
        assertEquals("无电话信息", ShadowToast.getTextOfLatestToast());

        // map: the station with its details; navigation offers the install page, or starts the app
        rows[1].findViewById(R.id.item_map).performClick();
        // Built from the intent the map button started, so the station's details come from its
        // extras.
        NavigationMapActivity map = Robolectric.buildActivity(NavigationMapActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("金水农机维修站", text(map, R.id.tv_name));
        assertEquals("6.31km", text(map, R.id.tv_distance));
        assertEquals("刘师傅  13700000001，0371-66660001", text(map, R.id.tv_contact));
        // Only the selected station is drawn inside the visible bounds.
        assertEquals(1, map.mBaiduMap.getMarkersInBounds(map.mBaiduMap.getMapStatus().bound).size());
        map.findViewById(R.id.bt_navigation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(dialog).getMessage());
        // Confirming opens the install page; idling lets the posted click run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://map.baidu.com/", shadowOf(map).getNextStartedActivity().getDataString());
        installBaiduMap();
        map.findViewById(R.id.bt_navigation).performClick();
        // The origin is the geocoder fix and the destination is the station's coordinates.
        assertEquals("baidumap://map/direction?origin=34.7466,113.6254&destination=34.7725,113.6869&mode=driving",
                shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void navigationWithoutStartUsesTheCurrentFix() throws Exception {
        // The intent gives only the station; the start must come from a live fix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationMapActivity.class)
                .putExtra("item_name", "开封农机维修站").putExtra("Lat2", 34.8021).putExtra("Lng2", 114.3490);
        installBaiduMap();
        NavigationMapActivity map = Robolectric.buildActivity(NavigationMapActivity.class, intent).setup().get();
        map.findViewById(R.id.bt_navigation).performClick();
        // With no fix yet, the button shows a toast and the distance stays hidden.
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, map.findViewById(R.id.tv_distance).getVisibility());
        // This fix has coordinates but no address.
        FixedGeocoder.fix(34.7601, 113.6803, null);
        // One second of looper time lets the location update arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.findViewById(R.id.bt_navigation).performClick();
        // The extra 114.3490 appears as 114.349, the usual form a double takes when turned into
        // text.
        assertEquals("baidumap://map/direction?origin=34.7601,113.6803&destination=34.8021,114.349&mode=driving",
                shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsTheAddressAfterTheCountryOrSaysThereIsNone() throws Exception {
        FixedGeocoder.fix(34.8021, 114.3490, "中国河南省开封市龙亭区");
        FacilitatorActivity found = Robolectric.buildActivity(FacilitatorActivity.class).setup().get();
        // The label drops the leading country name here as well.
        TestBackend.waitFor(() -> "河南省开封市龙亭区".equals(text(found, R.id.tv_position)));

        FixedGeocoder.fix(34.8021, 114.3490, null);
        FacilitatorActivity none = Robolectric.buildActivity(FacilitatorActivity.class).setup().get();
        TestBackend.waitFor(() -> "未获取到当前位置".equals(ShadowToast.getTextOfLatestToast()));
        // Without an address the screen shows a toast, and the list never gets an adapter.
        assertNull(((ListView) none.findViewById(R.id.listview)).getAdapter());
    }
}
