/*
 * Drives the two picker screens through Robolectric against the test backend. The period calendar
 * must return the earlier day first, whatever order the days are tapped in. The machine-number
 * list shows different rows for a customer id than for a user id, and its search box filters by
 * prefix. Helpers walk the view tree for calendar cells, open the machine list and wait for its
 * adapter, and force a layout so the rows on screen can be read.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test so the machine list has answers to load.
        TestBackend.start();
    }

    /** The first clickable day cell showing text. */
    private static TextView day(View v, String text) {
        // Matches only text views tagged with a CalendarDay, so other text showing the same digits
        // is passed over.
        if (v instanceof TextView && v.getTag() instanceof SimpleMonthAdapter.CalendarDay
                && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // Depth-first with children in order, so the first match in the tree wins; a view that is
        // not a group skips the loop and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = day(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rangePickedBackwardsComesBackInOrder() {
        SelectPeriodsActivity activity = Robolectric.buildActivity(SelectPeriodsActivity.class).setup().get();
        View confirm = activity.findViewById(R.id.bt_title_right);
        assertEquals(View.GONE, confirm.getVisibility());
        View calendar = activity.findViewById(R.id.dayPickerView);
        TextView late = day(calendar, "20");
        TextView early = day(calendar, "5");
        // Tapping 20 before 5 picks the range backwards.
        late.performClick();
        early.performClick();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The expected year and month come from the tapped cell's own date, so the test holds in
        // any month. With cells in June 2024 the extras would be 2024-06-05 and 2024-06-20.
        String month = new SimpleDateFormat("yyyy-MM-", Locale.CHINA).format(((SimpleMonthAdapter.CalendarDay) early.getTag()).getDate());
        assertEquals(month + "05", result.getStringExtra("startTime"));
        assertEquals(month + "20", result.getStringExtra("endTime"));
    }

    private static SelectFBatchNoActivity openMachines(int type, String idKey, int id) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra(idKey, id);
        SelectFBatchNoActivity activity = Robolectric.buildActivity(SelectFBatchNoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_f_list_batch_number);
        // The list gets its adapter only after the backend answers, so callers receive the
        // activity once rows exist.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    private static List<String> shown(SelectFBatchNoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_f_list_batch_number);
        // RecyclerView adds no children until it is measured and laid out; the 480 by 800 box
        // bounds how many rows are read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is read as a plain TextView holding one batch number.
            numbers.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return numbers;
    }

    @Test
    public void customerSeesOwnMachinesAndTapReturnsOne() throws Exception {
        SelectFBatchNoActivity activity = openMachines(0, "customerId", 101);
        assertEquals("[LZ2023001, LZ2023002]", shown(activity).toString());
        RecyclerView list = activity.findViewById(R.id.rv_f_list_batch_number);
        // Tapping the second row finishes the activity with that number as the fBatchNo extra.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("LZ2023002", shadowOf(activity).getResultIntent().getStringExtra("fBatchNo"));
    }

    @Test
    public void bossSearchFiltersByPrefixAndQuitShowsAll() throws Exception {
        // Type 1 with a user id lists all three machines, against two for customer 101.
        SelectFBatchNoActivity activity = openMachines(1, "userId", 1);
        assertEquals("[LZ2023001, LZ2023002, LZ2024003]", shown(activity).toString());
        activity.findViewById(R.id.bt_title_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_form).getVisibility());
        ((EditText) activity.findViewById(R.id.actv_input_f_batch_no)).setText("lz2024");
        // The lower-case input still matches, so the comparison ignores case.
        assertEquals("[LZ2024003]", shown(activity).toString());
        ((EditText) activity.findViewById(R.id.actv_input_f_batch_no)).setText("2024");
        // Text from the middle of a number matches nothing: only prefixes count.
        assertEquals("[]", shown(activity).toString());
        activity.findViewById(R.id.bt_quit).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_form).getVisibility());
        assertEquals("[LZ2023001, LZ2023002, LZ2024003]", shown(activity).toString());
    }
}
