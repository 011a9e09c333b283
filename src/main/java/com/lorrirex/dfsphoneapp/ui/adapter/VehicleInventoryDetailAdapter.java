/*
 * Fills one row per vehicle inventory record with its VIN, car type, series, certificate number,
 * certificate location and status name, each read from the bean's getters.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.VehicleInventoryDetailBean;
import com.lorrirex.dfsphoneapp.ui.adapter.base.NewBaseListAdapter;

public class VehicleInventoryDetailAdapter extends NewBaseListAdapter<VehicleInventoryDetailBean> {
    public VehicleInventoryDetailAdapter(Context context) {
        super(context, R.layout.item_vehicle_inventory_detail);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, VehicleInventoryDetailBean item) {
        // Each holder setter returns the holder, so the calls chain. The white background is set
        // on every bind, so a reused row ends up with the same background as a new one.
        holder
                .setText(R.id.tv_vin, item.getVIN())
                .setText(R.id.tv_car_type, item.getSMALL_CAR_TYPE_CODE())
                .setText(R.id.tv_car_series, item.getCAR_SERIES_CODE())
                .setText(R.id.tv_cert_num, item.getQUALIFIED_CERT_NO())
                .setText(R.id.tv_cert_location, item.getCERT_PLACE())
                .setText(R.id.tv_status, item.getSTATUS_NAME())
                .setBackgroud(R.id.root_view, Color.WHITE)
        ;
    }
}
