/*
 * Runs one vehicle's capture step in a stocktaking session. It first sends the user to VIN
 * recognition and rejects a VIN already recorded under the same check code. It keeps a back-camera
 * preview running and requests a location fix. On a shutter press it focuses, shoots, saves a
 * temporary image and hands everything to AfterInventoryActivity. The ispreview flag is shared by
 * the surface callbacks, the focus and photo callbacks and releaseCamera, and it gates focusing
 * and shooting. Request 1001 returns from recognition; request 1002 returns from the confirmation
 * screen and restarts recognition.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.j256.ormlite.dao.Dao;
import com.kernal.smartvision.ocr.CameraActivity;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.VehicleInventoryHelper;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.CameraImageUtils;
import com.lorrirex.dfsphoneapp.util.CameraSizeUtils;
import com.lorrirex.dfsphoneapp.util.CameraUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 进入盘点
 *
 */
public class StartInventoryActivity extends DfsAppBaseFragmentActivity {

	/**
	 * These fields are filled by the generated injector in ButterKnife.inject and stay null before
	 * onCreate runs it.
	 */
	@InjectView(R.id.tv_startinventory_nametime)
	TextView tv_startinventory_nametime;
	@InjectView(R.id.tv_startinventory_lalo)
	TextView tv_startinventory_lalo;
	@InjectView(R.id.sv_startinventory_photo)
	SurfaceView sv_startinventory_photo;
	@InjectView(R.id.tv_startinventory_num)
	TextView tv_startinventory_num;
	@InjectView(R.id.tv_startinventory_address)
	TextView tv_startinventory_address;
	@InjectView(R.id.ll_startinventory_hint)
	LinearLayout ll_startinventory_hint;
	@InjectView(R.id.btn_startinventory_takephoto)
	ImageButton btn_startinventory_takephoto;
	@InjectView(R.id.tv_startinventory_vin)
	TextView tv_startinventory_vin;
	@InjectView(R.id.btn_startinventory_flash)
	ImageButton btn_startinventory_flash;

	/**
	 * The open back camera, or null when none is open. Only GetCamera sets it and releaseCamera
	 * clears it.
	 */
	private Camera camera;
	private Size previewSize;
	private Size pictureSize;
	/**
	 * Preview surface width in pixels, derived in AutoSuitSFV and also passed on as WIDTH to the
	 * confirmation screen.
	 */
	private int maxwiht;
	private List<Size> supportedPreviewSizes;
	private List<Size> supportedPictureSizes;
	private SurfaceHolder sufaceholder;
	/**
	 * True only after startPreview has succeeded and until the preview is stopped. Focus and
	 * shutter taps are ignored while it is false.
	 */
	private boolean ispreview;
	// 屏幕的长宽
	private int ScreenSizeW;
	private int ScreenSizeH;

	// 闪光灯修改的部分
	private Button btn_auto;
	private Button btn_off;
	private Button btn_on;
	private PopupWindow popupWindow;
	private View popwindowsroot;
	/**
	 * Current flash mode, one of the Parameters FLASH_MODE constants. It starts as auto and is
	 * reapplied each time startCamera configures the camera.
	 */
	private String flashmod;


	private VehicleInventoryHelper helper;// 对象类
	private Dao<VehicleInventoryBean, Integer> dao;// dao层对象
	/**
	 * Map taken from the ITEMDATA extra. Its CHECK_CODE, CHECK_M_ID and CHECK_SUM entries drive
	 * the queries and the counter text.
	 */
	private HashMap<String, Object> itemdata;
	/**
	 * Together with locationrunnable this forms the location timeout: the runnable is posted after
	 * each request and removed by stopLocClient.
	 */
	private Handler locationhandler;
	private Runnable locationrunnable;
	private LocationClient mLocClient;
	/** 是否第一次定位 */
	private boolean firstlocation = true;
	/**
	 * The same value bounds the location client's request and delays the fallback runnable.
	 */
	private final int TIMEOUT = 15 * 1000; // 设置超时时间15s


	/**
	 * Coordinates and address hold the last valid fix. Before any fix they keep 0 and the default
	 * text, and those values are what the next screen receives.
	 */
	private double Longitude = 0;// 经度
	private double Latitude = 0;// 纬度
	private String address = "无地址";// 地址信息
	/**
	 * Number of records for this check code and check id, recounted on every onResume.
	 */
	private int picturenum = 0; // 当前车辆已拍照片数
	private String vin = ""; // 车辆vin码
	private String vinImgPath = ""; // 车辆vin码图片路径

	/**
	 * Saved in the instance state so that a recreated activity does not reopen VIN recognition.
	 */
	private boolean isFirstInit = true; // 是否为首次进入此界面
	
	/**
	 * Every capture overwrites this one file in the image directory.
	 */
	private final String TEMPNAME = "temp.png";	// 临时图片名称
	
	

	/** bundle key为vin的值 */
	public final String VIN = "VIN";
	/** bundle key为vin码图片路径的值 */
	public final String VIN_IMG_PATH = "VIN_IMG_PATH";
	/** bundle key为是否为首次进入此界面的值 */
	public final String IS_FIRST_INIT = "is_first_init";

	/**
	 * Disables the shutter until the focus callback runs, so repeated taps do not queue several
	 * focus-and-shoot cycles.
	 */
	@OnClick(R.id.btn_startinventory_takephoto)
	void takephoto(View view) {
		if (camera != null && ispreview) {
			btn_startinventory_takephoto.setEnabled(false);
			camera.autoFocus(new MyTakePhotoListener());
		}
	}

	/**
	 * Focuses without shooting. It also re-enables the shutter button in case a previous tap left
	 * it disabled.
	 */
	@OnClick(R.id.rl_startinventory_control)
	void atuofocuse(View view) {
		if (camera != null && ispreview) {
			btn_startinventory_takephoto.setEnabled(true);
			camera.autoFocus(null);
		}
	}

	/**
	 * Starts a new location request, with its own loading dialog and timeout.
	 */
	@OnClick(R.id.btn_startinventory_location)
	void startLocation(View view) {
		requsetLocation();
	}

	@OnClick(R.id.btn_startinventory_cancel)
	void Cancel(View view) {
		finish();
	}

	/**
	 * 跳转到vin码识别界面
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_startinventory_vin)
	void getVin(View view) {
		gotoVinCameraActivity();
	}

	/**
	 * 进入vin码识别界面
	 */
	private void gotoVinCameraActivity() {
		// The recognition screen returns extras named recogSult and savePath, which
		// onActivityResult reads under code 1001.
		Intent cameraintent = new Intent(this, CameraActivity.class);
		// 1001：vin码识别请求
		startActivityForResult(cameraintent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1001
				&& resultCode == RESULT_OK) {
			// 识别成功，需进一步判断是否为已盘过的车辆
			String recogSult = data.getStringExtra("recogSult");
			ArrayList<String> picturePath = data
					.getStringArrayListExtra("savePath");
			if (!StringUtils.isEmpty(recogSult) && picturePath != null
					&& picturePath.size() != 0) {
				// 解析recogSult，vin码展示在ui上用（recogSult中可能包含其他识别头数据，需截取）
				if (recogSult.contains(":")) {
					// Keeps only the piece after the first colon. For example, "VIN:ABC123" gives
					// "ABC123", and any text after a second colon is dropped.
					vin = recogSult.split(":")[1];
				} else {
					vin = recogSult;
				}
				// 判断此车辆是否已盘过
				List<VehicleInventoryBean> beans = new ArrayList<VehicleInventoryBean>();
				try {
					// Matches records that carry both this session's check code and the recognised
					// VIN. An SQLException leaves beans empty, so the VIN is then accepted.
					HashMap<String, Object> fieldValues = new HashMap<String, Object>();
					fieldValues.put("check_code", itemdata.get("CHECK_CODE"));
					fieldValues.put("modified_vin", vin);
					// 只查询本次盘点的数据
					beans = dao.queryForFieldValues(fieldValues);
					// 取到最近盘点数据用于判断查询结果
					Collections.reverse(beans);
				} catch (SQLException e) {
					e.printStackTrace();
				}

				// On a match, vin is cleared and the first returned image is deleted. A later shot
				// then carries an empty VIN.
				if (beans != null && !beans.isEmpty()) {
					vin = "";
					// 该车辆已经存在盘点中，删除该识别图片，并弹出提示框不允许再继续盘点
					File file = new File(picturePath.get(0));
					if (file.exists()) {
						file.delete();
					}
					showAlert(StartInventoryActivity.this, "此车辆在本次盘点已盘过，请选择其他车辆进行盘点");
				} else { // vin码识别正常-界面展示，其他的直接丢弃
					// Only the first path in savePath is kept for the VIN image.
					vinImgPath = picturePath.get(0);
					tv_startinventory_vin.setText("VIN：" + vin);
				}
			} else {
				// Reached when the result string is empty or no image path came back.
				ToastUtils.showLong("VIN码识别失败");
			}

		} else if (requestCode == 1002
				&& resultCode == RESULT_OK) {
			// 重新识别VIN码
			tv_startinventory_vin.setText("");
			// Both values are cleared before recognition reopens. A cancelled recognition then
			// leaves no VIN from the previous vehicle for the next shot.
			vin = "";
			vinImgPath = "";
			gotoVinCameraActivity();
		}
	}

	/**
	 * alert对话框
	 * 
	 * @param context
	 * @param msg
	 */
	private void showAlert(Context context, String msg) {
		// A one-button dialog that only dismisses itself; the activity stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// -------------------生命周期
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// restoreBundle reads these three values back in onCreate.
		super.onSaveInstanceState(outState);

		outState.putString(VIN, vin);
		outState.putString(VIN_IMG_PATH, vinImgPath);
		outState.putBoolean(IS_FIRST_INIT, isFirstInit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置全屏
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

		setContentView(R.layout.activity_startinventory);
		// Injection must come before restoreBundle, which writes to tv_startinventory_vin.
		ButterKnife.inject(this);

		restoreBundle(savedInstanceState);

		// On a restored instance the saved flag is false, so recognition launches only on the
		// first creation.
		if (isFirstInit) // 首次进入此界面跳转到vin码识别界面
		{
			gotoVinCameraActivity();

			isFirstInit = false;
		}

		// initDatas must run first. It sets the screen size that AutoSuitSFV needs and creates the
		// handler that requsetLocation posts to.
		initDatas();

		initViews();

		initEvents();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {

		super.onResume();
		// Every resume starts a fresh location request, including returns from recognition or
		// confirmation.
		requsetLocation();
		// 设置当前车辆状态信息
		try {
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("check_code", itemdata.get("CHECK_CODE"));
			fieldValues.put("check_m_id", itemdata.get("CHECK_M_ID"));
			// With 3 matching records and a CHECK_SUM of 10, the counter shows "3/10". An
			// SQLException leaves the earlier count and text as they were.
			picturenum = dao.queryForFieldValues(fieldValues).size();
			tv_startinventory_num.setText(picturenum + "/"
					+ itemdata.get("CHECK_SUM"));

		} catch (SQLException e) {
			e.printStackTrace();
			Logger.v("StartInventoryActivity", e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopLocClient also removes any pending timeout runnable, so it cannot update views after
		// destruction.
		releaseCamera();
		stopLocClient();
	}

	private void restoreBundle(Bundle savedInstanceState) {
		// The VIN and its image path are restored only when both are non-empty, keeping the two
		// paired.
		if (savedInstanceState != null) {
			isFirstInit = savedInstanceState.getBoolean(IS_FIRST_INIT);

			String tempVin = savedInstanceState.getString(VIN);
			String tempVinImgpath = savedInstanceState.getString(VIN_IMG_PATH);
			if (!StringUtils.isEmpty(tempVin)
					&& !StringUtils.isEmpty(tempVinImgpath)) {

				vin = tempVin;
				vinImgPath = tempVinImgpath;
				tv_startinventory_vin.setText(getResources().getString(
						R.string.vehicle_inventory_vin)
						+ "：" + tempVin);
			}

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {

		itemdata = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"ITEMDATA");
		// 初始化Dao对象
		try {
			// On SQLException the error is logged and dao keeps its previous value.
			helper = VehicleInventoryHelper.getHelper(mContext);
			dao = helper.getValueQueryDataDao();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.v("StartInventoryActivity", e.toString());
		}
		getScreenSize();
		initLocation();
	}

	@Override
	protected void initViews() {
		// AutoSuitSFV opens the camera once to size the surface. The preview itself starts later
		// from surfaceCreated.
		AutoSuitSFV();
		sufaceholder = sv_startinventory_photo.getHolder();
		InitFlash();
	}

	@Override
	protected void initEvents() {
		// 打开闪光灯触发事件
		btn_startinventory_flash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flash button toggles the chooser popup, shown directly below the button.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(v);
				}
			}
		});
		// 预览界面回调
		sufaceholder.addCallback(new SurfaceHolder.Callback() {

			public void surfaceDestroyed(SurfaceHolder holder) {
				releaseCamera();
			}

			public void surfaceCreated(SurfaceHolder holder) {
				startCamera();
			}

			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
	}

	/** 初始化百度定位监听 */
	private void initLocation() {
		locationhandler = new Handler();
		// Fallback when no location result arrives within TIMEOUT. It stops the client, toasts a
		// failure and shows the last known address without coordinates.
		locationrunnable = new Runnable() {

			@Override
			public void run() {

				stopLocClient();
				ToastUtils.showShort(R.string.location_fail);
				// Once firstlocation is cleared, cancelling a later loading dialog no longer
				// finishes the activity.
				if (firstlocation) {
					firstlocation = false;
				}
				tv_startinventory_lalo.setVisibility(View.GONE);
				tv_startinventory_lalo.setText("");
				tv_startinventory_address.setText(getResources().getString(
						R.string.vehicle_inventory_addresshint)
						+ address);
			}

		};
	}

	// 请求定位
	private void requsetLocation() {
		// 中断循环定位
		stopLocClient();
		// 设置定位监听
		mLocClient = new LocationClient(getApplicationContext());
		// stopLocClient runs first, so only one request and one timeout are pending at a time. A
		// new client is built each time with high accuracy, GPS and address text enabled.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setPriority(2); // 设置定位优先级
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setTimeOut(TIMEOUT); // 设置超时时间
		option.setEnableSimulateGps(true);// 是否开启模拟gps定位
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new MyLocationListener());
		mLocClient.start();

		// Whichever finishes first, the listener or this runnable, calls stopLocClient. That
		// removes the timeout, stops the client and dismisses the dialog.
		locationhandler.postDelayed(locationrunnable, TIMEOUT);
		showLoadingDialogByCancelcallback(R.string.locationing,
				new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog closes the screen only while no location attempt
						// has finished yet.
						if (firstlocation) {
							ToastUtils.showShort(R.string.location_stop);
							finish();
						}
					}
				});

	}

	/** 停止定位 */
	private void stopLocClient() {
		// Each step is guarded, so calling this before initLocation or calling it twice does no
		// harm.
		if (loadingDialogIsShowing())
			dismissLoadingDialog();
		if (locationhandler != null)
			locationhandler.removeCallbacks(locationrunnable);
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}

	}

	/** 初始化闪光灯弹出window */
	private void InitFlash() {
		// Flash starts in auto mode. All three choices share the MyFlashListener class, which
		// tells them apart by view id.
		flashmod = Parameters.FLASH_MODE_AUTO;
		popwindowsroot = getLayoutInflater().inflate(
				R.layout.view_flashchoose, null);
		btn_auto = (Button) popwindowsroot.findViewById(R.id.btn_light_auto);
		btn_off = (Button) popwindowsroot.findViewById(R.id.btn_light_off);
		btn_on = (Button) popwindowsroot.findViewById(R.id.btn_light_on);
		popupWindow = new PopupWindow(popwindowsroot);
		popupWindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		// 闪光灯监听
		btn_auto.setOnClickListener(new MyFlashListener());
		btn_off.setOnClickListener(new MyFlashListener());
		btn_on.setOnClickListener(new MyFlashListener());

	}

	/** 获取屏幕的高度和宽带 */
	private void getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenSizeW = dm.widthPixels;
		// Both values are in pixels for the current orientation.
		ScreenSizeH = dm.heightPixels;
	}
	
	/**
	 * 自动适配屏幕，SurfaceView的大小
	 */
	@SuppressWarnings("deprecation")
	private void AutoSuitSFV() {
		// Sizes the surface to the preview's aspect: full screen height, with width = height ×
		// previewWidth/previewHeight, capped at the screen width. Example: a 640×480 preview on a
		// 1920×1080 screen gives 1080 × 1.333 = 1440.
		ispreview = false;
		GetCamera();
		if (camera != null){
			Parameters params = camera.getParameters();
		
			supportedPreviewSizes = CameraSizeUtils.getSupportedPreviewSizes(params);
			
			previewSize = CameraUtils.getInstance().getPreviewSize(supportedPreviewSizes,
					ScreenSizeW, ScreenSizeH);
			
			
			float rate = (float) previewSize.width/previewSize.height;
			maxwiht = (int) (ScreenSizeH*rate);
			
			if (maxwiht>ScreenSizeW)
				maxwiht = ScreenSizeW;
			ViewGroup.LayoutParams lp = sv_startinventory_photo.getLayoutParams();
			lp.height = ScreenSizeH;
			lp.width = maxwiht;
			sv_startinventory_photo.setLayoutParams(lp);
		}
	}

	/**
	 * 获取后置照相头，若不支持则提示
	 */
	private void GetCamera(){
		try {
			// Releasing first means GetCamera never leaves an earlier camera open. Only the first
			// back-facing camera is opened.
			releaseCamera();
			int cameraCount = Camera.getNumberOfCameras();
			CameraInfo cameraInfo = new CameraInfo();
			for(int i = 0; i < cameraCount; i++ ){
				Camera.getCameraInfo(i, cameraInfo);
				if(cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK){
					camera = Camera.open(i);
					break;
				}
			}
			// If there is no back camera or opening fails, a toast is shown and the activity
			// finishes, with camera left null.
			if(camera == null){
				ToastUtils.showShort(R.string.vehicle_inventory_cameraerror);
				finish();
			} 
		} catch (Exception e) {
			ToastUtils.showShort(R.string.vehicle_inventory_cameraerror);
			finish();
		}
	}
	
	private void startCamera() {
		// 如果预览标志变量为false，则重新获取
		if (!ispreview) {
			GetCamera();
		}
		// 如果摄像头可用，且还未预览
		if (camera != null && !ispreview) {
			// Sizes, format and flash are set in separate try blocks. An unsupported value skips
			// only that setting, and a rejected flash mode hides the flash button.
			try {
				// 设置预览尺寸
				Camera.Parameters params = camera.getParameters();
				supportedPreviewSizes = params
						.getSupportedPreviewSizes();
				supportedPictureSizes = params.getSupportedPictureSizes();
				// 设置预览画面的尺寸
				previewSize = CameraUtils.getInstance().getPreviewSize(
						supportedPreviewSizes, ScreenSizeW, ScreenSizeH);
				// 获取相片的大小
				pictureSize = CameraUtils.getInstance().getPictureSize(
						supportedPictureSizes, ScreenSizeW, ScreenSizeH);
				float f1 = (float) ScreenSizeW / (float) ScreenSizeH;
				// 设置预览大小
				params.setPreviewSize(previewSize.width, previewSize.height);
				// 设置照相的大小
				params.setPictureSize(pictureSize.width, pictureSize.height);
				camera.setParameters(params);
			} catch (Exception e) {
				// 忽略一些不支持的参数，自己这里开启失败
				Logger.v("StartInventoryActivity", e.toString());
			}
			// 强制JPEG格式
			try {
				Camera.Parameters params = camera.getParameters();
				params.setPictureFormat(ImageFormat.JPEG);
				camera.setParameters(params);
			} catch (Exception e) {
				// 注意一些不支持的参数
				Logger.v("StartInventoryActivity", e.toString());
			}
			// 对闪光灯权限的处理
			try {
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(flashmod);
				camera.setParameters(params);

			} catch (Exception e) {
				Logger.v("StartInventoryActivity", e.toString());
				btn_startinventory_flash.setVisibility(View.GONE);
			}
			// ispreview becomes true only after startPreview returns. On failure it stays false
			// and focus and shutter stay inactive.
			try {
				camera.setPreviewDisplay(sufaceholder);
				camera.startPreview();
				ispreview = true;
			} catch (Exception e) {
				Logger.v("StartInventoryActivity", e.toString());
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// stopPreview is called only for a running preview. The camera is then released and
			// the field nulled, so later checks see no camera.
			if (ispreview) {
				camera.stopPreview();
				ispreview = false;
			}
			camera.release();
			camera = null;
		}
	}
	
	private class MyFlashListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The previous mode is kept so it can be restored if the camera rejects the new one.
			String old_flashmod = flashmod;
			// Each case sets the mode and the toolbar icon, highlights the chosen option in red
			// and turns the other two white.
			switch (v.getId()) {
			case R.id.btn_light_auto:
				flashmod = Parameters.FLASH_MODE_AUTO;
				btn_startinventory_flash
						.setImageResource(R.drawable.icon_flashauto);
				btn_auto.setTextColor(getResources().getColor(R.color.red));
				btn_on.setTextColor(getResources().getColor(R.color.font_white));
				btn_off.setTextColor(getResources().getColor(R.color.font_white));

				break;
			case R.id.btn_light_on:
				flashmod = Parameters.FLASH_MODE_ON;
				btn_startinventory_flash
						.setImageResource(R.drawable.icon_flashon);
				btn_auto.setTextColor(getResources().getColor(R.color.font_white));
				btn_on.setTextColor(getResources().getColor(R.color.red));
				btn_off.setTextColor(getResources().getColor(R.color.font_white));

				break;
			case R.id.btn_light_off:
				flashmod = Parameters.FLASH_MODE_OFF;
				btn_startinventory_flash
						.setImageResource(R.drawable.icon_flashoff);
				btn_auto.setTextColor(getResources().getColor(R.color.font_white));
				btn_on.setTextColor(getResources().getColor(R.color.font_white));
				btn_off.setTextColor(getResources().getColor(R.color.red));
				break;
			default:
				break;

			}
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			// The new mode is applied to the camera immediately. On any failure, flashmod, the
			// icon and the colours roll back to old_flashmod.
			try {
				Parameters params = camera.getParameters();
				params.setFlashMode(flashmod);
				camera.setParameters(params);
			} catch (Exception e) {
				Logger.v("StartInventoryActivity", e.toString());
				ToastSingletonUtils.showShort("闪光灯模式切换失败，请重试");
				flashmod = old_flashmod;
				if (flashmod.equalsIgnoreCase(Parameters.FLASH_MODE_AUTO)) {
					btn_startinventory_flash
							.setImageResource(R.drawable.icon_flashauto);
					btn_auto.setTextColor(getResources().getColor(R.color.red));
					btn_on.setTextColor(getResources().getColor(R.color.font_white));
					btn_off.setTextColor(getResources().getColor(R.color.font_white));

				} else if (flashmod.equalsIgnoreCase(Parameters.FLASH_MODE_OFF)) {
					btn_startinventory_flash
							.setImageResource(R.drawable.icon_flashoff);
					btn_auto.setTextColor(getResources().getColor(R.color.font_white));
					btn_on.setTextColor(getResources().getColor(R.color.font_white));
					btn_off.setTextColor(getResources().getColor(R.color.red));
				} else if (flashmod.equalsIgnoreCase(Parameters.FLASH_MODE_ON)) {
					btn_startinventory_flash
							.setImageResource(R.drawable.icon_flashon);
					btn_auto.setTextColor(getResources().getColor(R.color.font_white));
					btn_on.setTextColor(getResources().getColor(R.color.red));
					btn_off.setTextColor(getResources().getColor(R.color.font_white));

				}

			}
		}
	}

	/**
	 * 实现自动对焦监听，对焦后拍照
	 * 
	 */
	@SuppressWarnings("deprecation")
	private class MyTakePhotoListener implements AutoFocusCallback {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Re-enables the shutter whatever the focus outcome; the picture is taken even when
			// success is false.
			btn_startinventory_takephoto.setEnabled(true);
			if (camera != null && ispreview) {
				// takePicture stops the preview, so focus and shutter stay idle until it runs again.
				ispreview = false;
				camera.takePicture(null, null, new PictureCallback() {

					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
						// 字节数组保存为临时图片文件
						String path = Constants.ROOT_PATH + File.separator + Constants.IMAGE_PATH + File.separator + TEMPNAME;
						// The directory is created with mkdir, which makes only the last level, so
						// ROOT_PATH must already exist.
						String DirectoryPath = Constants.ROOT_PATH + File.separator + Constants.IMAGE_PATH;
						File directory = new File(DirectoryPath);
						if (!directory.exists())
							directory.mkdir();

						// On a successful save, the confirmation screen receives the coordinates,
						// address, timestamp, itemdata, surface size, VIN and VIN image path. An
						// empty VIN only triggers a toast and does not block this step.
						if (CameraImageUtils.saveBitmap(path, data)) {

							if (StringUtils.isEmpty(vin)) {
								ToastUtils.showLong("未识别VIN码");
							}

							// 获取照片成功
							Intent intent = new Intent(
									StartInventoryActivity.this,
									AfterInventoryActivity.class);
							intent.putExtra("LONGITUDE", Longitude);
							intent.putExtra("LATITUDE", Latitude);
							intent.putExtra("ADDRESS", address);
							intent.putExtra("TIME",
									StringUtils.dateToString(new Date()));
							intent.putExtra("ITEMDATA", itemdata);
							intent.putExtra("WIDTH", maxwiht);
							intent.putExtra("HEIGHT", ScreenSizeH);
							intent.putExtra("VIN", vin);
							intent.putExtra("VIN_IMG_PATH", vinImgPath);
							// 1002：盘点确认界面请求
							startActivityForResult(intent, 1002);
							// The preview stays stopped while the confirmation screen is open;
							// surfaceCreated restarts it when the surface is rebuilt.
							ispreview = false;
						} else // 获取照片失败
						{
							// takePicture stopped the preview, so a failed save restarts it and
							// ispreview is set true again.
							camera.startPreview();
							ispreview = true;
						}

					}
				});
			}
		}
	}

	/**
	 * 实现定位回调
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// 中断循环定位
			stopLocClient();

			// 获取定位结果
			if (location != null) {
				// 判断定位结果类型是否有效
				boolean ispositionnull = true;
				// Only GPS, cache, offline and network fix types count as valid. Any other type
				// keeps the previous coordinates and address, and a null location changes no
				// views.
				switch (location.getLocType()) {
				case BDLocation.TypeGpsLocation:
				case BDLocation.TypeCacheLocation:
				case BDLocation.TypeOffLineLocation:
				case BDLocation.TypeNetWorkLocation:
					ispositionnull = false;
					break;
				}
				if (!ispositionnull) {
					Latitude = location.getLatitude();
					Longitude = location.getLongitude();
					address = location.getAddrStr();
				}
				// 定位成功，展示数据
				if (!ispositionnull) {
					tv_startinventory_lalo.setVisibility(View.VISIBLE);
					tv_startinventory_lalo.setText(StringUtils
							.Longitude2String(Longitude)
							+ "  "
							+ StringUtils.Latitude2String(Latitude));
					tv_startinventory_address.setText(getResources().getString(
							R.string.vehicle_inventory_addresshint)
							+ address);
					// Any finished attempt, valid or not, clears firstlocation, so later dialog
					// cancels no longer close the screen.
					firstlocation = false;
				} else// 定位失败
				{
					ToastUtils.showShort(R.string.location_fail);
					if (firstlocation) {
						firstlocation = false;
					}
					tv_startinventory_lalo.setVisibility(View.GONE);
					tv_startinventory_lalo.setText("");
					tv_startinventory_address.setText(getResources().getString(
							R.string.vehicle_inventory_addresshint)
							+ address);
				}
			}

		}

	}
}
