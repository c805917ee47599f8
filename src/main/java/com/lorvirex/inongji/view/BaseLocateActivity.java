/*
 * Wraps a Baidu LocationClient for subclasses. startLocate creates and configures the client on
 * its first call, then starts it if it is not already running. Each fix is passed to onLocated,
 * and the first fix after a start is also passed to onFirstLocate; both hooks are empty by
 * default. stopLocate stops the client and re-arms the first-fix flag, so the next start reports a
 * first fix again.
 */
package com.lorvirex.inongji.view;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地图定位Activity基类
 */
public abstract class BaseLocateActivity extends AppCompatActivity{

    /**
     * The request interval handed to setScanSpan in initLocation.
     */
    private static final int DEFAULT_LOCATE_SPAN = 1000 ;
    private static final String LOG_TAG = "test_locate";
    private LocationClient mLocationClient;

    /**
     * Cleared on the first fix and set again only by a stopLocate that actually stopped the
     * client.
     */
    private boolean isFirst = true;

    /********************************定位跟踪盒*************************************/
    /**
     * 初始化定位相关
     */
    private void initLocation() {
        //初始化定位客户端
        mLocationClient = new LocationClient(getApplicationContext());

        //注册定位监听
        MyLocationListener mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);

        //定位SDK参数设置
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
        option.setScanSpan(DEFAULT_LOCATE_SPAN); // 设置发起定位请求的间隔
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

    protected void onFirstLocate(BDLocation bdLocation) {

    }


    /**
     * 定位监听器
     * 接收位置的回调
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // In this class onLocated runs before onFirstLocate for the first fix.
            onLocated(bdLocation);

            if (isFirst) {
                isFirst = false;
                onFirstLocate(bdLocation);
            }
        }
    }

    protected void onLocated(BDLocation bdLocation) {

    }

    /**
     * 开启定位
     */
    protected void startLocate() {
        // The client is created lazily, so stopLocate before any startLocate finds it null and
        // does nothing.
        if (mLocationClient  == null) {
            initLocation();
        }
        if (!mLocationClient.isStarted()) {
            Log.d(LOG_TAG,"开启定位");
            mLocationClient.start();
        }
    }

    /**
     * 停止定位
     */
    protected void stopLocate() {
        Log.d(LOG_TAG, "终止定位");
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            // The flag is reset only when a running client was stopped.
            isFirst = true;
        }
    }

}
