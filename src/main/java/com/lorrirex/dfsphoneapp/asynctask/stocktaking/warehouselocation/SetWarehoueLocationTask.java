/*
 * Runs the location update function (Constants.FUNCTIONCODE_SETLOCATION) through BaseFunctionTask,
 * passing the triggering view to the base class. On a JSON empty-string reply it confirms the save
 * with a toast and closes the current screen.
 */
package com.lorrirex.dfsphoneapp.asynctask.stocktaking.warehouselocation;

import android.content.Context;
import android.view.View;

import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.HashMap;

/**
 * 修改仓位
 *
 */
public class SetWarehoueLocationTask extends BaseFunctionTask {
	private final String TAG = "SetWarehoueLocationTask";

	public SetWarehoueLocationTask(HashMap<String, Object> params, Context context,
			DfsApplication application, View view) {
		super(params, context, application, Constants.FUNCTIONCODE_SETLOCATION, view);
	}

	@Override
	public void DealResultJson(String result) {
		// Only the exact reply "" counts as success, and any other text is ignored here. The
		// context must be a DfsAppBaseFragmentActivity, or the cast throws.
		if ("\"\"".equals(result)) {
			ToastUtils.showShort(R.string.save_data_success);
			((DfsAppBaseFragmentActivity) context).finish();
		}
	}
}
