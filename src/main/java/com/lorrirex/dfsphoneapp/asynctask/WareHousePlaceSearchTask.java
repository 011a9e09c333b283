/*
 * Loads one page of warehouse places into a pick list backed by a ZrcListView and a
 * ListViewWareHousePlaceAdapter. doInBackground sends the warehouse id, an optional keyword and
 * the page number, with a fixed page size of 20, to the same warehouse-place query service the
 * download task uses. onPostExecute parses DATA_INFO and either replaces the list (list_action 0)
 * with a placeholder row on top, or appends the rows for a load-more. The footer is detached at
 * the start of each result and re-attached with a status text whenever loading stops, and the list
 * is told whether the refresh succeeded or failed.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewWareHousePlaceAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

/**
 * 获取仓位信息列表
 */
public class WareHousePlaceSearchTask extends SimpleTask<HashMap> {
    // 发送数据参数
    private String pageNum = "1";//当前页码
    /**
     * Sent as KEYWORD only when non-empty.
     */
    private String keyWords;//仓位关键字查询
    /**
     * Sent as WAREHOUSE_ID on every request.
     */
    private String wareHouseId;//仓库ID
    private String relateOrderCode;//相关单据号
    private String startDate;
    private String endDate;
    private String billType;
    /**
     * 0 means a fresh load that replaces the adapter's list. Any other value appends to it.
     */
    private int list_action;// 列表重新加载动作ID
    private Context context;
    private ListViewWareHousePlaceAdapter adapter;
    private ZrcListView zrcListView;
    /**
     * Footer row that holds the listview_foot_more status text. onPostExecute removes it and adds
     * it again.
     */
    private View lvFooter;

    private static final String TAG = "WareHousePlaceSearchTask";
    private DfsApplication application;

    /**
     * Only stores its arguments. The caller picks the page number and whether the result replaces
     * or extends the list.
     */
    public WareHousePlaceSearchTask(Context context, DfsApplication application, String keyWords, String wareHouseId, String pageNum, int list_action, ZrcListView zrcListView, ListViewWareHousePlaceAdapter adapter, View lvFooter) {
        this.context = context;
        this.application = application;
        this.keyWords = keyWords;
        this.wareHouseId = wareHouseId;
        this.pageNum = pageNum;
        this.list_action = list_action;
        this.zrcListView = zrcListView;
        this.adapter = adapter;
        this.lvFooter = lvFooter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HashMap doInBackground() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            ServiceConfigBean serviceConfigBean = new ServiceConfigBean(
                    "2001", Constants.FUNCTIONCODE_WAREHOUSEPLACEQUERY);
            HashMap<String, Object> send_params = new HashMap<String, Object>();
            SharePreferenceUtils spUtil = application.getSpUtil();
            send_params.put("PA_UP", spUtil.getPaUP());
            send_params.put("DLR_ID", spUtil.getDlrId());
            // Unlike the download task, this request sends IS_APP_PAGE, WAREHOUSE_ID and an
            // explicit page number instead of a date cursor.
            send_params.put("IS_APP_PAGE", "0");
            send_params.put("WAREHOUSE_ID", wareHouseId);
            if (!TextUtils.isEmpty(keyWords)) {
                send_params.put("KEYWORD", keyWords);
            }
            send_params.put("PAGE_NUM", pageNum);
            // This page size must match the size-below-20 test in onPostExecute that decides when
            // the end footer appears.
            send_params.put("PAGE_SIZE", 20);
            Logger.i(TAG, "获取仓位信息查询" + send_params.toString());

            /**
             * 初始化httpClient
             */
            DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context,
                    application);
            /**
             * 发送请求
             */
            result = hc.verifySend(send_params,
                    serviceConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request maps to return_type 3, which is
            // shown as a return-data error in the footer.
            result.put("return_type", 3);
        }
        return result;
    }

    @Override
    protected void onPostExecute(HashMap result) {
        super.onPostExecute(result);

        /*
         * 更新相关UI组件
         */
        TextView lvFootMore = (TextView) lvFooter
                .findViewById(R.id.listview_foot_more);

        // The footer is detached first, so each branch below can add it back once without stacking
        // duplicates.
        zrcListView.removeFooterView(lvFooter);
        zrcListView.stopLoadMore();
        // 如果出现请求错误
        int return_type = StringUtils.toInt(result.get("return_type"));
        // return_type 0 and 3 leave the adapter untouched, show an error in the footer and mark
        // the refresh as failed.
        if (return_type == 0) {
            lvFootMore.setText(R.string.network_error);
            zrcListView.addFooterView(lvFooter, null, false);
            zrcListView.setRefreshFail();
        } else if (3 == return_type) {
            lvFootMore
                    .setText(R.string.network_returndata_error);
            zrcListView.addFooterView(lvFooter, null, false);
            zrcListView.setRefreshFail();
        } else {
            // Other return types carry a DataResult. An error code other than "0000" keeps the old
            // list and shows the pick-note error text.
            DataResult dataResult = (DataResult) result
                    .get("return_data");

            // 判断公共错误编码
            if (!"0000"
                    .equalsIgnoreCase(dataResult.getErrorCode())) {
                Logger.e(TAG, "获取仓位信息失败：" + dataResult.toString());
                lvFootMore
                        .setText(R.string.getpicknotedata_error);
                zrcListView.addFooterView(lvFooter, null, false);
                zrcListView.setRefreshFail();
            } else {
                try {
                    ArrayList<HashMap<String, String>> lvPlaceData = new ArrayList<HashMap<String, String>>();
                    // Success is reported before parsing. A parse failure later switches the list
                    // to failed in the catch block.
                    zrcListView.setRefreshSuccess();
                    // A quoted empty string is the no-data marker, and it is handled in the last
                    // else branch.
                    if (!"\"\"".equals(dataResult.getResult())) {
                        ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                        HashMap resultDate = mapper.readValue(
                                dataResult.getResult(), HashMap.class);
                        Object object = resultDate.get("DATA_INFO");
                        if (object instanceof ArrayList
                                && object != null) {
                            lvPlaceData = (ArrayList<HashMap<String, String>>) object;
                            if (lvPlaceData != null
                                    && lvPlaceData.size() > 0) {

                                Logger.i(TAG, "获取仓位信息成功："
                                        + dataResult.getResult());
                                // On a fresh load, the placeholder is inserted at index 0 before
                                // the rows replace the adapter's list. For example, 5 returned
                                // rows become 6 entries, which is fewer than 20, so the end footer
                                // is shown and load-more stops.
                                if (list_action == 0) {
                                    HashMap<String, String> wareHousePlaceNotChose = creatNotChose();
                                    lvPlaceData.add(0, wareHousePlaceNotChose);

                                    adapter.removeAll();
                                    adapter.setList(lvPlaceData);
                                    zrcListView.startLoadMore();

                                    if (lvPlaceData.size() < 20) {
                                        lvFootMore
                                                .setText(R.string.getalldata_end);
                                        zrcListView.addFooterView(
                                                lvFooter, null,
                                                false);
                                        zrcListView.stopLoadMore();
                                    }
                                } else {
                                    // On a load-more, rows are appended without a placeholder and
                                    // load-more stays on. The end shows only once a later page
                                    // returns no rows or no payload.
                                    adapter.addAll(lvPlaceData);

                                    HashMap<String, String> map = lvPlaceData
                                            .get(lvPlaceData.size() - 1);
                                    zrcListView.startLoadMore();
                                }
                            } else {// 下拉刷新数据为空
                                // An empty fresh load still lists the placeholder on its own, with
                                // the empty-data footer below it.
                                if (list_action == 0) {
                                    adapter.removeAll();

                                    HashMap<String, String> wareHousePlaceNotChose = creatNotChose();
                                    lvPlaceData.add(0, wareHousePlaceNotChose);
                                    adapter.setList(lvPlaceData);

                                    lvFootMore
                                            .setText(R.string.getdata_empty);
                                    zrcListView.addFooterView(
                                            lvFooter, null,
                                            false);
                                    zrcListView.setRefreshSuccess();
                                } else {
                                    // An empty load-more page marks the end of the data.
                                    lvFootMore
                                            .setText(R.string.getalldata_end);
                                    zrcListView.addFooterView(
                                            lvFooter, null,
                                            false);
                                }
                            }
                        } else {
                            // When DATA_INFO is missing or is not a list, it is treated like an
                            // empty fresh load, whatever list_action is.
                            adapter.removeAll();

                            HashMap<String, String> wareHousePlaceNotChose = creatNotChose();
                            lvPlaceData.add(0, wareHousePlaceNotChose);
                            adapter.setList(lvPlaceData);

                            lvFootMore
                                    .setText(R.string.getdata_empty);
                            zrcListView.addFooterView(lvFooter,
                                    null, false);
                            zrcListView.setRefreshSuccess();
                        }
                    } else {// 其它页数据没了
                        // With no payload, a fresh load shows only the placeholder and the empty
                        // text, and a load-more shows the end text. Both stop load-more.
                        if (list_action == 0) {
                            lvPlaceData.clear();

                            HashMap<String, String> wareHousePlaceNotChose = creatNotChose();
                            lvPlaceData.add(0, wareHousePlaceNotChose);
                            adapter.setList(lvPlaceData);

                            lvFootMore
                                    .setText(R.string.getdata_empty);
                        } else {
                            lvFootMore
                                    .setText(R.string.getalldata_end);
                        }
                        zrcListView.stopLoadMore();
                        zrcListView.addFooterView(lvFooter,
                                null, false);
                    }
                } catch (Exception e) {
                    // Parse errors keep the current list, mark the refresh as failed and show a
                    // long toast.
                    e.printStackTrace();
                    zrcListView.setRefreshFail();
                    ToastUtils.showLong(R.string.network_returndata_error);
                }
            }
        }
    }

    /**
     * Builds a new placeholder map on every call, with the same keys the download task reads from
     * server rows. Every id, flag and date field is "0", and PLACE_CODE is the localized
     * donotchose text.
     */
    private HashMap<String, String> creatNotChose() {
        HashMap<String, String> wareHousePlaceType = new HashMap<String, String>();
        wareHousePlaceType.put("DLR_ID", "0");
        wareHousePlaceType.put("WAREHOUSE_ID", "0");
        wareHousePlaceType.put("PLACE_ID", "0");
        wareHousePlaceType.put("PLACE_CODE", context.getResources().getString(R.string.donotchose));
        wareHousePlaceType.put("CACHE_FLAG", "0");
        wareHousePlaceType.put("LAST_CACHE_DATE", "0");
        wareHousePlaceType.put("LAST_UPDATED_DATE", "0");
        return wareHousePlaceType;
    }

}
