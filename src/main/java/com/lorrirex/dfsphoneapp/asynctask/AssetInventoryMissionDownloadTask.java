/*
 * Stores a downloaded asset inventory mission package in the local ORMLite tables. The task is
 * built with the download-mission function code for BaseFunctionTask; DealResultJson takes the
 * response string, first replaces the whole difference-type table when DIFFERENT_TYPE is
 * non-empty, then for each RESULT entry creates or updates the matching mission from the caller's
 * missionList and inserts its DETAIL rows, all tagged with the current user id. The listener fires
 * only after a non-empty RESULT has been fully stored, and the loading dialog is dismissed on
 * every path through DealResultJson and DealWithError.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.AssetInventoryDetailHelper;
import com.lorrirex.dfsphoneapp.dao.AssetInventoryMissonHelper;
import com.lorrirex.dfsphoneapp.dao.DifferenceTypeHelper;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryDetailBean;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;
import com.lorrirex.dfsphoneapp.model.db.DifferenceTypeBean;
import com.lorrirex.dfsphoneapp.util.GsonUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能名称 资产盘点任务下载请求
 */

public class AssetInventoryMissionDownloadTask extends BaseFunctionTask {

    private Context mContext;
    private OnDownLoadFinishListener l;
    /**
     * Missions the caller already holds; only entries whose PROPERTY_CHECK_CODE appears in the
     * response are written, so a response code with no match here stores details but no mission
     * row.
     */
    private List<AssetInventoryMissionBean> missionList;

    public AssetInventoryMissionDownloadTask(HashMap<String, Object> params,
                                             Context context,
                                             DfsApplication application,
                                             Button button,
                                             OnDownLoadFinishListener l,
                                             List<AssetInventoryMissionBean> missionList) {
        super(params, context, application, Constants.FUNCTIONCODE_DOWNLOAD_ASSET_MISSION, button);
        this.mContext = context;
        this.l = l;
        this.missionList = missionList;
    }

    /**
     * Called once after all RESULT entries are stored; not called when RESULT is empty or when
     * parsing or a database write throws.
     */
    public interface OnDownLoadFinishListener {
        void onDownLoadFinish();
    }


    @Override
    public void DealResultJson(String resultJson) {
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            //差异类型表
            JSONArray different_type = jsonObject.optJSONArray("DIFFERENT_TYPE");

            // optJSONArray gives null when DIFFERENT_TYPE is absent, so a response without it
            // keeps the stored difference types.
            if (different_type != null && different_type.length() > 0) {//差异类型表
                addDifferenceType(different_type);
            }
            // getJSONArray throws JSONException when RESULT is missing or not an array; that is
            // caught below, so nothing more is stored and the listener is not called.
            JSONArray resultArray = jsonObject.getJSONArray("RESULT");
            if (resultArray != null && resultArray.length() > 0) {
                Dao<AssetInventoryMissionBean, Integer> missionDao = AssetInventoryMissonHelper.getInstance(mContext).getValueQueryDataDao();
                Dao<AssetInventoryDetailBean, Integer> detailDao = AssetInventoryDetailHelper.getInstance(mContext).getValueQueryDataDao();
                // Each entry is written as soon as it is read, so an exception partway through
                // leaves the earlier missions and details stored.
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject resultObj = resultArray.getJSONObject(i);
                    String propertyCheckCode = resultObj.getString("PROPERTY_CHECK_CODE");

                    addMissionToSql(missionDao, propertyCheckCode);

                    //detail
                    List<AssetInventoryDetailBean> missionDetailList = null;
                    // DETAIL is taken as the text of a JSON array and parsed with Gson into detail
                    // beans.
                    missionDetailList = GsonUtil.fromJson(resultObj.getString("DETAIL"), new TypeToken<List<AssetInventoryDetailBean>>() {
                    }.getType());

                    addMissionDetailToSql(missionDetailList, detailDao, propertyCheckCode);
                }

                if (l != null) {
                    l.onDownLoadFinish();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs after success or after either caught exception, so the dialog closes even when
            // the response cannot be parsed.
            dismissLoadDialog();
        }
    }

    @Override
    protected void DealWithError(String errorMsg) {
        dismissLoadDialog();
    }

    /**
     * @功能描述 把任务更新到数据库中
     */
    private void addMissionToSql(Dao<AssetInventoryMissionBean, Integer> missionDao, String propertyCheckCode) throws SQLException {

        for (AssetInventoryMissionBean missionBean : missionList
                ) {
            // Every list entry with a matching code is handled, so duplicates in missionList are
            // each created or updated.
            if (propertyCheckCode.equals(missionBean.getPROPERTY_CHECK_CODE())) {
                HashMap<String, Object> fieldValues = new HashMap();
                fieldValues.put("property_check_code", propertyCheckCode);
                fieldValues.put("login_user_id", application.getUserId_2());
                // The existence check is per user: the same check code stored under another login
                // user counts as new here.
                List<AssetInventoryMissionBean> sqlMissionList = missionDao.queryForFieldValues(fieldValues);
                //插入任务到数据库
                if (sqlMissionList.isEmpty()) {
                    // A new mission starts as 未开始; one already stored for this user is overwritten
                    // with the downloaded bean and marked 进行中.
                    missionBean.setMISSION_STATUS("未开始");
                    missionBean.setLOGIN_USER_ID(application.getUserId_2());
                    missionDao.create(missionBean);
                } else {
                    missionBean.setMISSION_STATUS("进行中");
                    missionBean.setLOGIN_USER_ID(application.getUserId_2());
                    missionDao.update(missionBean);
                }

            }
        }


    }

    /**
     * @功能描述 添加盘点明细表数据
     */
    private void addMissionDetailToSql(List<AssetInventoryDetailBean> missionDetailList, Dao<AssetInventoryDetailBean, Integer> detailDao, String missonKey) throws SQLException {
        // A null or empty DETAIL list writes nothing for this mission.
        if (missionDetailList == null || missionDetailList.isEmpty()) {
            return;
        }
        for (AssetInventoryDetailBean bean : missionDetailList
                ) {
            // Each detail is stamped with the mission code and the current user and inserted as a
            // new row; stored rows for the mission are not looked up.
            bean.setPROPERTY_CHECK_CODE(missonKey);
            bean.setLOGIN_USER_ID(application.getUserId_2());
            detailDao.create(bean);
        }
    }

    /**
     * @param different_type
     * @功能描述 增加差异类型表数据
     */
    private void addDifferenceType(JSONArray different_type) throws SQLException, JSONException {
        Dao<DifferenceTypeBean, Integer> typeDao = DifferenceTypeHelper.getInstance(mContext).getValueQueryDataDao();

        // All existing rows are deleted first, so the table ends up holding only the downloaded
        // types; this runs only when the response sent at least one.
        List<DifferenceTypeBean> differenceTypeBeanList = typeDao.queryForAll();
        typeDao.delete(differenceTypeBeanList);

        for (int i = 0; i < different_type.length(); i++) {
            // Each element is read back as JSON text and parsed with Gson.
            DifferenceTypeBean bean = GsonUtil.fromJson(different_type.getString(i), DifferenceTypeBean.class);
            typeDao.create(bean);
        }
    }
}
