/*
 * Drives an area statistics screen where a user picks a query category, a machine model or batch
 * number and a start date, then charts the returned areas as bars. The spinner choice decides
 * which filter views are shown. Clicking select checks each filter's text against its placeholder,
 * which is how the code knows a filter is still unset. It then posts either a whole-year request
 * or a single-machine request through ConnNetworkUtils. Each response list is turned into parallel
 * entry and date-label lists that feed one of two BarCharts, and each chart's marker view shows
 * the date for a tapped bar.
 */
package com.lorvirex.inongji.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetAllNumberInfo;
import com.lorvirex.inongji.domain.GetAllNumberResultInfo;
import com.lorvirex.inongji.domain.GetAllTypeInfo;
import com.lorvirex.inongji.domain.GetAllTypeResultInfo;
import com.lorvirex.inongji.domain.YearTaskAllInfo;
import com.lorvirex.inongji.domain.YearTaskAllResultInfo;
import com.lorvirex.inongji.domain.YearTaskDetailInfo;
import com.lorvirex.inongji.domain.YearTaskDetailResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class AreaStatisticsFragment extends BaseFragment implements View.OnClickListener, TimePickerView.OnTimeSelectListener {
    //类别准备数据源
    private Spinner query_type;
    private TextView query_model;
    private TextView query_number;
    private TextView query_start_time;
    private TextView query_end_time;
    private TextView query_year_or_month;
    private ArrayList<String> querytypelist = new ArrayList<>();
    //农机类型
    private ArrayList<String> mFModels = new ArrayList<>();
    //农机编号
    private ArrayList<String> fBatchNos = new ArrayList<>();
    /**
     * Filled in initData from the host activity and sent only with the batch-number request.
     */
    private String userid;
    /**
     * Replaced by the response list on each successful model lookup; only its FModel values are
     * copied into mFModels for the picker.
     */
    private List<GetAllTypeResultInfo.DataEntity> fmodel_list;
    private List<GetAllNumberResultInfo.DataEntity> fnumber_list;
    /**
     * Toggle state for the query-mode button: false pairs with type "Y" and true with "M". It
     * starts false, so the first press switches to monthly.
     */
    private boolean year_or_month;
    /**
     * Period code sent with each request, "Y" for yearly or "M" for monthly. onTimeSelect also
     * reads it to choose whether the chosen date is written as a year or as a month.
     */
    private String type = "Y";
    /**
     * Tags passed to initPvOptions so a single picker callback knows which TextView gets the
     * chosen value.
     */
    private static final int TAG_F_MODEL = 10;
    private static final int TAG_F_BATCH_NO = 11;
    private TextView queryselect;
    private LinearLayout mainlayout;
    private TextView views;
    private ProgressBar progressBar;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private TimePickerView pvTime;
    private ImageView ivShowChoices;
    private TextView tvReset;
    private LinearLayout llChoices;
    /**
     * Which date field the shared time picker is filling: 1 for start, 2 for end. It is set just
     * before pvTime.show() and read in onTimeSelect.
     */
    private int flag = 0;
    private List<YearTaskAllResultInfo.DataEntity> tasklist;
    private List<YearTaskDetailResultInfo.DataEntity> detaillist;
    private BarChart mbarcharttask;
    private BarChart mbarchartdetail;
    /**
     * True while the filter panel llChoices is hidden; each path that hides the panel sets it back
     * to true so the toggle icon stays in step.
     */
    boolean show_close = true;
    public BarDataSet datasetstask;//全年任务柱状图表数据
    public BarDataSet datasetsdetail;//单机任务

    //全年作业图表数据
    public ArrayList<BarEntry> entriestask = new ArrayList<>();
    public ArrayList<String> labelstask = new ArrayList<>();
    //单机作业图表数据
    public ArrayList<BarEntry> entriesdetail = new ArrayList<>();
    public ArrayList<String> labelsdetail = new ArrayList<>();
    /**
     * Dataset name for the most recently built chart, set to the FModel of the last row in the
     * response.
     */
    private String name;
    /**
     * Dates for the whole-year bars, indexed like entriestask; BarMarkerView looks up a tapped
     * bar's date here by its x index.
     */
    public ArrayList<String> label = new ArrayList<>();
    /**
     * Dates for the single-machine bars, indexed like entriesdetail and read by
     * BarDetailMarkerView.
     */
    public ArrayList<String> labels = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Builds the time picker before wiring views so that initListener can attach a listener to
        // pvTime.
        View view = inflater.inflate(R.layout.activity_alarm, container, false);
        initTimePicker();
        // 找到控件
        query_type = (Spinner) view.findViewById(R.id.type);
        query_model = (TextView) view.findViewById(R.id.model);
        query_start_time = (TextView) view.findViewById(R.id.start_time);
        query_end_time = (TextView) view.findViewById(R.id.end_time);
        query_year_or_month = (TextView) view.findViewById(R.id.year_or_month);
        query_number = (TextView) view.findViewById(R.id.number);
        queryselect = (TextView) view.findViewById(R.id.select);
        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        linear3 = (LinearLayout) view.findViewById(R.id.linear3);
        linear4 = (LinearLayout) view.findViewById(R.id.linear4);
        //全年任务图表和单机任务图表
        mbarcharttask = (BarChart) view.findViewById(R.id.barchart_Fragment);
        mbarchartdetail = (BarChart) view.findViewById(R.id.barchart_Fragment2);
        //软键盘隐藏获取
        mainlayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        views = (TextView) view.findViewById(R.id.view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ivShowChoices = (ImageView) view.findViewById(R.id.iv_show_choices);
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        llChoices = (LinearLayout) view.findViewById(R.id.ll_statistics_choices);
        // The filter panel starts hidden, matching show_close = true.
        llChoices.setVisibility(View.GONE);
        //设置控件隐藏和显示
        linear1.setVisibility(View.GONE);
        linear3.setVisibility(View.GONE);
        query_year_or_month.setText("查询方式");

        // The placeholder strings added here and set on the TextViews below are compared literally
        // in onClick. Changing any of them requires the matching comparison to change as well.
        querytypelist.add("请选择查询类别");
        querytypelist.add("全年作业面积");
        querytypelist.add("单机作业面积");
        //设置查询类别数据适配Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(statisticsActivity, R.layout.spinner_item, querytypelist);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        query_type.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //设置默认显示第一个
        query_type.setSelection(0);
        // Index 0 matches neither category check, so selecting the prompt leaves the current
        // layout unchanged.
        query_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                query_type.setSelection(position);
                if (query_type.getSelectedItem().toString().equals("全年作业面积")) {
                    // Restores every placeholder so that values from the other category cannot
                    // pass validation.
                    CleanView();
                    // A whole-year query is always yearly, so the start date is picked as a year.
                    type = "Y";
                    query_year_or_month.setVisibility(View.GONE);
                    query_end_time.setVisibility(View.GONE);
                    linear2.setVisibility(View.VISIBLE);
                    linear4.setVisibility(View.GONE);
                    query_model.setVisibility(View.VISIBLE);
                    query_number.setVisibility(View.GONE);
                }
                if (query_type.getSelectedItem().toString().equals("单机作业面积")) {
                    // Puts the mode button back to its placeholder, so the user must press it at
                    // least once before select will send a single-machine query.
                    CleanView();
                    query_year_or_month.setVisibility(View.VISIBLE);
                    query_end_time.setVisibility(View.GONE);
                    linear2.setVisibility(View.GONE);
                    linear4.setVisibility(View.VISIBLE);
                    query_model.setVisibility(View.GONE);
                    query_number.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                query_type.setSelection(0);
            }
        });
        // Started empty so that the response handlers can clear them safely the first time.
        fmodel_list = new ArrayList<>();
        fnumber_list = new ArrayList<>();
        tasklist = new ArrayList<>();
        detaillist = new ArrayList<>();

        return view;
    }

    private void initTimePicker() {

        // One picker instance is shared by both date fields; flag tells onTimeSelect which field
        // the result goes to.
        pvTime = new TimePickerView(statisticsActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        //设置当前时间
        pvTime.setTime(new Date());
        //循环滚动
        pvTime.setCyclic(false);
        //点击空白处是否消失
        pvTime.setCancelable(true);
    }

    /**
     * Called from the reset button. It restores the same placeholders as CleanView but leaves type
     * and year_or_month unchanged.
     */
    private void resetData() {
        query_year_or_month.setText("查询方式");
        query_model.setText("请选择农机型号");
        query_start_time.setText("开始时间");
        query_end_time.setText("结束时间");
        query_number.setText("请选择农机编号");
    }

    public void CleanView() {
        query_model.setText("请选择农机型号");
        query_number.setText("请选择农机编号");
        query_year_or_month.setText("查询方式");
        query_start_time.setText("开始时间");
        query_end_time.setText("结束时间");
    }

    /**
     * A new picker is built and shown on each lookup. On selection, tag decides whether the chosen
     * string goes into the model or the number field, and options1 indexes data. An empty list
     * writes nothing.
     */
    private void initPvOptions(final ArrayList<String> data, final int tag) {
        OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(statisticsActivity);
        //选中后把结果写到对应的控件上
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (data != null && !data.isEmpty()) {
                    switch (tag) {
                        case TAG_F_MODEL:
                            query_model.setText(data.get(options1));
                            break;
                        case TAG_F_BATCH_NO:
                            query_number.setText(data.get(options1));
                            break;
                    }
                }
            }
        });
        pvOptions.setPicker(data, 14);

        pvOptions.setCyclic(false);
        //点击空白处是否消失
        pvOptions.setCancelable(true);
        pvOptions.show();
    }

    @Override
    protected void initData() {
        // String.valueOf turns whatever the activity returns into the text sent as userid in
        // requestAllNumber.
        userid = String.valueOf(statisticsActivity.getUserid());
        Log.d("AreaStatisticsFragment", "这是上个界面传过来的userid值" + userid);


    }

    @Override
    protected void initListener() {
        // Needs the views and pvTime that initView created, so it must run after initView.
        ivShowChoices.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        views.setOnClickListener(this);
        query_model.setOnClickListener(this);
        query_number.setOnClickListener(this);
        query_start_time.setOnClickListener(this);
        query_end_time.setOnClickListener(this);
        queryselect.setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this);
        query_year_or_month.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        //点击操作按钮隐藏和显示
        InputMethodManager imm = (InputMethodManager) statisticsActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs before the switch, so any click handled here first hides the soft keyboard, using
        // the main layout's window token.
        imm.hideSoftInputFromWindow(mainlayout.getWindowToken(), 0); //强制隐藏键盘

        switch (v.getId()) {
            case R.id.iv_show_choices:
                if (show_close) {
                    //打开按钮
                    show_close = false;

                    llChoices.setVisibility(View.VISIBLE);

                } else {
                    //关闭按钮
                    show_close = true;
                    llChoices.setVisibility(View.GONE);
                }
                break;
            case R.id.year_or_month:
                //按年或者按月查询
                if (year_or_month) {
                    type = "Y";
                    year_or_month = false;
                    query_year_or_month.setText("按年查询");
                    query_start_time.setText("开始时间");
                    query_end_time.setText("结束时间");
                } else {
                    year_or_month = true;
                    type = "M";
                    query_year_or_month.setText("按月查询");
                    query_start_time.setText("开始时间");
                    query_end_time.setText("结束时间");
                }
                break;
            case R.id.start_time:
                //获取当前按钮的flag
                flag = 1;
                pvTime.show();
                break;
            case R.id.end_time:
                //获取当前按钮的flag
                flag = 2;
                pvTime.show();
                break;
            case R.id.select:
                //根据查询条件查询数据
                if (query_type.getSelectedItem().toString().equals("请选择查询类别")) {
                    Toast.makeText(statisticsActivity, "请选择查询类别", Toast.LENGTH_SHORT).show();
                } else {
                    //存储按钮TextView内容
                    String fmodel;
                    String starttime;
                    if (query_type.getSelectedItem().toString().equals("全年作业面积")) {
                        //获取到查询的农机型号和时间
                        fmodel = query_model.getText().toString();
                        starttime = query_start_time.getText().toString();

                        if (fmodel.equals("请选择农机型号")) {
                            Toast.makeText(statisticsActivity, "请选择农机型号", Toast.LENGTH_SHORT).show();
                        } else if (starttime.equals("开始时间")) {
                            Toast.makeText(statisticsActivity, "请输入查询时间", Toast.LENGTH_SHORT).show();
                        } else {
                            //查询数据
                            // A whole-year query always sends "Y", whatever the year/month toggle
                            // says; choosing this category has already set type to "Y".
                            type = "Y";
                            //点击查询按钮重新判断布局
                            show_close = true;
                            llChoices.setVisibility(View.GONE);
                            connNetWorkBar(starttime, fmodel, type);
                        }
                    }
                    if (query_type.getSelectedItem().toString().equals("单机作业面积")) {
                        //单机作业面积状态
                        String fBatchNo;
                        //获取到查询的农机编号和时间
                        fBatchNo = query_number.getText().toString();
                        starttime = query_start_time.getText().toString();

                        // Placeholder text on the mode button means no mode has been picked since
                        // the last clear.
                        if (query_year_or_month.getText().toString().equals("查询方式")) {
                            Toast.makeText(statisticsActivity, "查询方式", Toast.LENGTH_SHORT).show();
                        } else if (fBatchNo.equals("请选择农机编号")) {
                            Toast.makeText(statisticsActivity, "请选择农机编号", Toast.LENGTH_SHORT).show();
                        } else if (starttime.equals("开始时间")) {
                            Toast.makeText(statisticsActivity, "请选择时间", Toast.LENGTH_SHORT).show();
                        } else {
                            //点击查询按钮重新判断布局
                            show_close = true;
                            llChoices.setVisibility(View.GONE);
                            connNetWorkBarDetail(starttime, fBatchNo, type);
                        }
                    }


                }
                break;
            case R.id.model:
                //请求网络获取农机型号
                requestAllFModel();
                break;
            case R.id.number:
                //请求网络获取农机编号
                requestAllNumber();
                break;
            case R.id.tv_reset:
                //重置按钮
                resetData();
                break;
            case R.id.view:
                //关闭按钮
                show_close = true;
                llChoices.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 字符串获取年份子串
     *
     * @param year 时间的年字符串
     * @return 返回截取到的年字符串
     */

    public String getYearSub(String year) {
        // Returns the first four characters, e.g. the year part of a string shaped like
        // yyyy-MM-dd. Input shorter than four characters throws StringIndexOutOfBoundsException.
        return year.substring(0, 4);
    }

    /**
     * 字符串获取月份子串
     *
     * @param month 时间的月字符串
     * @return 返回截取到的月字符串
     */

    public String getMonthSub(String month) {
        // Returns the first seven characters, e.g. the yyyy-MM prefix of a yyyy-MM-dd string;
        // input shorter than seven characters throws.
        String s = month.substring(0, 7);
        Log.d("test", "这是时间返回的月份" + s);
        return s;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Writes the picked date into the field chosen by flag, in year or month form depending on
        // type. A type other than "Y" or "M" leaves the field unchanged.
        switch (flag) {
            case 1:
                if (type.equals("Y")) {
                    FormatUtils.setButtonYear(query_start_time, date);
                }
                if (type.equals("M")) {
                    FormatUtils.setButtonMonth(query_start_time, date);
                }
                break;
            case 2:
                if (type.equals("Y")) {
                    FormatUtils.setButtonYear(query_end_time, date);
                }
                if (type.equals("M")) {
                    FormatUtils.setButtonMonth(query_end_time, date);
                }
            default:
                break;
        }
    }

    /**
     * 获取全部农机型号信息结果回调
     */
    public void requestAllFModel() {
        // Sends an empty request object. A successful response replaces the model list and opens
        // the picker on its FModel values; a null response is ignored without a message.
        GetAllTypeInfo getAllTypeInfo = new GetAllTypeInfo();
        ConnNetworkUtils.request(AddressConstants.GET_MACHINES_ATYPE, getAllTypeInfo, new ConnNetworkUtils.SubCallback<GetAllTypeResultInfo>() {
            @Override
            public void onResponse(GetAllTypeResultInfo response, int id) {
                if (response != null) {
                    if (response.isIsSuccess()) {
                        fmodel_list.clear();
                        fmodel_list = response.getData();
                        mFModels.clear();
                        for (GetAllTypeResultInfo.DataEntity dataEntity : fmodel_list) {
                            mFModels.add(dataEntity.getFModel());
                        }
                        initPvOptions(mFModels, TAG_F_MODEL);
                    } else {
                        Toast.makeText(statisticsActivity, "网络访问结果有异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 获取全部农机编号信息请求网络回调
     */
    public void requestAllNumber() {
        GetAllNumberInfo getAllNumberInfo = new GetAllNumberInfo();
        // Batch numbers are requested for the current userid, so the picker lists only what the
        // server returns for that user.
        getAllNumberInfo.setUserid(userid);
        ConnNetworkUtils.request(AddressConstants.GET_F_BATCH_NO_BOSS, getAllNumberInfo, new ConnNetworkUtils.SubCallback<GetAllNumberResultInfo>() {
            @Override
            public void onResponse(GetAllNumberResultInfo response, int id) {
                if (response != null) {
                    if (response.isIsSuccess()) {
                        fnumber_list.clear();
                        fnumber_list = response.getData();
                        fBatchNos.clear();
                        for (GetAllNumberResultInfo.DataEntity dataEntity : fnumber_list) {
                            fBatchNos.add(dataEntity.getFBatchNo());
                        }
                        initPvOptions(fBatchNos, TAG_F_BATCH_NO);
                    } else {
                        Toast.makeText(statisticsActivity, "网络访问结果有异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 查询全年柱状图信息
     */
    public void connNetWorkBar(String starttime, String fmodel, String type) {
        // The date string is sent exactly as the start field shows it, which onTimeSelect has
        // already formatted for type.
        YearTaskAllInfo yearTaskAllInfo = new YearTaskAllInfo();
        yearTaskAllInfo.setDate(starttime);
        yearTaskAllInfo.setFmodel(fmodel);
        yearTaskAllInfo.setType(type);

        ConnNetworkUtils.request(AddressConstants.GET_YEAR_TASK_ALL, yearTaskAllInfo, new ConnNetworkUtils.SubCallback<YearTaskAllResultInfo>() {
            // onBefore shows the progress bar and onAfter hides it, so the bar covers the whole
            // request.
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(YearTaskAllResultInfo response, int id) {
                // A null or failed response returns early and leaves the previous chart and data
                // untouched.
                if (response == null || !response.isIsSuccess()) {
                    return;
                }
                tasklist.clear();
                // getBarTask and then showTaskChart must run in this order: the chart is built
                // from the entry and label lists that getBarTask fills.
                tasklist = response.getData();
                //调用方法
                getBarTask();
                showTaskChart();
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 查询单机柱状图信息
     */
    public void connNetWorkBarDetail(String starttime, String fBatchNo, String type) {
        YearTaskDetailInfo yearTaskDetailInfo = new YearTaskDetailInfo();
        yearTaskDetailInfo.setDate(starttime);
        yearTaskDetailInfo.setFBatchNo(fBatchNo);
        yearTaskDetailInfo.setType(type);

        ConnNetworkUtils.request(AddressConstants.GET_YEAR_TASK_DETAIL, yearTaskDetailInfo, new ConnNetworkUtils.SubCallback<YearTaskDetailResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(YearTaskDetailResultInfo response, int id) {
                // Same early-exit rule as the whole-year query: the previous single-machine chart
                // stays as it was.
                if (response == null || !response.isIsSuccess()) {
                    return;
                }
                detaillist.clear();
                detaillist = response.getData();
                //调用方法
                getBarDetail();
                showDetailChart();

            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 全年任务柱状图数据源
     */
    public void getBarTask() {
        // Bar i is placed at x index i, and the area value is parsed from its string form, e.g.
        // 12.5 becomes "12.5" and then 12.5f. A value that does not parse as a number throws
        // NumberFormatException.
        entriestask.clear();
        for (int i = 0; i < tasklist.size(); i++) {
            entriestask.add(new BarEntry(Float.parseFloat("" + tasklist.get(i).getMianji()), i));
            name = tasklist.get(i).getFModel();
        }
        // labelstask receives one empty string per bar, so the x axis shows no text. The real
        // dates go into label at the same index for the marker view to show.
        label.clear();
        labelstask.clear();
        for (int i = 0; i < tasklist.size(); i++) {
            labelstask.add("");
            label.add(tasklist.get(i).getDate());
        }
    }

    /**
     * 全年任务柱状图展示
     */
    public void showTaskChart() {
        // An empty result only shows a toast; the chart keeps whatever it displayed before.
        if (tasklist.isEmpty()) {
            Toast.makeText(statisticsActivity, "未查找到数据", Toast.LENGTH_SHORT).show();
        } else {
            datasetstask = new BarDataSet(entriestask, name);
            //设置当选中后柱状图的颜色
            datasetstask.setHighLightColor(Color.rgb(54, 184, 90));
            // Bar values use DecimalFormat's default pattern for the default locale plus an area
            // unit suffix. For example, 1234.5 shows as 1,234.5(亩) under a locale that groups
            // digits with commas.
            datasetstask.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v) {
                    DecimalFormat mDformat = new DecimalFormat();
                    return mDformat.format(v) + "(亩)";
                }
            });
            // 设置柱形图颜色
            datasetstask.setColors(ColorTemplate.COLORFUL_COLORS);
            //设置X轴数据源
            BarData datas = new BarData(labelstask, datasetstask);

            mbarcharttask.setDrawGridBackground(false);
            // 设置数据
            mbarcharttask.setData(datas);
            BarMarkerView mv = new BarMarkerView(statisticsActivity, R.layout.custom_marker_view);
            // 设置自定义的View
            mbarcharttask.setMarkerView(mv);
            // 调整x坐标轴的数据和位置
            XAxis xAxis = mbarcharttask.getXAxis();
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            // Zero skip makes the axis draw a label slot for every bar, even though each label is
            // blank.
            xAxis.setLabelsToSkip(0);
            mbarcharttask.getLegend().setEnabled(false); // 隐藏标签
            mbarcharttask.setDescription(""); // 数据描写述
            //设置动画
            mbarcharttask.animateY(3000);
        }
    }

    /**
     * 单机任务柱状图数据源
     */
    public void getBarDetail() {
        // Mirrors getBarTask for the single-machine list. The isEmpty guards mean an empty
        // response leaves all three lists cleared.
        entriesdetail.clear();
        if (!detaillist.isEmpty()) {
            for (int i = 0; i < detaillist.size(); i++) {
                entriesdetail.add(new BarEntry(Float.parseFloat("" + detaillist.get(i).getMianji()), i));
                name = detaillist.get(i).getFModel();
            }
        }
        labels.clear();
        labelsdetail.clear();
        if (!detaillist.isEmpty()) {
            for (int i = 0; i < detaillist.size(); i++) {
                labelsdetail.add("");
                labels.add(detaillist.get(i).getDate());
            }
        }
    }

    //显示单机作业的柱状图
    public void showDetailChart() {
        if (detaillist.isEmpty()) {
            Toast.makeText(statisticsActivity, "未查找到数据", Toast.LENGTH_SHORT).show();
        } else {
            // name here is the FModel of the last detail row; the legend that would show it is
            // disabled below.
            datasetsdetail = new BarDataSet(entriesdetail, name);
            //设置当选中后柱状图的颜色
            datasetsdetail.setHighLightColor(Color.rgb(54, 184, 90));
            datasetsdetail.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v) {
                    DecimalFormat mDformat = new DecimalFormat();
                    return mDformat.format(v) + "(亩)";
                }
            });
            // 设置柱形图颜色
            datasetsdetail.setColors(ColorTemplate.COLORFUL_COLORS);
            //设置X轴数据源
            BarData datas = new BarData(labelsdetail, datasetsdetail);

            mbarchartdetail.setDrawGridBackground(false);
            // 设置数据
            mbarchartdetail.setData(datas);
            BarDetailMarkerView mv = new BarDetailMarkerView(statisticsActivity,
                    R.layout.custom_marker_view);
            // 设置自定义的View
            mbarchartdetail.setMarkerView(mv);
            // 调整x坐标轴的数据和位置
            XAxis xAxis = mbarchartdetail.getXAxis();
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            xAxis.setLabelsToSkip(0);
            mbarchartdetail.getLegend().setEnabled(false); // 隐藏标签
            mbarchartdetail.setDescription(""); // 数据描写述
            //设置动画
            mbarchartdetail.animateY(3000);
        }
    }

    //自定义的显示的marker
    class BarDetailMarkerView extends MarkerView {
        /**
         * Resolved against the inflated marker layout when the object is created, so that layout
         * must contain a tvContent view.
         */
        private TextView tvContent = (TextView) findViewById(R.id.tvContent);

        public BarDetailMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

        }

        @Override
        public void refreshContent(Entry e, int dataSetIndex) {
            // The entry's x index is the bar's position in the detail list, so it selects the
            // matching date, e.g. the third bar (index 2) shows labels.get(2).
            tvContent.setText(labels.get(e.getXIndex()));
            Log.d("test", "这是返回的缩影" + e.getXIndex());
        }

        @Override
        public int getXOffset() {
            // Shifts the marker left by half its width so it is centred on the tapped point; a
            // 120-pixel marker moves 60 pixels left.
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset() {
            // Moves the marker up by its full height so it sits above the bar rather than over it.
            return -getHeight();
        }
    }

    //自定义的显示的marker
    class BarMarkerView extends MarkerView {
        private TextView tvContent = (TextView) findViewById(R.id.tvContent);

        public BarMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

        }

        @Override
        public void refreshContent(Entry e, int dataSetIndex) {
            // Indexes label with the bar's x index, the same index getBarTask used for the entry
            // at that position.
            tvContent.setText(label.get(e.getXIndex()));
            Log.d("test", "这是返回的缩影" + e.getXIndex());
        }

        @Override
        public int getXOffset() {

            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset() {

            return -getHeight();
        }
    }
}
