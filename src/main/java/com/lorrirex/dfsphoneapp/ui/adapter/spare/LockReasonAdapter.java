/*
 * Shows reason rows, each a map with "NAME" and "CODE", as checkable items whose picks survive
 * view recycling and list replacement. Checked state is stored in isCheckMap by CODE, and the
 * picked row maps are gathered in selectedItemsArray for the caller to read. getView restores each
 * checkbox from isCheckMap, and the checkbox listener writes every change back to both
 * collections. Tapping the row toggles the checkbox and so goes through the same listener.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LockReasonAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> list;
    private Context context;
    /**
     * Picked rows in check order; contains and remove use HashMap equality, so rows with identical
     * entries count as one.
     */
    private ArrayList<HashMap<String, String>> selectedItemsArray = new ArrayList<HashMap<String, String>>();
    /**
     * Holds only true values, keyed by CODE, so rows sharing a CODE share one checked state.
     */
    Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
    private ArrayList<Boolean> checkList;

    public LockReasonAdapter(ArrayList<HashMap<String, String>> list,
                             Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public ArrayList<HashMap<String, String>> getSelectedItemsArray() {
        return selectedItemsArray;
    }

    /**
     * Replaces the rows and redraws at once, but keeps isCheckMap and selectedItemsArray: a new
     * row whose CODE was checked before shows as checked, and earlier picks stay selected until
     * removeAllSelect.
     */
    public void setList(ArrayList<HashMap<String, String>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection without redrawing; visible rows keep their marks until getView runs
     * again.
     */
    public void removeAllSelect() {
        this.selectedItemsArray.clear();
        this.isCheckMap.clear();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return list == null ? new HashMap<String, String>() : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Boolean> getCheckList() {
        return checkList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_bad_reason, null);
        }
        final HashMap<String, String> contrant = list.get(position);
        final CheckBox ch_badreason_check = ViewHolder.get(convertView, R.id.ch_badreason_check);
        TextView tv_badreason_name = ViewHolder.get(convertView, R.id.tv_badreason_name);
        LinearLayout ll_badreason_root = ViewHolder.get(convertView, R.id.ll_badreason_root);

        tv_badreason_name.setText(contrant.get("NAME"));
        // Set before the state is restored because a recycled view still carries the previous
        // row's listener, which setChecked may fire; that listener reads the row from the tag and
        // so updates the current row.
        ch_badreason_check.setTag(contrant);
        final String code = contrant.get("CODE");

        ll_badreason_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ch_badreason_check.setChecked(!ch_badreason_check.isChecked());
            }
        });

        // A missing code means unchecked, which also clears a mark left on a recycled view.
        if (isCheckMap != null && isCheckMap.containsKey(code)) {
            ch_badreason_check.setChecked(isCheckMap.get(code));
        } else {
            ch_badreason_check.setChecked(false);
        }

        ch_badreason_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                HashMap<String, String> contrant = (HashMap<String, String>) buttonView.getTag();
                // Checking records the code and appends the row once; unchecking removes both, and
                // removing an absent entry changes nothing.
                String code = contrant.get("CODE").toString();
                if (isChecked) {
                    isCheckMap.put(code, isChecked);
                    if (!selectedItemsArray.contains(contrant)) {
                        selectedItemsArray.add(contrant);
                    }
                } else {
                    isCheckMap.remove(code);
                    if (selectedItemsArray.contains(contrant)) {
                        selectedItemsArray.remove(contrant);
                    }
                }
            }
        });
        return convertView;
    }

}
