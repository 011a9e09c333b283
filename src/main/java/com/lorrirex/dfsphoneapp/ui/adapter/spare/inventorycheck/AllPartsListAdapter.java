/*
 * Lists the parts of a stock-count receipt, showing each part's name, part number, total counted
 * quantity and a status label. The two status labels are read once at construction by setState,
 * first from string resources and then from the local lookup table through ORMLite where rows
 * exist. getView picks one of the two labels for each row from its good and bad counts and colours
 * the label's background to match. Replacing the list through setList does not redraw, so the
 * caller must refresh afterwards.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 备件盘点主界面列表适配器
 */
public class AllPartsListAdapter extends BaseAdapter {
    private final String TAG = "AllPartsListAdapter";
    private List<PartsInventoryReceiptPartsQueryBean> list;
    private Context context;
    /**
     * Label for a part with nothing counted yet; filled in by setState, empty before that.
     */
    private String undo = "";
    /**
     * Label for a part with some quantity counted; filled in by setState.
     */
    private String doing = "";

    public AllPartsListAdapter(List<PartsInventoryReceiptPartsQueryBean> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        setState();
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for the new rows to appear.
     */
    public void setList(List<PartsInventoryReceiptPartsQueryBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PartsInventoryReceiptPartsQueryBean getItem(int position) {
        return list == null ? new PartsInventoryReceiptPartsQueryBean() : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_allpartslist, null);
        }
        TextView tv_allpartslist_name = ViewHolder.get(view, R.id.tv_allpartslist_name),//备件名称
                tv_allpartslist_state = ViewHolder.get(view, R.id.tv_allpartslist_state),//状态
                tv_allpartlist_code = ViewHolder.get(view, R.id.tv_allpartlist_code),//备件代码
                tv_allpartslist_checkingnum = ViewHolder.get(view, R.id.tv_allpartslist_checkingnum);//盘点数量
        RelativeLayout rl_allpartslist_top = ViewHolder.get(view, R.id.rl_allpartslist_top),
                rl_allpartslist_bottom = ViewHolder.get(view, R.id.rl_allpartslist_bottom);
        PartsInventoryReceiptPartsQueryBean bean = list.get(position);
        // A null entry keeps its slot in the list but hides both halves of the row.
        if (bean == null) {
            rl_allpartslist_top.setVisibility(View.INVISIBLE);
            rl_allpartslist_bottom.setVisibility(View.INVISIBLE);
        } else {
            rl_allpartslist_top.setVisibility(View.VISIBLE);
            rl_allpartslist_bottom.setVisibility(View.VISIBLE);
            //备件名称
            tv_allpartslist_name.setText(bean.getPartName() == null ? "" : bean.getPartName());
            //备件状态
            double goodnum = Double.valueOf(bean.getFactQty().isEmpty() ? "0" : bean.getFactQty());//良品盘点数量
            double badnum = Double.valueOf(bean.getFactQtyBad().isEmpty() ? "0" : bean.getFactQtyBad());//残品盘点数量

            // Example: good "3" and bad "" give 3.0 and 0.0, so the row takes the doing label and
            // the count shows "3.0"; when both are zero it takes undo.
            String s_state = (goodnum == 0 && badnum == 0) ? undo : doing;
            // When the chosen label is empty, the text is cleared and the background from the
            // view's last use is left as it was.
            if (!s_state.isEmpty()) {
                if (s_state.equals(doing)) {
                    tv_allpartslist_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dealing));
                } else {
                    tv_allpartslist_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_undeal));
                }
            }
            tv_allpartslist_state.setText(s_state);
            //备件代码
            tv_allpartlist_code.setText(bean.getPartNo() == null ? "" : bean.getPartNo());
            //盘点数量
            tv_allpartslist_checkingnum.setText(String.valueOf(goodnum + badnum));
        }
        return view;
    }

    /**
     * 设置备件盘点进度
     */
    private void setState() {
        // Resource strings are loaded first so each label still has a value if the lookup below
        // fails.
        undo = context.getResources().getString(R.string.check_list_undo);
        doing = context.getResources().getString(R.string.check_list_doing);
        try {
            ValueQueryHalper halper = ValueQueryHalper.getHelper(context);
            Dao<ValueQueryBean, Integer> valueQueryDao = halper.getValueQueryDataDao();
            HashMap<String, Object> FieldValues = new HashMap<String, Object>();
            FieldValues.put("lookup_type_code", "PAD0050");
            FieldValues.put("code", "1");
            // get(0) throws on an empty result, and the catch only logs it; if the first query
            // succeeds and the second fails, undo holds the table value and doing the resource
            // string.
            undo = valueQueryDao.queryForFieldValues(FieldValues).get(0).getName();

            // The same map is reused; putting the type again changes nothing and the new "code"
            // replaces the earlier value.
            FieldValues.put("lookup_type_code", "PAD0050");
            FieldValues.put("code", "2");
            doing = valueQueryDao.queryForFieldValues(FieldValues).get(0).getName();
        } catch (Exception e) {
            Logger.v(TAG, e.toString());
        }
    }
}
