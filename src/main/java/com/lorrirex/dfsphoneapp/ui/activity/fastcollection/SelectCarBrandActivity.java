/*
 * Fetches car brands from the server and returns the brand the user picks to the caller. onCreate
 * sets up the list, registers listeners and then calls refresh, and the refresh-start listener
 * runs LoadData. LoadData starts GetCarBrandTask with IS_PRODUCT set to "1". The task's
 * DealResultJson parses the reply into brandList, installs a new CarBrandAdapter and shows success
 * or failure on the list header. A tap reads four fields of the chosen brandList entry as strings,
 * sets RESULT_OK and finishes.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Description：选择车品牌
 */
public class SelectCarBrandActivity extends DfsAppBaseFragmentActivity
        implements View.OnClickListener {

    /**
     * Each result extra key equals the JSON field name read from the selected entry.
     */
    public static final String KEY_APP_CAR_BRAND_ID = "APP_CAR_BRAND_ID";
    public static final String KEY_CAR_BRAND_CN = "CAR_BRAND_CN";
    public static final String KEY_CAR_BRAND_ID = "CAR_BRAND_ID";
    public static final String KEY_ORDER_NO = "ORDER_NO";

    @InjectView(R.id.zlv_car_brand_series)
    ZrcListView zlv_car_brand_series;
    /**
     * Local app configuration, loaded in initDatas.
     */
    private ConfigManager mConfigManager;
    private String mVECode;

    /**
     * This list is replaced on each successful parse and stays null until the first one. The click
     * listener reads it by position.
     */
    private ArrayList<HashMap<String, Object>> brandList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_series);
        ButterKnife.inject(this);

        initDatas();
        initViews();
        initEvents();

        // refresh is called after initEvents so that the refresh-start listener that loads data is
        // already registered.
        zlv_car_brand_series.refresh(); //手动刷新
    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(R.string.title_select_car_brand));

        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_car_brand_series.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_car_brand_series.setFootable(footer);

        // 设置列表项进入动画（可选）
        zlv_car_brand_series.setItemAnimForTopIn(R.anim.topitem_in);
        zlv_car_brand_series.setItemAnimForBottomIn(R.anim.bottomitem_in);
    }

    @Override
    protected void initEvents() {
        // 刷新开始监听
        zlv_car_brand_series.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
               LoadData();
            }
        });

        //选中事件
        zlv_car_brand_series.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // All four fields must be present in the entry, because toString is called on each
                // value; a JSON number, for example, becomes its text.
                HashMap<String, Object> item = brandList.get(position);

                Intent data = new Intent();
                data.putExtra(KEY_APP_CAR_BRAND_ID, item.get("APP_CAR_BRAND_ID").toString());
                data.putExtra(KEY_CAR_BRAND_CN, item.get("CAR_BRAND_CN").toString());
                data.putExtra(KEY_CAR_BRAND_ID, item.get("CAR_BRAND_ID").toString());
                data.putExtra(KEY_ORDER_NO, item.get("ORDER_NO").toString());
                setResult(RESULT_OK,data);

                SelectCarBrandActivity.this.finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        mConfigManager = ConfigManager.getAppConfig(this); //本地配置
        mVECode = mConfigManager.get("CAR_BRAND_CODE_VE");
    }

    @Override
    public void onClick(View v) {

    }


    /* 获取车品牌的task */
    private class GetCarBrandTask extends BaseFunctionTask {

        private final String Tag = GetCarBrandTask.class.getSimpleName();

        public GetCarBrandTask(HashMap<String, Object> params,
                               Context context, DfsApplication mApplication,
                               ZrcListView listView) {
            // Hands the brand-query function code and the list view to BaseFunctionTask;
            // DealResultJson below handles the reply string.
            super(params, context, mApplication, Constants.FUNCTIONCODE_CAR_BRAND_QUERY, listView);
        }

        @Override
        public void DealResultJson(String resultJson) {
            // A reply that is exactly two double-quote characters, a JSON empty string, means no
            // data. The header then shows the empty-data message and brandList keeps its previous
            // value.
            if ("\"\"".equals(resultJson)) {
                zlv_car_brand_series.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                zlv_car_brand_series.stopLoadMore();
            } else {
                Logger.v(Tag, resultJson);
                try {
                    ObjectMapper mapper=JsonUtil.getJsonObjectMapper();
                    // Jackson reads with the raw ArrayList class, so each JSON object becomes a
                    // LinkedHashMap, assigned unchecked to brandList. A reply that is not a JSON
                    // array throws and ends in the catch block.
                    brandList = mapper.readValue(resultJson, ArrayList.class);
                    // A new adapter is built on each load, so the rows always show the latest
                    // reply.
                    CarBrandAdapter adapter= new CarBrandAdapter(context,brandList);
                    zlv_car_brand_series.setAdapter(adapter);
                    zlv_car_brand_series.setRefreshSuccess(context.getResources().getString(R.string.refresh_success));

                } catch (Exception e) {
                    // A parse or adapter failure shows the same empty-data message as an empty
                    // reply.
                    e.printStackTrace();
                    Logger.v(Tag, e.toString());
                    zlv_car_brand_series.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                }
                // This runs after both the success path and the failure path of the parse.
                zlv_car_brand_series.stopLoadMore();
            }
        }
    }

    private void LoadData() {
        HashMap<String, Object> params = new HashMap<>();
        // This is the only request parameter, and it is sent as the string "1", not a number.
        params.put("IS_PRODUCT","1");
        GetCarBrandTask getCarBrandTask = new GetCarBrandTask(params, mContext, mApplication, this.zlv_car_brand_series);
        // The reply is handled later in DealResultJson, not here.
        getCarBrandTask.execute();
    }

    private class CarBrandAdapter  extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> data;

        public CarBrandAdapter (Context context, ArrayList<HashMap<String, Object>> data){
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

            // Only a fresh row is inflated; a recycled row is reused, but its TextView is looked
            // up again on every call because there is no holder.
            if ( convertView == null ) {
                convertView = mInflater.inflate(R.layout.item_car_brand_series, parent, false);
            }
            HashMap<String, Object> item = data.get(position);
            TextView tv_brand_series_name = (TextView) convertView.findViewById(R.id.tv_brand_series_name);
            // CAR_BRAND_CN must be present in every entry, since toString is called on it.
            tv_brand_series_name.setText(item.get("CAR_BRAND_CN").toString());
            return convertView;
        }
    }
}
