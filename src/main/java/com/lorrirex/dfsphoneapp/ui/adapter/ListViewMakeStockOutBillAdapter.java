/*
 * Shows outbound bills as rows of four texts taken from each map: bill code "OUT_STORE_CODE", bill
 * type "BILL_TYPE_NAME", delivery person "EMP_NAME" and item count "PART_NUM". The texts are found
 * with ViewHolder.get on the inflated or recycled row, and the rows hold no state of their own.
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

public class ListViewMakeStockOutBillAdapter extends
		BaseListAdapter<HashMap<String, String>> {
	private static final String TAG = ListViewMakeStockOutBillAdapter.class.getSimpleName();
	public ListViewMakeStockOutBillAdapter(Context context,
			List<HashMap<String, String>> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// No parent is passed, so the item root's layout_ attributes are not applied.
			convertView = mInflater.inflate(R.layout.item_makestockoutbill, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		TextView tv_makestockoutbill_notecode = ViewHolder.get(convertView,
				R.id.tv_makestockoutbill_notecode);
		TextView tv_makestockoutbill_billtyep = ViewHolder.get(convertView,
				R.id.tv_makestockoutbill_billtyep);//单据类型
		TextView tv_makestockoutbill_deliverypeople = ViewHolder.get(convertView,
				R.id.tv_makestockoutbill_deliverypeople);//配送人
		TextView tv_makestockoutbill_stockoutnum = ViewHolder.get(convertView,
				R.id.tv_makestockoutbill_stockoutnum);//item数量
		tv_makestockoutbill_notecode.setText(contrant.get("OUT_STORE_CODE"));
		tv_makestockoutbill_billtyep.setText(contrant.get("BILL_TYPE_NAME"));
		tv_makestockoutbill_deliverypeople.setText(contrant.get("EMP_NAME"));
		// PART_NUM is a String, so setText shows it as is; an int here would be taken as a
		// resource id instead.
		tv_makestockoutbill_stockoutnum.setText(contrant.get("PART_NUM"));
		return convertView;
	}
}
