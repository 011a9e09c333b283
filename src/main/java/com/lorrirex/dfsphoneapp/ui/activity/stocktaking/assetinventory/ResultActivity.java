/*
 * Shows one scanned asset, lets the user pick a difference type and enter a reason, and sends the
 * outcome back as an event. onCreate runs initViews before initDatas because initDatas fills the
 * popup that initViews creates. initDatas splits the scan payload into code, name, model and user,
 * then looks the code up in StockConstant.notPanListData to show the quantities and set isOK.
 * confirm packs those four values, the scan time, the chosen type and reason, and the current user
 * id into an AssetInventoryDetailBean, then posts it with isOK on the default EventBus before
 * closing.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.util.DateUtil;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.DifferenceTypeHelper;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryDetailBean;
import com.lorrirex.dfsphoneapp.model.db.DifferenceTypeBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.StockConstant;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.view.OnlyListPopupWindow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zrc.widget.ZrcListView;

/**
 * 资产盘点扫描结果页
 */
public class ResultActivity extends DfsAppBaseFragmentActivity {
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	// 差异类型
	@InjectView(R.id.et_difference_type)
	TextView etType;
	// 差异原因
	@InjectView(R.id.et_difference_reason)
	TextView etReason;
	// 使用人
	@InjectView(R.id.tv_asset_user)
	TextView tvAssetUser;
	// 请选择Dialog地方
	@InjectView(R.id.root_view)
	LinearLayout rootView;
	// 型号
	@InjectView(R.id.tv_asset_model)
	TextView tvAssetModel;
	// 资产编码
	@InjectView(R.id.tv_asset_code)
	TextView tvAssetCode;
	// 资产名称
	@InjectView(R.id.tv_asset_name)
	TextView tvAssetName;
	// 已盘点数量
	@InjectView(R.id.tv_asset_dealed_num)
	TextView dealedNum;
	// 本次盘点数量
	@InjectView(R.id.tv_asset_current_num)
	TextView currentNum;
	// 差异类型的列表对象
	private List<DifferenceTypeBean> typeList = new ArrayList<>();
	// 扫描后的结果数据
	private String[] results;
	/**
	 * True only when the scanned code matched an uninventoried item whose already-counted number
	 * is still below its target. confirm forwards it unchanged.
	 */
	private boolean isOK;
	// 差异列表的集合
	private List<String> popListData = new ArrayList<>();
	// 差异列表的popup
	private OnlyListPopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_inventory_scan_result);
		ButterKnife.inject(this);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		tvTitle.setText(getResources().getString(R.string.scan_result));
		// 初始化差异列表的popwindow
		popupWindow = new OnlyListPopupWindow(this);
		popupWindow.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View v, int position, long id) {
				// popListData is filled in typeList order, so the clicked position maps straight
				// to a difference name.
				etType.setText(popListData.get(position));
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initDatas() {
		// 从本地查询差异类型的数据
		try {
			// If the local query fails, the picker stays empty and the rest of the screen is still
			// filled.
			Dao<DifferenceTypeBean, Integer> typeDao = DifferenceTypeHelper.getInstance(this).getValueQueryDataDao();
			typeList = typeDao.queryForAll();
			for (DifferenceTypeBean bean : typeList) {
				popListData.add(bean.getDIFFERENT_NAME());
			}
			popupWindow.setNewData(popListData);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// 从扫描界面获取数据显示
		String[] parts = getIntent().getStringExtra("result").split(";;", -1);
		// split with limit -1 keeps trailing empty fields, and the copy pads to at least four
		// slots, which the fill turns from null into empty strings. Example: "A001;;Laptop" gives
		// ["A001","Laptop","",""]. A payload with more than four parts keeps all of them, and the
		// fill then covers an empty range. The "result" extra must be present.
		results = Arrays.copyOf(parts, Math.max(parts.length, 4));
		Arrays.fill(results, parts.length, results.length, "");
		tvAssetCode.setText(getResources().getString(R.string.asset_code, results[0]));
		tvAssetName.setText(getResources().getString(R.string.asset_name, results[1]));
		tvAssetModel.setText(getResources().getString(R.string.asset_model, results[2]));
		tvAssetUser.setText(getResources().getString(R.string.asset_user, results[3]));
		
		// 从未盘数据中查找扫描到的资产，获取其盘点数量和已盘数量
		List<AssetInventoryDetailBean> datas = StockConstant.notPanListData;
		String eventCode = results[0];
		// The first matching code decides isOK and stops the loop. With no match or an empty list,
		// isOK ends false and the quantity views keep their layout text. Example: NUM "5" and
		// ALREADY_NUM "3" give isOK true, while "5" and "5" give false. Both counts must be
		// numeric strings, or Integer.valueOf throws.
		for (AssetInventoryDetailBean uninventoryBean : datas) {
			String itemCode = uninventoryBean.getPROPERTY_CODE().toString().trim();
			if (!eventCode.equals(itemCode)) {
				isOK = false;
			} else {
				int num = Integer.valueOf(uninventoryBean.getNUM());
				int alreadyNum = Integer.valueOf(uninventoryBean.getALREADY_NUM());
				currentNum.setText("本次盘点数量：" + num);
				dealedNum.setText("本次已盘数量：" + alreadyNum);
				if (alreadyNum >= num) {
					isOK = false;
				} else {
					isOK = true;
				}
				break;
			}
		}
	}

	@OnClick(R.id.iv_back)
	void back(View view) {
		finish();
	}

	// 选择差异类型
	@OnClick(R.id.et_difference_type)
	void showDifferenceType(View view) {
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	// 确定
	@OnClick(R.id.btn_confirm)
	void confirm(View view) {
		AssetInventoryDetailBean bean = new AssetInventoryDetailBean();
		bean.setPROPERTY_CODE(results[0]);
		bean.setPROPERTY_NAME(results[1]);
		bean.setMODEL(results[2]);
		bean.setUSER_NAME(results[3]);

		// 差异类型和原因可能为空，所以先空判断
		String date = DateUtil.formatDate(new Date());
		bean.setSWEEP_CODE_DATE(date);
		String type = etType.getText().toString().trim();
		if (!StringUtils.isEmpty(type)) {
			bean.setDIFFERENT_TYPE(type);
		}

		// Unlike the type, the reason is passed on untrimmed.
		String reason = etReason.getText().toString();
		if (!StringUtils.isEmpty(reason)) {
			bean.setDIFFERENT_RESON(reason);
		}

		// 设置盘点人
		DfsApplication application = (DfsApplication) getApplication();
		bean.setCHECK_PEOPLE_ID(application.getSpUtil().getUserId());

		AssetInventoryDetailActivity.ScanResultEvent scanResultEvent = new AssetInventoryDetailActivity.ScanResultEvent();
		scanResultEvent.setOK(isOK);
		scanResultEvent.setBean(bean);
		// The event is the only output of this screen, and nothing is written to a database here,
		// so a ScanResultEvent subscriber must handle the bean.
		EventBus.getDefault().post(scanResultEvent);
		finish();
	}
}
