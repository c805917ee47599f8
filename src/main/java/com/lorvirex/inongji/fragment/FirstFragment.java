/*
 * Builds the home screen: an endless banner carousel of three images above a grid of twelve
 * function tiles. initView inflates the layout, finds the views and reads the login type, so it
 * must run before initData and initListener, which use those views. initData loads saved tiles
 * from MainDao or builds the twelve defaults, then attaches the grid adapter. initListener wires
 * the page dots, the 2000 ms auto-advance driven by mHandler, the touch pause and the tile clicks.
 * Both click routing and tile marking go by each tile's id and by type, so terminal and boss users
 * are refused different tiles.
 */
package com.lorvirex.inongji.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.db.MainDao;
import com.lorvirex.inongji.domain.MainInfo;
import com.lorvirex.inongji.dynamicgrid.BaseDynamicGridAdapter;
import com.lorvirex.inongji.dynamicgrid.DynamicGridView;
import com.lorvirex.inongji.view.FacilitatorActivity;
import com.lorvirex.inongji.view.FeedbackListActivity;
import com.lorvirex.inongji.view.HistoricalTrackActivity;
import com.lorvirex.inongji.view.InstructionsActivity;
import com.lorvirex.inongji.view.LibraryActivity;
import com.lorvirex.inongji.view.MachineMonitorActivity;
import com.lorvirex.inongji.view.MaintenanceAndRepairRecordActivity;
import com.lorvirex.inongji.view.OneKeyRepairActivity;
import com.lorvirex.inongji.view.RealTimeLocationActivity;
import com.lorvirex.inongji.view.RealTimeLocationBossActivity;
import com.lorvirex.inongji.view.RecordBooksActivity;
import com.lorvirex.inongji.view.StatisticsActivity;

import java.util.ArrayList;
import java.util.List;

/**首页
 * 
 *
 */
public class FirstFragment extends BaseFragment {
	protected static final String TAG = null;
	private DynamicGridView mGridView;
	private LinearLayout mLlPointGroup;
	private MainAdapter mAdapter;
	private List<MainInfo> mData;
	/**
	 * The login type is read once in initView and compared with LoginActivity.TYPE_TERMINAL and
	 * TYPE_BOSS when routing clicks and marking tiles.
	 */
	private int type;

	// 图片id数组
	private int[] imageIds = { R.drawable.banner_a, R.drawable.banner_a,R.drawable.banner_a };
	// 被选中点的位置
	private int previousPosition;
	private ViewPager mViewpager;
	private MainDao dao;
	/**
	 * Tile titles are indexed by tile id. Entry i must match ICON_RES[i] and case i in the click
	 * handler, because tiles are built and routed by that same index.
	 */
	private static final String[] TITLES = new String[] {
			"一键报修", "附近维修站", "故障诊断",
			"使用说明书", "农机状态", "实时定位",
			"作业轨迹",	"作业统计", "星光新品",
			"记账簿", "维修记录", "意见反馈"
			 };
	
	/**
	 * Icons follow the same order as TITLES. Saved tiles get their icon back from here by id, so
	 * every saved id must lie in 0..11.
	 */
	private int[] ICON_RES = new int[] {
			R.drawable.home_baoxiu, R.drawable.home_weixiuzhan,R.drawable.home_zhenduan, 
			R.drawable.home_shuomingshu,R.drawable.home_jiankong, R.drawable.home_dingwei, 
			R.drawable.home_guiji, R.drawable.home_tongji,
			R.drawable.home_qiyelogo , R.drawable.home_jizhang,
			R.drawable.home_wxjilu, R.drawable.home_fankui};
	@Override
	protected View initView(LayoutInflater inflater,ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_first, container, false);
		dao = new MainDao(getActivity());
		
		mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
		mLlPointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
		mGridView = (DynamicGridView) view.findViewById(R.id.gridView);
		// Taken at view creation, so later clicks use the type as it was then.
		type = mActivity.getType();
		return view;
	}

	/**
	 * Sets the banner to page imageIds.length × 10000 = 30000, which is 0 mod 3. That shows the
	 * first image and leaves room to swipe backward. It then loads the tiles and attaches the grid
	 * with a random-order animation.
	 */
	@Override
	protected void initData() {
		// Viewpager
		mViewpager.setAdapter(new BannerAdapter());

		// 默认设置到某个位置
		mViewpager.setCurrentItem(imageIds.length * 10000);

		// Grid


			mData = new ArrayList<>();


			//加载数据库数据
			mData = dao.findAll();
			// The DAO result replaces the list made just above. When it is empty, the twelve
			// defaults are added with id = index, so tile i gets TITLES[i] and ICON_RES[i].
			if (mData == null || mData.size() <= 0) {

		        for(int i = 0; i < ICON_RES.length; i++ ){
		        	MainInfo  mainInfo = new MainInfo();
		        	mainInfo.icon = ICON_RES[i];
		        	mainInfo.title = TITLES[i];
		        	mainInfo.id =i;
		        	mData.add(mainInfo);
				}

			}else{
				// Saved tiles keep their stored order and title. Only the icon is restored, from
				// ICON_RES by id.
				for (MainInfo info : mData) {
					info.icon = ICON_RES[ info.id];
				}
				
			}


		// The column count comes from the R.integer.column_count resource, so it can vary with the
		// device configuration.
		mAdapter = new MainAdapter(getContext(), mData, getResources().getInteger(R.integer.column_count));
		mGridView.setAdapter(mAdapter);
		
		LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), R.anim.main_item_layout_animation));
		// ORDER_RANDOM animates the tiles in random order rather than by position.
		lac.setOrder(LayoutAnimationController.ORDER_RANDOM);
		mGridView.setLayoutAnimation(lac);
		mGridView.startLayoutAnimation();
		
	}

	/**
	 * Runs after initView. Besides wiring the listeners, it queues the first carousel message.
	 */
	@Override
	protected void initListener() {
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Folds the huge page index onto the three images with %. For example, page 30001
			// gives 1, so dot 1 turns on and the previous dot turns off. previousPosition starts
			// at 0, matching the one dot left enabled by the loop below.
			@Override
			public void onPageSelected(int position) {
				// 获取正确的位置
				int newPosition = position % imageIds.length;

				// 获取点,设置为高亮
				mLlPointGroup.getChildAt(newPosition).setEnabled(true);

				// 获取上一个点,设置为默认
				mLlPointGroup.getChildAt(previousPosition).setEnabled(false);
				// 记录过去的位置
				previousPosition = newPosition;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 初始化底部的点
		for (int i = 0; i < imageIds.length; i++) {
			// One dot per banner image. Only dot 0 starts enabled, matching the first page, where
			// 30000 % 3 = 0.
			ImageView iv = new ImageView(getContext());
			// 设置点的frame
			iv.setImageResource(R.drawable.point_bg);
			// 创建LinearLayout的布局参数对象
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 第一个点以外的点
			if (i != 0) {
				// 设置一个点之间的间距
				params.leftMargin = 5;
				// 设置当前点不可用
				iv.setEnabled(false);
			}
			// 设置布局参数
			iv.setLayoutParams(params);
			// 添加到LinearLayout中
			mLlPointGroup.addView(iv);
		}

		// 自动轮询
		mHandler.sendEmptyMessageDelayed(0, 2000);

		// 手动按住轮询停
		mViewpager.setOnTouchListener(new View.OnTouchListener() {
			// Touch down clears every pending carousel message, and touch up or cancel schedules a
			// new one 2000 ms later. Other actions change nothing. Returning false lets the
			// ViewPager still handle the swipe.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 停止自动轮询
					mHandler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 恢复自动轮询
					mHandler.sendEmptyMessageDelayed(0, 2000);
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		
        // Clicks route by tile id. Ids 1–3 open screens with no extras. Ids 4, 6 and 11 send
        // customerId for terminal users and userId for boss users. Id 8 only shows a toast.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("test_first", "type="+type);
				// Any type other than terminal or boss makes the click do nothing.
				if(type==LoginActivity.TYPE_TERMINAL||type==LoginActivity.TYPE_BOSS){
					// The id is read from the tile, not taken from the position, so a reordered
					// grid still opens the right screen.
					MainInfo tile = (MainInfo) mAdapter.getItem(position);
					switch (tile.id) {
					case 0://一键报修
						// Only terminal users may open repair; boss users get the no-permission
						// toast.
						if(type==LoginActivity.TYPE_TERMINAL){
							Intent intent = new Intent(mActivity, OneKeyRepairActivity.class);
							intent.putExtra("type",type);
							//传一个customerId
							intent.putExtra("customerId",mActivity.getCustomerId());
							//传一个customerName
							intent.putExtra("customerName",mActivity.getCustomerName());
							//传一个电话
							intent.putExtra("mobile",mActivity.getPhoneNumber());
							startActivity(intent);
						}else {
							Toast.makeText(mActivity, "对不起，您没此权限", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1://附近维修站
						startActivity(FacilitatorActivity.class);
						break;
					case 2://故障诊断
						startActivity(LibraryActivity.class);
						break;
					case 3://使用说明书
						startActivity(InstructionsActivity.class);
						break;
					case 4://农机状态
						Intent intent=new Intent(mActivity, MachineMonitorActivity.class);
						// The type is passed along so the target can tell whether customerId or
						// userId was sent.
						intent.putExtra("type",type);
						if(type==LoginActivity.TYPE_TERMINAL){
							intent.putExtra("customerId",mActivity.getCustomerId());
						}else{
							intent.putExtra("userId",mActivity.getUserId());
						}
						startActivity(intent);
						break;
					case 5://实时定位
						// Terminal and boss users open different location screens, each with its
						// own id extra.
						if(type==LoginActivity.TYPE_TERMINAL){
							Intent intent2=new Intent(mActivity, RealTimeLocationActivity.class);
							intent2.putExtra("customerId",mActivity.getCustomerId());
							startActivity(intent2);
						}else{
							Intent intent2=new Intent(mActivity, RealTimeLocationBossActivity.class);
							intent2.putExtra("userId",mActivity.getUserId());
							startActivity(intent2);
						}
						break;
					case 6://作业轨迹
						Intent intent3=new Intent(mActivity, HistoricalTrackActivity.class);
						intent3.putExtra("type",type);
						if(type==LoginActivity.TYPE_TERMINAL){
							intent3.putExtra("customerId",mActivity.getCustomerId());
						}else{
							intent3.putExtra("userId",mActivity.getUserId());
						}
						startActivity(intent3);
						break;
					case 7://作业统计
						// Only boss users may open statistics, which receives the customer fields
						// and userId together.
						if(type==LoginActivity.TYPE_BOSS){
							//跳界面
							Intent intent4 = new Intent(mActivity, StatisticsActivity.class);
							//传一个customerId
							intent4.putExtra("customerId",mActivity.getCustomerId());
							//传一个customerName
							intent4.putExtra("customerName",mActivity.getCustomerName());
							//传一个电话
							intent4.putExtra("mobile",mActivity.getPhoneNumber());
							//传一个userId
							intent4.putExtra("userId",mActivity.getUserId());
							startActivity(intent4);
						}else{
							Toast.makeText(mActivity, "对不起，您没此权限", Toast.LENGTH_SHORT).show();
						}
						break;
					case 8://星光新品
						Toast.makeText(mActivity, "正在开发中...", Toast.LENGTH_SHORT).show();
						break;
					case 9://记账簿
						// The intent is built before the check but is started only for terminal
						// users.
						Intent intent5=new Intent(mActivity, RecordBooksActivity.class);
						intent5.putExtra("type",type);
						if(type==LoginActivity.TYPE_TERMINAL){
							intent5.putExtra("customerId",mActivity.getCustomerId());
							startActivity(intent5);
						}else{
							Toast.makeText(mActivity, "对不起，您没此权限", Toast.LENGTH_SHORT).show();
						}
						break;
					case 10://维修记录
						if(type==LoginActivity.TYPE_TERMINAL){
							Intent intent6 = new Intent(mActivity, MaintenanceAndRepairRecordActivity.class);
							//传一个customerId
							intent6.putExtra("customerId",mActivity.getCustomerId());
							startActivity(intent6);
						}else{
							Toast.makeText(mActivity, "对不起，您没此权限", Toast.LENGTH_SHORT).show();
						}
						break;
					case 11://意见反馈
						Intent intent7 = new Intent(mActivity, FeedbackListActivity.class);
						//传customerId或userId
						if(type==LoginActivity.TYPE_TERMINAL){
							intent7.putExtra("customerId",mActivity.getCustomerId());
						}else{
							intent7.putExtra("userId",mActivity.getUserId());
						}
						intent7.putExtra("type",type);
						startActivity(intent7);
						break;
					}
				}
			}
		});
	}

	// 视图销毁时停止轮播，重建视图时initListener会重新开始
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passing null clears every message and callback on the handler, including the one
		// handleMessage queued last.
		mHandler.removeCallbacksAndMessages(null);
	}

	
	/**
	 * Shortcut for screens that need no extras. It wraps the class in an Intent and calls the
	 * Fragment's startActivity(Intent).
	 */
	private void startActivity(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}

	

	// 自动轮播的Handler
	private Handler mHandler = new Handler() {
		// Each message advances one page and schedules the next after 2000 ms, so the carousel
		// keeps running until removeCallbacksAndMessages clears the queue (touch down or
		// onDestroyView).
		@Override
		public void handleMessage(Message msg) {
			// 获取当前位置
			int currentItem = mViewpager.getCurrentItem();
			// 切换到下一个页面
			mViewpager.setCurrentItem(currentItem + 1);

			// 发消息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		};
	};

	// 适配器
	class BannerAdapter extends PagerAdapter {
		/**
		 * Integer.MAX_VALUE pages make the banner seem endless, and instantiateItem folds each
		 * index onto the three images.
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, since instantiateItem returns it.
			return view == object;
		}

		@Override
		// 创建相应位置的内容
		public Object instantiateItem(ViewGroup container, int position) {
			// 获取正确的position
			int newPosition = position % imageIds.length;

			// A new ImageView is made per page. For example, position 30002 gives 30002 % 3 = 2,
			// which shows imageIds[2].
			ImageView iv = new ImageView(getContext());
			// 设置背景资源,不需要设置位置,因为已经在ViewPager控制了
			iv.setBackgroundResource(imageIds[newPosition]);
			// 添加到容器中
			container.addView(iv);
			// 返回当前添加的图片返回到了ViewPager进行存储

			return iv;
		}

		/**
		 * Removes the view that instantiateItem added, so the container holds only the pages the
		 * ViewPager keeps.
		 */
		@Override
		// 销毁相应位置的内容
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 把相应位置的界面移除
			container.removeView((View) object);
		}
	}
	//gridView适配器
	private  class MainAdapter extends BaseDynamicGridAdapter {

		/**
		 * Hands the tile list and column count to BaseDynamicGridAdapter.
		 */
		public MainAdapter(Context context, List<?> items, int columnCount) {
			super(context, items, columnCount);

		}

		/**
		 * Reuses convertView through the ViewHolder tag, marks the tiles this type is refused,
		 * then sets the icon and title.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=  null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.item_main, null);
				holder.ivCon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_main_item_border);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// These are the tiles the click handler refuses for each type: 7 for type 0, and 0, 9
			// and 10 for type 1. The check is by id, as the click handler's, so the marks follow
			// the tiles in any order; a recycled row is unmarked first.
			int tileId = ((MainInfo) getItem(position)).id;
			holder.llItem.setSelected(false);
			if(type==LoginActivity.TYPE_TERMINAL){
				if(tileId==7){
					convertView.setClickable(false);
					holder.llItem.setSelected(true);
				}
			}else if(type==LoginActivity.TYPE_BOSS){
				if (tileId==0||tileId==9||tileId==10) {
					convertView.setClickable(false);
					holder.llItem.setSelected(true);
				}
			}
			
			MainInfo  mainInfo = (MainInfo) getItem(position);
			holder.ivCon.setImageResource(mainInfo.icon);
			holder.tvTitle.setText(mainInfo.title);
			
			return convertView;
		}
		
         /**
          * Caches the three child views of a row, so findViewById runs only when a row is first
          * inflated.
          */
         private class ViewHolder{
        	private ImageView ivCon;
        	private TextView tvTitle;
        	private LinearLayout llItem;
		}
         

	 
	}
}
