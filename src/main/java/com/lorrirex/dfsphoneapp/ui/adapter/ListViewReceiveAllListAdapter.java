/*
 * Shows one row per part line: part name, part number, order code, an "in/can-in" quantity pair,
 * and a state badge chosen by comparing those quantities. The adapter holds no state and rebuilds
 * each row from its map on every bind.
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

/**
 * 领取配件具体列表适配器
 */
public class ListViewReceiveAllListAdapter extends BaseListAdapter<HashMap<String, String>>{

    @SuppressWarnings("unused")
	private static final String TAG = "ListViewReceiveAllListAdapter";

    public ListViewReceiveAllListAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is supplied. Otherwise every label below overwrites
        // the old row's values.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_receive_allpartslist, null);
        }

        HashMap<String, String> contrant = getList().get(position);

        final TextView tv_receiveallpartslist_partname = ViewHolder.get(convertView, R.id.tv_receiveallpartslist_partname);
        final TextView tv_receiveallpartslist_state = ViewHolder.get(convertView, R.id.tv_receiveallpartslist_state);
        final TextView tv_receiveallpartlist_code = ViewHolder.get(convertView, R.id.tv_receiveallpartlist_code);
        final TextView tv_receiveallpartlist_relateoredercode = ViewHolder.get(convertView, R.id.tv_receiveallpartlist_relateoredercode);
        final TextView tv_allpartslist_checkingnum = ViewHolder.get(convertView, R.id.tv_allpartslist_checkingnum);
        
        tv_receiveallpartslist_partname.setText(contrant.get("PART_NAME"));
        tv_receiveallpartlist_code.setText(contrant.get("PART_NO"));
        tv_receiveallpartlist_relateoredercode.setText(contrant.get("RELATE_ORDER_CODE"));
        String inQtyString = contrant.get("IN_QTY");
        String canInQtyString = contrant.get("CAN_IN_QTY");
        // Joined as strings, so a missing key appears as "null". For example, "2" and "4" show as
        // "2/4".
        tv_allpartslist_checkingnum.setText(inQtyString+"/"+canInQtyString);
        
        // The quantities are parsed as floats and zero is tested first. Example: 0/4 gives
        // undealt, 4/4 gives dealt, 2/4 gives dealing, and 0/0 gives undealt.
        try{
        	float inQty = Float.parseFloat(inQtyString);
        	float canInQty = Float.parseFloat(canInQtyString);
	        if(0f == inQty){
	        	tv_receiveallpartslist_state.setText(mContext.getResources().getString(R.string.undeal));
	        	tv_receiveallpartslist_state.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.bg_undeal));
	        }else if(inQty == canInQty){
	        	tv_receiveallpartslist_state.setText(mContext.getResources().getString(R.string.dealed));
	        	tv_receiveallpartslist_state.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.bg_dealed));
	        }else{
	        	tv_receiveallpartslist_state.setText(mContext.getResources().getString(R.string.dealing));
	        	tv_receiveallpartslist_state.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.bg_dealing));
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        
        return convertView;
    }
}
