/*
 * Shows one machine's work figures for a chosen day. onCreate builds the date picker, looks up the
 * views, hides the seven result rows, and reads the user or customer id and the batch number from
 * the intent extras. Picking a date writes the day onto the button and posts it with the id and
 * batch number. A successful, non-empty response fills the seven text views from its first entry
 * and shows the rows. Otherwise a toast reports no data and the rows are hidden.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetWorkNowInfo;
import com.lorvirex.inongji.domain.GetWorkNowResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

public class MachineWorkAreaActivity extends AppCompatActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener {
    private Button btDate;
    private TextView tvProductNo;
    private TextView tvHisProportion;
    private TextView tvHisWorkingArea;
    private TextView tvHisWorkingOil;
    private TextView tvProportion;
    private TextView tvWorkingArea;
    private TextView tvWorkingOil;
    private LinearLayout line1;
    private LinearLayout line2;
    private LinearLayout line3;
    private LinearLayout line4;
    private LinearLayout line5;
    private LinearLayout line6;
    private LinearLayout line7;
    /**
     * Holds the userId extra or, when that is absent, the custId extra; either way it is sent as
     * the request's userid.
     */
    private int userid;
    private String fBatchNo;
    /**
     * Created in initTimePicker, which onCreate calls before initListener registers this activity
     * as the picker's select listener.
     */
    private TimePickerView pvTime;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machiney_area);
        // Order matters: pvTime must exist before initListener, and the views must be found before
        // initData hides the rows.
        initTimePicker();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvProductNo = (TextView) findViewById(R.id.test1);
        tvHisProportion = (TextView) findViewById(R.id.test2);
        tvHisWorkingArea = (TextView) findViewById(R.id.test3);
        tvHisWorkingOil = (TextView) findViewById(R.id.test4);
        tvProportion = (TextView) findViewById(R.id.test5);
        tvWorkingArea = (TextView) findViewById(R.id.test6);
        tvWorkingOil = (TextView) findViewById(R.id.test7);

        line1 = (LinearLayout) findViewById(R.id.linelayout1);
        line2 = (LinearLayout) findViewById(R.id.linelayout2);
        line3 = (LinearLayout) findViewById(R.id.linelayout3);
        line4 = (LinearLayout) findViewById(R.id.linelayout4);
        line5 = (LinearLayout) findViewById(R.id.linelayout5);
        line6 = (LinearLayout) findViewById(R.id.linelayout6);
        line7 = (LinearLayout) findViewById(R.id.linelayout7);

        btDate = (Button) findViewById(R.id.btn1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }


    private void initData() {
        // All seven rows start hidden until a day with data is loaded. lineN.GONE reads the static
        // View.GONE through an instance, so every row receives the same value.
        line1.setVisibility(line1.GONE);
        line2.setVisibility(line2.GONE);
        line3.setVisibility(line2.GONE);
        line4.setVisibility(line2.GONE);
        line5.setVisibility(line2.GONE);
        line6.setVisibility(line2.GONE);
        line7.setVisibility(line2.GONE);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras: the popup puts the boss's userId, or else the
        // customer's custId, and the batch number as fBatchNo.
        userid = bundle.getInt("userId", bundle.getInt("custId"));
        fBatchNo = bundle.getString("fBatchNo");
    }

    private void initListener() {
        btDate.setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this); //时间选择后回调
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // The picker opens on the current date, set in initTimePicker.
                pvTime.show();
                break;
        }
    }

    private void initTimePicker() {
        // Shows year, month and day wheels only. The wheels are not cyclic, so they stop at their
        // ends, and the picker is cancelable, so a tap outside dismisses it.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }


    @Override
    public void onTimeSelect(Date date) {
        // Formats the date as a four-digit year, a two-digit month and a two-digit day joined by
        // dashes. The same string is shown on the button and sent as the request date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String day = formatter.format(date);
        btDate.setText(day);
        Log.d("test", "这是上个界面传过来的值" + userid + "     "
                + fBatchNo);

        //发送请求
        GetWorkNowInfo info = new GetWorkNowInfo();
        info.setDate(day);
        info.setUserid(userid);
        info.setFBatchNo(fBatchNo);
        ConnNetworkUtils.request(AddressConstants.GET_MACHINE_AREA, info, new ConnNetworkUtils.SubCallback<GetWorkNowResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(GetWorkNowResultInfo response, int id) {
                if (response != null) {
                    // Success alone is not enough; an empty data list falls through to the no-data
                    // branch.
                    if (response.isIsSuccess() && !response.getData().isEmpty()) {
                        List<GetWorkNowResultInfo.DataEntity> data = response.getData();
                        // Only the first entry is shown, even when the response holds several.
                        GetWorkNowResultInfo.DataEntity dataEntity = data.get(0);
                        // %s formats each getter's value through String.valueOf, so a null value
                        // appears as the text "null".
                        tvProductNo.setText(String.format("%s", dataEntity.getProductNo()));
                        tvHisProportion.setText(String.format("%s", dataEntity.getHisProportion()));
                        tvHisWorkingArea.setText(String.format("%s",dataEntity.getHisWorkingAarea()));
                        tvHisWorkingOil.setText(String.format("%s",dataEntity.getHisWorkingOil()));
                        tvProportion.setText(String.format("%s",dataEntity.getProportion()));
                        tvWorkingArea.setText(String.format("%s",dataEntity.getWorkingAarea()));
                        tvWorkingOil.setText(String.format("%s",dataEntity.getWorkingOil()));
                        line1.setVisibility(line1.VISIBLE);
                        line2.setVisibility(line2.VISIBLE);
                        line3.setVisibility(line2.VISIBLE);
                        line4.setVisibility(line2.VISIBLE);
                        line5.setVisibility(line2.VISIBLE);
                        line6.setVisibility(line2.VISIBLE);
                        line7.setVisibility(line2.VISIBLE);
                        tvProductNo.setVisibility(tvProductNo.VISIBLE);
                    } else {
                        // Hiding the rows hides the figures of an earlier day, although their text
                        // stays set in the views.
                        Toast.makeText(MachineWorkAreaActivity.this,"无当日数据",Toast.LENGTH_SHORT).show();
                        line1.setVisibility(line1.GONE);
                        line2.setVisibility(line2.GONE);
                        line3.setVisibility(line2.GONE);
                        line4.setVisibility(line2.GONE);
                        line5.setVisibility(line2.GONE);
                        line6.setVisibility(line2.GONE);
                        line7.setVisibility(line2.GONE);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                // Hides the bar that onBefore showed for this request.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
