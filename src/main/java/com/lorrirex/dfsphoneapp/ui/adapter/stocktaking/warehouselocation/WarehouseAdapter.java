/*
 * Feeds a list view with warehouse rows, each a map read through the key constants below. getView
 * fills one recycled row with the name, the address and the formatted latitude and longitude, and
 * wires the row's location button to open LocationActivity with that row's map as an extra. The
 * adapter keeps the caller's list by reference, and setList swaps in another one.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.warehouselocation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation.LocationActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;
import com.lorrirex.dfsphoneapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WarehouseAdapter extends BaseAdapter
{
    /**
     * These are map keys read from each row, except LOCATION_DATA, which is the intent extra name
     * under which the whole row map goes to LocationActivity.
     */
    public static final String ID = "CAR_STOCK_HOUSE_ID";
    public static final String NAME = "CAR_HOUSE_NAME";
    public static final String ADDRESS = "CAR_HOUSE_ADDR";
    public static final String LONGITUDE = "LNG";
    public static final String LATITUDE = "LAT";
    public static final String BEAM = "BEAM";
    public static final String LOCATION_DATA = "LOCATION_DATA";
    ArrayList<HashMap<String, Object>> list;
    Context context;

    // 构造器
    public WarehouseAdapter(ArrayList<HashMap<String, Object>> list,
            Context context)
    {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
     * for the list view to redraw.
     */
    public void setList(ArrayList<HashMap<String, Object>> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position)
    {
        // With no list an empty map is returned rather than null; with a list, an out-of-range
        // position throws as ArrayList.get does.
        return list == null ? new HashMap<String, Object>() : list
                .get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A null convertView means there is no row to recycle, so a new one is inflated; otherwise
        // the old row's children are reused and all of them are overwritten below.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_warehouse_location, null);
        }
        TextView tv_warehouse_name = ViewHolder.get(convertView,
                R.id.tv_warehouse_name);
        TextView tv_warehouse_longitude = ViewHolder.get(convertView,
                R.id.tv_warehouse_longitude);
        TextView tv_warehouse_latitude = ViewHolder.get(convertView,
                R.id.tv_warehouse_latitude);
        TextView tv_warehouse_address = ViewHolder.get(convertView,
                R.id.tv_warehouse_address);
        Button btn_warehouse_location = ViewHolder.get(convertView,
                R.id.btn_warehouse_location);
        HashMap<String, Object> item = list.get(position);
        // Coordinates pass through StringUtils formatting, and a row without LAT or LNG shows the
        // fixed fallback strings instead.
        tv_warehouse_latitude.setText(item.containsKey(LATITUDE) ? StringUtils
                .LatitudeJsong2String(item.get(LATITUDE).toString())
                : "N:39.915156");
        // 纬度
        // latitude: 纬度，浮点数，范围为-90 ~ 90，负数表示南纬，正数表示北纬
        // 纬度 规定，赤道是零度，向北最高九十度，向南最低也是九十度，二十五度即指北纬二十五度
        tv_warehouse_longitude.setText(item.containsKey(LONGITUDE) ? StringUtils
                .LongitudeJsong2String(item.get(LONGITUDE).toString())
                : "E:116.403815");
        // 经度
        // longitude: 经度，浮点数，范围为-180 ~ 180，负数表示西经，正数表示东经
        tv_warehouse_name.setText(item.containsKey(NAME) ? item.get(NAME)
                .toString() : "");
        tv_warehouse_address.setText(item.containsKey(ADDRESS) ? item
                .get(ADDRESS).toString() : "");
        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // so a recycled button opens the item it now shows.
        btn_warehouse_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The cast below requires the adapter's context to be a
                // DfsAppBaseFragmentActivity; any other context throws ClassCastException on
                // click.
                Intent intent = new Intent(context, LocationActivity.class);
                intent.putExtra(LOCATION_DATA, item);
                ((DfsAppBaseFragmentActivity) context)
                        .startAnimActivity(intent);
            }
        });
        return convertView;
    }
}
