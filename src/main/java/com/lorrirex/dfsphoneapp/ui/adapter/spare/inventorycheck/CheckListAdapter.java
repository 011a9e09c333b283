/*
 * Shows stock-count receipts with their store code, remark and state, and marks at most one row as
 * chosen. The choice is a single index, checkedposition, which the caller sets and reads back;
 * getView checks only the box at that index, so the boxes act like a radio group. Neither setList
 * nor setCheckedposition redraws, so the caller refreshes the list after changing either.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {
    private Context context;
    private List<PartsInventoryReceiptQueryBean> list;
    /**
     * -1 means no row is chosen; getView treats any index outside the list the same way.
     */
    private int checkedposition = -1;

    public CheckListAdapter(Context context, List<PartsInventoryReceiptQueryBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * 设置list
     */
    public void setList(List<PartsInventoryReceiptQueryBean> list) {
        this.list = list;
        // Reset because an index into the old list would point at an unrelated row of the new one.
        this.checkedposition = -1;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PartsInventoryReceiptQueryBean getItem(int position) {
        return list == null ? new PartsInventoryReceiptQueryBean() : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置选中位置
     *
     */
    public void setCheckedposition(int checkedposition) {
        this.checkedposition = checkedposition;
    }

    public int getCheckedposition() {
        return checkedposition;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_checklist, null);
        }
        CheckBox ch_checklist_code = ViewHolder.get(view, R.id.cb_checklist_code);
        TextView tv_checklist_code = ViewHolder.get(view, R.id.tv_checklist_code),
                tv_checklist_remark = ViewHolder.get(view, R.id.tv_checklist_remark),
                tv_checklist_state = ViewHolder.get(view,R.id.tv_checklist_state);
        // getView only runs when getCount is above zero, so the list is non-null here.
        PartsInventoryReceiptQueryBean bean = getItem(position);
        tv_checklist_state.setText(bean.getState() != null ? bean.getState() : "");
        tv_checklist_remark.setText(bean.getRemark() != null ? bean.getRemark() : "");
        tv_checklist_code.setText(bean.getCheckStoreCode() != null ? bean.getCheckStoreCode() : "");
        // Both branches are needed because a recycled view keeps the check mark of the row it
        // showed last.
        if (checkedposition == position) {
            ch_checklist_code.setChecked(true);
        } else {
            ch_checklist_code.setChecked(false);
        }
        return view;
    }
}
