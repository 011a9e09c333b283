/*
 * Binds each order row, held as a string map, to a checkbox, the order code, a supplier label and
 * a state label, and keeps the user's selection intact while rows are recycled. Check state is
 * stored in isCheckMap under RELATE_ORDER_ID, and the checked row maps are gathered in
 * selectedItemsArray. bindView restores every checkbox from isCheckMap. The checkbox listener is
 * the only code that adds to the two collections, and removeAllSelect empties both.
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
 * 入库单据选择适配器
 */
public class ListViewNoteSelectionAdapter extends BaseListAdapter<HashMap<String, String>>{

    @SuppressWarnings("unused")
	private static final String TAG = "ListViewNoteSelectionAdapter";

    /**
     * Checked rows in the order they were checked. contains() compares HashMap contents, so two
     * rows with identical entries count as one.
     */
    private ArrayList<HashMap<String, String>> selectedItemsArray = new ArrayList<HashMap<String, String>>();
    /**
     * Maps RELATE_ORDER_ID to true for checked rows. Unchecking removes the key, so a false value
     * is never stored.
     */
    Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

    public ListViewNoteSelectionAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }

    /**
     * Returns the live list, not a copy, so callers see later checks, and any change they make to
     * it alters the adapter's selection.
     */
    public ArrayList<HashMap<String, String>> getSelectedItemsArray() {
        return selectedItemsArray;
    }

    /**
     * Clears both collections. Visible rows show as unchecked only once bindView runs for them
     * again, because that is where each checkbox reads isCheckMap.
     */
    public void removeAllSelect() {
        selectedItemsArray.clear();
        isCheckMap.clear();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled view is offered. A reused view still holds
        // the previous row's text, check state and listeners, so each of them is reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_noteselectionlist, null);
        }

        final HashMap<String, String> contrant = getList().get(position);
        final LinearLayout ll_item_noteselection = ViewHolder.get(convertView, R.id.ll_item_noteselection);
        final CheckBox cb_note = ViewHolder.get(convertView, R.id.cb_note);
        final TextView tv_note_number = ViewHolder.get(convertView, R.id.tv_note_number);
        final TextView tv_note_remark = ViewHolder.get(convertView, R.id.tv_note_remark);
        final TextView tv_note_state = ViewHolder.get(convertView, R.id.tv_note_state);

        tv_note_number.setText(contrant.get("RELATE_ORDER_CODE"));
        tv_note_remark.setText("供应商："+contrant.get("SUPPLIER_NAME"));
        String state = contrant.get("STATE");
        // STATE "0", "1" and "2" select the undealt, dealing and dealt strings. Any other value,
        // or a missing key, leaves the label's current text as it is.
        if("0".equals(state)){
            tv_note_state.setText(mContext.getString(R.string.undeal));
        }else if("1".equals(state)){
            tv_note_state.setText(mContext.getString(R.string.dealing));
        }else if("2".equals(state)){
            tv_note_state.setText(mContext.getString(R.string.dealed));
        }

        // The tag is set before the check state is restored. If a listener left from the recycled
        // row's earlier binding fires during setChecked, it then reads this row's map and records
        // the change against this row's id.
        cb_note.setTag(contrant);
        final String relateOrderId = contrant.get("RELATE_ORDER_ID");
        // A tap anywhere on the row flips the checkbox, which runs the checked-change listener and
        // updates the selection.
        ll_item_noteselection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cb_note.setChecked(!cb_note.isChecked());
			}
		});
        // Example: checking the row with id A stores A→true. After scrolling away and back, the
        // rebind finds A and shows the box checked. Ids never checked fall to false.
        if(isCheckMap != null && isCheckMap.containsKey(relateOrderId)){  
        	cb_note.setChecked(isCheckMap.get(relateOrderId));  
        }else{  
        	cb_note.setChecked(false);  
        }
        
        // The listener reads the row from the checkbox tag, so it always acts on the row the box
        // is currently bound to. Each row must carry RELATE_ORDER_ID. A check adds the row only if
        // absent and an uncheck removes it only if present, so the list holds no duplicates.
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
