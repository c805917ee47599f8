/*
 * Lists the current account's feedback entries and opens either the detail screen or the
 * new-feedback screen. initData reads the account type and its id from the intent, then requests
 * the list from the server. On success the list view gets an adapter over the returned entries. A
 * tap on a row copies that entry and its attachment paths into the extras FeedbackDetailActivity
 * expects. The add icon passes the type and id on to FeedbackActivity.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetOpinionFeedbackInfo;
import com.lorvirex.inongji.domain.GetOpinionFeedbackResultInfo;
import com.lorvirex.inongji.entity.FeedBack;
import com.lorvirex.inongji.utils.ConnNetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FeedbackListActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView listview; //反馈列表
    /**
     * Read from the "type" extra; the default of -1 fails the check in initData and throws.
     */
    private int mType;
    private String path = "";
    /**
     * Stays null until the first successful response; the adapter and the row click listener both
     * read it, and they can only be reached after it has been set, because the adapter is attached
     * only then.
     */
    private List<GetOpinionFeedbackResultInfo.DataEntity> mFeedBacks; //反馈列表
    private int mCustomerId;
    private int mUserId;
    private ImageView mIvAddFeedBack;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        initView();
        initData();
        initListener();

    }

    public void initView() {
        listview = (ListView) findViewById(R.id.listview);
        mIvAddFeedBack = (ImageView) findViewById(R.id.iv_add_feedback);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    public void initData() {
        Intent intent = getIntent();
        // The terminal type reads "customerId" and the boss type reads "userId"; the other id
        // field stays 0.
        mType = intent.getIntExtra("type", -1);
        if (mType == LoginActivity.TYPE_TERMINAL) {
            mCustomerId = intent.getIntExtra("customerId", -1);
        } else if (mType == LoginActivity.TYPE_BOSS) {
            mUserId = intent.getIntExtra("userId", -1);
        } else {
            throw new IllegalArgumentException("账户类型异常");
        }
        // The list is requested only here, once per creation of the screen.
        requestFeedBacks(); //请求反馈列表
    }

    private void initListener() {
        listview.setOnItemClickListener(new ItemClickEvent());
        listview.setOnItemClickListener(new ItemClickEvent());
        mIvAddFeedBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_feedback:
                Intent intent = new Intent(FeedbackListActivity.this, FeedbackActivity.class);
                // A terminal account passes customerId and every other type passes userId; because
                // initData throws on unknown types, only boss accounts reach the else branch.
                if (mType == LoginActivity.TYPE_TERMINAL) intent.putExtra("customerId", mCustomerId);
                else intent.putExtra("userId", mUserId);
                intent.putExtra("type", mType);
                startActivity(intent);
                break;
        }
    }

    /**
     * listview item的点击事件
     */
    private class ItemClickEvent implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position is used directly as the index into mFeedBacks, matching getItem in
            // MyAdapter.
            GetOpinionFeedbackResultInfo.DataEntity currItem = mFeedBacks.get(position);
            List<GetOpinionFeedbackResultInfo.DataEntity.FileLsitEntity> currFiles = mFeedBacks.get(position).getFileLsit();
            ArrayList<String> pathlist=new ArrayList<>();

            // Collects each attachment's relative server path; the detail screen adds the server
            // URL in front of each one.
            for(int j=0;j<currFiles.size();j++){
                pathlist.add(currFiles.get(j).getPath());
            }
            // Builds a serializable FeedBack and sends it under "entity", with the paths under
            // "list", the keys FeedbackDetailActivity reads.
            FeedBack feedBack = new FeedBack();
            feedBack.setType(mType);
            // The account id comes from this screen's own fields, not from the clicked item.
            if (mType==LoginActivity.TYPE_TERMINAL){
                feedBack.setCustId(mCustomerId);
            }else{
                feedBack.setUserId(mUserId);
            }
            feedBack.setMobile(currItem.getMobile());
            feedBack.setEmail(currItem.getEmail());
            feedBack.setID(currItem.getID());
            feedBack.setEmail(currItem.getEmail());
            feedBack.setCreateDate(currItem.getCreateDate());
            feedBack.setFeedbackCount(currItem.getFeedbackCount());
            feedBack.setFeedResult(currItem.getFeedResult());
            Intent intent = new Intent(FeedbackListActivity.this, FeedbackDetailActivity.class);
            intent.putExtra("entity", feedBack);
            intent.putStringArrayListExtra("list", pathlist);
            Log.d("FeedbackListActivity", "这是要传过去的item" + position);
            startActivity(intent);
        }
    }

    /**
     * 请求反馈列表
     */
    private void requestFeedBacks() {
            // Terminal accounts send custId; every other type sends userId.
            GetOpinionFeedbackInfo info = new GetOpinionFeedbackInfo();
            info.setType(mType);
            if (mType==LoginActivity.TYPE_TERMINAL){
                info.setCustId(mCustomerId);
            }else{
                info.setUserId(mUserId);
            }
        ConnNetworkUtils.request(AddressConstants.GET_FEEDBACK_LIST, info, new ConnNetworkUtils.SubCallback<GetOpinionFeedbackResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(GetOpinionFeedbackResultInfo response, int id) {
                // On a null or failed response, nothing is assigned and the list keeps whatever it
                // showed before; each success installs a new adapter over the new data.
                if (response != null && response.isIsSuccess()) {
                    mFeedBacks = response.getData();
                    MyAdapter adapter = new MyAdapter();
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count equals the number of entries the server returned.
            return mFeedBacks.size();
        }

        @Override
        public Object getItem(int position) {
            return mFeedBacks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since entries are addressed only by index here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; the ViewHolder kept in the
            // tag avoids repeating findViewById on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(FeedbackListActivity.this, R.layout.item_feedback, null);
                viewHolder.tv_old_feedback = (TextView) view.findViewById(R.id.tv_old_feedback);
                viewHolder.tv_co_feedback = (TextView) view.findViewById(R.id.tv_co_feedback);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both texts are set on every call so a recycled row never shows the previous entry's
            // text.
            viewHolder.tv_old_feedback.setText(mFeedBacks.get(position).getFeedbackCount());
            viewHolder.tv_co_feedback.setText(mFeedBacks.get(position).getFeedResult());
            return view;
        }

        private class ViewHolder {
            private TextView tv_old_feedback;
            private TextView tv_co_feedback;
        }
    }
}
