/*
 * Full-width popup showing a list of strings. init inflates popup_only_list, attaches an
 * OnlyTextAdapter to its ZrcListView and makes a tap on the background view dismiss the window.
 * Callers supply data through setNewData and handle item taps through setOnItemClickListener, both
 * of which rely on the list and adapter created in the constructor.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.OnlyTextAdapter;

import java.util.List;

import zrc.widget.ZrcListView;

public class OnlyListPopupWindow extends PopupWindow {
    private ZrcListView lv;
    private Context mContext;
    private OnlyTextAdapter adapter;

    public OnlyListPopupWindow(Context context) {
        mContext = context;
        init();
    }

    public void setOnItemClickListener(ZrcListView.OnItemClickListener l) {
        lv.setOnItemClickListener(l);
    }

    public void setNewData(List<String> data){
        adapter.setNewData(data);
    }
    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.popup_only_list, null);
        rootView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv = (ZrcListView) rootView.findViewById(R.id.list_view);
        adapter = new OnlyTextAdapter(mContext);
        lv.setAdapter(adapter);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A PopupWindow needs a background drawable for outside taps to dismiss it, so an empty
        // BitmapDrawable is set alongside setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
    }
}
