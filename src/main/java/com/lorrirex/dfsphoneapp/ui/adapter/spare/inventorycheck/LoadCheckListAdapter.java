/*
 * Shows summary rows given as maps with "CHECK_STORE_CODE" and "REMARK", each with a check mark
 * and a flag that turns its text red. checkList and repeatList run parallel to list: setList and
 * addList add one false entry to each for every row, so index i in all three refers to the same
 * row. setCheckList flips a mark and setRepeatList sets a flag; neither redraws, and getView reads
 * both by position.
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
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上架界面摘要信息适配器
 */
public class LoadCheckListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * True at an index paints that row's code and remark red.
     */
    private ArrayList<Boolean> repeatList;
    /**
     * Per-row check marks, exposed through getCheckList so the caller can find the marked rows.
     */
    private ArrayList<Boolean> checkList;

    public LoadCheckListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        super();
        this.context = context;
        // Going through setList means both state lists exist before any other call.
        setList(list);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return list == null ? new HashMap<String, Object>() : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list must not be null, since its size drives the loop; earlier marks and flags are
     * dropped and each row starts false.
     */
    public void setList(ArrayList<HashMap<String, Object>> list) {
        this.list = list;
        if (checkList == null) {
            checkList = new ArrayList<Boolean>();
            repeatList = new ArrayList<>();
        } else {
            checkList.clear();
            repeatList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            checkList.add(false);
            repeatList.add(false);
        }
    }

    /**
     * 插入list，修改ischeck
     *
     */
    public void addList(ArrayList<HashMap<String, Object>> list) {
        // Appends into the list object passed earlier, which the caller also holds. Example: after
        // setList with three rows and addList with two, list, checkList and repeatList each hold
        // five entries, the last two false.
        this.list.addAll(list);
        if (checkList == null) {
            checkList = new ArrayList<Boolean>();
            repeatList = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            checkList.add(false);
            repeatList.add(false);
        }
    }

    /**
     * 设置单个checkbox状态
     *
     */
    public void setCheckList(int position) {
        // Positions at or beyond the size are ignored; an in-range position flips, so two calls
        // restore the mark.
        if (checkList != null && checkList.size() > position) {
            if (checkList.get(position)) {
                checkList.set(position, false);
            } else {
                checkList.set(position, true);
            }
        }
    }

    /**
     * 设置重复list状态
     */
    public void setRepeatList(int position, boolean isRepeat) {
        // Same range rule as setCheckList, but stores the given value instead of flipping.
        if (repeatList != null && repeatList.size() > position) {
            repeatList.set(position, isRepeat);
        }
    }


    public ArrayList<Boolean> getCheckList() {
        return checkList;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_load_checklist, null);
        }
        CheckBox ch_checklist_code = ViewHolder.get(view, R.id.cb_loadlist_code);
        TextView tv_loadlist_code = ViewHolder.get(view, R.id.tv_loadlist_code),
                tv_loadlist_remark = ViewHolder.get(view, R.id.tv_loadlist_remark);
        HashMap<String, Object> bean = getItem(position);
        // Relies on checkList matching list in length, which setList and addList keep.
        ch_checklist_code.setChecked(checkList.get(position));
        tv_loadlist_code.setText(bean.get("CHECK_STORE_CODE") != null ? bean.get("CHECK_STORE_CODE").toString() : "");
        tv_loadlist_remark.setText(bean.get("REMARK") != null ? bean.get("REMARK").toString() : "");
        // Each branch sets both colours because a recycled view keeps the colour of the row it
        // showed last.
        if (repeatList.get(position)) {
            tv_loadlist_code.setTextColor(context.getResources().getColor(R.color.mainred));
            tv_loadlist_remark.setTextColor(context.getResources().getColor(R.color.mainred));
        } else {
            tv_loadlist_code.setTextColor(context.getResources().getColor(R.color.font_black));
            tv_loadlist_remark.setTextColor(context.getResources().getColor(R.color.font_black));
        }

        return view;
    }
}
