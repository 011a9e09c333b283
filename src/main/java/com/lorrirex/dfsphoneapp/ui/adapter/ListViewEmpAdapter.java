/*
 * Shows employees as rows with one text, filled from the "EMP_NAME" value of each map in the list
 * held by the base adapter.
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

public class ListViewEmpAdapter extends BaseListAdapter<HashMap<String, String>> {
	private static final String TAG = ListViewEmpAdapter.class.getSimpleName();

	public ListViewEmpAdapter(Context context,
			List<HashMap<String, String>> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			// Inflated without a parent, so the root's layout_ attributes are ignored.
			convertView = mInflater.inflate(R.layout.item_emp, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		TextView tv_item_emp_name = ViewHolder.get(convertView, R.id.tv_item_emp_name);
		// A missing "EMP_NAME" key gives null, shown as empty text.
		tv_item_emp_name.setText(contrant.get("EMP_NAME"));
		return convertView;
	}

}
