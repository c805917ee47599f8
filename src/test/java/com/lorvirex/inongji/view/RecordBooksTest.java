/*
 * Exercises the record-book list and its add form against the test backend. The list needs a
 * period and a machine number before a query fills its rows, newest first. Each is chosen in
 * another activity whose result the test feeds back. The add form is filled through pickers, a
 * date dialog and five amount boxes, and the saved entry must appear on the list and in a fresh
 * query. Other tests check money columns under a comma-decimal locale and the order in which the
 * form rejects empty fields.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordBooksTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static String row(ListView list, int position) {
        // Asks the adapter for a fresh view, with nothing to reuse, so a row can be read whether
        // or not it is on screen.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.item_time, R.id.item_type, R.id.item_type_value, R.id.item_in, R.id.item_out}) {
            text.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        // Fields are joined by single spaces and the last one trimmed, in the order time, type,
        // area, income, cost.
        return text.toString().trim();
    }

    private static String toast(View button) {
        // Resetting first means a click that shows no toast returns null rather than an older
        // text.
        ShadowToast.reset();
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the picker dialog the click opens, then picks its item. */
    private static void pick(View opener, int item) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        opener.performClick();
        // The dialog opens only after its items load, so the wait is for any dialog other than the
        // one seen before the click.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /**
     * Depth-first search returning the first DatePicker in the tree, or null.
     */
    private static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void queryThenAddAnEntryThatShowsOnTop() throws Exception {
        Intent start = new Intent().putExtra("type", 0).putExtra("customerId", 101);
        ActivityController<RecordBooksActivity> controller = Robolectric.buildActivity(RecordBooksActivity.class, start).setup();
        final RecordBooksActivity activity = controller.get();
        View search = activity.findViewById(R.id.select);
        // Searching before a period is set only shows a toast.
        assertEquals("请选择时间", toast(search));

        activity.findViewById(R.id.select_tiem).performClick();
        Intent periods = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectPeriodsActivity.class.getName(), periods.getComponent().getClassName());
        // Feeds back the period as if SelectPeriodsActivity had returned it.
        shadowOf(activity).receiveResult(periods, Activity.RESULT_OK,
                new Intent().putExtra("startTime", "2024-06-01").putExtra("endTime", "2024-06-30"));
        assertEquals("2024-06-01 至 2024-06-30", ((TextView) activity.findViewById(R.id.select_tiem)).getText().toString());
        assertEquals("请选择农机编号", toast(search));

        activity.findViewById(R.id.select_number).performClick();
        Intent machines = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectFBatchNoActivity.class.getName(), machines.getComponent().getClassName());
        // The customer id is passed on so the machine picker lists that customer's machines.
        assertEquals(101, machines.getIntExtra("customerId", -1));
        shadowOf(activity).receiveResult(machines, Activity.RESULT_OK, new Intent().putExtra("fBatchNo", "LZ2023001"));

        search.performClick();
        final ListView list = activity.findViewById(R.id.listview);
        // Rows arrive asynchronously; the later date comes first.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("2024.06.12 收割 98.0亩 7840.0 2020.0", row(list, 0));
        assertEquals("2024.06.05 收割 120.5亩 9600.0 2050.5", row(list, 1));
        // coming back to the list (from a picker, say) twice does not repeat the rows
        controller.pause().resume().pause().resume();
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.bt_title_right).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        final AddRecordBooksActivity form = Robolectric.buildActivity(AddRecordBooksActivity.class, add).setup().get();
        pick(form.findViewById(R.id.relative1), 0);
        form.findViewById(R.id.relative2).performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 is June and the entry reads 2024.06.20.
        datePicker(calendar.getWindow().getDecorView()).updateDate(2024, 5, 20);
        calendar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pick(form.findViewById(R.id.relative3), 1);
        int[] amounts = {R.id.type_value, R.id.input_money, R.id.people_money, R.id.camera_money, R.id.repair_money};
        // The cost column is the sum of the last three amounts: 500 + 300 + 100 = 900, shown as
        // 900.0 next to income 2500.0.
        String[] values = {"50", "2500", "500", "300", "100"};
        for (int i = 0; i < amounts.length; i++) {
            ((EditText) form.findViewById(amounts[i])).setText(values[i]);
        }
        form.findViewById(R.id.bt_title_right).performClick();
        // Saving is asynchronous; the form finishes once the backend has accepted the entry.
        TestBackend.waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Resuming the list after the form closes must show the new entry on top.
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2024.06.20 耕地 50.0亩 2500.0 900.0", row(list, 0));
        assertEquals("2024.06.12 收割 98.0亩 7840.0 2020.0", row(list, 1));

        // the backend kept it: a new query lists it too
        final Object shown = list.getAdapter();
        search.performClick();
        TestBackend.waitFor(() -> list.getAdapter() != shown);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2024.06.20 耕地 50.0亩 2500.0 900.0", row(list, 0));
    }

    @Test
    public void rowsShowWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is shared by the whole JVM, so it is restored in finally for the
        // tests that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            RecordBooksActivity activity = Robolectric.buildActivity(RecordBooksActivity.class,
                    new Intent().putExtra("type", 0).putExtra("customerId", 101)).setup().get();
            // Calling the query directly skips the period and number pickers.
            activity.getAllRecordBooks("2024-06-01", "2024-06-15", "LZ2023001");
            final ListView list = activity.findViewById(R.id.listview);
            TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
            // Idling runs the UI work still posted before the row is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The money columns use the locale's comma, while the area keeps its point.
            assertEquals("2024.06.12 收割 98.0亩 7840,0 2020,0", row(list, 0));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void addFormChecksTheEightFieldsInOrder() {
        AddRecordBooksActivity form = Robolectric.buildActivity(AddRecordBooksActivity.class,
                new Intent().putExtra("customerId", 102)).setup().get();
        int[] fields = {R.id.select_number, R.id.select_time, R.id.select_type, R.id.type_value,
                R.id.input_money, R.id.people_money, R.id.camera_money, R.id.repair_money};
        String[] messages = {"请选择农机编号", "请选择时间", "请选择作业类型", "请输入作业面积",
                "请输入收入金额", "请输入人工成本", "请输入加油成本", "请输入维修成本"};
        // On pass i, fields 0 to i-1 are filled, so save must name field i; the time field gets a
        // date and the rest get 1.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(messages[i], toast(form.findViewById(R.id.bt_title_right)));
            // nothing was sent: sending shows the progress bar at once
            assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
            ((TextView) form.findViewById(fields[i])).setText(i == 1 ? "2024-06-20" : "1");
        }
        ((TextView) form.findViewById(R.id.camera_money)).setText(".");
        // With all eight filled, a lone point in a cost box is rejected as not a number.
        assertEquals("请输入正确的数字", toast(form.findViewById(R.id.bt_title_right)));
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
    }
}
