/*
 * Shows service providers near the device's current position. Location starts in onStart through
 * the base class. The first fix records the coordinates, shows the trimmed address, posts the
 * coordinates to the server and stops locating. The returned list feeds an inner adapter whose
 * rows either dial the provider's first phone number or open NavigationMapActivity with both
 * coordinate pairs. Navigation hands a start and end point to the Baidu Map app, and offers an
 * install dialog when that app cannot navigate.
 */
package com.lorvirex.inongji.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.FacilitatorInfo;
import com.lorvirex.inongji.domain.FacilitatorResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class FacilitatorActivity extends BaseLocateActivity implements View.OnClickListener{
  private ListView listView;
  private TextView tv_position;
  private ImageView tv_my_address;
  private ProgressBar progressBar;
  private FacilitatorInfo facilitatorInfo;
  /**
   * Device coordinates from onFirstLocate; they stay 0.0 until the first fix and are reused both
   * in the request and in the map intent extras.
   */
  private double mLat, mLng;
  /**
   * Replaced on each successful response; MyAdapter reads this field directly, so it must be
   * assigned before the adapter is set.
   */
  private List<FacilitatorResultInfo.DataEntity> listData;
  private static final int REQUEST_CODE = 100;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before setContentView because the Baidu map SDK has to be initialized before its
    // components are used.
    SDKInitializer.initialize(getApplicationContext());
    setContentView(R.layout.activity_facilitatory);
    initView();
    initListener();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Locating restarts each time the activity becomes visible; onFirstLocate stops it again and
    // onDestroy stops it as a fallback.
    startLocate();
  }

  @Override
  protected void onFirstLocate(BDLocation bdLocation) {
    super.onFirstLocate(bdLocation);
    mLat = bdLocation.getLatitude();
    mLng = bdLocation.getLongitude();
    Log.d("FacilitatorActivity", "这是获取到的经纬度" + mLat + "," + mLng);
    String address = bdLocation.getAddrStr();
    //只保留“国”字之后的地址部分
    address = address == null ? "" : address.substring(address.indexOf('国') + 1, address.length());
    // With an empty address no request is sent, but locating is still stopped below.
    if (!"".equals(address)) {//如果address获取的不为空
      tv_position.setText(address);
      //提交数据
      getFacilitator();
    } else {
      Toast.makeText(this, "未获取到当前位置", Toast.LENGTH_SHORT).show();
    }
    //获取数据后停止定位
    stopLocate();
  }


  public void initView() {
    listView = (ListView) findViewById(R.id.listview);
    tv_position = (TextView) findViewById(R.id.tv_position);
    tv_my_address = (ImageView) findViewById(R.id.tv_my_address);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
  }

  public void initListener() {
    tv_position.setOnClickListener(this);
    tv_my_address.setOnClickListener(this);
    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  @Override
  public void onClick(View v) {
    // Only tv_my_address has a case; clicks on tv_position reach this switch but do nothing.
    switch (v.getId()) {
      case R.id.tv_my_address://获取位置
        startLocate();
        break;

    }
  }

  //请求furwu
  public void getFacilitator() {
    // A fresh request object is built on each call from the current mLat/mLng.
    facilitatorInfo = new FacilitatorInfo();
    facilitatorInfo.setLat(mLat);
    facilitatorInfo.setLng(mLng);
    ConnNetworkUtils.request(AddressConstants.SERVER_URL + "/Iagricul/GetFuwuSshang",
      facilitatorInfo, new ConnNetworkUtils.SubCallback<FacilitatorResultInfo>() {

        @Override
        public void onBefore(Request request, int id) {
          progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(final FacilitatorResultInfo response, int id) {
          // A null response is ignored silently; an unsuccessful one shows a toast and leaves any
          // earlier adapter in place.
          if (response != null) {
            if (response.isIsSuccess()) {
              //请求到数据
              listData = response.getData();
              Log.d("FacilitatorActivity", "访问成功");
              // A new adapter is created per success rather than notifying the old one, so the
              // list redraws from the new listData.
              MyAdapter myAdapter = new MyAdapter();
              listView.setAdapter(myAdapter);
            } else {
              Toast.makeText(FacilitatorActivity.this, "未查到数据", Toast.LENGTH_SHORT).show();
            }
          }
        }

        @Override
        public void onAfter(int id) {
          // Pairs with onBefore so the progress bar is hidden once the request completes.
          progressBar.setVisibility(View.GONE);
        }
      });
  }

  @Override
  protected void onDestroy() {
    stopLocate();
    super.onDestroy();
  }

  /**
   * Rows are backed by listData, which must be non-null; it is always assigned just before this
   * adapter is created.
   */
  private class MyAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return listData.size();
    }

    @Override
    public FacilitatorResultInfo.DataEntity getItem(int position) {
      return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the row id because entries have no id of their own here.
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
      ViewHolder viewHolder;
      // Recycled rows reuse the ViewHolder stored in the tag; both click listeners are rebound
      // below on every call so they capture this row's position.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = View.inflate(FacilitatorActivity.this, R.layout.item_activity_facilitatory_list, null);
        viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
        viewHolder.item_distance = (TextView) convertView.findViewById(R.id.item_distance);
        viewHolder.item_address = (TextView) convertView.findViewById(R.id.item_address);
        viewHolder.item_phone_name = (TextView) convertView.findViewById(R.id.item_phone_name);
        viewHolder.item_phone_num = (TextView) convertView.findViewById(R.id.item_phone_num);
        viewHolder.item_phone = (LinearLayout) convertView.findViewById(R.id.item_phone);
        viewHolder.item_map = (LinearLayout) convertView.findViewById(R.id.item_map);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      //将数据设置给View
      viewHolder.item_name.setText(getItem(position).getFName());
      // Appends the unit to the raw value, so a distance of 3.5 displays as "3.5km".
      viewHolder.item_distance.setText(String.format("%skm", String.valueOf(getItem(position).getJuli())));
      viewHolder.item_address.setText(getItem(position).getFAddress());
      viewHolder.item_phone_name.setText(getItem(position).getFContact());
      viewHolder.item_phone_num.setText(getItem(position).getFPhone());
      viewHolder.item_phone.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.d("FacilitatorActivity", "电话联系被点击" + position + "," + getItem(position).getFPhone());
          String PhoneMsg = getItem(position).getFPhone();
          if (TextUtils.isEmpty(PhoneMsg)) {
            Toast.makeText(FacilitatorActivity.this, "无电话信息", Toast.LENGTH_SHORT).show();
          } else {
            // Splits on an ASCII comma, a full-width comma or whitespace and dials only the first
            // part; "0571-1234，0571-5678" dials 0571-1234.
            String[] phones = PhoneMsg.split(",|，|\\s+");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones[0]));
            Log.d("test_phone", "phones=" + Arrays.toString(phones) + ",phones[0]=" + phones[0]);
            // Without CALL_PHONE the tap only requests the permission under REQUEST_CODE, so the
            // call is not placed on this tap.
            if (ActivityCompat.checkSelfPermission(FacilitatorActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(FacilitatorActivity.this, new String[]{Manifest.permission.CALL_PHONE,}, REQUEST_CODE);
            } else {
              startActivity(intent);
            }
          }
        }
      });
      viewHolder.item_map.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          Log.d("FacilitatorActivity", "查看地图被点击" + position + ",这是起始坐标(" + mLat + "," + mLng + ")," +
            "这是终点坐标(" + getItem(position).getLat() + "," + getItem(position).getLng() + ")");
          // Lat1/Lng1 carry the device position and Lat2/Lng2 the provider's position, alongside
          // the display fields of the row.
          Intent intent = new Intent(FacilitatorActivity.this, NavigationMapActivity.class);
          intent.putExtra("item_name", getItem(position).getFName());
          intent.putExtra("item_distance", String.valueOf(getItem(position).getJuli()) + "km");
          intent.putExtra("item_address", getItem(position).getFAddress());
          intent.putExtra("item_phone_name", getItem(position).getFContact());
          intent.putExtra("item_phone_num", getItem(position).getFPhone());
          intent.putExtra("Lat1", mLat);
          intent.putExtra("Lng1", mLng);
          intent.putExtra("Lat2", getItem(position).getLat());
          intent.putExtra("Lng2", getItem(position).getLng());
          startActivity(intent);
        }
      });
      return convertView;
    }

    private class ViewHolder {
      TextView item_address, item_name, item_distance, item_phone_name, item_phone_num;
      LinearLayout item_phone, item_map;
    }

  }

  //启动第三方导航软件
  public void Navigation(double Lat1, double Lng1, double Lat2, double Lng2) {
    LatLng pt1 = new LatLng(Lat1, Lng1);
    LatLng pt2 = new LatLng(Lat2, Lng2);
    //构建导航参数
    NaviParaOption para = new NaviParaOption().startPoint(pt1).startName("起点").endPoint(pt2).endName("终点");
    try {
      BaiduMapNavigation.openBaiduMapNavi(para, this);
    } catch (BaiduMapAppNotSupportNaviException e) {
      e.printStackTrace();
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
      builder.setTitle("提示");
      builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          OpenClientUtil.getLatestBaiduMapApp(FacilitatorActivity.this);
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
