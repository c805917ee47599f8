/*
 * Robolectric tests that drive the statistics screen's three tabs (alarm, area, time) for user 1
 * against a test backend, then check chart data, label fields and toasts. Each test opens the
 * screen on one tab with tab(), picks a category on the spinner, fills the filter panel through
 * pickOption and pickDate, and presses select through query(). Clicks are followed by idling the
 * main looper so that posted UI work has run before the asserts. Steps that need a backend answer
 * instead poll with TestBackend.waitFor until a new dialog or new chart data appears.
 */
package com.lorvirex.inongji.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.ChartProbe;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;
import com.lorvirex.inongji.fragment.AlarmStatisticsFragment;
import com.lorvirex.inongji.fragment.AreaStatisticsFragment;
import com.lorvirex.inongji.fragment.TimeStatisticsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because pickOption and query block until the backend's answer
        // changes a dialog or a chart.
        TestBackend.start();
    }

    /** The boss's statistics screen on the tab of button, showing fragment type. */
    private static <T extends Fragment> T tab(int button, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class).putExtra("userId", 1);
        // setup() takes the activity through create, start and resume, so its tab buttons exist
        // and respond before the click.
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        activity.findViewById(button).performClick();
        // The tab switch is posted work; without idling, the fragment list could still show only
        // the first tab.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments of tabs opened earlier stay in the manager while hidden, so only the visible
        // fragment of the asked type counts. If none is visible, the test fails with the type's
        // name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void click(Fragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /**
     * The spinner reports its new selection through posted work, so the looper is idled before the
     * fragment's reaction is checked.
     */
    private static void category(Fragment tab, int position) {
        ((Spinner) tab.getView().findViewById(R.id.type)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Which chart containers (1 to 5) and whether the machine number field the tab shows. */
    private static String shown(Fragment tab) {
        // Indexes 0 to 4 print as container numbers 1 to 5, and index 5 prints " number". For
        // example, containers 4 and the number field visible give "4 number", and nothing visible
        // gives "".
        int[] ids = {R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5, R.id.number};
        String out = "";
        for (int i = 0; i < ids.length; i++) {
            out += tab.getView().findViewById(ids[i]).getVisibility() == View.VISIBLE ? (i < 5 ? "" + (i + 1) : " number") : "";
        }
        return out;
    }

    /** Taps the field, sets the date picker to the day and confirms. */
    private static void pickDate(Fragment tab, int id, int year, int month, int day) {
        click(tab, id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, waits for the option list from the backend, picks option; returns all options. */
    private static List<String> pickOption(Fragment tab, int id, String option) throws Exception {
        // Keeping the dialog from before the click lets the wait end only on a newly opened list,
        // not on one left over from an earlier pick.
        final Dialog before = ShadowAlertDialog.getLatestDialog();
        click(tab, id);
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestDialog() != before);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            options.add(list.getItemAtPosition(i).toString());
        }
        int at = options.indexOf(option);
        // Both position and id are the option's index in the list, as an ArrayAdapter-backed list
        // reports them.
        list.performItemClick(null, at, at);
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    /** Taps select, waits until the chart has data, touches its last x slot (showing the marker) and draws it. */
    private static ChartData<?> query(Fragment tab, int chartId) throws Exception {
        final Chart<?> chart = tab.getView().findViewById(chartId);
        // The data object is compared by identity, so the wait ends when the fragment installs new
        // data even if the values match.
        final ChartData<?> before = ChartProbe.data(chart);
        click(tab, R.id.select);
        TestBackend.waitFor(() -> ChartProbe.data(chart) != before);
        // A view that is never attached has zero size, so the chart is laid out at 480x400 before
        // the touch and the draw have something to hit.
        chart.layout(0, 0, 480, 400);
        // The point (470, 390) lies at the right edge, inside the last x slot, which highlights
        // that entry so the draw also renders the marker.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 470, 390, 0));
        chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        return ChartProbe.data(chart);
    }

    /** Each data set as label=[formatted values]. */
    private static String series(ChartData<?> data) {
        List<String> out = new ArrayList<>();
        for (DataSet<?> set : data.getDataSets()) {
            List<String> values = new ArrayList<>();
            for (Entry e : set.getEntries()) {
                // The set's own formatter produces the unit suffix, e.g. 1 becomes "1(次)". The
                // test therefore checks the fragment's formatter as well as the values.
                values.add(set.getFormattedValue(e.getVal()));
            }
            out.add(set.getLabel() + "=" + values);
        }
        return out.toString();
    }

    @Test
    public void alarmTrendHasOneLinePerTypeOverTheYears() throws Exception {
        AlarmStatisticsFragment alarm = tab(R.id.rb_statistics_alarm, AlarmStatisticsFragment.class);
        // With no category chosen, no chart container is visible.
        assertEquals("", shown(alarm));
        category(alarm, 3);
        assertEquals("3", shown(alarm));
        click(alarm, R.id.iv_show_choices);
        // The list holds every model the backend offers, in the order it sends them.
        assertEquals("[4LZ-5.0Z, 4LZ-8.0, TY-1204]", pickOption(alarm, R.id.model, "4LZ-5.0Z").toString());
        click(alarm, R.id.year_or_month);
        // For this category the first tap on the mode field selects yearly queries. Two taps
        // select monthly, as the next test shows.
        assertEquals("按年查询", text(alarm, R.id.year_or_month));
        pickDate(alarm, R.id.start_time, 2022, 3, 1);
        pickDate(alarm, R.id.end_time, 2024, 12, 31);
        // In yearly mode the picked day 2022-03-01 is shown as its year only.
        assertEquals("2022", text(alarm, R.id.start_time));
        ChartData<?> trend = query(alarm, R.id.linechart_Fragment);
        // A successful query closes the filter panel.
        assertEquals(View.GONE, alarm.getView().findViewById(R.id.ll_statistics_choices).getVisibility());
        // Each x value is a year, and each line is one alarm type with its count in that year. For
        // example, 水温过高 has 1, 2 and 0 over 2022 to 2024.
        assertEquals("[2022, 2023, 2024]", trend.getXVals().toString());
        assertEquals("[水温过高=[1(次), 2(次), 0(次)], 机油压力过低=[1(次), 0(次), 1(次)], 发动机转速过高=[0(次), 1(次), 0(次)]]",
                series(trend));
    }

    @Test
    public void monthlyTrendIsTrimmedToMonthsInTimeOrder() throws Exception {
        AlarmStatisticsFragment alarm = tab(R.id.rb_statistics_alarm, AlarmStatisticsFragment.class);
        // The two helpers cut a date string to its year or its year-month.
        assertEquals("2023", alarm.getYearSub("2023-05-12"));
        assertEquals("2023-05", alarm.getMonthSub("2023-05-12"));
        category(alarm, 3);
        pickOption(alarm, R.id.model, "4LZ-5.0Z");
        click(alarm, R.id.year_or_month);
        click(alarm, R.id.year_or_month);
        assertEquals("按月查询", text(alarm, R.id.year_or_month));
        pickDate(alarm, R.id.start_time, 2022, 1, 15);
        pickDate(alarm, R.id.end_time, 2024, 12, 31);
        assertEquals("2022-01", text(alarm, R.id.start_time));
        ChartData<?> trend = query(alarm, R.id.linechart_Fragment);
        // Although the range spans 2022-01 to 2024-12, only months that have alarms appear, sorted
        // by time.
        assertEquals("[2022-05, 2022-06, 2023-03, 2023-05, 2024-04]", trend.getXVals().toString());
        assertEquals("[水温过高=[1(次), 0(次), 2(次), 0(次), 0(次)], 机油压力过低=[0(次), 1(次), 0(次), 0(次), 1(次)], "
                + "发动机转速过高=[0(次), 0(次), 0(次), 1(次), 0(次)]]", series(trend));
        Chart<?> chart = alarm.getView().findViewById(R.id.linechart_Fragment);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 40, 0));
        // The marker shows the name of the touched series, not its count.
        assertEquals("水温过高", ((TextView) ChartProbe.marker(chart).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void alarmTypesPerModelAndShareOfModels() throws Exception {
        AlarmStatisticsFragment alarm = tab(R.id.rb_statistics_alarm, AlarmStatisticsFragment.class);
        category(alarm, 2);
        assertEquals("2", shown(alarm));
        pickOption(alarm, R.id.model, "4LZ-8.0");
        click(alarm, R.id.year_or_month);
        pickDate(alarm, R.id.start_time, 2023, 1, 1);
        pickDate(alarm, R.id.end_time, 2024, 1, 1);
        // Category 2 draws a bar chart for one model: a single unnamed set with one count per
        // alarm type. The matching type names are in the label field.
        assertEquals("[=[1(次), 1(次)]]", series(query(alarm, R.id.barchart_Fragment)));
        assertEquals("[水温过高, 机油压力过低]", alarm.label.toString());

        category(alarm, 1);
        assertEquals("1", shown(alarm));
        // Switching category resets the model and mode fields to their placeholders.
        assertEquals("请选择农机型号", text(alarm, R.id.model));
        assertEquals("查询方式", text(alarm, R.id.year_or_month));
        click(alarm, R.id.year_or_month);
        assertEquals("按月查询", text(alarm, R.id.year_or_month));
        pickDate(alarm, R.id.start_time, 2023, 3, 1);
        pickDate(alarm, R.id.end_time, 2023, 5, 31);
        // Category 1 draws a pie chart of how the alarms in the range split across models: 3 for
        // 4LZ-5.0Z and 1 for 4LZ-8.0.
        ChartData<?> share = query(alarm, R.id.piechart_Fragment);
        assertEquals("[4LZ-5.0Z, 4LZ-8.0]", share.getXVals().toString());
        assertEquals("[=[3, 1]]", series(share));

        pickDate(alarm, R.id.start_time, 2020, 1, 1);
        pickDate(alarm, R.id.end_time, 2021, 1, 1);
        click(alarm, R.id.select);
        // A range without records gives the "no data" toast. It arrives after the backend answers,
        // so the test waits for it.
        TestBackend.waitFor(() -> "未查找到数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checksStopAQueryWithTheCodesMessages() throws Exception {
        AlarmStatisticsFragment alarm = tab(R.id.rb_statistics_alarm, AlarmStatisticsFragment.class);
        // The checks run in a fixed order: category, then mode, then model, then dates. Each
        // failing check shows its own toast and stops the query.
        click(alarm, R.id.select);
        assertEquals("请选择查询类别", ShadowToast.getTextOfLatestToast());
        category(alarm, 2);
        click(alarm, R.id.iv_show_choices);
        click(alarm, R.id.select);
        // This toast repeats the mode field's placeholder text.
        assertEquals("查询方式", ShadowToast.getTextOfLatestToast());
        click(alarm, R.id.year_or_month);
        click(alarm, R.id.select);
        assertEquals("请选择农机型号", ShadowToast.getTextOfLatestToast());
        pickOption(alarm, R.id.model, "4LZ-5.0Z");
        pickDate(alarm, R.id.start_time, 2023, 1, 1);
        click(alarm, R.id.select);
        // A start date alone is not enough. The query stops, the panel stays open and the bar
        // chart never receives data.
        assertEquals("请输入起始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, alarm.getView().findViewById(R.id.ll_statistics_choices).getVisibility());
        assertNull(ChartProbe.data((Chart<?>) alarm.getView().findViewById(R.id.barchart_Fragment)));

        AreaStatisticsFragment area = tab(R.id.rb_statistics_area, AreaStatisticsFragment.class);
        category(area, 1);
        pickOption(area, R.id.model, "4LZ-5.0Z");
        click(area, R.id.select);
        // The area tab's first category asks for a query time once a model is set.
        assertEquals("请输入查询时间", ShadowToast.getTextOfLatestToast());
        category(area, 2);
        click(area, R.id.year_or_month);
        click(area, R.id.select);
        // Its second category needs a machine number instead.
        assertEquals("请选择农机编号", ShadowToast.getTextOfLatestToast());

        TimeStatisticsFragment time = tab(R.id.rb_statistics_time, TimeStatisticsFragment.class);
        category(time, 1);
        click(time, R.id.select);
        // The time tab checks the mode before the model.
        assertEquals("查询方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterPanelTogglesResetsAndClearsOnSwitch() throws Exception {
        TimeStatisticsFragment time = tab(R.id.rb_statistics_time, TimeStatisticsFragment.class);
        View panel = time.getView().findViewById(R.id.ll_statistics_choices);
        // The filter panel starts hidden. iv_show_choices toggles it, and a tap on R.id.view
        // closes it.
        assertEquals(View.GONE, panel.getVisibility());
        click(time, R.id.iv_show_choices);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(time, R.id.iv_show_choices);
        assertEquals(View.GONE, panel.getVisibility());
        click(time, R.id.iv_show_choices);
        click(time, R.id.view);
        assertEquals(View.GONE, panel.getVisibility());

        category(time, 1);
        pickOption(time, R.id.model, "4LZ-8.0");
        click(time, R.id.year_or_month);
        pickDate(time, R.id.start_time, 2023, 1, 1);
        click(time, R.id.tv_reset);
        // Reset puts the model, mode and start fields back to their placeholders.
        assertEquals("[请选择农机型号, 查询方式, 开始时间]", "[" + text(time, R.id.model) + ", "
                + text(time, R.id.year_or_month) + ", " + text(time, R.id.start_time) + "]");
        pickOption(time, R.id.model, "4LZ-8.0");
        category(time, 2);
        // Changing category clears a model that was already picked.
        assertEquals("请选择农机型号", text(time, R.id.model));
    }

    @Test
    public void areaTabDrawsAModelsYearAndAMachinesMonth() throws Exception {
        AreaStatisticsFragment area = tab(R.id.rb_statistics_area, AreaStatisticsFragment.class);
        category(area, 1);
        // The area tab's first category uses container 2. A model and a start month are all it
        // needs.
        assertEquals("2", shown(area));
        click(area, R.id.iv_show_choices);
        pickOption(area, R.id.model, "4LZ-5.0Z");
        pickDate(area, R.id.start_time, 2023, 5, 1);
        // One bar per month with area worked, shown in 亩. The months 2023-06 and 2023-10 are kept
        // in the label field.
        assertEquals("[4LZ-5.0Z=[67.75(亩), 40(亩)]]", series(query(area, R.id.barchart_Fragment)));
        assertEquals("[2023-06, 2023-10]", area.label.toString());

        category(area, 2);
        // The second category shows container 4 together with the machine number field.
        assertEquals("4 number", shown(area));
        click(area, R.id.year_or_month);
        assertEquals("按月查询", text(area, R.id.year_or_month));
        // The number list also comes from the backend and is checked in full.
        assertEquals("[LZ2023001, LZ2023002, LZ2024003]", pickOption(area, R.id.number, "LZ2023001").toString());
        pickDate(area, R.id.start_time, 2023, 6, 1);
        // Monthly mode for one machine gives one bar per working day of June 2023. The days are
        // kept in labels.
        assertEquals("[4LZ-5.0Z=[30.5(亩), 12.25(亩)]]", series(query(area, R.id.barchart_Fragment2)));
        assertEquals("[2023-06-05, 2023-06-18]", area.labels.toString());
    }

    @Test
    public void timeTabDrawsHoursPerMonthAndTheirRunningTotal() throws Exception {
        TimeStatisticsFragment time = tab(R.id.rb_statistics_time, TimeStatisticsFragment.class);
        category(time, 1);
        assertEquals("3", shown(time));
        pickOption(time, R.id.model, "4LZ-5.0Z");
        click(time, R.id.year_or_month);
        click(time, R.id.year_or_month);
        pickDate(time, R.id.start_time, 2023, 1, 1);
        pickDate(time, R.id.end_time, 2024, 12, 1);
        // Hours per month in monthly mode. The month names are kept in the field lable.
        assertEquals("[4LZ-5.0Z=[14.5(小时), 8(小时), 7(小时)]]", series(query(time, R.id.linechart_Fragment)));
        assertEquals("[2023-06, 2023-10, 2024-06]", time.lable.toString());

        category(time, 2);
        assertEquals("5", shown(time));
        pickOption(time, R.id.model, "4LZ-5.0Z");
        click(time, R.id.year_or_month);
        pickDate(time, R.id.start_time, 2023, 1, 1);
        pickDate(time, R.id.end_time, 2024, 1, 1);
        // Yearly mode in category 2 draws running totals: 2023 gives 14.5 + 8 = 22.5, and 2024
        // adds 7 for 29.5.
        assertEquals("[4LZ-5.0Z=[22.5(小时), 29.5(小时)]]", series(query(time, R.id.linechart_Fragment2)));
        assertEquals("[2023, 2024]", time.lables.toString());
    }

    @Test
    public void wholeYearStartIsAYearAfterAMonthlyMachineQuery() throws Exception {
        AreaStatisticsFragment area = tab(R.id.rb_statistics_area, AreaStatisticsFragment.class);
        category(area, 2);
        click(area, R.id.year_or_month);
        assertEquals("按月查询", text(area, R.id.year_or_month));
        // Switching back to category 1 resets the mode, so the picked 2023-05-01 is shown as the
        // year 2023.
        category(area, 1);
        pickDate(area, R.id.start_time, 2023, 5, 1);
        assertEquals("2023", text(area, R.id.start_time));
    }

    @Test
    public void recreatedScreenShowsOneTabOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class).putExtra("userId", 1);
        ActivityController<StatisticsActivity> controller = Robolectric.buildActivity(StatisticsActivity.class, intent).setup();
        controller.get().findViewById(R.id.rb_statistics_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating restores the fragments from saved state; the idle lets that restore finish.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            shown.add(fragment.getClass().getSimpleName() + (fragment.isHidden() ? "" : "*"));
        }
        // Exactly two fragments are expected. The alarm tab, created at start, stays hidden, and
        // the time tab is shown. The area tab was never opened, so it has no fragment, and no tab
        // appears twice.
        assertEquals("[AlarmStatisticsFragment, TimeStatisticsFragment*]", shown.toString());
    }
}
