/*
 * Lists the machine batch numbers the current user may pick, with a search bar that filters by
 * prefix. The launching Intent's type picks which id is read and which endpoint is called. The
 * response fills mData and builds the list. Tapping the title bar's right button reveals the
 * search bar with a scale animation. Each text change narrows the adapter's data to matching
 * entries, and the quit button hides the bar and restores the full list. mData is never altered by
 * filtering; only the adapter's data is swapped.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.FBatchNoListAdapter;
import com.lorvirex.inongji.domain.GetAllFBatchNoInfo;
import com.lorvirex.inongji.domain.GetAllFBatchNoResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择机械编号Activity
 */
public class SelectFBatchNoActivity extends AppCompatActivity
        implements AppTitleBar.OnRightButtonClickListener, View.OnClickListener,
        TextWatcher {

    /**
     * Public request code and extra key for screens that exchange a batch number with this one.
     */
    public static final int REQUEST_CODE_F_BATCH_NUMBER = 152;
    public static final String F_BATCH_NUMBER = "fBatchNo";

    private AppTitleBar mTitleBar;
    private Button mBtQuit;
    private EditText mEtFBatchNo;

    /**
     * The full server list; it stays null until a successful response arrives.
     */
    private List<GetAllFBatchNoResultInfo.DataEntity> mData;

    private RecyclerView mRvFBatchNo;
    private LinearLayout mLlSearch;
    private ProgressBar progressBar;

    private int mType;
    private int mCustomerId;
    private int mUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_f_batch_number);

        initView();

        // initView must run first because the request's callback uses progressBar and the list
        // view.
        initData();

        initListener();



    }

    private void initView() {
        mRvFBatchNo = (RecyclerView) findViewById(R.id.rv_f_list_batch_number);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search_form);
        mTitleBar = (AppTitleBar) findViewById(R.id.title_bar);
        mBtQuit = (Button) findViewById(R.id.bt_quit);
        mEtFBatchNo = (EditText) findViewById(R.id.actv_input_f_batch_no);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initData() {

        Intent intent = getIntent();

        // A missing extra yields -1, which matches neither type.
        mType = intent.getIntExtra("type", -1);

        if (mType == LoginActivity.TYPE_TERMINAL) {
            mCustomerId = intent.getIntExtra("customerId", -1);
        } else if (mType == LoginActivity.TYPE_BOSS){
            mUserId = intent.getIntExtra("userId", -1);
        } else {
            // Any other type ends onCreate with an exception before a request is made.
            throw new IllegalArgumentException("类型值不正确，type=" + mType);
        }

        // 请求所有机械型号
        requestAllFBatchNo();



    }

    private void initListener() {
        // 标题栏按钮
        mTitleBar.setOnRightButtonClickListener(this);

        mBtQuit.setOnClickListener(this);

        mEtFBatchNo.addTextChangedListener(this);
    }

    /**
     * 请求所有机械型号
     */
    private void requestAllFBatchNo() {

        GetAllFBatchNoInfo requestInfo = new GetAllFBatchNoInfo();

        String url;

        // The else branch is always the boss case, because initData has already rejected every
        // other type.
        if (mType == LoginActivity.TYPE_TERMINAL) {   // 客户界面
            requestInfo.setCustId(mCustomerId);
            url = AddressConstants.GET_F_BATCH_NO_TERMINAL;
        } else {    // 老板界面
            requestInfo.setUserId(mUserId);
            url = AddressConstants.GET_F_BATCH_NO_BOSS;
        }

        ConnNetworkUtils.request(url,
                requestInfo, new ConnNetworkUtils.SubCallback<GetAllFBatchNoResultInfo>() {
                    @Override
                    public void onResponse(GetAllFBatchNoResultInfo response, int id) {
                        // A null or unsuccessful response leaves mData null and the list without
                        // an adapter, so later search and quit steps skip their list updates.
                        if (response != null && response.isIsSuccess()) {
                            mData = response.getData();
                            loadList();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Hides the progress bar whether or not the request succeeded.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 初始化列表
     */
    private void loadList() {
        // RecyclerView 加载为垂直列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(SelectFBatchNoActivity.this);

        mRvFBatchNo.setLayoutManager(layoutManager);

        // 给 RecyclerView 设置适配器
        FBatchNoListAdapter fBatchNoListAdapter = new FBatchNoListAdapter(SelectFBatchNoActivity.this,
                mData);

        // Built once per successful response; the search handlers then reuse this adapter through
        // getAdapter.
        mRvFBatchNo.setAdapter(fBatchNoListAdapter);
    }

    @Override
    public void onRightButtonClick(View view) {
        // 隐藏标题名称
        mTitleBar.setTitleVisibility(false);

        // 隐藏右上角搜索图标
        mTitleBar.setRightButtonVisibility(false);

        // 设置带动画效果的搜索布局
        mLlSearch.startAnimation(getEditTextAnimation());
        // Becomes visible while the scale-in animation runs.
        mLlSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_quit:
                // 隐藏搜索布局
                mLlSearch.setVisibility(View.GONE);

                // 显示标题栏按钮
                mTitleBar.setRightButtonVisibility(true);

                // 显示标题栏名称
                mTitleBar.setTitleVisibility(true);

                // 清空editText
                mEtFBatchNo.setText("");

                // Clearing the text has already fired afterTextChanged with an empty prefix, which
                // matches every entry; this block then sets the full mData directly as well.
                if (mData != null) {
                    FBatchNoListAdapter adapter = (FBatchNoListAdapter) mRvFBatchNo.getAdapter();
                    adapter.setData(mData);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 查询文本修改完成后马上查询
        String prefix = s.toString().toUpperCase().trim();

        // Example: typing "ab " gives the prefix "AB", which matches "AB12" but not "ab12",
        // because only the typed text is upper-cased.
        List<GetAllFBatchNoResultInfo.DataEntity> useData = new ArrayList<>();

        if (mData != null) {
            for (GetAllFBatchNoResultInfo.DataEntity dataEntity : mData) {
                String FBatchNo = dataEntity.getFBatchNo();
                if (FBatchNo.startsWith(prefix)) {
                    useData.add(dataEntity);
                }
            }
            // The adapter exists whenever mData is non-null, since loadList runs right after mData
            // is set.
            FBatchNoListAdapter adapter = (FBatchNoListAdapter) mRvFBatchNo.getAdapter();
            adapter.setData(useData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取搜索布局显示的动画
     *
     * @return 动画
     */
    private AnimationSet getEditTextAnimation() {
        AnimationSet set = new AnimationSet(false);
        // Scales X from 0 to 1 with Y fixed, pivoting on the right edge and the vertical centre,
        // so the bar grows leftward from the right side over 100 ms.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(animation);
        set.setDuration(100);
        return set;
    }
}
