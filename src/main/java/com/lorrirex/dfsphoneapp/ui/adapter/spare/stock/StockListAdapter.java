/*
 * Backs the stock receipt screen. Each row shows a receipt order with a selection checkbox,
 * quantities, tax rate and note, plus three tappable areas that open detail, tax and note screens
 * through the owning StockActivity. Selection is stored in each row's map as the string "true" or
 * "false" under "checkBox", so the data list itself holds the checkbox state. Each child screen
 * receives the row position as a string and is started with its own request code: 0 for tax, 1 for
 * note and 2 for detail. Rows whose RELATE_ORDER_ID is the text "null" are hidden.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.stock;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockDetailActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockNoteActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockTaxActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class StockListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, and the click handlers below write into these maps.
	 */
	private List<HashMap<String, Object>> data;
	private Context context;
	private StockActivity stockActivity;
	private LayoutInflater layoutInflater = null;
	public StockListAdapter(Context context, StockActivity stockActivity, List<HashMap<String, Object>> data) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.stockActivity = stockActivity;
		this.data = data;
	}

	@Override
	public int getCount() {
        return data != null ? data.size() : 0;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
        // Returns an empty map only for a null element; an out-of-range position still throws.
        return data.get(position) != null ? data.get(position) : new HashMap<String, Object>();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_stock_item, null);
        }
		
		String i = (String) data.get(position).get("RELATE_ORDER_ID");
		
		// The string "null", not a null reference, marks a placeholder row.
		if ("null".equals(i)) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			// Made visible again because a recycled view may have been hidden by the branch above.
			convertView.setVisibility(View.VISIBLE);

			CheckBox checkBox = ViewHolder.get(convertView, R.id.cb_checklist_code);
			TextView orderNum = ViewHolder.get(convertView, R.id.tv_stock_order_num);
			TextView godown = ViewHolder.get(convertView, R.id.tv_stock_godown);
			TextView realNum = ViewHolder.get(convertView, R.id.tv_stock_receive_num_real);
			TextView shouldNum = ViewHolder.get(convertView, R.id.tv_stock_receive_num_should);
			TextView tax = ViewHolder.get(convertView, R.id.tv_stock_tax_num);
			TextView note = ViewHolder.get(convertView, R.id.tv_stock_note);

			// A missing value, or any text other than "true", reads as unchecked, because
			// Boolean.parseBoolean returns false for null and anything else.
			checkBox.setChecked(Boolean.parseBoolean((String) data.get(position).get("checkBox")));
			// Tax and note are cleared before the try, so a failed parse does not leave another
			// row's values in a recycled view.
			tax.setText("");
			note.setText("");
			
			try {
				orderNum.setText((String) data.get(position).get("RELATE_ORDER_CODE"));
				godown.setText((String) data.get(position).get("BILL_TYPE"));
				realNum.setText((String) data.get(position).get("INQTY"));
				shouldNum.setText((String) data.get(position).get("CANINQTY"));
				
				DecimalFormat df = new DecimalFormat("###.0");
				// TAXRATE is a fraction shown as a percent: "0.25" becomes 25.0 and displays
				// "25.0". "0" becomes 0.0, which the pattern writes as ".0" and the branch below
				// turns into "0.0".
				double taxDouble = Double.parseDouble((String) data.get(position).get("TAXRATE")) * 100.0;
				String taxString;
				
				// "###.0" drops the leading zero below 1, so it is prepended here
				if (taxDouble < 1) {
					taxString = "0" + df.format(taxDouble);
				} else {
					taxString = df.format(taxDouble);
				}
				tax.setText(taxString);
				
				// A missing REMARK throws and is caught, leaving the note text cleared.
				// An empty one shows the placeholder prompt.
				if (((String) data.get(position).get("REMARK")).equals("")) {
					note.setText(stockActivity.getResources().getString(R.string.stock_item_note));
				} else {
					note.setText((String) data.get(position).get("REMARK"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			RelativeLayout rl_order = ViewHolder.get(convertView, R.id.rl_stock_detail);
			LinearLayout ll_tax = ViewHolder.get(convertView, R.id.ll_stock_tax);
			RelativeLayout rl_note = ViewHolder.get(convertView, R.id.rl_stock_add_note);
			
			// A missing BILL_TYPE leaves this null, which setClick treats as a type whose tax may
			// be edited.
			String billType = null;
			if (data.get(position).containsKey("BILL_TYPE")) {
				billType = (String) data.get(position).get("BILL_TYPE");
			}
			// Listeners are attached again on every bind, so a recycled view always acts on the
			// row it currently shows.
			setClick(position, checkBox, rl_order, ll_tax, rl_note, tax, note, billType);
		}
		
		return convertView;
	}
	
	private void setClick(int position, CheckBox checkBox, RelativeLayout rl_order, LinearLayout ll_tax, RelativeLayout rl_note, TextView tax, TextView note, final String billType) {
		// Positions are stored in the view tags and read back at click time, so each handler finds
		// its row through the tag rather than a captured index.
		checkBox.setTag(position);
		rl_order.setTag(position);
		ll_tax.setTag(position);
		rl_note.setTag(position);
		
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Boolean.parseBoolean((String) data.get(Integer.parseInt(v.getTag().toString())).get("checkBox"))) {
					data.get(Integer.parseInt(v.getTag().toString())).put("checkBox", "false");
					// Redraws all rows so the checkbox shows the flipped value now stored in the
					// map.
					notifyDataSetChanged();
				} else {
					data.get(Integer.parseInt(v.getTag().toString())).put("checkBox", "true");
					notifyDataSetChanged();
				}
			}
		});
		
		rl_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(stockActivity, StockDetailActivity.class);
					HashMap<String, Object> temp = new HashMap<String, Object>();
					// temp ends up as the row's own map, so the "ITEM" entry holding the position
					// is also added to the adapter's data.
					temp = data.get(Integer.parseInt(v.getTag().toString()));
					temp.put("ITEM", v.getTag().toString());
					intent.putExtra("intentextra_nametag", temp);
					stockActivity.startAnimActivityforResult(intent, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		ll_tax.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bill types equal to either of the two purchase stock strings cannot have their
				// tax changed; instead, a toast joins the type name with the refusal text.
				if (billType != null 
						&& (billType.equals(context.getResources().getString(R.string.stock_host_plant_purchase_stock)) 
								|| billType.equals(context.getResources().getString(R.string.stock_logistics_commodity_purchase_stock)))) {
					ToastSingletonUtils.showShort(billType + context.getResources().getString(R.string.stock_cannot_modify_tax));
				} else {
					try {
						Intent intent = new Intent(stockActivity, StockTaxActivity.class);
						intent.putExtra("orderID", (String) data.get(Integer.parseInt(v.getTag().toString())).get("RELATE_ORDER_ID"));
						intent.putExtra("orderCode", (String) data.get(Integer.parseInt(v.getTag().toString())).get("RELATE_ORDER_CODE"));
						// The rate is sent as a percent string, so TAXRATE "0.25" goes out as
						// "25.0". A missing or non-numeric rate throws, and no screen opens.
						double temp = Double.parseDouble((String) data.get(Integer.parseInt(v.getTag().toString())).get("TAXRATE")) * 100.0;
						intent.putExtra("tax", String.valueOf(temp));
						intent.putExtra("num", v.getTag().toString());
						stockActivity.startAnimActivityforResult(intent, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		rl_note.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(stockActivity, StockNoteActivity.class);
					intent.putExtra("orderID", (String) data.get(Integer.parseInt(v.getTag().toString())).get("RELATE_ORDER_ID"));
					// The note screen receives the raw REMARK, which may be null or empty, not the
					// placeholder text shown in the row.
					intent.putExtra("note", (String) data.get(Integer.parseInt(v.getTag().toString())).get("REMARK"));
					intent.putExtra("num", v.getTag().toString());
					stockActivity.startAnimActivityforResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
