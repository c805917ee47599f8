/*
 * Lists a machine's state readings as name/value rows, each row built from one map in the entity's
 * list. The last row also shows a footer with the entity's creation time. While the machine is in
 * working state, fixed row positions are coloured normal or red by per-reading status flags on the
 * entity, so the order of the list has to match those positions.
 */
package com.lorvirex.inongji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetMachineStateDetailsResultInfo;

import java.util.List;
import java.util.Map;

public class MachineStateDetailsAdapter extends RecyclerView.Adapter<MachineStateDetailsAdapter.ViewHolder> {
    private static final int TYPE_FOOTER=1;
    private static final int TYPE_CONTENT=2;
    private final Context mContext;
    private final List<Map<String, String>> mData;
    private final GetMachineStateDetailsResultInfo.DataEntity mEntity;

    public MachineStateDetailsAdapter(Context context, GetMachineStateDetailsResultInfo.DataEntity entity) {
        mContext = context;
        mEntity = entity;
        // Rows and their order come straight from the entity; the adapter keeps no copy.
        mData = entity.getList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建View
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine_state, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 如果是最后一项展现底部
        if(position==getItemCount()-1){
            holder.mLlFooter.setVisibility(View.VISIBLE);
            String time;
            if(mEntity.getCreateDate()!=null){
                // The 'T' between date and time becomes a space; a missing date shows placeholder
                // text instead.
                time =mEntity.getCreateDate().replace('T',' ');
            }else {
                time = "无数据";
            }
            holder.mTvUpdateTime.setText(time);
        }else {
            holder.mLlFooter.setVisibility(View.GONE);
        }

        // 数据绑定
        Map<String, String> currentData = mData.get(position);
        // The map's first key is the row label; when a map has more than one entry, only that key
        // is shown.
        String name = (String) currentData.keySet().toArray()[0];
        String value = currentData.get(name);
        // Boolean values, matched case-insensitively, become yes/no text, and "null" becomes a
        // not-enabled label; any other value is shown as is.
        switch (value.toLowerCase()){
            case "true":
                value="是";
                break;
            case "false":
                value="否";
                break;
            case "null":
                value="未启用";
                break;
        }
        holder.mTvName.setText(name);
        holder.mTvValue.setText(value);

        // Colours are applied only while the machine reports working state.
        if(mEntity.isWorkingState())
            setTextColor(holder);
    }

    private void setTextColor(ViewHolder holder) {
        boolean status =true;
        // Fixed positions map to status flags, e.g. a false water-temperature status turns row 3
        // red; a position with no case keeps status true and gets the normal colour.
        switch (holder.getAdapterPosition()){
            case 2:
                status = mEntity.isEngineRotationStatus();
                break;
            case 3:
                status = mEntity.isWaterTempStatus();
                break;
            case 4:
                status = mEntity.isOilPressureStatus();
                break;
            case 8:
                status = mEntity.isAugerRotation_1Status();
                break;
            case 9:
                status = mEntity.isAugerRotation_2Status();
                break;
            case 10:
                status = mEntity.isOillevelStatus();
                break;
            case 12:
                status = mEntity.isStandbyBatteryVoltageStatus();
                break;
        }
        // Set both ways: a recycled row may still be red from its previous position.
        int color = mContext.getResources().getColor(status ? R.color.colorTextNormal : R.color.colorTextRed);
        holder.mTvName.setTextColor(color);
        holder.mTvValue.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        // One row per map in the entity's list, with the footer drawn on the last of them.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;
        private final TextView mTvValue;
        private final LinearLayout mLlFooter;
        private final TextView mTvUpdateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_item_name);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_item_value);
            mLlFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer_border);
            mTvUpdateTime = (TextView) itemView.findViewById(R.id.tv_update_time);
        }
    }
}
