/*
 * Menu tile that inflates view_mainpage_item into itself and exposes an icon, a label and a count
 * badge. Both constructors run init, which looks up the three views, so the setters work as soon
 * as the view exists.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;

public class MenuItemLayout extends LinearLayout {

    private Context context;
    private LayoutInflater mInflater;
    private View view;
    private ImageView iv_sparemain;
    private TextView tv_sparemainnum, tv_sparemaintext;


    public MenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public MenuItemLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public void init(Context context) {
        mInflater = LayoutInflater.from(context);
        view = mInflater.inflate(R.layout.view_mainpage_item, null);
        addView(view);

        initview();
    }

    private void initview() {

        iv_sparemain = (ImageView) view.findViewById(R.id.iv_sparemain);
        tv_sparemainnum = (TextView) view.findViewById(R.id.tv_sparemainnum);
        tv_sparemaintext = (TextView) view.findViewById(R.id.tv_sparemaintext);

    }

    /**
     * An id of 0 or empty text keeps whatever the layout already shows.
     */
    public void setImageAndText(int id, String text) {
        if (id != 0) {
            iv_sparemain.setImageResource(id);
        }
        if (!TextUtils.isEmpty(text))
            tv_sparemaintext.setText(text);

    }

    /**
     * Hides the badge for null, empty or exactly "0"; e.g. "5" shows 5, while "00" is not matched
     * and is shown as text.
     */
    public void setNum(String num) {
        if (TextUtils.isEmpty(num) || "0".equals(num)) {
            tv_sparemainnum.setVisibility(View.GONE);
        } else {
            tv_sparemainnum.setVisibility(View.VISIBLE);
            tv_sparemainnum.setText(num);
        }
    }
}
