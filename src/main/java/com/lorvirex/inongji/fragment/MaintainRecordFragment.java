/*
 * Inflates the maintenance-record layout, finds its RecyclerView and then runs the data step.
 * onCreateView calls initView before initData, so mRvMaintain is set before the request method
 * runs.
 */
package com.lorvirex.inongji.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirex.inongji.R;

public class MaintainRecordFragment extends Fragment {
    private RecyclerView mRvMaintain;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with an inflater taken from getContext(), not the one passed in,
        // and is kept in mView so initView can look up its children.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_record_maintain, container, false);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mRvMaintain = (RecyclerView) mView.findViewById(R.id.rv_maintain_record);
    }

    private void initData() {
        requestMaintainRecord();
    }

    private void requestMaintainRecord() {

    }

    private void loadMaintainRecordList() {
        // Sets a vertical LinearLayoutManager on mRvMaintain, which initView must already have
        // found.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvMaintain.setLayoutManager(manager);
    }
}
