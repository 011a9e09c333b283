/*
 * Shows a paged, searchable list of verification-code usage records and opens a detail screen for
 * a tapped record. Pull-to-refresh and load-more both go through loadData, which sends the dealer
 * code, search text, status filter and page number to a background task whose DealResultJson
 * parses the reply into mListData, advances mPageNum and tells the list whether more pages remain.
 * The search bar and the status popup reset mPageNum to 1 and restart the list's refresh, so page,
 * search and filter state are shared by all these paths. initViews must run before initEvents and
 * initDatas, because they rely on the header, footer and adapter it installs.
 */
package com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.VerificationHistoryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryPopBaseAdapter;
import com.lorrirex.dfsphoneapp.util.GsonUtil;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 核销历史页面
 */
public class VenrificationHistoryActivity extends DfsAppBaseFragmentActivity {

    public static final String USED_ID = "USED_ID";
    private final String TAG = VenrificationHistoryActivity.class.getSimpleName();
    /**
     * Rows asked for per request; a reply shorter than this is treated as the last page.
     */
    private final int PAGE_SIZE = 20;
    @InjectView(R.id.rl_query_spinner)
    RelativeLayout rl_query_spinner;
    @InjectView(R.id.tv_query_show)
    TextView tv_query_show;
    @InjectView(R.id.lv_zrc)
    ZrcListView lv_zrc;
    @InjectView(R.id.et_search_bar)
    EditText et_search_bar;
    private ListView menupoplist;
    /**
     * Rebuilt on every open and kept so a second tap on the filter row, or a menu pick, can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    private View poplayout;
    /**
     * One map per menu entry with a single "item" key holding the label; the list order must match
     * the index-to-status switch in onClickPopupWindow.
     */
    private List<Map<String, String>> poplist;
    private BaseAdapter listAdapter;
    /**
     * The adapter holds this same list object, so clearing or adding here changes what the list
     * shows once notifyDataSetChanged runs.
     */
    private ArrayList<VerificationHistoryBean> mListData = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it moves forward only after a non-empty page arrives.
     */
    private int mPageNum = 1;
    VenrificationHistoryAdapter mAdapter;
    /**
     * Overwritten from the search bar on every loadData call.
     */
    private String mSearchKey = "";
    /**
     * Empty means no status filter; otherwise "1" or "2", set by the popup.
     */
    private String mSearchUsedStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venrification_history);
        ButterKnife.inject(this);
        //初始化视图
        initViews();
        //初始化事件
        initEvents();
        //初始化参数
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initTopBarForLeft("使用记录");
        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_zrc.setHeadable(header);
        //设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_zrc.setFootable(footer);
        // 设置列表项出现动画（可选）
        lv_zrc.setItemAnimForTopIn(R.anim.topitem_in);
        lv_zrc.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 设置适配器
        mAdapter = new VenrificationHistoryAdapter(mContext, mListData);
        lv_zrc.setAdapter(mAdapter);
        lv_zrc.setDividerHeight(0);
        // Pop列表
        poplist = new ArrayList<Map<String, String>>();
        // The index of each label is what onClickPopupWindow maps to a status code, so reordering
        // these changes the filter sent.
        String[] strings_spinners = {"全部", "预核销中", "核销完成"};
        for (int i = 0; i < strings_spinners.length; i++) {
            HashMap<String, String> mapTemp = new HashMap<String, String>();
            mapTemp.put("item", strings_spinners[i]);
            poplist.add(mapTemp);
        }
        // Starts on the first label, matching the empty default of mSearchUsedStatus.
        tv_query_show.setText(strings_spinners[0]);
    }

    @Override
    protected void initEvents() {
        // 设置EditText监听
        et_search_bar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Jumps to the top and resets to page 1 before refreshing, so results for the new
                // keyword replace the old list.
                lv_zrc.setSelection(0);
                mSearchKey = v.getText().toString();
                mPageNum = 1;
                lv_zrc.refresh();
                hideSoftInputView();
                // Returning false leaves the event unconsumed, so the editor's default action
                // still runs.
                return false;
            }
        });
        // 设置Spinner出现监听
        rl_query_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPopupWindow();
            }
        });
        // 设置下拉刷新
        lv_zrc.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A refresh empties the list and redraws it before fetching, so stale rows
                // disappear while page 1 loads.
                if (mListData != null) {
                    mListData.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mPageNum = 1;
                loadData();
            }
        });
        // 加载更多数据
        lv_zrc.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more reuses mPageNum, which DealResultJson already advanced past the last
                // page received.
                loadData();
            }
        });
        // 设置点击项事件
        lv_zrc.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The click position is used directly as an index into mListData.
                VerificationHistoryBean item = mListData.get(position);
                gotoRightsCardVenrificationDetail(item.getUSED_ID());
            }
        });
    }

    @Override
    protected void initDatas() {
        // The first load goes through the list's refresh instead of calling loadData, so the
        // refresh listener from initEvents does the reset to page 1 and the fetch.
        if (!lv_zrc.getAdapter().isEmpty()) {
            lv_zrc.setSelection(0);
        }
        lv_zrc.refresh();
    }

    private void loadData() {
        SharePreferenceUtils spUtil = DfsApplication.getInstance().getSpUtil();
        // The search text is re-read here, so text typed but not yet submitted is also sent with a
        // refresh or load-more.
        mSearchKey = et_search_bar.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("DLR_CODE", spUtil.getDlrCode());
        params.put("KEY_WORD", mSearchKey);
        // All paging values go as strings; for example, the second page sends PAGE_SIZE "20" and
        // PAGE_NUM "2".
        params.put("PAGE_SIZE", PAGE_SIZE + "");
        params.put("PAGE_NUM", "" + mPageNum);
        params.put("USED_STATUS", mSearchUsedStatus);
        GetVerificationHistoryTask getVerificationHistoryTask = new GetVerificationHistoryTask(params, this, mApplication, lv_zrc);
        getVerificationHistoryTask.execute();
    }

    /**
     * 前往核销详情界面
     */
    private void gotoRightsCardVenrificationDetail(String USED_ID) {
        // A null or empty id shows a toast instead of opening the detail screen.
        if (TextUtils.isEmpty(USED_ID)) {
            ToastUtils.showLong("核销码为空");
        } else {
            Intent intent = new Intent(this, RightsCardVerificationDetailActivity.class);
            intent.putExtra("USED_ID", USED_ID);
            startAnimActivity(intent);
        }
    }

    @Override
    public void hideSoftInputView() {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Nothing is done when the window's soft input mode is the hidden state, or when no view
        // has focus to take a window token from.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void playPopupWindow() {
        // Tapping the filter row toggles the menu: a showing popup is closed, otherwise a new one
        // is built and shown.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 条目布局
            poplayout = getLayoutInflater().inflate(R.layout.activity_query_pop_menulist, null);
            menupoplist = (ListView) poplayout.findViewById(R.id.menulist);
            listAdapter = new QueryPopBaseAdapter(poplist, getApplication());
            menupoplist.setAdapter(listAdapter);
            // 条目监听
            menupoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onClickPopupWindow(position);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            // 绑定
            popupWindow = new PopupWindow(poplayout, rl_query_spinner.getWidth() + 80, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置背景
            ColorDrawable cd = new ColorDrawable(0x0000);
            popupWindow.setBackgroundDrawable(cd);
            // 更新
            popupWindow.update();
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Drops below the filter row, shifted 60 pixels left and 6 pixels down.
            popupWindow.showAsDropDown(rl_query_spinner, -60, 6);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup closes it and is consumed; any other touch passes
                    // on to the menu.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 条目点击事件
     */
    private void onClickPopupWindow(int index) {
        // The label shown is read back from poplist by the same index used for the status switch.
        String strItem = poplist.get(index).get("item");
        tv_query_show.setText(strItem);
        String status = "";
        // Index 0 clears the filter, and 1 and 2 map to status "1" and "2"; for example, picking
        // the third entry sends USED_STATUS "2". An index past 2 falls to default and also clears
        // it.
        switch (index) {
            case 0:
                status = "";// 全部
                break;
            case 1:
                status = "1";// 预核销中
                break;
            case 2:
                status = "2";// 核销完成
                break;
            default:
                break;
        }
        // Page and filter are set before refresh so the reload starts at page 1 with the new
        // status.
        mPageNum = 1;
        mSearchUsedStatus = status;
        if (!lv_zrc.getAdapter().isEmpty()) {
            lv_zrc.setSelection(0);
        }
        lv_zrc.refresh();
    }

    /**
     * 核销码-使用记录
     */
    private class GetVerificationHistoryTask extends BaseFunctionTask {

        public GetVerificationHistoryTask(HashMap<String, Object> requestParams, Context context, DfsApplication application, ZrcListView listView) {
            super(requestParams, context, application, Constants.FUNCTIONCODE_RIGHTSCARD_VERIFICATION_HISTORY, listView);
        }

        @Override
        public void DealResultJson(String resultJson) {
            // A reply that is exactly the JSON empty string means no data, reported as a refresh
            // failure with the empty-data message, and load-more is stopped.
            if ("\"\"".equals(resultJson)) {
                lv_zrc.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                lv_zrc.stopLoadMore();
            } else {
                Logger.v("resultJson:", resultJson);
                try {
                    // The reply is parsed as a JSON array of VerificationHistoryBean.
                    ArrayList<VerificationHistoryBean> mtempList = (ArrayList<VerificationHistoryBean>) GsonUtil.fromJson(resultJson,
                            new TypeToken<ArrayList<VerificationHistoryBean>>() {
                            }.getType());
                    // A null or empty page leaves mListData and mPageNum as they were but still
                    // ends as a successful refresh.
                    if (mtempList != null && !mtempList.isEmpty()) {
                        // Page 1 replaces any rows already held rather than adding to them.
                        if (mPageNum == 1) {
                            mListData.clear();
                        }
                        mListData.addAll(mtempList);
                        // With 20 rows on page 1, mPageNum becomes 2 and load-more stays on; a
                        // page of 7 rows is shorter than PAGE_SIZE, so load-more stops.
                        mPageNum++;

                        if (mtempList.size() < PAGE_SIZE) {
                            lv_zrc.stopLoadMore();
                        } else {
                            lv_zrc.startLoadMore();
                        }
                    }
                    // The adapter is created in initViews, so the else branch is the usual one;
                    // the first branch rebuilds it around mListData if it is missing.
                    if (mAdapter == null) {
                        mAdapter = new VenrificationHistoryAdapter(VenrificationHistoryActivity.this, mListData);
                        lv_zrc.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    lv_zrc.setRefreshSuccess(context.getResources().getString(R.string.refresh_success));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.v("e:", e.toString());
                    lv_zrc.setRefreshFail("加载失败");
                    lv_zrc.stopLoadMore();
                }
            }
        }
    }

    /**
     * 核销记录列表
     */
    private class VenrificationHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * The same list object as mListData, so it needs no copying when the activity adds rows.
         */
        private List<VerificationHistoryBean> data;

        public VenrificationHistoryAdapter(Context context, ArrayList<VerificationHistoryBean> data) {
            super();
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
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated and get a holder stored as the tag; recycled rows reuse the
            // holder so view lookups happen once per row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_verification_history, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final VerificationHistoryBean item = data.get(position);
            if (!TextUtils.isEmpty(item.getITEM_LOGO())) {
                Uri uri = Uri.parse(item.getITEM_LOGO());
                Glide.with(mContext).load(uri).into(viewHolder.img_verification_icon);
            } else {
                // With no logo, the load and the null drawable clear any image a recycled row
                // still shows.
                Glide.with(mContext).load((Uri) null).into(viewHolder.img_verification_icon);
                viewHolder.img_verification_icon.setImageDrawable(null);
            }
            viewHolder.tv_verification_id.setText("核销码: " + item.getVERIFICATION_CODE());
            viewHolder.tv_verification_content.setText(item.getITEM_DESCRIPTION());
            viewHolder.tv_verification_status.setText(item.getUSED_STATUS_NAME());
            // Status "1" is drawn in the theme red, every other status in deep gray.
            if ("1".equals(item.getUSED_STATUS())) {
                viewHolder.tv_verification_status.setTextColor(getResources().getColor(R.color.theme_red));
            } else {
                viewHolder.tv_verification_status.setTextColor(getResources().getColor(R.color.gray_deep));
            }

            if (!TextUtils.isEmpty(item.getBALANCE_DATE())) {
                // A value shaped "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd HH:mm:ss"; if its date
                // part is today only "HH:mm" is shown, else only "yyyy/MM/dd".
                String dateStr = item.getBALANCE_DATE().replace("-", "/");
                boolean today = isToday(dateStr.split(" ")[0]);
                String date;
                if (today) {
                    date = dateStr.split(" ")[1].substring(0, 5);
                } else {
                    date = dateStr.split(" ")[0];
                }
                viewHolder.tv_verification_time.setText(date);
            }
            return convertView;
        }

        /**
         * 判断时间是否为今天
         *
         * @param dateStr 日期
         * @return 是否为今天
         */
        private boolean isToday(String dateStr) {
            // Returns true only when the given text equals today's date formatted by
            // StringUtils.dateFormater2, so that formatter must yield the same slash-separated
            // form getView builds.
            boolean result = false;
            Date today = new Date();
            if (dateStr != null) {
                String timeDate = StringUtils.dateFormater2.get().format(today);
                if (dateStr.equals(timeDate)) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * Holds the row's child views, found once when the row is inflated.
         */
        class ViewHolder {
            LinearLayout ll_layout;
            ImageView img_verification_icon;
            TextView tv_verification_id;
            TextView tv_verification_content;
            TextView tv_verification_time;
            TextView tv_verification_status;

            public ViewHolder(View parent) {
                ll_layout = (LinearLayout) parent.findViewById(R.id.ll_layout);
                img_verification_icon = (ImageView) parent.findViewById(R.id.img_verification_icon);
                tv_verification_id = (TextView) parent.findViewById(R.id.tv_verification_id);
                tv_verification_content = (TextView) parent.findViewById(R.id.tv_verification_content);
                tv_verification_time = (TextView) parent.findViewById(R.id.tv_verification_time);
                tv_verification_status = (TextView) parent.findViewById(R.id.tv_verification_status);
            }
        }
    }
}
