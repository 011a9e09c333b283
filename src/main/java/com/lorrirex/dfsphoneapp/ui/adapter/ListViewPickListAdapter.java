/*
 * Lists outbound order rows with a checkbox, order code, a bill-type name, a total count and a
 * remark, and tracks which rows are checked. The constructor first loads a code-to-name table for
 * bill types from the local lookup table, and bindView uses it to turn each row's BILL_TYPE code
 * into a display name. Check state is stored in isCheckMap under RELATE_ORDER_ID, and the checked
 * rows in selectedItemsArray. Tapping the remark area opens RemarkActivity with the whole row map.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.RemarkActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出库单据列表适配器
 */
public class ListViewPickListAdapter extends BaseListAdapter<HashMap<String, String>>{

    private static final String TAG = "ListViewPickListAdapter";
    /**
     * Bill-type code to display name, filled once in the constructor and only read afterwards.
     */
    private HashMap<String, String> billTypeMap = new HashMap<String, String>();//BILL_TYPE
    /**
     * Checked rows in check order. Equality is by map contents, which is how contains() avoids
     * adding a row twice.
     */
    private ArrayList<HashMap<String, String>> selectedItemsArray = new ArrayList<HashMap<String, String>>();
    /**
     * Holds true for each checked RELATE_ORDER_ID. Unchecking deletes the key rather than storing
     * false.
     */
    Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

    public ListViewPickListAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
        // initBillType uses mContext, so it is called here, after the superclass constructor.
        initBillType();
    }

	private void initBillType() {
		ValueQueryHalper vh = ValueQueryHalper.getHelper(mContext);
		try {
			// Uses the ORMLite query builder to select lookup rows with type code PA0022 and
			// cache_flag "1", ordered by order_no. If two rows share a code, the later one
			// overwrites the earlier in the map.
			List<ValueQueryBean> beanList = vh.getValueQueryDataDao().queryBuilder().orderByRaw("order_no").where().eq("lookup_type_code", "PA0022").and()
					.eq("cache_flag", "1").query();
			for (int i = 0; i < beanList.size(); i++) {
				ValueQueryBean temp = beanList.get(i);
				String code = temp.getCode();
				String name = temp.getName();
				billTypeMap.put(code, name);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Returns the live list, so callers see and can change the adapter's selection.
     */
    public ArrayList<HashMap<String, String>> getSelectedItemsArray() {
        return selectedItemsArray;
    }

    /**
     * Empties both collections. Visible checkboxes change only when their rows are bound again.
     */
    public void removeAllSelect() {
        selectedItemsArray.clear();
        isCheckMap.clear();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is supplied. A reused view keeps the previous row's
        // content until each field below is set.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_picklist, null);
        }

        final HashMap<String, String> contrant = getList().get(position);
        final LinearLayout ll_item_noteselection = ViewHolder.get(convertView, R.id.ll_item_noteselection);
        final LinearLayout ll_cb = ViewHolder.get(convertView, R.id.ll_cb);
        final CheckBox cb_note = ViewHolder.get(convertView, R.id.cb_note);
        final TextView tv_picklist_notecode = ViewHolder.get(convertView, R.id.tv_picklist_notecode);
        final TextView tv_note_storeouttype = ViewHolder.get(convertView, R.id.tv_note_storeouttype);
        final TextView tv_note_storeoutnum = ViewHolder.get(convertView, R.id.tv_note_storeoutnum);
        final TextView tv_picklist_remark = ViewHolder.get(convertView, R.id.tv_picklist_remark);
        final RelativeLayout rl_picklist_remark = ViewHolder.get(convertView, R.id.rl_picklist_remark);

        tv_picklist_notecode.setText(contrant.get("RELATE_ORDER_CODE"));
        // Two lookups: the row's BILL_TYPE code, then its name in billTypeMap. An unknown or
        // missing code prints "null" after the label.
        tv_note_storeouttype.setText("出库类型："+billTypeMap.get(contrant.get("BILL_TYPE")));
        tv_note_storeoutnum.setText("出库总数："+contrant.get("OUTSTORE"));
        tv_picklist_remark.setText(contrant.get("REMARK"));
        
        // The tag is set before the check state is restored. Any listener still attached from the
        // view's earlier row then reads this row's map when setChecked fires it.
        cb_note.setTag(contrant);
        final String relateOrderId = contrant.get("RELATE_ORDER_ID");
        // Only the checkbox area flips the box here. The flip then runs the checked-change
        // listener.
        ll_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cb_note.setChecked(!cb_note.isChecked());
			}
		});
        
        // Passes the row map as a Serializable extra under "intentextra_nametag" and starts
        // RemarkActivity from the adapter's context.
        rl_picklist_remark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pick = new Intent();
				pick.putExtra("intentextra_nametag", contrant);
              pick.setClass(mContext, RemarkActivity.class);
              mContext.startActivity(pick);
			}
		});
        
        // Restores the checkbox from isCheckMap. Rows not found there are shown unchecked, so a
        // recycled view never carries over the previous row's tick.
        if(isCheckMap != null && isCheckMap.containsKey(relateOrderId)){  
        	cb_note.setChecked(isCheckMap.get(relateOrderId));  
        }else{  
        	cb_note.setChecked(false);  
        }
        // Acts on the row taken from the tag, and each row needs RELATE_ORDER_ID. A check records
        // the id and appends the row if absent. An uncheck drops the id and removes the row if
        // present.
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
