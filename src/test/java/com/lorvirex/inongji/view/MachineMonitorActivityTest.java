/*
 * Checks the machine monitor list and its state-details screen against data from the test backend.
 * monitor() builds the list from an intent whose "type" extra goes with either a customerId or a
 * userId extra. open() waits until a RecyclerView has an adapter, and row() scrolls and runs the
 * main looper so that the row's view exists before its text is read. A row click starts
 * MachineStateDetailsActivity, and the captured intent is replayed into a new activity. That
 * intent carries a warning message when the row has one.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MachineMonitorActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static RecyclerView open(android.app.Activity activity, int listId) throws Exception {
        final RecyclerView list = activity.findViewById(listId);
        // The adapter is set only once the backend's answer has arrived.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static MachineMonitorActivity monitor(int type, String idName, int id) {
        Intent intent = new Intent().putExtra("type", type).putExtra(idName, id);
        return Robolectric.buildActivity(MachineMonitorActivity.class, intent).setup().get();
    }

    private static MachineStateDetailsActivity details(Intent intent) {
        return Robolectric.buildActivity(MachineStateDetailsActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. Idling the main looper runs it, otherwise
        // findViewByPosition may return null for a row that is not yet laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listFiltersByNumberAndOpensDetails() throws Exception {
        // Type 0 with customer 101 lists that customer's two machines.
        MachineMonitorActivity activity = monitor(0, "customerId", 101);
        RecyclerView list = open(activity, R.id.rv_list_machines);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("4LZ-5.0Z", text(row, R.id.tv_item_f_model));
        assertEquals("LZ2023001", text(row, R.id.tv_item_f_batch_number));
        // The adapter appends units to the raw readings, e.g. 82.0 becomes "82.0 ℃" and 2200
        // becomes "2200 RPM".
        assertEquals("82.0 ℃", text(row, R.id.tv_item_water_temp));
        assertEquals("0.35 Mpa", text(row, R.id.tv_item_oil_pressure));
        assertEquals("2200 RPM", text(row, R.id.tv_item_engine_rotation));
        assertEquals("2024-06-01 08:30:00", text(row, R.id.tv_update_time));
        // Machine row 0 has no warning, so its warning form is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_warning_messages_form).getVisibility());

        activity.findViewById(R.id.bt_title_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_form).getVisibility());
        ((EditText) activity.findViewById(R.id.actv_input_f_batch_no)).setText("lz2023002");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("LZ2023002", text(row(list, 0), R.id.tv_item_f_batch_number));
        // Quitting hides the search form and brings back both machines.
        activity.findViewById(R.id.bt_quit).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_form).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A row without a warning sends no WARNING_MESSAGE extra, and the details hide their
        // warning border.
        assertFalse(next.hasExtra(MachineStateDetailsActivity.WARNING_MESSAGE));
        MachineStateDetailsActivity detail = details(next);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_warning_messages_border).getVisibility());
        RecyclerView states = open(detail, R.id.rv_list_machine_state);
        // The details list has 19 rows, from the machine number at position 0 to position 18. Row
        // 18 shows the update time and the footer border.
        assertEquals(19, states.getAdapter().getItemCount());
        assertEquals("农机编号", text(row(states, 0), R.id.tv_item_name));
        assertEquals("LZ2023001", text(row(states, 0), R.id.tv_item_value));
        View last = row(states, 18);
        assertEquals("否", text(last, R.id.tv_item_value));
        assertEquals("2024-06-01 08:30:00", text(last, R.id.tv_update_time));
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_footer_border).getVisibility());
    }

    @Test
    public void bossWarningRowCarriesItsMessageToRedReadings() throws Exception {
        // Type 1 with userId 1 lists three machines, and row 1 is the one with a warning.
        MachineMonitorActivity activity = monitor(1, "userId", 1);
        RecyclerView list = open(activity, R.id.rv_list_machines);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(list, 1);
        // The message puts the alarm text on its first line and the alarm and reference values on
        // the second.
        String message = "水温过高\n报警值:105.0, 参考值:95.0";
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_warning_messages_form).getVisibility());
        assertEquals(message, text(row, R.id.tv_warning_message));

        row.performClick();
        MachineStateDetailsActivity detail = details(shadowOf(activity).getNextStartedActivity());
        assertEquals(message, ((TextView) detail.findViewById(R.id.tv_warning_message)).getText().toString());
        RecyclerView states = open(detail, R.id.rv_list_machine_state);
        // The expected red is read from the same colour resource, so the comparison is on the
        // exact int.
        int red = detail.getResources().getColor(R.color.colorTextRed);
        // Row 3 holds the water temperature, showing 105 for the alarm value 105.0.
        assertEquals("105", text(row(states, 3), R.id.tv_item_value));
        for (int i = 0; i < 19; i++) { // only the water temperature, also on recycled rows
            int color = ((TextView) row(states, i).findViewById(R.id.tv_item_value)).getCurrentTextColor();
            assertEquals("row " + i, i == 3, color == red);
        }
    }
}
