/*
 * Builds a statistics screen where the user picks one of three alarm queries from a spinner, fills
 * a filter panel, and sees the result as a pie, bar or line chart. The spinner decides which of
 * three chart containers is visible and resets the filters. onClick checks the filter texts
 * against their placeholder strings, cuts the picked dates to a year or month prefix, and calls
 * connNetWorkPie, connNetWorkBar or connNetWorkLine. Each request shows the progress bar, stores
 * the returned rows in a list field, and hands them to a builder that feeds the matching chart.
 * The type field, the year_or_month toggle and flag are shared by the click handler and
 * onTimeSelect; toggling the mode resets both dates, so dates are picked after the mode is set.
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetAllTypeInfo;
import com.lorvirex.inongji.domain.GetAllTypeResultInfo;
import com.lorvirex.inongji.domain.WarningNumInfo;
import com.lorvirex.inongji.domain.WarningNumResultInfo;
import com.lorvirex.inongji.domain.WarningTrendInfo;
import com.lorvirex.inongji.domain.WarningTrendResultInfo;
import com.lorvirex.inongji.domain.WarningTypeInfo;
import com.lorvirex.inongji.domain.WarningTypeResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * One instance handles clicks on every filter control, date picks from the shared picker and
 * selections on the bar chart; the chart builders read the list fields that the network callbacks
 * last filled.
 */
public class AlarmStatisticsFragment extends BaseFragment implements View.OnClickListener, TimePickerView.OnTimeSelectListener, OnChartValueSelectedListener{
    private PieChart mpieChart;
    private BarChart mbarchart;
    public LineChart mlinechart;
    /**
     * Its window token is used to hide the soft keyboard on every click.
     */
    private LinearLayout mainlayout;

    /**
     * Entry 0 is a prompt and entries 1 to 3 name the queries; onItemSelected and onClick compare
     * these texts by value, so renaming one means changing every comparison.
     */
    private Spinner alarm_type = null;
    /**
     * Its text doubles as state: the placeholder 请选择农机型号 means no model was picked; the pie query
     * never reads it.
     */
    private TextView alarm_model = null;// 机型
    /**
     * The placeholders 开始时间 and 结束时间 mark an unpicked date; otherwise the field holds what
     * FormatUtils wrote, which is cut to a prefix before it is sent.
     */
    private TextView alarm_start_time = null;// 起始时间
    private TextView alarm_end_time = null;// 结束时间
    /**
     * Shows 查询方式 until the mode is first toggled, and onClick refuses every query while that text
     * is shown.
     */
    private TextView alarm_year_or_month = null;
    /**
     * A tap on this view closes the filter panel.
     */
    private TextView views = null;
    private TextView alarmselect = null;// 查询按钮
    private ArrayList<String> alarmtypelist = new ArrayList<String>();
    private TextView tvReset;
    private LinearLayout llChoices;
    /**
     * Toggles llChoices; show_close tracks whether the panel is hidden.
     */
    private ImageView ivShowChoices;
    private ProgressBar progressBar;
    /**
     * Containers for the pie, bar and line charts; each spinner branch makes one visible and hides
     * the other two.
     */
    private LinearLayout linear1,linear2,linear3;


    /**
     * Tag handed to initPvOptions; it is the only tag its selection handler acts on.
     */
    private static final int TAG_F_MODEL = 10;
    private static final int TAG_F_BATCH_NO = 11;
    /**
     * One date picker serves both the start and the end field; flag tells onTimeSelect which one
     * to fill.
     */
    private TimePickerView pvTime;
    /**
     * Query mode sent to the server, Y for year or M for month; it also chooses the date format in
     * onTimeSelect and the prefix length in onClick.
     */
    private String type = "Y";
    /**
     * 1 means the start field, 2 the end field; at 0, before either field was tapped, onTimeSelect
     * writes nothing.
     */
    private int flag = 0;
    /**
     * The value the next mode tap applies: true means the next tap selects year, so from the start
     * state the first tap gives Y.
     */
    private boolean year_or_month = true;
    /**
     * true while the filter panel is hidden; every path that closes the panel sets it back to
     * true.
     */
    private boolean show_close = true;
    /**
     * Rows from the model request; mFModels holds only their model names, in the same order, for
     * the picker.
     */
    private List<GetAllTypeResultInfo.DataEntity> fmodel_list;
    private ArrayList<String> mFModels = new ArrayList<>();
    /**
     * Rows of the last successful response for each query; the chart builders read them, so each
     * list must be set before its builder runs.
     */
    private List<WarningTypeResultInfo.DataEntity> typelist;
    private List<WarningNumResultInfo.DataEntity> numlist;
    private List<WarningTrendResultInfo.DataEntity> trendlist;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.activity_alarm, container, false);

        // pvTime has to exist before initListener registers this fragment as its time listener.
        initTimePicker();

        mpieChart = (PieChart) view.findViewById(R.id.piechart_Fragment);
        mbarchart = (BarChart) view.findViewById(R.id.barchart_Fragment);
        mlinechart = (LineChart) view.findViewById(R.id.linechart_Fragment);

        alarm_type = (Spinner) view.findViewById(R.id.type);
        alarm_model = (TextView) view.findViewById(R.id.model);
        alarm_year_or_month = (TextView) view.findViewById(R.id.year_or_month);
        alarm_start_time = (TextView) view.findViewById(R.id.start_time);
        alarm_end_time = (TextView) view.findViewById(R.id.end_time);
        alarmselect = (TextView) view.findViewById(R.id.select);
        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        linear3 = (LinearLayout) view.findViewById(R.id.linear3);
        mainlayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        views = (TextView) view.findViewById(R.id.view);
        ivShowChoices = (ImageView) view.findViewById(R.id.iv_show_choices);
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        llChoices = (LinearLayout) view.findViewById(R.id.ll_statistics_choices);
        llChoices.setVisibility(View.GONE);

        llChoices.setVisibility(View.GONE);
        alarm_year_or_month.setText("查询方式");
        alarmtypelist.add("请选择查询类别");
        alarmtypelist.add("各型号报警占比");
        alarmtypelist.add("报警类型统计");
        alarmtypelist.add("报警走势曲线");

        ArrayAdapter adapter = new ArrayAdapter(statisticsActivity, R.layout.spinner_item, alarmtypelist);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        alarm_type.setAdapter(adapter);
        adapter.notifyDataSetChanged();//刷新
        // Position 0 is the prompt, which matches none of the branches in onItemSelected, so no
        // container is shown or hidden at start.
        alarm_type.setSelection(0);

        alarm_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                alarm_type.setSelection(position);
                // The pie query covers all models, so the model field is hidden. Every branch
                // calls CleanView, so switching queries always returns mode, model and dates to
                // their placeholders and onClick rejects a query until they are filled again.
                if (alarm_type.getSelectedItem().toString().equals("各型号报警占比")) {
                    alarm_model.setVisibility(View.GONE);
                    CleanView();
                    linear1.setVisibility(View.VISIBLE);
                    linear2.setVisibility(View.GONE);
                    linear3.setVisibility(View.GONE);
                } else if (alarm_type.getSelectedItem().toString().equals("报警类型统计")) {
                    alarm_model.setVisibility(View.VISIBLE);
                    CleanView();
                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.VISIBLE);
                    linear3.setVisibility(View.GONE);
                } else if (alarm_type.getSelectedItem().toString().equals("报警走势曲线")) {
                    CleanView();
                    alarm_model.setVisibility(View.VISIBLE);
                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.GONE);
                    linear3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                alarm_type.setSelection(0);
            }
        });

        return view;
    }

    /**
     * Shows a single-column picker over data. Only TAG_F_MODEL writes the choice back, into
     * alarm_model; other tags and a null or empty list leave the fields unchanged.
     */
    private  void initPvOptions(final ArrayList<String> data, final int tag) {
        OptionsPickerView pvOptions = new OptionsPickerView(statisticsActivity);
        pvOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3) {

                        if (data != null && !data.isEmpty()) {
                            switch (tag) {
                                case TAG_F_MODEL:
                                    // options1 is the index of the picked row in data, the only
                                    // column this picker has.
                                    alarm_model.setText(data.get(options1));
                                    break;
                            }
                        }
                    }
                });
        pvOptions.setPicker(data,14);
        pvOptions.setCyclic(false);
        pvOptions.setCancelable(true);
        pvOptions.show();
    }

    @Override
    protected void initData() {
    }
    @Override
    protected void initListener() {
        alarm_model.setOnClickListener(this);

        alarm_start_time.setOnClickListener(this);
        alarm_end_time.setOnClickListener(this);
        alarmselect.setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this);
        alarm_year_or_month.setOnClickListener(this);
        ivShowChoices.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        views.setOnClickListener(this);
        // Only the bar chart reports value selections here; the two handlers below just log.
        mbarchart.setOnChartValueSelectedListener(this);

    }
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i("VAL SELECTED", "Value: " + e.getVal() + ", xIndex: " + e.getXIndex());
    }

    @Override
    public void onNothingSelected() {
        Log.i("test","没有选择任何数据");
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any click is handled, whatever view was tapped.
        InputMethodManager imm = (InputMethodManager) statisticsActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainlayout.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.iv_show_choices:
                if (show_close){
                    show_close = false;
                    llChoices.setVisibility(View.VISIBLE);
                }else {
                    show_close = true;
                    llChoices.setVisibility(View.GONE);
                }
                break;
            case R.id.year_or_month:
                // From the start state the taps go Y with 按年查询, then M with 按月查询, then Y again.
                // Both dates are reset each time because their text was formatted for the previous
                // mode.
                if (year_or_month) {
                    type = "Y";
                    year_or_month = false;
                    alarm_year_or_month.setText("按年查询");
                    alarm_start_time.setText("开始时间");
                    alarm_end_time.setText("结束时间");
                } else {
                    year_or_month = true;
                    type = "M";
                    alarm_year_or_month.setText("按月查询");
                    alarm_start_time.setText("开始时间");
                    alarm_end_time.setText("结束时间");
                }
                break;
            // The model list is fetched again on every tap; the picker opens only when that
            // request succeeds.
            case R.id.model:
                requestAllFModel();
                break;
            case R.id.start_time:
                // flag records which field the shared picker fills when onTimeSelect fires.
                flag = 1;
                pvTime.show();
                break;
            case R.id.end_time:
                flag = 2;
                pvTime.show();
                break;
            case R.id.select:
                String begindate;
                String enddate;
                String fmodel;
                // The query checks are separate ifs, but the spinner text matches at most one of
                // them, so at most one request is sent per tap.
                if (alarm_type.getSelectedItem().toString().equals("请选择查询类别")) {
                    Toast.makeText(statisticsActivity, "请选择查询类别", Toast.LENGTH_SHORT).show();
                }
                if (alarm_type.getSelectedItem().toString().equals("各型号报警占比")) {
                    begindate = alarm_start_time.getText().toString();
                    enddate = alarm_end_time.getText().toString();
                    // Checks run in order, mode then dates; the first unmet check shows a toast
                    // and no request is sent.
                    if (alarm_year_or_month.getText().toString().equals("查询方式")) {
                        Toast.makeText(statisticsActivity, "查询方式", Toast.LENGTH_SHORT).show();
                    } else if (begindate.equals("开始时间") || enddate.equals("结束时间")) {
                        Toast.makeText(statisticsActivity, "请输入起始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        // Cuts the shown date to the form the server gets: the first four
                        // characters in year mode, the first seven in month mode.
                        if (type.equals("Y")) {
                            begindate = getYearSub(begindate);
                            enddate = getYearSub(enddate);
                        } else if (type.equals("M")) {
                            begindate = getMonthSub(begindate);
                            enddate = getMonthSub(enddate);
                        }
                        // The panel is closed before the request so the chart is visible when the
                        // response arrives.
                        show_close = true;
                        llChoices.setVisibility(View.GONE);
                        connNetWorkPie(begindate, enddate, type);
                    }
                }
                if (alarm_type.getSelectedItem().toString().equals("报警类型统计")) {
                    fmodel = alarm_model.getText().toString();
                    begindate = alarm_start_time.getText().toString();
                    enddate = alarm_end_time.getText().toString();
                    if (alarm_year_or_month.getText().toString().equals("查询方式")) {
                        Toast.makeText(statisticsActivity, "查询方式", Toast.LENGTH_SHORT).show();
                    } else if (fmodel.equals("请选择农机型号")) {
                        Toast.makeText(statisticsActivity, "请选择农机型号", Toast.LENGTH_SHORT).show();
                    } else if (begindate.equals("开始时间") ||enddate.equals("结束时间")) {
                        Toast.makeText(statisticsActivity, "请输入起始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        if (type.equals("Y")) {
                            begindate = getYearSub(begindate);
                            enddate = getYearSub(enddate);
                        } else if (type.equals("M")) {
                            begindate = getMonthSub(begindate);
                            enddate = getMonthSub(enddate);
                        }
                        show_close = true;
                        llChoices.setVisibility(View.GONE);
                        connNetWorkBar(fmodel, begindate, enddate, type);
                    }
                }
                if (alarm_type.getSelectedItem().toString().equals("报警走势曲线")) {
                    fmodel = alarm_model.getText().toString();
                    begindate = alarm_start_time.getText().toString();
                    enddate = alarm_end_time.getText().toString();
                    if (alarm_year_or_month.getText().toString().equals("查询方式")) {
                        Toast.makeText(statisticsActivity, "查询方式", Toast.LENGTH_SHORT).show();
                    } else if (fmodel.equals("请选择农机型号")) {
                        Toast.makeText(statisticsActivity, "请选择农机型号", Toast.LENGTH_SHORT).show();
                    } else if (begindate.equals("开始时间") ||enddate.equals("结束时间")) {
                        Toast.makeText(statisticsActivity, "请输入起始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        if (type.equals("Y")) {
                            begindate = getYearSub(begindate);
                            enddate = getYearSub(enddate);
                        } else if (type.equals("M")) {
                            begindate = getMonthSub(begindate);
                            enddate = getMonthSub(enddate);
                        }
                        show_close = true;
                        llChoices.setVisibility(View.GONE);
                        connNetWorkLine(fmodel, begindate, enddate, type);
                    }
                }
                break;
            case R.id.tv_reset:
                resetData();
                break;
            case R.id.view:
                show_close = true;
                llChoices.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onTimeSelect(Date date) {
        // flag picks the target field and type picks whether FormatUtils writes a year or a month,
        // so a date picked after toggling the mode uses the new format.
        switch (flag) {
            case 1:
                if (type.equals("Y")) {
                    FormatUtils.setButtonYear(alarm_start_time, date);
                }
                if (type.equals("M")) {
                    FormatUtils.setButtonMonth(alarm_start_time, date);
                }
                break;
            case 2:
                if (type.equals("Y")) {
                    FormatUtils.setButtonYear(alarm_end_time, date);
                }
                if (type.equals("M")) {
                    FormatUtils.setButtonMonth(alarm_end_time, date);
                }
                break;
        }
    }
    private void initTimePicker() {
        // The text FormatUtils writes from this picker is later cut by getYearSub or getMonthSub.
        pvTime = new TimePickerView(statisticsActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        // Opens on the current date.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }
    public String getYearSub(String s) {
        // Keeps the first four characters; a text beginning 2016-05 would give 2016. A text
        // shorter than four characters makes substring throw StringIndexOutOfBoundsException.
        return s.substring(0, 4);
    }
    public String getMonthSub(String s) {
        // Keeps the first seven characters, so a text beginning 2016-05 keeps 2016-05; a shorter
        // text makes substring throw.
        return s.substring(0, 7);
    }
    private void resetData() {
        //重置控件的初始选项
        alarm_model.setText("请选择农机型号");
        // Sets the same placeholders as CleanView; the spinner choice and any drawn chart stay as
        // they are.
        alarm_year_or_month.setText("查询方式");
        alarm_start_time.setText("开始时间");
        alarm_end_time.setText("结束时间");
    }
    /**
     * Called from each spinner branch; after it the mode, model and date checks in onClick all
     * fail until the user fills them again.
     */
    public void CleanView(){
        alarm_model.setText("请选择农机型号");
        alarm_year_or_month.setText("查询方式");
        alarm_start_time.setText("开始时间");
        alarm_end_time.setText("结束时间");
    }
    public  void requestAllFModel(){
        // Built with no setters called, so this request carries no filter values.
        GetAllTypeInfo info=new GetAllTypeInfo();
        ConnNetworkUtils.request(AddressConstants.GET_MACHINES_ATYPE,info,new ConnNetworkUtils.SubCallback<GetAllTypeResultInfo>() {
            @Override
            public void onResponse(GetAllTypeResultInfo response, int id) {
                // A null response does nothing and shows no toast; a failed one shows a toast and
                // the picker stays closed.
                if (response!= null) {
                    if (response.isIsSuccess()==true) {
                        fmodel_list=new ArrayList<>();
                        fmodel_list=response.getData();
                        // Cleared first so repeated taps do not append the same model names again.
                        mFModels.clear();
                        for(GetAllTypeResultInfo.DataEntity item:fmodel_list ){
                            mFModels.add(item.getFModel());
                        }
                        initPvOptions(mFModels,TAG_F_MODEL);

                    }
                    else {
                        Toast.makeText(statisticsActivity, "网络访问结果有异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
    public void connNetWorkPie(String begindate, String enddate, String type) {
        // The pie request carries only the date range and mode, no model.
        WarningTypeInfo info = new WarningTypeInfo();
        info.setStarttime(begindate);
        info.setEndtime(enddate);
        info.setType(type);

        ConnNetworkUtils.request(AddressConstants.GET_WARNING_TYPE, info, new ConnNetworkUtils.SubCallback<WarningTypeResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(WarningTypeResultInfo response, int id) {
                if (response != null) {
                    // When isIsSuccess is false nothing is shown and the previous chart stays.
                    if (response.isIsSuccess()) {
                        typelist = new ArrayList<>();
                        typelist = response.getData();
                        // An empty result only shows a toast, so the chart keeps its last data.
                        if (typelist.isEmpty()) {
                            Toast.makeText(statisticsActivity, "未查找到数据", Toast.LENGTH_SHORT).show();
                        } else {
                            PieData pieData = getPieData();
                            showPieChart(mpieChart, pieData);
                        }
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    public void connNetWorkBar(String fmodel, String begindate, String enddate, String type) {
        WarningNumInfo info = new WarningNumInfo();
        // Unlike the pie request, the bar request also sends the chosen model.
        info.setFmodel(fmodel);
        info.setStarttime(begindate);
        info.setEndtime(enddate);
        info.setType(type);
        ConnNetworkUtils.request(AddressConstants.GET_WARNING_NUM, info, new ConnNetworkUtils.SubCallback<WarningNumResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(WarningNumResultInfo response, int id) {
                if (response != null) {
                    if (response.isIsSuccess()) {
                        numlist = new ArrayList<>();
                        numlist = response.getData();
                        if (numlist.isEmpty()) {
                            Toast.makeText(statisticsActivity, "未查找到数据", Toast.LENGTH_SHORT).show();
                        } else {
                            // getBarData must run first: it refills entries and label, which
                            // showBarChart and BarMarkerView then read.
                            getBarData();
                            showBarChart();
                        }
                    }
                }
            }
            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    public void connNetWorkLine(String fmodel, String begindate, String enddate, String type) {
        WarningTrendInfo info = new WarningTrendInfo();
        info.setFmodel(fmodel);
        info.setStarttime(begindate);
        info.setEndtime(enddate);
        info.setType(type);

        ConnNetworkUtils.request(AddressConstants.GET_WARNING_TREND, info, new ConnNetworkUtils.SubCallback<WarningTrendResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(WarningTrendResultInfo response, int id) {
                if (response != null) {
                    if (response.isIsSuccess()) {
                        trendlist = new ArrayList<>();
                        trendlist = response.getData();
                        if (trendlist.isEmpty()) {
                            Toast.makeText(statisticsActivity, "未查找到数据", Toast.LENGTH_SHORT).show();
                        } else {
                            // getLineData builds the data sets and also sets them on mlinechart,
                            // so no separate show step follows.
                            getLineData();
                        }
                    }
                }
            }
            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Turns typelist into one slice per row in server order. For rows (A, 4) and (B, 6), xValues
     * is [A, B] and yValues holds Entry(4, 0) and Entry(6, 1); since showPieChart turns on percent
     * values, the slices read 40% and 60%.
     */
    private PieData getPieData() {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < typelist.size(); i++) {
            xValues.add(typelist.get(i).getFModel());
        }
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // Pairs each label with the sums of rows whose model equals it; the Entry index i ties
        // each value to its place in xValues.
        for (int i = 0; i < xValues.size(); i++) {
            for (int j = 0; j < typelist.size(); j++) {
                if (xValues.get(i).equals(typelist.get(j).getFModel())) {
                    yValues.add(new Entry(typelist.get(j).getSum(), i));
                }
            }
        }
        //y轴的数据集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        //饼图块之间的间距
        pieDataSet.setSliceSpace(0f);
        // 饼图颜色
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        // 选中饼图块的距离
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        // px is 5 dp in pixels, the distance a selected slice moves out: at 320 dpi, 5 * 320 / 160
        // = 10 px.
        pieDataSet.setSelectionShift(px);
        // 最终的数据
        return new PieData(xValues, pieDataSet);
    }
    public void showPieChart(PieChart pieChart, PieData pieData) {

        // 空心比例
        float radius = 0f;
        // A zero hole radius with the hole turned off draws a full pie.
        pieChart.setHoleRadius(radius);
        pieChart.setDescription("");
        pieChart.setDrawHoleEnabled(false);
        // 旋转角度
        pieChart.setRotationAngle(90);
        //能否转动
        pieChart.setRotationEnabled(true);
        //是否显示百分比
        pieChart.setUsePercentValues(true);
        // Data is set before the offsets and legend are configured, and animateXY then draws it in
        // over one second on each axis.
        pieChart.setData(pieData);

        // 添加偏移的距离
        pieChart.setExtraOffsets(20.f, 20.0f, 20.f, 20.f);
        //关掉图例
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

        pieChart.animateXY(1000, 1000);
    }
    /**
     * Shared by getBarData, showBarChart and BarMarkerView. entries and label hold one item per
     * numlist row in the same order, and labels the same count of empty strings, so the x axis
     * shows no text while the marker shows the name.
     */
    public ArrayList<BarEntry> entries = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<String> label = new ArrayList<>();
    public BarDataSet datasets;

    /**
     * For rows named P and Q with counts 3 and 5, this gives entries (3, 0) and (5, 1), label [P,
     * Q] and labels ["", ""]; each list is cleared first so a new query replaces the old bars.
     */
    public void getBarData(){
        labels.clear();
        label.clear();
        for (int i = 0; i < numlist.size(); i++) {
            label.add(numlist.get(i).getWarnTypeLongName());
            labels.add("");
        }
        entries.clear();
        for (int i = 0; i < numlist.size(); i++) {
            entries.add(new BarEntry(numlist.get(i).getNum(), i));
        }
    }
    public void showBarChart() {
        // A new data set is built on each call from the current entries.
        datasets = new BarDataSet(entries, "");
        datasets.setHighLightColor(Color.rgb(54, 184, 90));
        datasets.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // A fresh DecimalFormat uses the default locale's pattern, so 1234 prints as
                // 1,234(次) in a locale that groups with commas.
                DecimalFormat mFormat = new DecimalFormat();//格式化数值
                return mFormat.format(value) + "(次)";
            }
        });
        datasets.setColors(ColorTemplate.COLORFUL_COLORS);
        BarData datas = new BarData(labels, datasets);
        mbarchart.setData(datas);

        mbarchart.setDescription("");

        // The marker shows the name from label for the touched bar.
        MarkerView mv = new BarMarkerView(statisticsActivity, R.layout.custom_marker_view);
        mbarchart.setMarkerView(mv);

        mbarchart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        XAxis xAxis = mbarchart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // A skip count of 0 gives every bar its own x label slot.
        xAxis.setLabelsToSkip(0);
        //不显示背景网格
        mbarchart.setDrawGridBackground(false);
        //不显示右下角的文字图例
        Legend legend = mbarchart.getLegend();
        legend.setEnabled(false);
        // Animates the bars rising over three seconds.
        mbarchart.animateY(3000);
    }
    /**
     * Rebuilt by getLineData; MyMarkerView reads it by data set index, so its order must match the
     * order the sets were put in the LineData.
     */
    public ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
    /**
     * 24 colors, the first twelve listed twice; the line for the name at position j in namelist
     * takes COLORS[j], so at most 24 named lines fit.
     */
    public int[] COLORS = {Color.rgb(113, 121, 203), Color.rgb(77, 206, 255), Color.rgb(141, 208, 106), Color.rgb(255, 182, 93)
            , Color.rgb(179, 100, 53), Color.rgb(252, 114, 85), Color.rgb(154, 151, 146)
            , Color.rgb(129, 136, 210), Color.rgb(101, 213, 255), Color.rgb(154, 214, 123), Color.rgb(255, 192, 115), Color.rgb(252, 132, 107)
            , Color.rgb(113, 121, 203), Color.rgb(77, 206, 255), Color.rgb(141, 208, 106), Color.rgb(255, 182, 93)
            , Color.rgb(179, 100, 53), Color.rgb(252, 114, 85), Color.rgb(154, 151, 146)
            , Color.rgb(129, 136, 210), Color.rgb(101, 213, 255), Color.rgb(154, 214, 123), Color.rgb(255, 192, 115), Color.rgb(252, 132, 107)
    };

    /**
     * Builds the line chart: x holds the distinct years or months in first-seen order, namelist
     * the distinct alarm names, and each name gets one line with a value for every x label, 0
     * where no row matches.
     */
    public void getLineData() {
        ArrayList<String> x = new ArrayList<String>();//X轴刻度（年份或月份）
        x.clear();
        for (int i = 0;  i < trendlist.size(); i++) {
            // A row with a nonzero year is a yearly row; otherwise a non-empty month makes it a
            // monthly row, and a row with neither adds no label.
            if (trendlist.get(i).getYear()!= 0) {
                x.add(trendlist.get(i).getYear() + "");
                // Keeps x free of repeats after each add. When a repeat is found, the later copy
                // at z is removed, so a label sits where it first appeared: adding A, B, A yields
                // [A, B].
                for (int j = 0; j < x.size(); j++) {
                    for (int z = x.size() - 1; z > j; z--){
                        if (x.get(j).equals(x.get(z))){
                            x.remove(z);
                        }
                    }
                }
            } else if (!trendlist.get(i).getMonth().equals("") && trendlist.get(i).getYear() == 0) {
                // Month labels are taken as the month text itself, so the later lookups compare
                // getMonth against these strings.
                x.add(trendlist.get(i).getMonth() + "");
                for (int j = 0; j < x.size(); j++) {
                    for (int z = x.size() - 1; z > j; z--){
                        if (x.get(j).equals(x.get(z))){
                            x.remove(z);
                        }
                    }
                }
            }
        }
        Log.d("test", "这是用来设置X轴的数据" + x.size() + x.toString());

        // A fresh list each time, so lines from an earlier query do not stay in the chart.
        lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.clear();
        int color=0;

        List<String> countlist = new ArrayList<String>();
        List<String> namelist = new ArrayList<String>();

        namelist.clear();
        for (int i = 0; i < trendlist.size(); i++) {
            String name = trendlist.get(i).getWarnTypeLongName();
            namelist.add(name);//用来查找下面循环中的名称
        }
        Log.d("test", "这是去除重复项之前的数据" + namelist.toString());
            // RemoveRepeat keeps the first occurrence of each name, so lines follow the order
            // names first appear in trendlist; rows named P, Q, P give [P, Q].
            namelist = RemoveRepeat(namelist);
        Log.d("test", "这是去除重复项之后的数据" + namelist.toString());


        // One pass per distinct name; color advances once per line so each line gets the next
        // entry of COLORS.
        for (int j = 0; j < namelist.size();j++) {
            String name = namelist.get(j);
            ArrayList<Entry> y = new ArrayList<Entry>(); //每个名称各自一份Y轴数据
            // The loop over i only chooses the mode: the first row with a nonzero year leads into
            // the yearly branch, the first with only a month into the monthly branch, and either
            // branch ends with break, so each name yields one line.
            for (int i = 0;  i < trendlist.size(); i++) {
                if (trendlist.get(i).getYear() != 0){//将trendlist循环遍历  按年份查询数据。
                    y.clear();//将列表中的数据每次都初始化一下，按照上面求得的数量重新将Ｙ轴上的数据添加到列表中，这样便可以保证Ｙ轴上的数据获取完
                    countlist.clear();
                    ArrayList<String> ys = new ArrayList<String>();//这个获取原始数据
                    // For each x label a, ys[a] starts as 0 and is replaced by the counts of a row
                    // matching both this name and that label; if several match, the last wins.
                    // With x = [2015, 2016] and rows (P, 2015, 3), (Q, 2016, 4), (P, 2016, 7), P
                    // gets [3, 7] and Q gets [0, 4].
                    for (int a = 0; a < x.size(); a++) {//x轴数据    y 轴数据
                        ys.add("0");
                        for(int b = 0; b < trendlist.size(); b++){//原始集合  trendlist     x,y集合
                            if (trendlist.get(b).getWarnTypeLongName().equals(name) && (trendlist.get(b).getYear() + "").equals(x.get(a))){
                                ys.remove(a);
                                ys.add(a,trendlist.get(b).getCounts() + "");
                            }
                        }
                    }
                    for (int k = 0; k < ys.size(); k++) {
                        // Entry index k equals the position in x, so every point lines up with its
                        // label.
                        y.add(new Entry(Float.parseFloat(ys.get(k)), k));
                    }
                    LineDataSet d3 = new LineDataSet(y, name);
                    d3.setDrawCubic(true);
                    d3.setHighLightColor(Color.rgb(54, 184, 90));
                    d3.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            DecimalFormat mFormat = new DecimalFormat();//格式化数值
                            return mFormat.format(value) + "(次)";
                        }
                    });
                    d3.setDrawCircles(true);
                    d3.setCircleSize(2f);
                    d3.setCircleColor(Color.rgb(54, 184, 90));
                    d3.setCircleColorHole(Color.rgb(54, 184, 90));
                    d3.setHighLightColor(Color.WHITE);

                    // Takes the next color before color is incremented, so the first line uses
                    // COLORS[0].
                    d3.setColor(COLORS[color]);
                    lineDataSets.add(d3);
                    color ++;
                    Log.d("test", "这是故障类型名称" + name + "     这是对应时间的Y轴数据" + y.toString() + "   这是Y轴的数据集大小" + y.size());
                    break;
                }
                if (!(trendlist.get(i).getMonth() + "").equals("") && trendlist.get(i).getYear() == 0){
                    Log.d("test", "这是按月份查询数据");
                    y.clear();
                    ArrayList<String> ys = new ArrayList<String>();
                    // Same filling as the yearly branch, but the row's month text is compared with
                    // the x label.
                    for (int a = 0; a < x.size(); a++) {//x轴数据    y 轴数据
                        ys.add("0");
                        for(int b = 0; b < trendlist.size(); b++){//原始集合  trendlist     x,y集合
                            if (trendlist.get(b).getWarnTypeLongName().equals(name) && (trendlist.get(b).getMonth() + "").equals(x.get(a))){
                                ys.remove(a);
                                ys.add(a,trendlist.get(b).getCounts() + "");
                            }
                        }
                    }
                    for (int k = 0; k < ys.size(); k++) {
                        y.add(new Entry(Float.parseFloat(ys.get(k)), k));
                    }
                    LineDataSet d4 = new LineDataSet(y, name);
                    d4.setHighLightColor(Color.rgb(54, 184, 90));
                    d4.setDrawCubic(true);
                    d4.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            DecimalFormat mFormat = new DecimalFormat();//格式化数值
                            return mFormat.format(value) + "(次)";
                        }
                    });
                    d4.setDrawCircles(true);
                    d4.setCircleSize(2f);
                    d4.setCircleColor(Color.rgb(54, 184, 90));
                    d4.setCircleColorHole(Color.rgb(54, 184, 90));
                    d4.setHighLightColor(Color.WHITE);
                    d4.setColor(COLORS[color]);
                    lineDataSets.add(d4);
                    color ++;
                    Log.d("test", "这是故障类型名称" + name + "     这是对应时间的Y轴数据" + countlist.toString());
                    break;
                }
            }
        }
        // x supplies the labels for every data set, and each set already holds one entry per
        // label.
        LineData data = new LineData(x, lineDataSets);
        // The marker shows the name of the line whose point was touched.
        MarkerView mv = new MyMarkerView(statisticsActivity, R.layout.custom_marker_view);
        mlinechart.setMarkerView(mv);

        mlinechart.setDescription("");

        //不显示网格
        mlinechart.setDrawGridBackground(false);

        Legend legend = mlinechart.getLegend();
        legend.setEnabled(false);

        mlinechart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        XAxis xAxis = mlinechart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelsToSkip(0);
        // setData followed by invalidate redraws the line chart with the new sets at once.
        mlinechart.setData(data);
        mlinechart.invalidate();
    }

    /**
     * Removes later duplicates in place and returns the same list object. j walks down from the
     * end, so a removal only shifts items already checked. [A, B, A, A] becomes [A, B]; an empty
     * list comes back unchanged.
     */
    public  List<String> RemoveRepeat(List<String> list) {//去除集合中重复项
        for (int i = 0; i < list.size() ;i++) {//遍历第一遍
            for (int j = list.size() - 1; j > i; j--) {//遍历第二遍
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);//去除集合中重复项
                }
            }
        }
        return list;
    }


    /**
     * Marker for the line chart; dataSetIndex picks the touched set from lineDataSets, whose label
     * is the alarm name.
     */
    class MyMarkerView extends MarkerView {

        private TextView tvContent;

        public MyMarkerView (Context context, int layoutResource) {
            super(context, layoutResource);

            // tvContent is looked up in the layout passed to the constructor, which must contain a
            // view with that id.
            tvContent = (TextView) findViewById(R.id.tvContent);
        }

        // 每次MarkerView 回调的时候 重绘
        @Override
        public void refreshContent(Entry e, int dataSetIndex) {

            // 让tvContent显示当前折线的名称
            tvContent.setText(lineDataSets.get(dataSetIndex).getLabel());
        }

        /**
         * The negative half width centres the marker over the touched point, and the negative
         * height in getYOffset places it directly above it.
         */
        @Override
        public int getXOffset() {
            // 设置向中心偏移
            return - (getWidth() / 2);
        }

        @Override
        public int getYOffset() {
            // 设置在顶部
            return - getHeight();
        }
    }
    /**
     * Marker for the bar chart. It shows label at the touched bar's x index, so it relies on
     * getBarData filling label in the same order as entries.
     */
    class BarMarkerView extends MarkerView {

        private TextView tvContent;

        public BarMarkerView (Context context, int layoutResource) {
            super(context, layoutResource);

            tvContent = (TextView) findViewById(R.id.tvContent);
        }

        // 每次MarkerView 回调的时候 重绘
        @Override
        public void refreshContent(Entry e, int dataSetIndex) {

            // 让tvContent显示当前的数据  在Mp图中e.getXIndex()是获取到bar的位置
            tvContent.setText(label.get(e.getXIndex()));
            // Logs the bar index used to read label.
            Log.d("test","这是返回的缩影" + e.getXIndex());
        }

        /**
         * As in MyMarkerView, these offsets centre the marker horizontally and put it just above
         * the touched bar.
         */
        @Override
        public int getXOffset() {
            // 设置向中心偏移
            return - (getWidth() / 2);
        }

        @Override
        public int getYOffset() {
            // 设置在顶部
            return - getHeight();
        }
    }
}
