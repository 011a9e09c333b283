/*
 * Shows inventory missions as rows holding the mission name and a status text, with alternating
 * row background colors. The list comes in through setNewData, which replaces the held reference
 * and refreshes the list, and getCount and getItem treat a null or empty list as zero rows. Each
 * row's status is filled in half a second after binding, by asking StockConstant with the
 * mission's key and the user id given to the constructor.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.StockConstant;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 资产盘点任务列表Adapter
 */
public class ListViewAssetInventoryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * User id passed, with each mission's key, to StockConstant.getMissionStatus for the status
	 * text.
	 */
	private String mUserId;
	private List<AssetInventoryMissionBean> data;

	public ListViewAssetInventoryAdapter(Context context, String userId) {
		this.mContext = context;
		this.mUserId = userId;
	}

	/**
	 * Keeps the caller's list reference as is, so later edits to that list show after the next
	 * refresh.
	 */
	public void setNewData(List<AssetInventoryMissionBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public List<AssetInventoryMissionBean> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null || data.isEmpty() ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null || data.isEmpty() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_asset_inventory_mission, parent, false);
		}

		final AssetInventoryMissionBean bean = data.get(position);
		final TextView tvMissionName = ViewHolder.get(convertView, R.id.tv_mission_name);
		final TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);

		tvMissionName.setText(bean.getPROPERTY_CHECK_NAME());

		// The status lookup runs 500 ms later on the UI thread through the view's queue, using the
		// bean captured when this row was bound.
		tvStatus.postDelayed(new Runnable() {
			public void run() {
				tvStatus.setText(StockConstant.getMissionStatus(mContext, bean.getPK_INVENTORY(), mUserId));
			}
		}, 500);

		// Even positions (0, 2, …) get item_odd and odd positions get item_even; both branches set
		// a color, so a recycled row never keeps its old one.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.item_odd));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.item_even));
		}

		return convertView;
	}

}
