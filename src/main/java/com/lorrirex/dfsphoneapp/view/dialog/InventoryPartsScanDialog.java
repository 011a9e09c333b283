/*
 * Dialog that shows a scanned parts code and picks the check-store id of one matching receipt,
 * then hands that id and the code to a caller-supplied listener on confirm or cancel. The
 * constructor stores the context, code and receipt list. onCreate inflates the layout, injects the
 * views, then runs initView and initEven. selectId is the state shared between these steps:
 * initView fills it when there is a single receipt, the list's item click fills it when there are
 * several, and the button handlers read it.
 */
package com.lorrirex.dfsphoneapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck.ReceiptCheckAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;

public class InventoryPartsScanDialog extends Dialog
{
    private LayoutInflater layoutInflater;

    @InjectView(R.id.tv_dialogpartsscan_partscode)
    TextView tv_dialogpartsscan_partscode;
    @InjectView(R.id.btn_dialogpartsscan_sure)
    Button btn_dialogpartsscan_sure;
    @InjectView(R.id.btn_dialogpartsscan_cancel)
    Button btn_dialogpartsscan_cancel;
    @InjectView(R.id.lv_dialogpartsscan_list)
    ListView lv_dialogpartsscan_list;
    @InjectView(R.id.tv_dialogpartsscan_includein)
    TextView tv_dialogpartsscan_includein;
    private Context context;
    private View view;
    private String code;
    private ArrayList<PartsInventoryReceiptQueryBean> list = new ArrayList<>();

    /**
     * The passed list replaces the field's default empty list and must hold at least one entry,
     * because initView reads element 0 whenever the size is one or less.
     */
    public InventoryPartsScanDialog(Context context, int theme, ArrayList<PartsInventoryReceiptQueryBean> list, String code)
    {
        super(context, theme);
        this.context = context;
        this.code = code;
        this.list = list;
    }

    /**
     * Stays null until a receipt is chosen; sure refuses to close while it is null.
     */
    private String selectId = null;
    private ReceiptCheckAdapter adapter;

    /**
     * Dismisses first, then reports the current selection, which may still be null if no row was
     * tapped.
     */
    @OnClick(R.id.btn_dialogpartsscan_cancel)
    void cancel(View v)
    {
        this.dismiss();
        if (onclickLinser != null)
            onclickLinser.onCancelClick(selectId, code);
    }

    /**
     * With no selection the dialog stays open and only shows a toast; the listener is called only
     * after a choice exists.
     */
    @OnClick(R.id.btn_dialogpartsscan_sure)
    void sure(View v)
    {
        if (selectId == null)
            ToastUtils.showShort(R.string.choice_receipt);
        else
        {
            this.dismiss();
            if (onclickLinser != null)
                onclickLinser.onSureClick(selectId, code);
        }
    }

    /**
     * Optional; when it is unset, both buttons still dismiss or warn but nobody is notified.
     */
    private onButtonClickLinser onclickLinser;

    public interface onButtonClickLinser
    {

        void onSureClick(String id, String code);

        void onCancelClick(String id, String code);
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void SetonButtonClickLinser(onButtonClickLinser onclickLinser)
    {
        this.onclickLinser = onclickLinser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // inject must run before initView, since the view fields are null until ButterKnife binds
        // them.
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.dialog_inventoryparts_scan, null);
        setContentView(view);
        ButterKnife.inject(this, view);
        initView();
        initEven();
    }


    private void initView()
    {
        tv_dialogpartsscan_partscode.setText(code);
        // For example, three matching receipts show the list and wait for a tap, while a single
        // receipt hides the list and its label and is selected at once.
        if (list.size() > 1)
        {
            lv_dialogpartsscan_list.setVisibility(View.VISIBLE);
            tv_dialogpartsscan_includein.setVisibility(View.VISIBLE);
            adapter = new ReceiptCheckAdapter(list, context);
            lv_dialogpartsscan_list.setAdapter(adapter);
        }
        else
        {
            lv_dialogpartsscan_list.setVisibility(View.GONE);
            tv_dialogpartsscan_includein.setVisibility(View.GONE);
            selectId = list.get(0).getCheckStoreId();
        }
    }


    /**
     * The adapter exists only when the list is shown, which is the only case where rows can be
     * tapped.
     */
    private void initEven()
    {

        lv_dialogpartsscan_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes the same list the adapter was built from, so the row and the
                // stored id always match; the adapter then redraws to mark the checked row.
                selectId = list.get(position).getCheckStoreId();
                adapter.setCheckedposition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
