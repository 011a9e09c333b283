/*
 * Fills a ListView of stocktaking receipts, one row per map keyed CHECK_CODE, CHECK_BEGIN_DATE,
 * CHECK_SUM, CHECK_P_SUM and CHECK_STATUS. The status labels are read from resources once, in the
 * constructor, and getView reuses them for every row. A missing key shows as blank text, except
 * for CHECK_STATUS.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.vehicleinventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;
import com.lorrirex.dfsphoneapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆盘点订单列表适配器
 */
public class VehicleInventoryReceiptAdapter extends BaseAdapter{

	private ArrayList<HashMap<String,Object>> list;
	private Context context;
	
	private String doing = "";
	private String finish = "";
	
	public VehicleInventoryReceiptAdapter(ArrayList<HashMap<String,Object>> list,Context context){
		this.list = list;
		this.context = context;
		getState();
	}
	
	@Override
	public int getCount() {
		
		return list == null ? 0 : list.size();
	}

	@Override
	public HashMap<String,Object> getItem(int position) {
		
		// A position at or past the end gets an empty map instead of an exception.
		return list!=null&&position<list.size() ? list.get(position) : new HashMap<String, Object>();
	}

	@Override
	public long getItemId(int position) {
		
		// Uses the "code" entry, cast to Long, as the id and -1 when that entry is absent; a code
		// of any other type fails the cast.
		return list!=null&&position>=0&&position<list.size()&&list.get(position).containsKey("code") ? (Long)list.get(position).get("code") : -1 ;
	}
	
	public void setList(ArrayList<HashMap<String,Object>> list){
		this.list = list;
	}
	
	/**
	 * Appends into the list already held, which is the caller's own list when it came from the
	 * constructor or from setList.
	 */
	public void addList(ArrayList<HashMap<String,Object>> list){
		if(this.list == null)
		setList(list);
		else
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vehicleinventory_receipt, null);
		}
		LinearLayout ll_vehicleinventory_receipt = (LinearLayout) ViewHolder.get(convertView, R.id.ll_vehicleinventory_receipt);
		TextView tv_vehicleinebtory_code = (TextView) ViewHolder.get(convertView, R.id.tv_vehicleinebtory_code);
		TextView tv_vehicleinebtory_date = (TextView) ViewHolder.get(convertView, R.id.tv_vehicleinebtory_date);
		TextView tv_vehicleinebtory_num = (TextView) ViewHolder.get(convertView, R.id.tv_vehicleinebtory_num);
		TextView tv_vehicleinebtory_state = (TextView) ViewHolder.get(convertView, R.id.tv_vehicleinebtory_state);
	
		// Row colours alternate by zero-based position, so the first row (position 0) takes
		// item_odd.
		if(position%2 == 0){
			ll_vehicleinventory_receipt.setBackgroundColor((context.getResources().getColor(R.color.item_odd)));
		}else{
			ll_vehicleinventory_receipt.setBackgroundColor(context.getResources().getColor(R.color.item_even));
		}
		HashMap<String,Object> item = list.get(position);
		tv_vehicleinebtory_code.setText(item.containsKey("CHECK_CODE") ? item.get("CHECK_CODE").toString() : "");
		String date = "";
		if(item.containsKey("CHECK_BEGIN_DATE"))
			date = item.get("CHECK_BEGIN_DATE").toString();
		tv_vehicleinebtory_date.setText(date.isEmpty() ? "" : StringUtils.stringToString2(date));
		String all = "";
		if(item.containsKey("CHECK_SUM"))
			all = item.get("CHECK_SUM").toString();
		String num = "";
		if(item.containsKey("CHECK_P_SUM"))
			num = item.get("CHECK_P_SUM").toString();
		// Shows CHECK_P_SUM over CHECK_SUM; for example, 3 and 10 give "3/10", and with both keys
		// missing the text is "/".
		tv_vehicleinebtory_num.setText(num+"/"+all);
		// A missing CHECK_STATUS counts as "0", so such a row shows the doing label.
		String state = "0";
		if( item.containsKey("CHECK_STATUS"))
			state = item.get("CHECK_STATUS").toString();
		if("0".equals(state)){
			tv_vehicleinebtory_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dealing));
			tv_vehicleinebtory_state.setText(doing);
		}else if("1".equals(state)){
			tv_vehicleinebtory_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dealed));
			tv_vehicleinebtory_state.setText(finish);
		}else{
			// Any status other than 0 or 1 clears both background and text, so a recycled row does
			// not keep the previous row's status.
			tv_vehicleinebtory_state.setBackgroundDrawable(null);
			tv_vehicleinebtory_state.setText("");
		}
		
		return convertView;
	}

	/**
	 * Needs context, so the constructor calls it only after context is stored.
	 */
	public void getState(){
		doing = context.getResources().getString(R.string.vehicle_inventory_doing);
		finish = context.getResources().getString(R.string.vehicle_inventory_finish);
	}
}
