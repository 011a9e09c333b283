/*
 * Lists DLR records for the current user and an optional SHOW_ID, and returns the tapped record's
 * DLR_ID and DLR_NAME. onCreate reads the show id, sets up the list, then refreshes it. The
 * refresh-start listener calls loadData, which runs GetDlrTask. The task parses the JSON result
 * into mListData and attaches a new DlrAdapter. A row tap sets the result and finishes.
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

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class SelectDLRActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener {

	/**
	 * These are the extra keys under which the chosen record is returned to the caller.
	 */
	public static final String KEY_DLR_ID = "dlr_id";
	public static final String KEY_DLR_NAME = "dlr_name";
	// 展车id
	public static final String KEY_SHOW_ID = "SHOW_ID";

	@InjectView(R.id.zlv_dlr)
	ZrcListView zlv_dlr;

	/**
	 * Stays null until the first successful parse. Row clicks index it by position.
	 */
	private ArrayList<HashMap<String, String>> mListData;
	private String mShowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_dlr);
		ButterKnife.inject(this);
		initDatas();
		initViews();
		initEvents();
		// Fires the refresh-start listener, so it must follow initEvents.
		zlv_dlr.refresh();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initViews() {
		initTopBarForLeft(getResources().getString(R.string.title_select_dlr));
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_dlr.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_dlr.setFootable(footer);

		// 设置item动画
		zlv_dlr.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_dlr.setItemAnimForBottomIn(R.anim.bottomitem_in);
	}

	@Override
	protected void initEvents() {
		zlv_dlr.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadData();
			}
		});

		// The position maps straight onto mListData, because the current adapter was built on that
		// same list.
		zlv_dlr.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				HashMap<String, String> item = mListData.get(position);
				Intent data = new Intent();
				data.putExtra(KEY_DLR_ID, item.get("DLR_ID"));
				data.putExtra(KEY_DLR_NAME, item.get("DLR_NAME"));
				setResult(RESULT_OK, data);
				finish();
			}
		});

	}

	@Override
	protected void initDatas() {
		mShowId = getIntent().getStringExtra(KEY_SHOW_ID);
		// A missing show id is sent as an empty string, never null.
		mShowId = mShowId == null ? "" : mShowId;
	}

	private void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The request filters by the employee id from the application's stored settings plus the
		// show id.
		params.put("CREATOR", mApplication.getSpUtil().getEmpId());
		params.put("SHOW_ID", mShowId);
		// The list view goes to the base task along with the query parameters.
		GetDlrTask getDlrTask = new GetDlrTask(params, this, mApplication, zlv_dlr);
		getDlrTask.execute();
	}

	private class GetDlrTask extends BaseFunctionTask {
		private final String Tag = GetDlrTask.class.getSimpleName();

		public GetDlrTask(HashMap<String, Object> params, Context context, DfsApplication application,
				ZrcListView listView) {
			super(params, context, application, Constants.FUNCTIONCODE_DLR_QUERY, listView);
		}

		@Override
		public void DealResultJson(String resultJson) {
			// An empty JSON string result keeps any earlier list and shows the empty-data message.
			if ("\"\"".equals(resultJson))// 空
			{
				zlv_dlr.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
				zlv_dlr.stopLoadMore();
				return;
			}
			Logger.v(Tag, resultJson);
			try {
				ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
				// Each JSON object becomes a map under Jackson's untyped reading, which fills the
				// raw list.
				mListData = mapper.readValue(resultJson, ArrayList.class);
				DlrAdapter adapter = new DlrAdapter(context, mListData);
				zlv_dlr.setAdapter(adapter);
				zlv_dlr.setRefreshSuccess(context.getResources().getString(R.string.refresh_success));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.v(Tag, e.toString());
				// Unlike the series screen, a parse failure shows the same empty-data message.
				zlv_dlr.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
			}
			// The footer stops on both success and failure.
			zlv_dlr.stopLoadMore();
		}
	}

	private class DlrAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, String>> data;

		public DlrAdapter(Context context, ArrayList<HashMap<String, String>> data) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row caches its TextView in a ViewHolder stored as the view tag, so recycled
			// rows skip the lookup.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_dlr, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Shows the row's DLR_NAME. A row without that key shows an empty label.
			String name = data.get(position).get("DLR_NAME");
			holder.tv_name.setText(name);
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;

			public ViewHolder(View convertView) {
				tv_name = (TextView) convertView.findViewById(R.id.tv_dlr_name);
			}
		}
	}

}
