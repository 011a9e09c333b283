/*
 * Shows the signed-in user's messages in a pull-to-refresh, load-more list and deletes the rows
 * the user ticks. The refresh and load-more listeners set list_action (0 replaces the rows, 1
 * appends them) before each QueryNewsTask runs, and its result handler reads that flag to choose
 * between replacing and appending rows and which footer text to show. Ticked rows are kept in
 * mSelectedArray keyed by list position; the adapter reads it to draw check boxes, and
 * DeleteNewsTask maps those positions into mData to build the list of MESSAGE_ID values to send.
 * Each task builds its request off the UI thread and changes views only in onPostExecute.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MessageActivity extends DfsAppBaseFragmentActivity {
    private String mUserId;
    /**
     * Holds only ticked positions as true; an unticked row is removed rather than stored as false,
     * so size() counts the selection and drives the delete button's visibility.
     */
    private SparseBooleanArray mSelectedArray = new SparseBooleanArray();
    /**
     * The rows shown: a refresh replaces it, a further page is appended to it. Delete looks up
     * selected positions by index in this list.
     */
    private List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
    private QueryNewsTask queryNewsTask;
    private ListViewMessageAdapter adapter;
    private View lv_footer;
    /**
     * Set to 1 on refresh and incremented on each load-more.
     */
    private int mPageNum = 1;
    private boolean isLoading = false;
    /**
     * 0 means refresh (replace the rows), 1 means load-more (append them); QueryNewsTask reads it
     * both when building the request and when handling the reply.
     */
    private int list_action = 0;

    @InjectView(R.id.btn_del_msg)
    Button btn_del_msg;

    @InjectView(R.id.lv_news)
    ZrcListView lv_news;

    /**
     * Nothing is sent until the user confirms; cancel only closes the dialog and leaves the
     * selection as it is.
     */
    @OnClick(R.id.btn_del_msg)
    void deleteMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除所选的消息吗？");
        builder.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new DeleteNewsTask().execute();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.inject(this);
        initViews();
        initDatas();
        initEvents();
    }

    @Override
    protected void initViews() {
        String title = getResources().getString(R.string.messages);
        initTopBarForLeft(title);

        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_news.setHeadable(header);

        // 设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_news.setFootable(footer);
        // 设置列表项出现动画（顶部）
        lv_news.setItemAnimForTopIn(R.anim.topitem_in);
        // 设置列表项出现动画（底部）
        lv_news.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // Footer inflated once and reused: each query result removes it and adds it back with new
        // text, so it never appears twice.
        lv_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);

        ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
        adapter = new ListViewMessageAdapter(mContext, historyList);
        lv_news.setAdapter(adapter);
        // Load-more is stopped until a first page arrives, and startLoadMore is only called again
        // after a successful query that returned rows.
        lv_news.stopLoadMore();
        lv_news.refresh();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

        lv_news.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // 刷新数据,设置为第一页，获取最新记录
                mPageNum = 1;
                list_action = 0;
                new QueryNewsTask().execute();
            }
        });
        lv_news.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // 加载更多,在当前页的基础上自增1页
                mPageNum++;
                list_action = 1;
                new QueryNewsTask().execute();
            }
        });
        lv_news.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // 如果当前位置被选中，则执行删除
                if (mSelectedArray.get(position)) {
                    mSelectedArray.delete(position);
                } else { // 如果当前位置没有被选中，则执行添加
                    mSelectedArray.put(position, true);
                }
                // 刷新列表的数据，让数据填充到列表中
                adapter.notifyDataSetChanged();
                // The button is shown only while at least one row is ticked.
                btn_del_msg.setVisibility(mSelectedArray.size() > 0 ? View.VISIBLE : View.GONE);
                Log.d("itemclick", "selection=" + mSelectedArray.toString());
            }
        });
    }

    /**
     * 消息查询任务
     */
    private class QueryNewsTask extends SimpleTask<HashMap> {
        private String TAG = "QueryNewsTask";

        @Override
        protected HashMap doInBackground() {
            HashMap<String, Object> result = new HashMap<String, Object>();

            try {
                // 设置调用的业务ID
                ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_QUERY_MESSAGE);
                // 设置发送的参数
                HashMap<String, Object> send_params = new HashMap<String, Object>();
                // 当前用户ID
                send_params.put("USER_ID", mApplication.getSpUtil().getUserId());
                // The date is the CREATED_DATE of the last row shown, sent only when appending.
                if (list_action == 1) {
                    // Reads the last row's date from the adapter. If the list is empty, get(-1)
                    // throws, the catch below runs, and the task reports return_type 3.
                    send_params.put("PAGE_LAST_DATE", adapter.getList().get(adapter.getCount() - 1).get("CREATED_DATE"));
                }
                // 页码
                send_params.put("PAGE_NUM", 1);
                // 每页条数
                send_params.put("PAGE_SIZE", 20);
                // 初始化一个地址请求封装类
                DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(mContext, mApplication);
                // 获取请求返回的数据
                result = hc.verifySend(send_params, serviceConfigBean);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building or sending the request comes back as return_type 3,
                // which onPostExecute shows as a data error.
                result.put("return_type", 3);
            }
            return result;
        }

        @Override
        protected void onPostExecute(HashMap result) {
            super.onPostExecute(result);
            TextView lvFootMore = (TextView) lv_footer
                    .findViewById(R.id.listview_foot_more);
            // The footer is removed before every outcome, and each branch that sets footer text
            // adds it back.
            lv_news.removeFooterView(lv_footer);
            lv_news.stopLoadMore();
            // 0 is shown as a network error and 3 as a data error; any other value means
            // return_data holds a DataResult.
            int return_type = StringUtils.toInt(result.get("return_type"));
            if (return_type == 0) {
                lvFootMore.setText(R.string.network_error);
                lv_news.addFooterView(lv_footer, null, false);
                lv_news.setRefreshFail();
            } else if (3 == return_type) {
                lvFootMore.setText(R.string.network_returndata_error);
                lv_news.addFooterView(lv_footer, null, false);
                lv_news.setRefreshFail();
            } else {
                DataResult dataResult = (DataResult) result.get("return_data");
                if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                    Logger.e(TAG, "获取信息失败：" + dataResult.toString());
                    lvFootMore.setText(R.string.getpicknotedata_error);
                    lv_news.addFooterView(lv_footer, null, false);
                }
                // Rows are only read when the business code matches the success constant; the
                // error-code check above only sets footer text and does not stop this step.
                if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                    Logger.e(TAG, "获取信息失败：" + dataResult.toString());
                    ToastUtils.showShort(dataResult.toString());
                    lv_news.setRefreshFail();
                } else {
                    try {
                        lv_news.setRefreshSuccess();
                        // A result that is the two-character JSON empty string "" means there are
                        // no rows and is handled in the last branch instead of being parsed.
                        if (!"\"\"".equals(dataResult.getResult())) {
                            ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                            // Each JSON object in the array becomes one map of field name to value
                            // in mData.
                            mData = mapper.readValue(dataResult.getResult(), ArrayList.class);
                            if (mData != null && mData.size() > 0) {
                                Logger.i(TAG, "获取信息成功：" + dataResult.getResult());
                                // On refresh, the list and the selection are replaced together,
                                // because the old tick positions would point at different rows
                                // now.
                                if (list_action == 0) {
                                    adapter.removeAll();
                                    adapter.setList(mData);
                                    mSelectedArray.clear();
                                    btn_del_msg.setVisibility(View.GONE);
                                    HashMap map = mData.get(mData.size() - 1);
                                    lv_news.startLoadMore();
                                    // A first page of fewer than 20 rows, for example 12, means
                                    // everything is loaded, so load-more is stopped and the
                                    // end-of-data footer is shown.
                                    if (mData.size() < 20) {
                                        lvFootMore.setText(R.string.getalldata_end);
                                        lv_news.addFooterView(lv_footer, null, false);
                                        lv_news.stopLoadMore();
                                    }
                                } else {
                                    adapter.addAll(mData);
                                    // After appending, mData is pointed at the adapter's full list
                                    // so delete can still find every ticked position by index.
                                    mData = adapter.getList();
                                    HashMap map = mData.get(mData.size() - 1);
                                    lv_news.startLoadMore();
                                }
                            } else {
                                // An empty array on refresh clears the list; an empty array on
                                // load-more keeps the rows already shown and only shows the
                                // end-of-data footer.
                                if (list_action == 0) {
                                    adapter.removeAll();
                                    mSelectedArray.clear();
                                    btn_del_msg.setVisibility(View.GONE);
                                    lvFootMore.setText(R.string.getdata_empty);
                                    lv_news.addFooterView(lv_footer, null, false);
                                    lv_news.setRefreshSuccess();
                                } else {
                                    // Restores mData to the full shown list, since the line above
                                    // replaced it with the empty page.
                                    mData = adapter.getList();
                                    lvFootMore.setText(R.string.getalldata_end);
                                    lv_news.addFooterView(lv_footer, null, false);
                                }
                            }
                        } else {
                            // Both actions stop load-more here; refresh also empties the list and
                            // the selection.
                            if (list_action == 0) {
                                mData.clear();
                                adapter.setList(mData);
                                mSelectedArray.clear();
                                btn_del_msg.setVisibility(View.GONE);
                                lvFootMore.setText(R.string.getdata_empty);
                            } else {
                                lvFootMore.setText(R.string.getalldata_end);
                            }
                            lv_news.stopLoadMore();
                            lv_news.addFooterView(lv_footer, null, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        lv_news.setRefreshFail();
                        ToastUtils.showLong(R.string.network_returndata_error);
                    }
                }
            }
        }
    }

    /**
     * 消息删除任务
     */
    private class DeleteNewsTask extends SimpleTask<HashMap> {

        private String TAG = "DeleteNewsTask";

        private List<HashMap<String, String>> deleteNews;

        /**
         * Keys of a SparseBooleanArray are kept in ascending order, so ticked rows come back in
         * list order, for example positions {5, 2} give rows 2 then 5.
         */
        private List<HashMap<String, String>> getSelectedNews() {
            List<HashMap<String, String>> selectedNews = new ArrayList<HashMap<String, String>>();
            int selSize = mSelectedArray.size();
            for (int i = 0; i < selSize; i++) {
                // Position is an index into mData, which holds the same rows the adapter shows, so
                // a ticked row resolves to the row drawn at that position.
                int position = mSelectedArray.keyAt(i);
                selectedNews.add(mData.get(position));
            }
            return selectedNews;
        }

        /**
         * Joins the ids with commas, for example ids a and b give "a,b,", and the trailing comma
         * is then removed to give "a,b". An empty selection returns "" before any comma is cut.
         */
        private String getSelectMsgId(List<HashMap<String, String>> selectedNews) {
            if (selectedNews == null || selectedNews.isEmpty()) {
                return "";
            }
            int selSize = selectedNews.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selSize; i++) {
                String id = selectedNews.get(i).get("MESSAGE_ID");
                sb.append(id);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }

        @Override
        protected HashMap doInBackground() {
            HashMap<String, Object> result = new HashMap<String, Object>();

            try {
                // 设置调用的业务ID
                ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_DELETE_MESSAGE);
                // 设置发送的参数
                HashMap<String, Object> send_params = new HashMap<String, Object>();

                // Kept in a field so onPostExecute removes exactly the rows whose ids were sent.
                deleteNews = getSelectedNews();
                String selectMsgIds = getSelectMsgId(deleteNews);
                // 获取删除消息的ID
                send_params.put("MESSAGE_IDS", selectMsgIds);

                // 初始化一个地址请求封装类
                DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(mContext, mApplication);
                // 获取请求返回的数据
                result = hc.verifySend(send_params, serviceConfigBean);
            } catch (Exception e) {
                e.printStackTrace();
                result.put("return_type", 3);
            }
            return result;
        }

        @Override
        protected void onPostExecute(HashMap result) {
            super.onPostExecute(result);
            // 检验请求返回的数据结果是否正确
            int return_type = StringUtils.toInt(result.get("return_type"));
            if (return_type == 0) {
                Logger.e(TAG, "请打开网络连接后重试！");
                ToastUtils.showShort("请打开网络连接后重试！");
            } else if (3 == return_type) {
                Logger.e(TAG, "获取网络数据错误！");
                ToastUtils.showShort("获取网络数据错误！");
            } else {
                // 获取请求返回的JSON对象
                DataResult dataResult = (DataResult) result.get("return_data");
                // 判断当前的请求是否是成功
                if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                    Logger.e(TAG, "获取删除信息失败：" + dataResult.toString());
                    ToastUtils.showShort(dataResult.toString());
                } else {
                    if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                        Logger.e(TAG, "获取删除信息失败：" + dataResult.toString());
                        ToastUtils.showShort(dataResult.toString());
                    } else {
                        try {
                            // Rows are removed locally only when the server's result is the JSON
                            // empty string; any other successful result leaves the list and the
                            // selection unchanged.
                            if ("\"\"".equals(dataResult.getResult())) {
                                // 提示用户删除成功
                                ToastUtils.showShort("删除成功");
                                // removeAll matches rows by map equality, so every row whose
                                // fields equal a deleted row's fields is removed.
                                mData.removeAll(deleteNews);
                                adapter.setList(mData);
                                // Positions shift after removal, so the old ticks are cleared
                                // rather than carried over.
                                mSelectedArray.clear();
                                btn_del_msg.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 消息列表适配器
     */
    private class ListViewMessageAdapter extends BaseListAdapter<HashMap<String, String>> {

        /**
         * A MESSAGE_STATUS equal to this value marks the row as unread and shows its status label.
         */
        private final String UNREAD = "0";

        /**
         * 重写构造函数
         * 
         * @param context
         * @param list
         */
        public ListViewMessageAdapter(Context context, List<HashMap<String, String>> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and ViewHolder.get finds the child views within that
            // same row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_news, null);
            }
            HashMap<String, String> contrant = getList().get(position);
            TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
            TextView tv_create_date = ViewHolder.get(convertView, R.id.tv_create_date);
            TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
            CheckBox cb_select = ViewHolder.get(convertView, R.id.cb_select);
            // Ticks are set from mSelectedArray every time a row is bound, so a recycled view
            // never keeps another row's tick.
            cb_select.setChecked(mSelectedArray.get(position));
            // 设置是否已读状态
            tv_status.setVisibility(UNREAD.equals(contrant.get("MESSAGE_STATUS")) ? View.VISIBLE
                    : View.GONE);

            tv_create_date.setText(contrant.get("CREATED_DATE"));
            tv_content.setText(contrant.get("MESSAGE_CONTENT"));
            return convertView;
        }
    }
}
