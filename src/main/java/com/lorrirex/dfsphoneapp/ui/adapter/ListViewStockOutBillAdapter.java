/*
 * Binds each stock-out bill row, a map of string fields, to a layout showing part name, part
 * number and outbound quantity. The base adapter supplies the inflater and the backing list, and
 * bindView reads the map at the given position and writes its values into the row.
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

public class ListViewStockOutBillAdapter extends BaseListAdapter<HashMap<String, String>> {
	@SuppressWarnings("unused")
	private static final String TAG = ListViewStockOutBillAdapter.class.getSimpleName();
	
	public ListViewStockOutBillAdapter(Context context, List<HashMap<String,String>> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and only a null convertView causes a new inflation, so
		// every field below must be reset on each call or it would keep the values of an earlier
		// row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_stockoutbill, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		TextView tv_stockoutpartlist_partname = ViewHolder.get(convertView, R.id.tv_stockoutpartlist_partname);
		TextView tv_stockoutpartlist_code = ViewHolder.get(convertView, R.id.tv_stockoutpartlist_code);
		TextView tv_stockoutpartlist_checkingnum = ViewHolder.get(convertView, R.id.tv_stockoutpartlist_checkingnum);

		tv_stockoutpartlist_partname.setText(contrant.get("PART_NAME"));
		tv_stockoutpartlist_code.setText(contrant.get("PART_NO"));
		tv_stockoutpartlist_checkingnum.setText(contrant.get("OUT_STORE_QTY"));
		
		return convertView;
	}
}
