/*
 * Shows the signed-in user's home screen and routes menu taps, push messages and header buttons to
 * other screens. The home screen is a paged grid of menu entries picked from the login permission
 * codes, with a row of dots marking the current page. onCreate fills the name fields, turns
 * permission codes into menu entries and splits them into pages of six, then builds the dots and
 * pager from pageCount and that page list. It also starts the push service and registers a
 * receiver that flags when the user left by the home key or screen lock; onRestart then forces a
 * fresh login once 12 hours have passed since the last one. The back key needs two presses within
 * two seconds to exit.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.common.app.ServiceConfig;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.listener.OnInnerClickListener;
import com.lorrirex.dfsphoneapp.service.DFSPhoneGCMService;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastCollectionActivity;
import com.lorrirex.dfsphoneapp.ui.activity.manage.AchievementActivity;
import com.lorrirex.dfsphoneapp.ui.activity.manage.CheckActivity;
import com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardManageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.CheckListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.ChosePickStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.QueryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ChoseStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.PickListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.AssetInventoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VehicleInventoryReceiptActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation.WareLocationActivity;
import com.lorrirex.dfsphoneapp.util.BaseUtils;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.util.UserInfoUtils;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;
import com.lorrirex.dfsphoneapp.view.ViewPagerItemLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 主界面Activity
 */
public class MainPageActivity extends DfsAppBaseFragmentActivity implements OnInnerClickListener {
	/**
	 * The fields below are filled by ButterKnife.inject in onCreate from the matching layout ids,
	 * so they are null before that call.
	 */
	@InjectView(R.id.dots_ll)
	LinearLayout dots_ll;
	@InjectView(R.id.tv_mainpage_empname)
	TextView tv_mainpage_empname;
	@InjectView(R.id.tv_mainpage_stationname)
	TextView tv_mainpage_stationname;
	@InjectView(R.id.tv_mainpage_dlrname)
	TextView tv_mainpage_dlrname;
	@InjectView(R.id.viewpager)
	ViewPager viewpager;
	/**
	 * One dot per page, indexed like the pager pages; rebuilt by initDot.
	 */
	private ArrayList<View> dotList;
	/**
	 * Recomputed by setSize from the number of menu entries; the adapter reports it as the page
	 * count and initDot draws this many dots.
	 */
	private int pageCount = 1;// 一共有多少页
	/**
	 * Index of the highlighted dot, starting at 0 to match the first dot, which initDot focuses.
	 */
	private int oldPosition = 0;// 记录上一次点的位置
	/**
	 * Menu entries for this user, each a map holding a MENU_CODE; built by initDatas.
	 */
	ArrayList<HashMap<String, String>> empAuthority;
	/**
	 * Entries split into pages of at most six; setSize appends to it and instantiateItem reads one
	 * page by position.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> empAuthorityPageList = new ArrayList<ArrayList<HashMap<String, String>>>();
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime; // 退出时的时间

	/**
	 * Both flags are set by HomeWatcherReceiver and read and cleared in onRestart.
	 */
	private boolean isHomeBack = false;
	private boolean isLockScreen = false;
	private HomeWatcherReceiver homeWatcherReceiver = new HomeWatcherReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inject, which looks the annotated views up in it.
		setContentView(R.layout.activity_sparemainpage);
		ButterKnife.inject(this);
		initViews();
		// initDatas must come before initEvents: the dots and adapter use pageCount and the page
		// list it fills, and the achievement shortcut checks empAuthority.
		initDatas();
		initEvents();
		startGcm();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(homeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		// Handles the launch intent; later intents sent to this running activity arrive through
		// onNewIntent instead.
		deliverMsg(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("onNewIntent", intent.toString());
		deliverMsg(intent);
	}

	@Override
	protected void initViews() {
		initTitle();
		// Fills the header text fields from values stored in shared preferences.
		SharePreferenceUtils spUtil = mApplication.getSpUtil();
		tv_mainpage_empname.setText(spUtil.getEmpName());
		tv_mainpage_dlrname.setText(spUtil.getDlrShortName());
		tv_mainpage_stationname.setText(spUtil.getStationName());
	}

	@Override
	protected void initDatas() {
		// 如果用户权限中有1500-1599或者4500-4599，则显示配件模块菜单；如果有8500-8599，则显示检测模块菜单；
		// 如果有9500-9599，则显示业绩展示菜单。
		empAuthority = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> checkMap = new HashMap<String, String>();
		checkMap.put("MENU_CODE", "8000");
		HashMap<String, String> achievementMap = new HashMap<String, String>();
		achievementMap.put("MENU_CODE", "9000");
		HashMap<String, String> ownMap = new HashMap<String, String>();
		ownMap.put("MENU_CODE", "5000");
		// Codes are grouped by hundreds: code / 100 picks the group, so "1520" gives 15 and "4599"
		// gives 45, and each such item is added as it is. Groups 85, 95 and 50 instead add one
		// shared entry with code 8000, 9000 or 5000; contains compares maps by content, so ten
		// codes in 85xx still give a single 8000 entry.
		ArrayList<HashMap<String, String>> loginAuthority = mApplication.getEmpAuthority();
		if (loginAuthority != null && loginAuthority.size() > 0) {
			for (int i = 0; i < loginAuthority.size(); i++) {
				HashMap<String, String> item = loginAuthority.get(i);
				String codeString = item.get("MENU_CODE");
				// Non-numeric codes are skipped here, before parseInt would throw on them.
				if (StringUtils.isNumeric(codeString)) {
					int code = Integer.parseInt(codeString);
					int codehead = code / 100;
					if (45 == codehead) {
						empAuthority.add(item);
					}
					if (15 == codehead) {
						empAuthority.add(item);
					}
					if (85 == codehead) {
						if (!empAuthority.contains(checkMap)) {
							empAuthority.add(checkMap);
						}
					}
					if (95 == codehead) {
						if (!empAuthority.contains(achievementMap)) {
							empAuthority.add(achievementMap);
						}
					}
					if (50 == codehead) {
						if (!empAuthority.contains(ownMap)) {
							empAuthority.add(ownMap);
						}
					}
					// Code 2010 is matched exactly; its group 20 is otherwise not handled.
					if ("2010".equals(codeString)) {
						empAuthority.add(item);
					}
				}
			}
		}

		setSize();
	}

	public void setSize() {
		// size为显示控件的数量
		int size = empAuthority.size();
		pageCount = size / 6;
		if (size % 6 > 0) {
			pageCount++;
		}
		for (int i = 0; i < pageCount; i++) {
			ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
			// The second bound stops the last page early when it holds fewer than six entries.
			for (int j = 0; j < 6 && i * 6 + j < empAuthority.size(); j++) {
				arrayList.add(empAuthority.get(i * 6 + j));
			}
			empAuthorityPageList.add(arrayList);
		}
	}

	@Override
	protected void initEvents() {
		initDot();
		viewpager.setAdapter(new ViewPagerAdapter());
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 只有业绩权限时，跳转业绩展示页面
		if (empAuthority.size() == 1 && "9000".equals(empAuthority.get(0).get("MENU_CODE"))) {
			startAnimActivity(AchievementActivity.class);
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// The right button, with the logout icon, asks to log out; the left button opens settings.
		// Both are sized to 25 dp.
		initTopBarForDfsPhoneMainPage(getString(R.string.mainpage_title), R.drawable.ic_mainpage_logout,
				new RightImageButtonListener(), R.drawable.ic_mianpage_set, new LeftImageButtonListener());
		setLeftImageButtonSize(BaseUtils.dip2px(this, 25), BaseUtils.dip2px(this, 25));
		setRightImageButtonSize(BaseUtils.dip2px(this, 25), BaseUtils.dip2px(this, 25));
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// 选中当前圆点，取消上一个圆点选中
			if (dotList != null && dotList.size() > 0) {
				// Highlights the new dot and resets the previous one, then the position is
				// remembered for the next change.
				dotList.get(position).setBackgroundResource(R.drawable.dot_focus);
				dotList.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			}

			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPagerItemLayout view = new ViewPagerItemLayout(MainPageActivity.this, MainPageActivity.this,
					mApplication);
			// Each page view is given this activity and the application, plus only its own list of
			// up to six entries.
			view.setView(empAuthorityPageList.get(position));
			((ViewPager) container).addView(view);
			return view;
		}

	}

	private void startGcm() {
		// Connection values come from the app's config properties; ROUTER_PORT is sent as an int,
		// so it has to parse as a number.
		ServiceConfig.getInstance(this).setKeepGcmService(true);
		ConfigManager configManager = ConfigManager.getAppConfig(this);
		Properties properties = configManager.getProperties();
		Intent intentGCM = new Intent(this, DFSPhoneGCMService.class);
		intentGCM.putExtra("USER_ID", properties.getProperty("USER_ID"));
		intentGCM.putExtra("DYNAMIC_KEY", properties.getProperty("DYNAMIC_KEY"));
		intentGCM.putExtra("ROUTER_IP", properties.getProperty("ROUTER_IP"));
		intentGCM.putExtra("ROUTER_PORT", Integer.parseInt(properties.getProperty("ROUTER_PORT")));
		startService(intentGCM);
	}

	/**
	 * 初始化页面跳转
	 */
	private void deliverMsg(Intent intent) {
		Log.d("deliverMsg", intent.toString());
		// Empty stored user info means nobody is signed in: show login, close this screen and skip
		// the message routing.
		String userInfo = mApplication.getSpUtil().getUserInfo();
		if (TextUtils.isEmpty(userInfo)) {
			startAnimActivity(LoginActivity.class);
			MainPageActivity.this.finish();
			return;
		}
		// msg_type picks the screen: 2 opens the check screen, 3 the message screen, and a missing
		// extra reads as 0 and opens nothing.
		int msgType = intent.getIntExtra("msg_type", 0);
		intent.getStringExtra("msg_content");
		switch (msgType) {
		case 2:
			startAnimActivity(CheckActivity.class);
			break;
		case 3:
			startAnimActivity(MessageActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化小圆点
	 */
	private void initDot() {
		dotList = new ArrayList<View>();
		// Clears old dots so a rebuild does not add a second row.
		dots_ll.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			View view = new View(MainPageActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseUtils.dip2px(MainPageActivity.this,
					10), BaseUtils.dip2px(MainPageActivity.this, 10));
			// setMargins takes pixels, so this 10 is not scaled the way the 10 dp size is.
			params.setMargins(10, 0, 10, 0);
			view.setLayoutParams(params);
			// The first dot starts focused to match page 0 and oldPosition.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focus);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			dotList.add(view);
			dots_ll.addView(view);
		}
	}

	@Override
	public void OnInnerClicked() {
	}

	@Override
	public void OnInnerClickedWithId(int view_id) {
		// Maps the tapped menu entry's view id to its screen; ids not listed do nothing.
		switch (view_id) {
		case R.id.rl_menu_receive:
			startAnimActivity(ChoseStockTypeActivity.class);
			break;
		case R.id.rl_menu_stockout:
			startAnimActivity(StockActivity.class);
			break;
		case R.id.rl_menu_pick:
			startAnimActivity(ChosePickStockTypeActivity.class);
			break;
		case R.id.rl_menu_storage:
			startAnimActivity(PickListActivity.class);
			break;
		case R.id.rl_menu_stocktacking:
			startAnimActivity(CheckListActivity.class);
			break;
		case R.id.rl_menu_query:
			startAnimActivity(QueryActivity.class);
			break;
		// 业绩管理
		case R.id.rl_menu_achievement:
			startAnimActivity(AchievementActivity.class);
			break;
		// 车辆盘点
		case R.id.rl_menu_carcheck:
			startAnimActivity(VehicleInventoryReceiptActivity.class);
			break;
		// 库位维护
		case R.id.rl_menu_locatewarehouse:
			startAnimActivity(WareLocationActivity.class);
			break;
		// 检测
		case R.id.rl_menu_check:
			startAnimActivity(CheckActivity.class);
			break;
		// 快捷收款
		case R.id.rl_menu_fast_collection:
			startAnimActivity(FastCollectionActivity.class);
			break;
		// 业绩管理
		case R.id.rl_menu_kpi:
			// 暂时跳转到库位维护页面
			startAnimActivity(WareLocationActivity.class);
			break;
		// 资产盘点
		case R.id.rl_menu_asset_inventory:
			startAnimActivity(AssetInventoryActivity.class);
			break;
		case R.id.rl_menu_rightsCardManage:
			startAnimActivity(RightsCardManageActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnInnerClickedWithIdAndParams(int view_id, Object... params) {
	}

	/**
	 *  监听是否点击了HOME键将客户端推到后台，直接调用系统API
	 */
	public class HomeWatcherReceiver extends BroadcastReceiver {
		/**
		 * Extra key, and two of its values, carried by ACTION_CLOSE_SYSTEM_DIALOGS broadcasts to
		 * say why the system dialogs are closing.
		 */
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				System.out.println("reason: " + reason);
				// Only these two reasons set a flag; any other reason is ignored.
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					System.out.println("按home键");
					isHomeBack = true;
				} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					System.out.println("锁屏");
					isLockScreen = true;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtnval = true;
		// Example: a first press at time T shows the hint and stores T; a second press before T +
		// 2000 ms exits the app, while a later one shows the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if ((System.currentTimeMillis() - mExitTime) > 2000) {// 比较时间，是否两次按键时间大于2秒，
				ToastUtils.showLong(R.string.press_again_exit);
				mExitTime = System.currentTimeMillis();
			} else {
				mApplication.exit(null);
			}
		} else if (keyCode == 82) {
			rtnval = true;
		} else {
			rtnval = super.onKeyDown(keyCode, event);
		}

		return rtnval;
	}

	public class RightImageButtonListener implements HeaderLayout.onRightImageButtonClickListener {

		@Override
		public void onClick() {
			// Yes logs out through UserInfoUtils, opens login and closes this screen; no has a
			// null listener and only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.logout_title)
					.setMessage(R.string.logout_message)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UserInfoUtils.loginoutUtils(mContext, mApplication);
							startAnimActivity(LoginActivity.class);
							MainPageActivity.this.finish();
						}
					}).setNegativeButton(R.string.no, null);
			builder.create().show();
		}
	}

	public class LeftImageButtonListener implements HeaderLayout.onLeftImageButtonClickListener {

		@Override
		public void onClick() {
			startAnimActivity(SettingActivity.class);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The home flag is checked first; if both are set, only it is cleared, and the lock flag
		// waits for the next restart.
		if (isHomeBack) {
			System.out.println("从桌面返回");
			isHomeBack = false;
			isNeedToLogout();
		} else if (isLockScreen) {
			System.out.println("从锁屏返回");
			isLockScreen = false;
			isNeedToLogout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(homeWatcherReceiver);
	}

	/**
	 * 如果上次登录时间到现在已经超过12小时，就需要退出登陆
	 */
	private void isNeedToLogout() {
		// A missing value defaults to "0", so the time since 0 is far over the limit and the user
		// is logged out; a non-numeric value throws, is caught, and keeps the session.
		String lastLogintTimeString = (String) SharePreferenceUtils.getData(mContext,
				"lastlogintime", "0");
		try {
			long lastLoginTime = Long.parseLong(lastLogintTimeString);
			// 12 * 60 * 60 * 1000 = 43,200,000 ms, which is 12 hours.
			if (System.currentTimeMillis() - lastLoginTime >= 12 * 60 * 60 * 1000) {
				mApplication.logOut();
				finish();
				startAnimActivity(LoginActivity.class);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
