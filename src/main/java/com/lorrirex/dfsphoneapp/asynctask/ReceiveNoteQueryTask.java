/*
 * Fetches one page of receive notes, filtered by bill type and optionally by order code and date
 * range, and shows it in a ZrcListView through ListViewGetReceiveNoteDataAdapter. list_action 0 is
 * a refresh that replaces the adapter contents. Any other value is a load-more that appends rows
 * and sends the static GetReceiveNoteDataActivity.PAGE_LAST_DATE as a cursor. After each non-empty
 * page that static field is overwritten with the last row's CREATED_DATE, so refresh and load-more
 * tasks share it as state. onPostExecute removes the footer view first, and each outcome then
 * re-adds it with a status message.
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
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.GetReceiveNoteDataActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewGetReceiveNoteDataAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

public class ReceiveNoteQueryTask extends SimpleTask<HashMap> {

    private static final String TAG = "ReceiveNoteQueryTask";
    private Context context;
    private DfsApplication application;

    private String relateOrderCode;
    private String startDate;
    private String endDate;
    private String billType;
    /**
     * 0 means refresh. In doInBackground only 1 adds the cursor, while in onPostExecute every
     * value other than 0 takes the append path.
     */
    private int list_action;

    // 控件
    private ZrcListView zrcListView;
    private View lvFooter;
    private ListViewGetReceiveNoteDataAdapter adapter;

    public ReceiveNoteQueryTask(Context context, DfsApplication application, String relateOrderCode, String startDate, String endDate, String billType, int list_action, ZrcListView zrcListView, ListViewGetReceiveNoteDataAdapter adapter, View lvFooter) {
        this.context = context;
        this.application = application;
        this.relateOrderCode = relateOrderCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.billType = billType;
        this.list_action = list_action;
        this.zrcListView = zrcListView;
        this.adapter = adapter;
        this.lvFooter = lvFooter;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Puts the list into its refreshing state before the request is sent. onPostExecute later
        // ends it with setRefreshSuccess or setRefreshFail.
        zrcListView.refresh();
    }

    protected HashMap doInBackground() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            //初始化服务信息
            ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_INSTORERELNOQUERY);
            //向服务发送参数
            HashMap<String, Object> send_params = new HashMap<String, Object>();
            //处理上送参数
            SharePreferenceUtils spUtil = application.getSpUtil();
            send_params.put("PA_UP", spUtil.getPaUP());
            send_params.put("DLR_ID", spUtil.getDlrId());
            send_params.put("BILL_TYPE", billType);
            // Optional filters are sent only when non-empty, so a blank field puts no key in the
            // request at all.
            if (!TextUtils.isEmpty(relateOrderCode)) {
                send_params.put("RELATE_ORDER_CODE", relateOrderCode);
            }
            if (!TextUtils.isEmpty(startDate)) {
                send_params.put("DATE_BEGIN", startDate);
            }
            if (!TextUtils.isEmpty(endDate)) {
                send_params.put("DATE_END", endDate);
            }
            if (list_action == 1) {
                // The cursor is the CREATED_DATE of the last row stored by an earlier run of this
                // task.
                send_params.put("PAGE_LAST_DATE", GetReceiveNoteDataActivity.PAGE_LAST_DATE);
            }
            // PAGE_NUM is 1 on every call. On load-more only PAGE_LAST_DATE changes the request,
            // and 20 is also the threshold onPostExecute uses to detect the last page.
            send_params.put("PAGE_NUM", 1);
            send_params.put("PAGE_SIZE", 20);
            //应用HttpClient请求数据
            DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context, application);
            result = hc.verifySend(send_params, serviceConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the empty map is tagged with return_type 3, which onPostExecute
            // shows as a returned-data error.
            result.put("return_type", 3);
        }
        return result;
    }

    protected void onPostExecute(HashMap result) {
        super.onPostExecute(result);
        TextView lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
        // The footer is removed before branching so each branch can add it back once with its own
        // text, and it is never added twice.
        zrcListView.removeFooterView(lvFooter);
        zrcListView.stopLoadMore();
        int return_type = StringUtils.toInt(result.get("return_type"));
        if (return_type == 0) {
            lvFootMore.setText(R.string.network_error);
            zrcListView.addFooterView(lvFooter, null, false);
            zrcListView.setRefreshFail();
        } else if (3 == return_type) {
            lvFootMore.setText(R.string.network_returndata_error);
            zrcListView.addFooterView(lvFooter, null, false);
            zrcListView.setRefreshFail();
        } else {
            final DataResult dataResult = (DataResult) result.get("return_data");
            if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                //如果网络请求成功，返回信息错误
                String error_msg = "获取收货关联单信息失败：" + dataResult.toString();
                Logger.e(TAG, error_msg);
                lvFootMore.setText(R.string.getreceivenotedata_error);
                zrcListView.addFooterView(lvFooter, null, false);
                zrcListView.setRefreshFail();
            } else {
                try {
                    ArrayList<HashMap<String, String>> lvReceiveNoteData = new ArrayList();
                    // The refresh is marked successful as soon as the service reports no error,
                    // before parsing. A parse exception later calls setRefreshFail.
                    zrcListView.setRefreshSuccess();
                    //如果没有数据会返回双引号
                    if (!"\"\"".equals(dataResult.getResult())) {
                        //解析返回结果json列表
                        final ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                        lvReceiveNoteData = mapper.readValue(dataResult.getResult(), ArrayList.class);
                        if (lvReceiveNoteData != null && lvReceiveNoteData.size() > 0) {
                            String error_msg = "获取收货关联单信息成功：" + dataResult.getResult();
                            Logger.i(TAG, error_msg);
                            // Refresh clears the rows and selections before setting the new list.
                            // The other branch appends to what is already shown.
                            if (list_action == 0) {
                                adapter.removeAll();
                                adapter.removeAllSelect();
                                adapter.setList(lvReceiveNoteData);
                                // Records the last row's CREATED_DATE so the next load-more
                                // continues after it.
                                GetReceiveNoteDataActivity.PAGE_LAST_DATE = lvReceiveNoteData.get(lvReceiveNoteData.size() - 1).get("CREATED_DATE");
                                zrcListView.startLoadMore();
                                // A short page means the end was reached. For example, 13 rows
                                // shows the end footer and stops load-more, while exactly 20 keeps
                                // load-more on and the next call may come back empty.
                                if (lvReceiveNoteData.size() < 20) {
                                    lvFootMore.setText(R.string.getalldata_end);
                                    zrcListView.addFooterView(lvFooter, null, false);
                                    zrcListView.stopLoadMore();
                                }
                            } else {
                                adapter.addAll(lvReceiveNoteData);
                                GetReceiveNoteDataActivity.PAGE_LAST_DATE = lvReceiveNoteData.get(lvReceiveNoteData.size() - 1).get("CREATED_DATE");
                                zrcListView.startLoadMore();
                                if (lvReceiveNoteData.size() < 20) {
                                    lvFootMore.setText(R.string.getalldata_end);
                                    zrcListView.addFooterView(lvFooter, null, false);
                                    zrcListView.stopLoadMore();
                                }
                            }
                        } else {
                            // The JSON parsed to an empty array or null. A refresh clears the list
                            // and shows the empty message; a load-more just shows the end footer.
                            if (list_action == 0) {
                                adapter.removeAll();
                                adapter.removeAllSelect();
                                lvFootMore.setText(R.string.getdata_empty);
                                zrcListView.addFooterView(lvFooter, null, false);
                                zrcListView.setRefreshSuccess();
                            } else {
                                lvFootMore.setText(R.string.getalldata_end);
                                zrcListView.addFooterView(lvFooter, null, false);
                            }
                        }
                    } else {
                        // A result that is exactly a pair of double quotes means no rows. A
                        // refresh empties the adapter through setList with an empty list, and a
                        // load-more keeps the existing rows.
                        if (list_action == 0) {
                            lvReceiveNoteData.clear();
                            adapter.setList(lvReceiveNoteData);
                            lvFootMore.setText(R.string.getdata_empty);
                        } else {
                            lvFootMore.setText(R.string.getalldata_end);
                        }
                        zrcListView.stopLoadMore();
                        zrcListView.addFooterView(lvFooter, null, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures show a toast as well as marking the refresh failed, but the
                    // footer stays removed in this case.
                    zrcListView.setRefreshFail();
                    ToastUtils.showLong(R.string.network_returndata_error);
                }
            }
        }
    }
}
