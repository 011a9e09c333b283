/*
 * Lists warehousing types, each with a badge that counts how many receipts in a second list share
 * its type code. Both lists are kept by reference and scanned again on every getView, so a change
 * to either one shows once the list is redrawn.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.receipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WarehousingTypeAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HashMap<String, String>> WarehousingTypeList;
	private ArrayList<HashMap<String, String>> ReceiptList;
	
	public WarehousingTypeAdapter(ArrayList<HashMap<String, String>> WarehousingTypeList, 
			ArrayList<HashMap<String, String>> ReceiptList, Context context) {
		this.WarehousingTypeList = WarehousingTypeList;
		this.ReceiptList = ReceiptList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return WarehousingTypeList != null ? WarehousingTypeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return WarehousingTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// TYPE_CODE must parse as a decimal long, so "12" gives id 12. A missing or non-numeric
		// code throws NumberFormatException.
		return Long.valueOf(WarehousingTypeList.get(position).get("TYPE_CODE"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_warehousingtype, null);
        }
		
		// Views are looked up with findViewById on every bind, not through the ViewHolder helper.
		TextView tv_item_warehousing_name = (TextView) convertView.findViewById(R.id.tv_item_warehousing_name);
		TextView tv_item_warehousing_num = (TextView) convertView.findViewById(R.id.tv_item_warehousing_num);
		
		HashMap<String, String> WarehousingType = WarehousingTypeList.get(position);
		
		// Count receipts whose bill type matches this warehousing type
		int num = 0;
		// A linear scan per row: 5 types and 40 receipts mean 200 comparisons for a full redraw. A
		// null code on either side never matches. Example: receipts coded "A", "B", "A" give type
		// "A" a count of 2.
		for (int i = 0; i < ReceiptList.size(); i++) {
			HashMap<String, String> Receipt = ReceiptList.get(i);
			if (Receipt.get("BILL_TYPE_CODE") != null && WarehousingType.get("TYPE_CODE") != null
					&& Receipt.get("BILL_TYPE_CODE").equals(WarehousingType.get("TYPE_CODE"))) {
				num++;
			}
		}
		
		tv_item_warehousing_name.setText(WarehousingType.get("TYPE_NAME"));
		
		// A zero count hides the badge but keeps its space, because INVISIBLE is used rather than
		// GONE.
		if (num > 0) {
			tv_item_warehousing_num.setVisibility(View.VISIBLE);
			tv_item_warehousing_num.setText(num + "");
		} else {
			tv_item_warehousing_num.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
