/*
 * Binds each warehouse map to a one-line row showing only its WAREHOUSE_NAME. It shares the
 * item_warehoustype layout and text view id with the warehouse place adapter, which differs only
 * in the key it reads.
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

public class ListViewWareHouseAdapter extends BaseListAdapter<HashMap<String, String>> {
	@SuppressWarnings("unused")
	private static final String TAG = ListViewWareHouseAdapter.class.getSimpleName();
	
	public ListViewWareHouseAdapter(Context context,
			List<HashMap<String,String>> list) {
		super(context, list);
	}

	@Override
 	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout params declared on the XML root are
			// not applied to the row.
			convertView = mInflater.inflate(R.layout.item_warehoustype, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		TextView tv_item_warehous_name = ViewHolder.get(convertView, R.id.tv_item_warehous_name);

		tv_item_warehous_name.setText(contrant.get("WAREHOUSE_NAME"));
		return convertView;
	}

}
