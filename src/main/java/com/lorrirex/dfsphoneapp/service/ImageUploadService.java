/*
 * Uploads one vehicle photo at a time, either the VIN photo or the body photo of a
 * VehicleInventoryBean, through FileManager, and reports the outcome to a single registered
 * callback. A client binds, gets the instance from MyBinder, registers its callback and calls
 * startUpload. The handler built in onCreate turns FileManager messages into callback calls. bean
 * and mIsVin remember the current upload so reUpload and stopUpload can target the same task guid,
 * and onUnbind, onDestroy and stopUpload clear bean.
 */
package com.lorrirex.dfsphoneapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.litesuits.log.Log;
import com.lorrirex.common.enums.FileSecurityLevel;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.file.FileTransferItem;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.io.File;
import java.net.URI;

public class ImageUploadService extends Service {

	private static final String TAG = "ImageUploadService";

	/**
	 * The upload in progress. Each startUpload replaces it and the handler passes it to every
	 * callback, so once it is cleared the callbacks receive null.
	 */
	private VehicleInventoryBean bean = null;
	private boolean mIsVin = false;
	private Handler mHandler;
	private FileManager mFileManager;
	private String mModuleCode;// 上传文件的模式

	private final IBinder mBinder = new MyBinder();
	/**
	 * Holds at most one listener; registering again replaces the previous one.
	 */
	public ImageUpLoadCallBack imageUploadCallBack;

	public interface ImageUpLoadCallBack {
		public void onUploading(FileTransferItem obj, VehicleInventoryBean bean);

		public void onUpLoadSuccess(VehicleInventoryBean bean);

		public void onUploadFail(VehicleInventoryBean bean);
	}

	public void registUploadCallBack(ImageUpLoadCallBack imageUploadCallBack) {
		this.imageUploadCallBack = imageUploadCallBack;
	}

	public void unregistUploadCallBack() {
		this.imageUploadCallBack = null;
	}

	public class MyBinder extends Binder {
		public ImageUploadService getService() {
			Logger.i(TAG, "getService ---> " + ImageUploadService.this);
			return ImageUploadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.i(TAG, "onBind~~~~~~~~~~~~");
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.i(TAG, "onCreate~~~~~~~~~~");
		mModuleCode = "ATTACHMENT";
		mFileManager = FileManager.getInstance(this);
		bean = new VehicleInventoryBean();

		// Bound to the thread running onCreate. Codes 10100021 and 10100018 report failure,
		// 10100019 reports progress with the transfer item, 10100020 reports success, and 10100017
		// is ignored.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10100017:

					break;
				case 10100021:
					if (imageUploadCallBack != null) {
						imageUploadCallBack.onUploadFail(bean);
					}
					break;
				case 10100019:
					FileTransferItem obj2 = (FileTransferItem) msg.obj;
					if (imageUploadCallBack != null) {
						imageUploadCallBack.onUploading(obj2, bean);
					}
					break;
				case 10100020:
					if (imageUploadCallBack != null) {
						imageUploadCallBack.onUpLoadSuccess(bean);
					}
					break;
				case 10100018:
					if (imageUploadCallBack != null) {
						imageUploadCallBack.onUploadFail(bean);
					}
					break;
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "onDestroy~~~~~~~~~~~");
		bean = null;
		mFileManager.stopAllTask();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "onStartCommand~~~~~~~~~~~~");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.i(TAG, "onUnbind~~~~~~~~~~~~~~~~");
		bean = null;
		return super.onUnbind(intent);
	}

	/**
	 * Chooses the URI and guid by isVin: true uses getVin_local_uri and getVin_pic_id, and false
	 * uses getLocal_uri and getPic_id. An empty URI, a missing file, most rejection codes from
	 * startTask, and any exception each end in a toast and onUploadFail.
	 */
	public void startUpload(VehicleInventoryBean uploadbean, boolean isVin) {
		Logger.v(TAG, "开始上传");
		this.bean = uploadbean;
		this.mIsVin = isVin;
		if (isVin) {
			Log.d("test", "是");
		} else {
			Log.d("test", "否");
		}
		try {
			Log.d("test", "vin:" + bean.getVin_local_uri());
			Log.d("test", "车身:" + bean.getLocal_uri());
			String uri;
			if (isVin) {
				uri = bean.getVin_local_uri();
			} else {
				uri = bean.getLocal_uri();
			}
			if (StringUtils.isEmpty(uri)) {
				ToastUtils.showShort(R.string.upload_nofile);
				if (imageUploadCallBack != null) {
					imageUploadCallBack.onUploadFail(bean);
				}
				return;
			}
			File f = new File(new URI(uri));
			Log.d("test", f.getAbsolutePath());
			if (!f.exists()) {
				ToastUtils.showShort(R.string.upload_nofile);
				if (imageUploadCallBack != null) {
					imageUploadCallBack.onUploadFail(bean);
				}
				return;
			}

			FileTransferItem fileItem = new FileTransferItem();
			fileItem.setGuid(isVin ? bean.getVin_pic_id() : bean.getPic_id());
			fileItem.setDownload(false);
			fileItem.setModuleCode(mModuleCode);
			fileItem.setFilePath(f.getAbsolutePath());
			fileItem.setSecurityLevel(FileSecurityLevel.Lowest);
			int result = mFileManager.startTask(fileItem, mHandler);
			// 0 means the task was accepted and the outcome arrives later through the handler.
			// 10100006 and 10100008 only show a toast without calling onUploadFail, and every
			// other code reports failure.
			switch (result) {
			case 0:
				break;
			case 10100007:
				ToastUtils.showShort(R.string.upload_repeat);
				if (imageUploadCallBack != null) {
					imageUploadCallBack.onUploadFail(bean);
				}
				break;
			case 10100006:
				ToastUtils.showShort(R.string.upload_wait);
				break;
			case 10100008:
				ToastUtils.showShort(R.string.upload_wait);
				break;
			case 10100023:
				ToastUtils.showShort(R.string.upload_nofile);
				if (imageUploadCallBack != null) {
					imageUploadCallBack.onUploadFail(bean);
				}
				break;
			case 10100024:
				ToastUtils.showShort(R.string.upload_zerofile);
				if (imageUploadCallBack != null) {
					imageUploadCallBack.onUploadFail(bean);
				}
				break;
			case 10100022:
				ToastUtils.showShort(R.string.upload_filenofound);
				if (imageUploadCallBack != null) {
					imageUploadCallBack.onUploadFail(bean);
				}
				break;
			default:
				if (imageUploadCallBack != null) {
					imageUploadCallBack.onUploadFail(bean);
				}
				break;
			}
		} catch (Exception e) {
			Log.e("test", e.toString());
			Logger.e(TAG, e.toString());
			ToastUtils.showLong(e.toString());
			if (imageUploadCallBack != null) {
				imageUploadCallBack.onUploadFail(bean);
			}
		}
	}

	/**
	 * Stops the task but keeps bean and mIsVin, so reUpload can start the same upload again.
	 */
	private void pauseUpload() {
		if (bean != null) {
			// the task guid is the VIN picture id for VIN uploads
			mFileManager.stopTask(mIsVin ? bean.getVin_pic_id() : bean.getPic_id(), false);
		}
	}

	/**
	 * 重新上传
	 */
	public void reUpload() {
		// Repeats the last upload with the stored bean and mIsVin. After stopUpload, onUnbind or
		// onDestroy the bean is null, and only a toast is shown.
		Logger.d(TAG, "重新上传图片");
		if (bean != null) {
			startUpload(bean, mIsVin);
		} else {
			ToastUtils.showShort(R.string.upload_nofile);
		}
	}

	/**
	 * 停止上传
	 */
	public void stopUpload() {
		if (bean != null) {
			// Uses the same guid rule as startUpload and stops the task only if FileManager still
			// holds it. It then clears bean, so reUpload cannot restart that upload.
			String guid = mIsVin ? bean.getVin_pic_id() : bean.getPic_id();
			if (mFileManager.containsTask(guid)) {
				mFileManager.stopTask(guid, false);
			}
			bean = null;
		}
	}
}
