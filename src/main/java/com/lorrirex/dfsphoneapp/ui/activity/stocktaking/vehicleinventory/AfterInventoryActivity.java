/*
 * Shows the photo just taken for a vehicle inventory item, with time, inspector, address,
 * coordinates and VIN, and either keeps it or discards it. initDatas runs first because initViews
 * needs the sizes, count and temp path it sets. take captures the photo frame as a bitmap and
 * writes it to a new GUID-named jpg. It then deletes the temp image, stores a VehicleInventoryBean
 * through the dao and sets RESULT_OK. Cancel only deletes the temp image and closes, without
 * setting a result.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.VehicleInventoryHelper;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.CameraImageUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

public class AfterInventoryActivity extends DfsAppBaseFragmentActivity {

	private final String TAG = "AfterInventoryActivity";
	// 用户传过来的盘点的整体数据
	private HashMap<String, Object> itemdata;
	// 用户传过来的经度 纬度 地址 时间
	private double Longitude;
	private double Latitude;
	private String address;
	private String time;
	// 照片部分的宽高
	private int width;
	private int height;
	// 屏幕的部分宽高
	private int ScreenSizeW;
	private int ScreenSizeH;
	// vin号
	private String vin;
	// vin码的图片路径
	private String vinImgPath;

	// 操作数据库部分
	private VehicleInventoryHelper helper;
	private Dao<VehicleInventoryBean, Integer> dao;
	// ------
	// 视图部分
	@InjectView(R.id.tv_afterinventory_add)
	TextView tv_afterinventory_add;
	@InjectView(R.id.fl_afterinventory_shoot)
	FrameLayout fl_afterinventory_shoot;
	@InjectView(R.id.tv_afterinventory_num)
	TextView tv_afterinventory_num;
	@InjectView(R.id.iv_afterinventory_picture)
	ImageView iv_afterinventory_picture;
	@InjectView(R.id.tv_afterinventory_lalo)
	TextView tv_afterinventory_lalo;
	@InjectView(R.id.tv_afterinventory_timename)
	TextView tv_afterinventory_timename;
	@InjectView(R.id.tv_afterinventory_vin)
	TextView tv_afterinventory_vin;

	// 辅助部分
	private int picturenum = 0;
	String path;
	/**
	 * The fixed name of the image being previewed. path points to it, and both Cancel and a
	 * successful take delete that file.
	 */
	private final String TEMPNAME = "temp.png";
	private final int MIN_CLICK_DELAY_TIME = 3000;
	private long lastClickTime = 0;

	@OnClick(R.id.btn_afterinventory_cancel)
	void Cancel(View view) {
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		finish();
	}

	/**
	 * 延迟点击
	 */
	public boolean isFastClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			flag = true;
		}
		lastClickTime = curClickTime;
		return flag;
	}

	@OnClick(R.id.btn_afterinventory_take)
	void take(View view) {

		if(isFastClick()){
			// The saved image is a capture of the frame as drawn, not a copy of the file at path.
			Bitmap bitmap = CameraImageUtils.getScreenShot(fl_afterinventory_shoot);

			// 保存数据库的名称
			String GUID = UUID.randomUUID().toString().toUpperCase();
			// vin码的id
			String VINGUID = UUID.randomUUID().toString().toUpperCase();

			String SavePath = Constants.ROOT_PATH + File.separator + Constants.IMAGE_PATH + File.separator + GUID + ".jpg";

			// Only a return of 1 counts as saved. Otherwise the temp file stays, nothing is stored
			// and the screen remains open for another try.
			if (CameraImageUtils.saveBitmapInTargetSize(SavePath, bitmap, 200) == 1) {
				File file = new File(path);
				if (file.exists() && file.isFile()) {
					file.delete();
				}
				SaveInfo2Database(SavePath, GUID, VINGUID);

				// RESULT_OK is set even if the insert in SaveInfo2Database failed, since that
				// method only prints the exception.
				setResult(RESULT_OK);
				finish();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates full screen without a
		// title bar.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.activity_afterinventory);
		ButterKnife.inject(this);
		initDatas();
		initViews();
		initEvents();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		// 获取屏幕部分宽高信息，作为照片宽高的默认值
		getScreenSize();

		Intent intent = getIntent();
		itemdata = (HashMap<String, Object>) intent.getSerializableExtra("ITEMDATA");
		Longitude = intent.getDoubleExtra("LONGITUDE", 0);
		Latitude = intent.getDoubleExtra("LATITUDE", 0);
		address = intent.getStringExtra("ADDRESS");
		time = intent.getStringExtra("TIME");

		// Without WIDTH or HEIGHT extras, the photo view takes the screen size read above, so
		// getScreenSize must run first.
		width = intent.getIntExtra("WIDTH", ScreenSizeW);
		height = intent.getIntExtra("HEIGHT", ScreenSizeH);

		vin = intent.getStringExtra("VIN");
		vinImgPath = intent.getStringExtra("VIN_IMG_PATH");

		// 查询当前共拍摄几幅图片
		try {
			// Counts stored rows with the same check_code and check_m_id. On a database error the
			// screen toasts and finishes, but the method keeps running and still sets path, since
			// finish does not return early.
			helper = VehicleInventoryHelper.getHelper(mContext);
			dao = helper.getValueQueryDataDao();
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("check_code", itemdata.get("CHECK_CODE"));
			fieldValues.put("check_m_id", itemdata.get("CHECK_M_ID"));
			picturenum = dao.queryForFieldValues(fieldValues).size();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.v(TAG, e.toString());
			ToastUtils.showShort(R.string.vehicle_inventory_databaseerror);
			finish();
		}

		// 设置图片显示路径
		path = Constants.ROOT_PATH + File.separator + Constants.IMAGE_PATH + File.separator + TEMPNAME;
	}

	@Override
	protected void initViews() {
		AutoSuitIMV();
		try {
			Uri uri = Uri.fromFile(new File(path));
			// Memory and disk caching are skipped so the fixed temp file name always shows the
			// current image, not an earlier cached one.
			Glide.with(this).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_afterinventory_picture);
		} catch (Exception e) {
			Logger.v(TAG, e.toString());
		}
		// Example: two stored photos and a CHECK_SUM of 10 show "2/10".
		tv_afterinventory_num.setText("" + picturenum + "/" + itemdata.get("CHECK_SUM"));
		tv_afterinventory_timename.setText(getResources().getString(R.string.vehicle_inventory_timehint) + time + "  "
				+ getResources().getString(R.string.vehicle_inventory_namehint) + mApplication.getSpUtil().getEmpName());
		tv_afterinventory_add.setText(getResources().getString(R.string.vehicle_inventory_addresshint) + address);

		if (!StringUtils.isEmpty(vin)) {
			tv_afterinventory_vin.setText(getResources().getString(R.string.vehicle_inventory_vin) + "：" + vin);
		} else {
			tv_afterinventory_vin.setVisibility(View.GONE);
		}

		// The coordinates are hidden when both are zero or below, which also covers missing
		// extras, since those default to 0.
		if (Longitude > 0 || Latitude > 0) {
			tv_afterinventory_lalo.setText(StringUtils.Longitude2String(Longitude) + "  " + StringUtils.Latitude2String(Latitude));
		} else {
			tv_afterinventory_lalo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * 获取屏幕的部分信息
	 */
	private void getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenSizeW = dm.widthPixels;
		ScreenSizeH = dm.heightPixels;
	}

	/**
	 * 这里的长宽都是从上一页作为参数传过来，在第二页直接控制IV用的。
	 */
	private void AutoSuitIMV() {
		ViewGroup.LayoutParams lp = iv_afterinventory_picture.getLayoutParams();
		lp.height = height;
		lp.width = width;
		iv_afterinventory_picture.setLayoutParams(lp);
	}

	/**
	 * 数据入库
	 * 
	 * @param LocalPath
	 *            本地资源定位
	 * @param GUID1
	 *            车辆照片uid
	 * @param GUID2
	 *            Vin照片uid
	 */
	void SaveInfo2Database(String LocalPath, String GUID1, String GUID2) {
		VehicleInventoryBean bean = new VehicleInventoryBean();
		bean.setCheck_code(itemdata.get("CHECK_CODE").toString());
		bean.setCheck_m_id(itemdata.get("CHECK_M_ID").toString());
		bean.setLocal_uri(Uri.fromFile(new File(LocalPath)).toString());
		bean.setOnline_uri("");
		bean.setPic_id(GUID1);
		bean.setAddress(address);
		bean.setLatitude(StringUtils.Latitude2String(Latitude));
		bean.setLongitude(StringUtils.Longitude2String(Longitude));
		bean.setCheck_date(time);
		bean.setVin(vin);
		bean.setModified_vin(vin);
		// Without a VIN image path, the local URI is stored as an empty string. Both online URLs
		// start empty, and the VIN is stored both as read and as modified.
		bean.setVin_local_uri(StringUtils.isEmpty(vinImgPath) ? "" : Uri.fromFile(new File(vinImgPath)).toString());
		bean.setVin_picture_url("");
		bean.setVin_pic_id(GUID2);
		try {
			// An SQLException here is only printed, so the caller cannot tell that the row was not
			// stored.
			dao.create(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
