/*
 * Shows the part lines of one stock receipt order: name, number, unit price, related order code,
 * and received versus receivable quantities. It builds on BaseListAdapter, using its list and
 * mInflater, and supplies bindView instead of getView. Rows whose RELATE_ORDER_ID is the text
 * "null" are laid out but hidden.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class StockDetailAdapter extends BaseListAdapter<HashMap<String,Object>> {

	public StockDetailAdapter(Context context,List<HashMap<String,Object>> data) {
		super(context,data);
	}

	@Override
	public HashMap<String,Object> getItem(int position) {
		// With no list, an empty map is returned instead of null. A non-null list still throws for
		// an out-of-range position.
		return list == null ? new HashMap<String,Object>() : list.get(position);
	}
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_stock_detail_item, null);
		}
		
		String i = (String) list.get(position).get("RELATE_ORDER_ID");
		
		// Compares against the four-letter string "null", not a null reference; a real null goes
		// to the visible branch.
		if ("null".equals(i)) {
			// The whole row view becomes invisible but still takes up its height.
			convertView.setVisibility(View.INVISIBLE);
		} else {
			// Set back to visible because a recycled view may have been hidden for an earlier row.
			convertView.setVisibility(View.VISIBLE);
			TextView tv_stock_detail_type = ViewHolder.get(convertView, R.id.tv_stock_detail_type);
			TextView tv_stock_detail_order = ViewHolder.get(convertView, R.id.tv_stock_detail_order);
			TextView tv_stock_detail_price = ViewHolder.get(convertView, R.id.tv_stock_detail_price);
			TextView tv_stock_detail_relate = ViewHolder.get(convertView, R.id.tv_stock_detail_relate);
			TextView tv_stock_detail_real_num = ViewHolder.get(convertView, R.id.tv_stock_detail_real_num);
			TextView tv_stock_detail_should_num = ViewHolder.get(convertView, R.id.tv_stock_detail_should_num);
			// Cleared first, so a parse failure part way through does not leave numbers from
			// another row in a recycled view.
			tv_stock_detail_price.setText("");
			tv_stock_detail_relate.setText("");
			tv_stock_detail_real_num.setText("");
			tv_stock_detail_should_num.setText("");
			try {
				tv_stock_detail_type.setText((String) list.get(position).get("PART_NAME"));
				tv_stock_detail_order.setText((String) list.get(position).get("PART_NO"));
				// Numbers arrive as strings and are shown with two decimals, e.g. "12.5" becomes
				// "12.50". A non-numeric or missing value throws, and the later fields stay
				// blank.
				tv_stock_detail_price.setText(String.format("%.2f", Float.parseFloat((String) list.get(position).get("IN_PRICE"))));
				tv_stock_detail_relate.setText((String) list.get(position).get("RELATE_ORDER_CODE"));
				tv_stock_detail_real_num.setText(String.format("%.2f", Float.parseFloat((String) list.get(position).get("IN_QTY"))));
				tv_stock_detail_should_num.setText(String.format("%.2f", Float.parseFloat((String) list.get(position).get("CAN_IN_QTY"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
}
