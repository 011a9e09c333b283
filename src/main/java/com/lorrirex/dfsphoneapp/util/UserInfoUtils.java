/*
 * Copies a login response map into the app's session holders and clears them again on logout.
 * loginUtils reads the optional employee, authority and secondary-dealer lists and a set of scalar
 * fields. It then writes them to DataManager, the application object, FileManager, the
 * ConfigManager properties and the shared-preference wrapper. loginoutUtils resets or removes most
 * of these same entries, so a field added to one method usually needs a matching change in the
 * other.
 */
package com.lorrirex.dfsphoneapp.util;

import android.content.Context;

import com.lorrirex.common.data.DataManager;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.mobile.MobileUtil;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class UserInfoUtils {
    /**
     * Keys missing from resultmap fall back to defaults, mostly the empty string. A key that is
     * present but maps to null throws NullPointerException from toString(). resultmap is changed
     * in place, because deviceToken is added to it.
     */
    public static  void loginUtils(HashMap<String, Object> resultmap,String JSONRESULT,String loginName,String password,Context mContext,DfsApplication mApplication) {
        ArrayList<HashMap<String, String>> emp_authority = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> emp_info = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> sec_dlr_info = new ArrayList<HashMap<String, String>>();
        // An empty-string value counts as absent and leaves the list empty. Any other non-list
        // value fails the ArrayList cast with ClassCastException.
        if (resultmap.containsKey("EMP_AUTHORITY")
                && !resultmap.get("EMP_AUTHORITY").toString().isEmpty()) {

            emp_authority = (ArrayList<HashMap<String, String>>) resultmap
                    .get("EMP_AUTHORITY");
        }
        if (resultmap.containsKey("EMP_INFO")
                && !resultmap.get("EMP_INFO").toString().isEmpty()) {
            emp_info = (ArrayList<HashMap<String, String>>) resultmap
                    .get("EMP_INFO");
        }
        if (resultmap.containsKey("SEC_DLR_INFO")
                && !resultmap.get("SEC_DLR_INFO").toString().isEmpty()) {
            sec_dlr_info = (ArrayList<HashMap<String, String>>) resultmap
                    .get("SEC_DLR_INFO");
        }

        // The device id is put into resultmap before genJsonData is called, so that call sees it
        // along with the server fields.
        resultmap.put("deviceToken", MobileUtil.getDeviceId(DfsApplication.getInstance()));

        StringUtils.genJsonData(resultmap);
        String car_brand_code_ve = "";
        if (resultmap.containsKey("CAR_BRAND_CODE_VE")) {
            car_brand_code_ve = resultmap.get("CAR_BRAND_CODE_VE").toString();
        }

        String car_brand_code_se = "";
        if (resultmap.containsKey("CAR_BRAND_CODE_SE")) {
            car_brand_code_se = resultmap.get("CAR_BRAND_CODE_SE").toString();
        }
        // When the server omits IsWxAuth, "OFF" is used instead of the empty string the other
        // fields fall back to.
        String isWxAuth = "OFF";
        if (resultmap.containsKey("IsWxAuth")) {
            isWxAuth = resultmap.get("IsWxAuth").toString();
        }
        String userid = "";
        if (resultmap.containsKey("userid")) {
            userid = resultmap.get("userid").toString();
        }
        String usernickname = "";
        if (resultmap.containsKey("usernickname")) {
            usernickname = resultmap.get("usernickname").toString();
        }
        String dynamickey = "";
        if (resultmap.containsKey("dynamickey")) {
            dynamickey = resultmap.get("dynamickey").toString();
        }

        // The dynamic key and user id go to both DataManager and the application object. Later
        // code may read either holder, so both must be set here.
        DataManager.getInstance().setDynamicKey(dynamickey);
        DataManager.getInstance().setUserId(userid);

        mApplication.setUserId(userid);
        mApplication.setUserText(usernickname);


        // A missing service URL is stored as "", not null.
        FileManager.getInstance(mContext).setDownloadServiceUrl(resultmap.containsKey("downloadfileservice") ? resultmap.get("downloadfileservice").toString() : "");
        FileManager.getInstance(mContext).setUploadServiceUrl(resultmap.containsKey("uploadfileservice") ? resultmap.get("uploadfileservice").toString() : "");

        ConfigManager configManager = ConfigManager
                .getAppConfig(mContext);
        // Login name, password, brand codes and the two role flags are collected here and written
        // to ConfigManager in one set() call. loginoutUtils removes these keys again, except
        // LOGIN_NAME.
        Properties e3sapp_net_properties = new Properties();
        e3sapp_net_properties.setProperty("USER_ID", userid);
        e3sapp_net_properties.setProperty("DYNAMIC_KEY", dynamickey);
        e3sapp_net_properties.setProperty("LOGIN_NAME", loginName);
        e3sapp_net_properties.setProperty("PASSWORD", password);
        e3sapp_net_properties.setProperty("CAR_BRAND_CODE_VE",car_brand_code_ve);
        e3sapp_net_properties.setProperty("CAR_BRAND_CODE_SE", car_brand_code_se);
        // The role checks use the authority list, which is empty when EMP_AUTHORITY was absent or
        // blank. The results are stored as the strings "true" or "false".
        boolean isChkAftereSaler = mApplication.checkIsAfterSaler(emp_authority);
        boolean isChkIsSaler = mApplication.checkIsSaler(emp_authority);
        e3sapp_net_properties.setProperty("ISAFTERSALE", isChkAftereSaler + "");
        e3sapp_net_properties.setProperty("ISSALE", isChkIsSaler + "");
        configManager.set(e3sapp_net_properties);
        // The login name is also kept in shared preferences under LOGIN_NAME, and loginoutUtils
        // does not remove it.
        SharePreferenceUtils.saveData(mContext, "LOGIN_NAME", loginName);

        SharePreferenceUtils sharePreferrnce = mApplication.getSpUtil();
        sharePreferrnce.setIsWxAuth(isWxAuth);
        sharePreferrnce.setIsServiceManager(resultmap.containsKey("IS_SERVICE_MANAGER") ? resultmap.get("IS_SERVICE_MANAGER").toString() : "");
        sharePreferrnce.setCarLicenseFirstsect(resultmap.containsKey("CAR_LICENSE_FIRSTSECT") ? resultmap.get("CAR_LICENSE_FIRSTSECT").toString() : "");
        sharePreferrnce.setPAPickSet(resultmap.containsKey("PA_PICK_SET") ? resultmap.get("PA_PICK_SET").toString() : "");
        sharePreferrnce.setPAInLakeType(resultmap.containsKey("PA_IN_LACK_TYPE") ? resultmap.get("PA_IN_LACK_TYPE").toString() : "");
        sharePreferrnce.setPaOutSet(resultmap.containsKey("PA_OUT_SET") ? resultmap.get("PA_OUT_SET").toString() : "");
        // PA_UP and HTML_VERSION default to "0" rather than "" when absent.
        sharePreferrnce.setPaUP(resultmap.containsKey("PA_UP") ? resultmap.get("PA_UP").toString() : "0");
        sharePreferrnce.setHtmlVersion(resultmap.containsKey("HTML_VERSION") ? resultmap.get("HTML_VERSION").toString() : "0");                //web版本号
        // Only the first EMP_INFO entry is read. If the list is empty, none of these setters run
        // and the values from an earlier session stay as they were.
        if (!emp_info.isEmpty()) {
            sharePreferrnce.setStationName(emp_info.get(0).containsKey("STATION_NAME") ? emp_info.get(0).get("STATION_NAME") : "");
            sharePreferrnce.setEmpId(emp_info.get(0).containsKey("EMP_ID") ? emp_info.get(0).get("EMP_ID") : "");
            sharePreferrnce.setEmpName(emp_info.get(0).containsKey("EMP_NAME") ? emp_info.get(0).get("EMP_NAME") : "");
            sharePreferrnce.setDlrId(emp_info.get(0).containsKey("DLR_ID") ? emp_info.get(0).get("DLR_ID") : "");
            sharePreferrnce.setDlrCode(emp_info.get(0).containsKey("DLR_CODE") ? emp_info.get(0).get("DLR_CODE") : "");
            sharePreferrnce.setORGType(emp_info.get(0).containsKey("ORG_TYPE") ? emp_info.get(0).get("ORG_TYPE") : "");
            sharePreferrnce.setDLRType(emp_info.get(0).containsKey("DLR_TYPE") ? emp_info.get(0).get("DLR_TYPE") : "");
            sharePreferrnce.setEMPCarBrandCode(emp_info.get(0).containsKey("CAR_BRAND_CODE") ? emp_info.get(0).get("CAR_BRAND_CODE") : "");
            // ISQYWXACCESS defaults to "1" when the first employee entry lacks it. Every other
            // employee field defaults to "".
            sharePreferrnce.setISQYWXACCESS(emp_info.get(0).containsKey("ISQYWXACCESS") ? emp_info.get(0).get("ISQYWXACCESS") : "1");//企业微信标志位（默认"1"）
            sharePreferrnce.setParentDlrId(emp_info.get(0).containsKey("PARENT_DLR_ID") ? emp_info.get(0).get("PARENT_DLR_ID") : "");
            sharePreferrnce.setParentDlrCode(emp_info.get(0).containsKey("PARENT_DLR_CODE") ? emp_info.get(0).get("PARENT_DLR_CODE") : "");
            sharePreferrnce.setDlrShortName(emp_info.get(0).containsKey("DLR_SHORT_NAME") ? emp_info.get(0).get("DLR_SHORT_NAME") : "");
            sharePreferrnce.setUserId(emp_info.get(0).containsKey("USER_ID") ? emp_info.get(0).get("USER_ID") : "");
        }
        // The DLR_ID of each secondary dealer is joined with commas, and entries without DLR_ID
        // are skipped. For example, entries {DLR_ID=A1}, {} and {DLR_ID=B2} give "A1,B2". If no
        // entry has DLR_ID, "" is stored. An empty list leaves the stored value unchanged.
        if (!sec_dlr_info.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (HashMap<String, String> map_temp : sec_dlr_info) {
                if (map_temp.containsKey("DLR_ID"))
                    sb.append(map_temp.get("DLR_ID") + ",");
            }
            // This removes the trailing comma appended after the last id. The length check keeps
            // deleteCharAt from failing on an empty buffer.
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            sharePreferrnce.setSECDLRInfo(sb.toString());
        }

        sharePreferrnce.setIsSaleMamager(resultmap.containsKey("IS_SALE_MANAGER") ? resultmap.get("IS_SALE_MANAGER").toString() : "");

    }

    /**
     * Takes the app back to a logged-out state by emptying the in-memory ids and removing saved
     * config and preference entries. LOGIN_NAME is left in both the config and shared preferences.
     */
    public static void loginoutUtils(Context mContext,DfsApplication mApplication) {
        // DataManager and the application hold values in memory, so they are set to "" rather than
        // removed.
        DataManager.getInstance().setDynamicKey("");
        DataManager.getInstance().setUserId("");

        mApplication.setUserId("");
        mApplication.setUserText("");

        ConfigManager configManager = ConfigManager.getAppConfig(mContext);
        configManager.removeProperty("USER_ID");
        // This is the only two-argument removeProperty call. The other keys use the one-argument
        // form.
        configManager.removeProperty("DYNAMIC_KEY", "");
        configManager.removeProperty("PASSWORD");
        configManager.removeProperty("ISAFTERSALE");
        configManager.removeProperty("ISSALE");
        configManager.removeProperty("CAR_BRAND_CODE_VE");
        configManager.removeProperty("CAR_BRAND_CODE_SE");
        // Preference fields that loginUtils sets but that are not listed here, such as the PA
        // settings, HTML version and station name, are not removed by these calls.
        SharePreferenceUtils sharePreferrnce = mApplication.getSpUtil();
        sharePreferrnce.removeUserInfo();
        sharePreferrnce.removeIsServiceManager();
        sharePreferrnce.removeCarLicenseFirstsec();
        sharePreferrnce.removeEmpId();
        sharePreferrnce.removeEmpName();
        sharePreferrnce.removeDlrId();
        sharePreferrnce.removeDlrCode();
        sharePreferrnce.removeORGType();
        sharePreferrnce.removeDLRType();
        sharePreferrnce.removeEMPCarBrandCode();
        sharePreferrnce.removeParentDlrId();
        sharePreferrnce.removeParentDlrCode();
        sharePreferrnce.removeDlrShortName();
        sharePreferrnce.removeSECDLRInfo();
        sharePreferrnce.removeIsSaleMamager();
    }
}
