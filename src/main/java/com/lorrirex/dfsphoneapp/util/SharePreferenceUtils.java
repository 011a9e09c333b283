/*
 * Stores and reads app settings and session values in Android SharedPreferences. There are two
 * ways in. The static saveData and getData methods pick the put or get call from the runtime class
 * of the value and always use one fixed file. An instance is bound to whatever file name its
 * constructor receives, and it offers per-key getters, setters and removers, each of which commits
 * immediately. getCAinfo reads back the stored user-info JSON and pulls a list out of it. Values
 * written through one path are seen by the other only when the instance was opened with the same
 * file name the static methods use.
 */
package com.lorrirex.dfsphoneapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SharePreferenceUtils {

	/**
	 * Used only as the log tag when getCAinfo fails to parse.
	 */
	private static final String TAG = "SharePreferenceUtils";

	/**
	 * Dispatches on the simple class name of data, so only Integer, Boolean, String, Float and
	 * Long are written. Any other type, such as a Double or a List, matches no branch: nothing is
	 * stored, yet commit still runs. A null data throws NullPointerException at getClass before
	 * the file is opened.
	 */
	public static void saveData(Context context, String key, Object data) {

		String type = data.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) data);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) data);
		} else if ("String".equals(type)) {
			editor.putString(key, (String) data);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) data);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) data);
		}
		// commit writes synchronously and returns a success flag that is ignored here, so a failed
		// write goes unreported.
		editor.commit();
	}

	/**
	 * 获取config属性对象
	 * 
	 * @param key
	 * @param defValue
	 */
	public static Object getData(Context context, String key, Object defValue) {

		// The type comes from the default, not the stored value, so the caller chooses it through
		// defValue: passing 0 reads an int and 0L reads a long. A null default throws
		// NullPointerException. If the key holds a value of a different type, the
		// SharedPreferences getter throws ClassCastException.
		String type = defValue.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

		// defValue为为默认值，如果当前获取不到数据就返回它
		if ("Integer".equals(type)) {
			return sharedPreferences.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(type)) {
			return sharedPreferences.getBoolean(key, (Boolean) defValue);
		} else if ("String".equals(type)) {
			return sharedPreferences.getString(key, (String) defValue);
		} else if ("Float".equals(type)) {
			return sharedPreferences.getFloat(key, (Float) defValue);
		} else if ("Long".equals(type)) {
			return sharedPreferences.getLong(key, (Long) defValue);
		}

		// Reached only when the default has an unsupported type, so callers casting the result
		// must expect null.
		return null;
	}

	/** sharedpreference对象 */
	private SharedPreferences mSharedPreferences;
	/** Editor对象 */
	private SharedPreferences.Editor editor;
	/** 文件名称 */
	private static final String FILE_NAME = "e3s_share_config";
	/** Key 用户信息 */
	private String SHARED_KEY_USERINFO = "shared_key_userinfo";
	/**
	 * These strings are the key names on disk. Changing a value makes the matching getter miss
	 * data saved under the old name and fall back to its default.
	 */
	private String SHARED_KEY_EMPID = "shared_key_empid";
	private String SHARED_KEY_DLRID = "shared_key_dlrid";
	private String SHARED_KEY_DLRCODE = "shared_key_dlrcode";
	private String SHARED_KEY_DLRSHORNAME = "shared_key_dlrshortname";
	private String SHARED_KEY_GUIDPAGE = "shared_key_guidpage";
	private String SHARED_KEY_EMPCARBRANDCODE = "shared_key_empcarbrandcode";
	private String SHARED_KEY_ISQYWXACCESS = "shared_key_isqywxaccess";
	private String SHARED_KEY_ISWXAUTH = "shared_key_iswxauth";
	private String IS_READ = "is_read";
	private String SHARED_KEY_ORGTYPE = "shared_key_orgtype";
	private String SHARED_KEY_DLRTYPE = "shared_key_dlrtype";
	private String SHARED_KEY_SECDLRINFO = "shared_key_secdlrinfo";
	private String SHARED_KEY_DLRPRICERATE = "shared_key_dlrpricerate";
	private String SHARED_KEY_USERPRICERATE = "shared_key_userpricerate";
	private String SHARED_KEY_SALEPRICERATE = "shared_key_salerpricerate";
	private String SHARED_KEY_PARENTDLRID = "shared_key_parentdlrid";
	private String SHARED_KEY_PARENTDLRCODE = "shared_key_parentdlrcode";
	private String SHARED_KEY_SALIST = "shared_key_salist";
	private String SHARED_KEY_CRASHLOGERPATH = "shared_key_crashlogerpath";
	private String SHARED_KEY_UNUPLOADIMAGEJSON = "shared_key_unuploadimagejson";
	private String SHARED_KEY_CRASHLOGERNAME = "shared_key_crashlogername";
	private String SHARED_KEY_ISSERVICEMANAGER = "shared_key_isservicemanager";
	private String SHARED_KEY_CARLICENSEFIRSTSECT = "shared_key_carlicensefirstsect";
	private String SHARED_KEY_PAPICKSET = "shared_key_papickset";
	private String SHARED_KEY_PAINLACKTYPE = "shared_key_painlaketype";
	private String SHARED_KEY_PAOUTSET = "shared_key_paoutset";
	private String EMP_NAME = "emp_name";
	private String SHARED_KEY_PAUP = "shared_key_paup";
	private String SHARED_KEY_STATION_NAME = "shared_key_stationname";
	private String SHARED_KEY_HTML_VERSION = "shared_key_htmlversion";
	private String SHARED_KEY_USER_ID = "shared_key_userid";

	/**
	 * Each instance keeps its own editor for the file named here.
	 */
	public SharePreferenceUtils(Context context, String name) {
		// Passing FILE_NAME here makes this instance share its data with the static methods; any
		// other name opens a separate file.
		mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public void setUserId(String paUp) {
		editor.putString(SHARED_KEY_USER_ID, paUp);
		editor.commit();
	}

	public String getUserId() {
		// A missing user id reads as "0", so callers cannot tell an absent id from a stored "0".
		return mSharedPreferences.getString(SHARED_KEY_USER_ID, "0");
	}

	public void setHtmlVersion(String paUp) {
		editor.putString(SHARED_KEY_HTML_VERSION, paUp);
		editor.commit();
	}

	public String getHtmlVersion() {
		return mSharedPreferences.getString(SHARED_KEY_HTML_VERSION, "0");
	}

	public void setPaUP(String paUp) {
		editor.putString(SHARED_KEY_PAUP, paUp);
		editor.commit();
	}

	public String getPaUP() {
		return mSharedPreferences.getString(SHARED_KEY_PAUP, "0");
	}

	public void setStationName(String stationName) {
		editor.putString(SHARED_KEY_STATION_NAME, stationName);
		editor.commit();
	}

	public String getStationName() {
		return mSharedPreferences.getString(SHARED_KEY_STATION_NAME, "");
	}

	public void setPaOutSet(String paOutSet) {
		editor.putString(SHARED_KEY_PAOUTSET, paOutSet);
		editor.commit();
	}

	public String getPaOutSet() {
		return mSharedPreferences.getString(SHARED_KEY_PAOUTSET, "0");
	}

	public void setPAInLakeType(String paInLakeType) {
		editor.putString(SHARED_KEY_PAINLACKTYPE, paInLakeType);
		editor.commit();
	}

	public String getPAInLakeType() {
		return mSharedPreferences.getString(SHARED_KEY_PAINLACKTYPE, "");
	}

	public void setPAPickSet(String paPickSet) {
		editor.putString(SHARED_KEY_PAPICKSET, paPickSet);
		editor.commit();
	}

	public String getPAPickSet() {
		// Defaults to "1", unlike most string keys here, which default to the empty string.
		return mSharedPreferences.getString(SHARED_KEY_PAPICKSET, "1");
	}

	public void setUnUploadImageJson(String unUploadImageJson) {
		editor.putString(SHARED_KEY_UNUPLOADIMAGEJSON, unUploadImageJson);
		editor.commit();
	}

	public String getUnUploadImageJson() {
		return mSharedPreferences.getString(SHARED_KEY_UNUPLOADIMAGEJSON, "");
	}

	public void setCrashLogerName(String crashLogerName) {
		editor.putString(SHARED_KEY_CRASHLOGERNAME, crashLogerName);
		editor.commit();
	}

	public String getCrashLogerName() {
		return mSharedPreferences.getString(SHARED_KEY_CRASHLOGERNAME, "");
	}

	public void setCarLicenseFirstsect(String carLicenseFirstsect) {
		editor.putString(SHARED_KEY_CARLICENSEFIRSTSECT, carLicenseFirstsect);
		editor.commit();
	}

	public void removeCarLicenseFirstsec() {
		editor.remove(SHARED_KEY_CARLICENSEFIRSTSECT);
		editor.commit();
	}

	public String getCarLicenseFirstsect() {
		return mSharedPreferences.getString(SHARED_KEY_CARLICENSEFIRSTSECT, "");
	}

	public void setIsServiceManager(String isServiceManager) {
		editor.putString(SHARED_KEY_ISSERVICEMANAGER, isServiceManager);
		editor.commit();
	}

	public void removeIsServiceManager() {
		editor.remove(SHARED_KEY_ISSERVICEMANAGER);
		editor.commit();
	}

	public boolean getIsServiceManager() {
		String isServiceManagerString = mSharedPreferences.getString(SHARED_KEY_ISSERVICEMANAGER, "");
		// True only for the exact string "1". A missing key reads as the empty string and gives
		// false, as does any other value.
		if ("1".equals(isServiceManagerString)) {
			return true;
		}
		return false;
	}

	public void setCrashLogerPath(String crashLogerPath) {
		editor.putString(SHARED_KEY_CRASHLOGERPATH, crashLogerPath);
		editor.commit();
	}

	public String getCrashLogerPath() {
		return mSharedPreferences.getString(SHARED_KEY_CRASHLOGERPATH, "");
	}

	public void setSAList(String saListJson) {
		editor.putString(SHARED_KEY_SALIST, saListJson);
		editor.commit();
	}

	public void setDlrCode(String dlrCode) {
		editor.putString(SHARED_KEY_DLRCODE, dlrCode);
		editor.commit();
	}

	public void removeDlrCode() {
		editor.remove(SHARED_KEY_DLRCODE);
		editor.commit();
	}

	public boolean getISRead() {
		// Reads false until setISRead stores something.
		return mSharedPreferences.getBoolean(IS_READ, false);
	}

	public void setISRead(boolean isread) {
		editor.putBoolean(IS_READ, isread);
		editor.commit();
	}

	public String getDlrCode() {
		return mSharedPreferences.getString(SHARED_KEY_DLRCODE, "");
	}

	public void setParentDlrCode(String parentDlrCode) {
		editor.putString(SHARED_KEY_PARENTDLRCODE, parentDlrCode);
		editor.commit();
	}

	public void removeParentDlrCode() {
		editor.remove(SHARED_KEY_PARENTDLRCODE);
		editor.commit();
	}

	public String getParentDlrCode() {
		return mSharedPreferences.getString(SHARED_KEY_PARENTDLRCODE, "");
	}

	public void setParentDlrId(String parentDlrId) {
		editor.putString(SHARED_KEY_PARENTDLRID, parentDlrId);
		editor.commit();
	}

	public void removeParentDlrId() {
		editor.remove(SHARED_KEY_PARENTDLRID);
		editor.commit();
	}

	public String getParentDlrId() {
		return mSharedPreferences.getString(SHARED_KEY_PARENTDLRID, "");
	}

	public void setSalePriceRate(String code) {
		editor.putString(SHARED_KEY_SALEPRICERATE, code);
		editor.commit();
	}

	public String getSalePriceRate() {
		return mSharedPreferences.getString(SHARED_KEY_SALEPRICERATE, "");
	}

	public void setUserPriceRate(String code) {
		editor.putString(SHARED_KEY_USERPRICERATE, code);
		editor.commit();
	}

	public String getUserPriceRate() {
		return mSharedPreferences.getString(SHARED_KEY_USERPRICERATE, "");
	}

	public void setDLRPriceRate(String code) {
		editor.putString(SHARED_KEY_DLRPRICERATE, code);
		editor.commit();
	}

	public String getDLRPriceRate() {
		return mSharedPreferences.getString(SHARED_KEY_DLRPRICERATE, "");
	}

	public String getSECDLRInfo() {
		return mSharedPreferences.getString(SHARED_KEY_SECDLRINFO, "");
	}

	public void setSECDLRInfo(String jsonStr) {
		editor.putString(SHARED_KEY_SECDLRINFO, jsonStr);
		editor.commit();
	}

	public void removeSECDLRInfo() {
		editor.remove(SHARED_KEY_SECDLRINFO);
		editor.commit();
	}

	public String getDLRType() {
		return mSharedPreferences.getString(SHARED_KEY_DLRTYPE, "");
	}

	public void setDLRType(String jsonStr) {
		editor.putString(SHARED_KEY_DLRTYPE, jsonStr);
		editor.commit();
	}

	public void removeDLRType() {
		editor.remove(SHARED_KEY_DLRTYPE);
		editor.commit();
	}

	public String getORGType() {
		return mSharedPreferences.getString(SHARED_KEY_ORGTYPE, "");
	}

	public void setORGType(String jsonStr) {
		editor.putString(SHARED_KEY_ORGTYPE, jsonStr);
		editor.commit();
	}

	public void removeORGType() {
		editor.remove(SHARED_KEY_ORGTYPE);
		editor.commit();
	}

	public String getUserInfo() {
		return mSharedPreferences.getString(SHARED_KEY_USERINFO, "");
	}

	public void setUserInfo(String jsonStr) {
		editor.putString(SHARED_KEY_USERINFO, jsonStr);
		editor.commit();
	}

	public void removeUserInfo() {
		editor.remove(SHARED_KEY_USERINFO);
		editor.commit();
	}

	public String getEmpId() {
		return mSharedPreferences.getString(SHARED_KEY_EMPID, "");
	}

	public void setEmpId(String empId) {
		editor.putString(SHARED_KEY_EMPID, empId);
		editor.commit();
	}

	public void removeEmpId() {
		editor.remove(SHARED_KEY_EMPID);
		editor.commit();
	}

	public String getDlrId() {
		return mSharedPreferences.getString(SHARED_KEY_DLRID, "");
	}

	public void setDlrId(String dlrId) {
		editor.putString(SHARED_KEY_DLRID, dlrId);
		editor.commit();
	}

	public void removeDlrId() {
		editor.remove(SHARED_KEY_DLRID);
		editor.commit();
	}

	public String getDlrShortName() {
		return mSharedPreferences.getString(SHARED_KEY_DLRSHORNAME, "");
	}

	public void setDlrShortName(String dlrShortName) {
		editor.putString(SHARED_KEY_DLRSHORNAME, dlrShortName);
		editor.commit();
	}

	public void removeDlrShortName() {
		editor.remove(SHARED_KEY_DLRSHORNAME);
		editor.commit();
	}

	public boolean isShowGuidePage() {
		// Defaults to true, so the guide shows until setShowGuidePageEnable(false) has been
		// stored.
		return mSharedPreferences.getBoolean(SHARED_KEY_GUIDPAGE, true);
	}

	public void setShowGuidePageEnable(boolean isOpen) {
		editor.putBoolean(SHARED_KEY_GUIDPAGE, isOpen);
		editor.commit();
	}

	/**
	 * 品牌信息
	 * 
	 * @param string
	 */
	public void setEMPCarBrandCode(String string) {
		editor.putString(SHARED_KEY_EMPCARBRANDCODE, string);
		editor.commit();
	}

	/**
	 * 微信授权
	 * 
	 * @param string
	 */
	public void setIsWxAuth(String string) {
		editor.putString(SHARED_KEY_ISWXAUTH, string);
		editor.commit();
	}

	public String getIsWxAuth() {
		// A missing key reads as "OFF".
		return mSharedPreferences.getString(SHARED_KEY_ISWXAUTH, "OFF");
	}

	public void setISQYWXACCESS(String string) {
		editor.putString(SHARED_KEY_ISQYWXACCESS, string);
		editor.commit();
	}

	public String getISQYWXACCESS() {
		// A missing key reads as "1".
		return mSharedPreferences.getString(SHARED_KEY_ISQYWXACCESS, "1");
	}

	public void removeEMPCarBrandCode() {
		editor.remove(SHARED_KEY_EMPCARBRANDCODE);
		editor.commit();
	}

	/**
	 * 品牌信息
	 * 
	 */
	public String getEMPCarBrandCode() {
		// A missing key reads as "1".
		return mSharedPreferences.getString(SHARED_KEY_EMPCARBRANDCODE, "1");
	}

	public void setIsSaleMamager(String isSaleManagerStr) {
		// This key is a literal rather than a field, so the set, remove and get methods for it
		// must keep the same spelling.
		editor.putString("IS_SALE_MANAGER", isSaleManagerStr);
		editor.commit();
	}

	public void removeIsSaleMamager() {
		editor.remove("IS_SALE_MANAGER");
		editor.commit();
	}

	public String getIsSaleMamager() {
		// A missing key reads as "0".
		return mSharedPreferences.getString("IS_SALE_MANAGER", "0");
	}

	public void setEmpName(String empName) {
		editor.putString(EMP_NAME, empName);
		editor.commit();
	}

	public void removeEmpName() {
		editor.remove(EMP_NAME);
		editor.commit();
	}

	public String getEmpName() {
		return mSharedPreferences.getString(EMP_NAME, "");
	}

	/**
	 * 判断是否保存了BackStageStart时间
	 */
	public boolean haveBackStageStart() {
		// This is the only way to tell whether a start time was saved, because getBackStageStart
		// substitutes the current time when the key is missing.
		return mSharedPreferences.contains("BackStageStart");
	}

	/**
	 * 保存BackStageStart时间
	 */
	public void setBackStageStart(long date) {
		editor.putLong("BackStageStart", date);
		editor.commit();
	}

	/**
	 * 清除BackStageStart时间
	 */
	public void removeBackStageStart() {
		editor.remove("BackStageStart");
		editor.commit();
	}

	/**
	 * 获取BackStageStart时间，未保存时返回当前时间
	 */
	public long getBackStageStart() {
		// A missing key yields the current time in milliseconds, so an elapsed time computed from
		// it comes out near zero rather than failing.
		return mSharedPreferences.getLong("BackStageStart", new Date().getTime());
	}

	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, String>> getCAinfo() {
		// Starting with an empty list means a parse failure returns this list instead of null.
		ArrayList<HashMap<String, String>> caInfoList = new ArrayList<HashMap<String, String>>();
		try {
			String strUserinfo = getUserInfo();
			ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
			// Parses the stored user-info string into an untyped map; malformed JSON makes
			// readValue throw, which the catch below handles.
			HashMap leaseWarnInfoMap = mapper.readValue(strUserinfo, HashMap.class);
			// If CA_INFO is absent, get returns null and the method returns null rather than an
			// empty list. The cast checks only that the value is an ArrayList; the types of its
			// elements and their values are not checked here.
			caInfoList = (ArrayList<HashMap<String, String>>) leaseWarnInfoMap.get("CA_INFO");
		} catch (Exception e) {
			// Any exception is logged at verbose level, and the empty list created above is
			// returned.
			Logger.v(TAG, e.toString());
		}
		return caInfoList;
	}
}
