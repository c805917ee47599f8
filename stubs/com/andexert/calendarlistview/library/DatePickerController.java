// Stand-in for calendarlistview's DatePickerController: what DayPickerView asks of its host.
package com.andexert.calendarlistview.library;

public interface DatePickerController {

    /** Last year shown; the calendar runs from a year before the current month to this year's December. */
    int getMaxYear();

    /** Called on every tapped day; month is 0-based as in java.util.Calendar. */
    void onDayOfMonthSelected(int year, int month, int day);

    /** Called on every second tap, with first <= last. */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
