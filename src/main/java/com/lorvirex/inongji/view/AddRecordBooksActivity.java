/*
 * Runs a form that adds one account-book record for a farm machine. The machine number and work
 * type come from server lists fetched on each tap, the date comes from a year-month-day picker,
 * and area plus four amounts are typed in. The picked values live only in the select_* TextViews,
 * which AddRecordBooks reads back at submit time. onCreate must build pvTime before initListener
 * registers on it. After a successful save the values are copied into
 * RecordBooksActivity.instance, and onAfter hides the progress bar and closes the screen.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.AddRecordBooksInfo;
import com.lorvirex.inongji.domain.AddRecordBooksResultInfo;
import com.lorvirex.inongji.domain.GetAllFBatchNoInfo;
import com.lorvirex.inongji.domain.GetAllFBatchNoResultInfo;
import com.lorvirex.inongji.domain.GetAllTypeValueInfo;
import com.lorvirex.inongji.domain.GetAllTypeValueResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * The activity is its own click and time listener, so one onClick serves the three picker rows and
 * the save button, and onTimeSelect receives the date.
 */
public class AddRecordBooksActivity extends AppCompatActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener {

    /**
     * These tags tell initPvOptions which TextView receives the picked item. TAG_WORK_TYPE fills
     * select_type and TAG_F_BATCH_NO fills select_number.
     */
    private static final int TAG_WORK_TYPE = 10;
    private static final int TAG_F_BATCH_NO = 11;
    private TextView bt_title_right;
    /**
     * Display strings from the last machine-number fetch, in server order, so a picker index maps
     * straight to an entry.
     */
    private ArrayList<String> fBatchNo;
    private EditText type_value, input_money, people_money, camera_money, repair_money;
    /**
     * Raw work-type entries from the last fetch; type holds their getTypeValue strings in the same
     * order.
     */
    private List<GetAllTypeValueResultInfo.DataEntity> listData;
    private ArrayList<String> type;
    private TextView select_number, select_time, select_type;
    private List<GetAllFBatchNoResultInfo.DataEntity> listFbatchNo;
    private TimePickerView pvTime;
    /**
     * Customer id from the launching intent, or -1 when that extra is missing; it is sent with
     * every request.
     */
    private int mCustomerId;
    private RelativeLayout relative1, relative2, relative3;
    private RelativeLayout mainlayout;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record_books);

        // This must run before initListener, which calls pvTime.setOnTimeSelectListener and would
        // hit a null pvTime otherwise.
        initTimePicker();
        initView();
        initListener();
        initData();
    }

    public void initView() {
        select_time = (TextView) findViewById(R.id.select_time);
        select_type = (TextView) findViewById(R.id.select_type);
        select_number = (TextView) findViewById(R.id.select_number);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        relative3 = (RelativeLayout) findViewById(R.id.relative3);
        bt_title_right = (TextView) findViewById(R.id.bt_title_right);
        type_value = (EditText) findViewById(R.id.type_value);
        input_money = (EditText) findViewById(R.id.input_money);
        people_money = (EditText) findViewById(R.id.people_money);
        camera_money = (EditText) findViewById(R.id.camera_money);
        repair_money = (EditText) findViewById(R.id.repair_money);
        mainlayout = (RelativeLayout) findViewById(R.id.mainLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    public void initListener() {
        relative1.setOnClickListener(this);
        relative2.setOnClickListener(this);
        relative3.setOnClickListener(this);
        bt_title_right.setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this);
    }

    public void initData() {
        // A missing extra is not rejected: -1 is stored and still sent as custId.
        mCustomerId = getIntent().getIntExtra("customerId", -1);
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any action so it does not cover the picker or the progress
        // bar.
        imm.hideSoftInputFromWindow(mainlayout.getWindowToken(), 0);

        switch (v.getId()) {
            case R.id.relative1:
                // Each tap fetches the list again and opens a fresh picker only if the request
                // succeeds.
                getArgicNumber();
                break;
            case R.id.relative2:
                // The date picker is built once in initTimePicker and reused; a pick lands in
                // onTimeSelect.
                pvTime.show();
                break;
            case R.id.relative3:
                getAllType();
                break;
            case R.id.bt_title_right:
                // Fields are checked top to bottom and only the first empty one gets a toast. The
                // check is on empty text only; an amount that is no number is refused when parsed.
                if (select_number.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择农机编号", Toast.LENGTH_SHORT).show();
                } else if (select_time.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
                } else if (select_type.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择作业类型", Toast.LENGTH_SHORT).show();
                } else if (type_value.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入作业面积", Toast.LENGTH_SHORT).show();
                } else if (input_money.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入收入金额", Toast.LENGTH_SHORT).show();
                } else if (people_money.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入人工成本", Toast.LENGTH_SHORT).show();
                } else if (camera_money.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入加油成本", Toast.LENGTH_SHORT).show();
                } else if (repair_money.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入维修成本", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // AddRecordBooks parses all five numbers before ConnNetworkUtils.request
                        // is reached, so "12.5" is sent as 12.5, while "abc" in any field throws
                        // here and no request goes out.
                        AddRecordBooks();
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initTimePicker() {
        // Only year, month and day are picked, and the picker opens on the current date.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

    }

    @Override
    public void onTimeSelect(Date date) {
        // The text written into select_time is exactly what AddRecordBooks later sends as
        // RecordDate.
        FormatUtils.setButtonDay(select_time,date);
    }


    //获取农机编号

    public void getArgicNumber() {
        GetAllFBatchNoInfo info = new GetAllFBatchNoInfo();
        // This request takes custId as an int, while the work-type and add requests take it as a
        // String.
        info.setCustId(mCustomerId);
        ConnNetworkUtils.request(AddressConstants.GET_F_BATCH_NO_TERMINAL, info, new ConnNetworkUtils.SubCallback<GetAllFBatchNoResultInfo>(){

            @Override
            public void onResponse(GetAllFBatchNoResultInfo response, int id) {
                // On a null or unsuccessful response nothing happens: no picker and no message.
                if (response != null && response.isIsSuccess()) {
                    listFbatchNo = response.getData();
                    fBatchNo = new ArrayList<>();
                    for (int i = 0; i < listFbatchNo.size(); i++) {
                        fBatchNo.add(listFbatchNo.get(i).getFBatchNo());
                    }
                    // The tag makes the pick land in select_number.
                    initPvOptions(fBatchNo, TAG_F_BATCH_NO);
                }
            }
        });
    }

    //获取作业类型

    public void getAllType() {
        GetAllTypeValueInfo info = new GetAllTypeValueInfo();
        // Here the id is converted to a String, so -1 becomes "-1".
        info.setCustId(String.valueOf(mCustomerId));
        ConnNetworkUtils.request(AddressConstants.GET_ACCOUNT_TYPE, info, new ConnNetworkUtils.SubCallback<GetAllTypeValueResultInfo>(){
            @Override
            public void onResponse(GetAllTypeValueResultInfo response, int id) {
                if (response != null && response.isIsSuccess()) {
                    listData = response.getData();
                    type = new ArrayList<>();
                    for (int i = 0; i < listData.size(); i++) {
                        type.add(listData.get(i).getTypeValue());
                    }
                    // The tag makes the pick land in select_type.
                    initPvOptions(type, TAG_WORK_TYPE);
                }
            }
        });
    }

    public void AddRecordBooks() {
        AddRecordBooksInfo info = new AddRecordBooksInfo();
        // Field mapping: type_value goes to Workarea, input_money to TypeValue, people_money to
        // LaborMoney, camera_money to ComeonMoney, and repair_money to RepairMoney.
        info.setCustId(String.valueOf(mCustomerId));
        info.setFBatchNo(select_number.getText().toString());
        info.setRecordDate(select_time.getText().toString());
        info.setType(select_type.getText().toString());
        info.setWorkarea(Double.parseDouble(type_value.getText().toString()));
        info.setTypeValue(Double.parseDouble(input_money.getText().toString()));
        info.setLaborMoney(Double.parseDouble(people_money.getText().toString()));
        info.setComeonMoney(Double.parseDouble(camera_money.getText().toString()));
        info.setRepairMoney(Double.parseDouble(repair_money.getText().toString()));
        ConnNetworkUtils.request(AddressConstants.ADD_ACCOUNT_BOOK, info, new ConnNetworkUtils.SubCallback<AddRecordBooksResultInfo>(){
            @Override
            public void onBefore(Request request, int id) {
                // The progress bar shows from the moment the request starts until onAfter hides
                // it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(AddRecordBooksResultInfo response, int id) {
                if (response != null && response.isIsSuccess()) {
                    // An unsuccessful response shows no message in this callback.
                    Toast.makeText(AddRecordBooksActivity.this, "添加成功", Toast.LENGTH_SHORT).show();

                    // On success the same values are copied into the static
                    // RecordBooksActivity.instance fields. They are re-read from the views, so
                    // they match what was sent.
                    RecordBooksActivity.instance.select_times = select_time.getText().toString();
                    RecordBooksActivity.instance.select_types = select_type.getText().toString();
                    RecordBooksActivity.instance.select_numbers = select_number.getText().toString();
                    RecordBooksActivity.instance.type_values = Double.parseDouble(type_value.getText().toString());
                    RecordBooksActivity.instance.input_moneys = Double.parseDouble(input_money.getText().toString());
                    RecordBooksActivity.instance.people_moneys = Double.parseDouble(people_money.getText().toString());
                    RecordBooksActivity.instance.camera_moneys = Double.parseDouble(camera_money.getText().toString());
                    RecordBooksActivity.instance.repair_moneys = Double.parseDouble(repair_money.getText().toString());
                }
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
                // The form closes once the request ends and onAfter runs.
                finish();
            }
        });
    }

    private void initPvOptions(final ArrayList<String> data, final int tag) {
        // A new picker is built on every call, so it always shows the list from the latest fetch.
        OptionsPickerView<String> pvOptions = new OptionsPickerView<>(this);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (data != null) {
                        switch (tag){
                            case TAG_WORK_TYPE:
                                // options1 is the index into the same list given to setPicker, so
                                // the chosen string is written as is.
                                select_type.setText(data.get(options1));
                                break;
                            case TAG_F_BATCH_NO:
                                select_number.setText(data.get(options1));
                                break;
                            default:
                                break;
                        }
                }
            }
        });
        pvOptions.setPicker(data, 14);
        pvOptions.setCyclic(false);
        pvOptions.setCancelable(true);
        pvOptions.show();
    }
}
