/*
 * Shows each row's RELATE_ORDER_CODE as a single label in a selectable list, with no state kept in
 * the adapter.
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
 * 配件选择适配器
 */
public class ListViewReceivePartSelectAdapter extends BaseListAdapter<HashMap<String, String>>{

    @SuppressWarnings("unused")
	private static final String TAG = "ListViewReceivePartSelectAdapter";

    public ListViewReceivePartSelectAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflates only without a recycled view. The single label is overwritten on each bind, so
        // a reused view shows no stale code.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_partselect, null);
        }

        HashMap<String, String> contrant = getList().get(position);

		final TextView tv_receivepartselect_relateordercode = ViewHolder.get(convertView, R.id.tv_receivepartselect_relateordercode);

        tv_receivepartselect_relateordercode.setText(contrant.get("RELATE_ORDER_CODE"));
        
        return convertView;
    }
}
