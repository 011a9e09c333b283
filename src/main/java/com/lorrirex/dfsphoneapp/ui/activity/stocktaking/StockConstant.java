/*
 * Holds the shared state and local-database helpers behind the stocktaking screens. Three static
 * lists keep detail rows by check state, and their setters refill them in place. The other methods
 * use ORMLite DAOs to read or change a mission's status, test whether any detail has been counted,
 * check whether missions are already stored, or delete missions with their details. Every query
 * filters on pk_inventory together with login_user_id. Each DAO method catches and prints
 * SQLException, so callers only ever see a default result or no change.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.dao.AssetInventoryDetailHelper;
import com.lorrirex.dfsphoneapp.dao.AssetInventoryMissonHelper;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryDetailBean;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 盘点静态成员
 */
public class StockConstant {

    public static final String SCAN_TYPE = "重盘";
    /**
     * These are the CHECK_STATUS codes that getTaskStatus compares after parsing the stored string
     * with Integer.valueOf; 1 and 2 both count as counted work, and 0 does not.
     */
    public static final int NOT_PAN = 0;    //未盘
    public static final int ALREADY_DIST = 1;    //已盘
    public static final int INVENTORY_SURPLUS = 2;   //盘盈

    /**
     * These lists live for the whole process. The setters below refill these same instances rather
     * than replacing them, so any reference taken earlier sees the new contents.
     */
    public static List<AssetInventoryDetailBean> notPanListData = new ArrayList<AssetInventoryDetailBean>();
    public static List<AssetInventoryDetailBean> alreadyDistListData = new ArrayList<AssetInventoryDetailBean>();
    public static List<AssetInventoryDetailBean> inventorySurplusData = new ArrayList<AssetInventoryDetailBean>();

    /**
     * Clears, then copies listData in, and returns the shared list rather than listData. Passing
     * the shared list to itself would leave it empty, because clear runs before addAll.
     */
    public static List<AssetInventoryDetailBean> setNotPanListData(List<AssetInventoryDetailBean> listData) {
        notPanListData.clear();
        notPanListData.addAll(listData);
        return notPanListData;
    }

    public static List<AssetInventoryDetailBean> setAlreadyDistListData(List<AssetInventoryDetailBean> listData) {
        alreadyDistListData.clear();
        alreadyDistListData.addAll(listData);
        return alreadyDistListData;
    }

    public static List<AssetInventoryDetailBean> setInventorySurplusData(List<AssetInventoryDetailBean> listData) {
        inventorySurplusData.clear();
        inventorySurplusData.addAll(listData);
        return inventorySurplusData;
    }

    /**
     * Returns MISSION_STATUS from the first mission row matching both pkCode and userId. A null or
     * empty pkCode, no matching row, or a SQLException all return the literal "未开始".
     */
    public static String getMissionStatus(Context context, String pkCode, String userId) {
        if (pkCode == null || pkCode.equals("")) {
            return "未开始";
        }
        try {
            Dao<AssetInventoryMissionBean, Integer> dao = AssetInventoryMissonHelper
                    .getInstance(context).getValueQueryDataDao();
            Map<String, Object> filedValue = new HashMap<String, Object>();
            filedValue.put("pk_inventory", pkCode);
            filedValue.put("login_user_id", userId);
            List<AssetInventoryMissionBean> updateDatas = dao.queryForFieldValues(filedValue);
            if (updateDatas != null && updateDatas.size() > 0) {
                AssetInventoryMissionBean updateBean = updateDatas.get(0);
                return updateBean.getMISSION_STATUS();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "未开始";
    }

    /**
     * Returns true when at least one detail row for this inventory and user has CHECK_STATUS 1 or
     * 2. For example, statuses 0,1,0 give alreadyNum 1 and true, while 0,0 give false. Values
     * outside 0 to 2 are not counted, and a SQLException leaves the count at 0, so the result is
     * false.
     */
    public static boolean getTaskStatus(Context context, String pk_inventory, String userId) {
        Dao<AssetInventoryDetailBean, Integer> dao = null;
        int alreadyNum = 0;
        try {
            if (dao == null) {
                dao = AssetInventoryDetailHelper.getInstance(context).getValueQueryDataDao();
            }
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("pk_inventory", pk_inventory);
            fieldValues.put("login_user_id", userId);
            List<AssetInventoryDetailBean> data = dao.queryForFieldValues(fieldValues);
            for (AssetInventoryDetailBean bean : data) {
                switch (Integer.valueOf(bean.getCHECK_STATUS())) {
                    case ALREADY_DIST:  //已盘
                        alreadyNum += 1;
                        break;
                    case INVENTORY_SURPLUS: //盘盈
                        alreadyNum += 1;
                        break;
                    case NOT_PAN:   //未盘
                        break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (alreadyNum > 0) ? true : false;
    }

    /**
     * pkCode may hold several keys joined by commas, and each key is queried with userId. The
     * result is true if any key has at least one mission row; for example, "A,B" with only B
     * stored gives true. Null or empty input and a SQLException give false.
     */
    public static boolean isPKTaskExist(Context context, String pkCode, String userId) {

        if (pkCode == null || pkCode.equals("")) {
            return false;
        }
        try {
            Dao<AssetInventoryMissionBean, Integer> dao = AssetInventoryMissonHelper.getInstance(context).getValueQueryDataDao();
            String[] pks = pkCode.split(",");
            List<AssetInventoryMissionBean> deleteDatas = new ArrayList<AssetInventoryMissionBean>();
            for (String pk : pks) {
                Map<String, Object> filedValue = new HashMap<String, Object>();
                Log.e("pks,", pk);
                filedValue.put("pk_inventory", pk);
                filedValue.put("login_user_id", userId);
                List<AssetInventoryMissionBean> temp = dao.queryForFieldValues(filedValue);
                deleteDatas.addAll(temp);
            }
            if (deleteDatas.size() > 0)
                return true;
            else
                return false;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * For each comma-separated key, removes both the mission rows and the detail rows stored for
     * that key and userId. One field map serves both DAOs, so both tables must have pk_inventory
     * and login_user_id columns. A SQLException ends the loop, and deletions already made for
     * earlier keys stay in place.
     */
    public static void deleteTask(Context context, String pkCode, String userId) {

        if (pkCode == null || pkCode.equals("")) {
            return;
        }
        try {
            Dao<AssetInventoryMissionBean, Integer> dao = AssetInventoryMissonHelper.getInstance(context).getValueQueryDataDao();
            Dao<AssetInventoryDetailBean, Integer> detDao = AssetInventoryDetailHelper.getInstance(context).getValueQueryDataDao();
            String[] pks = pkCode.split(",");
            for (String pk : pks) {
                Map<String, Object> filedValue = new HashMap<String, Object>();
                filedValue.put("pk_inventory", pk);
                filedValue.put("login_user_id", userId);
                List<AssetInventoryMissionBean> deleteDatas = dao.queryForFieldValues(filedValue);
                dao.delete(deleteDatas);
                List<AssetInventoryDetailBean> detail = detDao.queryForFieldValues(filedValue);
                detDao.delete(detail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets status on the first mission row matching pkCode and userId and writes it back. pkCode
     * is used whole, not split on commas, and nothing changes when no row matches.
     */
    public static void changeMissionStatus(Context context, String pkCode, String status, String userId) {

        if (pkCode == null || pkCode.equals("")) {
            return;
        }
        try {
            Dao<AssetInventoryMissionBean, Integer> dao = AssetInventoryMissonHelper
                    .getInstance(context).getValueQueryDataDao();
            Map<String, Object> filedValue = new HashMap<String, Object>();
            filedValue.put("pk_inventory", pkCode);
            filedValue.put("login_user_id", userId);
            List<AssetInventoryMissionBean> updateDatas = dao.queryForFieldValues(filedValue);
            if (updateDatas != null && updateDatas.size() > 0) {
                AssetInventoryMissionBean updateBean = updateDatas.get(0);
                updateBean.setMISSION_STATUS(status);
                dao.update(updateBean);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
