/*
 * Checks the home screen that LoggedIn builds for a customer or a boss account. The tests cover:
 * the first tab and its self-turning banner with page dots; the banner stopping once the activity
 * is destroyed; tab fragments surviving a recreate without duplicates; the intents and extras
 * behind the grid tiles; and the three tabs of the statistics screen reached through tile 7. Time
 * passes by idling Robolectric's main looper, so banner turns happen without real waiting.
 */
package com.lorvirex.inongji;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lorvirex.inongji.fragment.AlarmStatisticsFragment;
import com.lorvirex.inongji.fragment.AreaStatisticsFragment;
import com.lorvirex.inongji.fragment.FirstFragment;
import com.lorvirex.inongji.fragment.FuWuShangFragment;
import com.lorvirex.inongji.fragment.MyFragment;
import com.lorvirex.inongji.fragment.TimeStatisticsFragment;
import com.lorvirex.inongji.view.FeedbackListActivity;
import com.lorvirex.inongji.view.MachineMonitorActivity;
import com.lorvirex.inongji.view.MaintenanceAndRepairRecordActivity;
import com.lorvirex.inongji.view.RealTimeLocationActivity;
import com.lorvirex.inongji.view.RealTimeLocationBossActivity;
import com.lorvirex.inongji.view.StatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Requests made by the screens go to the shared backend; start creates it only on the
        // first call.
        TestBackend.start();
    }

    /**
     * Returns the intent the click started and removes it from the shadow's queue, or null when
     * the click only shows a toast.
     */
    private static Intent clickTile(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeComesFirstAndItsBannerTurnsWithTheDots() {
        MainActivity main = LoggedIn.customer().get();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_first)).isChecked());
        // Assumes the home fragment is the first one in the fragment manager's list.
        FirstFragment home = (FirstFragment) main.getSupportFragmentManager().getFragments().get(0);
        ViewPager banner = home.getView().findViewById(R.id.viewpager);
        LinearLayout dots = home.getView().findViewById(R.id.ll_point_group);
        // There is one dot per banner page, and the dot of the current page is enabled.
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        int first = banner.getCurrentItem();

        // Two seconds of looper time must give exactly one turn, with the enabled dot moving along
        // with the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(first + 1, banner.getCurrentItem());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
    }

    @Test
    public void theBannerStopsWithItsScreen() {
        ActivityController<MainActivity> controller = LoggedIn.customer();
        ViewPager banner = controller.get().findViewById(R.id.viewpager);
        // Pausing, stopping and destroying the activity must cancel the pending turns, so five
        // seconds of looper time leaves the page where it was.
        controller.pause().stop().destroy();
        int at = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(at, banner.getCurrentItem());
    }

    @Test
    public void aRecreatedScreenKeepsOneOfEachTab() {
        ActivityController<MainActivity> controller = LoggedIn.customer();
        // Switches to the me tab before recreating, so the checked radio button has to be
        // restored.
        LoggedIn.tab(controller.get(), R.id.rb_me, MyFragment.class);
        // recreate destroys the activity and builds it again from its saved state, and the
        // fragment manager restores the fragments it held.
        MainActivity main = controller.recreate().get();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_me)).isChecked());
        LoggedIn.tab(main, R.id.rb_home, FuWuShangFragment.class);
        int shown = 0;
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            shown += tab.isHidden() ? 0 : 1;
        }
        // Exactly three fragments after a second switch means the restored tabs were reused rather
        // than added again, and hiding leaves only one visible.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertEquals(1, shown);
    }

    @Test
    public void tilesOpenTheirScreensWithTheAccountsIds() {
        MainActivity customer = LoggedIn.customer().get();
        // For a customer, tile 4 opens monitoring and tile 10 opens records, each with customerId
        // 101. Tile 5 opens location, and tile 11 passes type 0.
        Intent state = clickTile(customer, 4);
        assertEquals(MachineMonitorActivity.class.getName(), state.getComponent().getClassName());
        assertEquals(101, state.getIntExtra("customerId", -1));
        assertEquals(RealTimeLocationActivity.class.getName(), clickTile(customer, 5).getComponent().getClassName());
        assertEquals(0, clickTile(customer, 11).getIntExtra("type", -1));
        Intent records = clickTile(customer, 10);
        assertEquals(MaintenanceAndRepairRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(101, records.getIntExtra("customerId", -1));
        clickTile(customer, 8);
        // Tile 8 only shows this toast.
        assertEquals("正在开发中...", ShadowToast.getTextOfLatestToast());

        MainActivity boss = LoggedIn.boss().get();
        // The same positions open different screens for a boss and pass userId 1.
        Intent location = clickTile(boss, 5);
        assertEquals(RealTimeLocationBossActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(1, location.getIntExtra("userId", -1));
        Intent feedback = clickTile(boss, 11);
        assertEquals(FeedbackListActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(1, feedback.getIntExtra("userId", -1));
    }

    @Test
    public void statisticsOpenWithTheirThreeTabs() {
        Intent intent = clickTile(LoggedIn.boss().get(), 7);
        // Built from the tile's intent, so getUserid reflects the userId extra.
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        assertEquals(1, statistics.getUserid());
        Spinner alarmType = statistics.findViewById(R.id.type);
        // The alarm tab's spinner starts on its prompt entry.
        assertEquals("请选择查询类别", alarmType.getSelectedItem().toString());
        statistics.findViewById(R.id.rb_statistics_area).performClick();
        statistics.findViewById(R.id.rb_statistics_time).performClick();
        // Lets the fragment transactions from both tab clicks run before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (android.support.v4.app.Fragment tab : statistics.getSupportFragmentManager().getFragments()) {
            assertTrue(tab instanceof AlarmStatisticsFragment || tab instanceof AreaStatisticsFragment
                    || tab instanceof TimeStatisticsFragment);
            shown += tab.isHidden() ? 0 : 1;
        }
        // Each tab is added only once, and every tab except the current one is hidden.
        assertEquals(3, statistics.getSupportFragmentManager().getFragments().size());
        assertEquals(1, shown);
    }
}
