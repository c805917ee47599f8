/*
 * Shows one service point on a Baidu map with its name, distance, address and contact, and hands
 * navigation to the Baidu Map app. The base class supplies mBaiduMap and the current location;
 * this class fills in view setup, map binding and data loading. The map view's lifecycle is
 * forwarded from the activity's own callbacks.
 */
package com.lorvirex.inongji.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.lorvirex.inongji.R;

/**
 * 在地图上显示一个维修站（服务商）及其信息，导航从传入的起点（没有时用当前定位）到该处。
 * Extras: item_name, item_address, item_phone_name, item_phone_num, 可选 item_distance,
 * 可选起点 Lat1/Lng1, 终点 Lat2/Lng2。
 */
public class NavigationMapActivity extends BaseMapActivity implements View.OnClickListener {
    private TextureMapView mMapView;
    private LatLng mTarget;

    @Override
    protected void initView() {
        // Runs before setContentView so the SDK is ready when the layout's map view is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_navigation_map);
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        findViewById(R.id.bt_navigation).setOnClickListener(this);
    }

    @Override
    protected void initBaiduMap() {
        // Relies on mMapView having been set in initView.
        mBaiduMap = mMapView.getMap();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("item_name"));
        TextView distance = (TextView) findViewById(R.id.tv_distance);
        distance.setText(intent.getStringExtra("item_distance"));
        // The distance line is hidden when the extra is absent.
        distance.setVisibility(intent.hasExtra("item_distance") ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_address)).setText(intent.getStringExtra("item_address"));
        ((TextView) findViewById(R.id.tv_contact)).setText(String.format("%s  %s",
                intent.getStringExtra("item_phone_name"), intent.getStringExtra("item_phone_num")));
        // Missing Lat2/Lng2 extras default to 0, which places the target at latitude 0, longitude
        // 0.
        mTarget = new LatLng(intent.getDoubleExtra("Lat2", 0), intent.getDoubleExtra("Lng2", 0));
        setMyLocationIcon(null);
        mBaiduMap.addOverlay(new MarkerOptions().position(mTarget)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_target)));
        // Centers on the target at zoom level 15.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mTarget, 15));
    }

    /** The map stays on the target; the fix only shows as "my location" and is the default start. */
    @Override
    protected void onFirstLocate(BDLocation bdLocation) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        // Only the presence of Lat1 decides which start is used; if Lng1 is missing it then reads
        // as 0.
        LatLng start = intent.hasExtra("Lat1")
                ? new LatLng(intent.getDoubleExtra("Lat1", 0), intent.getDoubleExtra("Lng1", 0)) : getCurrentLatLng();
        // (0, 0) is taken to mean there is no fix yet, so the user is asked to retry instead of
        // navigating from that point.
        if (start.latitude == 0 && start.longitude == 0) {
            Toast.makeText(this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        NaviParaOption para = new NaviParaOption().startPoint(start).startName("起点")
                .endPoint(mTarget).endName(intent.getStringExtra("item_name"));
        try {
            // Opens the Baidu Map app with the start and end points; the start is labeled 起点 and
            // the end uses the item name.
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            // Thrown when the Baidu Map app is missing or too old; confirming the dialog opens a
            // way to get the latest version.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OpenClientUtil.getLatestBaiduMapApp(NavigationMapActivity.this);
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }

    @Override
    public void onResume() {
        // The map view is resumed and paused alongside the activity, as the map SDK expects.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the map view before the activity finishes being destroyed.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
