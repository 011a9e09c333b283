/*
 * Lets the user pick bad reasons from a cached lookup list and enter a remark, then returns both
 * to the calling screen. onCreate binds the views first, then initDatas fills the remark from the
 * incoming extras, initViews loads the reasons from the local database into the adapter, and
 * initEvents wires the save button. The result goes back under the same extra key it arrived with.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.BadReasonAdapter;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BadReasonActivity extends DfsAppBaseFragmentActivity
{
	@InjectView(R.id.lv_badreason_reasonlist)
	ListView lv_badreason_reasonlist;
	@InjectView(R.id.btn_badreason_save)
	Button btn_badreason_save;
	@InjectView(R.id.et_badreason_remark)
	FastDeleteEditText et_badreason_remark;

	/**
	 * Rows read in initViews; stays null if the query throws.
	 */
	private List<ValueQueryBean> list;
	/**
	 * Set only when at least one reason was loaded, which is why the save handler checks it for
	 * null.
	 */
	private BadReasonAdapter adapter;
	private ValueQueryHalper valueQueryHalper = null;
	private Dao<ValueQueryBean, Integer> valueQueryDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bad_reason);
		// 获取注解对象
		ButterKnife.inject(this);
		// Must run after ButterKnife.inject because it writes into the bound remark field.
		initDatas();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews()
	{
		String title = getResources().getString(R.string.inventory_parts_checkbadreason);
		initTopBarForLeft(title);
		valueQueryHalper = ValueQueryHalper.getHelper(this);
		try
		{
			valueQueryDao = valueQueryHalper.getValueQueryDataDao();
			// Selects lookup rows of type PAD0046 whose cache_flag is 1, sorted by order_no.
			list = valueQueryDao.queryBuilder().orderByRaw("order_no").where().eq("lookup_type_code", "PAD0046")
					.and().eq("cache_flag", "1").query();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		// With no rows no adapter is attached, so saving returns only the remark.
		if (list == null || list.size() <= 0)
		{
			return;
		}
		// Each bean becomes a map keyed by upper-case column names, the form BadReasonAdapter is
		// given.
		ArrayList<HashMap<String, String>> badReasonList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < list.size(); i++)
		{
			ValueQueryBean bean = list.get(i);
			HashMap<String, String> badReasonType = new HashMap<String, String>();
			badReasonType.put("CODE", bean.getCode());
			badReasonType.put("NAME", bean.getName());
			badReasonType.put("LOOKUP_TYPE_CODE", bean.getLookupTypeCode());
			badReasonType.put("ORDER_NO", bean.getOrderNo());
			badReasonType.put("ATTRIBUTE1", bean.getAttribute1());
			badReasonType.put("ATTRIBUTE2", bean.getAttribute2());
			badReasonType.put("ATTRIBUTE3", bean.getAttribute3());
			badReasonType.put("ATTRIBUTE4", bean.getAttribute4());
			badReasonType.put("ATTRIBUTE5", bean.getAttribute5());
			badReasonType.put("DLR_ID", bean.getDlrId());
			badReasonType.put("CACHE_FLAG", bean.getCacheFlag());
			badReasonType.put("LAST_CACHE_DATE", bean.getLastCacheDate());
			badReasonType.put("LAST_UPDATED_DATE", bean.getLastUpdatedDate());
			badReasonList.add(badReasonType);
		}
		adapter = new BadReasonAdapter(badReasonList, mContext);
		lv_badreason_reasonlist.setAdapter(adapter);
	}

	@Override
	protected void initEvents()
	{
		btn_badreason_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Without loaded reasons the result has no BADREASON_LIST entry at all.
				if (adapter != null)
				{
					ArrayList<HashMap<String, String>> selectedBadReasonArray = adapter.getSelectedItemsArray();
					params.put("BADREASON_LIST", selectedBadReasonArray);
				}
				params.put("BADREASON_REMARK", et_badreason_remark.getText().toString());
				// Reuses the starting intent, so its other extras are returned too, with
				// intentextra_nametag replaced by the new map.
				Intent intent = getIntent();
				intent.putExtra("intentextra_nametag", params);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initDatas()
	{
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		@SuppressWarnings("unchecked")
		HashMap<String, String> params = (HashMap<String, String>) extras.getSerializable("intentextra_nametag");
		if (params == null || params.isEmpty())
		{
			return;
		}
		try
		{
			// BADREASON holds semicolon-separated parts and the second is the remark: "X;seal
			// cracked" puts "seal cracked" in the field, while a value with no semicolon leaves it
			// unchanged. A missing key makes split throw, which the catch absorbs.
			String[] split = params.get("BADREASON").split(";");
			if (split.length > 1)
			{
				et_badreason_remark.setText(split[1]);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
