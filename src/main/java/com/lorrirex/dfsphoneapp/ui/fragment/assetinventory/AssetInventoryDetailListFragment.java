/*
 * One page of the asset inventory detail list. Its page number, kept in the arguments, selects the
 * adapter's mode. Data may arrive before or after the view exists: setNewData keeps the latest
 * list and forwards it once onCreateView has built an adapter. Calls in either order therefore end
 * with the adapter showing the last list given.
 */
package com.lorrirex.dfsphoneapp.ui.fragment.assetinventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryDetailBean;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewAssetInventoryDetailAdapter;

import java.util.List;

/**
 * 资产盘点明细的一页: 0 未盘点, 1 已盘点, 2 盘点盈余
 */
public class AssetInventoryDetailListFragment extends Fragment {

	private static final String KEY_PAGE = "page";

	private ListViewAssetInventoryDetailAdapter adapter;
	// 视图创建前收到的数据
	private List<AssetInventoryDetailBean> data;

	/**
	 * Build pages with this factory: onCreateView reads the page from the arguments and throws
	 * when no arguments were set.
	 */
	public static AssetInventoryDetailListFragment getIntance(int page) {
		AssetInventoryDetailListFragment fragment = new AssetInventoryDetailListFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_PAGE, page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_asset_inventory_detail_list, container, false);
		ListView lv_asset_inventory_detail = (ListView) view.findViewById(R.id.lv_asset_inventory_detail);
		// A new adapter is made each time the view is recreated, so the stored list is replayed
		// into it below.
		adapter = new ListViewAssetInventoryDetailAdapter(getActivity(), getArguments().getInt(KEY_PAGE));
		lv_asset_inventory_detail.setAdapter(adapter);
		if (data != null) {
			adapter.setNewData(data);
		}
		return view;
	}

	public void setNewData(List<AssetInventoryDetailBean> data) {
		this.data = data;
		// Before onCreateView the adapter is null, and the list is only kept in the field for
		// later.
		if (adapter != null) {
			adapter.setNewData(data);
		}
	}
}
