/*
 * Hosts three statistics tabs (alarm, area, time) in one container, switched by a radio group.
 * Each tab change hides every existing fragment in one transaction. It then adds the chosen
 * fragment under its tag the first time, or shows it afterwards. The fields hold the fragment
 * instances, so each is created at most once per activity. The user id comes from the Intent and
 * is exposed through getUserid.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RadioGroup;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.fragment.AlarmStatisticsFragment;
import com.lorvirex.inongji.fragment.AreaStatisticsFragment;
import com.lorvirex.inongji.fragment.TimeStatisticsFragment;

/**
 * 统计页面
 */
public class StatisticsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgTabs;
    private AlarmStatisticsFragment alarmStatisticsFragment;
    private AreaStatisticsFragment areaStatisticsFragment;
    private TimeStatisticsFragment timeStatisticsFragment;
    /**
     * Read from the Intent extra userId; it is -1 when the extra is missing.
     */
    public int userid;

    public int getUserid() {
        return userid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        // Fragments put back after a recreation are found again by tag, so none is added twice.
        FragmentManager fm = getSupportFragmentManager();
        alarmStatisticsFragment = (AlarmStatisticsFragment) fm.findFragmentByTag("alarm");
        areaStatisticsFragment = (AreaStatisticsFragment) fm.findFragmentByTag("area");
        timeStatisticsFragment = (TimeStatisticsFragment) fm.findFragmentByTag("time");
        // Opens on the alarm tab. onCheckedChanged ignores its group argument, so passing rgTabs
        // before initView has assigned it still works.
        onCheckedChanged(rgTabs, R.id.rb_statistics_alarm);
        initView();
        initListener();
    }

    public void initView() {
        //拿到布局
        rgTabs = (RadioGroup) findViewById(R.id.rg_tabs_statistics);
        userid = getIntent().getIntExtra("userId",-1);
        Log.d("StatisticsActivity","这是传过来的userid的值"+userid);
    }

    public void initListener() {
        rgTabs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //管理对象
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first ensures that only the tab chosen below stays visible.
        hideAll(transaction);

        switch (checkedId) {
            case R.id.rb_statistics_alarm:
                // A fragment recovered by tag in onCreate skips this branch and is only shown, so
                // no second copy is added.
                if (alarmStatisticsFragment == null) {
                    alarmStatisticsFragment = new AlarmStatisticsFragment();
                    transaction.add(R.id.fl_statistics_container, alarmStatisticsFragment, "alarm");
                } else {
                    transaction.show(alarmStatisticsFragment);
                }
                break;
            case R.id.rb_statistics_area:
                if (areaStatisticsFragment == null) {
                    areaStatisticsFragment = new AreaStatisticsFragment();
                    transaction.add(R.id.fl_statistics_container, areaStatisticsFragment, "area");
                } else {
                    transaction.show(areaStatisticsFragment);
                }
                break;
            case R.id.rb_statistics_time:
                if (timeStatisticsFragment == null) {
                    timeStatisticsFragment = new TimeStatisticsFragment();
                    transaction.add(R.id.fl_statistics_container, timeStatisticsFragment, "time");
                } else {
                    transaction.show(timeStatisticsFragment);
                }
                break;
        }

        // One commit applies the hides and the add or show together.
        transaction.commit();
    }

    private void hideAll(FragmentTransaction transaction) {
        hideFragment(alarmStatisticsFragment, transaction);
        hideFragment(areaStatisticsFragment, transaction);
        hideFragment(timeStatisticsFragment, transaction);
    }

    private void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        // Fragments not yet created, or already hidden, are skipped.
        if (fragment != null && !fragment.isHidden()) {
            transaction.hide(fragment);
        }
    }


}
