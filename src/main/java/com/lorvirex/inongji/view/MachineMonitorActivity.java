/*
 * Lists the machines reported for a terminal customer or a boss user and lets the user filter them
 * by batch-number prefix. initData reads the login type from the intent and loads the list once
 * through requestAllError, which picks the customer or user request by that type. The full result
 * is kept in mData. Each edit of the search box filters it into a new list, and the quit button
 * restores it; both swap the data inside the existing MachinesListAdapter. The title bar's right
 * button reveals the search form with a short scale animation.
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
import com.lorvirex.inongji.adapter.MachinesListAdapter;
import com.lorvirex.inongji.domain.GetAllMachinesInfo;
import com.lorvirex.inongji.domain.GetAllMachinesResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MachineMonitorActivity extends AppCompatActivity implements TextWatcher, AppTitleBar.OnRightButtonClickListener, View.OnClickListener {

    private RecyclerView mRvMachines;

    private LinearLayout mLlSearch;
    private Button mBtQuit;
    private EditText mEtFBatchNo;

    private AppTitleBar mTitleBar;
    /**
     * Only the id that matches mType is filled; the other keeps its default of 0.
     */
    private int mCustomerId;
    /**
     * Unfiltered machine list. The response data replaces it and can make it null, which is why
     * afterTextChanged and onClick check for null.
     */
    private List<GetAllMachinesResultInfo.DataEntity> mData = new ArrayList<>();
    private int mUserId;
    private int mType;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_monitor);
        initView();
        // initView must come first because initData starts the request whose callbacks touch
        // progressBar and mRvMachines.
        initData();
        initListener();
    }

    private void initView() {
        mRvMachines = (RecyclerView) findViewById(R.id.rv_list_machines);
        mEtFBatchNo = (EditText) findViewById(R.id.actv_input_f_batch_no);
        mTitleBar = (AppTitleBar) findViewById(R.id.title_bar);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search_form);
        mBtQuit = (Button) findViewById(R.id.bt_quit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initData() {
        Intent intent = getIntent();
        // -1 marks a missing type. Any value other than the two login types throws, which ends
        // onCreate before the listeners are set.
        mType = intent.getIntExtra("type", -1);
        if (mType == LoginActivity.TYPE_TERMINAL) {
            mCustomerId = intent.getIntExtra("customerId", -1);
        } else if (mType == LoginActivity.TYPE_BOSS) {
            mUserId = intent.getIntExtra("userId", -1);
        } else {
            throw new IllegalArgumentException("类型参数异常，type=" + mType);
        }
        requestAllError();
    }

    private void initListener() {
        mEtFBatchNo.addTextChangedListener(this);
        mTitleBar.setOnRightButtonClickListener(this);
        mBtQuit.setOnClickListener(this);
    }

    private void requestAllError() {
        GetAllMachinesInfo content = new GetAllMachinesInfo();
        String url;
        // Any type that is not terminal is the boss type here, since initData has already rejected
        // every other value.
        if (mType == LoginActivity.TYPE_TERMINAL) {
            content.setCustId(mCustomerId);
            url = AddressConstants.GET_TERMINAL_MACHINE_ERROR;
        }else{
            content.setUserId(mUserId);
            url = AddressConstants.GET_BOSS_MACHINE_ERROR;
        }
        ConnNetworkUtils.request(url, content, new ConnNetworkUtils.SubCallback<GetAllMachinesResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(GetAllMachinesResultInfo response, int id) {
                if(response != null && response.isIsSuccess()){
                    // Stores the full list before loadMachineList, so later filtering and
                    // restoring start from it.
                    mData = response.getData();
                    loadMachineList();
                }
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadMachineList() {
        // A new layout manager and adapter are built for each response. This is the only place the
        // adapter is created, so afterTextChanged finds none until this has run.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvMachines.setLayoutManager(manager);
        MachinesListAdapter adapter = new MachinesListAdapter(this, mData);
        mRvMachines.setAdapter(adapter);
    }

    @Override
    public void onRightButtonClick(View v) {
        mTitleBar.setTitleVisibility(false);
        mTitleBar.setRightButtonVisibility(false);
        mLlSearch.startAnimation(getEditTextAnimation());
        mLlSearch.setVisibility(View.VISIBLE);
    }

    private AnimationSet getEditTextAnimation() {
        // Scales the form's width from 0 to full while its height stays at 1. The pivot at 1.0 and
        // 0.5 of its own size is the right edge, vertical middle, so the form grows leftward from
        // the right over 100 ms.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new ScaleAnimation(
                0.0f, 1.0f, 1, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        set.addAnimation(animation);
        set.setDuration(100);
        return set;
    }

    /**
     * Required by TextWatcher but unused; all filtering happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Upper-cases and trims the query, so typing " ab1" keeps the entries whose batch number
        // starts with "AB1".
        String text = s.toString().toUpperCase().trim();
        List<GetAllMachinesResultInfo.DataEntity> dataToShow = new ArrayList<>();
        if (mData != null) {
            for (GetAllMachinesResultInfo.DataEntity data : mData) {
                String fBatchNo = data.getFBatchNo();
                // The comparison is case-sensitive, so letters match only where the stored batch
                // number is upper case.
                if (fBatchNo.startsWith(text)) {//检测前缀
                    dataToShow.add(data);
                }
            }
            MachinesListAdapter adapter = (MachinesListAdapter) mRvMachines.getAdapter();
            // Before the first successful response there is no adapter, so edits filter nothing.
            if (adapter != null) {
                adapter.setData(dataToShow);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_quit:
                // Closes the search form and shows the title bar again. Clearing the text also
                // fires afterTextChanged, and the list is then reset to mData explicitly.
                mLlSearch.setVisibility(View.GONE);
                mTitleBar.setRightButtonVisibility(true);
                mTitleBar.setTitleVisibility(true);
                mEtFBatchNo.setText("");
                if (mData != null) {
                    MachinesListAdapter adapter = (MachinesListAdapter) mRvMachines.getAdapter();
                    if (adapter != null) {
                        adapter.setData(mData);  //还原数据为完整数据
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
