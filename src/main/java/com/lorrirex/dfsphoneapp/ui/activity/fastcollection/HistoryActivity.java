/*
 * Shows the user's collection history as a paged pull-to-refresh list filtered by a search
 * condition, and lets the user open a row's details or void one row. A refresh clears the rows and
 * the selection, resets the page to 1 and sends a query. Each GetCollectionHistoryTask result
 * appends to historyList, which HistoryAdapter renders directly, and advances the page. The
 * condition starts as a default date range for the stored employee and dealer ids and is replaced
 * by the one SearchActivity returns. Returning from search or from a detail screen, or a finished
 * void, refreshes from the top.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.lorrirex.dfsphoneapp.util.GsonUtil;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class HistoryActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener {

    /**
     * Request codes passed to startAnimActivityforResult and matched in onActivityResult; only a
     * RESULT_OK return for either one triggers a refresh.
     */
    private static final int REQ_SEARCH      = 100;
    private static final int REQ_SHOW_DETAIL = 200;
    @InjectView(R.id.zlv_collection_history)
    ZrcListView    zlv_collection_history;
    @InjectView(R.id.btn_delete_history)
    Button         btn_delete_history;
    /**
     * Rows of all loaded pages in display order, each a map from column name to value, such as
     * CUST_NO, CUST_NAME, STATE and CREATED_DATE. The adapter holds this same list, so it is
     * cleared and appended in place and never replaced.
     */
    private ArrayList<HashMap<String, String>> historyList = new ArrayList<>();
    private HistoryAdapter mAdapter;
    /**
     * Next page to request; set to 1 on refresh and incremented only when a result has at least
     * one row.
     */
    private int            mPageNum;
    /**
     * Holds the CREATED_DATE of the last row received; reset to an empty string on refresh.
     */
    private String         mLastUpdateDate;
    /**
     * 查询条件
     */
    private SearchConditionBean mConditionBean;

    private SimpleDateFormat    mFormat        = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Selection keyed by list position; the checkbox listener clears it before each change, so it
     * holds at most one entry.
     */
    private SparseBooleanArray  mSelectedArray = new SparseBooleanArray();
    /**
     * Rows per page; a result shorter than this tells the list there are no more pages.
     */
    private final int           PAGE_SIZE      = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_collection_history);
        // Injection must come before the init methods, because they use the injected list and
        // button.
        ButterKnife.inject(this);
        initDatas();
        initViews();
        initEvents();
        // Triggers the first load; the listener that sends the query is registered in initEvents
        // just above, so this call must come after it.
        zlv_collection_history.refresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initTopBarForBoth(getResources().getString(R.string.title_fast_collection_history), R.drawable.selector_btn_red_round,
                getResources().getString(R.string.search), new HeaderLayout.onRightImageButtonClickListener() {

                    @Override
                    public void onClick() {
                        // The current condition is handed to SearchActivity so its fields open
                        // with what this list is showing.
                        Intent intent = new Intent(HistoryActivity.this, SearchActivity.class);
                        intent.putExtra(SearchActivity.KEY_CONDITION, mConditionBean);
                        startAnimActivityforResult(intent, REQ_SEARCH);
                    }
                });

        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_collection_history.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_collection_history.setFootable(footer);

        // 设置列表项出现动画
        zlv_collection_history.setItemAnimForTopIn(R.anim.topitem_in);
        zlv_collection_history.setItemAnimForBottomIn(R.anim.bottomitem_in);

    }

    @Override
    protected void initEvents() {

        zlv_collection_history.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
// 刷新
                mSelectedArray.clear();
                // The delete button is hidden along with the cleared selection, so it cannot act
                // on a position that no longer exists once the rows are cleared.
                btn_delete_history.setVisibility(View.GONE);
                if (historyList != null) {
                    historyList.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                // The page is reset before the query so that page 1 is requested; for example,
                // after two loaded pages mPageNum is 3 and drops back to 1 here.
                mPageNum = 1;
                mLastUpdateDate = "";
                loadData(mPageNum, "");
            }
        });
        zlv_collection_history.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Requests mPageNum, which the last non-empty result already advanced; for
                // example, after a first page of 20 rows this asks for page 2.
                loadData(mPageNum, "");
            }
        });

        zlv_collection_history.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The position indexes historyList directly; the row's CUST_NO is used to fetch
                // its details, which then open in FastInputActivity.
                HashMap<String, String> item = historyList.get(position);
                getInfo(item.get("CUST_NO"));
            }
        });

        btn_delete_history.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

        /**
         * 初始化查询条件
         */
        Calendar startDate = Calendar.getInstance();

        // The default range starts one month back plus one day at midnight, for example 15 March
        // gives 16 February and 31 March gives 1 March. Going back from January reaches December
        // of the previous year.
        startDate.add(Calendar.MONTH, -1);
        startDate.add(Calendar.DAY_OF_MONTH, 1);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        mConditionBean = new SearchConditionBean();
        mConditionBean.setStartDate(startDate);
        mConditionBean.setEndDate(Calendar.getInstance());
        mConditionBean.setName("");
        mConditionBean.setPhone("");
        // Creator and dealer come from the stored employee and dealer ids, so by default the query
        // is limited to records for those ids.
        mConditionBean.setCreator(mApplication.getSpUtil().getEmpId());
        mConditionBean.setDlrId(mApplication.getSpUtil().getDlrId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_history:
                // Nothing happens when no row is selected; because the selection holds at most one
                // entry, keyAt(0) is the only selected position.
                if (mSelectedArray.size() > 0) {
                    String  custNo = historyList.get(mSelectedArray.keyAt(0)).get("CUST_NO");
                    showDelCustDialog(custNo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or detail screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SEARCH:
                    // The returned condition replaces the current one, and setSelection(0) scrolls
                    // to the top before the refresh reloads from page 1.
                    mConditionBean = (SearchConditionBean) data.getSerializableExtra(SearchActivity.KEY_CONDITION);
                    zlv_collection_history.setSelection(0);
                    zlv_collection_history.refresh();
                    break;
                case REQ_SHOW_DETAIL:
                    zlv_collection_history.setSelection(0);
                    zlv_collection_history.refresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the query from the current condition. Dates are formatted as yyyy-MM-dd, so only the
     * day of the start and end is sent, and the page size and number go as strings. The reply is
     * handled in GetCollectionHistoryTask.DealResultJson.
     */
    private void loadData(int pageNum, String lastUpdateDate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CREATOR", mConditionBean.getCreator());
        params.put("DLR_ID", mConditionBean.getDlrId());
        params.put("CUST_NAME", mConditionBean.getName());
        params.put("PHONE", mConditionBean.getPhone());
        params.put("BEGIN_DATE", mFormat.format(mConditionBean.getStartDate().getTime()));
        params.put("END_DATE", mFormat.format(mConditionBean.getEndDate().getTime()));
        params.put("PAGE_SIZE", PAGE_SIZE + "");
        params.put("PAGE_NUM", pageNum + "");
        params.put("PAGE_LAST_DATE", lastUpdateDate);

        GetCollectionHistoryTask getCollectionHistoryTask = new GetCollectionHistoryTask(params, this, mApplication, zlv_collection_history);
        getCollectionHistoryTask.execute();

    }

    /**
     * 获取信息
     */
    private void getInfo(String CUST_NO) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CUST_NO", CUST_NO);

        GetCustTmepInfoTask getCollectionHistoryTask = new GetCustTmepInfoTask(params, this, mApplication, zlv_collection_history);
        getCollectionHistoryTask.execute();
    }

    /**
     * 显示作废框
     */
    private void showDelCustDialog(final String CUST_NO) {
        // The row is voided only after the user confirms; the cancel button just closes the dialog
        // and sends no request.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否作废所选单据？").setPositiveButton("作废", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delCustTemp(CUST_NO);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 作废
     */
    private void delCustTemp(String CUST_NO) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CUST_NO", CUST_NO);

        // No list view is passed to this task; it refreshes the list itself when it finishes.
        DelCustTempTask delCustTempTask = new DelCustTempTask(params, this, mApplication, null);
        delCustTempTask.execute();
    }

    /**
     * Runs the history query for one page and merges its rows into historyList, driving the list's
     * refresh and load-more states.
     */
    private class GetCollectionHistoryTask extends BaseFunctionTask {

        private final String Tag = GetCustTmepInfoTask.class.getSimpleName();

        public GetCollectionHistoryTask(HashMap<String, Object> params, Context context, DfsApplication application, ZrcListView listView) {
            super(params, context, application, Constants.FUNCTIONCODE_COLLECTION_HISTORY_QUERY, listView);
        }

        @Override
        public void DealResultJson(String resultJson) {
            // A result that is just a JSON empty string counts as no data: the list shows the
            // empty-data message as a failed refresh and stops loading more.
            if ("\"\"".equals(resultJson)) {
                zlv_collection_history.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                zlv_collection_history.stopLoadMore();
            } else {
                Logger.v(Tag, resultJson);
                try {
                    ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                    // Jackson reads a plain ArrayList here, with each element read as a map keyed
                    // by column name.
                    ArrayList<HashMap<String, String>> data = mapper.readValue(resultJson, ArrayList.class);

                    // For an empty page nothing is appended and mPageNum does not advance, but the
                    // refresh success below is still reported.
                    if (data != null && !data.isEmpty()) {
                        historyList.addAll(data);
                        mPageNum++;
                        mLastUpdateDate = data.get(data.size() - 1).get("CREATED_DATE");
                        // Example with PAGE_SIZE 20: a page of 20 rows keeps load-more on, so the
                        // next request asks for the following page, while a page of 7 rows stops
                        // it as the last page.
                        if (data.size() < PAGE_SIZE) {
                            zlv_collection_history.stopLoadMore();
                        } else {
                            zlv_collection_history.startLoadMore();
                        }
                    }
                    // The adapter is created once, on the first result, and bound to historyList;
                    // later results only notify it, because it holds the same list that was just
                    // appended to.
                    if (mAdapter == null) {
                        mAdapter = new HistoryAdapter(HistoryActivity.this, historyList);
                        zlv_collection_history.setAdapter(mAdapter);

                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    zlv_collection_history.setRefreshSuccess(context.getResources().getString(R.string.refresh_success));
                } catch (Exception e) {
                    // A read error is only printed and logged.
                    e.printStackTrace();
                    Logger.v(Tag, e.toString());
                }
            }

        }
    }

    /**
     * 获取客户临时信息
     */
    private class GetCustTmepInfoTask extends BaseFunctionTask {

        private final String Tag = GetCustTmepInfoTask.class.getSimpleName();

        public GetCustTmepInfoTask(HashMap<String, Object> params, Context context, DfsApplication application, ZrcListView listView) {
            super(params, context, application, Constants.FUNCTIONCODE_CUST_TEMP_INFO_QUERY, listView);
        }

        @Override
        protected void onPreExecute() {
            // Shows a loading dialog for the fetch; DealResultJson dismisses it before doing
            // anything else.
            super.onPreExecute();
            showLoadingDialog(R.string.tip_get_detail);
        }

        @Override
        public void DealResultJson(String resultJson) {
            dismissLoadDialog();
            if ("\"\"".equals(resultJson)) {
                // A JSON empty-string result means no details came back, so only a toast is shown.
                ToastUtils.showShort(R.string.tip_get_detail_failed);
            } else {
                Logger.v(Tag, resultJson);
                try {
                    FastInputBean bean = GsonUtil.fromJson(resultJson, FastInputBean.class);
                    Intent intent = new Intent(HistoryActivity.this, FastInputActivity.class);
                    // A PAY_MODE of "0" selects mode 100, and any other value, including null,
                    // selects 200. The screen opens read-only with the parsed bean, and a
                    // RESULT_OK return refreshes this list.
                    int mode = "0".equals(bean.getPAY_MODE()) ? 100 : 200;
                    intent.putExtra("mode", mode);
                    intent.putExtra("editable", false);
                    intent.putExtra("bean", bean);
                    startAnimActivityforResult(intent, REQ_SHOW_DETAIL);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.v(Tag, e.toString());
                }
            }

        }
    }

    /**
     * 删除临时客户
     */
    private class DelCustTempTask extends BaseFunctionTask {

        private final String Tag = DelCustTempTask.class.getSimpleName();

        public DelCustTempTask(HashMap<String, Object> params, Context context, DfsApplication application, ZrcListView listView) {
            super(params, context, application, Constants.FUNCTIONCODE_DEL_CUST_TEMP, listView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the loading dialog that cannot be closed by the user; DealResultJson dismisses
            // it first.
            showNotCloseLoadingDialog(R.string.tip_posting);
        }

        @Override
        public void DealResultJson(String resultJson) {
            dismissLoadDialog();
            // The result text is not inspected. The toast is followed by a refresh from the top,
            // which also clears the selection and hides the delete button.
            ToastUtils.showShort("作废成功！");
            zlv_collection_history.setSelection(0);
            zlv_collection_history.refresh();
        }
    }

    /**
     * Renders the rows of historyList. It holds the activity's list itself, so changes to
     * historyList show after notifyDataSetChanged.
     */
    private class HistoryAdapter extends BaseAdapter {

        private LayoutInflater                     mInflater;
        private ArrayList<HashMap<String, String>> data;

        public HistoryAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            mInflater = LayoutInflater.from(context);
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
            // Ids are list positions, the same indexes that the selection and item clicks use.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated, with its ViewHolder stored as the tag,
            // only when there is no view to reuse.
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_collection_history, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> item = data.get(position);

            // The checkbox is tagged with its current position on every bind, because a recycled
            // row may have shown another position before; the click listener reads this tag.
            holder.cb_select.setTag(position);
            holder.cb_select.setOnClickListener(selectionClickListener);
            holder.tv_name.setText(item.get("CUST_NAME"));
            holder.tv_car_type.setText(item.get("CAR_SERIES_NAME"));
            holder.tv_time.setText(item.get("CREATED_DATE"));
            String state = item.get("STATE");
            // Only rows whose STATE is "0" can be selected for voiding. The checked state comes
            // from mSelectedArray, not from whatever the recycled view showed.
            holder.cb_select.setEnabled("0".equals(state));
            holder.cb_select.setChecked(mSelectedArray.get(position));
            holder.tv_binding_status.setText(item.get("STATE_NAME"));
            return convertView;
        }

        /**
         * One listener is shared by all row checkboxes. Clearing the selection first makes it
         * single-choice: checking row 3 while row 1 is checked leaves only 3 selected, and
         * unchecking 3 leaves none. The full redraw updates the other rows' checkboxes, and the
         * delete button shows only while a row is selected.
         */
        View.OnClickListener selectionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedArray.clear();
                int      position = (Integer) v.getTag();
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    mSelectedArray.put(position, true);
                } else {
                    mSelectedArray.delete(position);
                }

                mAdapter.notifyDataSetChanged();

                btn_delete_history.setVisibility(mSelectedArray.size() > 0 ? View.VISIBLE : View.GONE);
            }
        };

        /**
         * Caches a row's child views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            CheckBox cb_select;
            TextView tv_name;
            TextView tv_time;
            TextView tv_car_type;
            TextView tv_binding_status;

            public ViewHolder(View parent) {
                cb_select = (CheckBox) parent.findViewById(R.id.cb_select);
                tv_name = (TextView) parent.findViewById(R.id.tv_name);
                tv_time = (TextView) parent.findViewById(R.id.tv_time);
                tv_car_type = (TextView) parent.findViewById(R.id.tv_car_type);
                tv_binding_status = (TextView) parent.findViewById(R.id.tv_binding_status);
            }

        }
    }

}
