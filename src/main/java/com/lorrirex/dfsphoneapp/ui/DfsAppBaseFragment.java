package com.lorrirex.dfsphoneapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;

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
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.swip_in, R.anim.swip_stay);
	}

	/**
	 * 隐藏输入法
	 */
	public void hideSoftInputView() {
		Activity activity = getActivity();
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
