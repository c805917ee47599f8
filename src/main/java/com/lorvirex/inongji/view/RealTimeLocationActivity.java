/*
 * Shows on a Baidu map each device returned for one customer ID, and lets the user jump to a
 * device by tapping its marker or by picking its batch number from an autocomplete search box.
 * initData reads the customer ID from the intent and starts one network request. A successful
 * response fills mData and mAllFBatchNo; setPoint turns mData into markers and setAdapters turns
 * the batch numbers into dropdown entries. Both a marker tap and a dropdown pick open the same
 * choices popup, given the current location and the device coordinates. A title-bar button slides
 * the search form in, and the quit button hides it again.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.MapDeviceInfo;
import com.lorvirex.inongji.domain.MapDeviceResultInfo;
import com.lorvirex.inongji.popuwindow.AgricChoicesPopupWindow;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RealTimeLocationActivity extends BaseMapActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMarkerClickListener, View.OnClickListener, AppTitleBar.OnRightButtonClickListener {
    public TextureMapView mMapView;

    private ImageButton ibLocation;
    private AutoCompleteTextView autoCompleteTextView;
    private Button mBtQuit;
    private LinearLayout mLlSearch;
    private AppTitleBar mTitleBar;
    private ImageView clean;
    private ProgressBar progressBar;
    private RelativeLayout rlMain;
    /**
     * Customer ID from the launching intent. It is -1 when the extra is missing, and a value of 0
     * makes marker taps show a toast instead of the popup.
     */
    private int custId;

    /**
     * Batch numbers shown in the dropdown, in the same order as mData. Each successful response
     * appends to this list rather than replacing it.
     */
    private List<String> mAllFBatchNo = new ArrayList<>();


    /**
     * Devices from the last successful response. It stays null until then and is read by both
     * setPoint and the dropdown selection handler.
     */
    private List<MapDeviceResultInfo.DataEntity> mData;


    //正常，警告和未开机状态
    private BitmapDescriptor mMachineWarningBitmap;
    private BitmapDescriptor mMachineNotWorkBitmap;
    private BitmapDescriptor mMachineNormalBitmap;

    //定位位置
    private double Lat;
    /**
     * Latitude and longitude of the first location fix, set in onFirstLocate.
     */
    private double Lng;
    BitmapDescriptor mBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The Baidu SDK must be initialized before the layout holding the TextureMapView is
        // inflated, so this call comes before setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_rtls);

        //地图
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        //定位按钮
        ibLocation = (ImageButton) findViewById(R.id.ib_locate);

        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_input_f_batch_no);
        mBtQuit = (Button) findViewById(R.id.bt_quit);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search_form);
        mTitleBar = (AppTitleBar) findViewById(R.id.title_bar);
        clean = (ImageView) findViewById(R.id.clean);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rlMain = (RelativeLayout) findViewById(R.id.mainLayout);

        // The icons are created here so they exist before setPoint chooses among them.
        initBitmap();
    }

    /**
     * Binds the dropdown to mAllFBatchNo. On a selection it finds the matching device in mData by
     * exact batch-number match.
     */
    private void setAdapters() {
        ArrayAdapter<String> allFBatchNo = new ArrayAdapter<>(this, R.layout.item_dropdown, mAllFBatchNo);
        autoCompleteTextView.setAdapter(allFBatchNo);//监听autotextview内部文本框的变化 根据文本显示下拉之
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏软键盘
                InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                systemService.hideSoftInputFromWindow(rlMain.getWindowToken(), 0);
                //编号和选中的编号相等时,就可以导航
                String selectFBatchNo = (String) parent.getItemAtPosition(position);
                // The linear search stops at the first device whose batch number equals the pick.
                // For example, picking "A12" when mData holds A10 and A12 centres the map on the
                // second entry at zoom 20 and opens the popup for it. If nothing matches, nothing
                // happens.
                for (int i = 0; i < mData.size(); i++) {
                    if (selectFBatchNo.equals(mData.get(i).getFBatchNo())) {
                        Log.d("RealTimeLocation", "这是要定位的经纬度" + mData.get(i).getLatitude() + "," + mData.get(i).getLongitude());
                        LatLng latLng = new LatLng(mData.get(i).getLatitude(), mData.get(i).getLongitude());
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 20);
                        mBaiduMap.animateMapStatus(update);
                        // After a selection the text box holds the chosen item, so this value
                        // normally equals selectFBatchNo.
                        String fBatchNo = autoCompleteTextView.getText().toString();
                        LatLng currLatLng = getCurrentLatLng();
                        Log.d("RealTimeLocation", "这是定位的经纬度" + currLatLng.latitude + "," + currLatLng.longitude);
                        new AgricChoicesPopupWindow(RealTimeLocationActivity.this, fBatchNo, currLatLng.latitude, currLatLng.longitude, mData.get(i).getLatitude(), mData.get(i).getLongitude(), custId, 0).showPopupWindow();
                        break;
                    }
                }
            }
        });
    }

    public void initBitmap() {//点的描述
        mMachineNormalBitmap = BitmapDescriptorFactory.fromResource(R.drawable.iocn_work);//正常
        mMachineWarningBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_alarm);//报警
        mMachineNotWorkBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_stop);//机器停止
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTitleBar.setOnRightButtonClickListener(this);
        ibLocation.setOnClickListener(this);
        mBtQuit.setOnClickListener(this);
        clean.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // -1 is the fallback used when the caller passed no customerId.
        custId = getIntent().getIntExtra("customerId", -1);
        Log.d("RealTimeLocation", "这是上个界面传过来的custId值" + custId);
        requestAllDevice();
    }

    @Override
    protected void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
    }

    /**
     * Fetches every device for custId. The progress bar is shown in onBefore and hidden in
     * onAfter, around the request.
     */
    private void requestAllDevice() {
        MapDeviceInfo mdi = new MapDeviceInfo();
        mdi.setCustId(custId);
        setMyLocationIcon(null);
        ConnNetworkUtils.request(AddressConstants.GET_ALL_Device_URL, mdi, new ConnNetworkUtils.SubCallback<MapDeviceResultInfo>() {
            @Override
            public void onResponse(MapDeviceResultInfo response, int id) {
                if (response != null) {
                    if (response.isIsSuccess()) {
                        // mData must be set before setPoint and setAdapters run, because both the
                        // markers and the dropdown handler read it.
                        mData = response.getData();
                        setPoint();
                        for (int i = 0; i < response.getData().size(); i++) {
                            mAllFBatchNo.add(response.getData().get(i).getFBatchNo());
                        }
                        setAdapters();//显示FBachNo的适配器
                        Log.d("RealTimeLocation", "这是mAllFBachNo的大小" + mAllFBatchNo.size() + "," + mAllFBatchNo.toString());

                    }
                    // This runs for any non-null response, successful or not, and zooms the map
                    // out to level 6.
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(6f));
                }
            }

            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                //设置加载效果的信息
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds one marker per device. If mData is null, no markers are added at all.
     */
    private void setPoint() {
        // 开始设置点
        if (mData != null) {
            for (MapDeviceResultInfo.DataEntity mapDevice : mData) {
                double lat1 = mapDevice.getLatitude();
                double lng1 = mapDevice.getLongitude();

                LatLng latlng = new LatLng(lat1, lng1);
                BitmapDescriptor bitmapDescriptor;
                //设置点点的描述
                boolean isWork = mapDevice.getWorkingState();
                // A stopped device gets the stop icon whatever its warning flag, and only working
                // devices are split into alarm and normal. For example, working=true with
                // warning=true gives the alarm icon, while working=false with warning=true gives
                // the stop icon.
                if (!isWork) {
                    bitmapDescriptor = mMachineNotWorkBitmap;//机器停止工作
                } else {
                    boolean isWarning = mapDevice.getWarningstate();
                    if (isWarning) {
                        bitmapDescriptor = mMachineWarningBitmap;//机器预警
                    } else {
                        bitmapDescriptor = mMachineNormalBitmap;//机器正常工作
                    }
                }
                Log.d("test3",latlng+"大小");
                // onMarkerClick reads these keys back from the marker, so any renamed key must be
                // changed in both places.
                Bundle bundle = new Bundle();
                bundle.putSerializable("mapDevice", mapDevice);
                bundle.putString("FBatchNo", mapDevice.getFBatchNo());
                bundle.putDouble("lat2", lat1);
                bundle.putDouble("lng2", lng1);

                OverlayOptions options = new MarkerOptions()
                        .position(latlng).icon(bitmapDescriptor).extraInfo(bundle);
                mBaiduMap.addOverlay(options);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Centres the map on the tapped marker first. It then opens the popup only for markers
        // that carry extra info, which every marker from setPoint does.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
        mBaiduMap.animateMapStatus(update);
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            // Only a value of exactly 0 triggers the toast, so the -1 fallback still reaches the
            // popup.
            if (custId == 0) {
                Toast.makeText(this, "这个农机还没有添加ID", Toast.LENGTH_SHORT).show();
            } else {
                LatLng currLatLng = getCurrentLatLng();
                Log.d("RealTimeLocation", "这是定位的经纬度" + currLatLng.latitude + "," + currLatLng.longitude);
                //展示选项的pop框
                new AgricChoicesPopupWindow(this, extraInfo.getString("FBatchNo"),
                        currLatLng.latitude, currLatLng.longitude, extraInfo.getDouble("lat2"),
                        extraInfo.getDouble("lng2"), custId, 0).showPopupWindow();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_locate: {
                LatLng currLatLng = getCurrentLatLng();
                Log.d("RealTimeLocation", "这是定位的经纬度" + currLatLng.latitude + "," + currLatLng.longitude);
                // Recentering is skipped when both coordinates are 0.0, which is treated as having
                // no fix yet.
                if (currLatLng.latitude != 0.0 || currLatLng.longitude != 0.0) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currLatLng);
                    mBaiduMap.animateMapStatus(update);
                }
                break;
            }
            // Reverses onRightButtonClick: hides the search form and brings back the title and its
            // right button.
            case R.id.bt_quit:
                mLlSearch.setVisibility(View.GONE);
                mTitleBar.setRightButtonVisibility(true);
                mTitleBar.setTitleVisibility(true);
                break;
            case R.id.clean:
                // Clearing the text leaves the dropdown adapter and mData unchanged.
                autoCompleteTextView.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        // Each lifecycle event is forwarded to the map view, and onDestroy checks for null before
        // forwarding.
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
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onFirstLocate(BDLocation bdLocation) {
        super.onFirstLocate(bdLocation);
        // Only the first fix is stored here. Later taps read the position through getCurrentLatLng
        // instead.
        Lat = bdLocation.getLatitude();
        Lng = bdLocation.getLongitude();
    }

    @Override
    public void onRightButtonClick(View v) {
        // Hides the title and its button, then slides the search form in from the right; bt_quit
        // undoes this.
        mTitleBar.setTitleVisibility(false);
        mTitleBar.setRightButtonVisibility(false);
        mLlSearch.startAnimation(AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_ENTER_FROM_RIGHT));
        mLlSearch.setVisibility(View.VISIBLE);


    }
}
