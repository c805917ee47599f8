/*
 * Bottom popup of actions for one machine batch: open its details screen, open its work-area
 * screen, start Baidu Map navigation between two points, or cancel. The constructor stores the
 * batch number, the user and customer ids and the start and end coordinates, then finds the
 * buttons and sets their listeners. Details and work area share itemClickListener, which dismisses
 * the popup and starts the chosen screen with the batch number. Navigation hands the two points to
 * the Baidu Map app. If that app cannot navigate, a dialog offers to fetch its latest version.
 */
package com.lorvirex.inongji.popuwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.view.MachineStateDetailsActivity;
import com.lorvirex.inongji.view.MachineWorkAreaActivity;

import razerdp.basepopup.BasePopupWindow;

public class AgricChoicesPopupWindow extends BasePopupWindow {

    private final Context mContext;
    private final Button btDetail;
    private final Button btWorkArea;
    private final Button btNavigation;
    private final Button btCancel;
    private String mFBatchNo;
    private Bundle mData;
    private int mUserId;
    /**
     * Sent to the work-area screen only when mUserId is 0.
     */
    private final int mCustId;




    public AgricChoicesPopupWindow(Activity context, String fBatchNo, double startLat, double startLng,double endLat, double endLng,int custId,int userId) {
        super(context);
        mContext = context;
        mFBatchNo = fBatchNo;
        mUserId = userId;
        mCustId = custId;
        // The coordinates are kept in fields so the navigation click handler can read them later.
        lat1 = startLat;//起点经纬度
        lng1 = startLng;
        lat2 = endLat;//终点经纬度
        lng2 = endLng;


        btDetail = (Button) findViewById(R.id.btn_detail);
        btWorkArea = (Button) findViewById(R.id.btn_work_area);
        btNavigation = (Button) findViewById(R.id.btn_navigation);
        btNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AgricChoicesPopupWindow", "这是上个界面传过来的经纬度" + lat1 + "," + lng1 + "," + lat2 + "," + lng2);
                startNavigation(lat1, lng1, lat2, lng2);
            }
        });
        btCancel = (Button) findViewById(R.id.btn_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // itemClickListener is set by its field initializer, which Java runs before this
        // constructor body, so it is not null here. Navigation and cancel keep their own
        // listeners.
        setViewClickListener(itemClickListener, btDetail, btWorkArea);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes before the new screen starts.
            dismiss();
            Intent intent = new Intent();
            // Only the details and work-area buttons use this listener, so one of the two cases
            // always sets the target class.
            switch (v.getId()) {
                case R.id.btn_work_area:
                    //作业区
                    Bundle bundle = new Bundle();
                    // The user id wins over the customer id. For example, userId 0 with custId 12
                    // sends "custId"=12, and if both are 0 only "fBatchNo" is sent.
                    if (mUserId != 0) {
                        bundle.putInt("userId", mUserId);
                    } else if (mCustId != 0) {
                        bundle.putInt("custId", mCustId);
                    }
                    bundle.putString("fBatchNo", mFBatchNo);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, MachineWorkAreaActivity.class);
                    break;
                case R.id.btn_detail:
                    // Both screens get the batch number under the same "fBatchNo" key, here as a
                    // plain extra and above inside a Bundle.
                    intent.putExtra("fBatchNo", mFBatchNo);
                    intent.setClass(mContext, MachineStateDetailsActivity.class);
                    break;

            }
            mContext.startActivity(intent);
        }
    };

    @Override
    protected Animation getShowAnimation() {
        return AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_ENTER_FROM_BOTTOM);
    }

    @Override
    protected View getClickToDismissView() {
        // mPopupView is given as the view whose click dismisses the popup.
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.popupwindow_agric_choices);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.pop_layout);
    }

    /**
     * startNavigation's parameters shadow these fields; the click handler passes the fields in.
     */
    private double lat1;
    private double lng1;
    private double lat2;
    private double lng2;

    //启动百度导航,原生接口进行导航
    public void startNavigation(double lat1, double lng1, double lat2, double lng2) {
        LatLng pt1 = new LatLng(lat1, lng1);
        LatLng pt2 = new LatLng(lat2, lng2);
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(pt1).startName("起点").endPoint(pt2).endName("终点");
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    OpenClientUtil.getLatestBaiduMapApp(mContext);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
