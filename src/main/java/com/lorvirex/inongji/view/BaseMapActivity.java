/*
 * Base for Baidu map screens. onCreate calls the subclass hooks and setup in a fixed order:
 * initView, then initBaiduMap, which must assign mBaiduMap before setMapUi uses it, then location
 * setup and start, map listeners, and initData. Each location fix updates the map's my-location
 * layer and the cached mCurrLocation and mCurrLatLng that the getters return. The first fix
 * animates the map to that point. onPause stops location; within this class startLocate is called
 * only from onCreate. The map callbacks are empty defaults for subclasses to override.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图基类
 */
public abstract class BaseMapActivity extends AppCompatActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener{

    /******************************地图信息对象*********************************/
    protected BaiduMap mBaiduMap;

    /********************************定位信息*************************************/
    private LocationClient mLocationClient;
    /**
     * This flag is never set back to true here, so onFirstLocate fires once per activity instance,
     * even after pause.
     */
    private boolean isFirst = true;
    /**
     * Stays null until the first fix; the getters fall back to placeholder values until then.
     */
    private BDLocation mCurrLocation;
    private LatLng mCurrLatLng;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initBaiduMap, so a subclass can look up its map view first;
        // setMapUi and initListener both dereference mBaiduMap and need it set by then.
        super.onCreate(savedInstanceState);

        //初始化View
        initView();

        //初始化百度地图
        initBaiduMap();

        //地图设置
        setMapUi();

        //初始化定位
        initLocation();

        //开启定位
        startLocate();

        //初始化地图监听
        initListener();

        //初始化数据
        initData();


    }

    /**
     * 设置地图UI控制
     */
    private void setMapUi() {
        // 设置缩放级别范围
        mBaiduMap.setMaxAndMinZoomLevel(21.0f, 5.5f);

        //获取地图UI控制对象
        UiSettings settings = mBaiduMap.getUiSettings();
        // 不允许旋转地图
        settings.setRotateGesturesEnabled(false);
        // 不允许显示指南针
        settings.setCompassEnabled(false);
        // 不允许俯视手势
        settings.setOverlookingGesturesEnabled(false);
    }

    /**
     * 初始化监听
     */
    protected void initListener(){
        //添加百度地图监听器
        mBaiduMap.setOnMapClickListener(this);
        // All five listener roles are served by this activity itself, through the default
        // callbacks at the end of the class.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMyLocationClickListener(this);
    }

    @Override
    public void onPause() {

        //停止定位
        stopLocate();
        // Location stops before the framework pause runs.
        super.onPause();
    }

    protected void stopLocate() {
        // mLocationClient is created in onCreate, so it is set by the time onPause calls this.
        mLocationClient.stop();
    }


    /***********************************抽象方法*********************************/

    /**
     * 初始化地图参数
     */
    protected abstract void initBaiduMap();

    /**
     * 初始化View信息
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /********************************定位跟踪盒*************************************/
    /**
     * 初始化定位相关
     */
    private void initLocation() {
        //初始化定位客户端
        mLocationClient = new LocationClient(getApplicationContext());

        //注册定位监听
        MyLocationListener mLocationListener = new MyLocationListener();
        // The listener both feeds the map's location layer and fires the onFirstLocate and
        // onLocated hooks.
        mLocationClient.registerLocationListener(mLocationListener);

        //定位SDK参数设置
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
        // Same request interval as DEFAULT_LOCATE_SPAN in BaseLocateActivity.
        int span=1000;
        option.setScanSpan(span); // 设置发起定位请求的间隔
        option.setIsNeedAddress(true); // 设置是否需要地址信息
        option.setOpenGps(true); // 设置是否使用gps
        option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); // 设置是否在stop的时候杀死定位服务进程
        option.SetIgnoreCacheException(false); // 设置是否收集CRASH信息
        option.setEnableSimulateGps(false); // 设置是否需要过滤gps仿真结果
        //应用定位参数
        mLocationClient.setLocOption(option);
    }

    /**
     * 设置自己的定位图标
     */
    protected void setMyLocationIcon(BitmapDescriptor myLocationIcon) {
        //显示定位图标
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode keeps the map from following the user; true turns on the direction display,
        // and the given icon replaces the default marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, myLocationIcon);
        mBaiduMap.setMyLocationConfigeration(config);
    }

    /**
     * 定位监听器
     */
    private class MyLocationListener implements BDLocationListener {
        /**
         * 接收位置的回调方法
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);

            // The cache is updated after the map layer, so hooks called below already see the new
            // position through the getters.
            mCurrLocation = bdLocation;
            mCurrLatLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());


            // Here onFirstLocate runs before onLocated, the reverse of BaseLocateActivity.
            if (isFirst) {
                isFirst =  false;
                //第一次定位回调
                onFirstLocate(bdLocation);
            }

            //定位成功回调
            onLocated(bdLocation);
        }
    }

    /**
     * 定位成功回调
     */
    protected void onLocated(BDLocation bdLocation) {

    }

    /**
     * 开启定位
     */
    protected void startLocate() {
        // Calling this again while the client is running does nothing.
        if (!mLocationClient.isStarted()) {
            Log.d("test 定位", "开启定位");
            mLocationClient.start();
        }
    }

    /**
     * 第一次定位成功回调
     */
    protected void onFirstLocate(BDLocation bdLocation) {
        LatLng currLoc = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // The first fix centres the map at zoom 10, within the 5.5 to 21 range set in setMapUi.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(currLoc, 10));
    }

    /**
     * 对外提供当前坐标
     */
    public LatLng getCurrentLatLng(){
        // Before any fix this returns LatLng(0, 0), so a call from initData right after onCreate
        // gets (0, 0) rather than null.
        return mCurrLocation!=null?mCurrLatLng: new LatLng(0,0);
    }

    /**
     * 对外提供当前位置信息
     */
    protected BDLocation getCurrentLocation(){
        // Before any fix this returns a new, empty BDLocation rather than null.
        return mCurrLocation!=null?mCurrLocation:new BDLocation();
    }

    /*******************************监听回调******************************************/

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returns false and does nothing until a subclass overrides it.
        return false;
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onMyLocationClick() {
        return false;
    }


}
