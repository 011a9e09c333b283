/*
 * Shows one stocktaking task's detail rows from a local ORMLite table in three tabs (not yet
 * counted, counted, surplus), records scans, and ends the task with an upload. initDatas queries
 * the rows for the task id and user, sorts them into lists by CHECK_STATUS and property code, and
 * passes the lists to StockConstant. After a 500 ms delay it hands the lists to the three page
 * fragments and refreshes the tab counts. Scan and re-count events arrive over EventBus; each
 * handler writes to the database and then calls initDatas to rebuild the lists. Ending the task
 * merges the lists and runs AssetInventoryUploadTask, whose callbacks either mark the task ended
 * or reload.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.herilydialog.HerilyAlertDialog;
import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.AssetInventoryUploadTask;
import com.lorrirex.dfsphoneapp.dao.AssetInventoryDetailHelper;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.StockConstant;
import com.lorrirex.dfsphoneapp.ui.adapter.SimplePagerAdapter;
import com.lorrirex.dfsphoneapp.ui.fragment.assetinventory.AssetInventoryDetailListFragment;
import com.lorrirex.dfsphoneapp.util.GsonUtil;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资产盘点-任务详情的界面
 * 
 */
public class AssetInventoryDetailActivity extends DfsAppBaseFragmentActivity implements AssetInventoryUploadTask.OnResultListener {

	@InjectView(R.id.btn_right_text_first)
	Button btnRightFirst;// 盘点操作按钮

	@InjectView(R.id.tv_mission_name)
	TextView tvMissionName;// 任务名称

	@InjectView(R.id.btn_right_text_second)
	Button btnRightSecond;// 上传按钮

	@InjectView(R.id.tv_uninventory)
	TextView tvUninventory;// 未盘点

	@InjectView(R.id.tv_inventoryed)
	TextView tvInventoryed;// 已盘点

	@InjectView(R.id.tv_inventory_profit)
	TextView tvInventoryProfit;// 盘盈

	@InjectView(R.id.vp_asset_inventory)
	ViewPager viewPager;

	@InjectView(R.id.tv_title)
	TextView tvTitle;

	@InjectView(R.id.line_uninventory)
	View lineUninventory;

	@InjectView(R.id.line_inventoryed)
	View lineInventoryed;

	@InjectView(R.id.line_inventory_profit)
	View lineInventoryProfit;

	/**
	 * Loading dialog state; hideLoading nulls builder so the next showLoading builds a fresh
	 * dialog with its new message.
	 */
	private HerilyAlertDialog.Builder builder;
	private HerilyAlertDialog dialog;

	/**
	 * Holds status-0 rows: those still short of NUM first, then those whose ALREADY_NUM has
	 * reached NUM.
	 */
	private List<AssetInventoryDetailBean> uninventoryList = new ArrayList<AssetInventoryDetailBean>(); // 未盘点
	private List<AssetInventoryDetailBean> inventoryedList = new ArrayList<AssetInventoryDetailBean>(); // 已盘点
	private List<AssetInventoryDetailBean> inventoryProfitList = new ArrayList<AssetInventoryDetailBean>(); // 盘点盈余
	private SimplePagerAdapter pagerAdapter;
	/**
	 * Filled only by uploadMission, as the merged payload.
	 */
	private ArrayList<AssetInventoryDetailBean> detailList;// 用于上传的数据

	/**
	 * These are unit totals, not row counts, and are shown in the tab labels.
	 */
	private int uninventoryCount = 0; // 未盘点数量
	private int inventoryedCount = 0; // 已盘点数量
	private int inventoryProfitCount = 0; // 盘点盈余数量
	private List<AssetInventoryDetailListFragment> fragmentList = new ArrayList<AssetInventoryDetailListFragment>();

	private List<AssetInventoryDetailBean> data = new ArrayList<AssetInventoryDetailBean>();

	/**
	 * Created on first use in initDatas; the event handlers use it afterwards, so initDatas must
	 * have run.
	 */
	private Dao<AssetInventoryDetailBean, Integer> dao;

	/**
	 * 重新盘点成功事件
	 */
	public static class RePanEvent {
		/**
		 * Property code whose rows for this task are deleted before the lists are reloaded.
		 */
		String code;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}

	/**
	 * Carries the scanned row; onMessageEvent uses the bean and ignores the isOK result.
	 */
	public static class ScanResultEvent {
		private AssetInventoryDetailBean bean;
		private boolean isOK;

		public boolean isOK() {
			return isOK;
		}

		public void setOK(boolean isOK) {
			this.isOK = isOK;
		}

		public AssetInventoryDetailBean getBean() {
			return bean;
		}

		public void setBean(AssetInventoryDetailBean bean) {
			this.bean = bean;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be injected before initViews touches them, and initViews
		// creates the fragments that initDatas' delayed step fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_inventory_detail);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		// Matches the register in onCreate, so no events are sent to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		String status = getIntent().getStringExtra("mission_status");
		// A task with status "已结束" hides both the scan and the end buttons, leaving the lists
		// read-only.
		boolean visibleGone = status.equals("已结束");
		tvTitle.setText(getResources().getString(R.string.mission_detail));
		btnRightFirst.setVisibility(visibleGone ? View.GONE : View.VISIBLE);
		btnRightSecond.setVisibility(visibleGone ? View.GONE : View.VISIBLE);
		btnRightFirst.setText(getResources().getString(R.string.scan));
		btnRightSecond.setText("结束");
		tvMissionName.setText(getIntent().getStringExtra("property_name"));

		// Fragment indexes 0, 1, 2 must match the tab order used by onPageSelected and by
		// setNewData in initDatas.
		fragmentList.add(AssetInventoryDetailListFragment.getIntance(0));
		fragmentList.add(AssetInventoryDetailListFragment.getIntance(1));
		fragmentList.add(AssetInventoryDetailListFragment.getIntance(2));
		pagerAdapter = new SimplePagerAdapter(getSupportFragmentManager(), fragmentList, null);
		// With three pages, a limit of 2 keeps every page created next to the current one.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);

		// Swipes reuse the tab click handlers so the highlighted tab follows the visible page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						switchUninventory(tvUninventory);
						break;
					case 1:
						switchInventoryed(tvInventoryed);
						break;
					case 2:
						switchInventoryProfit(tvInventoryProfit);
						break;
				}
			}
		});
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initDatas() {
		try {
			if (dao == null) {
				AssetInventoryDetailHelper helper = AssetInventoryDetailHelper.getInstance(this);
				dao = helper.getValueQueryDataDao();
			}
			// Filters on the task id from the intent and the current user id.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pk_inventory", getIntent().getStringExtra("pk_inventory"));
			map.put("login_user_id", getUserId_2());
			data = dao.queryForFieldValues(map);

			List<AssetInventoryDetailBean> undoneList = new ArrayList<AssetInventoryDetailBean>();
			List<AssetInventoryDetailBean> haveDoneList = new ArrayList<AssetInventoryDetailBean>();

			uninventoryList.clear();
			inventoryedList.clear();
			inventoryProfitList.clear();

			uninventoryCount = 0;
			inventoryedCount = 0;
			inventoryProfitCount = 0;

			for (AssetInventoryDetailBean bean : data) {
				// CHECK_STATUS is parsed as an integer; rows with any other value (for example 3)
				// match no case and appear in no list or count.
				switch (Integer.valueOf(bean.getCHECK_STATUS())) {
					case 0:
						// A fully scanned row goes to the second group. For example, NUM 3 with
						// ALREADY_NUM 3 is done, while NUM 3 with ALREADY_NUM 1 is undone.
						if (Integer.valueOf(bean.getALREADY_NUM()) >= Integer.valueOf(bean.getNUM())) {
							haveDoneList.add(bean);
						} else {
							undoneList.add(bean);
						}
						// 未盘点表 计算数量
						int undoneCount = Integer.valueOf(bean.getNUM()) - Integer.valueOf(bean.getALREADY_NUM());
						// Remaining units are floored at zero: NUM 5 with ALREADY_NUM 2 adds 3,
						// and NUM 2 with ALREADY_NUM 4 adds 0 instead of -2.
						uninventoryCount += (undoneCount <= 0 ? 0 : undoneCount);
						break;
					case 1:
						// 已盘点
						inventoryedList.add(bean);
						// Counted and surplus totals sum NUM; rows created by a scan carry NUM 1,
						// so each such scan adds one.
						inventoryedCount += Integer.valueOf(bean.getNUM());
						break;
					case 2:
						// 盘点盈余
						inventoryProfitList.add(bean);
						inventoryProfitCount += Integer.valueOf(bean.getNUM());
						break;
				}
			}

			// 按资产编号排序
			sort(undoneList);
			// The two groups are sorted separately and then concatenated, so undone rows stay
			// ahead of done ones, each in code order.
			sort(haveDoneList);

			uninventoryList.addAll(undoneList);
			uninventoryList.addAll(haveDoneList);

			sort(inventoryedList);
			sort(inventoryProfitList);

			StockConstant.setNotPanListData(uninventoryList);
			StockConstant.setAlreadyDistListData(inventoryedList);
			StockConstant.setInventorySurplusData(inventoryProfitList);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		showLoading(R.string.loading);
		// After 500 ms the fragments get the lists and the tab counts are redrawn; the loading
		// dialog covers that wait.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				fragmentList.get(0).setNewData(uninventoryList);
				fragmentList.get(1).setNewData(inventoryedList);
				fragmentList.get(2).setNewData(inventoryProfitList);
				showTabCount();
				hideLoading();
			}
		}, 500);

	}

	/**
	 * Ascending String order on PROPERTY_CODE, so "A10" sorts before "A9".
	 */
	private void sort(List<AssetInventoryDetailBean> detailList) {

		Collections.sort(detailList, new Comparator<AssetInventoryDetailBean>() {

			@Override
			public int compare(AssetInventoryDetailBean lhs, AssetInventoryDetailBean rhs) {
				return lhs.getPROPERTY_CODE().compareTo(rhs.getPROPERTY_CODE());
			}
		});
	}

	private void showTabCount() {
		tvUninventory.setText(getResources().getString(R.string.uninventory, String.valueOf(uninventoryCount)));
		tvInventoryed.setText(getResources().getString(R.string.inventoryed, String.valueOf(inventoryedCount)));
		tvInventoryProfit.setText(getResources().getString(R.string.inventory_profit, String.valueOf(inventoryProfitCount)));
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_back)
	void back(View v) {
		finish();
	}

	/**
	 * 进入盘点操作
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_right_text_first)
	void inventory(View v) {
		gotoActivityNormal(ScanAssetActivity.class, false);
	}

	/**
	 * 上传
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_right_text_second)
	void upload(View v) {
		// Uploading happens only on the positive button; the negative button just closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定结束本次盘点任务？")
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoading(R.string.uploading);
				uploadMission();
			}
		}).setNegativeButton(R.string.no, null);
		builder.create().show();
	}

	@OnClick(R.id.tv_uninventory)
	void switchUninventory(View v) {

		tvUninventory.setTextColor(getResources().getColor(R.color.theme_red));
		lineUninventory.setBackgroundColor(getResources().getColor(R.color.theme_red));

		tvInventoryed.setTextColor(getResources().getColor(R.color.text_black));
		lineInventoryed.setBackgroundColor(getResources().getColor(R.color.transparent));

		tvInventoryProfit.setTextColor(getResources().getColor(R.color.text_black));
		lineInventoryProfit.setBackgroundColor(getResources().getColor(R.color.transparent));

		viewPager.setCurrentItem(0);
	}

	@OnClick(R.id.tv_inventoryed)
	void switchInventoryed(View v) {

		tvUninventory.setTextColor(getResources().getColor(R.color.text_black));
		lineUninventory.setBackgroundColor(getResources().getColor(R.color.transparent));

		tvInventoryed.setTextColor(getResources().getColor(R.color.theme_red));
		lineInventoryed.setBackgroundColor(getResources().getColor(R.color.theme_red));

		tvInventoryProfit.setTextColor(getResources().getColor(R.color.text_black));
		lineInventoryProfit.setBackgroundColor(getResources().getColor(R.color.transparent));

		viewPager.setCurrentItem(1);
	}

	@OnClick(R.id.tv_inventory_profit)
	void switchInventoryProfit(View v) {

		tvUninventory.setTextColor(getResources().getColor(R.color.text_black));
		lineUninventory.setBackgroundColor(getResources().getColor(R.color.transparent));

		tvInventoryed.setTextColor(getResources().getColor(R.color.text_black));
		lineInventoryed.setBackgroundColor(getResources().getColor(R.color.transparent));

		tvInventoryProfit.setTextColor(getResources().getColor(R.color.theme_red));
		lineInventoryProfit.setBackgroundColor(getResources().getColor(R.color.theme_red));

		viewPager.setCurrentItem(2);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageRePanEvent(RePanEvent event) {
		String PK_INVENTORY = getIntent().getStringExtra("pk_inventory");
		String code = event.getCode();

		HashMap<String, Object> map = new HashMap<>();
		map.put("pk_inventory", PK_INVENTORY);
		map.put("property_code", code);
		try {
			List<AssetInventoryDetailBean> repanDatas = dao.queryForFieldValues(map);
			if (repanDatas != null && repanDatas.size() > 0) {
				dao.delete(repanDatas);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		initDatas();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ScanResultEvent event) {
		AssetInventoryDetailBean scanBean = event.getBean();
		event.isOK();
		// Re-count: the code's counted and surplus rows are deleted from the database, and the
		// matching uncounted row's ALREADY_NUM is reset in memory. The scan loop below then
		// persists it incremented, so 2 becomes 0 and then 1.
		if (scanBean.getDIFFERENT_TYPE().equals("重盘")) {
			// 重盘 已盘点 和盘点盈余 中 删除相同数实资编号的 数据
			// 未盘点中的已盘数量清0
			for (AssetInventoryDetailBean bean : inventoryedList) {
				if (bean.getPROPERTY_CODE().equals(scanBean.getPROPERTY_CODE())) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("pk_inventory", getIntent().getStringExtra("pk_inventory"));
					map.put("property_code", scanBean.getPROPERTY_CODE());
					map.put("CHECK_STATUS", "1");
					try {
						List<AssetInventoryDetailBean> inventoryData = dao.queryForFieldValues(map);
						dao.delete(inventoryData);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// One query per list is enough because it deletes all matching rows at once.
					break;
				}
			}

			for (AssetInventoryDetailBean bean : inventoryProfitList) {
				if (bean.getPROPERTY_CODE().equals(scanBean.getPROPERTY_CODE())) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("pk_inventory", getIntent().getStringExtra("pk_inventory"));
					map.put("property_code", scanBean.getPROPERTY_CODE());
					map.put("CHECK_STATUS", "2");
					try {
						List<AssetInventoryDetailBean> inventoryData = dao.queryForFieldValues(map);
						dao.delete(inventoryData);
					} catch (SQLException e) {
						e.printStackTrace();
					}

					break;
				}
			}
			for (AssetInventoryDetailBean bean : uninventoryList) {
				if (bean.getPROPERTY_CODE().equals(scanBean.getPROPERTY_CODE())) {
					bean.setALREADY_NUM("0");
					break;
				}
			}
		}
		boolean isInUninventory = false;

		// Both codes are trimmed, so surrounding whitespace does not block a match.
		String eventCode = scanBean.getPROPERTY_CODE().toString().trim();
		for (AssetInventoryDetailBean detailBean : uninventoryList) {
			String itemCode = detailBean.getPROPERTY_CODE().toString().trim();
			if (eventCode.equals(itemCode)) {
				// 扫码的数据 在未盘点的数据类中
				isInUninventory = true;
				// The increment is saved on the existing row before the same object is reused
				// below.
				addOrSubtractAlreadyCount(detailBean, true);
				daoUpdate(detailBean);// 修改已扫数量 修改数据库存中的该条数据
				// The checker id is set after daoUpdate, so only the record created next carries
				// it. The bean then becomes this scan's record with NUM 1 and is passed to
				// dao.create. It gets status 2 (surplus) when ALREADY_NUM now exceeds NUM, for
				// example a third scan on NUM 2, and status 1 otherwise.
				detailBean.setCHECK_PEOPLE_ID(scanBean.getCHECK_PEOPLE_ID());// 盘点人
				// 已盘数量大于应盘数量 数据转移至盘点盈余
				if (Integer.valueOf(detailBean.getALREADY_NUM()) > Integer.valueOf(detailBean.getNUM())) {
					// 添加到数据库的盘点盈余表
					detailBean.setDIFFERENT_RESON(scanBean.getDIFFERENT_RESON());
					detailBean.setDIFFERENT_TYPE(scanBean.getDIFFERENT_TYPE());
					detailBean.setSWEEP_CODE_DATE(scanBean.getSWEEP_CODE_DATE());
					detailBean.setCHECK_STATUS("2");// CHECK_STATUS 0为未盘点,1为已盘点,2为盘点盈亏，3为监盘
					detailBean.setNUM("1");
					daoCreate(detailBean);
				} else {
					// 添加到数据库的已盘点表
					detailBean.setDIFFERENT_RESON(scanBean.getDIFFERENT_RESON());
					detailBean.setDIFFERENT_TYPE(scanBean.getDIFFERENT_TYPE());
					detailBean.setSWEEP_CODE_DATE(scanBean.getSWEEP_CODE_DATE());
					detailBean.setCHECK_STATUS("1");
					detailBean.setNUM("1");
					daoCreate(detailBean);
				}
				// Any matched scan marks the task "进行中" for this user.
				StockConstant.changeMissionStatus(mContext, getIntent().getStringExtra("pk_inventory"), "进行中", getUserId_2());
				break;
			}
		}

		if (!isInUninventory) {
			// 不属于此次盘点任务的编号
			// 放入盘点盈余
			scanBean.setCHECK_STATUS("2");
			scanBean.setNUM("1");
			scanBean.setLOGIN_USER_ID(getUserId_2());
			// The check code is copied from the first uncounted row.
			scanBean.setPROPERTY_CHECK_CODE(uninventoryList.get(0).getPROPERTY_CHECK_CODE());
			scanBean.setPK_INVENTORY(getIntent().getStringExtra("pk_inventory"));
			daoCreate(scanBean);
			StockConstant.changeMissionStatus(mContext, getIntent().getStringExtra("pk_inventory"), "进行中", getUserId_2());

		}

		// Reloads from the database so the lists and counts reflect the rows just written.
		initDatas();
	}

	/**
	 * Both helpers print SQLException and return, so the caller carries on as if the write had
	 * succeeded.
	 */
	private void daoUpdate(AssetInventoryDetailBean bean) {
		try {
			dao.update(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void daoCreate(AssetInventoryDetailBean bean) {
		try {
			int out = dao.create(bean);
			// Logs the number of rows created.
			Log.d("AssetInventory", out + "");

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void daoDelete(AssetInventoryDetailBean bean) {
		try {
			dao.delete(bean);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 已盘点数量加一或减一
	 * 
	 * @param bean 盘点详情对象
	 * @param isAdd 加一 减一
	 */
	private void addOrSubtractAlreadyCount(AssetInventoryDetailBean bean, boolean isAdd) {
		// ALREADY_NUM must parse as an integer, or Integer.valueOf throws NumberFormatException.
		int count = Integer.valueOf(bean.getALREADY_NUM());
		if (isAdd) {
			bean.setALREADY_NUM(String.valueOf(count + 1));
		} else {
			bean.setALREADY_NUM(String.valueOf(count - 1));
		}
	}

	/**
	 * 上传 上传时 需要获取uninventoryList里的ALREADY_NUM的数值传给NUM
	 */
	private void uploadMission() {
		// 组装上传数据 和 beanList数据
		for (AssetInventoryDetailBean bean : uninventoryList) {
			// NUM is replaced by the scanned count in memory only, so NUM 5 with ALREADY_NUM 3
			// uploads as 3. onErr reloads from the database to restore the original values.
			bean.setNUM(bean.getALREADY_NUM());
		}
		detailList = new ArrayList<AssetInventoryDetailBean>();
		detailList.addAll(uninventoryList);
		detailList.addAll(inventoryedList);
		detailList.addAll(inventoryProfitList);// 合并3个list类

		DfsApplication application = (DfsApplication) getApplication();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The task key sent is the first uncounted row's PROPERTY_CHECK_CODE, and the user id
		// comes from the application's SpUtil.
		params.put("PK_INVENTORY", uninventoryList.get(0).getPROPERTY_CHECK_CODE());
		params.put("PROPERTY_CHECK_NAME", getIntent().getStringExtra("property_name"));
		params.put("USER_ID", application.getSpUtil().getUserId());
		params.put("DETAIL", detailList);
		GsonUtil.toJson(params);
		AssetInventoryUploadTask assetInventoryUploadTask = new AssetInventoryUploadTask(params, this, application, btnRightSecond, this);
		// The task reports back through onSuccess or onErr on this activity.
		assetInventoryUploadTask.execute();

	}

	@Override
	public void onSuccess() {
		hideLoading();
		try {
			// 上传成功后 状态改为已结束
			StockConstant.changeMissionStatus(mContext, getIntent().getStringExtra("pk_inventory"), "已结束", getUserId_2());
			ToastUtils.showShort(R.string.upload_success);
			finish();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// 上传失败
	@Override
	public void onErr() {
		hideLoading();
		// 重新从数据库加载, 还原上传前被改写的应盘数量
		initDatas();
	}

	public void showLoading( int loading_res) {
		// The message is applied only when the dialog is built. A second call while the dialog is
		// still showing keeps the first message and does not stack a new dialog.
		if (builder == null) {
			builder = new HerilyAlertDialog.Builder(this);
			builder.setCancelable(true);
			View customFrame = View.inflate(this, R.layout.herily_alertex_dialog_custom_frame_layout, null);
			((AnimationDrawable) customFrame.findViewById(R.id.customFrameLoadImg).getBackground()).start();
			((TextView) customFrame.findViewById(R.id.customFrameMsg)).setText(loading_res);
			builder.setView(customFrame);
			dialog = builder.create();
		}
		if (dialog != null && !dialog.isShowing()) {
			builder.setCancelable(true);
			dialog.show();
		}
	}

	public void hideLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// builder is cleared only when a showing dialog was dismissed, so the next showLoading
			// rebuilds it with its own message.
			builder = null;
		}
	}

}
