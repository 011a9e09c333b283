/*
 * Loads the exhibitions for the stored employee and dealer from the server and returns the one the
 * user taps. onCreate sets up the list, registers listeners and calls refresh, and the
 * refresh-start listener runs loadData. loadData sends CREATOR and DLR_ID through
 * GetCarExhibitionTask. DealResultJson parses the reply into mListData, sets a new
 * CarExhibitionAdapter and shows the outcome on the list header. The click listener reads
 * mListData by position and returns SHOW_ID and SHOW_NAME with RESULT_OK before finishing.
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
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Description：选择展览会
 */
public class SelectCarExhibitionActivity extends DfsAppBaseFragmentActivity
        implements View.OnClickListener {

    /**
     * These extra keys are lower-case, unlike the upper-case SHOW_ID and SHOW_NAME fields whose
     * values they carry.
     */
    public static final String KEY_SHOW_ID = "show_id";
    public static final String KEY_SHOW_NAME = "show_name";

    @InjectView(R.id.zlv_car_exhibition)
    ZrcListView zlv_car_exhibition;

    /**
     * Replaced by each successful reply, and read by position in the click listener.
     */
    private ArrayList<HashMap<String, String>> mListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_exhibition);
        ButterKnife.inject(this);

        // There is no initDatas step, because this screen needs no data before its first load.
        initViews();
        initEvents();

        // refresh is called after initEvents so that the refresh-start listener that calls
        // loadData is already in place.
        zlv_car_exhibition.refresh(); //手动刷新
    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(R.string.title_select_car_exhibition));

        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_car_exhibition.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_car_exhibition.setFootable(footer);

        // 设置列表项进入动画（可选）
        zlv_car_exhibition.setItemAnimForTopIn(R.anim.topitem_in);
        zlv_car_exhibition.setItemAnimForBottomIn(R.anim.bottomitem_in);
    }

    @Override
    protected void initEvents() {
        // 刷新开始监听
        zlv_car_exhibition.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                loadData();
            }
        });

        //选中事件
        zlv_car_exhibition.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                // position indexes mListData in the same order the adapter shows it.
                HashMap<String, String> item = mListData.get(position);

                Intent data = new Intent();
                // get returns null for a missing field, and a null value is put as a null extra
                // instead of failing.
                data.putExtra(KEY_SHOW_ID,item.get("SHOW_ID"));
                data.putExtra(KEY_SHOW_NAME,item.get("SHOW_NAME"));
                setResult(RESULT_OK,data);

                SelectCarExhibitionActivity.this.finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {

    }

    private class CarExhibitionAdapter  extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, String>> data;

        public CarExhibitionAdapter (Context context, ArrayList<HashMap<String, String>> data){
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

            // A row is inflated only when no recycled view is offered; the TextView is looked up
            // again on every call.
            if ( convertView == null ) {
                convertView = mInflater.inflate(R.layout.item_car_exhibition, parent, false);
            }
            HashMap<String, String> item = data.get(position);
            TextView tv_car_exhibition_name = (TextView) convertView.findViewById(R.id.tv_car_exhibition_name);
            // SHOW_NAME is the only field shown in a row.
            tv_car_exhibition_name.setText(item.get("SHOW_NAME"));
            return convertView;
        }
    }

    private class GetCarExhibitionTask extends BaseFunctionTask {
        private final String Tag = GetCarExhibitionTask.class.getSimpleName();

        public GetCarExhibitionTask(HashMap<String, Object> params,
                                  Context context, DfsApplication mApplication,
                                  ZrcListView listView) {
            // Hands the exhibition-query function code and the list view to BaseFunctionTask;
            // DealResultJson handles the reply string.
            super(params, context, mApplication, Constants.FUNCTIONCODE_CAR_EXHIBITION_QUERY, listView);
        }

        @Override
        public void DealResultJson(String resultJson) {
            // A reply that is exactly two double-quote characters, a JSON empty string, means no
            // data. mListData keeps its previous value and the header shows the empty-data
            // message.
            if ("\"\"".equals(resultJson)) {
                zlv_car_exhibition.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                zlv_car_exhibition.stopLoadMore();
            } else {
                Logger.v(Tag, resultJson);
                try {
                    ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                    // Jackson reads with the raw ArrayList class, so each JSON object becomes a
                    // map, assigned unchecked. A reply that is not a JSON array throws into the
                    // catch block.
                    mListData = mapper.readValue(resultJson, ArrayList.class);
                    CarExhibitionAdapter mAdapter = new CarExhibitionAdapter(context, mListData);
                    zlv_car_exhibition.setAdapter(mAdapter);
                    zlv_car_exhibition.setRefreshSuccess(context.getResources().getString(R.string.refresh_success));

                } catch (Exception e) {
                    // A parse or adapter failure shows the same empty-data message as an empty
                    // reply.
                    e.printStackTrace();
                    Logger.v(Tag, e.toString());
                    zlv_car_exhibition.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                }
                // This runs after both the success path and the failure path of the parse.
                zlv_car_exhibition.stopLoadMore();
            }
        }
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // Both values come from the app's stored preferences, so the query is limited to that
        // employee and dealer.
        params.put("CREATOR", mApplication.getSpUtil().getEmpId());
        params.put("DLR_ID", mApplication.getSpUtil().getDlrId());
        // The activity itself is passed as the context, and the reply is handled later in
        // DealResultJson.
        GetCarExhibitionTask getCarExhibitionTask=new GetCarExhibitionTask(params,this,
                mApplication,
                this.zlv_car_exhibition);
        getCarExhibitionTask.execute();
    }


}
