/*
 * Downloads a vehicle inventory receipt with its picture list and mirrors it into the local
 * ORMLite table of VehicleInventoryBean rows. Each picture becomes a row keyed by pic_id, inserted
 * only when no row with that id exists yet. When the request's CHECK_STATUS is "1", local rows of
 * the same receipt are then cleaned up: pictures with only a local copy are removed along with
 * their files, and pictures also on the server lose their local copy. The listener gets the
 * request params back only after all of this succeeds.
 */
package com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.VehicleInventoryHelper;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VehicleInventoryTask extends BaseFunctionTask {

    private VehicleInventoryHelper helper;

    /**
     * The helper and dao are fetched on each non-empty result and used only inside DealResultJson.
     */
    private Dao<VehicleInventoryBean, Integer> dao;

    private onDownLoadFinish downLoadFinish;

    private final String TAG = "VehicleInventoryTask";

    public VehicleInventoryTask(HashMap<String, Object> params,
                                Context context, DfsApplication appliction) {
        super(params, context, appliction, Constants.FUNCTIONCODE_VEHICLERECEIPTINFO);
    }

    /**
     * 设置监听器
     *
     * @param downLoadFinish
     */
    public void setDownLoadFinish(onDownLoadFinish downLoadFinish) {
        this.downLoadFinish = downLoadFinish;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void DealResultJson(String resultJson) {
        // An empty JSON string means no receipt came back; the user is told and the listener is
        // not called.
        if ("\"\"".equals(resultJson)) {
            ToastUtils.showShort(R.string.vehicle_inventory_novehicleerror);
            dismissLoadDialog();
        } else {
            Logger.v(TAG, resultJson);
            try {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                ObjectMapper jsonParser = JsonUtil.getJsonObjectMapper();
                // The payload must be an object with CHECK_CODE, CHECK_M_ID and a PICS array; a
                // missing key throws NullPointerException, which lands in the catch below before
                // anything is saved.
                hashMap = jsonParser.readValue(resultJson, HashMap.class);
                String CheckCode = hashMap.get("CHECK_CODE").toString();
                String CheckMId = hashMap.get("CHECK_M_ID").toString();
                ArrayList<HashMap<String, Object>> itemHashMap = (ArrayList<HashMap<String, Object>>) hashMap.get("PICS");
                helper = VehicleInventoryHelper
                        .getHelper(context);
                dao = helper.getValueQueryDataDao();
                ArrayList<VehicleInventoryBean> savelist = new ArrayList<VehicleInventoryBean>();
                for (int i = 0; i < itemHashMap.size(); i++) {
                    VehicleInventoryBean bean = new VehicleInventoryBean();
                    bean.setCheck_code(CheckCode);
                    bean.setCheck_m_id(CheckMId);
                    bean.setOnline_uri(itemHashMap.get(i).get("URL").toString());
                    // pic_id comes from ID when present and non-empty; otherwise it is the URL's
                    // file name up to its first dot, so a URL ending in /pics/ab12.jpg gives ab12.
                    if (itemHashMap.get(i).containsKey("ID") && !itemHashMap.get(i).get("ID").toString().isEmpty()) {
                        bean.setPic_id(itemHashMap.get(i).get("ID").toString());
                    } else {
                        String onlineUri = itemHashMap.get(i).get("URL").toString();
                        String FileName = onlineUri.split("/")[onlineUri.split("/").length - 1];
                        String Guid = FileName.split("\\.")[0];
                        bean.setPic_id(Guid);
                    }
                    // Each picture needs CHECK_DATE, or toString throws while savelist is still
                    // being built and no row is written.
                    bean.setCheck_date(itemHashMap.get(i).get("CHECK_DATE").toString());
                    savelist.add(bean);
                }
                // Rows whose pic_id already exists locally are skipped, not updated, so local
                // fields such as local_uri survive a new download.
                for (int i = 0; i < savelist.size(); i++) {
                    HashMap<String, Object> whereMap = new HashMap<String, Object>();
                    whereMap.put("pic_id", savelist.get(i).getPic_id());
                    List<VehicleInventoryBean> isSave = dao.queryForFieldValues(whereMap);
                    if (isSave.size() == 0) {
                        dao.create(savelist.get(i));
                    }
                }
                //删除离线数据中，未提交的图片
                if (params.get("CHECK_STATUS").equals("1")) {
                    HashMap<String, Object> whereMap = new HashMap<String, Object>();
                    whereMap.put("check_code", CheckCode);
                    whereMap.put("check_m_id", CheckMId);
                    List<VehicleInventoryBean> data = dao.queryForFieldValues(whereMap);
                    for (int i = 0; i < data.size(); i++) {
                        // Per row of this receipt: no URIs deletes the row; only a local URI
                        // deletes the file and the row; both URIs deletes the local file, clears
                        // local_uri and keeps the row; only an online URI leaves the row
                        // untouched.
                        if (StringUtils.isEmpty(data.get(i).getLocal_uri()) && StringUtils.isEmpty(data.get(i).getOnline_uri())) {
                            dao.delete(data.get(i));
                        } else if (!StringUtils.isEmpty(data.get(i).getLocal_uri()) && StringUtils.isEmpty(data.get(i).getOnline_uri())) {
                            String uri = data.get(i).getLocal_uri();
                            // local_uri must be an absolute file URI string; any other form makes
                            // new URI or new File throw, ending in the catch with earlier
                            // deletions already done.
                            File file = new File(new URI(uri));
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                            dao.delete(data.get(i));
                        } else if (!StringUtils.isEmpty(data.get(i).getLocal_uri()) && !StringUtils.isEmpty(data.get(i).getOnline_uri())) {
                            String uri = data.get(i).getLocal_uri();
                            File file = new File(new URI(uri));
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                            data.get(i).setLocal_uri("");
                            dao.update(data.get(i));
                        }
                    }
                }
                // Reached only when every parse and database step succeeded.
                dismissLoadDialog();
                //数据回传
                if (downLoadFinish != null) {
                    downLoadFinish.DownLoadSuccess(params);
                }
            } catch (Exception e) {
                // Any failure closes the dialog and shows a generic message; DownLoadSuccess is
                // not called, and database changes already made stay in place.
                dismissLoadDialog();
                e.printStackTrace();
                ToastUtils.showShortSingleton(R.string.error_other);
                Logger.v(TAG, e.toString());
            }
        }
    }

    /**
     * 加载成功和失败回调
     */
    public interface onDownLoadFinish {
        /**
         * Gets the same params map that was sent with the request.
         */
        void DownLoadSuccess(HashMap<String, Object> params);
    }

}
