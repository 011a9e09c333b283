/*
 * Binds outbound document summaries to list rows. It takes the map list and inflater from
 * QueryListAdapter and only overrides how each row is drawn.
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

public class QueryListDeliveryAdapter extends QueryListAdapter {

    public QueryListDeliveryAdapter(Context context, List<Map<String, Object>> mlist) {
        super(context, mlist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is passed in; otherwise the old row's text views
            // are overwritten below.
            convertView = inflater.inflate(R.layout.activity_query_delivery_item, null);
        }
        TextView TV_id = (TextView) ViewHolder.get(convertView, R.id.tv_query_delivery_item_id);
        TextView TV_type = (TextView) ViewHolder.get(convertView, R.id.tv_query_delivery_item_type);
        TextView TV_people = (TextView) ViewHolder.get(convertView, R.id.tv_query_delivery_item_people);
        TextView TV_num = (TextView) ViewHolder.get(convertView, R.id.tv_query_delivery_item_num);
        try {
            // Each row shows the outbound code, bill type name, employee name and total outbound
            // quantity. If a cast fails, the exception is caught and printed, and the fields after
            // it keep their earlier text.
            TV_id.setText((String) data.get(position).get("OUT_STORE_CODE"));
            TV_type.setText((String) data.get(position).get("BILL_TYPE_NAME"));
            TV_people.setText((String) data.get(position).get("EMP_NAME"));
            TV_num.setText((String) data.get(position).get("SUM_OUT_STORE_QTY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
