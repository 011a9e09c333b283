/*
 * Binds stock-out detail lines, each a map of strings, to a four-field row: part name, part
 * number, related order code and outbound quantity. Unlike the bill adapter it also shows which
 * order each part belongs to. Otherwise it follows the same steps: inflate if null, read the map,
 * set the text.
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

public class ListViewStockOutDetialAdapter extends BaseListAdapter<HashMap<String, String>> {
	@SuppressWarnings("unused")
	private static final String TAG = ListViewStockOutDetialAdapter.class.getSimpleName();
	
	public ListViewStockOutDetialAdapter(Context context, List<HashMap<String,String>> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_stockout_detial, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		// The local variable names differ from the resource ids they look up. The ids used are the
		// stockout ones from the item_stockout_detial layout.
		TextView tv_pickallpartslist_partname = ViewHolder.get(convertView, R.id.tv_stockoutpartlist_partname);
		TextView tv_pickallpartlist_code = ViewHolder.get(convertView, R.id.tv_stockoutpartlist_code);
		TextView tv_pickallpartlist_relateoredercode = ViewHolder.get(convertView, R.id.tv_stockoutpartlist_relateoredercode);
		TextView tv_allpartslist_checkingnum = ViewHolder.get(convertView, R.id.tv_stockoutpartlist_checkingnum);
		tv_pickallpartslist_partname.setText(contrant.get("PART_NAME"));
		tv_pickallpartlist_code.setText(contrant.get("PART_NO"));
		tv_pickallpartlist_relateoredercode.setText(contrant.get("RELATE_ORDER_CODE"));
        // The quantity is shown as the raw string from the map, and no number parsing happens
        // here.
        String outQtyString = contrant.get("OUT_STORE_QTY");
        tv_allpartslist_checkingnum.setText(outQtyString);
		
		return convertView;
	}

}
