/*
 * Shows departments as rows with one text, the value under "DEPT_NAME" in each map of the list
 * handed to the base adapter.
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

public class ListViewDepartmentAdapter extends
		BaseListAdapter<HashMap<String, String>> {
	private static final String TAG = ListViewDepartmentAdapter.class.getSimpleName();

	public ListViewDepartmentAdapter(Context context,
			List<HashMap<String, String>> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			// Inflating with a null parent means the layout_ attributes of the item root are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_department, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		TextView tv_item_department_name = ViewHolder.get(convertView,
				R.id.tv_item_department_name);
		// A map without "DEPT_NAME" yields null, which TextView shows as empty text.
		tv_item_department_name.setText(contrant.get("DEPT_NAME"));
		return convertView;
	}

}
