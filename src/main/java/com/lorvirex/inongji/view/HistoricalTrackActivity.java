/*
 * Shows an earlier track of a machine on the map and replays it. The user long-presses the map to
 * open a form, picks a time range and a batch number in two other screens, and the results come
 * back through onActivityResult. Once all three values are set, tapping the form fetches the track
 * points, draws them and shows the replay controls. Play starts a ReviewHistoricalTrackThread that
 * moves a machine marker along mPoints through its callback. The speed button changes the thread's
 * static delay, and mThread being null means no replay is running.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetHistoricalTrackInfo;
import com.lorvirex.inongji.domain.GetHistoricalTrackResultInfo;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.DensityUtils;
import com.lorvirex.inongji.utils.ReviewHistoricalTrackThread;
import com.lorvirex.inongji.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/**
 * desc:
 * 查询历史轨迹
 */
public class HistoricalTrackActivity extends BaseLocateActivity implements View.OnClickListener,
        BaiduMap.OnMapLongClickListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Taken from mMapView in initBaiduMap; initListener registers map listeners on it, so it must
     * be set before initListener runs.
     */
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    // 重播路线表单
    private RelativeLayout mRlReviewRoute;
    // 不同时段选择器
    private TextView mTvPeriods;
    // 选择飞批次号
    private TextView mTvFBatchNo;
    // 查看历史轨迹表单
    private LinearLayout mLlReviewForm;
    // 重放历史轨迹控制台
    private RelativeLayout mRlReviewController;
    // 重放倍速
    private TextView mTvSpeed;
    // 开始/暂停按钮
    private ImageView mIvPlayOrPause;
    // 剩余时间
    private TextView mTvRest;
    // 农机标记
    private Overlay mMachineMarker;
    // 轨迹起点
    private Overlay mStartOverlay;
    // 轨迹终点
    private Overlay mEndOverlay;
    // 轨迹线
    private Overlay mTrackLineOverlay;
    // 绘制轨迹的点
    private Overlay mDotsOverlay;
    // 机型图标
    private BitmapDescriptor mBitmapMachine;
    // 起点图标
    private BitmapDescriptor mBitmapStart;
    // 终点图标
    private BitmapDescriptor mBitmapEnd;
    // 进度条
    private ProgressBar progressBar;
    // 重播历史数据线程
    private Thread mThread;
    // 所有轨迹点集合
    private List<LatLng> mPoints;
    // 刷新时长
    private int mDuration;
    // 开始、结束时间
    private String mStartTime;
    /**
     * Both times stay null until the period screen returns RESULT_OK with data, and they are sent
     * as the request's start and end.
     */
    private String mEndTime;
    // 飞批次号
    private String mFBatchNo;
    // 农户id
    private int mCustomerId;
    // 代理商id
    private int mUserId;
    // 参数类型，0 使用农户id，1 使用代理商id
    private int mType;

    // 倍数
    private int mSpeed = 1;

    /**
     * The calls below must keep this order: the map SDK is initialised before the layout with the
     * MapView is inflated, views are found before the map and data setup use them, and listeners
     * go last because they attach to mBaiduMap.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_historical_track);
        initView();
        initBaiduMap();
        initData();
        initListener();
    }

    // 获取页面中的控件
    private void initView() {
        // 地图控件
        mMapView = (MapView) findViewById(R.id.bMapView);
        mRlReviewRoute = (RelativeLayout) findViewById(R.id.rl_review_route_form);
        // 不同时段选择器
        mTvPeriods = (TextView) findViewById(R.id.tv_choose_periods);
        // 飞批次号选择器
        mTvFBatchNo = (TextView) findViewById(R.id.tv_choose_f_batch_no);
        // 查看历史轨迹表单
        mLlReviewForm = (LinearLayout) findViewById(R.id.ll_review_form);
        // 重放历史轨迹控制台
        mRlReviewController = (RelativeLayout) findViewById(R.id.rl_review_controller_form);
        // 倍速
        mTvSpeed = (TextView) findViewById(R.id.tv_speed);
        // 开始/暂停按钮
        mIvPlayOrPause = (ImageView) findViewById(R.id.iv_play_or_pause);
        // 剩余时间
        mTvRest = (TextView) findViewById(R.id.tv_rest);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    // 初始化地图
    private void initBaiduMap() {
        // Shows the device's own position as a location dot without a custom icon; onLocated feeds
        // the data for it.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration configeration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfigeration(configeration);
        // 设置地图缩放范围
        mBaiduMap.setMaxAndMinZoomLevel(21, (float) 5.5);
        // 初始化图标
        mBitmapStart = BitmapDescriptorFactory.fromResource(R.drawable.start);
        // All three icons are loaded once here and reused for every marker the screen draws.
        mBitmapEnd = BitmapDescriptorFactory.fromResource(R.drawable.end);
        mBitmapMachine = BitmapDescriptorFactory.fromResource(R.drawable.icon_tractor_a);
        // 设置地图ui
        setMapUi();
        // 定位当前位置
        startLocate();
    }

    // 设置地图ui的显示
    private void setMapUi() {
        // Keeps the map flat and north-up: the compass, rotate gestures and tilt gestures are all
        // turned off.
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        // 不显示指南针
        uiSettings.setCompassEnabled(false);
        // 不允许地图旋转
        uiSettings.setRotateGesturesEnabled(false);
        // 不允许俯视手势
        uiSettings.setOverlookingGesturesEnabled(false);
    }

    // 获取传值
    private void initData() {
        // The play button starts unselected, which stands for "not playing"; startUpdateTrack
        // selects it.
        mIvPlayOrPause.setSelected(false);
        // 延时是静态的，每次进入页面回到 ×1
        ReviewHistoricalTrackThread.setDelayTime(ReviewHistoricalTrackThread.DEFAULT_DELAY_TIME);
        // The caller must pass "type". A terminal type reads "customerId" and a boss type reads
        // "userId", and a missing id falls back to -1. Any other type, including a missing one
        // (-1), throws, so the screen cannot start.
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", -1);
        if (mType == LoginActivity.TYPE_TERMINAL) {
            mCustomerId = intent.getIntExtra("customerId", -1);
        } else if (mType == LoginActivity.TYPE_BOSS) {
            mUserId = intent.getIntExtra("userId", -1);
        } else {
            throw new IllegalArgumentException("类型值不正确，type=" + mType);
        }
    }

    /**
     * Clicks on the periods picker, batch picker, request form, play button and speed label all go
     * to onClick. Long presses toggle the form, and onMapLoaded places the zoom controls.
     */
    private void initListener() {
        // 时段选择器
        mTvPeriods.setOnClickListener(this);
        // 飞批次号选择器
        mTvFBatchNo.setOnClickListener(this);
        // 请求历史轨迹
        mRlReviewRoute.setOnClickListener(this);
        // 地图长按事件
        mBaiduMap.setOnMapLongClickListener(this);
        // 地图加载完成事件
        mBaiduMap.setOnMapLoadedCallback(this);
        // 开始、暂停按钮
        mIvPlayOrPause.setOnClickListener(this);
        // 变化倍速
        mTvSpeed.setOnClickListener(this);
    }

    /**
     * Dispatches on the view id. Pickers open their screens for a result, the form sends the
     * request, and the play button toggles the replay.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_periods:
                // 选择开始、结束时间
                startActivityForResult(new Intent(this, SelectPeriodsActivity.class), SelectPeriodsActivity.REQUEST_CODE_PERIODS);
                break;
            case R.id.tv_choose_f_batch_no:
                // 选择飞批次号
                Intent intent = new Intent(this, SelectFBatchNoActivity.class);
                // Forwards the same type and id this screen received, so the batch list is
                // filtered for the same customer or user.
                intent.putExtra("type", mType);
                if (mType == LoginActivity.TYPE_TERMINAL) {
                    intent.putExtra("customerId", mCustomerId);
                } else if (mType == LoginActivity.TYPE_BOSS) {
                    intent.putExtra("userId", mUserId);
                }
                // 传递类型和id，用于区分代理商还是农户
                startActivityForResult(intent, SelectFBatchNoActivity.REQUEST_CODE_F_BATCH_NUMBER);
                break;
            case R.id.rl_review_route_form:
                // 请求历史数据
                requestHistoricalTrack();
                break;
            case R.id.iv_play_or_pause:
                // 开始、暂停刷新
                if (mThread == null || mThread.isInterrupted() ) {
                    startUpdateTrack();
                } else {
                    stopUpdateTrack();
                }
                break;
            case R.id.tv_speed:
                // Steps the speed through ×1, ×2, ×4 and back to ×1: 4×2 = 8 and 8 % 8 = 0, which
                // is reset to 1. The delay becomes DEFAULT_DELAY_TIME, then half of it, then a
                // quarter.
                mSpeed *= 2;
                mSpeed %= 8;
                if (mSpeed == 0) {
                    mSpeed = 1;
                }
                ReviewHistoricalTrackThread.setDelayTime(ReviewHistoricalTrackThread.DEFAULT_DELAY_TIME / mSpeed);
                mTvSpeed.setText(String.format(Locale.CHINA, "×%d", mSpeed));
                // Recomputes the shown total only when a track is loaded and no replay is running;
                // while playing, onRefresh keeps updating the remaining time.
                if (mPoints != null && (mThread == null || mThread.isInterrupted())) {
                    mDuration = ReviewHistoricalTrackThread.getTotalSeconds(mPoints.size());
                    mTvRest.setText(TimeFormatter.formatTime(mDuration));
                }
                break;
            default:
                break;
        }

    }

    // 启动刷新线程开始重播
    private void startUpdateTrack() {
        // Guards against a second thread, so tapping play twice cannot start two replays over the
        // same points.
        if (mThread == null || mThread.isInterrupted()) {
            mIvPlayOrPause.setSelected(true);
            // mPoints must be non-null here. It is set by addTrack, and the play control only
            // becomes visible after a request that drew a track.
            mThread = new ReviewHistoricalTrackThread(this, mPoints, new ReviewHistoricalTrackThread.Callback() {
                @Override
                public void onRefresh(LatLng point, int second) {
                    // 将地图中心移动到当前点
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
                    mTvRest.setText(TimeFormatter.formatTime(second));
                    // Each tick recentres the map on the point, shows the seconds left and moves
                    // the machine marker there.
                    refreshMachineMarker(point);
                }

                @Override
                public void onFinish() {
                    Log.d("test_point", "刷新完成");
                    // At the end the marker is removed and the full duration is shown again, so
                    // the next play starts from a reset display.
                    if (mMachineMarker != null) {
                        mMachineMarker.remove();
                    }
                    if (mPoints != null) {
                        mDuration = ReviewHistoricalTrackThread.getTotalSeconds(mPoints.size());
                        mTvRest.setText(TimeFormatter.formatTime(mDuration));
                    }
                    mThread = null;
                    mIvPlayOrPause.setSelected(false);
                }
            });
            mThread.start();
        }
    }

    // 停止刷新数据
    private void stopUpdateTrack() {
        // Interrupting the thread is how the replay stops. mThread is cleared straight away, so
        // the next play tap builds a new thread from the first point rather than resuming.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
            mIvPlayOrPause.setSelected(false);
        }
    }

    // 重绘机型的图标
    private void refreshMachineMarker(LatLng point) {
        // Only one machine marker exists at a time: the previous overlay is removed before a new
        // one is added at the point. The 0.5/0.5 anchor centres the icon on that point.
        if (mMachineMarker != null) {
            mMachineMarker.remove();
        }
        OverlayOptions options = new MarkerOptions().position(point).icon(mBitmapMachine).anchor(0.5f, 0.5f);
        mMachineMarker = mBaiduMap.addOverlay(options);
    }

    // 请求历史数据
    private void requestHistoricalTrack() {
        // Uses the batch number and times chosen in the picker screens. The form is only shown
        // once all three are non-empty (see onActivityResult).
        GetHistoricalTrackInfo requestBean = new GetHistoricalTrackInfo();
        requestBean.setFBatchNo(mFBatchNo);
        requestBean.setCreateUtcStart(mStartTime);
        requestBean.setCreateUtcEnd(mEndTime);
        ConnNetworkUtils.request(AddressConstants.GET_HISTORICAL_TRACK, requestBean, new ConnNetworkUtils.SubCallback<GetHistoricalTrackResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                // Before the request goes out, the controls are hidden, any running replay is
                // stopped and the old overlays are removed, so the replay thread never works on a
                // track that is being replaced.
                mRlReviewController.setVisibility(View.GONE);
                // 停止之前的重播，清除之前轨迹后再显示
                stopUpdateTrack();
                clearTrack();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(GetHistoricalTrackResultInfo response, int id) {
                if (response != null && response.isIsSuccess()) {
                    List<GetHistoricalTrackResultInfo.DataEntity> points = response.getData();
                    // At least two points are needed to draw separate start and end markers and a
                    // line. With zero or one point the user sees a toast and no track.
                    if (points != null && points.size() >= 2) {
                        addTrack(points);
                        // 计算时长并且显示
                        mDuration = ReviewHistoricalTrackThread.getTotalSeconds(points.size());
                        mTvRest.setText(TimeFormatter.formatTime(mDuration));
                        mRlReviewController.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(HistoricalTrackActivity.this, "无历史轨迹数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                // Runs after the request either way and hides the spinner shown in onBefore.
                progressBar.setVisibility(View.GONE);
            }

        });
    }

    // 根据请求到的点来增加轨迹
    private void addTrack(List<GetHistoricalTrackResultInfo.DataEntity> data) {
        // Builds a new list rather than appending, so mPoints holds only the latest track.
        mPoints = new ArrayList<>();
        for (GetHistoricalTrackResultInfo.DataEntity element : data) {
            LatLng point = new LatLng(element.getLatitude(), element.getLongitude());
            mPoints.add(point);
        }
        // 在地图上绘制起点和终点覆盖物
        drawStartAndEndPoint(mPoints.get(0), mPoints.get(mPoints.size() - 1));
        // 绘制轨迹线
        drawLine(mPoints);
        // 将地图中心移动到起点
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mPoints.get(0), 21));
    }

    // 清除之前已经显示的轨迹
    private void clearTrack() {
        // Removes whichever of the four track overlays have been drawn; null checks cover the
        // first request, before any track exists.
        if (mStartOverlay != null) {
            mStartOverlay.remove();
        }
        if (mEndOverlay != null) {
            mEndOverlay.remove();
        }
        if (mTrackLineOverlay != null) {
            mTrackLineOverlay.remove();
        }
        if (mDotsOverlay != null) {
            mDotsOverlay.remove();
        }
    }

    // 绘制轨迹的起点和终点
    private void drawStartAndEndPoint(LatLng startPoint, LatLng endPoint) {
        // Start and end markers use the icons' default anchor, unlike the centred machine marker.
        OverlayOptions startOptions = new MarkerOptions().position(startPoint).icon(mBitmapStart);
        OverlayOptions endOptions = new MarkerOptions().position(endPoint).icon(mBitmapEnd);
        mStartOverlay = mBaiduMap.addOverlay(startOptions);
        mEndOverlay = mBaiduMap.addOverlay(endOptions);
    }

    // 绘制轨迹的每个详细的点
    private void drawDots() {
        // Starts at 1 and stops before the last index, so the start and end points, which already
        // have their own markers, are skipped. Each new overlay replaces the reference in
        // mDotsOverlay.
        for (int i = 1; i < mPoints.size() - 1; i++) {
            LatLng p = mPoints.get(i);
            OverlayOptions options = new MarkerOptions().position(p).icon(mBitmapStart);
            mDotsOverlay = mBaiduMap.addOverlay(options);
        }
    }

    // 绘制轨迹线
    private void drawLine(List<LatLng> points) {
        // The colour is ARGB: 0xaa alpha makes the line part-transparent over the map. Width is
        // 15.
        OverlayOptions options = new PolylineOptions().color(0xaa4ae122).width(15).points(points);
        mTrackLineOverlay = mBaiduMap.addOverlay(options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker result updates its own field and label. After any result that is not
        // cancelled, the check at the end decides whether the request form can be shown.
        switch (requestCode) {
            case SelectPeriodsActivity.REQUEST_CODE_PERIODS:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mStartTime = data.getStringExtra("startTime");
                        mEndTime = data.getStringExtra("endTime");
                        String rangeToShow = mStartTime + " 至 " + mEndTime;
                        SpannableStringBuilder style = new SpannableStringBuilder(rangeToShow);
                        // Styles the two times as item text and the "至" between them as sub text.
                        // For example, with a 5-character start time, "至" sits at index 6 after
                        // the space, so the spans cover 0–6, 6–7 and 7 to the end.
                        style.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItemText), 0, rangeToShow.indexOf('至'), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        style.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItemSubText), rangeToShow.indexOf('至'), rangeToShow.indexOf('至') + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        style.setSpan(new TextAppearanceSpan(this, R.style.TextAppearanceItemText), rangeToShow.indexOf('至') + 1, rangeToShow.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        mTvPeriods.setText(style);
                    } else {
                        // A RESULT_OK with no data returns early, which also skips the form
                        // visibility check below.
                        return;
                    }
                }
                break;
            case SelectFBatchNoActivity.REQUEST_CODE_F_BATCH_NUMBER:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String fBatchNo = data.getStringExtra("fBatchNo");
                        // An empty batch number is ignored, keeping any earlier choice and label.
                        if (!TextUtils.isEmpty(fBatchNo)) {
                            mTvFBatchNo.setTextAppearance(this, R.style.TextAppearanceItemText);
                            mTvFBatchNo.setText(fBatchNo);
                            mFBatchNo = fBatchNo;
                        }
                    } else {
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // The request form appears only when the start time, end time and batch number are all
        // non-empty. Nothing here hides it again.
        if (! (TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime) || TextUtils.isEmpty(mFBatchNo))) {
            mRlReviewRoute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once on the first location fix, centring the map on it at zoom 15. Later fixes only
     * go to onLocated.
     */
    @Override
    protected void onFirstLocate(BDLocation bdLocation) {
        // 设置地图的中心和缩放大小
        LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 15));
    }


    /**
     * Toggles the query form from a long press anywhere on the map.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        // 显示查询轨迹对话框
        final int vis = mLlReviewForm.getVisibility();
        // The visibility is read before the animation, so the exit animation plays while the form
        // is still visible. The change to GONE or VISIBLE follows 400 ms later, when the animation
        // is assumed to be done.
        mLlReviewForm.startAnimation(AnimationFactory.getAnimation(vis == View.VISIBLE ? AnimationFactory.Type.TYPE_EXIT_FROM_BOTTOM : AnimationFactory.Type.TYPE_ENTER_FROM_BOTTOM));
        // 动画结束后再切换显示状态
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLlReviewForm.setVisibility(vis == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }, 400);
    }

    @Override
    protected void onLocated(BDLocation bdLocation) {
        // Each location update moves the my-location dot, drawn with the radius as its accuracy
        // circle, without moving the map.
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(data);
    }

    @Override
    public void onMapLoaded() {
        // 设置拉伸按钮位置（地图加载完成的回调里）
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int measuredWidth = dm.widthPixels;
        int measuredHeight = dm.heightPixels;
        // Places the zoom controls 48 dp in from the right edge and 100 dp above the middle of the
        // screen. It uses the full display size, not the map view's measured size.
        mMapView.setZoomControlsPosition(new Point(measuredWidth - DensityUtils.dip2px(48), measuredHeight / 2 - DensityUtils.dip2px(100)));

    }


    @Override
    protected void onDestroy() {
        // The replay thread is interrupted before the map view is destroyed.
        stopUpdateTrack();
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle by hand here, through onResume, onPause and
        // onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
