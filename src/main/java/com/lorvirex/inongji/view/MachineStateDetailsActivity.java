/*
 * Shows the state details of one machine, identified by a batch number passed in the intent, with
 * an optional warning banner above the list. initData reads both extras, hides the banner when no
 * warning is given, and then requests the details. A successful response is handed to a new
 * MachineStateDetailsAdapter. The progress bar is only hidden here, in onAfter, and never shown.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.MachineStateDetailsAdapter;
import com.lorvirex.inongji.domain.GetMachineStateDetailsInfo;
import com.lorvirex.inongji.domain.GetMachineStateDetailsResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;

public class MachineStateDetailsActivity extends AppCompatActivity {

    /**
     * Extra keys that callers must use when launching this screen; initData reads both.
     */
    public static final String F_BATCH_NUMBER = "fBatchNo";
    public static final String WARNING_MESSAGE = "warningMsg";
    private RecyclerView mRvMachineStates;
    private TextView mTvWarningMsg;
    private LinearLayout mLlWarningMsg;
    private String mFBatchNo;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_state_details);
        // initView must run first, because initData uses the banner views and the request callback
        // uses the list and the progress bar.
        initView();
        initData();
    }

    private void initView() {
        mRvMachineStates = (RecyclerView) findViewById(R.id.rv_list_machine_state);
        mTvWarningMsg = (TextView) findViewById(R.id.tv_warning_message);
        mLlWarningMsg = (LinearLayout) findViewById(R.id.ll_warning_messages_border);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initData() {
        Intent intent = getIntent();
        mFBatchNo = intent.getStringExtra(F_BATCH_NUMBER);
        String warningMsg = intent.getStringExtra(WARNING_MESSAGE);
        // A missing warning extra hides the whole bordered banner rather than showing an empty
        // text view.
        if(warningMsg == null){
            mLlWarningMsg.setVisibility(View.GONE);
        }else{
            mTvWarningMsg.setText(warningMsg);
        }
        requestMachineStateDetails();
    }

    private void requestMachineStateDetails() {
        GetMachineStateDetailsInfo content = new GetMachineStateDetailsInfo();
        content.setFBatchNo(mFBatchNo);
        ConnNetworkUtils.request(AddressConstants.GET_AGRICULTURAL_MACHINE_DETAIL, content, new ConnNetworkUtils.SubCallback<GetMachineStateDetailsResultInfo>() {

            @Override
            public void onResponse(GetMachineStateDetailsResultInfo response, int id) {
                // On a null or unsuccessful response no adapter is set, and the list stays empty.
                if(response != null  &&  response.isIsSuccess()){
                    loadStateList(response.getData());
                }
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * data is a single DataEntity, not a list; MachineStateDetailsAdapter builds the rows from it.
     */
    private void loadStateList(GetMachineStateDetailsResultInfo.DataEntity data) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvMachineStates.setLayoutManager(manager);
        MachineStateDetailsAdapter adapter = new MachineStateDetailsAdapter(this, data);
        mRvMachineStates.setAdapter(adapter);
    }
}
