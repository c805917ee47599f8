/*
 * Switches between the repair and maintenance record fragments under a tab RadioGroup, keeping
 * both fragment instances for the activity's life and swapping them in one container.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.fragment.MaintainRecordFragment;
import com.lorvirex.inongji.fragment.RepairRecordFragment;

/**
 * 维修记录：维修、保养两个标签页，各由一个记录碎片显示。启动意图带 customerId，碎片从本界面的意图读取。
 */
public class MaintenanceAndRepairRecordActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index 0 is repair and 1 is maintenance; onCheckedChanged picks by this order.
     */
    private final Fragment[] mFragments = {new RepairRecordFragment(), new MaintainRecordFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_and_repair_record);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tabs_record);
        tabs.setOnCheckedChangeListener(this);
        // Called directly because registering the listener does not fire it, so the repair tab
        // shows on start.
        onCheckedChanged(tabs, R.id.rb_record_repair);
    }

    /**
     * 每个碎片只添加一次，之后切换时只隐藏或显示
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the repair button selects the maintenance fragment.
        Fragment shown = mFragments[checkedId == R.id.rb_record_repair ? 0 : 1];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != shown && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (shown.isAdded()) {
            transaction.show(shown);
        } else {
            // The first visit adds the fragment; later visits only show it, so each fragment keeps
            // its state.
            transaction.add(R.id.fl_record_container, shown);
        }
        // commit is asynchronous; the change applies on a later main-thread pass.
        transaction.commit();
    }
}
