/*
 * One page of the main menu. It inflates view_mainitem, collects its six RelativeLayout slots in
 * layout order and fills them from a list of menu entries keyed by MENU_CODE. setView turns each
 * recognized code into a MenuItemLayout with an icon, a label and the count "0", gives the slot a
 * fixed view id and registers this class as the slot's click listener. onClick forwards that id to
 * the hosting activity, which must implement OnInnerClickListener. Entry i of the list fills slot
 * i, so the list order decides each item's position on the page.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.listener.OnInnerClickListener;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主页面每个分页的布局
 */
public class ViewPagerItemLayout extends LinearLayout implements
        View.OnClickListener {

    private DfsApplication mApplication;
    private LayoutInflater mInflater;

    private View viewPagerItem;
    /**
     * The six slots, in the order rl_sparemain_1 to rl_sparemain_6; setView indexes this list with
     * the entry's position, so it must hold six slots before setView runs.
     */
    private ArrayList<RelativeLayout> itemList = new ArrayList<RelativeLayout>();

    private Context context;

    /**
     * The activity that receives slot clicks, set once in the constructor.
     */
    private OnInnerClickListener mCallback;

    public ViewPagerItemLayout(Context context, DfsAppBaseFragmentActivity baseFragmentActivity, DfsApplication dfsApplication) {
        super(context);
        this.context = context;
        mApplication = dfsApplication;

        // The cast throws ClassCastException at construction if the activity does not implement
        // OnInnerClickListener.
        mCallback = (OnInnerClickListener) baseFragmentActivity;
        init(context);
    }

    /**
     * Public and re-runnable: each call inflates and adds another copy of the layout, then
     * initview rebuilds itemList from that newest copy, so later setView calls only touch the
     * newest slots.
     */
    public void init(Context context) {
        this.mInflater = LayoutInflater.from(context);
        viewPagerItem = mInflater.inflate(R.layout.view_mainitem, null);
        addView(viewPagerItem);
        initview();
    }

    /**
     * The list is cleared first so that repeated calls still leave exactly six slots, all from the
     * current viewPagerItem.
     */
    private void initview() {
        if (itemList != null && itemList.size() > 0) {
            itemList.clear();
        }
        RelativeLayout rl_sparemain_1 = (RelativeLayout) viewPagerItem
                .findViewById(R.id.rl_sparemain_1);
        RelativeLayout rl_sparemain_2 = (RelativeLayout) viewPagerItem
                .findViewById(R.id.rl_sparemain_2);
        RelativeLayout rl_sparemain_3 = (RelativeLayout) viewPagerItem
                .findViewById(R.id.rl_sparemain_3);
        RelativeLayout rl_sparemain_4 = (RelativeLayout) viewPagerItem
                .findViewById(R.id.rl_sparemain_4);
        RelativeLayout rl_sparemain_5 = (RelativeLayout) viewPagerItem
                .findViewById(R.id.rl_sparemain_5);
        RelativeLayout rl_sparemain_6 = (RelativeLayout) viewPagerItem
                .findViewById(R.id.rl_sparemain_6);
        itemList.add(rl_sparemain_1);
        itemList.add(rl_sparemain_2);
        itemList.add(rl_sparemain_3);
        itemList.add(rl_sparemain_4);
        itemList.add(rl_sparemain_5);
        itemList.add(rl_sparemain_6);
    }

    /**
     * A list with more than six entries is rejected with a short toast and no slot is changed; an
     * empty list changes nothing. Each entry must have a MENU_CODE value, or the equals call
     * throws NullPointerException. An unrecognized code leaves its slot empty and not clickable.
     * Example: entries with codes "4503" and "9000" turn slot 0 into pick with id rl_menu_pick and
     * slot 1 into achievement with id rl_menu_achievement, while slots 2 to 5 stay empty. Calling
     * setView again adds a second MenuItemLayout to each filled slot instead of replacing the
     * first.
     */
    public void setView(ArrayList<HashMap<String, String>> arrayList) {
        if (arrayList.size() > 6) {
            ToastUtils.showShort("分页数量不对");
            return;
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                String authority_code = arrayList.get(i).get("MENU_CODE");
                // The codes are checked by separate if statements, but all differ, so at most one
                // branch matches each entry.
                if (authority_code.equals("4501")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_receive, context.getString(R.string.receive));
                    mi.setNum("0");
                    // setId replaces the slot's layout id, so lookups by rl_sparemain_N no longer
                    // find this slot; the new id is the value onClick passes on. Two entries with
                    // the same code give two slots the same id, and the callback cannot tell them
                    // apart.
                    itemList.get(i).setId(R.id.rl_menu_receive);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("4502")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_stockout, context
                            .getString(R.string.stockout));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_stockout);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("4503")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_pick, context
                            .getString(R.string.pick));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_pick);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("4504")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_storage, context
                            .getString(R.string.storage));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_storage);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("4505")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_stocktacking, context.getString(R.string.stocktacking));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_stocktacking);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("4506")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_query, context
                            .getString(R.string.query));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_query);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                // Codes 8000 and 9000 follow the same pattern as the 45xx codes: a new item, a
                // fixed id and this class as the click listener.
                if (authority_code.equals("8000")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_check, context
                            .getString(R.string.check));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_check);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("9000")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_achievement, context
                            .getString(R.string.achievement));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_achievement);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }

                if (authority_code.equals("1501")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_carcheck, context
                            .getString(R.string.carcheck));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_carcheck);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                // This branch uses a plain drawable instead of a selector, so the icon may not
                // change with the pressed state the way the other items' icons do.
                if (authority_code.equals("2010")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.icon_rightscard_manage_logo, context.getString(R.string.rightsCardManage));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_rightsCardManage);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("1502")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.selector_mainpage_locatewarehouse, context.getString(R.string.locatewarehouse));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_locatewarehouse);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
                if (authority_code.equals("1503")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.ic_fast_collection_selector, context.getString(R.string.fast_collection));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_fast_collection);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }

                // The last known code; an entry whose code matches none of the branches above
                // falls through without changing its slot.
                if (authority_code.equals("5000")) {
                    MenuItemLayout mi = new MenuItemLayout(context);
                    mi.setImageAndText(R.drawable.ic_asset_inventory, context.getString(R.string.asset_inventory));
                    mi.setNum("0");
                    itemList.get(i).setId(R.id.rl_menu_asset_inventory);
                    itemList.get(i).setOnClickListener(this);
                    itemList.get(i).addView(mi);
                }
            }
        }
    }

    /**
     * Only slots filled by setView have this listener, so the id passed on is always one of the
     * rl_menu_* ids assigned there.
     */
    @Override
    public void onClick(View view) {
        mCallback.OnInnerClickedWithId(view.getId());
    }
}
