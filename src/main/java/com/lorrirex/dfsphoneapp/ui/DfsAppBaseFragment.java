/*
 * Gives subclasses the host activity, its context and the DfsApplication instance, cached once the
 * host is created. The two public helpers forward to the host, so they need onActivityCreated to
 * have run first.
 */
package com.lorrirex.dfsphoneapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorrirex.dfsphoneapp.DfsApplication;

/**
 * Fragment 基类, 与 DfsAppBaseFragmentActivity 对应。子类在 onActivityCreated 中调用
 * super 之后再依次调用 initViews/initDatas/initEvents。
 */
public abstract class DfsAppBaseFragment extends Fragment {
	protected Context mContext;
	protected DfsApplication mApplication;
	protected DfsAppBaseFragmentActivity mActivity;
	// 子类在 onCreateView 中填充的视图
	protected View contentView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A host that is not a DfsAppBaseFragmentActivity makes this cast throw
		// ClassCastException.
		mActivity = (DfsAppBaseFragmentActivity) getActivity();
		mContext = mActivity;
		mApplication = DfsApplication.getInstance();
	}

	/**
	 * 初始化视图
	 */
	protected abstract void initViews();

	/**
	 * 初始化事件
	 */
	protected abstract void initEvents();

	/**
	 * 初始化数据
	 */
	protected abstract void initDatas();

	/**
	 * 带动画 的跳转
	 * 
	 * @param intent
	 */
	public void startAnimActivity(Intent intent) {
		mActivity.startAnimActivity(intent);
	}

	/**
	 * 隐藏输入法
	 */
	public void hideSoftInputView() {
		mActivity.hideSoftInputView();
	}
}
