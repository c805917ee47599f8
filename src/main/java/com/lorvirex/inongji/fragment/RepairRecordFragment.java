/*
 * Shows one customer's repair records as a list that loads more pages as the user scrolls. When
 * the view is created it reads the customer id from the host activity's intent, asks for page 1,
 * and adds a scroll listener that asks for the next page once the list reaches its bottom. Each
 * successful response is added to mRepairRecords. mLoading stops a new scroll request while a page
 * is on its way, and mHasMore stops paging for good once a short page arrives. The adapter is made
 * for the first page and only notified after that.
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

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.RepairRecordAdapter;
import com.lorvirex.inongji.domain.GetRepairRecordInfo;
import com.lorvirex.inongji.domain.GetRepairRecordResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;

import java.util.List;

public class RepairRecordFragment extends Fragment {
    private View mView;

    private RecyclerView mRvRepair;
    private List<GetRepairRecordResultInfo.DataEntity> mRepairRecords;

    /**
     * -1 when the intent carries no "customerId" extra; the value is sent in every request as it
     * is.
     */
    private int mCustId;

    private static final int PAGE_SIZE = 7;
    /**
     * Page numbers start at 1; mIndex is the last page that arrived, and each bottom hit asks for
     * the one after it.
     */
    private int mIndex = 1;
    /**
     * Set to false when a page's size differs from PAGE_SIZE and never set back, so paging ends
     * for the life of this fragment.
     */
    private boolean mHasMore = true;
    private boolean mLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_record_repair, container, false);
        // mRvRepair must be found before initListener adds the scroll listener to it and before
        // any response reaches loadRepairRecordList.
        initView();
        initData();
        initListener();
        return mView;
    }

    private void initView() {
        mRvRepair = (RecyclerView) mView.findViewById(R.id.rv_repair_record);
    }

    private void initData() {
        mCustId = getActivity().getIntent().getIntExtra("customerId", -1);
        requestRepairRecord(mIndex);
    }

    private void initListener() {

        mRvRepair.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once a short page has arrived, no further pages are requested, and none while a
                // page is on its way.
                if (!mHasMore || mLoading) {
                    return;
                }
                if (isSlideToBottom(mRvRepair)) {
                    // mIndex moves only on a successful response, so a failed page is asked for
                    // again on the next scroll past the bottom.
                    requestRepairRecord(mIndex + 1);
                }
            }
        });
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // The visible height plus the scrolled distance reaches the full content height only at
        // the end, e.g. extent 800 + offset 1200 >= range 2000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    private void requestRepairRecord(final int index) {
        // Cleared in onAfter, so the scroll listener sends no second request until this one has
        // finished.
        mLoading = true;
        String url = AddressConstants.GET_REPAIRS;
        GetRepairRecordInfo content = new GetRepairRecordInfo();
        content.setCustId(mCustId);
        content.setPageIndex(index);
        content.setPageSize(PAGE_SIZE);
        ConnNetworkUtils.request(url, content, new ConnNetworkUtils.SubCallback<GetRepairRecordResultInfo>() {
            @Override
            public void onResponse(GetRepairRecordResultInfo response, int id) {
                // A null response leaves mIndex, mHasMore and the list as they were.
                if (response == null) {
                    return;
                }
                if (response.isIsSuccess()) {
                    mIndex = index;
                    List<GetRepairRecordResultInfo.DataEntity> repairRecords = response.getData();
                    // With PAGE_SIZE 7, a page of 3 records ends paging; a full last page of 7
                    // costs one more request, which comes back short.
                    if (repairRecords.size() != PAGE_SIZE) {
                        mHasMore = false;
                    }

                    // The first page's list is kept as mRepairRecords itself, and later pages are
                    // added onto that same list.
                    if (mRepairRecords == null) {
                        mRepairRecords = repairRecords;
                    } else {
                        for (GetRepairRecordResultInfo.DataEntity repairRecord : repairRecords) {
                            mRepairRecords.add(repairRecord);
                        }
                    }
                    loadRepairRecordList();
                }
            }

            @Override
            public void onAfter(int id) {
                mLoading = false;
            }
        });
    }

    /**
     * The first page installs the layout manager and adapter; later pages are appended to the
     * adapter's list, so the list keeps its place.
     */
    private void loadRepairRecordList() {
        // An adapter is present only after the first page has loaded; notifyDataSetChanged then
        // redraws the whole list from the grown data.
        if (mRvRepair.getAdapter() != null) {
            mRvRepair.getAdapter().notifyDataSetChanged();
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvRepair.setLayoutManager(manager);
        RepairRecordAdapter repairRecordAdapter = new RepairRecordAdapter(getActivity(), mRepairRecords);
        mRvRepair.setAdapter(repairRecordAdapter);
    }
}
