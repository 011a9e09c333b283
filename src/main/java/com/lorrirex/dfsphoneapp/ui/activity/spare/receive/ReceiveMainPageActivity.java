/*
 * Screen for recording the receipt of one part line: received, bad and locked quantities,
 * warehouse and place, bad and lock reasons, and a remark, saved back to a local table. The part's
 * values live in the partData string map, which comes from the launching intent or from setData
 * after a search, a scan or a dialog pick, and is updated when a warehouse is chosen. Text
 * watchers on the inputs cap and trim the quantities and set dataChange, which controls the save
 * button and whether leaving asks to save. Picker and camera results come back through
 * onActivityResult by request and result code, and DataSave writes the form back with one raw
 * UPDATE.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.BadReasonActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.LockReasonActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.util.FileUtils;
import com.lorrirex.dfsphoneapp.util.ImageHelper;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;
import com.lorrirex.dfsphoneapp.view.dialog.PartSelectDialog;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiveMainPageActivity extends DfsAppBaseFragmentActivity{
	private String TAG = "ReceiveMainPageActivity";
	@InjectView(R.id.btn_receive_badnumless)
	ImageButton btn_receive_badnumless;
	@InjectView(R.id.tv_reveive_relateordercode)
	TextView tv_reveive_relateordercode;
	@InjectView(R.id.et_receive_remark)
	FastDeleteEditText et_receive_remark;
	@InjectView(R.id.tv_receive_partscheckbadreason)
	TextView tv_receive_partscheckbadreason;
	@InjectView(R.id.btn_receive_lessowepart)
	ImageButton btn_receive_lessowepart;
	@InjectView(R.id.btn_reveive_addreveive)
	ImageButton btn_reveive_addreveive;
	@InjectView(R.id.btn_reveive_addowepart)
	ImageButton btn_reveive_addowepart;
	@InjectView(R.id.view_abovelockreason)
	View view_abovelockreason;
	@InjectView(R.id.tv_receive_partschecklockreason)
	TextView tv_receive_partschecklockreason;
	@InjectView(R.id.et_receive_partsreceivenum)
	FastDeleteEditText et_receive_partsreceivenum;
	@InjectView(R.id.view_abovereason)
	View view_abovereason;
	@InjectView(R.id.tv_receive_partsname)
	TextView tv_receive_partsname;
	@InjectView(R.id.btn_receive_badnumadd)
	ImageButton btn_receive_badnumadd;
	@InjectView(R.id.et_receive_owepartnum)
	FastDeleteEditText et_receive_owepartnum;
	@InjectView(R.id.view_abovelock)
	View view_abovelock;
	@InjectView(R.id.tv_receive_warehouse)
	TextView tv_receive_warehouse;
	@InjectView(R.id.btn_receive_lessreceive)
	ImageButton btn_receive_lessreceive;
	@InjectView(R.id.tv_receive_partscode)
	TextView tv_receive_partscode;
	@InjectView(R.id.tv_receive_shouldreceive)
	TextView tv_receive_shouldreceive;
	@InjectView(R.id.et_reveive_badnum)
	FastDeleteEditText et_reveive_badnum;
	@InjectView(R.id.btn_receive_save)
	Button btn_receive_save;
	@InjectView(R.id.btn_receive_badnumphoto)
	ImageButton btn_receive_badnumphoto;
	@InjectView(R.id.ll_receive_partsreceivebadreason)
	LinearLayout ll_receive_partsreceivebadreason;
	@InjectView(R.id.ll_receive_partsreceivelockreason)
	LinearLayout ll_receive_partsreceivelockreason;
	@InjectView(R.id.ll_receive_partsreceivelock)
	LinearLayout ll_receive_partsreceivelock;
	/**
	 * Request code for the part search screen; its result is accepted only together with result
	 * code 16534.
	 */
	private final int REQUSET_CODE=4098;
	/**
	 * Both stay null if getHelper or getDao throws in initViews; findNoteWithPartNo checks them
	 * before any query.
	 */
	private ReceiveOrderDetailHalper receiveOrderDetailHalper=null;
	private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao=null;
	/**
	 * Current part row, keyed by names such as CAN_IN_QTY, IN_QTY and WAREHOUSE_ID; DataSave takes
	 * the values that are not edited on screen (ids, price, unit, place) from here.
	 */
	private HashMap<String,String> partData;
	/**
	 * Sent to the search screen, and used by findNoteWithPartNo to limit scan lookups to these
	 * orders.
	 */
	private ArrayList<HashMap<String,String>> selectNoteList;//已选择的单据列表
	private String  badPartPhotoPath;//坏配件图片存放目录
	/**
	 * Set by takeBadPartPhoto just before the camera starts and read again when request 8193
	 * returns.
	 */
	private Uri badPartPhotoUri;//拍照后生成图片的Uri
	/**
	 * DataChanged sets it to true; only the load logic in initViews and setData or a successful
	 * DataSave sets it back to false.
	 */
	public boolean dataChange=false;//判断数据是否有变化
	/**
	 * Upper bound shared by the plus buttons and the quantity watchers for all three quantity
	 * fields; it keeps the default 100 until CAN_IN_QTY is parsed.
	 */
	private float maxNum=100;//数字输入的最大值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_main);
		// Views must be bound before initDatas, initViews and initEvents run, because those
		// methods set listeners on the bound fields and read them.
		ButterKnife.inject(this);
		initDatas();
		initViews();
		initEvents();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		// Reads the map passed under "intentextra_nametag"; SELECT_NOTE and PART_DETIAL are taken
		// only when they have the expected collection type, otherwise the fields stay null.
		HashMap<String,Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("intentextra_nametag");
		//获取已选择的单据列表
		Object selectNoteObject = params.get("SELECT_NOTE");
		if(selectNoteObject != null && selectNoteObject instanceof  ArrayList){
			selectNoteList = (ArrayList<HashMap<String, String>>) selectNoteObject;
		}
		//获取页面传递进来的配件数据
		Object partDetialObject = params.get("PART_DETIAL");
		if(partDetialObject != null && partDetialObject instanceof  HashMap<?,?>){
			partData = (HashMap<String, String>) partDetialObject;
		}
		initTitle();
		//创建DAO对象
		try {
			// On SQLException only the stack trace is printed and the screen keeps loading, with
			// the DAO left null.
			receiveOrderDetailHalper=ReceiveOrderDetailHalper.getHelper(this);
			receiveOrderDetailDao=receiveOrderDetailHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Each minus and plus pair is bound to its own quantity field, so the three fields step
		// independently with the same rules.
		btn_receive_lessreceive.setOnClickListener(
				new MyLessListener(et_receive_partsreceivenum));
		btn_reveive_addreveive.setOnClickListener(
				new MyAddListener(et_receive_partsreceivenum));
		btn_receive_badnumless.setOnClickListener(
				new MyLessListener(et_reveive_badnum));
		btn_receive_badnumadd.setOnClickListener(
				new MyAddListener(et_reveive_badnum));
		btn_receive_lessowepart.setOnClickListener(
				new MyLessListener(et_receive_owepartnum));
		btn_reveive_addowepart.setOnClickListener(
				new MyAddListener(et_receive_owepartnum));
		// These watchers are attached before the fields are filled below, so the setText calls
		// that follow already pass through the two-decimal trim and the maxNum cap, and each one
		// calls DataChanged.
		et_receive_partsreceivenum.addTextChangedListener(
				new MyEditTextChange(et_receive_partsreceivenum));
		et_reveive_badnum.addTextChangedListener(
				new MyEditTextChange(et_reveive_badnum));
		et_receive_owepartnum.addTextChangedListener(
				new MyEditTextChange(et_receive_owepartnum));
		tv_receive_warehouse.addTextChangedListener(
				new MyTextViewChange(tv_receive_warehouse));
		tv_receive_partscheckbadreason.addTextChangedListener(
				new MyTextViewChange(tv_receive_partscheckbadreason));
		tv_receive_partschecklockreason.addTextChangedListener(
				new MyTextViewChange(tv_receive_partschecklockreason));
		et_receive_remark.addTextChangedListener(
				new MyTextViewChange(et_receive_remark));
		if(partData!=null&&!partData.isEmpty()){	
			dataChange=false;
			//给各个控件赋值
			try {
				// maxNum is parsed first so the quantity watchers cap the values filled in below
				// against this row's CAN_IN_QTY; a value that does not parse jumps to the catch at
				// the end and leaves the remaining fields unfilled.
				maxNum=Float.parseFloat(partData.get("CAN_IN_QTY"));
				tv_reveive_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
				tv_receive_partscode.setText(partData.get("PART_NO"));
				tv_receive_partsname.setText(partData.get("PART_NAME"));
				tv_receive_shouldreceive.setText(partData.get("CAN_IN_QTY"));
				tv_receive_warehouse.setText(partData.get("WAREHOUSE_NAME")+ "/" + partData.get("PLACE_CODE"));
				et_receive_partsreceivenum.requestFocus();
				et_reveive_badnum.requestFocus();
				et_reveive_badnum.setText(partData.get("BADNESS_QTY"));
				et_receive_owepartnum.setText(partData.get("LOCK_QTY"));
				et_receive_remark.requestFocus();
				et_receive_remark.setText(partData.get("REMARK"));

				// badNum stays 0 when BADNESS_QTY does not parse, so a bad value only hides the
				// bad-part controls instead of stopping the load.
				float badNum= 0;
				try {
					badNum = Float.parseFloat(partData.get("BADNESS_QTY"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				//如果有坏件显示拍照按钮
				if(0.0f!= badNum){
					btn_receive_badnumphoto.setVisibility(View.VISIBLE);
					ll_receive_partsreceivebadreason.setVisibility(View.VISIBLE);
					view_abovereason.setVisibility(View.VISIBLE);
					tv_receive_partscheckbadreason.setText(partData.get("BADNESS_RESON"));
				}
				//根据锁定的配件数量判断有无锁定原因选择
				float lockNum= 0;
				try {
					lockNum = Float.parseFloat(partData.get("LOCK_QTY"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if(0.0f!=lockNum){
					ll_receive_partsreceivelockreason.setVisibility(View.VISIBLE);
					view_abovelockreason.setVisibility(View.VISIBLE);
					tv_receive_partschecklockreason.setText(partData.get("LOCK_RESON"));
				}
				// The setText calls above have already set dataChange to true through the
				// watchers; this branch sets it again. IN_QTY "0" pre-fills the field with
				// CAN_IN_QTY and counts as an unsaved change (IN_QTY 0, CAN_IN_QTY 5 shows 5 and
				// the save button); any other value is shown as it is and counts as saved.
				String partsamount = partData.get("IN_QTY");
				// Unlike the two counts above, IN_QTY is not parsed inside its own try, so a value
				// that does not parse ends in the outer catch and its database error toast.
				float fpartsamount = Float.parseFloat(partsamount);
				if(0.0f == fpartsamount){
					et_receive_partsreceivenum.setText(partData.get("CAN_IN_QTY"));
					dataChange = true;
				}
				else{
					et_receive_partsreceivenum.setText(partData.get("IN_QTY"));
					dataChange = false;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
				ToastUtils.showShort(R.string.vehicle_inventory_databaseerror);
			}
		}
		//如果ID为空或者NAME为空则数据改变,需要保存也数据
		if(android.text.TextUtils.isEmpty(partData.get("WAREHOUSE_ID"))
				|| android.text.TextUtils.isEmpty(partData.get("WAREHOUSE_NAME")))
		{
			dataChange = true;
		}
		//决定保存按钮的显示
		if(dataChange){
			btn_receive_save.setVisibility(View.VISIBLE);
		}
		else{
			btn_receive_save.setVisibility(View.GONE);
		}
		//判断是否收货时允许输入锁定件数
		String paInLakeType = mApplication.getSpUtil().getPAInLakeType();
		if("1".equals(paInLakeType)){//不允许登记锁定件
			ll_receive_partsreceivelock.setVisibility(View.GONE);
			view_abovelock.setVisibility(View.GONE);
		}
		else if("0".equals(paInLakeType)){//允许登记锁定件
			ll_receive_partsreceivelock.setVisibility(View.VISIBLE);
			view_abovelock.setVisibility(View.VISIBLE);
		}
		// The order code text is made focusable and given focus last, so no input field keeps
		// focus after the values are loaded.
		tv_reveive_relateordercode.setFocusable(true);
		tv_reveive_relateordercode.setFocusableInTouchMode(true);
		tv_reveive_relateordercode.requestFocus();
	}
	private void initTitle(){
		String title = getResources().getString(R.string.receive_input);
		// The header's back arrow uses LeftImageButtonListener, which asks to save in the same way
		// as the hardware back key.
		this.initTopBarForLeftAndLeftClickListener(title,new LeftImageButtonListener());
	}
	@Override
	protected void initEvents() {
		// This is a second watcher on the bad count, next to the MyEditTextChange added in
		// initViews. Empty text or "." hides the photo button, reason row and divider; a parsed
		// value above 0 shows them ("2.5" shows, "0" hides). Because it is attached after
		// initViews, it only reacts to later edits and to setData.
		et_reveive_badnum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//数据变化
				DataChanged();
				  //判断怎么显示拍照按钮
				if(s.length() != 0 && !".".equals(s.toString())){
					float badPartNum = Float.valueOf(s.toString());
					if(badPartNum>0)
					{
						btn_receive_badnumphoto.setVisibility(View.VISIBLE);
						ll_receive_partsreceivebadreason.setVisibility(View.VISIBLE);
						view_abovereason.setVisibility(View.VISIBLE);
					}
					else{
						 btn_receive_badnumphoto.setVisibility(View.GONE);
						 ll_receive_partsreceivebadreason.setVisibility(View.GONE);
						 view_abovereason.setVisibility(View.GONE);
					}
				}
				else{
					 btn_receive_badnumphoto.setVisibility(View.GONE);
					 ll_receive_partsreceivebadreason.setVisibility(View.GONE);
					 view_abovereason.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// The same rule applied to the locked count, which shows or hides only the lock reason row
		// and its divider.
		et_receive_owepartnum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//数据变化
				DataChanged();
				//判断怎么显示锁定原因
				if(s.length() != 0 && !".".equals(s.toString())){
					float lockPartNum = Float.valueOf(s.toString());
					if(lockPartNum>0)
					{
						ll_receive_partsreceivelockreason.setVisibility(View.VISIBLE);
						view_abovelockreason.setVisibility(View.VISIBLE);
					}
					else{
						 ll_receive_partsreceivelockreason.setVisibility(View.GONE);
						 view_abovelockreason.setVisibility(View.GONE);
					}
				}
				else{
					ll_receive_partsreceivelockreason.setVisibility(View.GONE);
					 view_abovelockreason.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	protected void initDatas() {
		//坏件照片存放路径
		badPartPhotoPath = FileUtil.getSDCardDir() + File.separator
				+ mApplication.getName() + File.separator + Constants.BADPARTIMGTEMP_PATH;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search result needs both REQUSET_CODE and result code 16534; the returned map replaces
		// the current part through setData.
		if(requestCode == REQUSET_CODE && resultCode == 16534){
			 HashMap<String,String> result_data = (HashMap<String, String>) data.getSerializableExtra("result_key");
			 setData(result_data);
		}
		//接收处理好扫描的返回数据
		if(resultCode == 301 && data != null){
			HashMap<String,String> params = (HashMap<String,String>) data.getExtras().getSerializable("intentextra_nametag");
			String noteCode = params.get("PARTCODE");
			if(!TextUtils.isEmpty(noteCode)){
				findNoteWithPartNo(noteCode);
			}
		}
		// This switch runs on the request code after and apart from the two checks above.
		switch (requestCode){
			//坏件拍照保存图片
			case 8193:
				// When the camera reports success, the file at badPartPhotoUri is announced to the
				// media scanner, then decoded and compressed back into the same file. Any
				// exception only prints its trace and leaves the photo as the camera wrote it.
				try{
					if(resultCode == Activity.RESULT_OK){
						//告诉媒体中心保存图片
						Intent imgintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(new File(badPartPhotoUri.getPath()));
						imgintent.setData(uri);
						sendBroadcast(imgintent);
						//压缩生成的图片
						Bitmap bitmap = ImageHelper.createImage(badPartPhotoUri.getPath());
						File compressFile = new File(badPartPhotoUri.getPath());
						ImageHelper.saveCompressBitmap(bitmap,compressFile);
					} 
				}
				catch(Exception e){
					e.printStackTrace();
				}
				break;
			//返回坏件原因填入控件
			case 8194:
				if(resultCode == Activity.RESULT_OK && data!=null){
					HashMap<String,Object> params = (HashMap<String,Object>) data.getExtras().getSerializable("intentextra_nametag");
					if(params!=null && !params.isEmpty()){
						// Reason names are joined with commas and the trailing comma is removed; a
						// String remark adds ";" and the remark. Names A and B with remark x give
						// "A,B;x", and a remark with no names gives ";x".
						StringBuilder sb=new StringBuilder();
						Object badReasonListObject=params.get("BADREASON_LIST");
						if(badReasonListObject!=null && badReasonListObject instanceof  ArrayList<?>){
							ArrayList<HashMap<String,String>> badReasonList =(ArrayList<HashMap<String,String>>) badReasonListObject;
							for(int i=0;i<badReasonList.size();i++){
								HashMap<String,String> badReasonMap=badReasonList.get(i);
								sb.append(badReasonMap.get("NAME"));
								sb.append(",");
							}
							if(sb.length()>0){
								sb.deleteCharAt(sb.length()-1);
							}
						}
						Object badReasonRemarkObject=params.get("BADREASON_REMARK");
						if(badReasonRemarkObject!=null && badReasonRemarkObject instanceof  String){
							String badReasonRemark =(String) badReasonRemarkObject;
							Logger.d(TAG, badReasonRemark);
							sb.append(";");
							sb.append(badReasonRemark);
						}
						// Setting the text fires MyTextViewChange, so a new reason marks the form
						// as changed.
						tv_receive_partscheckbadreason.setText(sb.toString());
					}
					else{
						ToastUtils.showShort("返回错误");
					}
				}
				break;
			case 8197:{
				if(data != null){
					// Only result code 8199 from the warehouse picker is used; any other result
					// leaves the warehouse as it was.
					if(8199 == resultCode){
						HashMap<String,Object> params = (HashMap<String,Object>) data.getExtras().getSerializable("intentextra_nametag");
						StringBuffer sb = new StringBuffer();
						Object wareHouseObject = params.get("WAREHOUSE");
						if(wareHouseObject != null && wareHouseObject instanceof HashMap<?, ?>){
							HashMap<String,String> wareHouseParams = (HashMap<String,String>)wareHouseObject;
							sb.append(wareHouseParams.get("WAREHOUSE_NAME"));
							// The chosen ids go into partData because DataSave writes the
							// warehouse and place from the map, not from the displayed text.
							partData.put("WAREHOUSE_ID",wareHouseParams.get("WAREHOUSE_ID"));
							partData.put("WAREHOUSE_NAME",wareHouseParams.get("WAREHOUSE_NAME"));
						}
						sb.append("/");
						Object wareHousePlaceObject = params.get("WAREHOUSEPLACE");
						if(wareHousePlaceObject != null && wareHousePlaceObject instanceof HashMap<?, ?>){
							HashMap<String,String> wareHousePlaceParams = (HashMap<String,String>)wareHousePlaceObject;
							// PLACE_ID "0" clears the stored place id and code, so the text ends
							// in "/" and an empty place is saved.
							if(!"0".equals(wareHousePlaceParams.get("PLACE_ID"))){
								sb.append(wareHousePlaceParams.get("PLACE_CODE"));
								partData.put("PLACE_ID",wareHousePlaceParams.get("PLACE_ID"));
								partData.put("PLACE_CODE",wareHousePlaceParams.get("PLACE_CODE"));
							}
							else{
								partData.put("PLACE_ID","");
								partData.put("PLACE_CODE","");
							}
						}
						tv_receive_warehouse.setText(sb.toString());
					}
				}
				break;
			}
			//选择锁定原因返回
			case 8201:{
				if(resultCode == Activity.RESULT_OK && data!=null){
					HashMap<String,Object> params = (HashMap<String,Object>) data.getExtras().getSerializable("intentextra_nametag");
					if(params!=null && !params.isEmpty()){
						// Lock reasons are built in the same "names;remark" form as the bad
						// reasons above and shown in the lock reason field.
						StringBuilder sb=new StringBuilder();
						Object lockReasonListObject=params.get("LOCKREASON_LIST");
						if(lockReasonListObject!=null && lockReasonListObject instanceof  ArrayList<?>){
							ArrayList<HashMap<String,String>> lockReasonList =(ArrayList<HashMap<String,String>>) lockReasonListObject;
							for(int i=0;i<lockReasonList.size();i++){
								HashMap<String,String> badReasonMap=lockReasonList.get(i);
								sb.append(badReasonMap.get("NAME"));
								sb.append(",");
							}
							if(sb.length()>0){
								sb.deleteCharAt(sb.length()-1);
							}
						}
						Object lockReasonRemarkObject=params.get("LOCKREASON_REMARK");
						if(lockReasonRemarkObject!=null && lockReasonRemarkObject instanceof  String){
							String lockReasonRemark =(String) lockReasonRemarkObject;
							Logger.d(TAG, lockReasonRemark);
							sb.append(";");
							sb.append(lockReasonRemark);
						}
						tv_receive_partschecklockreason.setText(sb.toString());
					}
					else{
						ToastUtils.showShort(R.string.return_error_date);
					}
				}
				
			}
		}
	}
	/**
	 * Loads a part map into the form for search results, scans and dialog picks. The map is stored
	 * before the check, even when it is empty. The form is only filled once the views are bound
	 * (order code view non-null). Unlike initViews, a bad BADNESS_QTY or LOCK_QTY ends the load
	 * through the outer catch.
	 */
	public void setData(HashMap<String, String> partData){
		this.partData=partData;
		if(partData != null && !partData.isEmpty() && tv_reveive_relateordercode != null){

			dataChange=false;
			//给各个控件赋值
			try {
				maxNum=Float.parseFloat(partData.get("CAN_IN_QTY"));
				tv_reveive_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
				tv_receive_partscode.setText(partData.get("PART_NO"));
				tv_receive_partsname.setText(partData.get("PART_NAME"));
				tv_receive_shouldreceive.setText(partData.get("CAN_IN_QTY"));
				tv_receive_warehouse.setText(partData.get("WAREHOUSE_NAME") + "/" + partData.get("PLACE_CODE"));
				et_receive_partsreceivenum.requestFocus();
				et_reveive_badnum.requestFocus();
				// setData runs after initEvents, so setting the counts also fires the visibility
				// watchers, which hide the reason rows when a count is 0.
				et_reveive_badnum.setText(partData.get("BADNESS_QTY"));
				et_receive_remark.requestFocus();
				et_receive_remark.setText(partData.get("REMARK"));
				et_receive_owepartnum.setText(partData.get("LOCK_QTY"));

				float badNum = Float.parseFloat(partData.get("BADNESS_QTY"));
				//如果有坏件显示拍照按钮
				if(0.0f!= badNum){
					btn_receive_badnumphoto.setVisibility(View.VISIBLE);
					ll_receive_partsreceivebadreason.setVisibility(View.VISIBLE);
					view_abovereason.setVisibility(View.VISIBLE);
					tv_receive_partscheckbadreason.setText(partData.get("BADNESS_RESON"));
				}
				else{
					// A zero count clears the old part's reason text; the row itself was hidden by
					// the watcher fired when the count was set.
					tv_receive_partscheckbadreason.setText("");
				}
				//根据锁定的配件数量判断有无锁定原因选择
				float lockNum = Float.parseFloat(partData.get("LOCK_QTY"));
				if(0.0f!=lockNum){
					ll_receive_partsreceivelockreason.setVisibility(View.VISIBLE);
					view_abovelockreason.setVisibility(View.VISIBLE);
					tv_receive_partschecklockreason.setText(partData.get("LOCK_RESON"));
				}
				else{
					tv_receive_partschecklockreason.setText("");
				}
				// As in initViews, this overrides the dataChange value left by the watchers during
				// the setText calls above: IN_QTY 0 pre-fills CAN_IN_QTY and marks the form as
				// changed.
				String partsamount = partData.get("IN_QTY");
				float fpartsamount = Float.parseFloat(partsamount);
				if(0.0f==fpartsamount){
					et_receive_partsreceivenum.setText(partData.get("CAN_IN_QTY"));
					dataChange=true;
				}
				else{
					et_receive_partsreceivenum.setText(partData.get("IN_QTY"));
					dataChange=false;
				}
				//如果ID为空或者NAME为空则数据改变,需要保存也数据
				if(android.text.TextUtils.isEmpty(partData.get("WAREHOUSE_ID"))
						|| android.text.TextUtils.isEmpty(partData.get("WAREHOUSE_NAME")))
				{
					dataChange = true;
				}
				//决定保存按钮的显示
				if(dataChange){
					btn_receive_save.setVisibility(View.VISIBLE);
				}
				else{
					btn_receive_save.setVisibility(View.GONE);
				}
				tv_reveive_relateordercode.setFocusable(true);
				tv_reveive_relateordercode.setFocusableInTouchMode(true);
				tv_reveive_relateordercode.requestFocus();
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ToastUtils.showShort(R.string.vehicle_inventory_databaseerror);
			}
		}
	}
	//按钮点击事件
	@OnClick(R.id.tv_parts_search)
	void searchPart(){
		// The search screen gets the selected orders and the type "receive_search"; its choice
		// returns through REQUSET_CODE and setData.
		Intent intent = new Intent(mContext,PartsSearchActivity.class);
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("search_type","receive_search");
		params.put("SELECT_NOTE",selectNoteList);
		intent.putExtra("intentextra_nametag", params);
		startActivityForResult(intent,REQUSET_CODE);
	}

	@OnClick(R.id.btn_parts_scan)
	void scanPart(){
		Intent intent = new Intent();
		intent.setClass(this,PartsScanActivity.class);
		// Request code 300 is not checked on return; the scan result is matched by its result code
		// 301 instead.
		startActivityForResult(intent,300);
	}
	//按钮点击事件
	@OnClick(R.id.btn_receive_save)
	void saveData(){
		// The keyboard is hidden before validation so the toast from DataSave is visible; the
		// return value is not needed here because DataSave reports the outcome itself.
		hideSoftInputView();
		DataSave();
	}
	@OnClick(R.id.btn_receive_badnumphoto)
 	/*坏件拍照*/
	void takeBadPartPhoto(){
		// Each photo gets a new file name from FileUtils. mkdir creates only the last directory of
		// the path, so the path above it must already exist.
		String fileName = FileUtils.getPhotoFileName();
		File file = new File(badPartPhotoPath + "/" + fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdir();
		}
		// The Uri is kept in a field because the camera writes to EXTRA_OUTPUT, and request 8193
		// needs this path to find the file.
		badPartPhotoUri = Uri.fromFile(file);
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, badPartPhotoUri);
		startActivityForResult(cameraIntent,8193);
	}

	@OnClick(R.id.ll_receive_partsreceivebadreason)
	void selectBadReason(){
		Intent intent = new Intent(this,BadReasonActivity.class);
		HashMap<String,String> params=new HashMap<String,String>();
		// The current reason text is passed under BADREASON; the picker's answer comes back as
		// request 8194.
		params.put("BADREASON",tv_receive_partscheckbadreason.getText().toString());
		intent.putExtra("intentextra_nametag", params);
		startActivityForResult(intent,8194);
	}
 	@OnClick(R.id.ll_receive_warehouse)
	void selectWarehouse()
	{
		String warehouseState=partData.get("WAREHOUSESTATE");
		Intent intent = new Intent(this,ChoseWareHouseActivity.class);
		// The picker's result is handled under request 8197 and only with result code 8199.
		startActivityForResult(intent,8197);
	}
 	@OnClick(R.id.ll_receive_partsreceivelockreason)
	void selectLockReason()
	{
 		Intent intent = new Intent(this,LockReasonActivity.class);
		HashMap<String,String> params=new HashMap<String,String>();
		// The current lock reason text is passed under LOCKREASON; the answer returns as request
		// 8201.
		params.put("LOCKREASON", tv_receive_partschecklockreason.getText().toString());
		intent.putExtra("intentextra_nametag", params);
		startActivityForResult(intent,8201);
		
	}
	/**
	 * Handles the header's back arrow in the same way as onKeyDown. Without changes it finishes at
	 * once. With changes it shows the save dialog, where saving finishes only if DataSave
	 * succeeds, so a failed check keeps the screen open with its toast.
	 */
	public class LeftImageButtonListener implements HeaderLayout.onLeftImageButtonClickListener{

		@Override
		public void onClick() {
			if(dataChange) {				
				SaveDataDialog(new onPartsCheckFinish() {//显示是不是要保存数据dialog
					
					@Override
					public void saveData() {//数据保存
						if(DataSave()){//保存成功返回
							finish();
						}
					}
					
					@Override
					public void giveUpData() {//不保存数据
						
						finish();
					}
				});
			}else {//不保存直接返回
				finish();
			}
		}	
	}
	
	//按钮点击减事件
	class MyLessListener  implements View.OnClickListener{
		
		private FastDeleteEditText editText;
		public MyLessListener(FastDeleteEditText editText){
			this.editText = editText;		
		}

		@Override
		public void onClick(View v) {
			editText.requestFocus();
			float partsnum ;
			//判断在输入栏为NULL
			if(!editText.getText().toString().isEmpty()){
				// The text becomes String.valueOf of a float, so "3" turns into "2.0". A value of
				// 1 or below is reset to 0.
				partsnum = Float.valueOf(editText.getText().toString());
				if(partsnum>1){
					partsnum -=1;
				}
				else{
					partsnum = 0;
				}
				String partsnumStr = String.valueOf(partsnum);
				editText.setText(partsnumStr);
				editText.setSelection(editText.getText().toString().length());
			}
			else{
				editText.setText("0");
				editText.setSelection(1);
			}
		}
	}
	//按钮点击加事件
		class MyAddListener  implements View.OnClickListener{
			
			private FastDeleteEditText editText;
			public MyAddListener(FastDeleteEditText editText){
				this.editText = editText;		
			}

			@Override
			public void onClick(View v) {
				editText.requestFocus();
				float partsnum ;
				if(!editText.getText().toString().isEmpty()){
					partsnum = Float.valueOf(editText.getText().toString());
					if(partsnum>=0 && partsnum<maxNum){
						partsnum +=1;
					}
					else{
						//达到最大值，不能执行加操作，提示
						editText.setText(String.valueOf(maxNum));		
						ToastUtils.showShort(R.string.canlargethanmax);
					}
					String partsnumStr = String.valueOf(partsnum);
					editText.setText(partsnumStr);
					editText.setSelection(editText.getText().toString().length());
				}
				else{
					editText.setText("1");
					editText.setSelection(1);
				}
			}
		}
	//按钮输入框控件变化事件
	class MyEditTextChange implements TextWatcher{
			
			private EditText editText;
			public MyEditTextChange (EditText editText){
				this.editText = editText;		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				//保留两位数
				String str = s.toString();
		        if(!TextUtils.isEmpty(str)){
		            // Splits on the literal dot; "3.456" gives "3" and "456", so the text is set
		            // to "3.45". That setText runs this watcher again, and the second pass finds
		            // nothing to trim.
		            String[] strs = str.split("\\.");
		            
		            if(strs.length>1){
		                if(strs[1].length()>2){
		                    String dot = strs[1].substring(0,2);
		                    editText.setText(strs[0] + "." + dot);
		                    editText.setSelection(editText.getText().toString().length());
		                }
		            }
		       }
		        //判断大小，不允许大于最大数值
				String afterText = s.toString();
				// Empty text and a lone "." are skipped because they do not parse; with maxNum 5,
				// typing "7" replaces the text with "5.0" and shows the limit toast.
				if(!TextUtils.isEmpty(afterText) && !".".equals(afterText)){
					float afterFloat = Float.parseFloat(afterText);
					if(afterFloat>maxNum){
						if(editText!=null){
							editText.setText(String.valueOf(maxNum));
							editText.setSelection(editText.getText().toString().length());
						}
						ToastUtils.showShort(R.string.canlargethanmax);
					}
				}
				DataChanged();
			}

		}
	
	//文本控件变化事件
	class MyTextViewChange implements TextWatcher{
		
		private TextView textView;
		public MyTextViewChange (TextView textView){
			this.textView = textView;		
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			DataChanged();
		}

	}
	/**
	 * Callbacks for the two buttons of the save dialog shown when leaving with unsaved changes.
	 */
	interface onPartsCheckFinish{
		void saveData();
		void giveUpData();
	}
	
	/**
	 * Sets the flag and shows the save button in one place; it never clears the flag.
	 */
	private void DataChanged(){
		dataChange=true;
		btn_receive_save.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Checks in order: warehouse, then bad reason if its row is visible, then lock reason if its
	 * row is visible. The first failure shows its toast and returns false without writing. Empty
	 * quantities are saved as "0", and a reason is saved only while its row is visible, otherwise
	 * as "".
	 */
	public boolean DataSave(){
		boolean saveSuccess;
		if(android.text.TextUtils.isEmpty(partData.get("WAREHOUSE_ID"))
				|| android.text.TextUtils.isEmpty(partData.get("WAREHOUSE_NAME"))){
			ToastUtils.showShort(R.string.please_chose_warehouse);//'请选择仓库' 
			saveSuccess=false;
		}
		else if(ll_receive_partsreceivebadreason.getVisibility() == View.VISIBLE
				&& android.text.TextUtils.isEmpty(tv_receive_partscheckbadreason.getText().toString())){
			ToastUtils.showShort(R.string.please_chose_badreason);//'请选择坏件原因
			saveSuccess=false;
		}
		else if(ll_receive_partsreceivelockreason.getVisibility() == View.VISIBLE
				&& android.text.TextUtils.isEmpty(tv_receive_partschecklockreason.getText().toString())){
			ToastUtils.showShort(R.string.please_chose_lockreason);//'请选择锁定原因
			saveSuccess=false;
		}
		else{
			try {
				ReceiveOrderDetailBean bean = new ReceiveOrderDetailBean();
				//给数据库表赋值
				bean.setRelateOrderId(partData.get("RELATE_ORDER_ID"));
				bean.setRelateOrderDId(partData.get("RELATE_ORDER_D_ID"));
				bean.setPartId(partData.get("PART_ID"));
				bean.setPartNo(partData.get("PART_NO"));
				bean.setPartName(partData.get("PART_NAME"));
				bean.setWareHouseId(partData.get("WAREHOUSE_ID"));
				bean.setWareHouseName(partData.get("WAREHOUSE_NAME"));
                bean.setPlaceId(partData.get("PLACE_ID"));
				bean.setPlaceCode(partData.get("PLACE_CODE"));
				bean.setCanInQty(partData.get("CAN_IN_QTY"));
				bean.setInQty(TextUtils.isEmpty(et_receive_partsreceivenum.getText().toString())?"0"
						:et_receive_partsreceivenum.getText().toString());
				bean.setBadnessQty(TextUtils.isEmpty(et_reveive_badnum.getText().toString())?"0"
						:et_reveive_badnum.getText().toString());
				bean.setBadnessReson(ll_receive_partsreceivebadreason.getVisibility() == View.VISIBLE ?
						tv_receive_partscheckbadreason.getText().toString() : "");
				bean.setLockQty(TextUtils.isEmpty(et_receive_owepartnum.getText().toString())?"0"
						:et_receive_owepartnum.getText().toString());
				bean.setLockReson(ll_receive_partsreceivelockreason.getVisibility() == View.VISIBLE ?
						tv_receive_partschecklockreason.getText().toString() : "");
				bean.setInPrice(partData.get("IN_PRICE"));
				bean.setUnit(partData.get("UNIT"));
				bean.setRemark(et_receive_remark.getText().toString());
				//数据更新
				receiveOrderDetailDao.updateRaw("UPDATE t_table_receive_orderdetial SET relate_order_id = ?,relate_order_d_id = ?,part_id = ?,part_no = ?," +
						"part_name = ?,warehouse_id = ?,warehouse_name = ?,place_id = ?,place_code = ?,can_in_qty = ?,in_qty = ?," +
						"badness_qty = ?,badness_reson = ?,lock_qty = ?,lock_reson = ?,in_price = ?,unit = ?,remark = ? " +
						"WHERE relate_order_id = ? AND part_id = ? AND relate_order_d_id = ?", bean.getRelateOrderId(),bean.getRelateOrderDId(),bean.getPartId(),bean.getPartNo(),bean.getPartName()
						,bean.getWareHouseId(),bean.getWareHouseName(),bean.getPlaceId(),bean.getPlaceCode(),bean.getCanInQty(),bean.getInQty(),bean.getBadnessQty(),bean.getBadnessReson()
						,bean.getLockQty(),bean.getLockReson(),bean.getInPrice(),bean.getUnit(),bean.getRemark(),bean.getRelateOrderId(),bean.getPartId(),bean.getRelateOrderDId());
				// Only a successful write hides the save button and clears dataChange, so leaving
				// no longer asks to save.
				btn_receive_save.setVisibility(View.GONE);
				dataChange = false;
				ToastUtils.showShort(R.string.save_data_success);
				saveSuccess=true;
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShort(R.string.save_data_loss);
				saveSuccess=false;
			}
		}
		return saveSuccess;
	}
	/**
	 * Looks up a scanned part code in each selected order that has an id and puts the matches into
	 * the same map form setData reads, adding the order code from the note. One match loads at
	 * once, several open a picker dialog, and none shows a toast. Exceptions only print their
	 * trace.
	 */
	protected void findNoteWithPartNo(String partNo){
		if (receiveOrderDetailHalper == null || receiveOrderDetailDao == null){
			ToastUtils.showShort(R.string.not_init_database);
			return;
		}
		if (selectNoteList == null || selectNoteList.size()==0)
		{
			ToastUtils.showShort(R.string.search_error_no_data);
			return;
		}
		try {
			final ArrayList<HashMap<String,String>> partResultList = new ArrayList<HashMap<String,String>>();
			for(int i=0;i<selectNoteList.size();i++){
				String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");
				String relateOrderCode =selectNoteList.get(i).get("RELATE_ORDER_CODE");
				if(TextUtils.isEmpty(relateOrderId)){
					continue;
				}
				//通过配件编号，联系单号，从数据库中取到配件集合
				ArrayList<ReceiveOrderDetailBean> data = new ArrayList<ReceiveOrderDetailBean>();
				// The length check sits inside the loop, so a code shorter than 7 characters is
				// rejected as soon as the first order with an id is reached.
				if(partNo.length()<7){
					ToastUtils.showShort("非法编码");
					return;
				}
				else{
					String partNoWithNo,partNoWith;
					// Both spellings of the code are searched, with and without a '-' as the sixth
					// character: "ABCDE12" also matches "ABCDE-12", and "ABCDE-12" also matches
					// "ABCDE12".
					char sixIndexCode=partNo.charAt(5);
					if('-'==sixIndexCode){//有下划线
						partNoWithNo=new StringBuffer(partNo).deleteCharAt(5).toString();
						partNoWith=partNo;
					} else{
						partNoWithNo=partNo;
						partNoWith=new StringBuffer(partNo).insert(5, "-").toString();
					}
					Logger.v(TAG, "不带下划线："+partNoWithNo.toString());
					Logger.v(TAG, "带下划线："+partNoWith.toString());
					// One query per order: rows of that order whose part_no equals either
					// spelling.
					List<ReceiveOrderDetailBean> detailBeanList = receiveOrderDetailDao.queryBuilder().where().
							eq("relate_order_id", relateOrderId).
							and().
							in("part_no", partNoWithNo, partNoWith).query();
					for(int j=0;j<detailBeanList.size();j++){
						ReceiveOrderDetailBean detailBean = detailBeanList.get(j);
						HashMap<String,String> partDetialMap = new HashMap<String,String>();
						partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());
						partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());
						partDetialMap.put("PART_ID", detailBean.getPartId());
						partDetialMap.put("PART_NO", detailBean.getPartNo());
						partDetialMap.put("PART_NAME", detailBean.getPartName());
						partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());
						partDetialMap.put("WAREHOUSE_NAME", detailBean.getWareHouseName());
						partDetialMap.put("PLACE_ID", detailBean.getPlaceId());
						partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());
						partDetialMap.put("CAN_IN_QTY",detailBean.getCanInQty());
						partDetialMap.put("IN_QTY", detailBean.getInQty());
						partDetialMap.put("BADNESS_QTY", detailBean.getBadnessQty());
						partDetialMap.put("BADNESS_RESON", detailBean.getBadnessReson());
						partDetialMap.put("LOCK_QTY",detailBean.getLockQty());
						partDetialMap.put("LOCK_RESON", detailBean.getLockReson());
						partDetialMap.put("IN_PRICE", detailBean.getInPrice());
						partDetialMap.put("UNIT", detailBean.getUnit());
						partDetialMap.put("REMARK", detailBean.getRemark());
						partDetialMap.put("RELATE_ORDER_CODE", relateOrderCode);
						partResultList.add(partDetialMap);			
					}					
				}
			}
			if(partResultList.size() == 0){
				ToastUtils.showShort(R.string.no_such_part);
				return;
			}
			if(1 == partResultList.size()){
				HashMap<String,String> partDetialParams = partResultList.get(0);
				if(partDetialParams != null && !partDetialParams.isEmpty()){
					setData(partDetialParams);
				}
			}
			else{
				final PartSelectDialog partSelectDialog = new PartSelectDialog(this,
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar,partNo,partResultList);
				// partResultList is final so the click listener can read it; the row's position
				// indexes the list the dialog was built from, and a pick loads that row and closes
				// the dialog.
				partSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						HashMap<String,String> partDetialParams = partResultList.get(position);
						if(partDetialParams != null && !partDetialParams.isEmpty()){
							setData(partDetialParams);
							partSelectDialog.dismiss();
						}
					}
				});
				partSelectDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it either finishes at once or, with unsaved changes, shows
		// the same save dialog as the header's back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(dataChange){
				SaveDataDialog(new onPartsCheckFinish() {//显示是不是要保存数据dialog

					@Override
					public void saveData() {//数据保存
						if(DataSave()){//保存成功返回
							finish();
						}
					}

					@Override
					public void giveUpData() {//不保存数据

						finish();
					}
				});
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The positive button calls saveData and the negative calls giveUpData on the given callback;
	 * with a null callback both buttons only close the dialog.
	 */
	private void SaveDataDialog(final onPartsCheckFinish partsCheckFinish){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(R.string.inventory_save_hint_title)
				.setMessage(R.string.inventory_save_hint_message)
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(partsCheckFinish != null){
							partsCheckFinish.saveData();
						}
					}
				}).setNegativeButton(R.string.give_up, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(partsCheckFinish != null){
							partsCheckFinish.giveUpData();
						}
					}
				});
		builder.create().show();
	}
}
