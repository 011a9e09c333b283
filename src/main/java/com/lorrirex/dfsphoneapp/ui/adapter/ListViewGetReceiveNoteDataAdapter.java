/*
 * Lists receive notes as checkable rows showing the order code and the supplier name, in red when
 * EXIST is "1". Checked state is held in isCheckMap by RELATE_ORDER_ID and in selectedItemsArray
 * as row maps. The checkbox listener keeps both in step, and binding restores each box from the
 * map. getSelectedItemsArray hands out the live list, and removeAllSelect empties both stores.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewGetReceiveNoteDataAdapter extends
		BaseListAdapter<HashMap<String, String>> {
	private static final String TAG = ListViewGetReceiveNoteDataAdapter.class.getSimpleName();
	/**
	 * Row maps in check order; equality is by map content, so identical maps count once.
	 */
	private ArrayList<HashMap<String, String>> selectedItemsArray = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds only true values per order id; an unchecked id is removed rather than set to false.
	 */
	Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();// 保存选中状态
	public ListViewGetReceiveNoteDataAdapter(Context context,
			List<HashMap<String, String>> list) {
		super(context, list);
	}

	public ArrayList<HashMap<String, String>> getSelectedItemsArray() {
		return selectedItemsArray;
	}

	/**
	 * Empties both stores without refreshing the list, so on-screen boxes stay checked until their
	 * rows are bound again.
	 */
	public void removeAllSelect(){
		selectedItemsArray.clear();
		isCheckMap.clear();
	}
	
	@Override
	public View bindView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_noteselectionlistwithoutstatement, null);
		}
		HashMap<String, String> contrant = getList().get(position);
		LinearLayout ll_item_noteselection = ViewHolder.get(convertView,
				R.id.ll_item_noteselection);
		final CheckBox cb_note = ViewHolder.get(convertView,
				R.id.cb_note);
		TextView tv_note_number = ViewHolder.get(convertView,
				R.id.tv_note_number);
		TextView tv_note_remark = ViewHolder.get(convertView,
				R.id.tv_note_remark);
		// Tagging the row map lets the listener find the row now shown in a recycled view instead
		// of the one it was created for.
		cb_note.setTag(contrant);

		String RELATE_ORDER_ID = contrant.get("RELATE_ORDER_ID");
		tv_note_number.setText(contrant.get("RELATE_ORDER_CODE"));
		tv_note_remark.setText("供应商："+contrant.get("SUPPLIER_NAME"));//供应商
		// EXIST为"1"时红色字体提示
		String EXIST = contrant.get("EXIST");
		// Red for EXIST "1", black otherwise; setting both colors each time resets recycled rows.
		if(!TextUtils.isEmpty(EXIST) && "1".equals(EXIST)){
			tv_note_number.setTextColor(mContext.getResources().getColor(R.color.red));
			tv_note_remark.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			tv_note_number.setTextColor(mContext.getResources().getColor(R.color.black));
			tv_note_remark.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		// Tapping the row toggles the box, so the checked-change listener handles row taps too.
		ll_item_noteselection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_note.setChecked(!cb_note.isChecked());
			}
		});
		// While this runs, a recycled view may still carry its old listener, but that listener
		// reads the new tag, so it writes the same state for this row.
		if (isCheckMap != null && isCheckMap.containsKey(RELATE_ORDER_ID)) {
			cb_note.setChecked(isCheckMap.get(RELATE_ORDER_ID));
		} else {
			cb_note.setChecked(false);
		}
		
		cb_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@SuppressWarnings("unchecked")
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						HashMap<String, String> contrant = (HashMap<String, String>) buttonView.getTag();
						// If the map lacks RELATE_ORDER_ID, toggling throws NullPointerException
						// at this call.
						String RELATE_ORDER_ID = contrant.get("RELATE_ORDER_ID").toString();
						if (isChecked) {
							isCheckMap.put(RELATE_ORDER_ID, isChecked);
							// Guards against adding the same map twice when a checked row is
							// restored during rebinding.
							if (!selectedItemsArray.contains(contrant)) {
								selectedItemsArray.add(contrant);
							}
						} else {
							isCheckMap.remove(RELATE_ORDER_ID);
							if (selectedItemsArray.contains(contrant)) {
								selectedItemsArray.remove(contrant);
							}
						}
					}
				});
		return convertView;
	}

}
