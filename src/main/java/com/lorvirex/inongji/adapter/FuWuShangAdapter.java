/*
 * Feeds an expandable list of service providers: each group row shows a provider's name, and its
 * single child row shows the same provider's contact, phone and address, with buttons to call or
 * open a map. The name is drawn with a highlighted span over the current search filter, which
 * setData replaces together with the list. Data-set observers are not kept, so setData does not
 * notify the list by itself. Calling needs the CALL_PHONE permission, which is requested through
 * the Context cast to Activity under REQUEST_CODE_CALL.
 */
package com.lorvirex.inongji.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetAllFuwushangResultInfo;
import com.lorvirex.inongji.view.NavigationMapActivity;

import java.util.Arrays;
import java.util.List;

public class FuWuShangAdapter implements ExpandableListAdapter {
    private final Context mContext;
    private List<GetAllFuwushangResultInfo.DataEntity> mData;
    private String mFilter;
    /**
     * Request code passed with the call-permission request, so the host Activity's permission
     * result can be matched to it.
     */
    public static final int REQUEST_CODE_CALL=155;

    /**
     * Replaces the list and the filter only; nothing is notified, since registerDataSetObserver
     * keeps no observer.
     */
    public void setData(List<GetAllFuwushangResultInfo.DataEntity> data,String filter) {
        mData=data;
        mFilter=filter;
    }

    public FuWuShangAdapter(Context context, List<GetAllFuwushangResultInfo.DataEntity> data) {
        // No filter, so names are shown without a highlight.
        this(context,data,null);
    }

    public FuWuShangAdapter(Context context, List<GetAllFuwushangResultInfo.DataEntity> data,String filter) {
        mContext = context;
        mData = data;
        mFilter = filter;
    }

    // region 区域化方法
    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every provider has exactly one child, its detail row.
        return 1;
    }

    @Override
    public GetAllFuwushangResultInfo.DataEntity getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public GetAllFuwushangResultInfo.DataEntity getChild(int groupPosition, int childPosition) {
        // The child is the group's own entity; childPosition plays no part.
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so a provider's id changes when the list is replaced or filtered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, the only child index.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // The holder kept in the view's tag saves repeated findViewById calls on recycled group
        // views.
        if(convertView==null){
            //创建视图并将ViewHolder存储在视图的tag中
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuwushang_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvFName = (TextView) convertView.findViewById(R.id.tv_f_name);
            convertView.setTag(holder);
        }else {
            //已经生产过，拿出缓存的视图对象
            holder= (GroupViewHolder) convertView.getTag();
        }

        // 绑定数据
        GetAllFuwushangResultInfo.DataEntity currFuWuShang = getGroup(groupPosition);
        String fName = currFuWuShang.getFName();
        SpannableStringBuilder builder = new SpannableStringBuilder(fName);
        // Highlights the first occurrence of the filter, e.g. name "ABCD" with filter "BC" spans
        // characters 1 to 3; a null or empty filter leaves plain text.
        if(mFilter!=null&&!"".equals(mFilter)){
            builder.setSpan(new TextAppearanceSpan(mContext,R.style.TextAppearanceSearchedText),
                    fName.indexOf(mFilter),fName.indexOf(mFilter)+mFilter.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.tvFName.setText(builder);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView==null){
            //创建视图并将ViewHolder存储在视图的tag中
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuwushang_child, parent, false);
            holder = new ChildViewHolder();
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_item_address);
            holder.tvContact = (TextView) convertView.findViewById(R.id.tv_item_contact);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_item_phone_number);
            holder.llCall= (LinearLayout) convertView.findViewById(R.id.ll_item_call);
            holder.llShowInMap= (LinearLayout) convertView.findViewById(R.id.ll_item_show_in_map);
            convertView.setTag(holder);
        }else {
            //已经生产过，拿出缓存的视图对象
            holder= (ChildViewHolder) convertView.getTag();
        }

        // 绑定数据
        final GetAllFuwushangResultInfo.DataEntity child = getChild(groupPosition, childPosition);
        holder.tvContact.setText(child.getFContact());
        holder.tvPhone.setText(child.getFPhone());
        holder.tvAddress.setText(child.getFAddress());
        // Final copy for the listener, which reads the phone label at click time.
        final ChildViewHolder finalHolder = holder;
        holder.llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = finalHolder.tvPhone.getText().toString().trim();
                // The label may hold several numbers separated by ASCII commas, full-width commas
                // or whitespace, and only the first is dialled, e.g. "123 456" dials 123. Empty
                // text splits into one empty string, which leads to the no-phone toast.
                String[] phones = phoneNum.split(",|，|\\s+");
                if(TextUtils.isEmpty(phones[0])){
                    Toast.makeText(mContext,"无电话信息",Toast.LENGTH_SHORT).show();
                }else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phones[0]));
                    Log.d("test_phone","phones="+Arrays.toString(phones)+",phones[0]="+phones[0]);
                    // Without the permission this tap only requests it and places no call.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The cast requires that the adapter was built with an Activity as its
                        // Context.
                        ActivityCompat.requestPermissions((Activity) mContext,new String[] {Manifest.permission.CALL_PHONE},REQUEST_CODE_CALL);
                    }else {
                        mContext.startActivity(callIntent);
                    }
                }
            }
        });

        holder.llShowInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the provider's name, address, contact, phone and coordinates to
                // the map screen.
                Intent intent = new Intent(mContext, NavigationMapActivity.class);
                intent.putExtra("item_name",child.getFName());
                intent.putExtra("item_address",child.getFAddress());
                intent.putExtra("item_phone_name",child.getFContact());
                intent.putExtra("item_phone_num",child.getFPhone());
                intent.putExtra("Lat2",child.getLat());
                intent.putExtra("Lng2",child.getLng());
                // Both coordinates exactly 0.0 count as no location, and the map screen is not
                // opened.
                if(child.getLat()==0.0&&child.getLng()==0.0){
                    Toast.makeText(mContext,"无位置信息",Toast.LENGTH_SHORT).show();
                }else {
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no selection; taps are handled by their two buttons.
        return false;
    }
    // endregion

    // region 其他方法
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
    //endregion

    private class GroupViewHolder{
        /**
         * Provider name label of a group row.
         */
        TextView tvFName;
    }

    private class ChildViewHolder{
        /**
         * Views of a detail row, including the two button areas wired in getChildView.
         */
        TextView tvContact;
        TextView tvPhone;
        TextView tvAddress;
        LinearLayout llCall;
        LinearLayout llShowInMap;
    }
}
