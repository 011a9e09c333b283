/*
 * Downloads the parts lines of inventory-check receipts page by page into local ORMLite tables,
 * along with each receipt header. onPostExecute handles one page: a full page saves its rows and
 * chains a task for the next page, passing the open parts transaction on through setPartsDbData; a
 * short page saves, commits, writes the receipt header and starts the next receipt at page 1.
 * Receipts are processed in list order by position, and the progress dialog advances per finished
 * receipt. A failure rolls the parts transaction back to its savepoint, deletes that receipt's
 * header row and stops the chain.
 */
package com.lorrirex.dfsphoneapp.asynctask.spare.inventorycheck;

import android.app.ProgressDialog;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptPartsQueryHelper;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptQueryHelper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadPartsTask extends BaseFunctionTask {
	private final String TAG = "DownLoadPartsTask";
	/**
	 * 1-based page number of this task's request; page 1 opens the parts transaction, and an empty
	 * reply on page 1 fails the receipt while one on a later page finishes it.
	 */
	private int page;
	/**
	 * Rows requested per page; a reply with fewer rows than this marks the receipt's last page.
	 */
	private int pageSize;
	private ProgressDialog progressDialog;
	/**
	 * Receipt-header table state, filled by beginReceiptTransaction and cleared again by
	 * commitReceiptDb, so it is only usable between those two calls.
	 */
	private PartsInventoryReceiptQueryHelper ReceiptHelper = null;
	private Dao<PartsInventoryReceiptQueryBean, Integer> ReceiptDao=null;
	private AndroidDatabaseConnection ReceiptConnection = null;
	private Savepoint ReceiptSavepoint = null;
	/**
	 * Parts-table state, opened on page 1 and passed from task to task via setPartsDbData so that
	 * all pages of one receipt share one transaction.
	 */
	private PartsInventoryReceiptPartsQueryHelper partsHelper = null;
	private Dao<PartsInventoryReceiptPartsQueryBean,Integer> partsDao=null;
	private AndroidDatabaseConnection partsConnection = null;
	private Savepoint partsSavepoint = null;
	/**
	 * Receipts to download in order; positon indexes the one this task is fetching.
	 */
	private ArrayList<HashMap<String,Object>> recepits;
	private int positon;
	/**
	 * State value written into every saved receipt header, taken from the constructor rather than
	 * from the server reply.
	 */
	private String undo;
	
	public DownLoadPartsTask(HashMap<String, Object> params,Context context,
			DfsApplication application,ProgressDialog progressDialog,int page,int page_size,
			ArrayList<HashMap<String,Object>> recepits,int position,String state) {
		super(params, context, application, Constants.FUNCTIONCODE_DOWNLOADINVENTORYPARTSLIST);
		this.progressDialog = progressDialog;
		this.page = page;
		this.pageSize = page_size;
		this.recepits = recepits;
		this.positon = position;
		this.undo = state;
	}
	
	/**
	 * Called on each chained task before execute, so that page writes into, and the last page
	 * later commits, the transaction opened on page 1.
	 */
	public void setPartsDbData(PartsInventoryReceiptPartsQueryHelper partsHelper,
			Dao<PartsInventoryReceiptPartsQueryBean, Integer> partsDao,
			AndroidDatabaseConnection partsConnection,Savepoint partsSavepoint){
		this.partsConnection = partsConnection;
		this.partsDao = partsDao;
		this.partsHelper = partsHelper;
		this.partsSavepoint = partsSavepoint;
	}
	
	@Override
  	protected void onPostExecute(@SuppressWarnings("rawtypes") HashMap result) {
        int return_type = StringUtils.toInt(result.get("return_type"));
        if (return_type == 0) {// 网络不通
            Logger.e(TAG, R.string.netmutual_type_neterror);
            ToastUtils.showShort(R.string.netmutual_type_neterror);
            onDownLoadFail(recepits.get(positon));
        } else if (3 == return_type) {
            Logger.e(TAG, R.string.netmutual_type_getdataerror);
            ToastUtils.showShort(R.string.netmutual_type_getdataerror);
            onDownLoadFail(recepits.get(positon));
        } else {
            DataResult dataResult = (DataResult) result.get("return_data");
            if ("0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                if (Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                	try {
        				resultJson = dataResult.getResult();
        				// A payload of `""` means no data: on page 1 the receipt fails, on a later
        				// page the previous full page was the last one and the receipt finishes
        				// with no new rows.
        				if(!"\"\"".equals(resultJson)){
        					// 转成MAP
                            ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                            @SuppressWarnings({ "unchecked", "rawtypes" })
                            HashMap<String,Object> item = mapper.readValue(resultJson, HashMap.class);
        					// An empty DATA_INFO finishes the receipt with no rows to save.
        					if(item.get("DATA_INFO").equals("")){
        						onDownLoadFinish(new ArrayList<HashMap<String, String>>(), recepits, positon);
        					}else{
        						@SuppressWarnings("unchecked")
								ArrayList<HashMap<String, String>> list =(ArrayList<HashMap<String, String>>) item.get("DATA_INFO");
        						// Only the first page opens the parts transaction; later pages
        						// reuse the one handed over by setPartsDbData.
        						if(page==1){
        							beginPartsTransaction();
        						}
                                // Example with pageSize 20: page 1 returns 20 rows and chains page
                                // 2; page 2 returns 7 and finishes the receipt. If the last page
                                // holds exactly 20, one more request is made, and its empty reply
                                // finishes the receipt.
                                if (list.size() < pageSize) {
                                    onDownLoadFinish(list, recepits, positon);
                                } else {//当前页大小为pageSize,继续查询下一页
                                	onDownLoadSuccsee(list);
                                }
        					}
        				}else{
        					if(page == 1){
        						onDownLoadFail(recepits.get(positon));
    						}else{
    							onDownLoadFinish(new ArrayList<HashMap<String, String>>(), recepits, positon);
    						}
        				}
        			} catch (Exception e) {
        				Logger.e(TAG, e.toString());
        				onDownLoadFail(recepits.get(positon));
        			}
                } else {
                	// Only BUSINESSERROR_CODE shows the server's own message; every other business
                	// code shows a generic error.
                	if(Constants.BUSINESSERROR_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode()))
    				{
    					ToastUtils.showShort(dataResult.getBusinessErrorMessage());
    				}else{
    					ToastUtils.showShort(R.string.error_other);
    				}
                    Logger.e(TAG, "businesserrormessage:" + dataResult.getBusinessErrorMessage());
                    onDownLoadFail(recepits.get(positon));
                }
            } else {
                Logger.e(TAG, "errormessage:" + dataResult.getErrorMessage());
                ToastUtils.showShort(R.string.error_other);
                onDownLoadFail(recepits.get(positon));
            }
        }
    }
	
	// Starts downloading the parts of the receipt at the given position, from the first page
	private void DownLoadPartsTask(ArrayList<HashMap<String, Object>> downloadlist, int position) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PA_UP", application.getSpUtil().getPaUP());
		params.put("DLR_ID", application.getSpUtil().getDlrId());
		params.put("CHECK_STORE_ID", downloadlist.get(position).get("CHECK_STORE_ID"));
		params.put("PAGE_NUM", "1");
		params.put("PAGE_SIZE", pageSize+"");
        // The new task gets no parts DB state, so its page 1 opens a fresh parts transaction for
        // this receipt.
        DownLoadPartsTask task = new DownLoadPartsTask(params,
        		context, application, progressDialog,1,pageSize,
        		downloadlist, position, undo);
        task.execute();
        
	}

	@Override
	public void DealResultJson(String resultJson) {
	}
	
	/**
	 * Saves a full page into the open parts transaction, then requests the next page by writing
	 * page+1 into the same params map and chaining a task that shares the transaction.
	 */
	public void onDownLoadSuccsee(ArrayList<HashMap<String,String>> list){
		if(list!=null&&list.size()>0){
			SavePartsData(list);
		}
		params.put("PAGE_NUM", page+1);
		DownLoadPartsTask task = new DownLoadPartsTask( params,
	        		context, application, progressDialog,page + 1, pageSize,
	        		recepits, positon, undo);
		task.setPartsDbData(partsHelper, partsDao, partsConnection, partsSavepoint);
		task.execute();
	}
	
	/**
	 * Ends one receipt: saves the last page, commits the parts transaction, upserts the receipt
	 * header in its own short transaction, then either closes the dialog when all receipts are
	 * done or starts the next receipt.
	 */
	public void onDownLoadFinish(ArrayList<HashMap<String,String>> list,ArrayList<HashMap<String,Object>> recepits,int positon){
		if(list!=null&&list.size()>0){
			SavePartsData(list);
		}
		commitPartsDb();
		beginReceiptTransaction();
		SaveReceiptData(recepits.get(positon));
		commitReceiptDb();
				
		// Example with 3 receipts: finishing position 1 gives index 2, below 3, so receipt 2
		// starts; finishing position 2 gives index 3 and ends the run with the success toast.
		int index = positon + 1;
		if (index >= recepits.size()) {
			if (progressDialog != null&&progressDialog.isShowing()) {
				// Progress is the count of finished receipts.
				progressDialog.setProgress(index);
                progressDialog.dismiss();
                progressDialog = null;
			}
			ToastUtils.showShort(R.string.download_list_success);
		} else {
			if (progressDialog != null&&progressDialog.isShowing()) {
                progressDialog.setProgress(index);
            }
			DownLoadPartsTask(recepits, index);
		}
	}
	
	/**
	 * Rolls back parts rows written since the savepoint, deletes the header row matching this
	 * receipt's store id and code, and closes the dialog; no further receipt is started.
	 */
	public void onDownLoadFail(HashMap<String,Object> recepit){
		rollPartsBackDb();
		try {
			beginReceiptTransaction();
			DeleteReceiptData(recepit);
			commitReceiptDb();
		} catch (Exception e) {
			ToastUtils.showShort(e.toString());
		}
        ErrorView();
	}
	
	/**
	 * Closes the dialog if it is showing and toasts the download failure; also used when a
	 * transaction cannot be opened or finished.
	 */
	private void ErrorView(){
        if (progressDialog != null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ToastUtils.showShort(R.string.download_list_fail);
    }
	
	/**
	 * Upserts the receipt header: a row with the same check_store_id and check_store_code is
	 * updated in place through its id, otherwise a new row is created. Requires
	 * beginReceiptTransaction to have set ReceiptDao; DAO exceptions are only logged.
	 */
	private void SaveReceiptData(HashMap<String,Object> item){
		PartsInventoryReceiptQueryBean bean = new PartsInventoryReceiptQueryBean();
		bean.setDlrId(application.getSpUtil().getDlrId());
		bean.setCheckStoreId(item.get("CHECK_STORE_ID").toString());
		bean.setCheckStoreCode(item.get("CHECK_STORE_CODE").toString());
		bean.setCheckModel(item.get("CHECK_MODEL").toString());
		bean.setWarehouseType(item.get("WAREHOUSE_TYPE").toString());
		bean.setRemark(item.get("REMARK").toString());
		bean.setCreatedDate(item.get("CREATED_DATE").toString());
		bean.setState(undo);
		bean.setUpdateControlId(item.get("UPDATE_CONTROL_ID").toString());
		
		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("check_store_id", bean.getCheckStoreId());
        fieldValues.put("check_store_code", bean.getCheckStoreCode());
        try {
			List<PartsInventoryReceiptQueryBean> repeatBean=ReceiptDao.queryForFieldValues(fieldValues);
			if(repeatBean==null||repeatBean.size()==0)
			{
				ReceiptDao.create(bean);
			}else{
				bean.setId(repeatBean.get(0).getId());
			    ReceiptDao.update(bean);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
	}
	
	/**
	 * The bean only supplies the key values; every row matching check_store_id and
	 * check_store_code is deleted.
	 */
	private void DeleteReceiptData(HashMap<String,Object> item){
		try {
			PartsInventoryReceiptQueryBean bean = new PartsInventoryReceiptQueryBean();
			bean.setDlrId(application.getSpUtil().getDlrId());// 经销商
			bean.setCheckStoreId(item.get("CHECK_STORE_ID").toString());
			bean.setCheckStoreCode(item.get("CHECK_STORE_CODE").toString());
			bean.setCheckModel(item.get("CHECK_MODEL").toString());
			bean.setWarehouseType(item.get("WAREHOUSE_TYPE").toString());
			bean.setRemark(item.get("REMARK").toString());
			bean.setCreatedDate(item.get("CREATED_DATE").toString());
			bean.setUpdateControlId(item.get("UPDATE_CONTROL_ID").toString());
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("check_store_id", bean.getCheckStoreId());
			fieldValues.put("check_store_code", bean.getCheckStoreCode());
			List<PartsInventoryReceiptQueryBean> repeatBean=ReceiptDao.queryForFieldValues(fieldValues);
			if(repeatBean!=null&&repeatBean.size()>0)
			{
				ReceiptDao.delete(repeatBean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
		}
	}
	
	/**
	 * Upserts each part row keyed on check_store_id and part_id, so downloading a receipt again
	 * overwrites its rows instead of duplicating them. A failing row is logged and the loop moves
	 * on.
	 */
	private void SavePartsData(ArrayList<HashMap<String,String>> list){
		for(int i=0;i<list.size();i++){
			HashMap<String,String> item = list.get(i);
			PartsInventoryReceiptPartsQueryBean bean = new PartsInventoryReceiptPartsQueryBean();
			bean.setCheckStoreDId(item.get("CHECK_STORE_D_ID"));
			bean.setCheckStoreId(item.get("CHECK_STORE_ID"));
			bean.setPartId(item.get("PART_ID"));
			bean.setPartNo(item.get("PART_NO"));
			bean.setPartName(item.get("PART_NAME"));
			bean.setWarehouseId(item.get("WAREHOUSE_ID"));
			bean.setWarehouseName(item.get("WAREHOUSE_NAME"));
			bean.setPlaceId(item.get("PLACE_ID"));
			bean.setPlaceCode(item.get("PLACE_CODE"));
			// warehousePlaceType is "0" only when warehouse id, warehouse name, place id and place
			// code are all empty strings, otherwise "1".
			bean.setWarehousePlaceType(item.get("WAREHOUSE_ID").isEmpty()&&item.get("WAREHOUSE_NAME").isEmpty()&&item.get("PLACE_ID").isEmpty()&&item.get("PLACE_CODE").isEmpty()?"0":"1");
			bean.setFactQty(item.get("FACT_QTY"));
			bean.setFactQtyBad(item.get("FACT_QTY_BAD"));
			bean.setBadnessReson(item.get("BADNESS_RESON"));
			bean.setRemark(item.get("REMARK"));
			
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
	        fieldValues.put("check_store_id", bean.getCheckStoreId());
	        fieldValues.put("part_id", bean.getPartId());
			try {
				List<PartsInventoryReceiptPartsQueryBean> repeatBean=partsDao.queryForFieldValues(fieldValues);
				if(repeatBean==null||repeatBean.size()==0)
				{
					partsDao.create(bean);
				}else{
					bean.setId(repeatBean.get(0).getId());
					partsDao.update(bean);
				}
			} catch (Exception e) {
				Logger.e(TAG, e.toString());
			}
		}
	}

    /**
     * Opens a non-autocommit connection on the helper's writable database, binds the DAO to it and
     * sets a savepoint; commitReceiptDb clears these fields, so each call starts a new
     * transaction.
     */
    private void beginReceiptTransaction() {
        ReceiptHelper = PartsInventoryReceiptQueryHelper.getHelper(context);
        try {
            ReceiptConnection = new AndroidDatabaseConnection(
                    ReceiptHelper.getWritableDatabase(), true);
            ReceiptConnection.setAutoCommit(false);
            ReceiptDao = ReceiptHelper.getValueQueryDataDao();
            ReceiptDao.setAutoCommit(ReceiptConnection, false);
            ReceiptDao.startThreadConnection();
            ReceiptSavepoint = ReceiptConnection.setSavePoint("ReceiptPoint");
        } catch (SQLException e) {
        	Logger.e(TAG, e);
        	ErrorView();
        }
    }
    
    /**
     * Same pattern for the parts table; the "PartsPoint" savepoint is where rollPartsBackDb
     * returns to.
     */
    private void beginPartsTransaction() {
    	partsHelper = PartsInventoryReceiptPartsQueryHelper.getHelper(context);
        try {
        	partsConnection = new AndroidDatabaseConnection(
                    partsHelper.getWritableDatabase(), true);
            partsConnection.setAutoCommit(false);
            partsDao = partsHelper.getValueQueryDataDao();
            partsDao.setAutoCommit(partsConnection, false);
            partsDao.startThreadConnection();
            partsSavepoint = partsConnection.setSavePoint("PartsPoint");
        } catch (SQLException e) {
        	Logger.e(TAG, e);
        	ErrorView();
        }
    }
    
    /**
     * Commits, then commits through the DAO and releases its thread connection, and nulls the
     * connection and DAO so a later begin opens new ones; does nothing when no connection is open.
     */
    private void commitReceiptDb() {
        try {
            if (ReceiptConnection != null && !ReceiptConnection.isClosed()) {
                ReceiptConnection.commit(null);
                if (ReceiptDao != null) {
                	ReceiptDao.commit(ReceiptConnection);
                	ReceiptDao.endThreadConnection(ReceiptConnection);
                	ReceiptDao = null;
                }
                ReceiptConnection = null;
            }
            if (ReceiptHelper != null
                    && ReceiptHelper.isOpen()) {
            	ReceiptHelper = null;
            }
        } catch (SQLException e) {
        	Logger.e(TAG, e);
        	Logger.e(TAG, "事务提交失败");
        	ErrorView();
        }
    }
    
    /**
     * Acts only when a transaction is open and a savepoint was set; after the rollback it releases
     * the connection the same way commitReceiptDb does.
     */
    private void rollReceiptBackDb() {
        try {
            if (ReceiptConnection != null && !ReceiptConnection.isClosed() && ReceiptSavepoint != null) {
            	ReceiptConnection.rollback(ReceiptSavepoint);
            	ReceiptSavepoint = null;
                if (ReceiptDao != null) {
                	ReceiptDao.commit(ReceiptConnection);
                	ReceiptDao.endThreadConnection(ReceiptConnection);
                	ReceiptDao = null;
                }
                ReceiptConnection = null;
            }
            if (ReceiptHelper != null
                    && ReceiptHelper.isOpen()) {
            	ReceiptHelper = null;
            }
        } catch (SQLException e) {
        	Logger.e(TAG, e);
        	Logger.e(TAG, "事务回滚失败");
        	ErrorView();
        }
    }
    
    /**
     * Parts counterpart of commitReceiptDb, run once per receipt after its last page.
     */
    private void commitPartsDb() {
        try {
            if (partsConnection != null && !partsConnection.isClosed()) {
                partsConnection.commit(null);
                if (partsDao != null) {
                	partsDao.commit(partsConnection);
                	partsDao.endThreadConnection(partsConnection);
                	partsDao = null;
                }
                partsConnection = null;
            }
            if (partsHelper != null
                    && partsHelper.isOpen()) {
            	partsHelper = null;
            }
        } catch (SQLException e) {
        	Logger.e(TAG, e);
        	Logger.e(TAG, "事务提交失败");
        	ErrorView();
        }
    }
    
    /**
     * When no parts transaction was opened, as on a page-1 failure before beginPartsTransaction,
     * the guard skips the rollback.
     */
    private void rollPartsBackDb() {
        try {
            if (partsConnection != null && !partsConnection.isClosed() && partsSavepoint != null) {
            	partsConnection.rollback(partsSavepoint);
            	partsSavepoint = null;
                if (partsDao != null) {
                	partsDao.commit(partsConnection);
                	partsDao.endThreadConnection(partsConnection);
                	partsDao = null;
                }
                partsConnection = null;
            }
            if (partsHelper != null
                    && partsHelper.isOpen()) {
            	partsHelper = null;
            }
        } catch (SQLException e) {
        	Logger.e(TAG, e);
        	Logger.e(TAG, "事务回滚失败");
        	ErrorView();
        }
    }
}
