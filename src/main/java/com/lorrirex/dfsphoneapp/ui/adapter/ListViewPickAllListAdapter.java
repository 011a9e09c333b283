/*
 * Shows one row per part line: part name, part number, order code, an "out/can-out" quantity pair,
 * and a state badge whose text and background come from comparing those two quantities. The
 * adapter holds no state of its own and reads everything from the row map on each bind.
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
 * 配件出库具体列表适配器
 */
public class ListViewPickAllListAdapter extends BaseListAdapter<HashMap<String, String>>{

    @SuppressWarnings("unused")
	private static final String TAG = "ListViewPickAllListAdapter";

    public ListViewPickAllListAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is supplied. Otherwise the old view is reused and
        // every label below is overwritten.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pick_allpartslist, null);
        }

        HashMap<String, String> contrant = getList().get(position);

        final TextView tv_pickallpartslist_partname = ViewHolder.get(convertView, R.id.tv_pickallpartslist_partname);
        final TextView tv_pickallpartslist_state = ViewHolder.get(convertView, R.id.tv_pickallpartslist_state);
        final TextView tv_pickallpartlist_code = ViewHolder.get(convertView, R.id.tv_pickallpartlist_code);
        final TextView tv_pickallpartlist_relateoredercode = ViewHolder.get(convertView, R.id.tv_pickallpartlist_relateoredercode);
        final TextView tv_allpartslist_checkingnum = ViewHolder.get(convertView, R.id.tv_allpartslist_checkingnum);
        
        tv_pickallpartslist_partname.setText(contrant.get("PART_NAME"));
        tv_pickallpartlist_code.setText(contrant.get("PART_NO"));
        tv_pickallpartlist_relateoredercode.setText(contrant.get("RELATE_ORDER_CODE"));
        String outQtyString = contrant.get("OUT_STORE_QTY");
        String canOutQtyString = contrant.get("CAN_OUT_STORE_QTY");
        // Plain string concatenation, so a missing key shows as "null". For example, "3" and "5"
        // display as "3/5".
        tv_allpartslist_checkingnum.setText(outQtyString+"/"+canOutQtyString);
        
        // Both quantities are parsed as floats. Example: 0/5 gives undealt, 5/5 gives dealt, and
        // 3/5 gives dealing. Zero is tested first, so 0/0 counts as undealt, not dealt.
        try{
        	float inQty = Float.parseFloat(outQtyString);
        	float canInQty = Float.parseFloat(canOutQtyString);
	        if(0f == inQty){
	        	tv_pickallpartslist_state.setText(mContext.getResources().getString(R.string.undeal));
	        	tv_pickallpartslist_state.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.bg_undeal));
	        }else if(inQty == canInQty){
	        	tv_pickallpartslist_state.setText(mContext.getResources().getString(R.string.dealed));
	        	tv_pickallpartslist_state.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.bg_dealed));
	        }else{
	        	tv_pickallpartslist_state.setText(mContext.getResources().getString(R.string.dealing));
	        	tv_pickallpartslist_state.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.bg_dealing));
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        
        return convertView;
    }
}
