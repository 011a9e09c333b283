/*
 * Renders each line of an inbound or outbound document detail as a list row showing part name,
 * part number, a quantity label and a quantity, all read by key from the shared map list. The int
 * passed to the constructor chooses which label string and which quantity key getView uses. A row
 * whose "name" entry is "blank" stays in the list but is drawn invisible.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class QueryDetailAdapter extends BaseAdapter {
    public List<Map<String, Object>> data;
    private Context context;
    public LayoutInflater inflater = null;
    private int type = 1;//1为出库  其他为入库

    public QueryDetailAdapter(Context context, List<Map<String, Object>> data, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row inflated earlier; it is refilled here rather than
        // inflated again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_query_detail_item, null);
        }

        try {
            // The containsKey check sends rows without a "name" entry down the normal path, and
            // the cast expects a String there.
            if (data.get(position).containsKey("name") && ((String) data.get(position).get("name")).equals("blank")) {
                LinearLayout item = ViewHolder.get(convertView, R.id.ll_query_detail_item);
                // INVISIBLE rather than GONE, so the placeholder row still takes up its height in
                // the list.
                item.setVisibility(View.INVISIBLE);

            } else {
                LinearLayout item = ViewHolder.get(convertView, R.id.ll_query_detail_item);
                // Set back to visible because a recycled view may come from a row the branch above
                // hid.
                item.setVisibility(View.VISIBLE);
                TextView tv_query_detail_item_name = ViewHolder.get(convertView, R.id.tv_query_detail_item_name);
                TextView tv_query_detail_item_id = ViewHolder.get(convertView, R.id.tv_query_detail_item_id);
                TextView tv_query_detail_item_type = ViewHolder.get(convertView, R.id.tv_query_detail_item_type);
                TextView tv_query_detail_item_num = ViewHolder.get(convertView, R.id.tv_query_detail_item_num);
                // Example: type 1 shows the stock-out label with OUT_STORE_QTY, and any other
                // value, such as 2, shows the stock-in label with IN_STORE_QTY.
                if (type == 1) {
                    tv_query_detail_item_name.setText((String) data.get(position).get("PART_NAME"));
                    tv_query_detail_item_id.setText((String) data.get(position).get("PART_NO"));
                    tv_query_detail_item_type.setText(context.getResources().getString(R.string.stock_out_num));
                    tv_query_detail_item_num.setText((String) data.get(position).get("OUT_STORE_QTY"));
                } else {
                    tv_query_detail_item_name.setText((String) data.get(position).get("PART_NAME"));
                    tv_query_detail_item_id.setText((String) data.get(position).get("PART_NO"));
                    tv_query_detail_item_type.setText(context.getResources().getString(R.string.stock_in_num));
                    tv_query_detail_item_num.setText((String) data.get(position).get("IN_STORE_QTY"));
                }
            }
        } catch (Exception e) {
            // A value that is not a String throws ClassCastException, which is only printed, and
            // the row is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

}
