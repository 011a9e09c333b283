/*
 * Shows a warehouse's stored position on a Baidu map and lets the user pick a new one, either from
 * a device location fix or by tapping the map, then saves it. The LOCATION_DATA map from the
 * intent supplies the stored values, and the same map is later overwritten and handed to the save
 * task. Two sets of text views hold values: the plain ones show the stored data, while the "get"
 * ones are updated by fixes, map taps and reverse geocoding, and only those are saved. A location
 * request starts a client plus a 15-second handler timeout. The fix callback, the timeout, a
 * dialog cancel and onDestroy all go through stopLocClient, which removes the timeout and stops
 * the client.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.herilydialog.HerilyAlertDialog;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.stocktaking.warehouselocation.SetWarehoueLocationTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.HashMap;

/**
 * 仓库位置
 *
 * 支持基本的地图操作
 *
 */
public class LocationActivity extends DfsAppBaseFragmentActivity {
    private final String TAG = LocationActivity.class.getSimpleName();
    @InjectView(R.id.tv_location_getlatitude)
    TextView tv_location_getlatitude;
    @InjectView(R.id.tv_location_getlongitude)
    TextView tv_location_getlongitude;
    @InjectView(R.id.tv_location_address)
    TextView tv_location_address;
    @InjectView(R.id.tv_location_getaddress)
    TextView tv_location_getaddress;
    @InjectView(R.id.tv_location_latitude)
    TextView tv_location_latitude;
    @InjectView(R.id.mv_location_map)
    MapView mv_location_map;
    @InjectView(R.id.tv_location_longitude)
    TextView tv_location_longitude;
    @InjectView(R.id.btn_location_save)
    Button btn_location_save;
    @InjectView(R.id.tv_location_warehousename)
    TextView tv_location_warehousename;
    @InjectView(R.id.btn_location_location)
    ImageButton btn_location_location;

    private BaiduMap baidumap;//地图
    /**
     * Replaced by a new client on every requsetLocation call, and null until the first request.
     */
    LocationClient mLocClient;
    GeoCoder mSearch;
    /**
     * Map read from the LOCATION_DATA extra. Its LAT, LNG, CAR_HOUSE_ADDR and CAR_HOUSE_NAME
     * values seed the screen, and SaveLocationData writes new entries into this same map before
     * sending it.
     */
    private HashMap<String, Object> locationData;
    private double WarehouseLatitude; // 仓库维度
    private double WarehouseLongitude;//仓库经度
    private String WarehouseAddress;// 仓库地址
    private String WarehouseName;//仓库名称
    private final int TIMEOUT = 15000;//超时15秒
    Handler handler;
    Runnable runnable;
    HashMap<String, Object> GpsData;//GPS位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.inject(this);
        // Order matters: initViews needs the injected views, locationData and the warehouse
        // coordinates set here, and initEvents registers listeners on baidumap, which initViews
        // assigns.
        initDatas();
        initViews();
        initEvents();
    }

    @Override
    protected void initDatas() {
        // Every key read below must be present, because toString on a missing entry throws, and a
        // missing extra leaves locationData itself null.
        locationData = (HashMap<String, Object>) getIntent().getSerializableExtra("LOCATION_DATA");
        WarehouseAddress = locationData.get("CAR_HOUSE_ADDR").toString();
        WarehouseName = locationData.get("CAR_HOUSE_NAME").toString();
        // Stored coordinates arrive in JSON form and go through StringUtils, first to display text
        // and then to a double. initViews reuses the display form for the text views.
        WarehouseLatitude = StringUtils.Latitude2double(StringUtils.LatitudeJsong2String(locationData.get("LAT").toString()));
        WarehouseLongitude = StringUtils.Longitude2double(StringUtils.LongitudeJsong2String(locationData.get("LNG").toString()));
        handler = new Handler();
        // Timeout fallback that requsetLocation posts for TIMEOUT ms. It closes the dialog, resets
        // the icon, stops the client and reports failure, and it only runs if stopLocClient has
        // not removed it first.
        runnable = new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                btn_location_location.setImageResource(R.drawable.icon_unlocation);
                stopLocClient();
                ToastUtils.showShort(R.string.location_fail);
            }
        };
    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(R.string.warehouse_location));//动态创建Top视图
        mv_location_map.showZoomControls(false);//不显示默认的控件
        baidumap = mv_location_map.getMap();
        //修改为自定义marker
        baidumap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_locationpoint)));
        UiSettings uiSettings = baidumap.getUiSettings();//地图UI控制
        uiSettings.setCompassEnabled(false);//不显示指南针
        // Turns on the my-location layer, so the MyLocationData set by setMapLocation is drawn
        // with the icon_locationpoint marker configured above.
        baidumap.setMyLocationEnabled(true);//当前位置

        //地理位置编码
        mSearch = GeoCoder.newInstance();
        // Reverse geocoding results arrive asynchronously in MyGeoListener, which writes them to
        // tv_location_getaddress.
        mSearch.setOnGetGeoCodeResultListener(new MyGeoListener());


        // The plain fields keep the stored values. The get fields start with the same values and
        // are the ones later changed and saved.
        tv_location_warehousename.setText(WarehouseName);
        tv_location_longitude.setText(StringUtils.LongitudeJsong2String(locationData.get("LNG").toString()));
        tv_location_latitude.setText(StringUtils.LatitudeJsong2String(locationData.get("LAT").toString()));
        tv_location_address.setText(WarehouseAddress);
        tv_location_getlongitude.setText(StringUtils.LongitudeJsong2String(locationData.get("LNG").toString()));
        tv_location_getlatitude.setText(StringUtils.LatitudeJsong2String(locationData.get("LAT").toString()));
        tv_location_getaddress.setText(WarehouseAddress);

        // With gotoonly false, the get fields stay as they are and no geocoding runs; setlabel
        // true zooms to level 18. For example, the stored point is centred at zoom 18 while
        // tv_location_getaddress keeps the stored address.
        setMapLocation(new LatLng(WarehouseLatitude, WarehouseLongitude), false, true);

        // A device fix is requested at start only when both stored strings are empty. If just one
        // is empty, the map stays centred on the parsed values.
        if (locationData.get("LAT").toString().isEmpty() && locationData.get("LNG").toString().isEmpty()) {
                requsetLocation();

        }
    }

    @Override
    protected void initEvents() {
        btn_location_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requsetLocation();
            }
        });
        //地图点击事件
        baidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // A tap on the map or on a POI marks the position as not coming from a fix, then
                // moves with gotoonly true and setlabel false. The get coordinates change, an
                // address lookup starts, and the current zoom is kept.
                btn_location_location.setImageResource(R.drawable.icon_unlocation);
                setMapLocation(mapPoi);
                return false;
            }

            @Override
            public void onMapClick(LatLng latlng) {
                btn_location_location.setImageResource(R.drawable.icon_unlocation);
                setMapLocation(latlng, true, false);
            }
        });
        btn_location_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the candidate coordinate text is checked, so an empty address is still
                // saved.
                if (tv_location_getlongitude.getText().toString().isEmpty() || tv_location_getlatitude.getText().toString().isEmpty()) {
                    ToastUtils.showShort(R.string.location_save_hint);
                    return;
                }
                SaveLocationData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending location request and timeout before the geocoder and the map are
        // released.
        stopLocClient();
        mSearch.destroy();
        baidumap.setMyLocationEnabled(false);//销毁百度地图
        mv_location_map.onDestroy();
        // Nulling the view lets MyReceiveLocation ignore a fix that arrives after destruction.
        mv_location_map = null;//地图资源至空
    }

    /**
     * ***************************** 自定义方法 **************************************
     */
    private void requsetLocation() {
        // The dialog is cancelable, and cancelling it calls stopLocClient, which also removes the
        // timeout posted at the end of this method.
        showLoadingDialog(R.string.locationing);
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度模式
        option.setPriority(2);
        option.setOpenGps(true);
        option.setAddrType("all");//返回所有信息
        option.setIsNeedAddress(true);//返回地址
        option.setCoorType("bd09ll");//返回百度经纬度
        // The same 15000 ms value bounds both the SDK request and the handler fallback below.
        option.setTimeOut(TIMEOUT);//15秒超时
        option.setEnableSimulateGps(true);//GPS
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new MyReceiveLocation());
        mLocClient.start();
        // Posted after start, so a fix or a cancel can remove it through stopLocClient. If neither
        // comes within 15 seconds, the runnable reports failure.
        handler.postDelayed(runnable, TIMEOUT);
    }

    /**
     * 百度地图 定位监听
     */
    private class MyReceiveLocation implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first callback ends the request before the result is checked: the dialog closes,
            // the icon shows located and the client stops. A rejected type therefore keeps the
            // located icon and shows the failure toast.
            dismissLoadingDialog();
            btn_location_location.setImageResource(R.drawable.icon_locationed);
            stopLocClient();
            // A null fix or a destroyed map view ends here without a toast.
            if (location == null || mv_location_map == null) {
                return;
            }
            // 定位结果类型：61、65、66、161 视为经纬度可用
            switch (location.getLocType()) {
                case 61:
                case 65:
                case 66:
                case 161:
                    // The fix carries its own address, so this path fills all three get fields
                    // without reverse geocoding.
                    setMapLocation(location);
                    break;
                default:
                    ToastUtils.showShort(R.string.location_fail);
                    break;
            }
        }

    }

    /**
     * Fills the candidate fields from a device fix and moves the map there at zoom 18. The address
     * is the full address string of the fix.
     */
    private void setMapLocation(BDLocation location) {
        tv_location_getlongitude.setText(StringUtils.Longitude2String(location.getLongitude()));
        tv_location_getlatitude.setText(StringUtils.Latitude2String(location.getLatitude()));
        tv_location_getaddress.setText(location.getAddrStr());

        // 构造定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置定位数据
        baidumap.setMyLocationData(locationData);
        // The camera targets the fix at zoom 18, as the LatLng overload does when setlabel is
        // true. Unlike that overload, this one also passes the fix radius as accuracy.
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        baidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    /**
     * 移动至指定位置
     *
     * @param latlng   移动地
     * @param gotoonly 是否更新显示的经纬度并解析地址
     * @param setlabel 是否同时缩放至18级
     */
    private void setMapLocation(LatLng latlng, boolean gotoonly, boolean setlabel) {
        // The reverse geocode call returns at once, so tv_location_getaddress keeps the previous
        // address until MyGeoListener sets the new one.
        if (gotoonly) {
            //转换地址
            tv_location_getlongitude.setText(StringUtils.Longitude2String(latlng.longitude));
            tv_location_getlatitude.setText(StringUtils.Latitude2String(latlng.latitude));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(latlng));
        }
        // 构造定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(latlng.latitude)
                .longitude(latlng.longitude).build();
        // 设置定位数据
        baidumap.setMyLocationData(locationData);
        // Both branches animate the camera to latlng. Only the setlabel branch also sets zoom 18;
        // the other keeps the current zoom.
        if (setlabel) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latlng).zoom(18.0f);
            baidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latlng);
            baidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        }
    }

    private void setMapLocation(MapPoi mapPoi) {
        // A POI tap is handled like a plain map tap at the POI's position, and the POI's name is
        // not used.
        setMapLocation(mapPoi.getPosition(), true, false);
    }

    private void stopLocClient() {
        // The timeout is removed first so its failure toast cannot follow a fix, cancel or
        // destroy. The client check lets this run before any request and more than once.
        handler.removeCallbacks(runnable);
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * 保存位置信息
     *
     */
    private void SaveLocationData() {
        // Converts the displayed candidate text back to JSON coordinate form inside the intent
        // map. Entries not written here, such as CAR_HOUSE_NAME, are sent as received.
        locationData.put("LNG", StringUtils.LongitudeString2Json(tv_location_getlongitude.getText().toString()));
        locationData.put("LAT", StringUtils.LatitudeString2Json(tv_location_getlatitude.getText().toString()));
        locationData.put("CAR_HOUSE_ADDR", tv_location_getaddress.getText().toString());
        locationData.put("DLR_ID", mApplication.getSpUtil().getDlrId());
        // An existing UPDATE_CONTROL_ID is sent unchanged, and an empty string is added only when
        // the key is absent.
        if (!locationData.containsKey("UPDATE_CONTROL_ID")) {
            locationData.put("UPDATE_CONTROL_ID", "");
        }
        SetWarehoueLocationTask task = new SetWarehoueLocationTask(locationData, mContext, mApplication, btn_location_save);
        task.execute();
    }

    @Override
    public void showLoadingDialog(int loadingRes) {
        // bd and ad are built once, so only the first call's loadingRes sets the message, and
        // later calls reshow that same dialog.
        if (bd == null) {
            // The dialog is built on the application's current activity rather than on this one.
            Activity activity = DfsApplication.getInstance().getCurrentActivity();
            bd = new HerilyAlertDialog.Builder(activity);
            bd.setCancelable(true);
            View cusView = View.inflate(activity, R.layout.herily_alertex_dialog_custom_frame_layout, null);
            ((AnimationDrawable) cusView.findViewById(R.id.customFrameLoadImg).getBackground()).start();
            ((TextView) cusView.findViewById(R.id.customFrameMsg)).setText(loadingRes);
            bd.setView(cusView);
            bd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopLocClient();
                }
            });
            this.ad = bd.create();
        }
        // Nothing is shown while the dialog is already visible, so repeated requests do not stack
        // dialogs.
        if (this.ad != null && !this.ad.isShowing()) {
            bd.setCancelable(true);
            this.ad.show();
        }

    }

    /**
     * 地理位置解析监听
     */
    private class MyGeoListener implements OnGetGeoCoderResultListener {

        /**
         * This file only requests reverse geocoding, so the forward result callback has no work.
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null result or any error code leaves the previous address in place and shows a
            // no-address toast.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("无地址数据");
                return;
            } else {
                tv_location_getaddress.setText(result.getAddress());
            }
        }

    }
}
