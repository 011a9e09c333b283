/*
 * Lets the user pick a car series for a brand and returns that series' identifiers to the caller.
 * The brand code and name come from the launching intent. The initial list refresh fires the
 * refresh-start listener, which calls LoadData to run GetCarSeriesTask with the brand code and
 * DLR_ID. The task's JSON result replaces carSeriesList and installs a new adapter. The header
 * button opens SelectCarBrandActivity, and its result swaps in a new brand and reloads. Tapping a
 * row returns six extras from that row and closes the screen.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class SelectCarSeriesActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener {

	// 标配车系
	public static final String KEY_CAR_BASE_SERIES_ID = "CAR_BASE_SERIES_ID";

	// 精配车系
	public static final String KEY_CAR_SERIES_ID = "CAR_SERIES_ID";

	// 标配车系
	public static final String KEY_CAR_BASE_SERIES_NAME = "CAR_BASE_SERIES_NAME";

	// 精配车系
	public static final String KEY_CAR_SERIES_NAME = "CAR_SERIES_NAME";

	// 车辆品牌
	public static final String KEY_CAR_BRAND_CODE = "CAR_BRAND_CODE";

	// 车辆品牌名称
	public static final String KEY_CAR_BRAND_NAME = "CAR_BRAND_NAME";

	// 请求选择车辆品牌类型
	private static final int REQ_SELECT_CAR_BRAND = 100;

	@InjectView(R.id.tv_car_brand)
	TextView tv_car_brand;
	@InjectView(R.id.zlv_car_brand_series)
	ZrcListView zlv_car_brand_series;

	private CarSeriesAdapter mAdapter;

	private String mBrandCode;
	private String mBrandName;
	/**
	 * Shared by the adapter and the row click handler, so list positions line up with rows.
	 * DealResultJson replaces this reference rather than filling it, and then builds a matching
	 * adapter.
	 */
	private ArrayList<HashMap<String, String>> carSeriesList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_series);
		// Views must be injected before initViews and initEvents touch tv_car_brand and the list.
		ButterKnife.inject(this);
		// initDatas runs first because initViews formats mBrandName into the label.
		initDatas();
		initViews();
		initEvents();
		// Only starts the first load through the listener that initEvents registers, so it must
		// come after initEvents.
		zlv_car_brand_series.refresh();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled brand pick leaves the current brand, label and list untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQ_SELECT_CAR_BRAND:
			// Empties the shown list at once, because the adapter holds this same list object,
			// until the reload for the new brand finishes.
			carSeriesList.clear();

			if (mAdapter == null) {
				mAdapter = new CarSeriesAdapter(this, carSeriesList);
				zlv_car_brand_series.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}

			// The brand screen returns its result under "CAR_BRAND_ID" and "CAR_BRAND_CN", not
			// under this class's KEY_ constants.
			mBrandCode = data.getStringExtra("CAR_BRAND_ID");
			mBrandName = data.getStringExtra("CAR_BRAND_CN");
			tv_car_brand.setText(String.format(getString(R.string.label_brand_param), mBrandName));

			// Reloads with the new mBrandCode through the same refresh listener.
			zlv_car_brand_series.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		// The right header button opens the brand picker for a result, handled under
		// REQ_SELECT_CAR_BRAND in onActivityResult.
		initTopBarForBoth(getResources().getString(R.string.title_select_car_series), R.drawable.selector_btn_red_round,
				getResources().getString(R.string.btn_change_brand), new HeaderLayout.onRightImageButtonClickListener() {

					@Override
					public void onClick() {
						Intent intent = new Intent(SelectCarSeriesActivity.this, SelectCarBrandActivity.class);
						startAnimActivityforResult(intent, REQ_SELECT_CAR_BRAND);
					}
				});

		// 设置品牌的名字
		tv_car_brand.setVisibility(View.VISIBLE);
		tv_car_brand.setText(String.format(getString(R.string.label_brand_param), mBrandName));

		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		// The header and footer are the list's pull-refresh and load-more indicators, in the same
		// colour as unselected tab text.
		zlv_car_brand_series.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_car_brand_series.setFootable(footer);

		// 设置item动画
		zlv_car_brand_series.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_car_brand_series.setItemAnimForBottomIn(R.anim.bottomitem_in);
	}

	@Override
	protected void initEvents() {
		zlv_car_brand_series.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				LoadData();
			}
		});

		zlv_car_brand_series.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The position indexes carSeriesList directly, which matches the rows because the
				// adapter was built on that same list.
				HashMap<String, String> item = carSeriesList.get(position);
				Intent data = new Intent();
				// Each value is copied from the row map under a key of the same text. A key
				// missing from the row yields a null extra.
				data.putExtra(KEY_CAR_SERIES_NAME, item.get("CAR_SERIES_NAME"));
				data.putExtra(KEY_CAR_SERIES_ID, item.get("CAR_SERIES_ID"));
				data.putExtra(KEY_CAR_BASE_SERIES_ID, item.get("CAR_BASE_SERIES_ID"));
				data.putExtra(KEY_CAR_BASE_SERIES_NAME, item.get("CAR_BASE_SERIES_NAME"));
				data.putExtra(KEY_CAR_BRAND_CODE, item.get("CAR_BRAND_CODE"));
				data.putExtra(KEY_CAR_BRAND_NAME, item.get("CAR_BRAND_NAME"));
				// Hands the chosen series to the activity that started this one for a result.
				setResult(RESULT_OK, data);
				finish();
			}
		});

	}

	@Override
	protected void initDatas() {
		mBrandCode = getIntent().getStringExtra(KEY_CAR_BRAND_CODE);
		mBrandName = getIntent().getStringExtra(KEY_CAR_BRAND_NAME);
	}

	private void LoadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("CAR_BRAND_CODE", mBrandCode);
		// Together with the brand code, this parameter set is the whole request body that the task
		// sends.
		params.put("DLR_ID", mApplication.getSpUtil().getDlrId());
		GetCarSeriesTask task = new GetCarSeriesTask(params, mContext, mApplication, zlv_car_brand_series);
		task.execute();
	}

	private class GetCarSeriesTask extends BaseFunctionTask {
		private final String Tag = GetCarSeriesTask.class.getSimpleName();

		public GetCarSeriesTask(HashMap<String, Object> params, Context context, DfsApplication application,
				ZrcListView listView) {
			// The function code constant selects which server query the base task runs.
			super(params, context, application, Constants.FUNCTIONCODE_GET_CAR_BASE_TYPE, listView);
		}

		@Override
		public void DealResultJson(String resultJson) {
			// A body of exactly two quote characters, an empty JSON string, counts as no data. The
			// list is left as it was, and the empty message is shown.
			if ("\"\"".equals(resultJson))// 空
			{
				zlv_car_brand_series.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
				zlv_car_brand_series.stopLoadMore();
				return;
			}
			Logger.v(Tag, resultJson);
			try {
				ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
				// Untyped Jackson reading turns each JSON object into a map, so each row is a
				// key-to-value map. The assignment is unchecked.
				carSeriesList = mapper.readValue(resultJson, ArrayList.class);
				mAdapter = new CarSeriesAdapter(context, carSeriesList);
				zlv_car_brand_series.setAdapter(mAdapter);
				zlv_car_brand_series.setRefreshSuccess(context.getResources().getString(R.string.refresh_success));
				// Only when no brand name came in does the label take CAR_BRAND_NAME from the
				// first row. An empty or null list leaves the label unchanged.
				if (mBrandName == null && carSeriesList != null && !carSeriesList.isEmpty()) {
					String brandName = carSeriesList.get(0).get("CAR_BRAND_NAME");
					tv_car_brand.setText(String.format(getString(R.string.label_brand_param), brandName));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.v(Tag, e.toString());
				zlv_car_brand_series.setRefreshFail();
			}
			// Reached on both the success and the failure path, so the footer always stops.
			zlv_car_brand_series.stopLoadMore();
		}
	}

	/**
	 * Shows each row's CAR_BASE_SERIES_NAME, reading straight from the list reference it was
	 * given.
	 */
	private class CarSeriesAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, String>> data;

		public CarSeriesAdapter(Context context, ArrayList<HashMap<String, String>> data) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused. The name TextView is looked up again on every call.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_car_brand_series, parent, false);
			}

			HashMap<String, String> item = data.get(position);
			TextView tv_brand_series_name = (TextView) convertView.findViewById(R.id.tv_brand_series_name);
			tv_brand_series_name.setText(item.get("CAR_BASE_SERIES_NAME"));

			return convertView;
		}
	}
}
