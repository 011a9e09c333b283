/*
 * Draws spare-part search results as one row per part, showing its name, number and warehouse
 * name, using QueryListAdapter's list and inflater.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.query;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class QueryListSpareAdapter extends QueryListAdapter{

	public QueryListSpareAdapter(Context context,List<Map<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            // Inflated only for a fresh row; recycled rows get their three text views overwritten.
            convertView = inflater.inflate(R.layout.activity_query_spare_item, null);
        }
        TextView TV_part_name = ViewHolder.get(convertView, R.id.tv_query_spare_item_part_name);
        TextView TV_part_no = ViewHolder.get(convertView, R.id.tv_query_spare_item_part_no);
        TextView TV_warehourst= ViewHolder.get(convertView, R.id.tv_query_warehouse_id);
        try {
        	// All three values must be Strings. Any other type throws, the exception is caught,
        	// and the row comes back with the text it already held.
        	TV_part_name.setText((String)data.get(position).get("PART_NAME"));
        	TV_part_no.setText((String)data.get(position).get("PART_NO"));
        	TV_warehourst.setText((String)data.get(position).get("WAREHOUSE_NAME"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
	}
	
	
}
