/*
 * Shows the vehicles photographed for one stock check and drives their upload; the rows live in a
 * local ORMLite table filtered by check code. The check arrives as an ITEMDATA map, and its status
 * decides two things: whether the list ends with a null placeholder that opens
 * StartInventoryActivity, and whether bulk upload and start are enabled. Uploads go through a
 * bound ImageUploadService that always works on the head of upLoadList. Each finished photo is
 * submitted by VehicleInventorySubmitTask, and a row's VIN photo, if it has one, follows its
 * vehicle photo before the row leaves the queue. The adapter keeps a state per row (0 queued, 1 to
 * 99 progress, -1 idle, -2 failed), which the click handlers and service callbacks share with the
 * uploading and isUpLoadVin flags.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.file.FileTransferItem;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory.VehicleInventoryDetailTask;
import com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory.VehicleInventorySubmitTask;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.dao.VehicleInventoryHelper;
import com.lorrirex.dfsphoneapp.model.VehicleInventoryDetailBean;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.service.ImageUploadService;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.vehicleinventory.VehicleInventoryAdapter;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;
import com.lorrirex.dfsphoneapp.view.VehicleInventoryDetailPopupWindow;

import java.io.File;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VehicleInventoryActivity extends DfsAppBaseFragmentActivity {

    private final String TAG = "VehicleInventoryActivity";
    /**
     * The DAO for VehicleInventoryBean rows is taken from this helper once in initDatas and used
     * by every query, update and delete here.
     */
    private VehicleInventoryHelper helper;
    private Dao<VehicleInventoryBean, Integer> dao;
    /**
     * Acquired in initDatas and onResume, released in onPause and onDestroy. It is not reference
     * counted, so a single release undoes any number of acquires.
     */
    private PowerManager.WakeLock mWakeLock;// 屏幕唤醒锁
    /**
     * Created in initViews and filled by showDetailPopup with the server's detail rows.
     */
    private VehicleInventoryDetailPopupWindow detailPopupWindow;

    /**
     * Set when a queue starts and cleared when the queue empties or is stopped. While it is set,
     * the filter and edit header buttons only show a hint, and leaving the screen asks for
     * confirmation.
     */
    private boolean uploading = false;

    /**
     * The view fields below are assigned by the generated injector during ButterKnife.inject in
     * onCreate, so they are null before that call.
     */
    @InjectView(R.id.tv_vehicleinventory_head)
    TextView tv_vehicleinventory_head;

    @InjectView(R.id.btn_vehicleinventory_allupload)
    Button btn_vehicleinventory_allupload;

    @InjectView(R.id.tv_vehicleinventory_info)
    TextView tv_vehicleinventory_info;

    @InjectView(R.id.btn_vehicleinventory_detail)
    Button btn_detail;


    @InjectView(R.id.cb_vehicleinventory_allchoice)
    CheckBox cb_vehicleinventory_allchoice;

    @InjectView(R.id.btn_vehicleinventory_start)
    Button btn_vehicleinventory_start;

    @InjectView(R.id.btn_vehicleinventory_delete)
    Button btn_vehicleinventory_delete;

    @InjectView(R.id.root_view)
    RelativeLayout root_view;

    @InjectView(R.id.rv_vehicleinventory_list)
    RecyclerView rv_vehicleinventory_list;

    @InjectView(R.id.btn_vehicleinventory_startupload)
    Button btn_vehicleinventory_startupload;


    /**
     * Adapter over GetList(true). Its rows, per-row states and checks are what the upload queues
     * are built from, so the handlers index it with the positions shown on screen.
     */
    VehicleInventoryAdapter adapter;
    private ImageUploadService imageUploadService;// 图片异步上传
    private MyUploadConncetion myUploadConncetion;//图片上传服务连接类
    /**
     * Tells UpdateSuccess which URL field and which local file the finished submit belongs to. It
     * is reset to false before each new head item starts.
     */
    private boolean isUpLoadVin = false;//标志当前是否在上传vin码图片，车辆图片上传完毕后若有vin码图片则自动上传vin码图片
    /**
     * Only ever reset to zero, when a full upload is confirmed.
     */
    private int autoUplaodNum = 0;//自动上传次数
    private int autoSummitNum = 0;//自动提交次数
    private final int MAX_AUTO_UPLOAD_NUM = 3;//最大自动上传尝试次数
    /**
     * Rows waiting to upload. The service is only ever handed upLoadList.get(0), and an entry
     * leaves by Pic_id match when it succeeds, fails or is dequeued.
     */
    private List<VehicleInventoryBean> upLoadList;//上传队列
    /**
     * Gets a row each time its submit fails; cleared when a full upload is confirmed.
     */
    private List<VehicleInventoryBean> upLoadFailList;//上传失败或者提交失败的队列

    /**
     * CHECK_CODE from ITEMDATA; every query filters rows by it.
     */
    String check_code = "";
    /**
     * Vehicle total from CHECK_SUM, shown as is. UpVehicle starts from CHECK_P_SUM, but updateShow
     * recounts it from the database.
     */
    int AllVehicle = 0;
    int UpVehicle = 0;//上传数量以照片为准，不是VIN码的数量，就算是修改了VIN码，只要车辆图片没有更新，就算未上传
    /**
     * True when CHECK_STATUS is "0". Then GetList(true) adds a trailing null placeholder, and the
     * bulk upload and start buttons stay enabled.
     */
    boolean doing = true;

    /**
     * False while the list shows the not-uploaded adapter from GetUnUploadAdapter.
     */
    boolean isShowAll = true;
    /**
     * True while rows can be checked for delete or partial upload.
     */
    boolean isEdit = false;
    /**
     * The check record passed in under ITEMDATA; its CHECK_M_ID is sent with every submit and with
     * the detail request.
     */
    HashMap<String, Object> itemData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_inventory);
        // Views must be bound before initViews and initEvents use them.
        ButterKnife.inject(this);

        // 绑定上传图片服务
        BindUploadService();
        // bindService returns before the connection exists, so imageUploadService and its callback
        // are only available once MyUploadConncetion.onServiceConnected has run.
        this.initDatas();
        this.initViews();
        this.initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken again here because onPause releases it.
        mWakeLock.acquire();
        // 刷新清单列表
        if (this.adapter != null) {
            // Reloads the rows from the database so changes made while another activity was in
            // front show up. The adapter is null only before initViews.
            adapter.setMaindatas(GetList(true));
            adapter.notifyDataSetChanged();
        }
        updateShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the lock and unbinding end this screen's hold on the screen and on the upload
        // service.
        mWakeLock.release();
        UnBindUploadService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    /**
     * 绑定上传图片服务
     */
    private void BindUploadService() {
        Intent intent = new Intent();
        // The action together with this app's package picks the upload service; BIND_AUTO_CREATE
        // creates it if it is not running.
        intent.setAction("IMAGE_UPLOAD_SERVICE");
        // 需要指定包名
        intent.setPackage("com.lorrirex.dfsphoneapp");
        myUploadConncetion = new MyUploadConncetion();
        boolean result = bindService(intent, myUploadConncetion,
                Context.BIND_AUTO_CREATE);
        Log.e("lanyou", "bindresult:" + result);
    }

    /**
     * 解绑上传图片服务
     */
    private void UnBindUploadService() {
        unbindService(myUploadConncetion);
    }

    @Override
    protected void initDatas() {
        // 获取wakeLock的实例
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");
        // Without reference counting, the acquires here and in onResume do not stack, so one
        // release in onPause or onDestroy frees the lock.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
        try {
            // On a database error a toast is shown and finish() is called. finish() only schedules
            // closing, so the setup below still runs.
            helper = VehicleInventoryHelper.getHelper(this.mContext);
            dao = helper.getValueQueryDataDao();
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.v(TAG, e.toString());
            ToastUtils.showShortSingleton(R.string.vehicle_inventory_databaseerror);
            this.finish();
        }
        this.upLoadList = new ArrayList<>();
        this.upLoadFailList = new ArrayList<>();

        // The map must carry CHECK_CODE and CHECK_STATUS; a missing key throws when toString or
        // equals is called on null.
        itemData = (HashMap<String, Object>) getIntent().getSerializableExtra("ITEMDATA");
        check_code = itemData.get("CHECK_CODE").toString();
        // Any status other than "0" makes initViews disable bulk upload and start.
        if (itemData.get("CHECK_STATUS").equals("0")) {
            doing = true;
        } else {
            doing = false;
        }
        // Counts are parsed only when present and non-empty; for example, CHECK_SUM "25" gives
        // AllVehicle 25, and a non-numeric value throws NumberFormatException.
        if (itemData.containsKey("CHECK_SUM") && !itemData.get("CHECK_SUM").toString().isEmpty()) {
            AllVehicle = Integer.valueOf(itemData.get("CHECK_SUM").toString());
        }
        if (itemData.containsKey("CHECK_P_SUM") && !itemData.get("CHECK_P_SUM").toString().isEmpty()) {
            UpVehicle = Integer.valueOf(itemData.get("CHECK_P_SUM").toString());
        }
    }

    @Override
    protected void initViews() {

        detailPopupWindow = new VehicleInventoryDetailPopupWindow(this);

        // Starts empty; onResume fills it with GetList(true).
        this.adapter = new VehicleInventoryAdapter(this.mContext, this.mApplication, new ArrayList<VehicleInventoryBean>());
        this.adapter.setCallBack(new VehicleInventoryAdapter.CallBack() {

            @Override
            public void clickVin(int position) {
                // Sends the row's VIN photo uri, recognised VIN and edited VIN to
                // VinPictrueActivity. Request code 1000 brings the edited VIN back through
                // onActivityResult.
                String uri = "";
                String vin = "";
                String modified_vin = "";
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getMaindata(position) != null) {
                        uri = adapter.getMaindata(position).getVin_local_uri();
                        vin = adapter.getMaindata(position).getVin();
                        modified_vin = adapter.getMaindata(position).getModified_vin();
                    }
                }
                Intent intent = new Intent(VehicleInventoryActivity.this, VinPictrueActivity.class);
                intent.putExtra("IMAGE", uri);
                intent.putExtra("VIN", vin);
                intent.putExtra("MODIFIED_VIN", modified_vin);
                // POSITION is echoed back so onActivityResult knows which row to update.
                intent.putExtra("POSITION", position);
                startAnimActivityforResult(intent, 1000);
            }
        });
        this.adapter.setRecycleViewClickListener(new myRecycleViewListener());
        // Three columns per grid row.
        rv_vehicleinventory_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_vehicleinventory_list.setAdapter(adapter);
        // While the check is in progress, the header gets the filter toggle and the edit button.
        // Otherwise it only gets a back title, and bulk upload and start are disabled.
        if (doing) {
            this.initTitle(R.drawable.bg_vehicleinventory_showall, R.color.font_white, getResources().getString(R.string.vehicle_inventory_showunload));
        } else {
            this.initTopBarForLeft(getResources().getString(R.string.vehicle_inventory_vehicletitle) + check_code);
            this.btn_vehicleinventory_allupload.setEnabled(false);
            this.btn_vehicleinventory_start.setEnabled(false);
        }
    }

    @Override
    protected void initEvents() {
        this.btn_detail.setOnClickListener(new MyClick());
        this.btn_vehicleinventory_allupload.setOnClickListener(new MyClick());
        this.btn_vehicleinventory_start.setOnClickListener(new MyClick());
        this.btn_vehicleinventory_startupload.setOnClickListener(new MyClick());
        this.btn_vehicleinventory_delete.setOnClickListener(new MyClick());
        cb_vehicleinventory_allchoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only rows in state -1 are ticked or unticked. Queued, uploading and failed rows
                // are skipped, and so is the last slot, which holds the null placeholder while in
                // progress.
                for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                    if (adapter.getstate(i) == -1) {
                        adapter.setCheck(i, isChecked);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code clickVin uses.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                String vin = data.getStringExtra("VIN");
                int position = data.getIntExtra("POSITION", -1);
                try {
                    if (adapter != null) {
                        // POSITION indexes a freshly loaded GetList(true), which has the same
                        // order as the full adapter list.
                        List<VehicleInventoryBean> newData = GetList(true);
                        // The edited VIN goes into modified_vin and the recognised vin is left as
                        // is. The row is persisted after the adapter has been refreshed.
                        newData.get(position).setModified_vin(vin);
                        adapter.setMaindatas(newData);
                        adapter.notifyDataSetChanged();
                        dao.update(newData.get(position));
                    }
                    updateShow();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化标题头按钮
     */
    private void initTitle(int leftRes, int rightRes, String tv) {
        // Header showing the title plus the check code, with back handled by MyLeftListener. It
        // also has a toggle wired to ShowUnUpLoad, whose background and text colour come from
        // leftRes and rightRes, and an edit button wired to ShowEdit.
        this.initTopBarFor2rightbtn(getResources().getString(R.string.vehicle_inventory_vehicletitle) + check_code,
                new MyLeftListener(),
                leftRes, tv, rightRes,
                new ShowUnUpLoad(), R.drawable.selector_btn_red_round, getResources().getString(R.string.vehicle_inventory_edit), new ShowEdit());
    }

    private void initEdit() {
        // Edit header: the toggle is blanked with no listener, and the second button reads finish
        // and goes to FinishEdit.
        this.initTopBarFor2rightbtn(getResources().getString(R.string.vehicle_inventory_vehicletitle) + check_code,
                new MyLeftListener(),
                R.color.mainred, "", R.color.mainred,
                null, R.drawable.selector_btn_red_round, getResources().getString(R.string.vehicle_inventory_editfinish), new FinishEdit());
    }

    /**
     * 返回盘点清单数据集合
     *
     * @param isShow true 则返回数据表中的所有，false 则只返回未上传的
     */
    private List<VehicleInventoryBean> GetList(boolean isShow) {
        // Stays empty if the query throws.
        List<VehicleInventoryBean> list = new ArrayList<>();
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("check_code", check_code);
            if (!isShow) {
                // The not-uploaded filter keeps only rows whose vin_picture_url and online_uri
                // both equal the empty string.
                params.put("vin_picture_url", "");
                params.put("online_uri", "");
            }
            list = dao.queryForFieldValues(params);
            // Reversed, so rows appear in the opposite order to the one the query returns.
            Collections.reverse(list);
            if (doing && isShow) {
                // Loops over the adapter therefore stop at getItemCount() - 1, so they never reach
                // this null.
                list.add(null);//盘点中需要在最后添加一个空的dummy数据，用着显示为开始盘点
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新界面显示
     */
    private void updateShow() {
        // The head line shows today's date followed by this check's row count in parentheses, for
        // example (12) for 12 rows.
        String today = StringUtils.dateToString2(new Date());
        List<VehicleInventoryBean> beams = new ArrayList<>();
        int allnum = 0;
        try {
            beams = dao.queryForEq("check_code", check_code);
            allnum = beams.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.tv_vehicleinventory_head.setText(today + " (" + allnum + ")");
        int updatenum = 0;
        for (int i = 0; i < beams.size(); i++) {
            // A row counts as uploaded once its vehicle photo has a server URL in online_uri.
            if (!beams.get(i).getOnline_uri().isEmpty()) {
                updatenum++;
            }
        }
        this.UpVehicle = updatenum;
        SpannableString all = new SpannableString(AllVehicle + "");//车辆总数，数据库无法取值，使用服务器返回的CHECK_SUM值
        SpannableString update = new SpannableString(UpVehicle + "");

        // Each span covers all the digits of its number; for example, AllVehicle 120 colours
        // characters 0 to 3.
        all.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_orange)), 0, (AllVehicle + "").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        update.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_orange)), 0, (UpVehicle + "").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.tv_vehicleinventory_info.setText(getResources().getString(R.string.vehicle_inventory_hintone));
        this.tv_vehicleinventory_info.append(all);
        this.tv_vehicleinventory_info.append(getResources().getString(R.string.vehicle_inventory_hinttwo));
        this.tv_vehicleinventory_info.append(update);
        this.tv_vehicleinventory_info.append("/");
        // The denominator leaves out the placeholder while in progress. For example, with a total
        // of 10, 3 uploaded and 6 adapter items, the counts read 10, then 3/5.
        this.tv_vehicleinventory_info.append((doing ? adapter.getItemCount() - 1 : adapter.getItemCount()) + "");
        this.tv_vehicleinventory_info.append(getResources().getString(R.string.vehicle_inventory_hintthree));
    }

    /**
     * 上传成功绑定数据完毕，从上传队列除去该项
     *
     * @param bean
     */
    private void removeUploadedItemFromUploadList(VehicleInventoryBean bean) {
        // Rows are reloaded first so the saved URL shows before the queue moves on.
        this.adapter.setMaindatas(GetList(true));
        this.adapter.notifyDataSetChanged();
        for (VehicleInventoryBean app : upLoadList) {
            // Matched by Pic_id, not by object identity. The break right after remove is needed
            // because continuing a for-each over a modified ArrayList throws
            // ConcurrentModificationException.
            if (bean.getPic_id().equals(app.getPic_id())) {
                // 从上传队列中剔除已保存的数据
                this.upLoadList.remove(app);
                break;
            }
        }
        Logger.v(TAG, "上传队列长度为原图" + this.upLoadList.size());
        // The next head starts with its vehicle photo. An empty queue ends the run and resets the
        // button text.
        if (this.upLoadList.size() > 0) {
            isUpLoadVin = false;
            this.imageUploadService.startUpload(this.upLoadList.get(0), isUpLoadVin);
        } else {
            this.upLoadList.clear();
            this.uploading = false;
            this.btn_vehicleinventory_allupload.setText(R.string.vehicle_inventory_update);
        }
        updateShow();
    }

    /**
     * 显示清单详情
     *
     * @param data
     */
    private void showDetailPopup(List<VehicleInventoryDetailBean> data) {
        List<VehicleInventoryBean> allData = this.GetList(true);
        for (VehicleInventoryDetailBean item : data) {
            // Server status "1" marks an item uploaded outright. Any other status is settled
            // against local rows whose modified VIN equals the server VIN.
            if ("1".equals(item.getSTATUS())) {
                item.setSTATUS_NAME("已上传");
            } else {
                boolean find = false;
                for (VehicleInventoryBean localItem : allData) {
                    // Skips the null placeholder that GetList(true) adds.
                    if (localItem == null) {
                        continue;
                    }
                    String model_vin = localItem.getModified_vin();
                    if (!StringUtils.isEmpty(model_vin) &&
                            model_vin.equals(item.getVIN())) {
                        find = true;
                        // A matched local row counts as uploaded only once its VIN photo has a
                        // server URL.
                        if (StringUtils.isEmpty(localItem.getVin_picture_url())) {
                            //盘点项未上传
                            item.setSTATUS_NAME("未上传");
                        } else {
                            //盘点项已上传
                            item.setSTATUS_NAME("已上传");
                        }
                        break;
                    }
                }
                // A server item that no local row matches is shown as still to be inventoried.
                if (!find) {
                    //本地未找到该盘点项，即待盘点
                    item.setSTATUS_NAME("待盘点");
                }
            }
        }
        // Regroups in three passes: still to inventory, then not uploaded, then uploaded, each in
        // server order. For example, A (status 1), B (matched, no VIN URL) and C (no match) become
        // C, B, A.
        List<VehicleInventoryDetailBean> newData = new ArrayList<>();
        for (VehicleInventoryDetailBean item : data) {
            if ("待盘点".equals(item.getSTATUS_NAME())) {
                newData.add(item);
            }
        }
        for (VehicleInventoryDetailBean item : data) {
            if ("未上传".equals(item.getSTATUS_NAME())) {
                newData.add(item);
            }
        }
        for (VehicleInventoryDetailBean item : data) {
            if ("已上传".equals(item.getSTATUS_NAME())) {
                newData.add(item);
            }
        }
        detailPopupWindow.setNewData(newData);
        detailPopupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through MyFinish, which may ask before leaving.
            this.MyFinish();
        }
        return false;
    }

    private void MyFinish() {
        // While uploading, leaving asks first. Confirming stops the service's upload and then
        // finishes; declining keeps the screen.
        if (uploading) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext)
                    .setTitle(R.string.vehicle_inventory_back)
                    .setMessage(R.string.vehicle_inventory_backhint)
                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 停止上传服务
                                    imageUploadService
                                            .stopUpload();
                                    finish();
                                }
                            }).setNegativeButton(R.string.no, null);
            builder.create().show();
        } else {
            this.finish();
        }
    }


    private void showALL() {
        // Acts only while the filtered adapter is showing, putting back the main adapter and the
        // toggle's title.
        if (!isShowAll) {
            this.rv_vehicleinventory_list.setAdapter(adapter);
            initTitle(R.drawable.bg_vehicleinventory_showall, R.color.font_white, getResources().getString(R.string.vehicle_inventory_showunload));
            isShowAll = !isShowAll;
        }
    }

    private void NoEditView() {
        // Leaves edit mode: clears the checks, restores the normal bottom controls and hides
        // check-all, delete and partial upload. Unticking check-all also fires its listener, which
        // only touches state -1 rows.
        isEdit = false;
        initTitle(R.drawable.bg_vehicleinventory_showall, R.color.font_white, getResources().getString(R.string.vehicle_inventory_showunload));
        adapter.setIsedit(isEdit);
        adapter.initcheck();
        adapter.notifyDataSetChanged();
        btn_vehicleinventory_allupload.setVisibility(View.VISIBLE);
        btn_vehicleinventory_start.setVisibility(View.VISIBLE);
        tv_vehicleinventory_info.setVisibility(View.VISIBLE);
        cb_vehicleinventory_allchoice.setChecked(false);
        cb_vehicleinventory_allchoice.setVisibility(View.GONE);
        btn_vehicleinventory_delete.setVisibility(View.GONE);
        btn_vehicleinventory_startupload.setVisibility(View.GONE);
    }

    /***** listener and class *****/

    /**
     * service上传图片回调
     */
    private class MyUpLoadCallBack implements ImageUploadService.ImageUpLoadCallBack {

        @Override
        public void onUploadFail(VehicleInventoryBean bean) {
            com.litesuits.log.Log.d("test", "图片上传失败");
            // Marks the failed row -2 and removes it from the queue by Pic_id. The search skips
            // the last adapter slot and does nothing for a null bean.
            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                if (bean != null && adapter.getMaindata(i).getPic_id().equals(bean.getPic_id())) {
                    //上传失败，标记失败状态，同时从上传列表中删除
                    adapter.setStatelists(i, -2);
                    adapter.notifyItemChanged(i);
                    for (VehicleInventoryBean app : upLoadList) {
                        if (bean.getPic_id().equals(app.getPic_id())) {
                            // 从上传队列中剔除该项
                            upLoadList.remove(app);
                            break;
                        }
                    }
                    break;
                }
            }
            Logger.v(TAG, "上传队列长度为" + upLoadList.size());
            // The service is stopped before the next head starts, and the VIN flag is cleared. An
            // empty queue ends the run.
            imageUploadService.stopUpload();
            isUpLoadVin = false;
            if (upLoadList.size() > 0) {
                imageUploadService.startUpload(upLoadList.get(0), isUpLoadVin);
            } else {
                upLoadList.clear();
                uploading = false;
                // The button text change is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_vehicleinventory_allupload.setText(R.string.vehicle_inventory_update);
                    }
                });
            }
        }

        @Override
        public void onUploading(FileTransferItem item, VehicleInventoryBean bean) {
            com.litesuits.log.Log.d("test", "图片上传中");
            // Finds the row by Pic_id and stores the progress as its state.
            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                if (bean == null || !adapter.getMaindata(i).getPic_id().equals(bean.getPic_id())) {
                    continue;
                } else {
                    double allsize = item.getBlockTotalSize();
                    double partsize = item.getBlockCurrentSize();
                    // Progress is clamped to 1..99 so it stays apart from 0, which means queued.
                    // For example, current 50 of total 200 gives 25, current 0 gives 1, and 200 of
                    // 200 gives 99.
                    int percent = (int) (partsize / allsize * 100);
                    if (percent >= 100) {
                        percent = 99;
                    }
                    if (percent <= 0) {
                        percent = 1;
                    }
                    // 上传中，将状态设置为上传进度
                    adapter.setStatelists(i, percent);
                    adapter.notifyItemChanged(i);//需要显示局部更新，上传中会不断触发
                    break;
                }
            }
        }

        @Override
        public void onUpLoadSuccess(VehicleInventoryBean bean) {
            com.litesuits.log.Log.d("test", "图片上传成功");
            //图片上传成功调用提交服务
            final HashMap<String, Object> params = new HashMap<>();// 请求参数
            params.put("PIC_ID", bean.getPic_id());
            params.put("CHECK_M_ID", itemData.get("CHECK_M_ID").toString());
            params.put("DLR_ID", mApplication.getSpUtil().getDlrId());
            // Coordinates go through the StringUtils converters, and absent text fields are sent
            // as empty strings.
            params.put("LNG", StringUtils.LongitudeString2Json(bean.getLongitude()));
            params.put("LAT", StringUtils.LatitudeString2Json(bean.getLatitude()));
            params.put("ADDR", StringUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress());
            params.put("AUTO_PICTURE_VIN", StringUtils.isEmpty(bean.getVin()) ? "" : bean.getVin());
            params.put("APP_MODIFIED_VIN", StringUtils.isEmpty(bean.getModified_vin()) ? "" : bean.getModified_vin());
            // The VIN photo's Pic id is what is sent under VIN_PICTURE_URL.
            params.put("VIN_PICTURE_URL", StringUtils.isEmpty(bean.getVin_pic_id()) ? "" : bean.getVin_pic_id());
            params.put("MODIFIER", ConfigManager.getAppConfig(VehicleInventoryActivity.this).get("USER_ID"));
            VehicleInventorySubmitTask task = new VehicleInventorySubmitTask(params, mContext, mApplication, bean);
            task.setOnUpdateFinish(new MyUpdateFinish());
            task.execute();
            com.litesuits.log.Log.d("test", "开始提交服务");
        }
    }

    /**
     * 提交服务回调
     */
    private class MyUpdateFinish implements VehicleInventorySubmitTask.onUpdateFinish {
        @Override
        public void UpdateSuccess(VehicleInventoryBean bean, HashMap<String, Object> result) {
            com.litesuits.log.Log.d("test", "服务提交成功");
            // Nothing is done for a null bean.
            if (bean != null) {
                try {
                    File deleteFile = null;
                    // The flag decides which photo this submit was for: the returned URL and the
                    // local file to delete are either the VIN photo's or the vehicle photo's.
                    if (isUpLoadVin) {
                        bean.setVin_picture_url(result.get("URL").toString());
                        deleteFile = new File(new URI(bean.getVin_local_uri()));
                    } else {
                        bean.setOnline_uri(result.get("URL").toString());
                        deleteFile = new File(new URI(bean.getLocal_uri()));
                    }
                    // 更新成功就将本地的文件从磁盘删除 ，并改变标志位
                    if (deleteFile != null && deleteFile.exists() && deleteFile.isFile()) {
                        deleteFile.delete();
                    }
                    // An empty local uri marks the photo as sent. For a VIN photo, the flag is
                    // already reset here, before the branch below.
                    if (isUpLoadVin) {
                        bean.setVin_local_uri("");
                        isUpLoadVin = false;
                    } else {
                        bean.setLocal_uri("");
                    }
                    dao.update(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.v(TAG, e.toString());
                    ToastUtils.showShortSingleton(R.string.vehicle_inventory_isuploadfinisherror);
                }
                // After a VIN photo the flag is already false, so control reaches the else branch,
                // where the now-empty vin_local_uri removes the row. After a vehicle photo, a
                // remaining VIN photo sets the flag and restarts the service on the same head
                // item.
                if (isUpLoadVin) {
                    removeUploadedItemFromUploadList(bean);
                } else {
                    if (StringUtils.isEmpty(bean.getVin_local_uri())) {
                        removeUploadedItemFromUploadList(bean);
                    } else {
                        com.litesuits.log.Log.d("test", "开始上传VIN码图片");
                        isUpLoadVin = true;
                        imageUploadService.startUpload(upLoadList.get(0), isUpLoadVin);
                    }

                }
            }
        }

        @Override
        public void UpdateFail(VehicleInventoryBean bean) {
            com.litesuits.log.Log.d("test", "服务提交失败");
            // Like onUploadFail, except that the row is also kept in upLoadFailList and the
            // service is not stopped before the next head starts.
            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                if (bean != null && adapter.getMaindata(i).getPic_id().equals(bean.getPic_id())) {
                    //提交失败，标记失败状态，同时从上传列表中删除
                    adapter.setStatelists(i, -2);
                    adapter.notifyItemChanged(i);
                    upLoadFailList.add(adapter.getMaindata(i));
                    for (VehicleInventoryBean app : upLoadList) {
                        if (bean.getPic_id().equals(app.getPic_id())) {
                            // 从上传队列中剔除该项
                            upLoadList.remove(app);
                            break;
                        }
                    }
                    break;
                }
            }
            isUpLoadVin = false;
            if (upLoadList.size() > 0) {
                imageUploadService.startUpload(upLoadList.get(0), isUpLoadVin);
            } else {
                upLoadList.clear();
                uploading = false;
                btn_vehicleinventory_allupload.setText(R.string.vehicle_inventory_update);
            }
        }

    }

    /***上传服务**/
    private class MyUploadConncetion implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder hands over the service instance, and registering the callback is what
            // lets upload events reach this screen.
            imageUploadService = ((ImageUploadService.MyBinder) service)
                    .getService();
            imageUploadService.registUploadCallBack(new MyUpLoadCallBack());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The callback is unregistered before the reference is dropped.
            imageUploadService.registUploadCallBack(null);
            imageUploadService = null;
        }
    }

    /**
     * 标题头左按钮点击监听事件
     */
    private class MyLeftListener implements HeaderLayout.onLeftImageButtonClickListener {
        @Override
        public void onClick() {
            MyFinish();
        }
    }

    /**
     * 截止未上传按钮点击事件
     */
    private class ShowUnUpLoad implements HeaderLayout.onRightImageButtonClickListener {
        @Override
        public void onClick() {
            // Switching lists is refused during an upload. Otherwise it flips between the full
            // adapter and GetUnUploadAdapter(doing) and updates the toggle's look and text.
            if (uploading) {
                ToastUtils.showShortSingleton(R.string.vehicle_inventory_showunloadhint);
            } else {
                if (isShowAll) {
                    VehicleInventoryActivity.this.rv_vehicleinventory_list.setAdapter(VehicleInventoryActivity.this.adapter.GetUnUploadAdapter(doing));
                    initTitle(R.drawable.bg_vehicleeinventory_showunupload, R.color.mainred, getResources().getString(R.string.vehicle_inventory_showall));
                    isShowAll = false;
                } else {
                    showALL();
                }
            }
        }
    }

    /**
     * 截止编辑按钮点击事件
     */
    private class ShowEdit implements HeaderLayout.onRightButtonAnotherClickListener {

        @Override
        public void onClick() {
            if (uploading) {
                ToastUtils.showShortSingleton(R.string.vehicle_inventory_showunloadhint);
            } else {
                // Edit mode always works on the full list, so the filter is undone first.
                showALL();
                isEdit = true;
                initEdit();
                adapter.setIsedit(isEdit);
                adapter.initcheck();
                adapter.notifyDataSetChanged();
                btn_vehicleinventory_allupload.setVisibility(View.GONE);
                btn_vehicleinventory_start.setVisibility(View.GONE);
                tv_vehicleinventory_info.setVisibility(View.GONE);
                cb_vehicleinventory_allchoice.setVisibility(View.VISIBLE);
                btn_vehicleinventory_delete.setVisibility(View.VISIBLE);
                btn_vehicleinventory_startupload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 截止编辑完成点击事件
     */
    private class FinishEdit implements HeaderLayout.onRightButtonAnotherClickListener {
        @Override
        public void onClick() {
            NoEditView();
        }
    }

    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_vehicleinventory_allupload:
                    // The bulk button doubles as stop while uploading.
                    if (uploading) {
                        // 需要停止上传
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mContext)
                                .setTitle(R.string.vehicle_inventory_stopupdate)
                                .setMessage(R.string.vehicle_inventory_stoploadhint)
                                .setPositiveButton(R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Stop clears the queue and halts the service. Every
                                                // row in states -1 to 99 (queued or in progress)
                                                // goes back to -1, and failed rows keep -2.
                                                btn_vehicleinventory_allupload.setText(R.string.vehicle_inventory_update);
                                                upLoadList.clear();
                                                imageUploadService.stopUpload();
                                                uploading = false;
                                                // 重置所有条目的状态
                                                for (int i = 0; i < adapter.getItemCount(); i++) {
                                                    //上传中或等待上传的条目重置为未上传
                                                    if (adapter.getstate(i) < 100 && adapter.getstate(i) > -2) {
                                                        adapter.setStatelists(
                                                                i, -1);
                                                        adapter.notifyItemChanged(i);
                                                    }
                                                }
                                            }
                                        }).setNegativeButton(R.string.no, null);
                        builder.create().show();
                    } else {
                        // 需要开始上传
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mContext)
                                .setTitle(R.string.vehicle_inventory_startupdate)
                                .setMessage(R.string.vehicle_inventory_startallloadhint)
                                .setPositiveButton(R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Start resets the VIN flag, the auto-upload counter
                                                // and the fail list, and shows the full list so
                                                // adapter positions match the rows being queued.
                                                isUpLoadVin = false;
                                                autoUplaodNum = 0;//点击全部上传应重置自动上传
                                                upLoadFailList.clear();//清空上传失败所存数据

                                                //截止未上传这里要改回来
                                                showALL();
                                                //遍历把数据加载进队列
                                                for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                                                    // Queues every idle or failed row and marks it 0,
                                                    // skipping the last slot.
                                                    if (adapter.getstate(i) == -1 || adapter.getstate(i) == -2) {
                                                        adapter.setStatelists(i, 0);// 重置每个条目的状态
                                                        adapter.notifyItemChanged(i);
                                                        upLoadList.add(adapter.getMaindata(i));
                                                    }
                                                }
                                                // The service starts on the head only if rows were
                                                // queued; otherwise a toast says there is nothing to
                                                // upload.
                                                if (!uploading && upLoadList != null
                                                        && upLoadList.size() > 0) {
                                                    Logger.v(TAG, "上传队列长度为" + upLoadList.size());
                                                    imageUploadService.startUpload(upLoadList.get(0), isUpLoadVin);// 通知开始上传
                                                    btn_vehicleinventory_allupload.setText(R.string.vehicle_inventory_stop);
                                                    uploading = true;
                                                } else {
                                                    if (upLoadList == null
                                                            || upLoadList.size() <= 0) {
                                                        ToastUtils.showShortSingleton(R.string.vehicle_inventory_isuploadnopicture);
                                                    }
                                                }
                                            }
                                        }).setNegativeButton(R.string.no, null);
                        builder.create().show();
                    }
                    break;
                case R.id.btn_vehicleinventory_delete://删除
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle(R.string.delete)
                            .setMessage(R.string.vehicle_inventory_deletehint)
                            .setPositiveButton(R.string.delete,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // For each checked row, its vehicle and VIN photo
                                            // files are removed when present, then its database
                                            // row. A failure on one row shows a toast and the loop
                                            // goes on.
                                            int deletenum = 0;
                                            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                                                if (adapter.getCheck(i)) {
                                                    VehicleInventoryBean bean = adapter.getMaindata(i);
                                                    File deletefile = null;
                                                    try {
                                                        if (!StringUtils.isEmpty(bean.getLocal_uri())) {
                                                            deletefile = new File(new URI(bean.getLocal_uri()));
                                                        }
                                                        if (deletefile != null && deletefile.exists() && deletefile.isFile()) {
                                                            deletefile.delete();
                                                        }
                                                        if (!StringUtils.isEmpty(bean.getVin_local_uri())) {
                                                            File vinFile = new File(new URI(bean.getVin_local_uri()));
                                                            if (vinFile.exists() && vinFile.isFile()) {
                                                                vinFile.delete();
                                                            }
                                                        }
                                                        dao.delete(bean);
                                                        updateShow();
                                                        deletenum++;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Logger.v(TAG, e.toString());
                                                        ToastUtils.showShortSingleton(R.string.vehicle_inventory_deleteerror);
                                                    }
                                                }
                                            }
                                            // The adapter is reloaded only after the loop, so
                                            // positions stay valid while iterating.
                                            if (deletenum > 0) {
                                                ToastUtils.showShortSingleton(R.string.vehicle_inventory_deletesuccess);
                                                adapter.setMaindatas(GetList(true));
                                                adapter.notifyDataSetChanged();
                                                updateShow();
                                            } else {
                                                ToastUtils.showShortSingleton(R.string.vehicle_inventory_deletenothing);
                                            }
                                        }
                                    }).setNegativeButton(R.string.no, null);
                    builder.create().show();
                    break;
                case R.id.btn_vehicleinventory_start: // 开始盘点
                    // The filter is undone, then StartInventoryActivity receives the same ITEMDATA
                    // map.
                    showALL();
                    Intent intent = new Intent(VehicleInventoryActivity.this, StartInventoryActivity.class);
                    intent.putExtra("ITEMDATA", itemData);
                    startAnimActivity(intent);
                    break;
                case R.id.btn_vehicleinventory_startupload:
                    AlertDialog.Builder startPartsBuilder = new AlertDialog.Builder(
                            mContext)
                            .setTitle(R.string.vehicle_inventory_startupdate)
                            .setMessage(R.string.vehicle_inventory_startpartsloadhint)
                            .setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //遍历把数据加载进队列
                                            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                                                if (adapter.getCheck(i)) {
                                                    adapter.setStatelists(i, 0);// 重置每个条目的状态
                                                    adapter.notifyItemChanged(i);
                                                    upLoadList.add(adapter.getMaindata(i));
                                                }
                                            }
                                            // Starts only when no run is active and the queue is
                                            // not empty.
                                            if (!uploading && upLoadList != null
                                                    && upLoadList.size() > 0) {
                                                Logger.v(TAG, "上传队列长度为" + upLoadList.size());
                                                isUpLoadVin = false;
                                                imageUploadService.startUpload(upLoadList.get(0), isUpLoadVin);// 通知开始上传
                                                uploading = true;
                                                btn_vehicleinventory_allupload.setText(R.string.vehicle_inventory_stop);
                                            } else {
                                                if (upLoadList == null
                                                        || upLoadList.size() <= 0) {
                                                    ToastUtils.showShortSingleton(R.string.vehicle_inventory_isuploadnopicture);
                                                }
                                            }
                                            NoEditView();
                                        }
                                    }).setNegativeButton(R.string.no, null);
                    startPartsBuilder.create().show();
                    break;
                case R.id.btn_vehicleinventory_detail:
                    // The detail request sends the dealer id and CHECK_M_ID; on success,
                    // showDetailPopup merges the result with the local rows.
                    DfsApplication app = (DfsApplication) getApplication();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("DLR_ID", app.getSpUtil().getDlrId());
                    params.put("CHECK_M_ID", itemData.get("CHECK_M_ID").toString());
                    showLoadingDialog(R.string.loading);
                    VehicleInventoryDetailTask task = new VehicleInventoryDetailTask(
                            params, VehicleInventoryActivity.this, app, btn_detail, new VehicleInventoryDetailTask.SuccessCallBack() {

                        @Override
                        public void onSuccess(List<VehicleInventoryDetailBean> data) {
                            showDetailPopup(data);
                        }
                    });
                    task.execute();
                    break;
            }
        }
    }

    /**
     * RecycleView点击事件监听
     */
    private class myRecycleViewListener implements VehicleInventoryAdapter.RecycleViewClickListener {
        @Override
        public void onItemLongClick(int position) {

        }

        @Override
        public void onItemClck(final int position) {

            // In progress, not editing, full list: a queued row (state 0) offers to leave the
            // queue, any other real row opens the viewer, and the last slot starts a new pass. On
            // the filtered list, the viewer opens over the filtered adapter. In edit mode, a tap
            // toggles checks. When not in progress, the viewer always opens.
            if (doing) {
                if (!isEdit) {
                    if (isShowAll) {
                        // position < size - 1 leaves out the trailing placeholder.
                        if (position < adapter.getAlldatas().size() - 1) {
                            if (adapter.getstate(position) == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        mContext)
                                        .setTitle(R.string.vehicle_inventory_stopupdate)
                                        .setMessage(R.string.vehicle_inventory_stopupdatehint)
                                        .setPositiveButton(R.string.yes,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        //将等待上传的该项从上传队列中移除
                                                        for (int i = 0; i < upLoadList.size(); i++) {
                                                            if (upLoadList.get(i).getPic_id().equals(adapter.getMaindata(position).getPic_id())) {
                                                                // The state is checked again inside the dialog
                                                                // because the upload may have started while it was
                                                                // open; in that case the row stays queued and a hint
                                                                // is shown.
                                                                if (adapter.getstate(position) == 0) {
                                                                    upLoadList.remove(i);
                                                                    adapter.setStatelists(position, -1);
                                                                    adapter.notifyDataSetChanged();
                                                                } else {
                                                                    ToastUtils.showShortSingleton(R.string.vehicle_inventory_isuploadhint);
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }).setNegativeButton(R.string.no, null);
                                builder.create().show();
                            } else {
                                GotoPicture(adapter, position);
                            }
                        } else {
                            Intent intent = new Intent(VehicleInventoryActivity.this, StartInventoryActivity.class);
                            intent.putExtra("ITEMDATA", itemData);
                            startAnimActivity(intent);
                        }
                    } else {
                        GotoPicture(adapter.GetUnUploadAdapter(doing), position);
                    }
                } else {
                    if (position < adapter.getItemCount() - 1) {
                        // Only rows at -1 or -2 can be checked, so queued or uploading rows cannot
                        // be deleted or queued again.
                        if (adapter.getstate(position) < 0) {
                            adapter.setCheck(position, !adapter.getCheck(position));
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            } else {
                GotoPicture(adapter, position);
            }
        }

        /**
         * Builds ONLINE and LOCAL uri pairs for each non-null row of the given adapter and opens
         * PictureActivity at the tapped position. The placeholder is last, so skipping it keeps
         * each row's index equal to its position.
         */
        private void GotoPicture(VehicleInventoryAdapter thisadapter, int position) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < thisadapter.getItemCount(); i++) {
                VehicleInventoryBean bean = thisadapter.getMaindata(i);
                if (bean != null) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("ONLINE", thisadapter.getMaindata(i).getOnline_uri());
                    item.put("LOCAL", thisadapter.getMaindata(i).getLocal_uri());
                    list.add(item);
                }
            }
            Intent intent = new Intent(VehicleInventoryActivity.this, PictureActivity.class);
            intent.putExtra("IMAGES", list);
            intent.putExtra("POSITION", position);
            startAnimActivity(intent);
        }
    }
}
