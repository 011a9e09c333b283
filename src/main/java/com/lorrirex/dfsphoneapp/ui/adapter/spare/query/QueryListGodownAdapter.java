/*
 * Binds inbound document summaries to list rows. It reuses QueryListAdapter's map list and
 * inflater and defines only how a row is drawn.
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

public class QueryListGodownAdapter extends QueryListAdapter {
    public QueryListGodownAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and all four text views are overwritten below.
            convertView = inflater.inflate(R.layout.activity_query_godownentry_item, null);
        }
        TextView TV_id = (TextView) ViewHolder.get(convertView, R.id.tv_query_godownentry_item_id);
        TextView TV_type = (TextView) ViewHolder.get(convertView, R.id.tv_query_godownentry_item_type);
        TextView TV_people = (TextView) ViewHolder.get(convertView, R.id.tv_query_godownentry_item_people);
        TextView TV_num = (TextView) ViewHolder.get(convertView, R.id.tv_query_godownentry_item_num);

        try {
            // Uses the inbound keys IN_STORE_CODE and SUM_IN_STORE_QTY where the delivery adapter
            // uses the outbound ones, while BILL_TYPE_NAME and EMP_NAME are read the same way in
            // both.
            TV_id.setText((String) data.get(position).get("IN_STORE_CODE"));
            TV_type.setText((String) data.get(position).get("BILL_TYPE_NAME"));
            TV_people.setText((String) data.get(position).get("EMP_NAME"));
            TV_num.setText((String) data.get(position).get("SUM_IN_STORE_QTY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
