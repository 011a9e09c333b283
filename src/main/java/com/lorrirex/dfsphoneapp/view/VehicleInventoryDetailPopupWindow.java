/*
 * A full-width popup, sized to its content's height, that lists VehicleInventoryDetailBean rows in
 * a ZrcListView backed by VehicleInventoryDetailAdapter. The constructor runs init, which creates
 * the list and the adapter, so setOnItemClickListener and setNewData can be called right after
 * construction; setNewData passes the rows straight to the adapter.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.VehicleInventoryDetailBean;
import com.lorrirex.dfsphoneapp.ui.adapter.VehicleInventoryDetailAdapter;

import java.util.List;

import zrc.widget.ZrcListView;

public class VehicleInventoryDetailPopupWindow extends PopupWindow {
    private Context mContext;
    private ZrcListView lv;
    private VehicleInventoryDetailAdapter adapter;

    public VehicleInventoryDetailPopupWindow(Context mContext) {
        super();
        this.mContext = mContext;
        init();
    }

    public void setOnItemClickListener(ZrcListView.OnItemClickListener listener) {
        lv.setOnItemClickListener(listener);
    }

    public void setNewData(List<VehicleInventoryDetailBean> beanList) {
        adapter.setNewData(beanList);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.popup_vehicle_inventory_detail, null);
        // A click that reaches the root layout itself dismisses the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv = (ZrcListView) layout.findViewById(R.id.list_view);
        adapter = new VehicleInventoryDetailAdapter(mContext);
        lv.setAdapter(adapter);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background is set so that, with focusable and outside-touchable enabled,
        // touches outside the window and the back key can dismiss the popup on Android versions
        // that need a background for this.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
    }

}
