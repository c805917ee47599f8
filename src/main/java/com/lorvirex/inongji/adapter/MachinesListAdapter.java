/*
 * Lists machines as cards showing model, batch number, oil pressure, water temperature, engine
 * rotation, an update time and a state icon. A machine in warning state shows the warning icon and
 * a message block built from the warning type, the measured value and the reference value. Tapping
 * a card opens the state details screen with the batch number, plus the warning message when there
 * is one. The two state icons are decoded once in the constructor and shared by all rows.
 */
package com.lorvirex.inongji.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetAllMachinesResultInfo;
import com.lorvirex.inongji.utils.FileUtils;
import com.lorvirex.inongji.view.MachineStateDetailsActivity;

import java.util.List;

public class MachinesListAdapter extends RecyclerView.Adapter<MachinesListAdapter.ViewHolder> {
    private List<GetAllMachinesResultInfo.DataEntity> mData;
    private Context mContext;
    private Bitmap bmNormal;
    private Bitmap bmWarning;

    /**
     * Swaps the list only; the rows change once the adapter is notified.
     */
    public void setData(List<GetAllMachinesResultInfo.DataEntity> data) {
        mData=data;
    }

    public MachinesListAdapter(Context context, List<GetAllMachinesResultInfo.DataEntity> data) {
        mContext = context;
        mData = data;
        // Decoded once here rather than on each bind; every row reuses these two bitmaps.
        bmNormal = FileUtils.readBitMap(mContext,R.drawable.zhengchang);
        bmWarning = FileUtils.readBitMap(mContext,R.drawable.baojing);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建View
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 获取当前数据
        final GetAllMachinesResultInfo.DataEntity currData = mData.get(position);

        // 设置footer
        holder.llBorder.setVisibility(View.VISIBLE);
        // Each card shows its own update time, with the 'T' between date and time turned into a
        // space, or placeholder text when there is no date.
        String time;
        if(currData.getCreateDate()!=null){
            time = currData.getCreateDate().replace('T',' ');
        }else {
            time = "无数据";
        }
        holder.tvUpdateTime.setText(time);

        // 数据绑定
        holder.ivState.setImageBitmap(currData.getWarningState()?bmWarning:bmNormal);
        // Visibility is set both ways because a recycled card may have shown a warning before.
        holder.llWarningMsg.setVisibility(currData.getWarningState()?View.VISIBLE:View.GONE);
        holder.tvFBatchNo.setText(currData.getFBatchNo());
        holder.tvFModel.setText(currData.getFModel());
        // Each reading is shown as its string form, then a space and its unit.
        holder.tvOilPressure.setText(String.format("%s Mpa",String.valueOf(currData.getOilPressure())));
        holder.tvWaterTemp.setText(String.format("%s ℃",String.valueOf(currData.getWaterTemp())));
        holder.tvEngineRotation.setText(String.format("%s RPM",String.valueOf(currData.getEngineRotation())));
        // The message is built for every machine, but it is shown and passed on only in warning
        // state.
        final String msg=currData.getWarnTypeLongName()+"\n报警值:"+currData.getWarningValue()+", 参考值:"+currData.getWarningTemplateValue();
        holder.tvWarningMsg.setText(msg);

        // 设置监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MachineStateDetailsActivity.class);
                intent.putExtra("fBatchNo",currData.getFBatchNo());
                // A machine not in warning opens the details screen without the warningMsg extra.
                if(currData.getWarningState()){
                    intent.putExtra("warningMsg",msg);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per machine in the current list.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvFModel;
        private final TextView tvFBatchNo;
        private final TextView tvWaterTemp;
        private final TextView tvOilPressure;
        private final ImageView ivState;
        private final LinearLayout llWarningMsg;
        private final TextView tvWarningMsg;
        private final TextView tvEngineRotation;
        private final LinearLayout llBorder;
        private final TextView tvUpdateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFModel = (TextView) itemView.findViewById(R.id.tv_item_f_model);
            tvFBatchNo = (TextView) itemView.findViewById(R.id.tv_item_f_batch_number);
            tvWaterTemp = (TextView) itemView.findViewById(R.id.tv_item_water_temp);
            tvOilPressure = (TextView) itemView.findViewById(R.id.tv_item_oil_pressure);
            ivState = (ImageView) itemView.findViewById(R.id.iv_item_state);
            llWarningMsg = (LinearLayout) itemView.findViewById(R.id.ll_warning_messages_form);
            tvWarningMsg = (TextView) itemView.findViewById(R.id.tv_warning_message);
            tvEngineRotation = (TextView) itemView.findViewById(R.id.tv_item_engine_rotation);
            llBorder = (LinearLayout) itemView.findViewById(R.id.ll_footer_border);
            tvUpdateTime = (TextView) itemView.findViewById(R.id.tv_update_time);
        }
    }
}
