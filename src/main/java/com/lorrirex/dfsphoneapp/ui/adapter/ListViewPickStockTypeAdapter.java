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

public class ListViewPickStockTypeAdapter extends BaseListAdapter<HashMap<String, String>>{

    @SuppressWarnings("unused")
	private static final String TAG = "ListViewPickStockTypeAdapter";

    public ListViewPickStockTypeAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }
    
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflates only without a recycled view. Visibility is set in both branches below, so a
        // reused view never keeps the previous row's setting.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pickwarehousingtype, null);
        }

        HashMap<String, String> contrant = getList().get(position);

        final TextView tv_item_warehousing_name = ViewHolder.get(convertView, R.id.tv_item_warehousing_name);
        final TextView tv_item_warehousing_num = ViewHolder.get(convertView, R.id.tv_item_warehousing_num);
        
        tv_item_warehousing_name.setText(contrant.get("NAME"));
        if ("0".equals(contrant.get("TODONO"))) {//0的情况下隐藏绑定的数量
			tv_item_warehousing_num.setVisibility(View.INVISIBLE);
		} else {
			tv_item_warehousing_num.setVisibility(View.VISIBLE);
			tv_item_warehousing_num.setText(contrant.get("TODONO"));
		}
        return convertView;
    }
}
