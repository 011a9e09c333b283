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

public class ListViewStockTypeAdapter extends BaseListAdapter<HashMap<String, String>> {
	@SuppressWarnings("unused")
	private static final String TAG = ListViewStockTypeAdapter.class.getSimpleName();
	
	public ListViewStockTypeAdapter(Context context,
			List<HashMap<String,String>> list) {
		super(context, list);
	}

	@Override
 	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_warehousingtype, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		TextView tv_item_warehousing_name = ViewHolder.get(convertView, R.id.tv_item_warehousing_name);
        TextView tv_item_warehousing_num = ViewHolder.get(convertView, R.id.tv_item_warehousing_num);

		tv_item_warehousing_name.setText(contrant.get("NAME"));
        if ("0".equals(contrant.get("TODONO"))){
            tv_item_warehousing_num.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back explicitly because a recycled row may come from a zero-count
            // item that hid the badge.
            tv_item_warehousing_num.setVisibility(View.VISIBLE);
            tv_item_warehousing_num.setText(contrant.get("TODONO"));
        }
		return convertView;
	}

}
