/*
 * Binds each warehouse location map to a one-line row showing its PLACE_CODE, reusing the layout
 * and text view of the warehouse list. Each call fills either a recycled view or a newly inflated
 * one.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class ListViewWareHousePlaceAdapter extends BaseListAdapter<HashMap<String, String>> {
	@SuppressWarnings("unused")
	private static final String TAG = ListViewWareHousePlaceAdapter.class.getSimpleName();
	
	public ListViewWareHousePlaceAdapter(Context context,
			List<HashMap<String,String>> list) {
		super(context, list);
	}

	@Override
 	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_warehoustype, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		TextView tv_item_warehous_name = ViewHolder.get(convertView, R.id.tv_item_warehous_name);

		// Only PLACE_CODE is read and the other keys in the map are ignored. A map without that
		// key passes null to setText.
		tv_item_warehous_name.setText(contrant.get("PLACE_CODE"));
		return convertView;
	}

}
