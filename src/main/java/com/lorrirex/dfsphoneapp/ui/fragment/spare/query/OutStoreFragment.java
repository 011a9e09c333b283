/*
 * Backs the outbound-order tab of the query screen: it looks up out-store orders by the code in
 * the activity's shared scan field and lists them twenty per page. Each pull-to-refresh resets to
 * page 1 and starts a CollectQueryTask. Each load-more fetches the next page through the same
 * task, using the same map, adapter and list, but only while the field text still matches the last
 * refreshed code. A row tap opens the delivery detail screen, passing that row's values as extras.
 * onActivityCreated binds the views before it wires the listeners.
 */
package com.lorrirex.dfsphoneapp.ui.fragment.spare.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.CollectQueryTask;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragment;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.QueryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.detail.DeliveryActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryListDeliveryAdapter;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;
import com.lorrirex.dfsphoneapp.view.NoDialogSimpleHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * Its list is filled only by CollectQueryTask, which always receives request type 1 from here.
 */
public class OutStoreFragment extends DfsAppBaseFragment {

	/**
	 * Static, so it points at the list view of the most recently initialised instance, which is
	 * what getZrcListView returns.
	 */
	public static ZrcListView zlv_query_outstore;
	private View view;

	/**
	 * Page of the current search, starting at 1: reset by a refresh and raised before each
	 * accepted load-more request.
	 */
	private int dataOutStorePage = 1;
	private List<Map<String, Object>> listOutStoreData = new ArrayList<Map<String, Object>>();
	// 单据信息用
	private HashMap<String, Object> dataHashMap = new HashMap<String, Object>();;
	private QueryListAdapter queryListAdapter;
	/**
	 * The search code fixed at the last refresh; load-more pages only while the field text equals
	 * it.
	 */
	private String etText = "";
	private EditText et_query_scan;

	/**
	 * Handed only to refresh-started tasks, and read at the time each refresh begins.
	 */
	public OnLoadDataFinishListener onLoadDataFinishListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_query_outstore, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before initEvents, which uses both views found here and would hit null
		// otherwise.
		initViews();
		initDatas();
		initEvents();
	}

	public static ZrcListView getZrcListView() {
		return zlv_query_outstore;
	}

	@Override
	protected void initViews() {
		zlv_query_outstore = (ZrcListView) view.findViewById(R.id.zlv_query_outstore);
		// Found through the activity rather than this fragment's view, since the scan field
		// belongs to the host screen.
		et_query_scan = (EditText) getActivity().findViewById(R.id.et_query_scan);
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initEvents() {
		NoDialogSimpleHeader header = new NoDialogSimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_query_outstore.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_query_outstore.setFootable(footer);
		zlv_query_outstore.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_query_outstore.setItemAnimForBottomIn(R.anim.bottomitem_in);

		queryListAdapter = new QueryListDeliveryAdapter(mContext, listOutStoreData);

		zlv_query_outstore.setAdapter(queryListAdapter);
		zlv_query_outstore.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				((QueryActivity) getActivity()).setBooleans(1, false);
				// When the code changed, the stale rows are cleared before the new search so they
				// do not mix with its results.
				if (!etText.equals(et_query_scan.getText().toString())) {
					listOutStoreData.clear();
					queryListAdapter.notifyDataSetChanged();
				}
				etText = et_query_scan.getText().toString();
				// With no code, the refresh is marked failed and no task is started. Because
				// etText is now empty, load-more also stays idle.
				if (TextUtils.isEmpty(etText)) {
					zlv_query_outstore.setRefreshFail();
					ToastSingletonUtils.showShort(getResources().getString(R.string.query_please_input_order));
				} else {
					// The one request map is mutated in place for every call: PAGE_SIZE as Integer
					// 20, PAGE_NUM as a String, and the out-store code.
					dataHashMap.put("PAGE_SIZE", 20);
					dataOutStorePage = 1;
					dataHashMap.put("PAGE_NUM", String.valueOf(dataOutStorePage));
					dataHashMap.put("OUT_STORE_CODE", etText);
					CollectQueryTask collectQueryTask = new CollectQueryTask(mContext, mApplication, dataHashMap, zlv_query_outstore,
							queryListAdapter, listOutStoreData, 1, onLoadDataFinishListener);
					collectQueryTask.execute();
				}
			}
		});

		zlv_query_outstore.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				// Stops paging without a request when no search has run or the field no longer
				// holds the refreshed code. The user must refresh first, and that resets the page
				// to 1.
				if (TextUtils.isEmpty(etText) || !(et_query_scan.getText().toString().equals(etText))) {
					zlv_query_outstore.setLoadMoreSuccess();

				} else {
					dataHashMap.put("PAGE_SIZE", 20);
					// For example, refresh "B7" sets page 1, and the next two load-mores send "2"
					// and then "3".
					dataOutStorePage++;
					dataHashMap.put("PAGE_NUM", String.valueOf(dataOutStorePage));
					dataHashMap.put("OUT_STORE_CODE", etText);
					CollectQueryTask collectQueryTask = new CollectQueryTask(mContext, mApplication, dataHashMap, zlv_query_outstore,
							queryListAdapter, listOutStoreData, 1);
					collectQueryTask.execute();
				}
			}
		});

		zlv_query_outstore.setOnScrollListener(new ZrcListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
				switch (scrollState) {
				case 1:
					// 正在滚动 隐藏键盘
					InputMethodManager mInputMethodManager = (InputMethodManager) et_query_scan.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard for whichever view holds focus, not only the scan field.
					// The null check skips the call when nothing is focused.
					View currentFocus = getActivity().getCurrentFocus();
					if (currentFocus != null) {
						mInputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		zlv_query_outstore.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), DeliveryActivity.class);
				// Each extra is read from the tapped row's map and cast to String; an absent key
				// yields a null extra.
				intent.putExtra("OUT_STORE_ID", (String) listOutStoreData.get(position).get("OUT_STORE_ID"));// 出库单中的单号
				intent.putExtra("BILL_TYPE_NAME", (String) listOutStoreData.get(position).get("BILL_TYPE_NAME"));// 出库单的单据类型
				intent.putExtra("OUT_STORE_CODE", (String) listOutStoreData.get(position).get("OUT_STORE_CODE"));// 出库编号
				intent.putExtra("REMARK", (String) listOutStoreData.get(position).get("REMARK"));// PO单号
				intent.putExtra("SUM_OUT_STORE_QTY", (String) listOutStoreData.get(position).get("SUM_OUT_STORE_QTY"));// 数量
				intent.putExtra("EMP_NAME", (String) listOutStoreData.get(position).get("EMP_NAME"));
				startAnimActivity(intent);
			}
		});

	}

	/**
	 * Only affects refreshes started after this call, because the field is read when each refresh
	 * builds its task.
	 */
	public void setOnLoadDataFinishListener(OnLoadDataFinishListener onLoadDataFinishListener) {
		this.onLoadDataFinishListener = onLoadDataFinishListener;
	}
}
