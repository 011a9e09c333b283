/*
 * Shows receipts by store code with a check mark on at most one row, the one at checkedposition.
 * The caller sets that index through setCheckedposition and must refresh the list itself, since
 * the setter does not redraw.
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

import java.util.ArrayList;

/**
 * 备件盘点领取界面列表适配器
 */
public class ReceiptCheckAdapter extends BaseAdapter {
    private ArrayList<PartsInventoryReceiptQueryBean> list;
    private Context context;
    /**
     * -1 means no row is checked; any index outside the list has the same effect.
     */
    private int checkedposition = -1;

    public ReceiptCheckAdapter(ArrayList<PartsInventoryReceiptQueryBean> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public PartsInventoryReceiptQueryBean getItem(int position) {
        return list != null ? list.get(position) : new PartsInventoryReceiptQueryBean();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置选中项
     */
    public void setCheckedposition(int checkedposition) {
        this.checkedposition = checkedposition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_receiptcheck, null);
        }
        // Views are looked up by id on every call rather than cached on the row.
        CheckBox ch_receiptcheck_receiptcode = (CheckBox) convertView.findViewById(R.id.ch_receiptcheck_receiptcode);
        TextView tv_receiptcheck_receiptcode = (TextView) convertView.findViewById(R.id.tv_receiptcheck_receiptcode);
        tv_receiptcheck_receiptcode.setText(getItem(position).getCheckStoreCode());
        // Both branches are needed so a recycled view drops the mark of the row it showed before.
        if (position == checkedposition) {
            ch_receiptcheck_receiptcode.setChecked(true);
        } else {
            ch_receiptcheck_receiptcode.setChecked(false);
        }

        return convertView;
    }
}
