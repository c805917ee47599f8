/*
 * Lets the user pick a date range on a calendar and returns it to the caller. The confirm button
 * in the title bar stays hidden until onDateRangeSelected stores both dates as formatted strings.
 * Pressing it puts them in the result Intent under START_TIME and END_TIME with RESULT_OK and
 * closes the screen.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.DateFormatter;
import com.lorvirex.inongji.widget.AppTitleBar;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择起止日期和结束日期（时段）
 */
public class SelectPeriodsActivity extends AppCompatActivity implements DatePickerController, AppTitleBar.OnRightButtonClickListener {

    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    /**
     * Request code for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE_PERIODS = 151;

    private AppTitleBar mTitleBar;

    // 开始和结束日期
    private String mStartTime, mEndTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_periods);
        initView();
        initDayPickerView();
        initListener();
    }

    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.title_bar);
        // Hidden at start, so the confirm handler can be reached only after a range has set both
        // strings.
        mTitleBar.setRightButtonVisibility(false);
    }

    /**
     * 初始化日历
     */
    private void initDayPickerView() {
        DayPickerView pickerView = (DayPickerView) findViewById(R.id.dayPickerView);
        pickerView.setController(this);
    }

    private void initListener() {
        mTitleBar.setOnRightButtonClickListener(this);
    }

    /**
     * 确定按钮按下的响应事件
     *
     * @param v view
     */
    @Override
    public void onRightButtonClick(View v) {
        Intent intent = new Intent();

        intent.putExtra(START_TIME, mStartTime);
        intent.putExtra(END_TIME, mEndTime);

        // Only a confirmed range returns RESULT_OK; leaving the screen any other way sets no
        // result here.
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public int getMaxYear() {
        Calendar calendar = Calendar.getInstance();
        // The calendar runs up to the current year.
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {

    }

    /**
     * 选定时间段后，获取日期数据，并显示确定按钮
     *
     * @param selectedDays 日期范围
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        // 获取起止时间
        Date firstDate = selectedDays.getFirst().getDate();
        Date lastDate = selectedDays.getLast().getDate();
        // The two picks can arrive in either order; swapping makes start the earlier date, so
        // picking day 20 and then day 5 still gives start 5 and end 20.
        if (firstDate.getTime() > lastDate.getTime()) {
            Date date = firstDate;
            firstDate = lastDate;
            lastDate = date;
        }

        // 保存起止日期
        mStartTime = DateFormatter.getFormattedTime(firstDate, DateFormatter.DateType.yMd, false);
        mEndTime = DateFormatter.getFormattedTime(lastDate, DateFormatter.DateType.yMd, false);

        // 确定按钮显示
        mTitleBar.setRightButtonVisibility(true);
    }


}
