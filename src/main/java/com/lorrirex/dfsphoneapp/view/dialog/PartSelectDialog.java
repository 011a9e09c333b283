/*
 * Dialog that shows a parts code above a list of map rows drawn by an adapter, and passes row taps
 * to a listener supplied by the caller. onCreate inflates the layout, injects the two views, then
 * initView sets the text and adapter and initEven hands the stored listener to the list. The
 * dialog never dismisses itself on a tap; closing it is left to that listener.
 */
package com.lorrirex.dfsphoneapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewReceivePartSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PartSelectDialog extends Dialog
{
    private LayoutInflater layoutInflater;

    @InjectView(R.id.lv_dialogpartsselect_list)
    ListView lv_dialogpartsselect_list;
    @InjectView(R.id.tv_dialogpartsselect_partscode)
    TextView tv_dialogpartsselect_partscode;

    private Context context;
    private View view;
    private String code;
    private ArrayList<HashMap<String, String>> data;
    private ListViewReceivePartSelectAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * data is handed to the adapter as given; each map is one row.
     */
    public PartSelectDialog(Context context, int theme, String code, ArrayList<HashMap<String, String>> data)
    {
        super(context, theme);
        this.context = context;
        this.code = code;
        this.data = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.dialog_parts_select, null);
        setContentView(view);
        ButterKnife.inject(this, view);
        initView();
        initEven();
    }

    private void initView()
    {
        tv_dialogpartsselect_partscode.setText(code);
        adapter = new ListViewReceivePartSelectAdapter(context, data);
        lv_dialogpartsselect_list.setAdapter(adapter);
    }

    private void initEven()
    {
        // The listener is copied into the list once, here, so setOnItemClickListener must be
        // called before the dialog is first shown; if it is still null, row taps do nothing.
        lv_dialogpartsselect_list.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Calling this after onCreate only changes the field and does not reach the list.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
}
