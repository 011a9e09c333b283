/*
 * Shows a paged list of part query results for the text typed into the host activity's scan field.
 * Pull-to-refresh clears old rows when that text has changed, resets to page 1 and starts a
 * CollectQueryTask. Load-more advances the page and starts another task. Both tasks reuse one
 * request map, one result list and one adapter, and the task fills the list. The saved etText ties
 * the two together: load-more only sends a request while the field still holds the text that the
 * last refresh used. onActivityCreated binds the views before wiring the listeners, and tapping a
 * row opens SpareActivity with that row's ids.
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
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.detail.SpareActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryListSpareAdapter;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;
import com.lorrirex.dfsphoneapp.view.NoDialogSimpleHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

public class PartFragment extends DfsAppBaseFragment {

	private View view;
	/**
	 * Static, so other classes reach it through getZrcListView; it holds the list bound by the
	 * most recently created instance.
	 */
	public static ZrcListView zlv_query_part;
	private EditText et_query_scan;
	/**
	 * Page numbers start at 1. A refresh resets this to 1, and each load-more pre-increments it,
	 * so the first load-more asks for page 2.
	 */
	private int dataPartPage = 1;
	/**
	 * Only the refresh task receives this listener; the load-more task is built without it.
	 */
	public OnLoadDataFinishListener onLoadDataFinishListener;
	// 返回结果的List
	private List<Map<String, Object>> listPartData = new ArrayList<Map<String, Object>>();
	// 保存要发送服务器请求的数据
	private HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
	private QueryListAdapter queryListAdapter;
	/**
	 * Text used by the last refresh. It starts empty, so load-more sends nothing until a refresh
	 * with text has run.
	 */
	private String etText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_query_part, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
		initEvents();
	}

	/**
	 * 获取ZrcListView对象
	 * 
	 * @return
	 */
	public static ZrcListView getZrcListView() {
		return zlv_query_part;
	}

	@Override
	protected void initViews() {
		// The scan field is looked up in the host activity's layout, so this lookup needs the
		// activity's view to exist, which onActivityCreated guarantees.
		zlv_query_part = (ZrcListView) view.findViewById(R.id.zlv_query_part);
		// 获取其它类中的View
		et_query_scan = (EditText) getActivity()
				.findViewById(R.id.et_query_scan);
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initEvents() {
		// 设置下拉刷新的样式
		final NoDialogSimpleHeader header = new NoDialogSimpleHeader(
				mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(
				R.color.unselected_tabtext));
		zlv_query_part.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(
				R.color.unselected_tabtext));
		zlv_query_part.setFootable(footer);

		// 设置列表项出现动画
		zlv_query_part.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_query_part.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// The same listPartData instance goes to the adapter and to every task, and the tasks add
		// the rows that the adapter shows.
		queryListAdapter = new QueryListSpareAdapter(mContext, listPartData);
		// 初始化数据的存储,并绑定到适配器
		zlv_query_part.setAdapter(queryListAdapter);

		// 开始下拉刷新
		zlv_query_part
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						((QueryActivity) getActivity()).setBooleans(0, false);

						// 当文字框中的内容发生变化时，清空原有Adapter中的内容
						if (!etText
								.equals(et_query_scan.getText().toString())) {
							listPartData.clear();
							queryListAdapter.notifyDataSetChanged();
						}
						// 先保存文本框中的文字
						etText = et_query_scan.getText().toString();
						// 判断文本框是否有输入内容，如果没有则提示输入
						if (TextUtils.isEmpty(etText)) {
							// With empty input the refresh ends as failed and a prompt is shown;
							// no request is sent.
							zlv_query_part.setRefreshFail();
							ToastSingletonUtils.showShort(getResources()
									.getString(R.string.query_please_input_order));
						} else {
							// The map is reused across requests, and each put overwrites the
							// previous value for that key.
							dataHashMap.put("PAGE_SIZE", 20);
							// 每次下拉刷新的时候，请求第一页数据
							dataPartPage = 1;
							dataHashMap.put("PAGE_NUM",
									String.valueOf(dataPartPage));
							dataHashMap.put("PART_NO", etText);
							// 启动新的线程处理加载list数据
							CollectQueryTask collectQueryTask = new CollectQueryTask(
									mContext, mApplication, dataHashMap,
									zlv_query_part, queryListAdapter,
									listPartData, 0, onLoadDataFinishListener);
							collectQueryTask.execute();
						}
					}
				});
		// 加载更多
		zlv_query_part
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

					@Override
					public void onStart() {

						// 发送请求之前先判断是否需要加载，前面几个条件都满足的时候再发请求（要保证了数据一致性）
						if (etText == null || etText.isEmpty()
								|| !et_query_scan.getText().toString().equals(
										etText)) {
							zlv_query_part.setLoadMoreSuccess();
						} else {
							dataHashMap.put("PAGE_SIZE", 20);
							// 加载更多时，自动累加页数请求下一页的数据
							dataHashMap.put("PAGE_NUM",
									String.valueOf(++dataPartPage));
							dataHashMap.put("PART_NO", etText);

							// 启动新的线程处理加载list数据
							CollectQueryTask collectQueryTask = new CollectQueryTask(
									mContext, mApplication, dataHashMap,
									zlv_query_part, queryListAdapter,
									listPartData, 0);
							collectQueryTask.execute();
						}
					}
				});

		// 当列表滑动时，关闭软键盘
		zlv_query_part.setOnScrollListener(new ZrcListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(ZrcAbsListView view,
					int scrollState) {
				switch (scrollState) {
				case 1: // 拖动listview
					InputMethodManager imm = (InputMethodManager) et_query_scan
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden only when some view holds focus, because the window
					// token comes from that view.
					View focusView = getActivity().getCurrentFocus();
					if (focusView != null) {
						imm.hideSoftInputFromWindow(focusView
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				}
			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		// 监听各个item的点击事件
		zlv_query_part
				.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {

						// 跳转到详细页面
						Intent intent = new Intent(getActivity(),
								SpareActivity.class);
						// 传递配件ID和仓库ID
						intent.putExtra(
								"PART_ID",
								(String) listPartData.get(position).get(
										"PART_ID"));
						intent.putExtra(
								"WAREHOUSE_ID",
								(String) listPartData.get(position).get(
										"WAREHOUSE_ID"));
						startAnimActivity(intent);
					}
				});
	}

	/*
	 * 设置数据加载完成的监听
	 */
	public void setOnLoadDataFinishListener(
			OnLoadDataFinishListener onLoadDataFinishListener) {
		// The field is read when a refresh starts, so it has to be set before that refresh to take
		// effect.
		this.onLoadDataFinishListener = onLoadDataFinishListener;
	}

}
