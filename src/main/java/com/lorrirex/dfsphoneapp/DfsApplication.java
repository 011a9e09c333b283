/*
 * Application subclass that prepares app-wide state at launch. onCreate stores a static instance
 * and the application context, initializes the map SDK, and then runs init. init configures
 * logging and the root folder on external storage, writes the router address into the app config,
 * and sets default file service URLs and the crash handler. The remaining methods serve the user
 * session from shared preferences and ConfigManager: login and role checks, permission and
 * employee data parsed from stored JSON, logout, cache clearing and a network check.
 */
package com.lorrirex.dfsphoneapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.app.BaseApplication;
import com.lorrirex.common.data.DataManager;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.enums.DeviceType;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.log.LogConfig;
import com.lorrirex.common.log.LogLevel;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.sql.SQLiteCreator;
import com.lorrirex.common.sql.SQLiteUpdater;
import com.lorrirex.common.util.FileUtil;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.DatabaseCreator;
import com.lorrirex.dfsphoneapp.dao.DatabaseUpgrater;
import com.lorrirex.dfsphoneapp.listener.OnBackstageListener;
import com.lorrirex.dfsphoneapp.util.BaseUtils;
import com.lorrirex.dfsphoneapp.util.FileUtils;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class DfsApplication extends BaseApplication {
	private static final String TAG = "DfsApplication";
	/**
	 * Cached results of the last isAfterSaler and isSaler calls; each call recomputes them from
	 * the app config.
	 */
	private boolean isAfterSaler;
	private boolean isSaler;
	// 应用程序入口,应用程序全局只有一个
	public static DfsApplication mInstance = null;

	// 是否登录
	private boolean login = false;

	// SharePre 封装成一个工具类
	SharePreferenceUtils mSpUtil;
	// 是否正在检测车型
	public boolean isDoingCheckCar = false;
	/**
	 * Application context shared through getContext; it stays null until onCreate runs.
	 */
	private static Context mContext;
	public static final String USER_PREFERENCE_NAME = "user_sharedinfo";
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// The context must be set before init runs, because init passes mContext to FileManager.
		mContext = getApplicationContext();
		// A failure in map SDK initialization is swallowed, so the rest of startup still runs.
		try {
			SDKInitializer.initialize(this);
		} catch (Exception e) {

		}
		init();
		registerActivityLifecycleCallbacks(new OnBackstageListener(this));
	}

	@Override
	protected <T> void onBeforeExit(T obj) {
		super.onBeforeExit(obj);
	}

	// 全局Context ，原理是因为Application类是应用最先运行的，所以在我们的应用里面获取全局Context，只需要重写Application，
	// 然后给它提供一个获取自己实例的方法，供全局调用
	/**
	 * 获取DfsApplication实例
	 * 
	 * @return
	 */

	public static DfsApplication getInstance() {

		// Null until onCreate has run.
		return mInstance;

		// 返回实例
	}

	/**
	 * 返回应用的上下文，尽量不要保留局部变量，造成内存泄露
	 * 
	 * @return
	 */
	public static Context getContext() {
		return mContext;
	}



	private void init() {
		// Only level E is logged, into files of at most 1 MiB, up to 50 files, kept for 7 days,
		// under a folder named after the app on external storage.
		LogConfig.LOWEST_LEVEL = LogLevel.E;

		LogConfig.DIR_PATH = FileUtil.getSDCardDir() + File.separator
				+ getName();
		LogConfig.FILE_MAX_SIZE = 1 * 1024 * 1024;
		LogConfig.FILE_MAX_NUMBER = 50;
		LogConfig.FILE_SAVE_DAYS = 7;


		// The app root shares the log folder path and is created if it is missing.
		Constants.ROOT_PATH = FileUtil.getSDCardDir() + File.separator
				+ getName();
		File rootFile = new File(Constants.ROOT_PATH);
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}

		ConfigManager mConfigManager = ConfigManager.getAppConfig(this);

		Properties properties = new Properties();
		// 正式时要修改的地方
		properties.setProperty("ROUTER_IP", Constants.ROUTER_IP);
		properties.setProperty("ROUTER_PORT", Constants.ROUTER_PORT);
		mConfigManager.set(properties);

		Logger.i(TAG, mConfigManager.get("ROUTER_IP")+"  "+mConfigManager.get("ROUTER_PORT"));


		// Stored service URLs are kept unless either one is empty, in which case both are reset to
		// the Constants defaults.
		if (TextUtils.isEmpty(FileManager.getInstance(mContext).getDownloadServiceUrl()) || TextUtils.isEmpty(FileManager.getInstance(mContext).getUploadServiceUrl())) {
			// 上市正式地址
			FileManager.getInstance(mContext).setDownloadServiceUrl(Constants.DOWNLOAD_FILESERVICE);
			FileManager.getInstance(mContext).setUploadServiceUrl(Constants.UPLOAD_FILESERVICE);
		}

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// 正式发布时注释该行代码
		ButterKnife.setDebug(true);

	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.Android_Phone;
	}

	@Override
	public int getIcon() {
		return R.drawable.ic_launcher;
	}

	@Override
	public String getName() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	public SQLiteCreator getSQLiteCreator() {
		return new DatabaseCreator(this);
	}

	@Override
	public SQLiteUpdater getSQLiteUpdater() {
		return new DatabaseUpgrater(this);
	}

	@Deprecated
	public void logOut() {
		DataManager.getInstance().setUserId("");
		DataManager.getInstance().setDynamicKey("");
		setUserId("");
		setUserText("");
		SharePreferenceUtils sp = getSpUtil();
		sp.removeUserInfo();
		sp.removeEmpId();
		ConfigManager confManager = ConfigManager.getAppConfig(mContext);
		confManager.removeProperty("USER_ID");
		confManager.removeProperty("DYNAMIC_KEY", "");
		confManager.removeProperty("PASSWORD");
		confManager.removeProperty("ISAFTERSALE");
		confManager.removeProperty("ISSALE");
		confManager.removeProperty("CAR_BRAND_CODE_VE");
		confManager.removeProperty("CAR_BRAND_CODE_SE");
	}
	/**
	 * 判断是否有售后的权限
	 * @param mainMenuList
	 * @return
     */
	public boolean checkIsAfterSaler(ArrayList<HashMap<String, String>> mainMenuList) {
		boolean isAfterSaler = false;
		for (HashMap<String, String> myAuthority : mainMenuList) {
			for (String systemAuthority : Constants.AFTERSALE_ARRAY) {
				if (myAuthority.get("MENU_CODE").equals(systemAuthority)) {
					isAfterSaler =true;
				}
			}
		}
		return isAfterSaler;
	}

	/**
	 * 判断是否有销售的权限
	 * @param mainMenuList
	 * @return
     */
	public boolean checkIsSaler(ArrayList<HashMap<String, String>> mainMenuList) {
		// Same matching rule as checkIsAfterSaler, against SALE_ARRAY.
		boolean isSaler = false;
		for (HashMap<String, String> myAuthority : mainMenuList) {
			for (String systemAuthority : Constants.SALE_ARRAY) {
				if (myAuthority.get("MENU_CODE").equals(systemAuthority)) {
					isSaler =true;
				}
			}
		}
		return isSaler;
	}
	/**
	 * 判断是否已经登陆
	 *
	 * @return
	 */
	public boolean isLogin() {
		SharePreferenceUtils sp = getSpUtil();
		String empId = sp.getEmpId();
		// Logged in means a stored employee id that is neither null nor empty.
		login = (empId != null && !"".equals(empId)) ? true : false;
		return login;
	}
	
	/**
	 * 判断是否为售后人员
	 * @return
	 */
	public boolean isAfterSaler() {
		// Only the exact string "true" counts; a missing property gives false.
		if("true".equals(ConfigManager.getAppConfig(mContext).get("ISAFTERSALE"))) {
			isAfterSaler = true;
		} else {
			isAfterSaler = false;
		}
		return isAfterSaler;
	}
	
	/**
	 * 判断是否为销售人员
	 * @return
	 */
	public boolean isSaler() {
		if("true".equals(ConfigManager.getAppConfig(mContext).get("ISSALE"))) {
			isSaler = true;
		} else {
			isSaler = false;
		}
		return isSaler;
	}

	/**
	 * 取出之前保存在本地的权限
	 *
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, String>> getEmpAuthority() {
		// Parses the stored user-info JSON and returns its EMP_AUTHORITY list. Any failure, such
		// as empty or malformed JSON, is logged and yields null.
		try {
			SharePreferenceUtils sharepreference = getSpUtil();
			String jsonStr = sharepreference.getUserInfo();
			ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
			HashMap<String, Object> json = mapper.readValue(jsonStr,
					HashMap.class);
			return (ArrayList<HashMap<String, String>>) json
					.get("EMP_AUTHORITY");
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * 取出之前保存在本地的当前用户信息
	 *
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, String> getEmpInfo() {
		HashMap<String, String> empInfo = null;
		try {
			SharePreferenceUtils sharepreference = getSpUtil();
			String jsonStr = sharepreference.getUserInfo();
			// No stored user info returns null without trying to parse.
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
			HashMap<String, Object> json = mapper.readValue(jsonStr,
					HashMap.class);
			// Only the first element of the EMP_INFO array is returned.
			empInfo = ((ArrayList<HashMap<String, String>>) json
					.get("EMP_INFO")).get(0);
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
		return empInfo;
	}

	/**
	 * Created lazily on first use; synchronized so that concurrent callers share a single
	 * instance.
	 */
	public synchronized SharePreferenceUtils getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtils(this, USER_PREFERENCE_NAME);
		}
		return mSpUtil;
	}

	/**
	 * 清除app缓存
	 */
	public void clearAppCache() {
		// Each WebView database is removed together with its -shm and -wal companion files.
		deleteDatabase("webview.db");
		deleteDatabase("webview.db-shm");
		deleteDatabase("webview.db-wal");
		deleteDatabase("webviewCache.db");
		deleteDatabase("webviewCache.db-shm");
		deleteDatabase("webviewCache.db-wal");
		// 清除数据缓存
		File nowFile = getFilesDir();
		// The internal files and cache folders are cleared with the current time passed to
		// clearCacheFolder.
		FileUtils.clearCacheFolder(nowFile, System.currentTimeMillis());
		FileUtils.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		// 2.2版本才有将应用缓存转移到sd卡的功能
		if (BaseUtils.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
			FileUtils.clearCacheFolder(
					BaseUtils.getExternalCacheDir(DfsApplication.this),
					System.currentTimeMillis());
		}
		// 清除数据缓存
		ConfigManager manager = ConfigManager.getAppConfig(mContext);
		Properties props = manager.getProperties();
		// Every app-config property whose key starts with "temp" is removed.
		for (Object key : props.keySet()) {
			String _key = key.toString();
			if (_key.startsWith("temp")) {
				manager.removeProperty(_key);
			}
		}
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}
}
