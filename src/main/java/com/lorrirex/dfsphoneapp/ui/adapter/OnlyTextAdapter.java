/*
 * Shows a list of plain strings, writing each item into the single text view of item_only_text,
 * with the base adapter supplying the layout and holder.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.NewBaseListAdapter;

/**
 * 仅显示文本的列表
 */

public class OnlyTextAdapter extends NewBaseListAdapter<String> {

    public OnlyTextAdapter(Context context) {
        super(context, R.layout.item_only_text);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, String item) {
        holder.setText(R.id.text, item);
    }

}
