/*
 * Shows every machine on the boss's farm as a map marker, clustered when zoomed out, and lets the
 * user search a machine by number or tap a marker to open a choices popup. initData sends one
 * request with the passed userId. Its answer builds the full marker list, the search suggestions
 * and the Cluster, then draws the markers. After that, every map load or finished pan or zoom
 * redraws from the same mMarkers list. mOverlays holds what is currently drawn, so each redraw can
 * remove it first.
 */
package com.lorvirex.inongji.view;

import android.content.Context;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.cluster.Cluster;
import com.lorvirex.inongji.domain.AllMachineryDetailInfo;
import com.lorvirex.inongji.domain.AllMachineryDetailResultInfo;
import com.lorvirex.inongji.popuwindow.AgricChoicesPopupWindow;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.NameConstants;
import com.lorvirex.inongji.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 *  @描述：  实时定位的老板的界面
 *  @效果： 显示老板这个农场的所有农机及其信息
 */

public class RealTimeLocationBossActivity extends BaseMapActivity implements View.OnClickListener, NameConstants, AppTitleBar.OnRightButtonClickListener{

	/**
	 * Zoom level that splits the two modes: at or above it markers are shown one by one and
	 * tapping one opens the popup; below it they are grouped.
	 */
	private static final int MAX_ZOOM = 14;
	private static boolean isCluster = true;
	/**
	 * GRID_SIZE and DISTANCE are only passed to the Cluster constructor when the request answers.
	 */
	private static final int GRID_SIZE = 60;
	private static final double DISTANCE = 600000.00;
	private List<Overlay> mOverlays;
	private Cluster mCluster;
	public TextureMapView mMapView;
	private AppTitleBar mTitleBar;
	private ImageButton ibLocation;
	private Button mBtQuit;
	private LinearLayout mLlSearch;
	private Boolean isAverageCenter = false;
	private int userId;
	private List<AllMachineryDetailResultInfo.DataEntity> mData;
	private double Lat;
	private double Lng;
	private ProgressBar progressBar;
	/**
	 * Filled by setPoint in the same order as mData and shared with the search adapter; it is
	 * never cleared, so it relies on the request running once.
	 */
	private List<String> mAllFBatchNo = new ArrayList<>();
	/**
	 * Every machine's marker, built once; refreshMarkers filters this list per redraw rather than
	 * rebuilding it.
	 */
	private List<MarkerOptions> mMarkers = new ArrayList<>();
	private RelativeLayout rlMain;
	private AutoCompleteTextView autoCompleteTextView;
	private ImageView clean;


	// 正常工作的图标
	BitmapDescriptor mMachineNormalBitmap;
	// 停止工作的图标
	private BitmapDescriptor mMachineNotWorkBitmap;
	// 有故障的图标
	private BitmapDescriptor mMachineWarningBitmap;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		// The map SDK is initialised before setContentView because the layout inflates the
		// TextureMapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_rtls);
		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		ibLocation = (ImageButton) findViewById(R.id.ib_locate);
		mBtQuit = (Button) findViewById(R.id.bt_quit);
		mLlSearch = (LinearLayout) findViewById(R.id.ll_search_form);
		mTitleBar = (AppTitleBar) findViewById(R.id.title_bar);
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_input_f_batch_no);
		clean = (ImageView) findViewById(R.id.clean);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		rlMain = (RelativeLayout) findViewById(R.id.mainLayout);

		initBitmap();
	}

	public void initBitmap() {

		// 正常运行
		mMachineNormalBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.iocn_work);

		// 警告图标
		mMachineWarningBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_alarm);

		// 停止
		mMachineNotWorkBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_stop);
	}

	@Override
	protected void initListener() {
		super.initListener();
		ibLocation.setOnClickListener(this);
		mTitleBar.setOnRightButtonClickListener(this);
		mBtQuit.setOnClickListener(this);
		clean.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		/** 这里需要获取到老板的id */
		userId = getIntent().getIntExtra("userId", -1); //这个是上个界面传来的custId值
		Log.d("RealTimeLocation", "这是上个界面传过来的custId值" + userId);

		requestAllDevice();
	}

	private void setAdapters() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_dropdown, mAllFBatchNo);
		autoCompleteTextView.setAdapter(adapter);
		// On a picked suggestion, hides the keyboard and looks up the first entity with that
		// number. It flies the map there at zoom 20 and opens the popup with the current position
		// and the machine's position. If no entity matches, nothing happens.
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rlMain.getWindowToken(), 0);
				String fBatchNo = (String) adapterView.getItemAtPosition(i);
				for (int j = 0; j < mData.size(); j++) {
					if (fBatchNo.equals(mData.get(j).getFBatchNo())) {
						Log.d("RealTimeLocation", "这是要定位的经纬度" + mData.get(j).getLatitude() + "," + mData.get(j).getLongitude());

						LatLng target = new LatLng(mData.get(j).getLatitude(), mData.get(j).getLongitude());  //   要定位的经纬度
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(target, 20));  //这是定位地图的代码

						//这是定位的代码    --------------------
						String number = autoCompleteTextView.getText().toString(); //这是获取要定位的农机编号
						LatLng currLatLng = getCurrentLatLng();
						Log.d("RealTimeLocation", "这是定位的经纬度"+ currLatLng.latitude + "," + currLatLng.longitude);
						new AgricChoicesPopupWindow(
								RealTimeLocationBossActivity.this,
								number, currLatLng.latitude, currLatLng.longitude,
								mData.get(j).getLatitude(), mData.get(j).getLongitude(), 0, userId).showPopupWindow();
						break;
					}
				}
			}
		});
	}

	@Override
	protected void initBaiduMap() {
		mBaiduMap = mMapView.getMap();
	}
	
	@Override
	public void onMapLoaded() {
		refreshMarkers();
	}

	/** 这是请求所有的设备 */
	private void requestAllDevice() {
		AllMachineryDetailInfo allMachineryDetailInfo = new AllMachineryDetailInfo();
		allMachineryDetailInfo.setUserId(userId);
		setMyLocationIcon(null);

		// onBefore shows the spinner and onAfter hides it around the call; a null or unsuccessful
		// response leaves the map empty.
		ConnNetworkUtils.request(AddressConstants.GET_All_Agricultural_Machine_INFO, allMachineryDetailInfo,
				new ConnNetworkUtils.SubCallback<AllMachineryDetailResultInfo>() {
			@Override
			public void onResponse(AllMachineryDetailResultInfo response, int id) {
				if (response != null) {
					if(response.isIsSuccess()) {
						mData = response.getData();
						Log.d("test json请求结果", "dataSize=" + (mData != null ? mData.size() : 0));

						//这是开启了群聚生成的方法
						mCluster = new Cluster(RealTimeLocationBossActivity.this, mMapView, isAverageCenter, GRID_SIZE,
								DISTANCE, R.drawable.ic_cluster);

						// Order matters: setPoint must fill mMarkers and mAllFBatchNo before the
						// adapter is built and before refreshMarkers draws.
						if (mData != null) {
							setPoint();
							setAdapters();
							refreshMarkers();
						}
					}
				}
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	private void setPoint() {
		if (mData != null) {
			for (AllMachineryDetailResultInfo.DataEntity dataEntity : mData) {
				mAllFBatchNo.add(dataEntity.getFBatchNo());
				double latitudes = dataEntity.getLatitude();
				double longitudes = dataEntity.getLongitude();

				BitmapDescriptor machineBm;

				// A stopped machine always gets the stop icon, even if it also has a warning. For
				// example, working=false with warning=true gives icon_stop, and working=true with
				// warning=true gives icon_alarm.
				if (!dataEntity.getWorkingState()) {
					machineBm = mMachineNotWorkBitmap;
				} else if (dataEntity.getWarningstate()) {
					machineBm = mMachineWarningBitmap;
				} else {
					machineBm = mMachineNormalBitmap;
				}
				// 定义Maker坐标点
				LatLng point = new LatLng(latitudes, longitudes);
				// 构建Bundle数据
				Bundle bundle = new Bundle();
				// These keys are read back by onMarkerClick, so renaming one here breaks the
				// popup.
				bundle.putString("FBatchNo",dataEntity.getFBatchNo());
				bundle.putSerializable("mapDevice", dataEntity);
				bundle.putString("CustomerName",dataEntity.getCustomername());
				bundle.putDouble("lat2", latitudes);
				bundle.putDouble("lng2", longitudes);
				// 构建MarkerOption，用于在地图上添加Marker
				MarkerOptions markerOption = new MarkerOptions().position(point)
						.icon(machineBm).extraInfo(bundle);

				mMarkers.add(markerOption);
			}
		}

	}

	/** 刷新图标，执行群聚算法 */
	private void refreshMarkers() {
		// Returns before clearing while no markers exist. onMapLoaded can fire before the device
		// request answers; the answer then draws them.
		if (mMarkers.size() < 1) {
			return;
		}
		clearMarkers();
		List<MarkerOptions> clusterMarkers;
		// Only markers inside the visible bounds are considered. At zoom 15 they are drawn
		// individually; at zoom 12 they are first merged by mCluster.
		if (mBaiduMap.getMapStatus().zoom >= MAX_ZOOM) {
			clusterMarkers = getClusterMarkers(mMarkers);
		} else {
			// 执行聚合逻辑
			clusterMarkers = mCluster.createCluster(getClusterMarkers(mMarkers));
		}
		showMarkers(clusterMarkers);
	}

	/** 在地图上显示图标 */
	private void showMarkers(List<MarkerOptions> markers) {
		// A fresh list replaces the old one so the next clearMarkers removes exactly the overlays
		// added here.
		mOverlays = new ArrayList<>();
		for (MarkerOptions markerOptions : markers) {
			Overlay overlay = mBaiduMap.addOverlay(markerOptions);
			mOverlays.add(overlay);
		}
		mMapView.refreshDrawableState();
	}

	/**
	 * 计算当前地图界面显示的Marker（效能优化）
	 * <p>
	 * 只将地图当前界面显示的Marker返回绘制
	 */
	private ArrayList<MarkerOptions> getClusterMarkers(
			List<MarkerOptions> markers) {

		MapStatus mapStatus = mBaiduMap.getMapStatus();
		// Filters by the current viewport so off-screen machines are neither clustered nor drawn.
		LatLngBounds llb = mapStatus.bound;
		ArrayList<MarkerOptions> clusterMarkers = new ArrayList<>();
		for (int i = 0; i < markers.size(); i++) {
			if (llb.contains(markers.get(i).getPosition())) {
				clusterMarkers.add(markers.get(i));
			}
		}
		return clusterMarkers;
	}

	/** 清除地图上已有的图标 */
	private void clearMarkers() {
		Log.d("test_marker", "clearMarkers()方法执行");
		// The list is not emptied after removal; showMarkers replaces it on the next draw.
		if ((mOverlays != null) && (mOverlays.size() > 0)) {
			Log.d("test_marker", "清除" + mOverlays.size() + "个marker");
			for (Overlay marker : mOverlays) {
				marker.remove();
			}
		}
	}

	/** 当点击图标时显示popupwindow  */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Every tap recentres the map on the marker, even when no popup follows.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
		Bundle extraInfo = marker.getExtraInfo();
		if (extraInfo != null) {
			// A userId of 0 only shows a toast; the default -1 from initData passes this check.
			if(userId == 0) {
				Toast.makeText(RealTimeLocationBossActivity.this, "这个农机还没有添加ID", Toast.LENGTH_SHORT).show();
			} else {
				MapStatus mapStatus = mBaiduMap.getMapStatus();
				// Below MAX_ZOOM the tap only recentres, matching the zoom at which refreshMarkers
				// stops clustering.
				if (mapStatus.zoom >= MAX_ZOOM){
					//这是定位的代码    --------------------
					LatLng currLatLng = getCurrentLatLng();
					Log.d("RealTimeLocation", "这是定位的经纬度"+ currLatLng.latitude + "," + currLatLng.longitude);
						new AgricChoicesPopupWindow(
								RealTimeLocationBossActivity.this,
								extraInfo.getString("FBatchNo"), currLatLng.latitude, currLatLng.longitude,
								extraInfo.getDouble("lat2"),extraInfo.getDouble("lng2"), 0, userId).showPopupWindow();
				}
			}
		}
		// Returning false leaves the tap unconsumed by this handler.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_locate:
			// 点击之后需要移动到当前位置
			LatLng currLatLng = getCurrentLatLng();
			Log.d("RealTimeLocation", "这是定位的经纬度"+ currLatLng.latitude + "," + currLatLng.longitude);
			// Both coordinates are 0 until a location fix arrives, so the button does nothing
			// before the first fix.
			if (currLatLng.latitude != 0 || currLatLng.longitude != 0) {  //这是起初初始化的时候为0
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currLatLng));
			}
			break;
		case R.id.bt_quit:
			// Undoes onRightButtonClick: hides the search form and brings back the title and right
			// button.
			mLlSearch.setVisibility(View.GONE);
			mTitleBar.setRightButtonVisibility(true);
			mTitleBar.setTitleVisibility(true);
			break;
		case R.id.clean:
			autoCompleteTextView.setText("");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Re-clusters after every finished pan or zoom, since the visible bounds and the zoom both
	 * decide what is drawn.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// 地图级别改变时重新聚合
		refreshMarkers();
	}

	@Override
	public void onResume() {
		// The map view is forwarded each lifecycle call so it pauses and resumes rendering with
		// the activity.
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
	protected void onFirstLocate(BDLocation location) {
		super.onFirstLocate(location);
		Lat = location.getLatitude();
		Lng = location.getLongitude();
	}

	@Override
	public void onRightButtonClick(View v) {
		// Swaps the title bar for the search form, which slides in from the right; bt_quit
		// reverses this.
		mTitleBar.setTitleVisibility(false);
		mTitleBar.setRightButtonVisibility(false);
		mLlSearch.startAnimation(AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_ENTER_FROM_RIGHT));
		mLlSearch.setVisibility(View.VISIBLE);
	}
}
