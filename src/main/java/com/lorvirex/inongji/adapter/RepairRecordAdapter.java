/*
 * Lists repair records, one row per DataEntity, showing a trimmed creation time, the batch number
 * and a state icon. Tapping a row starts RepairDetailsActivity with the whole entity as the extra
 * "dataEntity". The two state icons are decoded once in the constructor and shared by all rows.
 */
package com.lorvirex.inongji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetRepairRecordResultInfo;
import com.lorvirex.inongji.view.RepairDetailsActivity;

import java.util.List;

public class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Decoded once here instead of on every bind. Any state other than 1 uses this icon.
     */
    private final Bitmap mBitmapDealing;
    private final Bitmap mBitmapDone;
    private List<GetRepairRecordResultInfo.DataEntity> mData;

    /**
     * An Activity is taken as the context because rows start activities from it.
     */
    public RepairRecordAdapter(Activity activity, List<GetRepairRecordResultInfo.DataEntity> data) {
        mContext = activity;
        mData = data;
        mBitmapDealing = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.boxiu);
        mBitmapDone = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wancheng);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_repair_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GetRepairRecordResultInfo.DataEntity currData = mData.get(position);

        // Turns a value shaped like "dateThh:mm:ss.fraction" into "date hh:mm:ss". The cut index
        // comes from the original string, which is still valid because replacing "T" with " "
        // keeps the length. The value must contain a '.'.
        String time = currData.getCreateTime().replace("T", " ")
                .substring(0, currData.getCreateTime().lastIndexOf('.'));
        holder.mTvTime.setText(time);
        holder.mTvFBatchNo.setText(currData.getFBatchNo());
        // 1 means done; every other value shows the in-progress icon.
        holder.mIvState.setImageBitmap(currData.getState() == 1 ? mBitmapDone : mBitmapDealing);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RepairDetailsActivity.class);
                // The whole entity travels in the Intent, so DataEntity must be Serializable or
                // Parcelable.
                intent.putExtra("dataEntity", currData);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only swaps the list reference. The rows change on screen only after the caller notifies the
     * adapter, for example with notifyDataSetChanged.
     */
    public void setData(List<GetRepairRecordResultInfo.DataEntity> data) {
        mData = data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvTime;
        private final TextView mTvFBatchNo;
        private final ImageView mIvState;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTime = itemView.findViewById(R.id.tv_item_report_time);
            mTvFBatchNo = itemView.findViewById(R.id.tv_item_f_batch_no);
            mIvState = itemView.findViewById(R.id.iv_item_state);
        }
    }
}
