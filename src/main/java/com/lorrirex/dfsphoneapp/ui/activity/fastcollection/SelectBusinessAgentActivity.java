/*
 * Lists the business agents stored in shared preferences and returns the one the user taps to the
 * caller. onCreate loads caList first, then sets up the list and attaches an adapter only when
 * caList has entries, then registers the click listener. The adapter and the click handler read
 * the same caList by position. A tap copies the agent's EMP_ID, EMP_CODE and EMP_NAME into an
 * Intent, sets RESULT_OK and finishes, so the caller receives them as activity result extras.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Description：选择业务专员
 */
public class SelectBusinessAgentActivity extends DfsAppBaseFragmentActivity
        implements View.OnClickListener {

    /**
     * These are the extra keys for the returned agent, and each matches the map key read from the
     * chosen caList entry.
     */
    public static final String KEY_EMP_ID = "EMP_ID";
    public static final String KEY_EMP_CODE = "EMP_CODE";
    public static final String KEY_EMP_NAME = "EMP_NAME";

    @InjectView(R.id.zlv_business_agent)
    ZrcListView zlv_business_agent; //用来显示业务专员列表

    /**
     * Each entry maps EMP_ID, EMP_CODE and EMP_NAME to strings; when it is null or empty, no
     * adapter is set and the list stays blank.
     */
    private ArrayList<HashMap<String, String>> caList ;//用来装载业务专员


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_business_agent);
        ButterKnife.inject(this);

        // initDatas must run before initViews, because initViews decides from caList whether to
        // attach an adapter.
        initDatas();
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(R.string.title_select_bussiness_agent));

        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_business_agent.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_business_agent.setFootable(footer);

        // 设置列表项进入动画（可选）
        zlv_business_agent.setItemAnimForTopIn(R.anim.topitem_in);
        zlv_business_agent.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // With no stored agents no adapter is attached, so there are no rows and the click
        // listener never fires.
        if(caList != null && !caList.isEmpty()) {
            BusinessAgentAdapter adapter = new BusinessAgentAdapter(this, caList);
            zlv_business_agent.setAdapter(adapter);
        }
    }

    @Override
    protected void initEvents() {
        // 点击事件
        zlv_business_agent.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // position indexes caList directly, the same list and order the adapter shows.
                HashMap<String, String> item = caList.get(position);

                Intent data = new Intent();
                // A key missing from the map puts a null extra instead of failing.
                data.putExtra(KEY_EMP_ID,item.get("EMP_ID"));
                data.putExtra(KEY_EMP_CODE,item.get("EMP_CODE"));
                data.putExtra(KEY_EMP_NAME, item.get("EMP_NAME"));

                SelectBusinessAgentActivity.this.setResult(Activity.RESULT_OK,data);
                SelectBusinessAgentActivity.this.finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        //获取CA信息
        SharePreferenceUtils spUtil = mApplication.getSpUtil();
        // No refresh-start listener is registered on this screen, so pulling the list down does
        // not reload these stored values.
        caList = spUtil.getCAinfo();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Wraps the list instance passed in, one row per map, and shows only EMP_NAME.
     */
    private class BusinessAgentAdapter  extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, String>> data;

        public BusinessAgentAdapter(Context context,ArrayList<HashMap<String, String>> data){
            this.mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its TextView is kept in
            // a ViewHolder tag so reused rows skip findViewById.
            if ( convertView == null ) {
                convertView = mInflater.inflate(R.layout.item_business_agent, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            String  ca_name = data.get(position).get("EMP_NAME");
            holder.tv_ca_name.setText(ca_name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_ca_name;
            public ViewHolder(View itemView) {
                tv_ca_name = (TextView) itemView.findViewById(R.id.tv_ca_name);
            }
        }
    }
}
