/*
 * Binds outbound order rows to a selectable list item showing a checkbox, order code, customer
 * name and state label. The user's picks survive view recycling because check state is keyed by
 * RELATE_ORDER_ID in isCheckMap. The checked row maps accumulate in selectedItemsArray. bindView
 * restores each box from the map, and only the checkbox listener writes to the map and the list.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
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

/**
 * 出库单据选择适配器
 */
public class ListViewPickNoteSelectionAdapter extends BaseListAdapter<HashMap<String, String>>{

    @SuppressWarnings("unused")
	private static final String TAG = "ListViewPickNoteSelectionAdapter";

    /**
     * Checked rows in check order. contains() compares map contents, so rows with equal entries
     * are treated as the same row.
     */
    private ArrayList<HashMap<String, String>> selectedItemsArray = new ArrayList<HashMap<String, String>>();
    /**
     * A key is present only while its row is checked, with value true. Unchecking removes it.
     */
    Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

    public ListViewPickNoteSelectionAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }

    /**
     * Hands out the live list, not a copy.
     */
    public ArrayList<HashMap<String, String>> getSelectedItemsArray() {
        return selectedItemsArray;
    }

    /**
     * Clears the selection. A row's checkbox reflects this only after that row is bound again.
     */
    public void removeAllSelect() {
        selectedItemsArray.clear();
        isCheckMap.clear();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated only without a recycled view. Reused views have every field
        // reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pick_noteselectionlist, null);
        }

        final HashMap<String, String> contrant = getList().get(position);
        final LinearLayout ll_item_noteselection = ViewHolder.get(convertView, R.id.ll_item_noteselection);
        final CheckBox cb_note = ViewHolder.get(convertView, R.id.cb_note);
        final TextView tv_note_number = ViewHolder.get(convertView, R.id.tv_note_number);
        final TextView tv_note_remark = ViewHolder.get(convertView, R.id.tv_note_remark);
        final TextView tv_note_state = ViewHolder.get(convertView, R.id.tv_note_state);

        tv_note_number.setText(contrant.get("RELATE_ORDER_CODE"));
        tv_note_remark.setText("客户名称："+contrant.get("CUST_NAME"));
        String state = contrant.get("STATE");
        // STATE "0", "1" and "2" pick the undealt, dealing and dealt strings. Any other value
        // leaves the label untouched.
        if("0".equals(state)){
            tv_note_state.setText(mContext.getString(R.string.undeal));
        }else if("1".equals(state)){
            tv_note_state.setText(mContext.getString(R.string.dealing));
        }else if("2".equals(state)){
            tv_note_state.setText(mContext.getString(R.string.dealed));
        }

        // The tag must be set before setChecked below, so a listener left from the view's previous
        // binding reads this row's map.
        cb_note.setTag(contrant);
        final String relateOrderId = contrant.get("RELATE_ORDER_ID");
        // A tap on the row toggles the box, which updates the selection through the listener.
        ll_item_noteselection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cb_note.setChecked(!cb_note.isChecked());
			}
		});
        // Example: a row checked earlier has its id mapped to true and is shown checked again when
        // rebound. Any other row is reset to unchecked.
        if(isCheckMap != null && isCheckMap.containsKey(relateOrderId)){  
        	cb_note.setChecked(isCheckMap.get(relateOrderId));  
        }else{  
        	cb_note.setChecked(false);  
        }
        
        // Reads the row from the checkbox tag and requires RELATE_ORDER_ID. The contains() checks
        // keep the list free of duplicates on check and make an uncheck of an absent row do
        // nothing.
        cb_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
            	@SuppressWarnings("unchecked")
            	HashMap<String, String> contrant = (HashMap<String, String>) buttonView.getTag();
        		String relateOrderId = contrant.get("RELATE_ORDER_ID").toString();
            	if (isChecked) {
            		isCheckMap.put(relateOrderId, isChecked);
            		if(!selectedItemsArray.contains(contrant))
            			selectedItemsArray.add(contrant);
				} else {
            		isCheckMap.remove(relateOrderId);
            		if(selectedItemsArray.contains(contrant))
            			selectedItemsArray.remove(contrant);
				}
            }
        });
        
        return convertView;
    }
}
