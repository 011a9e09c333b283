/*
 * Screen for checking one received part: it shows the part data passed in a String map and lets
 * the user edit the received, bad and owed quantities, pick bad and owed reasons and a warehouse
 * through other activities, and photograph bad parts. onCreateView inflates and injects the views.
 * onActivityCreated then gets the DAO and runs initViews (listeners and filling), initDatas (photo
 * path) and initEvents (visibility watchers), in that order. setData may arrive before or after
 * the views exist; it always keeps the map, and fills the views only once they are injected. Every
 * text watcher marks the form dirty through DataChanged, which shows the save button. DataSave
 * validates and writes the row back with a raw UPDATE, then hides the button again. Picker and
 * camera results come back by request code to onActivityResult, which updates partData and the
 * labels.
 */
package com.lorrirex.dfsphoneapp.ui.fragment.spare.receive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.util.FileUtil;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragment;
import com.lorrirex.dfsphoneapp.ui.activity.spare.BadReasonActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.LockReasonActivity;
import com.lorrirex.dfsphoneapp.util.FileUtils;
import com.lorrirex.dfsphoneapp.util.ImageHelper;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货零件验收碎片
 */
public class ReceivePartsCheckFragment extends DfsAppBaseFragment {

	/**
	 * Tag passed to Logger when reason remarks are logged in onActivityResult.
	 */
	private String TAG = ReceivePartsCheckFragment.class.getSimpleName();
	/**
	 * Set to true by DataChanged on any edit. Reset to false after the views are filled and after
	 * a successful save.
	 */
	public boolean dataChange = false;//是否更在修改过
	
	/**
	 * These fields are null until ButterKnife.inject runs in onCreateView. setData tests
	 * tv_reveive_relateordercode to tell whether they are bound yet.
	 */
	@InjectView(R.id.et_receive_partsreceivenum) FastDeleteEditText et_receive_partsreceivenum;//实收数量
	@InjectView(R.id.btn_receive_badnumadd) ImageButton btn_receive_badnumadd;//不良数量增加按钮
	@InjectView(R.id.tv_receive_partsname) TextView tv_receive_partsname;//零件名称
	@InjectView(R.id.tv_receive_shouldreceive) TextView tv_receive_shouldreceive;//应收数量
	@InjectView(R.id.tv_receive_partscode) TextView tv_receive_partscode;//零件代码
	@InjectView(R.id.btn_receive_badnumphoto) ImageButton btn_receive_badnumphoto;//不良品照片按钮
	@InjectView(R.id.et_receive_remark) FastDeleteEditText et_receive_remark;//备注
	@InjectView(R.id.btn_reveive_addowepart) ImageButton btn_reveive_addowepart;//欠件数量增加按钮
	@InjectView(R.id.tv_receive_partschecklockreason) TextView tv_receive_partschecklockreason;//欠件原因
	@InjectView(R.id.btn_receive_lessreceive) ImageButton btn_receive_lessreceive;//实收数量--
	@InjectView(R.id.btn_receive_save) Button btn_receive_save;//保存按钮
	@InjectView(R.id.ll_receive_partsreceivelockreason) LinearLayout ll_receive_partsreceivelockreason;//欠件
	@InjectView(R.id.view_abovelockreason) View view_abovelockreason;
	@InjectView(R.id.et_receive_owepartnum) FastDeleteEditText et_receive_owepartnum;//欠件数量
	@InjectView(R.id.tv_receive_partscheckbadreason) TextView tv_receive_partscheckbadreason;//不良原因
	@InjectView(R.id.btn_receive_badnumless) ImageButton btn_receive_badnumless;//不良数量--
	@InjectView(R.id.tv_reveive_relateordercode) TextView tv_reveive_relateordercode;//相关单据
	@InjectView(R.id.view_abovereason) View view_abovereason;
	@InjectView(R.id.btn_receive_lessowepart) ImageButton btn_receive_lessowepart;//欠件数量--
	@InjectView(R.id.et_reveive_badnum) FastDeleteEditText et_reveive_badnum;//不良数量
	@InjectView(R.id.tv_receive_warehouse) TextView tv_receive_warehouse;//仓库
	@InjectView(R.id.btn_reveive_addreveive) ImageButton btn_reveive_addreveive;//实收数量+
	@InjectView(R.id.ll_receive_partsreceivebadreason) LinearLayout ll_receive_partsreceivebadreason;//不良
	
	/**
	 * Holds the caller's map itself, not a copy. Warehouse picks are written into it in
	 * onActivityResult, and DataSave reads the IDs from it.
	 */
	private HashMap<String, String> partData;//接受传过来的零件的信息
	/**
	 * Upper bound enforced on all three quantity fields, not only the received count. Stays at 100
	 * until CAN_IN_QTY is parsed from partData.
	 */
	private float maxNum = 100;//最大值
	/**
	 * Set just before the camera is launched, so onActivityResult code 8193 knows which file to
	 * scan and compress.
	 */
	private Uri badPartPhotoUri;//不良品照片Uri
	/**
	 * Built in initDatas, which runs after initViews.
	 */
	private String badPartPhotoPath;//不良产品照片路径
	
	private ReceiveOrderDetailHalper receiveOrderDetailHalper = null;
	/**
	 * If getHelper or getDao throws, this stays null. A later save then fails inside DataSave's
	 * catch branch and shows the failure toast.
	 */
	private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to container. ButterKnife.inject then binds the fields and
		// the @OnClick handlers.
		contentView = inflater.inflate(R.layout.fragment_receive_partcheck, container, false);
		ButterKnife.inject(this, contentView);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try {
			receiveOrderDetailHalper = ReceiveOrderDetailHalper.getHelper(mActivity);
            receiveOrderDetailDao = receiveOrderDetailHalper.getDao();
		} catch (SQLException e) {
			// A database error is only printed, and screen setup continues.
			e.printStackTrace();
		}
		
		// Order matters. initViews fills the fields before initEvents attaches the visibility
		// watchers, so the initial bad and owed boxes depend on the explicit checks in initViews.
		// The photo path is ready only after initDatas.
		initViews();
		initDatas();
		initEvents();
	}
	
	@Override
	protected void initViews() {
		// Each minus/plus pair is bound to its own quantity field. All of them share maxNum as the
		// limit.
		btn_receive_lessreceive.setOnClickListener(new MyLessListener(et_receive_partsreceivenum));
		btn_reveive_addreveive.setOnClickListener(new MyAddListener(et_receive_partsreceivenum));
		btn_receive_badnumless.setOnClickListener(new MyLessListener(et_reveive_badnum));
		btn_receive_badnumadd.setOnClickListener(new MyAddListener(et_reveive_badnum));
		btn_receive_lessowepart.setOnClickListener(new MyLessListener(et_receive_owepartnum));
		btn_reveive_addowepart.setOnClickListener(new MyAddListener(et_receive_owepartnum));
		
		// Numeric fields get MyEditTextChange, which cuts input to two decimals and caps it at
		// maxNum. The labels and the remark get MyTextViewChange, which only marks the form
		// changed.
		et_receive_partsreceivenum.addTextChangedListener(new MyEditTextChange(et_receive_partsreceivenum));
		et_reveive_badnum.addTextChangedListener(new MyEditTextChange(et_reveive_badnum));
		et_receive_owepartnum.addTextChangedListener(new MyEditTextChange(et_receive_owepartnum));
		tv_receive_warehouse.addTextChangedListener(new MyTextViewChange(tv_receive_warehouse));
		tv_receive_partscheckbadreason.addTextChangedListener(new MyTextViewChange(tv_receive_partscheckbadreason));
		tv_receive_partschecklockreason.addTextChangedListener(new MyTextViewChange(tv_receive_partschecklockreason));
		et_receive_remark.addTextChangedListener(new MyTextViewChange(et_receive_remark));
		
		// With no data yet, nothing is filled; setData fills the views later. When data is
		// present, CAN_IN_QTY, BADNESS_QTY and LOCK_QTY must each parse as floats, because
		// parseFloat throws on null or non-numeric text.
		if(null == partData  || partData.isEmpty())	{} 
		else {
			//当前就实收数量的最大数量
			maxNum = Float.parseFloat(partData.get("CAN_IN_QTY"));
			//相关单据号
			tv_reveive_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
			//零件代码
			tv_receive_partscode.setText(partData.get("PART_NO"));
			//零件名称
			tv_receive_partsname.setText(partData.get("PART_NAME"));
			//应收数量
			tv_receive_shouldreceive.setText(partData.get("CAN_IN_QTY"));
			//仓库/库位
			tv_receive_warehouse.setText(partData.get("WAREHOUSE_NAME") + "/" + partData.get("PLACE_CODE"));
			//实收数量
			et_receive_partsreceivenum.requestFocus();
			// This setText already fires MyEditTextChange. The value is clamped against the maxNum
			// just parsed, and DataChanged is called.
			et_receive_partsreceivenum.setText(partData.get("IN_QTY"));
			//不良数量
			et_reveive_badnum.requestFocus();
			et_reveive_badnum.setText(partData.get("BADNESS_QTY"));
			//欠件数量
			et_receive_owepartnum.setText(partData.get("LOCK_QTY"));
			//备注
			et_receive_remark.requestFocus();
			et_receive_remark.setText(partData.get("REMARK"));
			
			//不良品拍照，原因码，不良品照片
			float badnessQty = Float.parseFloat(partData.get("BADNESS_QTY"));
			// Any non-zero count shows the photo button and the bad-reason box. For example,
			// "0.00" parses to 0 and leaves them untouched.
			if(0 != badnessQty) {
				//显示不良品照片按钮
				btn_receive_badnumphoto.setVisibility(View.VISIBLE);
				//显示不良原因框
				ll_receive_partsreceivebadreason.setVisibility(View.VISIBLE);
				view_abovereason.setVisibility(View.VISIBLE);
				//不良原因
				tv_receive_partscheckbadreason.setText(partData.get("BADNESS_RESON"));
			}
			//欠件不为0
			float lockQty = Float.parseFloat(partData.get("LOCK_QTY"));
			// Same rule for owed parts, except there is no photo button, only the reason box.
			if(0 != lockQty) {
				//欠件原因框
				ll_receive_partsreceivelockreason.setVisibility(View.VISIBLE);
				view_abovelockreason.setVisibility(View.VISIBLE);
				//欠件原因
				tv_receive_partschecklockreason.setText(partData.get("LOCK_RESON"));
			}
		}
		//初始化跳到该页面时保存按钮不在显示
		btn_receive_save.setVisibility(View.GONE);
		//更改默认为未修改
		dataChange = false;
		//获得焦点(初始化光标不在备注一栏)
		tv_reveive_relateordercode.setFocusable(true);
		// The save-button hiding and the dataChange reset just above must come after all the
		// setText calls, because each of those calls ran a watcher that invoked DataChanged.
		// Making this label focusable lets it take focus away from the edit texts that requested
		// it above.
		tv_reveive_relateordercode.setFocusableInTouchMode(true);
		tv_reveive_relateordercode.requestFocus();
	}
	
	/**
	 * 验收零件照片按钮
	 */
	@OnClick(R.id.btn_receive_badnumphoto) void takeBadPartPhoto() {
		// The photo goes under badPartPhotoPath. mkdir creates only the last directory level, so
		// the directory above it must already exist.
		String photoName = FileUtils.getPhotoFileName();
		File file = new File(badPartPhotoPath + "/" + photoName);
		if(!file.getParentFile().exists()) file.getParentFile().mkdir();
		
		// The camera app writes the image to this URI. onActivityResult reads the location back
		// from the field, not from the result intent.
		badPartPhotoUri = Uri.fromFile(file);		
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, badPartPhotoUri);
		
		// Request codes handled in onActivityResult: 8193 photo, 8194 bad reason, 8197 warehouse,
		// 8201 owed reason.
		startActivityForResult(intent, 8193);
	}
	
	/**
	 * 选择不良原因
	 * 需要回调
	 */
	@OnClick(R.id.ll_receive_partsreceivebadreason) void selectBadReason() {
		// The chosen reasons come back under request code 8194.
		Intent intent = new Intent(mActivity, BadReasonActivity.class);
		startActivityForResult(intent, 8194);
	}
	
	@OnClick(R.id.ll_receive_warehouse) void selectWarehouse() {
		// The result is accepted only with result code 8199, not RESULT_OK.
		Intent intent = new Intent(mActivity, ChoseWareHouseActivity.class);
		startActivityForResult(intent, 8197);
	}
	
	/**
	 * 选择欠件原因
	 * 需要回调
	 */
	@OnClick(R.id.ll_receive_partsreceivelockreason) void selectLockReason() {
		Intent intent = new Intent(mActivity, LockReasonActivity.class);
		// The chosen reasons come back under request code 8201.
		startActivityForResult(intent, 8201);
	}
	
	/**
	 * 保存
	 */
	@OnClick(R.id.btn_receive_save) void saveData() {
		// The keyboard is hidden first. DataSave's boolean result is not used by this button.
		hideSoftInputView();
		DataSave();
	}
	
	@Override
	protected void initEvents() {
		// Added on top of the MyEditTextChange from initViews, so both watchers run. The photo
		// button and bad-reason box are shown only when the text is non-empty, not a lone ".", and
		// above 0. For example, "0" hides them and "0.5" shows them.
		et_reveive_badnum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				DataChanged();
				if(0 != cs.length() && !".".equals(cs.toString()) && Float.valueOf(cs.toString()) > 0) {
					//显示不良品照片按钮
					btn_receive_badnumphoto.setVisibility(View.VISIBLE);
					//显示不良原因框
					ll_receive_partsreceivebadreason.setVisibility(View.VISIBLE);
					view_abovereason.setVisibility(View.VISIBLE);
				} else {
					//隐藏不良品照片按钮
					btn_receive_badnumphoto.setVisibility(View.GONE);
					//隐藏不良原因框
					ll_receive_partsreceivebadreason.setVisibility(View.GONE);
					view_abovereason.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// Same rule for the owed count. This one toggles only the owed-reason box and its divider.
		et_receive_owepartnum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				DataChanged();
				if(0 != cs.length() && !".".equals(cs.toString()) && Float.valueOf(cs.toString()) > 0) {
					//显示欠件原因框
					ll_receive_partsreceivelockreason.setVisibility(View.VISIBLE);
					view_abovelockreason.setVisibility(View.VISIBLE);
				} else {
					//隐藏欠件原因框
					ll_receive_partsreceivelockreason.setVisibility(View.GONE);
					view_abovelockreason.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	protected void initDatas() {
		// Builds the path as SD-card directory / application name / BADPARTIMGTEMP_PATH.
		badPartPhotoPath = new StringBuilder(String.valueOf(FileUtil.getSDCardDir())).append(File.separator)
				.append(mApplication.getName()).append(File.separator)
				.append(Constants.BADPARTIMGTEMP_PATH).toString();
	}
	
	/**
	 * @param partData 	从调用处接受的
	 * 				包含：
	 * 				RELATE_ORDER_ID，相关订单ID；
	 * 				RELATE_ORDER_CODE，相关订单code；
	 * 				RELATE_ORDER_D_ID，相关订单详情ID；
	 * 				PART_ID，零件ID；
	 * 				PART_NO，零件代码；
	 * 				PART_NAME，零件名称；
	 * 				WAREHOUSE_ID，仓库ID；
	 * 				WAREHOUSE_NAME，仓库名称；
	 * 				PLACE_ID，库位ID；
	 * 				PLACE_CODE，库位CODE；
	 * 				CAN_IN_QTY，可入库数量（即应收数量）；
	 * 				IN_QTY，入库数量（即实收数量）;
	 * 				BADNESS_QTY，不良品数量；
	 * 				BADNESS_RESON，不良品原因；
	 * 				LOCK_QTY，欠件数量；
	 * 				LOCK_RESON，欠件原因；
	 * 				IN_PRICE，入库单价；
	 * 				UNIT，单位；
	 * 				REMARK，备注
	 */
	public void setData(HashMap<String, String> partData) {
		// Stored before the bound check so that initViews can fill from it if the views do not
		// exist yet.
		this.partData = partData;
		
		// A null tv_reveive_relateordercode means the views are not injected yet, and initViews
		// does the filling later. When views do exist, initEvents' watchers are attached, so
		// setting the bad and owed texts also hides their boxes when the new value is 0. The
		// checks below only show the boxes and set the reasons.
		if(null == partData  || partData.isEmpty()  || null == tv_reveive_relateordercode) {} 
		else {
			//当前就实收数量的最大数量
			maxNum = Float.parseFloat(partData.get("CAN_IN_QTY"));
			//相关单据号
			tv_reveive_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
			//零件代码
			tv_receive_partscode.setText(partData.get("PART_NO"));
			//零件名称
			tv_receive_partsname.setText(partData.get("PART_NAME"));
			//应收数量
			tv_receive_shouldreceive.setText(partData.get("CAN_IN_QTY"));
			//仓库/库位
			tv_receive_warehouse.setText(partData.get("WAREHOUSE_NAME") + "/" + partData.get("PLACE_CODE"));
			//实收数量
			et_receive_partsreceivenum.requestFocus();
			// Clamped against the maxNum just parsed for this part.
			et_receive_partsreceivenum.setText(partData.get("IN_QTY"));
			//不良数量
			et_reveive_badnum.requestFocus();
			et_reveive_badnum.setText(partData.get("BADNESS_QTY"));
			//备注
			et_receive_remark.requestFocus();
			et_receive_remark.setText(partData.get("REMARK"));
			//欠件数量
			et_receive_owepartnum.setText(partData.get("LOCK_QTY"));
			//不良品拍照，原因码，不良品照片
			float badnessQty = Float.parseFloat(partData.get("BADNESS_QTY"));
			// Any non-zero bad count shows the bad controls and restores the stored reason text.
			if(0 != badnessQty) {
				//显示不良品照片按钮
				btn_receive_badnumphoto.setVisibility(View.VISIBLE);
				//显示不良原因框
				ll_receive_partsreceivebadreason.setVisibility(View.VISIBLE);
				view_abovereason.setVisibility(View.VISIBLE);
				//不良原因
				tv_receive_partscheckbadreason.setText(partData.get("BADNESS_RESON"));
			}
			//欠件不为0
			float lockQty = Float.parseFloat(partData.get("LOCK_QTY"));
			// Any non-zero owed count shows the owed box and restores its reason.
			if(0 != lockQty) {
				//欠件原因框
				ll_receive_partsreceivelockreason.setVisibility(View.VISIBLE);
				view_abovelockreason.setVisibility(View.VISIBLE);
				//欠件原因
				tv_receive_partschecklockreason.setText(partData.get("LOCK_RESON"));
			}
			//初始化跳到该页面时保存按钮不在显示
			btn_receive_save.setVisibility(View.GONE);
			//更改默认为未修改
			dataChange = false;
			//获得焦点(初始化光标不在备注一栏)
			tv_reveive_relateordercode.setFocusable(true);
			// Done after every setText, whose watchers set dataChange and showed the save button,
			// so the freshly loaded part starts unmodified.
			tv_reveive_relateordercode.setFocusableInTouchMode(true);
			tv_reveive_relateordercode.requestFocus();
		}
	}
	
	/**
	 * 修改过数据后调用
	 */
	private void DataChanged() {
		// Single place that marks the form dirty. It is also reached during programmatic fills,
		// which is why those fills reset the state afterwards.
		dataChange = true;
		btn_receive_save.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 保存该零件到数据库
	 * @return 是否保存成功
	 */
	public boolean DataSave() {
		// Checks run in order and stop at the first failure with a toast and false: the warehouse
		// IDs from partData (not the label), then the bad reason if its box is visible, then the
		// owed reason if its box is visible.
		if(TextUtils.isEmpty(partData.get("WAREHOUSE_ID")) || TextUtils.isEmpty(partData.get("WAREHOUSE_NAME"))) {
			ToastUtils.showShort("请选择仓库");
			return false;
		} else if(ll_receive_partsreceivebadreason.getVisibility() == View.VISIBLE &&
				TextUtils.isEmpty(tv_receive_partscheckbadreason.getText().toString())) {
			ToastUtils.showShort("请选择不良原因");
			return false;
		} else if(ll_receive_partsreceivelockreason.getVisibility() == View.VISIBLE &&
				TextUtils.isEmpty(tv_receive_partschecklockreason.getText().toString())) {
			ToastUtils.showShort("请选择欠件原因");
			return false;
		} else {
			try {
				
				//t_table_receive_orderdetial
				ReceiveOrderDetailBean bean = new ReceiveOrderDetailBean();
				
				//RELATE_ORDER_ID,相关单据ID
				bean.setRelateOrderId(partData.get("RELATE_ORDER_ID"));
				//RELATE_ORDER_D_ID,相关单据DID
				bean.setRelateOrderDId(partData.get("RELATE_ORDER_D_ID"));
				//PART_ID,零件ID
				bean.setPartId(partData.get("PART_ID"));
				//PART_NO,零件代码
				bean.setPartNo(partData.get("PART_NO"));
				//PART_NAME,零件名称
				bean.setPartName(partData.get("PART_NAME"));
				//WAREHOUSE_ID,仓库ID
				bean.setWareHouseId(partData.get("WAREHOUSE_ID"));
			    //WAREHOUSE_NAME,仓库名称
				bean.setWareHouseName(partData.get("WAREHOUSE_NAME"));
			    //PLACE_ID,库位ID
				bean.setPlaceId(partData.get("PLACE_ID"));
			    //PLACE_CODE,库位code
				bean.setPlaceCode(partData.get("PLACE_CODE"));
			    //CAN_IN_QTY,应收数量,最大数量限制
				bean.setCanInQty(partData.get("CAN_IN_QTY"));
			    //IN_QTY,实收数量
			    bean.setInQty(et_receive_partsreceivenum.getText().toString());
			    //BADNESS_QTY,不良数量
			    bean.setBadnessQty(et_reveive_badnum.getText().toString());
			    //BADNESS_RESON,不良原因
			    bean.setBadnessReson(ll_receive_partsreceivebadreason.getVisibility() == View.VISIBLE ?
			    		tv_receive_partscheckbadreason.getText().toString() : "");
			    //LOCK_QTY,欠件数量
			    bean.setLockQty(et_receive_owepartnum.getText().toString());
			    //LOCK_RESON,欠件原因
			    bean.setLockReson(ll_receive_partsreceivelockreason.getVisibility() == View.VISIBLE ?
			    		tv_receive_partschecklockreason.getText().toString() : "");
			    //IN_PRICE,入库单价
			    bean.setInPrice(partData.get("IN_PRICE"));
			    //UNIT,单位
			    bean.setUnit(partData.get("UNIT"));
			    //REMARK,备注
			    bean.setRemark(et_receive_remark.getText().toString());
			    
			    // Rewrites all 18 columns of the row matched by relate_order_id, part_id and
			    // relate_order_d_id. The key columns are set to the same values they are matched
			    // on.
			    String sql = "UPDATE t_table_receive_orderdetial SET relate_order_id = ?,"
						+ "relate_order_d_id = ?,part_id = ?,part_no = ?,"
						+ "part_name = ?,warehouse_id = ?,warehouse_name = ?,"
						+ "place_id = ?,place_code = ?,can_in_qty = ?,"
						+ "in_qty = ?,badness_qty = ?,badness_reson = ?,"
						+ "lock_qty = ?,lock_reson = ?,in_price = ?,"
						+ "unit = ?,remark = ? WHERE relate_order_id = ? AND part_id = ? AND relate_order_d_id = ?";
			    // Argument order must follow the placeholders: the 18 SET values first, then the
			    // three WHERE keys.
			    receiveOrderDetailDao.updateRaw(sql, bean.getRelateOrderId(), 
			    		bean.getRelateOrderDId(), bean.getPartId(), bean.getPartNo(),
			    		bean.getPartName(), bean.getWareHouseId(), bean.getWareHouseName(),
			    		bean.getPlaceId(), bean.getPlaceCode(), bean.getCanInQty(),
			    		bean.getInQty(), bean.getBadnessQty(), bean.getBadnessReson(),
			    		bean.getLockQty(), bean.getLockReson(), bean.getInPrice(),
			    		bean.getUnit(), bean.getRemark(), bean.getRelateOrderId(), bean.getPartId(),
			    		bean.getRelateOrderDId());
			
			    //更新完成隐藏保存按钮
				btn_receive_save.setVisibility(View.GONE);
				// The form counts as clean again only after the update returns without throwing.
				dataChange = false;
				ToastUtils.showShort(R.string.save_data_success);
				return true;
			} catch(Exception e) {
				// Any exception, including a null DAO, ends here with the failure toast.
				e.printStackTrace();
				ToastUtils.showShort(R.string.save_data_loss);
			}
			return false;
		}
	}
	
	/**
	 * Marks the form changed after each edit. The stored textView is not read.
	 */
	class MyTextViewChange implements TextWatcher {

		private TextView textView;

		public MyTextViewChange(TextView textView) {
			this.textView = textView;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			DataChanged();
		}
	}
	
	/**
	 * Post-edit filter for quantity fields: it keeps at most two decimals, then caps the value at
	 * maxNum, then marks the form changed.
	 */
	class MyEditTextChange implements TextWatcher {

		private EditText editText;

		public MyEditTextChange(EditText editText) {
			this.editText = editText;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (!TextUtils.isEmpty(str)) {
				// Splits on a literal dot. Java drops trailing empty parts, so "5." gives ["5"]
				// and is left as is.
				String[] strs = str.split("\\.");
				if (strs.length > 1 && strs[1].length() > 2) {
					String x = strs[1];
					x = x.substring(0, 2);
					// For example, "3.456" becomes "3.45". This setText re-enters afterTextChanged
					// with the shortened text.
					editText.setText(strs[0] + "." + x);
					editText.setSelection(editText.getText().toString().length());
				}
			}
			
			String str2 = s.toString();
			// A lone "." is skipped because parseFloat(".") throws.
			if (!TextUtils.isEmpty(str2) && !".".equals(str2)) {
				float num = Float.parseFloat(str2);
				if(num > maxNum) {
					if(null != editText) {
						// Float-to-string formatting turns the cap into text such as "100.0". For
						// example, with maxNum 10, typing "12" becomes "10.0" and a toast is
						// shown.
						editText.setText(maxNum + "");
						editText.setSelection(editText.getText().toString().length());
					}
					ToastUtils.showShort(R.string.canlargethanmax);
				}
			}
			
			// Called even when the text was left unchanged.
			DataChanged();
		}
	}
	
	/**
	 * Plus button: adds 1 while the value is from 0 up to below maxNum. An empty field becomes
	 * "1".
	 */
	class MyAddListener implements View.OnClickListener {

		private FastDeleteEditText editText;

		public MyAddListener(FastDeleteEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onClick(View v) {
			editText.requestFocus();
			if (!editText.getText().toString().isEmpty()) {
				float partsnum = Float.valueOf(editText.getText().toString());
				//超过相关单据数量不予增加
				if(partsnum >= 0 && partsnum < maxNum) {
					partsnum += 1;
				} else {
					editText.setText(maxNum + "");
					ToastUtils.showShort(R.string.canlargethanmax);
				}
				String partsnumStr = partsnum + "";
				editText.setText(partsnumStr);
				editText.setSelection(editText.getText().toString().length());

			} else {
				editText.setText(1+"");
				// Puts the cursor after the single character.
				editText.setSelection(1);
			}

		}
	}
	
	/**
	 * Minus button: subtracts 1 but never goes below zero. An empty field becomes "0".
	 */
	class MyLessListener implements View.OnClickListener {

		private FastDeleteEditText editText;

		public MyLessListener(FastDeleteEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onClick(View v) {
			editText.requestFocus();
			if (!editText.getText().toString().isEmpty()) {
				float partsnum = Float.valueOf(editText.getText().toString());

				// Values at or below 1 become 0 instead of negative. For example, "0.7" gives
				// "0.0" and "3" gives "2.0".
				if (partsnum > 1) {
					partsnum -= 1;
				} else {
					partsnum = 0;
				}

				String partsnumStr = partsnum + "";
				editText.setText(partsnumStr);
				editText.setSelection(editText.getText().toString().length());

			} else {
				editText.setText(0+"");
				editText.setSelection(1);
			}

		}
	}
	
	/**
	 * 回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the request codes used by the four picker and camera launchers.
		switch (requestCode) {
		case 8193:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Asks the media scanner to index the new photo. The camera file is then
					// overwritten with the bitmap from ImageHelper. Any failure is only printed.
					Intent imgintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
					Uri uri = Uri.fromFile(new File(badPartPhotoUri.getPath()));  
					imgintent.setData(uri);  
					mActivity.sendBroadcast(imgintent);	
					//压缩图片并保存到原文件
					Bitmap mBm = ImageHelper.createImage(badPartPhotoUri.getPath());
					File file = new File(badPartPhotoUri.getPath());
					ImageHelper.saveCompressBitmap(mBm, file);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		// Pickers return their result map as a Serializable extra under "intentextra_nametag". A
		// null or empty map only shows a toast.
		case 8194:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// 获取不良原因数据
				@SuppressWarnings("unchecked")
				HashMap<String, Object> params = (HashMap<String, Object>) data.getExtras().getSerializable("intentextra_nametag");
				if(null == params || params.isEmpty()) {
					ToastUtils.showShort("返回错误");
					break;
				}
				
				//获取选择的一系列BAD_REASON
				Object object = params.get("BADREASON_LIST");
				// Joins the NAME of each chosen reason, each followed by a comma. For example, A
				// and B give "A,B,". Setting the label fires MyTextViewChange, which shows the
				// save button.
				if(null != object && object instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> reasonlist = (ArrayList<HashMap<String, String>>)object;
					
					//汇总reason，加上，号
					StringBuilder stringBuffer = new StringBuilder();
					for(int i = 0 ; i < reasonlist.size(); i++) {
						HashMap<String, String> map = reasonlist.get(i);
						stringBuffer.append(map.get("NAME")).append(",");
					}
					
					tv_receive_partscheckbadreason.setText(stringBuffer.toString());
				}
				//获取选择的BAD_REMARK
				object = params.get("BADREASON_REMARK");
				// The remark is only logged and is not stored anywhere.
				if(null != object && object instanceof String) {
					String remark = (String)object;
					Logger.d(TAG, remark);
				}
			}
			break;

		case 8201:
			// Same handling as the bad reasons, but with the LOCKREASON keys and the owed-reason
			// label.
			if (resultCode == Activity.RESULT_OK && data != null) {
				// 获取欠件原因数据
				@SuppressWarnings("unchecked")
				HashMap<String, Object> params = (HashMap<String, Object>) data.getExtras().getSerializable("intentextra_nametag");
				if(null == params || params.isEmpty()) {
					ToastUtils.showShort("返回错误");
					break;
				}
				
				//获取选择的一系列LOCK_REASON
				Object object = params.get("LOCKREASON_LIST");
				if(null != object && object instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> reasonlist = (ArrayList<HashMap<String, String>>)object;
					
					//汇总reason，加上，号
					StringBuilder stringBuffer = new StringBuilder();
					for(int i = 0 ; i < reasonlist.size(); i++) {
						HashMap<String, String> map = reasonlist.get(i);
						stringBuffer.append(map.get("NAME")).append(",");
					}
					
					tv_receive_partschecklockreason.setText(stringBuffer.toString());
				}
				//获取选择的LOCK_REMARK
				object = params.get("LOCKREASON_REMARK");
				if(null != object && object instanceof String) {
					String remark = (String)object;
					Logger.d(TAG, remark);
				}
			}
			break;
			
		case 8197:
			// The warehouse picker signals success with 8199 rather than RESULT_OK.
			if(data !=null && 8199 == resultCode){
				// 获取仓库,库位数据
				@SuppressWarnings("unchecked")
				HashMap<String, Object> params = (HashMap<String, Object>) data.getExtras().getSerializable("intentextra_nametag");
				StringBuffer sb=new StringBuffer();
				//获取选择的仓库
				Object object = params.get("WAREHOUSE");
				if(null != object && object instanceof HashMap<?, ?>) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> wareHouResult = (HashMap<String, String>)object;
					sb.append(wareHouResult.get("WAREHOUSE_NAME"));
					
					//当前选值的保存
					partData.put("WAREHOUSE_ID", wareHouResult.get("WAREHOUSE_ID"));
					partData.put("WAREHOUSE_NAME", wareHouResult.get("WAREHOUSE_NAME"));
				}
				// The slash is always appended, so with no place chosen the label reads "Name/".
				sb.append("/");
				//获取选择的库位
				object = params.get("WAREHOUSEPLACE");
				if(null != object && object instanceof HashMap<?, ?>) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> wareHousePlaceResult = (HashMap<String, String>)object;
					// When PLACE_ID is "0", nothing follows the slash, and PLACE_ID and PLACE_CODE
					// are stored as empty strings.
					if(!"0".equals(wareHousePlaceResult.get("PLACE_ID"))){
						sb.append(wareHousePlaceResult.get("PLACE_CODE"));	
						//当前选值的保存
						partData.put("PLACE_ID", wareHousePlaceResult.get("PLACE_ID"));
						partData.put("PLACE_CODE", wareHousePlaceResult.get("PLACE_CODE"));
					}else{//未指定库位
						//当前选值的保存
						partData.put("PLACE_ID", "");
						partData.put("PLACE_CODE", "");
					}
				}
				
				// This setText fires MyTextViewChange, which marks the form changed and shows the
				// save button.
				tv_receive_warehouse.setText(sb.toString());
			}
			break;
			
		default:
			break;
		}
	}//end OnActivityResult()

}
