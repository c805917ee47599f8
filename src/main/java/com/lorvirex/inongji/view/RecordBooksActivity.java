/*
 * Shows account-book entries for a machine number over a chosen period. The user picks the period
 * and the number in two picker screens, then a query sends the ids, number and dates to the
 * account-book endpoint and lists the returned entries. Two lists back the ListView: listData
 * holds the last query result, and listDatas holds that result with an optional newly added entry
 * in front. MyAdapter shows the first and MyAdapters the second. Values for that entry arrive
 * through the public select_* and *_moneys fields of the static instance, and onResume uses them
 * once and then resets them.
 */
package com.lorvirex.inongji.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.RecordBooksInfo;
import com.lorvirex.inongji.domain.RecordBooksResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/**
 * Acts as its own click listener; onClick dispatches on the id of the clicked view.
 */
public class RecordBooksActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView select_time;
    private TextView select_number;
    private ImageView select;
    private TextView bt_title_right;
    private ListView listView;
    private ProgressBar progressBar;

    /**
     * 从启动意图接收到的用户id
     */
    private int mUserId;
    /**
     * 从启动意图接收到的客户id
     */
    private int mCustomerId;
    /**
     * 从启动意图接收到的类型，取值为0或1：
     * 1）为0时使用客户id
     * 2）为1时使用用户id
     */
    private int mType;
    /**
     * 从农机编号界面传回的农机编号，如未选择，则为null
     */
    private String mFBatchNo;

    /**
     * Start and end of the chosen period, copied from the period picker's result and passed
     * unchanged as the query's dates; both stay null until a period is picked.
     */
    private String mStartTime;
    private String mEndTime;

    //此变量是判断从记账界面返回回来的数据的变量
    public  static RecordBooksActivity instance = null;

    //此变量是判断是否有从记账界面返回回来的数据
    public String select_times = null;
    public String select_types = null;
    public String select_numbers = null;
    /**
     * In onResume, type_values becomes the entry's work area and input_moneys its income. A value
     * of 0 in any of these doubles means no entry is pending.
     */
    public double type_values = 0;
    public  double input_moneys=0;
    public double people_moneys=0;
    public double camera_moneys=0;
    public double repair_moneys=0;

    //请求返回来的数据
    private List<RecordBooksResultInfo.DataEntity> listData ;//之前查询后的数据
    private List<RecordBooksResultInfo.DataEntity> listDatas ;//之前查询后加上本次记账的数据



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_books);

        // Set before anything else so other screens can reach the public fields below; nothing
        // here clears it again.
        instance = this;
        initView();
        initListener();
        initData();

        //实例化数据dataentity
        listData= new ArrayList<>();
        // Created here rather than in onResume, because onResume clears listDatas and reads
        // listData on every return to this screen.
        listDatas = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from nothing on each resume so the same rows are never added twice.
        listDatas.clear();

        //将需要显示的数据放在listDatas里边。
            //没有从记账界面返回的完整数据时，只加入查询后的数据；
            //否则先加入本次记账的数据，再加入查询后的数据。
            if("".equals(select_times) || "".equals(select_types) || "0.0".equals(select_numbers)
                    || "0.0".equals("" + type_values) || "0.0".equals("" + input_moneys)
                    || "0.0".equals("" + people_moneys) || "0.0".equals("" + camera_moneys)
                    || "0.0".equals("" + repair_moneys))
            {
                // This branch runs when any check matches. With the reset defaults (null strings,
                // zero doubles), the check that matches is type_values, because "" + 0.0 is "0.0".
                // So the pending entry is built only when every double is non-zero and neither
                // string check matches.
                for (int i = 0; i < listData.size(); i++) {
                    listDatas.add(listData.get(i));
                }

            }

            else
            {
                // The pending entry goes first so it sits above the earlier query result. Its
                // values go through the same setters the query data fills.
                RecordBooksResultInfo.DataEntity data = new RecordBooksResultInfo.DataEntity();
                data.setRecordDate(select_times);
                data.setType(select_types);
                data.setFBatchNo(select_numbers);
                data.setWorkarea(type_values);
                data.setTypeValue(input_moneys);
                data.setLaborMoney(people_moneys);
                data.setComeonMoney(camera_moneys);
                data.setRepairMoney(repair_moneys);
                listDatas.add(data);
                for (int i = 0; i < listData.size(); i++) {
                    listDatas.add(listData.get(i));
                }


            }

        // Cleared after use so the next resume, such as a return from a picker screen, does not
        // add the same entry again.
        select_times = null;
        select_types = null;
        select_numbers = null;
        type_values = 0;
        input_moneys =0;
        people_moneys=0;
        camera_moneys=0;
        repair_moneys=0;

        // This replaces any adapter set earlier, including the MyAdapter set after a query, so
        // from here on the list shows listDatas.
        MyAdapters myAdapters = new MyAdapters();
        listView.setAdapter(myAdapters);

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker is started from onClick with its own request code. Other codes, or a result
        // that is not OK, leave the state unchanged.
        switch (requestCode) {
            case SelectPeriodsActivity.REQUEST_CODE_PERIODS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mStartTime = data.getStringExtra("startTime");
                    mEndTime = data.getStringExtra("endTime");
                    String time = mStartTime + " 至 " + mEndTime;
                    // The label has the form start + " 至 " + end. The spans style the start up to
                    // the separator, then the separator alone with the sub-text style, then the
                    // rest. With a 10-character start, '至' is at index 11, so the spans are
                    // [0,11), [11,12) and [12,length).
                    SpannableStringBuilder builder = new SpannableStringBuilder(time);
                    builder.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItemText), 0, time.indexOf('至'), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItemSubText), time.indexOf('至'), time.indexOf('至') + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItemText), time.indexOf('至') + 1, time.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    select_time.setText(builder);
                }

                break;
            case SelectFBatchNoActivity.REQUEST_CODE_F_BATCH_NUMBER:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String fBatchNo = data.getStringExtra("fBatchNo");
                    // An empty or null number is ignored, so the previous choice stays in effect.
                    if (!TextUtils.isEmpty(fBatchNo)) {
                        select_number.setTextAppearance(this, R.style.TextAppearanceItemText);
                        select_number.setText(fBatchNo);
                        mFBatchNo = fBatchNo;
                    }
                }
                break;
        }
    }

    public void initView()
    {
        select_time = (TextView) findViewById(R.id.select_tiem);
        select_number = (TextView) findViewById(R.id.select_number);
        select = (ImageView) findViewById(R.id.select);
        bt_title_right = (TextView) findViewById(R.id.bt_title_right);
        listView = (ListView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }
    public void initListener()
    {
        select_time.setOnClickListener(this);
        select_number.setOnClickListener(this);
        select.setOnClickListener(this);
        bt_title_right.setOnClickListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 虚影消除
    }


    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives -1, which matches neither type and reaches the exception, so
        // onCreate fails for an intent without a valid type.
        mType = intent.getIntExtra("type", -1);
        if (mType == LoginActivity.TYPE_TERMINAL) {
            mCustomerId = intent.getIntExtra("customerId", -1);
        } else if (mType == LoginActivity.TYPE_BOSS) {
            mUserId = intent.getIntExtra("userId", -1);
        } else {
            throw new IllegalArgumentException("类型值不正确，type=" + mType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_tiem:
                //跳转到相应的界面

                Intent intent= new Intent(this,SelectPeriodsActivity.class);
                startActivityForResult(intent, SelectPeriodsActivity.REQUEST_CODE_PERIODS);
                break;
            case R.id.select_number:
                // The number picker gets the same type and its matching id, so it looks up numbers
                // for the same account.
                intent = new Intent(this, SelectFBatchNoActivity.class);
                intent.putExtra("type", mType);
                if (mType == LoginActivity.TYPE_TERMINAL) {
                    intent.putExtra("customerId", mCustomerId);
                } else if (mType == LoginActivity.TYPE_BOSS) {
                    intent.putExtra("userId", mUserId);
                }
                startActivityForResult(intent, SelectFBatchNoActivity.REQUEST_CODE_F_BATCH_NUMBER);
                break;
            case R.id.select:
                // The query needs a non-empty period label and a picked number. The number is
                // checked through mFBatchNo, which only a picker result sets, not through its
                // label.
                String time = select_time.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(mFBatchNo)) {
                    Toast.makeText(this, "请选择农机编号", Toast.LENGTH_SHORT).show();
                    break;
                }

                getAllRecordBooks(mStartTime, mEndTime, mFBatchNo);

                break;
            case R.id.bt_title_right:
                //跳转到记账界面
                Intent intents = new Intent(this,AddRecordBooksActivity.class);
                // Only the customer id is passed to the entry screen, whatever mType is.
                intents.putExtra("customerId",mCustomerId);
                startActivity(intents);
                break;
        }
    }

    public void getAllRecordBooks(String startTime, String endTime, String fBatchNo) {
        // The four query fields are copied as given, and the dates keep the picker's string form.
        RecordBooksInfo info = new RecordBooksInfo();
        info.setCustId(String.valueOf(mCustomerId));
        info.setFBatchNo(fBatchNo);
        info.setStartDate(startTime);
        info.setEndDate(endTime);

        ConnNetworkUtils.request(AddressConstants.GET_ACCOUNT_BOOK, info, new ConnNetworkUtils.SubCallback<RecordBooksResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                // onBefore and onAfter bracket the request, so the progress bar is visible only
                // while it runs.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(RecordBooksResultInfo response, int id) {
                if (response != null) {
                    if (response.isIsSuccess()) {
                        // Both lists are cleared, then listData is replaced by the response list.
                        // A new query therefore drops any pending entry added by onResume, and
                        // MyAdapter then shows only the new result.
                        listData.clear();
                        listDatas.clear();
                        listData= response.getData();
                        Log.d("RecordBooksActivity","访问成功");
                        MyAdapter myAdapter = new MyAdapter();
                        listView.setAdapter(myAdapter);



                    } else {
                        // A failed result keeps the current list. A null response changes nothing
                        // and shows no hint.
                        Toast.makeText(RecordBooksActivity.this, "未查到数据", Toast.LENGTH_SHORT).show();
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
     * 格式化时间，取前10位并将"-"替换为"."
     */
    public String getDaySub(String data) throws ParseException {
       // The input must have at least 10 characters, or substring throws. A value starting
       // "yyyy-MM-dd" becomes "yyyy.MM.dd", and everything after index 9 is dropped. The declared
       // ParseException is never thrown by this body.
       return data.substring(0,10).replaceAll("-",".");
    }
    /**
     * 格式化 double，保留一位小数
     */
    public String DoubleToString(double doub)
    {
        // "#.0" keeps one decimal, drops a zero integer part and rounds half-even. So 12.34 gives
        // "12.3", 2.25 gives "2.2", 0.5 gives ".5" and 0 gives ".0". The CHINA symbols fix the
        // separator to '.', which the adapters' Double.parseDouble needs.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
        return df.format(doub);
    }

    /**
     * Shows listData directly, that is, the last query result. getCount reads the field on each
     * call, so the reassignment in onResponse is what this adapter sees.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public RecordBooksResultInfo.DataEntity getItem(int position) {
            return  listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has none to recycle. On reuse, the holder
            // stored in the tag saves the five lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(RecordBooksActivity.this, R.layout.activity_record_books_list_item, null);
                holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
                holder.item_type = (TextView) convertView.findViewById(R.id.item_type);
                holder.item_type_value = (TextView) convertView.findViewById(R.id.item_type_value);
                holder.item_in = (TextView) convertView.findViewById(R.id.item_in);
                holder.item_out = (TextView) convertView.findViewById(R.id.item_out);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            //将数据填充

            DecimalFormat df = new DecimalFormat("######0.0");

            try {
                // getRecordDate must return at least 10 characters. A shorter value makes
                // getDaySub throw an exception that this ParseException catch does not handle.
                holder.item_time.setText(getDaySub(getItem(position).getRecordDate()));
                Log.d("RecordBooksActivity","这是itme_time的值" +getDaySub(getItem(position).getRecordDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.item_type.setText(getItem(position).getType());
            // Work area goes through DoubleToString alone, so 0.5 shows as ".5亩".
            holder.item_type_value.setText(String.format("%s亩", DoubleToString(getItem(position).getWorkarea())));


            // Income is rounded by DoubleToString, parsed back, and reformatted with a leading
            // zero. For example, 0.5 becomes ".5", then 0.5, then "0.5".
            double in =  Double.parseDouble(DoubleToString(getItem(position).getTypeValue()));
            Log.d("RecordBooksActivity","这是in的值" +df.format(in));
            holder.item_in.setText(df.format(in));

            // Outgoing is the sum of labor, comeon and repair money, rounded once after adding.
            // For example, 1.25 + 2.0 + 0 is 3.25, which rounds half-even to "3.2".
            double out = Double.parseDouble(DoubleToString(getItem(position).getLaborMoney() + getItem(position).getComeonMoney() + getItem(position).getRepairMoney()));
            Log.d("RecordBooksActivity","这是out的值" +df.format(out));
            holder.item_out.setText(df.format(out));

            return convertView;
        }
    }

    /**
     * Same row binding as MyAdapter but over listDatas, which may start with the pending entry.
     * Both getView bodies must change together if the row layout changes.
     */
    private class MyAdapters extends BaseAdapter {
        @Override
        public int getCount() {
            return listDatas.size();
        }

        @Override
        public RecordBooksResultInfo.DataEntity getItem(int position) {
            return  listDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(RecordBooksActivity.this, R.layout.activity_record_books_list_item, null);
                holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
                holder.item_type = (TextView) convertView.findViewById(R.id.item_type);
                holder.item_type_value = (TextView) convertView.findViewById(R.id.item_type_value);
                holder.item_in = (TextView) convertView.findViewById(R.id.item_in);
                holder.item_out = (TextView) convertView.findViewById(R.id.item_out);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            //将数据填充

            DecimalFormat df = new DecimalFormat("######0.0");

            try {
                holder.item_time.setText(getDaySub(getItem(position).getRecordDate()));
                Log.d("RecordBooksActivity","这是itme_time的值" +getDaySub(getItem(position).getRecordDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.item_type.setText(getItem(position).getType());
            holder.item_type_value.setText(String.format("%s亩", DoubleToString(getItem(position).getWorkarea())));


            double in =  Double.parseDouble(DoubleToString(getItem(position).getTypeValue()));
            Log.d("RecordBooksActivity","这是in的值" +df.format(in));
            holder.item_in.setText(df.format(in));

            double out = Double.parseDouble(DoubleToString(getItem(position).getLaborMoney() + getItem(position).getComeonMoney() + getItem(position).getRepairMoney()));
            Log.d("RecordBooksActivity","这是out的值" +df.format(out));
            holder.item_out.setText(df.format(out));

            return convertView;
        }
    }

    /**
     * Row views cached in each recycled row's tag. Their fields are filled once, when the row is
     * inflated.
     */
    private class ViewHolder{
        TextView item_time;
        TextView item_type;
        TextView item_type_value;
        TextView item_in;
        TextView item_out;

    }
}
