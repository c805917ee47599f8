/*
 * Tests the daily work-area screen for the customer and machine number given as intent extras.
 * pickDay opens the date dialog from btn1, sets its DatePicker and confirms. The activity then
 * shows the day on btn1 and asks the test backend for that day's figures. A day with data makes
 * linelayout7 visible with seven figures, and a day without data shows a toast and hides that
 * block again.
 */
package com.lorvirex.inongji.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MachineWorkAreaActivityTest {

    /** Opens the date picker, picks the day (month from 1) and confirms. */
    static void pickDay(MachineWorkAreaActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.btn1).performClick();
        // The latest alert dialog is the date dialog that the click on btn1 has just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(year, month - 1, day);
        // Only the positive button applies the date, which starts the request for that day.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsThePickedDaysFiguresOrSaysThereAreNone() throws Exception {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MachineWorkAreaActivity.class)
                .putExtra("custId", 101).putExtra("fBatchNo", "LZ2023001");
        MachineWorkAreaActivity activity = Robolectric.buildActivity(MachineWorkAreaActivity.class, intent).setup().get();
        // Before any day is picked, the figures area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linelayout1).getVisibility());

        pickDay(activity, 2024, 6, 3);
        // linelayout7 becoming visible marks the arrival of the day's data.
        TestBackend.waitFor(() -> activity.findViewById(R.id.linelayout7).getVisibility() == View.VISIBLE);
        assertEquals("2024-06-03", ((TextView) activity.findViewById(R.id.btn1)).getText().toString());
        // The ids and the expected strings are paired by index, test1 with the machine number and
        // test2 to test7 with the day's figures.
        int[] ids = {R.id.test1, R.id.test2, R.id.test3, R.id.test4, R.id.test5, R.id.test6, R.id.test7};
        String[] figures = {"LZ2023001", "0.57", "112.5", "64.5", "0.55", "60.0", "33.0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(figures[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }

        // The backend has nothing for this day, so the block that was just shown is hidden again.
        pickDay(activity, 2024, 6, 2);
        TestBackend.waitFor(() -> "无当日数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.linelayout7).getVisibility());
    }
}
