/*
 * Shows one feedback entry handed over by the list screen and lets the user send a follow-up to
 * it. onCreate reads the serialized FeedBack under "entity" and the path list under "list", and
 * fills the text views from them. It turns each relative path into a full URL for a four-column
 * picture grid, then wires the title-bar button. Pressing that button sends a FeedbackDetailInfo
 * to the add-feedback address, built from the stored entry plus the typed text, and the screen
 * closes once the server reports success.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.PicAndVideoListAdapter;
import com.lorvirex.inongji.domain.FeedbackDetailInfo;
import com.lorvirex.inongji.domain.FeedbackResultInfo;
import com.lorvirex.inongji.domain.GetOpinionFeedbackResultInfo;
import com.lorvirex.inongji.entity.FeedBack;
import com.lorvirex.inongji.entity.Picture;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FeedbackDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts as an empty list, then initData replaces it with the list carried in the intent's
     * "list" extra.
     */
    List<String> picPaths;
    private int custId;
    private int mUserId;
    /**
     * The entry passed in by the list screen; every field that commitFeedback echoes back to the
     * server is read from it.
     */
    private FeedBack mData;
    private List<GetOpinionFeedbackResultInfo.DataEntity> list; //反馈问题列表
    private TextView tvOldFeedback;
    private TextView tvCoFeedback;
    private TextView tvPhone;
    private TextView tvEmail;
    private EditText etFeedback;
    private Button ibCommit;
    private int feedbackId;
    private int mType;
    private RecyclerView mRvPicture;
    private ProgressBar progressBar;
    /**
     * Filled in initData before initAdapter hands this same list to the grid adapter.
     */
    private List<Picture> mPicList = new ArrayList<Picture>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        // Order matters: initView looks up the views that initData writes into, and initData fills
        // mPicList before initAdapter builds the grid from it.
        initView();
        initData();
        initAdapter();
        initListener();
    }

    public void initView() {
        ibCommit= (Button) findViewById(R.id.bt_title_right);
        tvOldFeedback= (TextView) findViewById(R.id.tv_old_feedback);
        tvCoFeedback= (TextView) findViewById(R.id.tv_co_feedback);
        tvEmail= (TextView) findViewById(R.id.tv_email);
        tvPhone= (TextView) findViewById(R.id.tv_phone);
        etFeedback= (EditText) findViewById(R.id.et_feedback);
        mRvPicture = (RecyclerView) findViewById(R.id.rv_list_picture);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
    }

    public void initData() {
        picPaths = new ArrayList<>();
        mData = (FeedBack) getIntent().getSerializableExtra("entity");
        // The type later decides whether custId or userId identifies the sender in commitFeedback.
        mType = mData.getType();

        picPaths = getIntent().getStringArrayListExtra("list");


        tvCoFeedback.setText(mData.getFeedResult());
        tvOldFeedback.setText(mData.getFeedbackCount());
        tvEmail.setText(mData.getEmail());
        tvPhone.setText(mData.getMobile());
        custId = mData.getCustId();
        mUserId=mData.getUserId();
        feedbackId =mData.getID();


        // Example: a path "upload/a.jpg" becomes SERVER_URL + "upload/a.jpg", joined as is with no
        // separator added.
        for (String url : picPaths) {
            Picture picture = new Picture();
            picture.setUrl(AddressConstants.SERVER_URL + url);
            Log.d("test",url);
            mPicList.add(picture);
        }

    }

    private void initAdapter() {
        // Four pictures per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRvPicture.setLayoutManager(manager);

        PicAndVideoListAdapter adapter = new PicAndVideoListAdapter(this, mPicList, null);
        mRvPicture.setAdapter(adapter);
    }

    public void initListener(){
            ibCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_right:
                commitFeedback();
                break;
        }
    }
    /**
     * 提交反馈信息
     */
    private void commitFeedback() {
        // 反馈信息
        String feedback = etFeedback.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and produces a toast
        // instead of a request.
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();

        } else {
            FeedbackDetailInfo info = new FeedbackDetailInfo();
            info.setType(mType);
            // Terminal accounts are identified by customer id and boss accounts by user id; any
            // other type throws IllegalArgumentException from the click, and no request is sent.
            if (mType==LoginActivity.TYPE_TERMINAL){
                info.setCustId(custId);
            }else if (mType==LoginActivity.TYPE_BOSS){
                info.setUserId(mUserId);
            }else{
                throw new IllegalArgumentException("账户类型异常");
            }
            // The original question and answer are copied unchanged; the newly typed text travels
            // only in feedBackCountRequest.
            info.setFeedResult(mData.getFeedResult());
            info.setFeedbackCount(mData.getFeedbackCount());
            info.setFeedBackCountRequest(feedback);

            info.setID(mData.getID());
            info.setMobile(mData.getMobile());
            info.setEmail(mData.getEmail());
            // The creation date is the device's current time in the yMdhms format.
            info.setCreateDate(DateFormatter.getCurrentTime(DateFormatter.DateType.yMdhms));
            ConnNetworkUtils.request(AddressConstants.ADD_FEEDBACK, info, new ConnNetworkUtils.SubCallback<FeedbackResultInfo>() {
                @Override
                public void onBefore(Request request, int id) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(FeedbackResultInfo response, int id) {
                    // Only a non-null, successful response closes the screen; otherwise the typed
                    // text stays so the user can retry.
                    if (response != null && response.isIsSuccess()) {
                        Toast.makeText(FeedbackDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }

                @Override
                public void onAfter(int id) {
                    // Hides the progress bar that onBefore showed.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
