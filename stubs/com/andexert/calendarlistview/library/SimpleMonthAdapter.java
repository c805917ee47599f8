// Stand-in for calendarlistview's SimpleMonthAdapter: only its two nested value types, a day and
// a picked range, as DayPickerView and its controller use them.
package com.andexert.calendarlistview.library;

import java.util.Calendar;
import java.util.Date;

public class SimpleMonthAdapter {

    private SimpleMonthAdapter() {
    }

    public static class CalendarDay {
        /** month is 0-based as in java.util.Calendar. */
        public final int year, month, day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** The day at 00:00 local time. */
        public Date getDate() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day);
            return c.getTime();
        }
    }

    public static class SelectedDays<K> {
        private final K first, last;

        public SelectedDays(K first, K last) {
            this.first = first;
            this.last = last;
        }

        public K getFirst() {
            return first;
        }

        public K getLast() {
            return last;
        }
    }
}
