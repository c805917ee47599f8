// Stand-in for calendarlistview's DayPickerView: a scrollable list of month grids from a year before the
// current month to December of the controller's getMaxYear. Each day is a clickable TextView (text = day
// number, tag = its SimpleMonthAdapter.CalendarDay); the first and second tapped days make the range.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class DayPickerView extends ScrollView implements View.OnClickListener {

    private static final int SELECTED_COLOR = 0xFF3F9FE0;

    private DatePickerController mController;
    private TextView mFirstCell, mLastCell;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(DatePickerController controller) {
        mController = controller;
        removeAllViews();
        mFirstCell = mLastCell = null;
        LinearLayout months = new LinearLayout(getContext());
        months.setOrientation(LinearLayout.VERTICAL);
        Calendar c = Calendar.getInstance();
        c.clear();
        Calendar now = Calendar.getInstance();
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        c.add(Calendar.MONTH, -12);
        while (c.get(Calendar.YEAR) <= controller.getMaxYear()) {
            addMonth(months, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
            c.add(Calendar.MONTH, 1);
        }
        addView(months);
    }

    private void addMonth(LinearLayout months, int year, int month) {
        TextView title = new TextView(getContext());
        title.setText(year + "年" + (month + 1) + "月");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 12);
        months.addView(title);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < offset + days || cell % 7 != 0; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                months.addView(row);
            }
            // Each day is its own clickable TextView in this stub. calendarlistview instead draws
            // a whole month as one custom view and works out the tapped day from the touch
            // position.
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            int day = cell - offset + 1;
            if (day >= 1 && day <= days) {
                tv.setText(String.valueOf(day));
                tv.setTag(new SimpleMonthAdapter.CalendarDay(year, month, day));
                tv.setOnClickListener(this);
            }
            row.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        TextView cell = (TextView) v;
        SimpleMonthAdapter.CalendarDay day = (SimpleMonthAdapter.CalendarDay) cell.getTag();
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        if (mFirstCell == null || mLastCell != null) {
            // A tap after a finished range starts a new one.
            mark(mFirstCell, false);
            mark(mLastCell, false);
            mFirstCell = cell;
            mLastCell = null;
            mark(cell, true);
            return;
        }
        mLastCell = cell;
        mark(cell, true);
        SimpleMonthAdapter.CalendarDay first = (SimpleMonthAdapter.CalendarDay) mFirstCell.getTag();
        if (first.getDate().after(day.getDate())) {
            SimpleMonthAdapter.CalendarDay t = first;
            first = day;
            day = t;
        }
        mController.onDateRangeSelected(new SimpleMonthAdapter.SelectedDays<>(first, day));
    }

    private static void mark(TextView cell, boolean selected) {
        if (cell != null) {
            cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }
}
