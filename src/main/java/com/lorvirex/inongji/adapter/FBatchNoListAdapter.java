/*
 * Shows batch numbers in a RecyclerView and turns a tap into the activity's result. Each row uses
 * the platform's one-line list item. Binding reads the number at that position and sets a click
 * listener. The listener returns the number under SelectFBatchNoActivity.F_BATCH_NUMBER with
 * RESULT_OK and then finishes the activity.
 */
package com.lorvirex.inongji.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirex.inongji.domain.GetAllFBatchNoResultInfo;
import com.lorvirex.inongji.view.SelectFBatchNoActivity;

import java.util.List;

/**
 * 农机编号列表适配器：点击一项把编号作为结果返回
 */
public class FBatchNoListAdapter extends RecyclerView.Adapter<FBatchNoListAdapter.ViewHolder> {

    /**
     * A tap sets this activity's result and finishes it, so it must be the screen that was started
     * for a result.
     */
    private final Activity mActivity;
    private List<GetAllFBatchNoResultInfo.DataEntity> mData;

    public FBatchNoListAdapter(Activity activity, List<GetAllFBatchNoResultInfo.DataEntity> data) {
        mActivity = activity;
        mData = data;
    }

    /**
     * Only the list reference is swapped and no observer is notified, so rows redraw only after a
     * notify call.
     */
    public void setData(List<GetAllFBatchNoResultInfo.DataEntity> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read once and held final, so the click listener returns the number bound at this
        // position.
        final String fBatchNo = mData.get(position).getFBatchNo();
        holder.mTvFBatchNo.setText(fBatchNo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(SelectFBatchNoActivity.F_BATCH_NUMBER, fBatchNo));
                mActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvFBatchNo;

        ViewHolder(View itemView) {
            super(itemView);
            mTvFBatchNo = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
