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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.CumulativeTaskInfo;
import com.lorvirex.inongji.domain.CumulativeTaskResultInfo;
import com.lorvirex.inongji.domain.GetAllTypeInfo;
import com.lorvirex.inongji.domain.GetAllTypeResultInfo;
import com.lorvirex.inongji.domain.TimeTaskAnalysisInfo;
import com.lorvirex.inongji.domain.TimeTaskAnalysisResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * 页面：时间统计页面
 */
public class TimeStatisticsFragment extends BaseFragment implements View.OnClickListener,
        TimePickerView.OnTimeSelectListener{
    /**
     * Tag passed to initPvOptions so that the chosen option is written into the model field.
     */
    private static final int TAG_F_MODEL = 10;
    private static final int TAG_F_BATCH_NO = 11;
    private TextView query_model;
    private TextView query_start_time;
    private TextView query_end_time;
    private TextView tvReset;
    private TextView queryselect; //确定选择框
    private Spinner query_type;//下拉框
    /**
     * Spinner items; index 0 is the placeholder that onClick rejects with a toast.
     */
    private ArrayList<String> querytypelist = new ArrayList<>();
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear5;
    private LinearLayout llChoices;
    private LinearLayout mainlayout;//总页面的Linearlayout
    private ImageView ivShowChoices;
    private TextView views;
    private ProgressBar progressBar;
    /**
     * Replaced wholesale by each successful model-list response; mFModels mirrors its getFModel
     * values in the same order, so an option index means the same entry in both.
     */
    private List<GetAllTypeResultInfo.DataEntity> fmodel_list;
    private TextView query_year_or_month;//按年|按月的切换
    private ArrayList<String> mFModels = new ArrayList<>();
    /**
     * Sent as the type of both chart requests, and decides in onTimeSelect how a picked date is
     * shown and in onClick whether dates are cut to 4 or 7 characters; it only ever holds "Y" or
     * "M".
     */
    private String type = "Y";//type类型的用于网络访问，年|月查询数据
    /**
     * 1 makes the picker fill the start field, 2 the end field; the initial 0 makes onTimeSelect
     * ignore a selection.
     */
    private int flag = 0; //用来区分设置开始时间还是结束时间
    /**
     * True while the filter area is hidden, matching llChoices starting GONE in initView; each
     * place in onClick that hides the area sets it back to true.
     */
    private boolean show_close = true;//点击开关，用来控制筛选的显示与隐藏
    /**
     * True means the next tap on the mode toggle chooses yearly mode; CleanView and resetData do
     * not restore it, so after a reset the toggle continues from its last state.
     */
    private boolean year_or_month = true;
    /**
     * One picker shared by both date fields; flag tells the callback which field to write.
     */
    private TimePickerView pvTime;

    /**
     * Series from the latest successful GET_TASK_ANALYSIS response, read by getLineData.
     */
    private List<CumulativeTaskResultInfo.DataEntity> tasklist;
    /**
     * Series from the latest successful GET_TASK_CUMULATIVE response, read by getLineDatadetail.
     */
    private List<TimeTaskAnalysisResultInfo.DataEntity> detaillist;
    public LineChart mlinechart;
    public LineChart mlinechartdetail;
    //折线图需要的数据
    public int[] COLORS = new int[]{
            Color.rgb(0x71, 0x79, 0xCB),
            Color.rgb(0x4D, 0xCE, 0xFF),
            Color.rgb(0x8D, 0xD0, 0x6A),
            Color.rgb(0xFF, 0xB6, 0x5D),
            Color.rgb(0xB3, 0x64, 0x35),
            Color.rgb(0xFC, 0x72, 0x55),
            Color.rgb(0x9A, 0x97, 0x92),
            Color.rgb(0x81, 0x88, 0xD2),
            Color.rgb(0x65, 0xD5, 0xFF),
            Color.rgb(0x9A, 0xD6, 0x7B),
            Color.rgb(0xFF, 0xC0, 0x73),
            Color.rgb(0xFC, 0x84, 0x6B),
            Color.rgb(0x71, 0x79, 0xCB),
            Color.rgb(0x4D, 0xCE, 0xFF),
            Color.rgb(0x8D, 0xD0, 0x6A),
            Color.rgb(0xFF, 0xB6, 0x5D),
            Color.rgb(0xB3, 0x64, 0x35),
            Color.rgb(0xFC, 0x72, 0x55),
            Color.rgb(0x9A, 0x97, 0x92),
            Color.rgb(0x81, 0x88, 0xD2),
            Color.rgb(0x65, 0xD5, 0xFF),
            Color.rgb(0x9A, 0xD6, 0x7B),
            Color.rgb(0xFF, 0xC0, 0x73),
            Color.rgb(0xFC, 0x84, 0x6B)
    };
    //去重后的时间点
    public ArrayList<String> x = new ArrayList<String>();
    //X轴显示的(空白)标签
    public ArrayList<String> xx = new ArrayList<String>();
    //我是用来设定折线上点的信息DataSet，一条线上所有点的集合
    public ArrayList<Entry> y = new ArrayList<Entry>();
    //我是用在UI视图上显示的点的数据集合，从上面的DataSet里面抽取数据，只负责显示
    public ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
    //这个就是说于图表的一个属性而已
    public LineData lineData = null;

    //折线图需要的数据(详细统计数据的折线图)
    //去重后的时间点
    public ArrayList<String> xdetail = new ArrayList<String>();
    //X轴显示的(空白)标签
    public ArrayList<String> xxdetail = new ArrayList<String>();
    //我是用来设定折线上点的信息DataSet，一条线上所有点的集合
    public ArrayList<Entry> ydetail = new ArrayList<Entry>();
    //我是用在UI视图上显示的点的数据集合，从上面的DataSet里面抽取数据，只负责显示
    public ArrayList<LineDataSet> lineDataSetsdetail = new ArrayList<LineDataSet>();
    //这个就是说于图表的一个属性而已
    public LineData lineDatadetail = null;
    //点击折线上的点时显示的标签
    public ArrayList<String> lable = new ArrayList<>();
    /**
     * Kept equal to xdetail index by index after de-duplication; MyMarkerViewDetail looks it up by
     * each entry's x index, so both lists must always be rebuilt together.
     */
    public ArrayList<String> lables = new ArrayList<>();


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container, so the returned view is attached by the caller.
        View view = inflater.inflate(R.layout.activity_alarm, container,false);
        // The picker must exist before initData registers its select listener on it.
        initTimePicker();
        //折线图控件
        mlinechart = (LineChart) view.findViewById(R.id.linechart_Fragment);//汇总数据的折线图
        mlinechartdetail = (LineChart) view.findViewById(R.id.linechart_Fragment2);//详细数据的折线图
        //查询类别选择
        query_type = (Spinner) view.findViewById(R.id.type);
        query_model = (TextView) view.findViewById(R.id.model);//农机型号选择
        query_year_or_month = (TextView) view.findViewById(R.id.year_or_month);//查询方式
        query_start_time = (TextView) view.findViewById(R.id.start_time);
        query_end_time = (TextView) view.findViewById(R.id.end_time);
        queryselect = (TextView) view.findViewById(R.id.select);//查询确定bottom
        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        linear3 = (LinearLayout) view.findViewById(R.id.linear3);
        linear5 = (LinearLayout) view.findViewById(R.id.linear5);
        mainlayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        //折叠的布局部分
        ivShowChoices = (ImageView) view.findViewById(R.id.iv_show_choices);//隐藏筛选区域的控制
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        llChoices = (LinearLayout) view.findViewById(R.id.ll_statistics_choices);//筛选的选择区域
        // Starts hidden, which is why show_close starts as true.
        llChoices.setVisibility(View.GONE);
        views = (TextView) view.findViewById(R.id.view);
        //加载进度条
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        //初始化界面
        query_model.setVisibility(View.VISIBLE);
        linear1.setVisibility(View.GONE);
        linear2.setVisibility(View.GONE);
        // "查询方式" is the text onClick treats as "no mode chosen", so the user must tap the toggle
        // at least once before confirming.
        query_year_or_month.setText("查询方式");
        //查询类别选择初始化
        querytypelist.add("请选择查询类别");
        querytypelist.add("纯作业时间");
        querytypelist.add("一般作业时间");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(statisticsActivity, R.layout.spinner_item, querytypelist);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        query_type.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // When the spinner reports the placeholder at position 0, neither branch below matches, so
        // only a real category shows its panel and clears the fields.
        query_type.setSelection(0);
        query_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                query_type.setSelection(position);
                if(query_type.getSelectedItem().toString().equals("纯作业时间")){
                    // linear3 and linear5 are shown one at a time by category; CleanView then
                    // resets model, mode and dates so values picked for the previous category are
                    // not reused.
                    linear3.setVisibility(View.VISIBLE);
                    linear5.setVisibility(View.GONE);
                    CleanView();
                }
                if(query_type.getSelectedItem().toString().equals("一般作业时间")){
                    linear3.setVisibility(View.GONE);
                    linear5.setVisibility(View.VISIBLE);
                    CleanView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                query_type.setSelection(0);
            }
        });
        // 机型选择
        fmodel_list = new ArrayList<>();
        tasklist = new ArrayList<>();
        detaillist = new ArrayList<>();

        return view;
    }

    // 时间选择初始化
    private void initTimePicker()
    {
        // The picker always returns a full date; onTimeSelect decides through type how much of it
        // to display.
        pvTime = new TimePickerView(statisticsActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }

    /**
     * Registers listeners on views and on pvTime assigned in initView, so it must run after
     * initView or it fails with a NullPointerException.
     */
    @Override
    protected void initData()
    {

        query_model.setOnClickListener(this);
        query_start_time.setOnClickListener(this);
        query_end_time.setOnClickListener(this);
        queryselect.setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this);
        query_year_or_month.setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this);
    }

    @Override
    protected void initListener() {
        // The reset control clears the filter fields, and the view area closes the filter panel.
        ivShowChoices.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        views.setOnClickListener(this);
    }

    @Override
    public void onTimeSelect(Date date)
    {
        // flag picks the field and type the display format; with flag still 0 nothing is written.
        switch (flag)
        {
            case 1:
                if (type.equals("Y")){
                    FormatUtils.setButtonYear(query_start_time,date);
                }
                if (type.equals("M")) {
                    FormatUtils.setButtonMonth(query_start_time,date);
                }
                break;
            case 2:
                if (type.equals("Y")) {
                    FormatUtils.setButtonYear(query_end_time,date);
                }
                if (type.equals("M")) {
                    FormatUtils.setButtonMonth(query_end_time,date);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each click first hides the soft keyboard, using mainlayout's window token, before
        // handling the view.
        InputMethodManager imm = (InputMethodManager) statisticsActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainlayout
                    .getWindowToken(), 0);

        switch (v.getId()) {
            case R.id.iv_show_choices:
                 // Flips show_close and the panel's visibility together so the next tap does the
                 // opposite.
                 if (show_close==true){
                     show_close=false;
                     llChoices.setVisibility(View.VISIBLE);
                 }else {
                     show_close=true;
                     llChoices.setVisibility(View.GONE);
                 }
                break;
            case R.id.year_or_month:
                // Starting from true, the first tap selects yearly "Y", the second monthly "M",
                // the third yearly again. Both date texts go back to placeholders, so dates must
                // be picked again in the new format before a query.
                if (year_or_month==true){
                    type="Y";
                    year_or_month=false;
                    query_year_or_month.setText("按年查询");
                    query_start_time.setText("开始时间");
                    query_end_time.setText("结束时间");
                }else {
                    year_or_month=true;
                    type="M";
                    query_year_or_month.setText("按月查询");
                    query_start_time.setText("开始时间");
                    query_end_time.setText("结束时间");
                }
                break;
            // flag must be set before show() so the shared picker's callback writes the right
            // field.
            case R.id.start_time:
                flag = 1;
                pvTime.show();
                break;
            case R.id.end_time:
                flag = 2;
                pvTime.show();
                break;
            case R.id.select:
                // Only a toast, with no return; the two category checks below then both fail, so
                // the switch simply breaks.
                if (query_type.getSelectedItem().toString().equals("请选择查询类别")){
                    Toast.makeText(statisticsActivity,"请选择查询类别",Toast.LENGTH_SHORT).show();
                }
                if (query_type.getSelectedItem().toString().equals("纯作业时间")){
                    String model = query_model.getText().toString();
                    String starttime = query_start_time.getText().toString();
                    String endtime = query_end_time.getText().toString();
                    // A missing mode returns at once, leaving the filter panel open for
                    // correction.
                    if (query_year_or_month.getText().toString().equals("查询方式")){
                        Toast.makeText(statisticsActivity,"查询方式",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Checks run in order model, then both dates; only the first failing one shows
                    // a toast and no request is sent.
                    if (model.equals("请选择农机型号")){
                        Toast.makeText(statisticsActivity,"请选择农机型号",Toast.LENGTH_SHORT).show();
                    }else if (starttime.equals("开始时间")||endtime.equals("结束时间")){
                            Toast.makeText(statisticsActivity,"请输入起始时间",Toast.LENGTH_SHORT).show();
                        }else {
                        // For a date text beginning "2016-05-12", year mode sends "2016" and month
                        // mode sends "2016-05".
                        if (type.equals("Y")) {
                            starttime = getYearSub(starttime);
                            endtime = getYearSub(endtime);
                        } else if (type.equals("M")) {
                            starttime = getMonthSub(starttime);
                            endtime = getMonthSub(endtime);
                        }
                        // The panel closes before the request so the chart below becomes visible.
                        show_close=true;
                        llChoices.setVisibility(View.GONE);
                        // This category goes to the summary endpoint and is drawn on mlinechart.
                        connNetWorkLineType(starttime,endtime,model,type);
                    }
                }
                // Same validation as above, but the result is drawn on mlinechartdetail through
                // connNetWorkLineDetail.
                if (query_type.getSelectedItem().toString().equals("一般作业时间")){
                    String model = query_model.getText().toString();
                    String starttime = query_start_time.getText().toString();
                    String endtime = query_end_time.getText().toString();
                    if (query_year_or_month.getText().toString().equals("查询方式")){
                        Toast.makeText(statisticsActivity,"查询方式",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (model.equals("请选择农机型号")){
                        Toast.makeText(statisticsActivity,"请选择农机型号",Toast.LENGTH_SHORT).show();
                    }else if (starttime.equals("开始时间")||endtime.equals("结束时间")){
                        Toast.makeText(statisticsActivity,"请输入起始时间",Toast.LENGTH_SHORT).show();
                    }else {
                        if (type.equals("Y")) {
                            starttime = getYearSub(starttime);
                            endtime = getYearSub(endtime);
                        } else if (type.equals("M")) {
                            starttime = getMonthSub(starttime);
                            endtime = getMonthSub(endtime);
                        }
                        show_close=true;
                        llChoices.setVisibility(View.GONE);
                        connNetWorkLineDetail(starttime,endtime,model,type);
                    }
                }
                break;
            case R.id.model:
                // The model list is fetched again on every tap; the picker opens only after a
                // successful response.
                requestAllFModel();
                break;
            case R.id.tv_reset:
                // Clears the same four fields as CleanView, leaving the spinner, type and both
                // charts as they are.
                resetData();
                break;
            case R.id.view:
                // Tapping this view closes the filter area and keeps show_close in step with it.
                show_close=true;
                llChoices.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //重新选择查询条件，清空所有选项
    public void CleanView(){
        // These texts are exactly the placeholders onClick compares against, so a change here must
        // be matched there and in resetData.
        query_model.setText("请选择农机型号");
        query_year_or_month.setText("查询方式");
        query_start_time.setText("开始时间");
        query_end_time.setText("结束时间");
    }
    private void resetData() {
        query_model.setText("请选择农机型号");
        query_year_or_month.setText("查询方式");
        query_start_time.setText("开始时间");
        query_end_time.setText("结束时间");
    }

    //这里用于处理时间显示
    public String getYearSub(String year) {
        // Keeps the first four characters; a text shorter than four throws
        // StringIndexOutOfBoundsException.
        return year.substring(0, 4);
    }
    //这里用于处理时间显示
    public String getMonthSub(String month) {
        // Keeps the first seven characters; a text shorter than seven throws
        // StringIndexOutOfBoundsException.
        String s = month.substring(0, 7);
        Log.d("test","这是时间返回的月份"+s);
        return s;
    }


    /**
     * OptionPicker选择器
     * @param data
     * @param tag   标记
     */
    private void initPvOptions(final ArrayList<String> data, final int tag)
    {
        // A new picker is built on every call and bound to the list passed in.
        OptionsPickerView<String> pvOptions = new OptionsPickerView<>(statisticsActivity);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // An empty or null list makes the selection do nothing.
                if (null != data && !data.isEmpty()){
                    switch (tag)
                    {
                        case TAG_F_MODEL:
                            // options1 indexes data, which is mFModels here, so the field receives
                            // the model name at that position.
                            query_model.setText(data.get(options1));
                            break;
                        case TAG_F_BATCH_NO:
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


    /***************************************网络访问部分***************************************/

    // 获取所有农机型号信息
    public void requestAllFModel()
    {
        // The request object is sent with no fields set.
        GetAllTypeInfo getAllTypeInfo = new GetAllTypeInfo();
        ConnNetworkUtils.request(AddressConstants.GET_MACHINES_ATYPE, getAllTypeInfo,
                new ConnNetworkUtils.SubCallback<GetAllTypeResultInfo>() {
                    @Override
                    public void onResponse(GetAllTypeResultInfo response, int id) {
                        // A null response shows nothing; a response that reports failure shows a
                        // toast and leaves the old list.
                        if (null != response){
                            if (response.isIsSuccess()){
                                fmodel_list.clear();
                                // clear() empties the old list and the reference is then replaced
                                // by the response's list.
                                fmodel_list = response.getData();
                                // Rebuilt in response order, one name per entry, duplicates kept.
                                mFModels.clear();
                                for (GetAllTypeResultInfo.DataEntity data : fmodel_list){
                                    mFModels.add(data.getFModel());
                                }
                                initPvOptions(mFModels, TAG_F_MODEL);
                            }else {
                                Toast.makeText(statisticsActivity, "网络访问结果有异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    //汇总数据的折线图
    public void connNetWorkLineType(String starttime,String endtime,String model,String type){
        // The request carries the already-cut date prefixes, the model name and "Y" or "M".
        CumulativeTaskInfo requestinfo = new CumulativeTaskInfo();
        requestinfo.setStartdate(starttime);
        requestinfo.setEnddate(endtime);
        requestinfo.setFmodel(model);
        requestinfo.setType(type);
        // onBefore and onAfter bracket the request with the progress bar.
        ConnNetworkUtils.request(AddressConstants.GET_TASK_ANALYSIS, requestinfo, new ConnNetworkUtils.SubCallback<CumulativeTaskResultInfo>() {

            @Override
            public   void  onBefore(Request request, int  id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(CumulativeTaskResultInfo response, int id) {
                if (null!=response){
                    // On a null or failed response tasklist and the chart stay as they were, with
                    // no message.
                    if (response.isIsSuccess()){
                        tasklist.clear();
                        // getLineData reads the field directly, so the assignment has to come
                        // first.
                        tasklist = response.getData();
                        getLineData();
                    }
                }
            }


            @Override
            public  void  onAfter(int  id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    //详细数据的折线图
    public void connNetWorkLineDetail(String starttime,String endtime,String model,String type){
        TimeTaskAnalysisInfo requestinfo = new TimeTaskAnalysisInfo();
        requestinfo.setStartdate(starttime);
        requestinfo.setEnddate(endtime);
        requestinfo.setFmodel(model);
        requestinfo.setType(type);
        // The detail request uses GET_TASK_CUMULATIVE with TimeTaskAnalysisInfo, while the summary
        // one uses GET_TASK_ANALYSIS with CumulativeTaskInfo.
        ConnNetworkUtils.request(AddressConstants.GET_TASK_CUMULATIVE, requestinfo, new ConnNetworkUtils.SubCallback<TimeTaskAnalysisResultInfo>() {

            @Override
            public   void  onBefore(Request request, int  id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(TimeTaskAnalysisResultInfo response, int id) {
                if (null!=response){
                    if (response.isIsSuccess()){
                        // On a null or failed response detaillist and the detail chart stay as
                        // they were, with no message.
                        detaillist.clear();
                        detaillist = response.getData();
                        getLineDatadetail();
                    }
                }
            }


            @Override
            public  void  onAfter(int  id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    //汇总数据的折线图(获取数据)
    public void getLineData() {
        // x, y and lable are rebuilt from scratch from tasklist; lineDataSets is cleared further
        // down.
        x.clear();
        y.clear();
        lable.clear();
        //设置数据
        for (int i = 0; i < tasklist.size(); i++) {
            x.add(""+tasklist.get(i).getTimeKey());
            lable.add(""+tasklist.get(i).getTimeKey());
            // Each new key is compared with the earlier ones and a match removes the earlier copy
            // from both x and lable. For keys A, B, A: after the third append x is [A, B, A]; j=0,
            // k=2 matches and removes index 0, giving [B, A]. Each key ends up once, at the place
            // it last occurred, with lable equal to x.
            for (int j=0;j<x.size();j++){//第一重循环是循环出arraylist中的每一个字符

                for (int k=x.size()-1;k>j;k--){  //第二重循环是用后一个字符串一次与前面的字符串比较

                    if (x.get(j).equals(x.get(k))){
                        x.remove(j); //相同就删除
                        lable.remove(j);
                    }

                }

            }
        }
        // One blank label per distinct key, so the axis shows no text and the keys are seen only
        // through the marker.
        xx.clear();
        for (int i = 0; i < x.size(); i++) {
            xx.add("");
        }
        Log.d("test","这是用来设置X轴的数据"+x.size()+x.toString());
        //设置折线的颜色，Description这些东西
        lineDataSets.clear();
        // count is 0 when used, so the line takes COLORS[0]; only one data set is built per query.
        int count = 0;
        for (int i = 0; i < tasklist.size(); i++) {//画线
            // Each point's x index is the position of its time key in x, and MyMarkerView reads
            // lable with that same index. The hour value goes through its string form, so a value
            // that does not parse as a float throws NumberFormatException here.
            y.add(new Entry(Float.parseFloat(""+tasklist.get(i).getSumWorkingHour()), x.indexOf(""+tasklist.get(i).getTimeKey())));
        }
        // For an empty result setData is not called, so the chart keeps whatever it showed before
        // and only a toast appears.
        if (!tasklist.isEmpty()) {
            // The data set is named after the first entry's model; the legend is disabled below,
            // so the name is not displayed.
            String labels = tasklist.get(0).getFModel();
            //这里设置折线的显示
            LineDataSet d1 = new LineDataSet(y, labels);

            // This green highlight is overwritten by the later setHighLightColor(Color.WHITE)
            // call, so highlights are drawn white.
            d1.setHighLightColor(Color.rgb(54, 184, 90));
            // Each value is formatted with DecimalFormat's default-locale pattern and suffixed
            // with the hours unit.
            d1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    DecimalFormat decimalFormat= new DecimalFormat();
                    return decimalFormat.format(value)+"(小时)";//format 返回的是字符串
                }
            });
            //折线颜色
            d1.setColor(COLORS[count]);
            //开启平滑曲线
            d1.setDrawCubic(true);
            //是否绘制圆点
            d1.setDrawCircles(true);
            //设置圆点半径
            d1.setCircleSize(2f);
            //设置高亮线
            d1.setHighLightColor(Color.WHITE);
            //设置拐点圆心的颜色
            d1.setCircleColor(Color.rgb(54, 184, 90));
            d1.setCircleColorHole(Color.rgb(54, 184, 90));
            lineDataSets.add(d1);
            count++;
            // xx has one slot per distinct key and every point's index comes from x.indexOf, so
            // each point falls inside the axis.
            lineData = new LineData(xx, lineDataSets);//xx是X轴的底部坐标
            //设置点击折线上的点时显示的标签
            MyMarkerView mv = new MyMarkerView(statisticsActivity,
                    R.layout.custom_marker_view);
            // The marker reads lable at the touched point's x index on each redraw.
            mlinechart.setMarkerView(mv);
            //是否有背景色
            mlinechart.setDrawGridBackground(false);
            //去除图例
            mlinechart.getLegend().setEnabled(false);
            //把LineData填充进去
            mlinechart.setData(lineData);
            //设置X坐标轴
            XAxis xAxis = mlinechart.getXAxis();
            xAxis.setDrawAxisLine(true);
            //不绘制网格线
            xAxis.setDrawGridLines(false);
            //名称显示跳单位倍数
            xAxis.setLabelsToSkip(0);

            //设置右下角标签文本
            mlinechart.setDescription("");
            //刷新图标
            mlinechart.invalidate();
        } else {
            // Shown whenever the response list is empty.
            Toast.makeText(statisticsActivity, "未查找到数据", Toast.LENGTH_SHORT).show();
        }
    }

    //详细数据的整体的折线图
    public void getLineDatadetail() {
        // Same steps as getLineData, applied to detaillist, xdetail, ydetail and lables for the
        // detail chart.
        xdetail.clear();
        ydetail.clear();
        lables.clear();
        //设置数据
        for (int i = 0; i < detaillist.size(); i++) {
            xdetail.add(""+detaillist.get(i).getTimeKey());
            lables.add(""+detaillist.get(i).getTimeKey());
            // Same de-duplication as the summary chart: the earlier copy of a repeated key is
            // removed from xdetail and lables together, so keys stay unique and both lists match
            // index by index.
            for (int j=0;j<xdetail.size();j++){//第一重循环是循环出arraylist中的每一个字符

                for (int k=xdetail.size()-1;k>j;k--){  //第二重循环是用后一个字符串一次与前面的字符串比较

                    if (xdetail.get(j).equals(xdetail.get(k))){
                        xdetail.remove(j); //相同就删除
                        lables.remove(j);
                    }

                }

            }
        }
        // Blank axis labels, one per distinct key, as in the summary chart.
        xxdetail.clear();
        for (int i = 0; i < xdetail.size(); i++) {
            xxdetail.add("");
        }
        Log.d("test","这是用来设置X轴的数据"+xdetail.size()+xdetail.toString());
        //设置折线的颜色，Description这些东西
        lineDataSetsdetail.clear();
        // Always 0 when used, so the detail line also takes COLORS[0].
        int count = 0;
        for (int i = 0; i < detaillist.size(); i++) {//画线
            // Same indexing as the summary chart: the x index is the position of the time key in
            // xdetail, and MyMarkerViewDetail reads lables with it.
            ydetail.add(new Entry(Float.parseFloat(""+detaillist.get(i).getSumWorkingHour()), xdetail.indexOf(""+detaillist.get(i).getTimeKey())));
        }
        // An empty result leaves the previous detail chart in place and shows a toast.
        if (!detaillist.isEmpty()) {
            String labels = detaillist.get(0).getFModel();
            //这里设置折线的显示
            LineDataSet d1 = new LineDataSet(ydetail, labels);
            //开启平滑曲线
            d1.setDrawCubic(true);
            // Overwritten below by Color.WHITE, so highlights are white here too.
            d1.setHighLightColor(Color.rgb(54, 184, 90));
            d1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    DecimalFormat decimalFormat= new DecimalFormat();
                    return decimalFormat.format(value)+"(小时)";//format 返回的是字符串
                }
            });
            //是否绘制圆点
            d1.setDrawCircles(true);
            //设置圆点半径
            d1.setCircleSize(2f);
            //设置高亮线
            d1.setHighLightColor(Color.WHITE);
            //设置拐点圆心的颜色
            d1.setCircleColor(Color.rgb(54, 184, 90));
            d1.setCircleColorHole(Color.rgb(54, 184, 90));
            //折线颜色
            d1.setColor(COLORS[count]);
            lineDataSetsdetail.add(d1);
            count++;
            // Points reference xdetail positions, and xxdetail has the same length, so every index
            // fits the axis.
            lineDatadetail = new LineData(xxdetail, lineDataSetsdetail);//xxdetail是X轴的底部坐标
            //是否有背景色
            mlinechartdetail.setDrawGridBackground(false);
            //把LineData填充进去
            mlinechartdetail.setData(lineDatadetail);
            //设置点击折线上的点时显示的标签
            MyMarkerViewDetail mv =
                    new MyMarkerViewDetail(statisticsActivity,
                            R.layout.custom_marker_view);
            mlinechartdetail.setMarkerView(mv);
            //设置X坐标轴
            XAxis xAxis = mlinechartdetail.getXAxis();
            xAxis.setDrawAxisLine(true);
            //不绘制网格线
            xAxis.setDrawGridLines(false);
            //名称显示跳单位倍数
            xAxis.setLabelsToSkip(0);


            //去除图例
            mlinechartdetail.getLegend().setEnabled(false);

            //设置右下角标签文本
            mlinechartdetail.setDescription("");
            //刷新图标
            mlinechartdetail.invalidate();
        } else {
            // Shown whenever the response list is empty.
            Toast.makeText(statisticsActivity, "未查找到数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 自定义一个view用于显示图表的标签
     */
    class MyMarkerViewDetail extends MarkerView {
        /**
         * Found in the marker layout passed in, which must contain a view with id tvContent.
         */
        private TextView tvContent;

        public MyMarkerViewDetail(Context context, int layoutResource) {
            super(context, layoutResource);
            // find your layout components
            tvContent = (TextView) findViewById(R.id.tvContent);

        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, int dataSetIndex) {
            // Shows the time key at the touched point's x index; this depends on lables still
            // matching the data the detail chart currently shows.
            tvContent.setText(lables.get(e.getXIndex()));
        }

        /**
         * A negative half width shifts the marker left so it is centred on the point.
         */
        @Override
        public int getXOffset()

        {
            // this will center the marker-view horizontally

            return -(getWidth() / 2);
        }

        /**
         * A negative full height places the marker above the point.
         */
        @Override
        public int getYOffset() {
            // this will cause the marker-view to be above the selected value

            return -getHeight();



        }
    }
    /**
     * 自定义一个view用于显示图表的最小的标签
     */
    class MyMarkerView extends MarkerView {
        /**
         * Found in the marker layout passed in, which must contain a view with id tvContent.
         */
        private TextView tvContent;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            // find your layout components
            tvContent = (TextView) findViewById(R.id.tvContent);

        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, int dataSetIndex) {
            // Reads lable, the summary chart's list, at the touched point's x index, which
            // getLineData kept in step with x.
            tvContent.setText(lable.get(e.getXIndex()));
        }

        /**
         * Centres the marker horizontally on the point, as in the detail marker.
         */
        @Override
        public int getXOffset()

        {
            // this will center the marker-view horizontally

            return -(getWidth() / 2);
        }

        /**
         * Places the marker above the point.
         */
        @Override
        public int getYOffset() {
            // this will cause the marker-view to be above the selected value
            return -getHeight();



        }
    }
}
