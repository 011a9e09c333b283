/*
 * Tests the vehicle stocktake on menu 1501 with a simulated device. device() registers a back
 * camera, puts the position in the dfs.location system property and binds ImageUploadService to
 * its own binder, and clearDevice undoes the camera and the position. open() keeps the
 * receipts-list controller across calls and reloads it, and screen holds the current stocktake
 * screen for back(). photograph goes through start, the VIN read on CameraActivity, the preview
 * surface, the shutter with its autofocus callback, and confirm. rows() reads the local table:
 * index 0 is the photo downloaded with the stocktake and index 1 the one taken in the test.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.kernal.smartvision.ocr.CameraActivity;
import com.lorrirex.backend.StocktakeBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.VehicleInventoryHelper;
import com.lorrirex.dfsphoneapp.model.VehicleInventoryDetailBean;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.service.ImageUploadService;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.AfterInventoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.PictureActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.StartInventoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VehicleInventoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VehicleInventoryReceiptActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VinPictrueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle stocktake (menu 1501): open, photograph, correct a VIN, upload, vehicle list. */
public class VehicleStocktakeTest extends AppTest {
    private static final String ADDRESS = "湖北省武汉市江汉区解放大道1号";
    /**
     * VIN1 is the vehicle already uploaded, VIN2 the one photographed in the tests and VIN3 the
     * still-pending one used as the corrected VIN.
     */
    private static final String VIN1 = "LSVAA4182E2100001";
    private static final String VIN2 = "LSVAA4182E2100002";
    private static final String VIN3 = "LSVAB4182E2100003";

    /**
     * Null at the start of each test, since JUnit makes a new instance per test; the first open()
     * logs in and fills it, and later calls reload the list.
     */
    private ActivityController<VehicleInventoryReceiptActivity> receipts;
    /**
     * Replaced by each open(); back() pauses and resumes it so the stocktake screen refreshes.
     */
    private ActivityController<VehicleInventoryActivity> screen;

    /**
     * The device: a back camera (Robolectric's ShadowCamera), a position, and the app's
     * ImageUploadService answering a bind by its action (Robolectric is told which binder).
     */
    @Before
    public void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 facing back; photographWithoutPositionOrCamera clears it so that opening the
        // camera fails.
        ShadowCamera.addCameraInfo(0, back);
        // Latitude, longitude and address as one comma-separated value; without it the screen
        // shows the location failure toast and "无地址".
        System.setProperty("dfs.location", "30.5928,114.3055," + ADDRESS);
        ImageUploadService service = Robolectric.buildService(ImageUploadService.class).create().get();
        // Any bind to ImageUploadService's component gets this service's binder, so uploads run on
        // a real service instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ImageUploadService.class),
                service.onBind(new Intent("IMAGE_UPLOAD_SERVICE")));
    }

    @After
    public void clearDevice() {
        // System properties last for the whole JVM, so the position is cleared to keep it out of
        // the next test.
        System.clearProperty("dfs.location");
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void opensStocktakeFromPagedList() throws Exception {
        // Adds 20 closed stocktakes, numbered 10 to 29 so each day stays two digits; with the two
        // already on the server the list holds 22.
        for (int i = 10; i < 30; i++) {
            StocktakeBackend.addStocktake(server, new HashMap<>(Map.of("CHECK_M_ID", "VC0" + i, "CHECK_CODE", "CL-0" + i,
                    "CHECK_BEGIN_DATE", "2020-01-" + i, "CHECK_STATUS", "1", "DLR_ID", "D001")));
        }
        MainPageActivity main = login("admin", "123456");
        click(main, R.id.rl_menu_carcheck);
        VehicleInventoryReceiptActivity list = next(main, VehicleInventoryReceiptActivity.class);
        ListView lv = list.findViewById(R.id.lv_vehicleinventory_receipt);
        // The first page brings at least 20 rows; selecting row 19 and laying out the list scrolls
        // to its end, which loads the next page, for 22 in all.
        waitFor(() -> lv.getAdapter().getCount() >= 20);
        lv.setSelection(19);
        layout(lv);
        waitFor(() -> lv.getAdapter().getCount() == 22);
        View row = row(lv, 0);
        assertEquals("CL-1001", text(row, R.id.tv_vehicleinebtory_code));
        // 1 uploaded of 3 vehicles to count.
        assertEquals("1/3", text(row, R.id.tv_vehicleinebtory_num));
        assertEquals("盘点中", text(row, R.id.tv_vehicleinebtory_state));
        assertEquals("已完成", text(row(lv, 21), R.id.tv_vehicleinebtory_state));

        lv.performItemClick(null, 0, 0);
        VehicleInventoryActivity stocktake = next(list, VehicleInventoryActivity.class);
        // Opening the stocktake downloads its existing photo into the local table as row 0, with
        // an online URI pointing at the server's download address.
        VehicleInventoryBean pic = rows().get(0);
        assertEquals("pic-seed-1", pic.getPic_id());
        assertEquals("VC1001", pic.getCheck_m_id());
        assertTrue(pic.getOnline_uri().endsWith("/TransferService/Download?guid=pic-seed-1"));
        assertEquals("应盘车辆：3台，已上传：1/1台", text(stocktake, R.id.tv_vehicleinventory_info));
        assertEquals("已上传", text(item(stocktake, 0), R.id.tv_vehicle_inventory));
        // Tile 1 after the uploaded photo is the add tile, shown because the stocktake is still
        // open.
        assertEquals(View.VISIBLE, item(stocktake, 1).findViewById(R.id.im_vehicle_add).getVisibility());
        assertTrue(stocktake.findViewById(R.id.btn_vehicleinventory_start).isEnabled());
    }

    @Test
    public void closedStocktakeIsReadOnlyAndDropsUnsentPhotos() throws Exception {
        // A photo is taken while the stocktake is open, so local row 1 and its file exist.
        photograph(open(0, "0"), VIN2);
        File photo = new File(URI.create(rows().get(1).getLocal_uri()));
        assertTrue(photo.exists());
        StocktakeBackend.stocktake(server, "VC1001").put("CHECK_STATUS", "1");

        // Reopened once the server reports the stocktake closed, waiting for status "1" on the
        // list.
        VehicleInventoryActivity stocktake = open(0, "1");
        assertEquals(1, rows().size());
        // Opening a closed stocktake drops the unsent row and deletes its photo file.
        assertFalse(photo.exists());
        assertFalse(stocktake.findViewById(R.id.btn_vehicleinventory_start).isEnabled());
        assertFalse(stocktake.findViewById(R.id.btn_vehicleinventory_allupload).isEnabled());
        // Only the uploaded photo is shown, with no add tile.
        assertEquals(1, grid(stocktake).getAdapter().getItemCount());
    }

    @Test
    public void photographsVehicle() throws Exception {
        StartInventoryActivity shoot = photograph(open(0, "0"), VIN2);
        // The position is shown longitude first, with E and N prefixes and six decimals: 114.3055
        // becomes 114.305500.
        assertEquals("E:114.305500  N:30.592800", text(shoot, R.id.tv_startinventory_lalo));
        assertEquals("地点：" + ADDRESS, text(shoot, R.id.tv_startinventory_address));
        VehicleInventoryBean row = rows().get(1);
        assertEquals("CL-1001", row.getCheck_code());
        assertEquals(VIN2, row.getVin());
        assertEquals(VIN2, row.getModified_vin());
        assertEquals("N:30.592800", row.getLatitude());
        assertEquals("E:114.305500", row.getLongitude());
        assertEquals(ADDRESS, row.getAddress());
        // The online URI stays empty until the photo is uploaded, while both local files already
        // hold data.
        assertEquals("", row.getOnline_uri());
        assertTrue(new File(URI.create(row.getLocal_uri())).length() > 0);
        assertTrue(new File(URI.create(row.getVin_local_uri())).length() > 0);

        // the scanner opens again for the next vehicle: a VIN already counted is refused
        answer(shoot, CameraActivity.class, ocr -> readCode(ocr, VIN2));
        assertEquals("此车辆在本次盘点已盘过，请选择其他车辆进行盘点",
                shadowOf(dialog()).getMessage());
        // After the refusal the VIN label is cleared and no row is added, so there are still 2.
        assertEquals("", text(shoot, R.id.tv_startinventory_vin));
        assertEquals(2, rows().size());
    }

    @Test
    public void photographWithoutPositionOrCamera() throws Exception {
        System.clearProperty("dfs.location");
        VehicleInventoryActivity stocktake = open(0, "0");
        StartInventoryActivity shoot = photograph(stocktake, VIN2);
        assertTrue(ShadowToast.showedToast("定位失败"));
        // Without a position the coordinates line is hidden, yet the photo row is still saved with
        // "无地址".
        assertEquals(View.GONE, shoot.findViewById(R.id.tv_startinventory_lalo).getVisibility());
        assertEquals("无地址", rows().get(1).getAddress());

        ShadowCamera.clearCameraInfo();
        back();
        click(stocktake, R.id.btn_vehicleinventory_start);
        StartInventoryActivity none = next(stocktake, StartInventoryActivity.class);
        // With no camera registered, the capture screen finishes at once with a toast.
        assertTrue(none.isFinishing());
        assertTrue(ShadowToast.showedToast("打开相机失败"));
    }

    @Test
    public void correctsVin() throws Exception {
        VehicleInventoryActivity stocktake = open(0, "0");
        photograph(stocktake, VIN2);
        back();
        answer(stocktake, VinPictrueActivity.class, edit -> {
            assertEquals(VIN2, text(edit, R.id.et_vin));
            // A blank VIN is refused and the edit screen stays open.
            type(edit, R.id.et_vin, " ");
            click(edit, R.id.tv_confirm);
            assertEquals("修改VIN码不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
            type(edit, R.id.et_vin, VIN3);
            click(edit, R.id.tv_confirm);
        }, () -> item(stocktake, 0).findViewById(R.id.tv_vin).performClick());
        VehicleInventoryBean row = rows().get(1);
        assertEquals(VIN3, row.getModified_vin());
        // The correction goes to modified_vin only; the VIN first read stays in vin.
        assertEquals(VIN2, row.getVin());
    }

    @Test
    public void uploadsPhotos() throws Exception {
        VehicleInventoryActivity stocktake = open(0, "0");
        photograph(stocktake, VIN2);
        back();
        VehicleInventoryBean taken = rows().get(1);
        // While the server object's monitor is held, the upload cannot finish, so the button reads
        // "停止上传" and Back asks for confirmation; the negative button keeps the user on the screen.
        synchronized (server) { // the stand-in answers nothing meanwhile: the upload is still running
            uploadAll(stocktake);
            idle();
            assertEquals("停止上传", text(stocktake, R.id.btn_vehicleinventory_allupload));
            // leaving while it uploads asks first; the user stays
            stocktake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("盘点尚未完成，确定要返回吗？", shadowOf(dialog()).getMessage());
            press(DialogInterface.BUTTON_NEGATIVE);
        }
        // A filled VIN picture URL is taken as the sign that the row's upload has finished.
        waitFor(() -> !rows().get(1).getVin_picture_url().isEmpty());
        assertFalse(stocktake.isFinishing());

        VehicleInventoryBean row = rows().get(1);
        assertTrue(row.getOnline_uri().endsWith("/TransferService/Download?guid=" + taken.getPic_id()));
        assertTrue(row.getVin_picture_url().endsWith("/TransferService/Download?guid=" + taken.getVin_pic_id()));
        assertEquals("", row.getLocal_uri());
        assertEquals("", row.getVin_local_uri());
        assertFalse(new File(URI.create(taken.getLocal_uri())).exists());
        // After upload, both local URIs are emptied and both local files deleted.
        assertFalse(new File(URI.create(taken.getVin_local_uri())).exists());
        assertTrue(StocktakeBackend.hasFile(server, taken.getPic_id()));
        assertTrue(StocktakeBackend.hasFile(server, taken.getVin_pic_id()));
        Map<String, Object> pic = StocktakeBackend.pics(server, "VC1001").get(1);
        // The server record gets latitude and longitude without their N: and E: prefixes.
        assertEquals(Arrays.asList(taken.getPic_id(), taken.getVin_pic_id(), VIN2, "30.592800", "114.305500", ADDRESS, "U1001"),
                Arrays.asList(pic.get("ID"), pic.get("VIN_PIC"), pic.get("VIN"), pic.get("LAT"), pic.get("LNG"), pic.get("ADDR"), pic.get("MODIFIER")));
        assertEquals("已上传", text(item(stocktake, 0), R.id.tv_vehicle_inventory));
        // Now 2 of 2 photos uploaded.
        assertEquals("应盘车辆：3台，已上传：2/2台", text(stocktake, R.id.tv_vehicleinventory_info));
        assertEquals("全部上传", text(stocktake, R.id.btn_vehicleinventory_allupload));
    }

    @Test
    public void failedSubmitIsShownOnItsRowAndRetried() throws Exception {
        VehicleInventoryActivity stocktake = open(0, "0");
        photograph(stocktake, VIN2);
        back();
        StocktakeBackend.stocktake(server, "VC1001").put("CHECK_STATUS", "1");
        uploadAll(stocktake);
        // With the stocktake closed on the server, the tile shows a failed upload and the online
        // URI stays empty.
        waitFor(() -> "上传失败".equals(text(item(stocktake, 0), R.id.tv_vehicle_inventory)));
        assertTrue(ShadowToast.showedToast("该盘点单已结束，不能上传照片"));
        assertEquals("", rows().get(1).getOnline_uri());
        assertEquals("全部上传", text(stocktake, R.id.btn_vehicleinventory_allupload));

        // retried on its own: edit mode, the failed tile selected, start
        StocktakeBackend.stocktake(server, "VC1001").put("CHECK_STATUS", "0");
        // The header's second button enters edit mode, where tapping a tile selects it instead of
        // opening it.
        click(stocktake, R.id.header_ib_imagebutton2);
        item(stocktake, 0).performClick();
        click(stocktake, R.id.btn_vehicleinventory_startupload);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !rows().get(1).getVin_picture_url().isEmpty());
        assertEquals("已上传", text(item(stocktake, 0), R.id.tv_vehicle_inventory));
        assertEquals(VIN2, StocktakeBackend.pics(server, "VC1001").get(1).get("VIN"));
    }

    @Test
    public void showsVehicleListAndPhotos() throws Exception {
        VehicleInventoryActivity stocktake = open(0, "0");
        photograph(stocktake, VIN2);
        back();
        click(stocktake, R.id.btn_vehicleinventory_detail);
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.list_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            VehicleInventoryDetailBean v = (VehicleInventoryDetailBean) lv.getAdapter().getItem(i);
            shown.add(v.getVIN() + " " + v.getSTATUS_NAME());
        }
        // The popup lists pending, not-uploaded and uploaded vehicles, in that order.
        assertEquals(Arrays.asList(VIN3 + " 待盘点", VIN2 + " 未上传", VIN1 + " 已上传"), shown);

        popup.dismiss();
        item(stocktake, 1).performClick();
        PictureActivity pictures = next(stocktake, PictureActivity.class);
        // Tile 1 is the second photo, so the viewer opens at 2 of 2.
        assertEquals("2/2", text(pictures, R.id.tv_picture_index));
        ViewPager pager = pictures.findViewById(R.id.vp_picture);
        // both pages show their photo: the stand-in's uploaded one and the local file
        waitFor(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
    }

    // ---- the user's steps ---------------------------------------------------------------------

    /**
     * Opens row 'row' of the stocktake list once it shows that row with 'status' (logging in and
     * opening the list the first time, else going back to the list, which reloads).
     */
    private VehicleInventoryActivity open(int row, String status) {
        if (receipts == null) {
            MainPageActivity main = login("admin", "123456");
            click(main, R.id.rl_menu_carcheck);
            receipts = open(main, VehicleInventoryReceiptActivity.class);
        } else {
            // Discards the activities still queued as started, so the next next() sees only the
            // one started after this.
            drainStarted();
            // Pausing and resuming the list makes it reload, so a status changed on the server can
            // show up.
            receipts.pause().resume();
        }
        ListView lv = receipts.get().findViewById(R.id.lv_vehicleinventory_receipt);
        // Waits until both stocktakes are listed and the wanted row has the expected status, since
        // the list fills asynchronously.
        waitFor(() -> lv.getAdapter().getCount() == 2 && status.equals(((Map<?, ?>) lv.getAdapter().getItem(row)).get("CHECK_STATUS")));
        lv.performItemClick(null, row, row);
        screen = open(receipts.get(), VehicleInventoryActivity.class);
        return screen.get();
    }

    /** Start, the VIN through the OCR screen, the camera preview, the shutter, confirm. */
    private StartInventoryActivity photograph(VehicleInventoryActivity stocktake, String vin) throws Exception {
        click(stocktake, R.id.btn_vehicleinventory_start);
        StartInventoryActivity shoot = next(stocktake, StartInventoryActivity.class);
        answer(shoot, CameraActivity.class, ocr -> readCode(ocr, vin));
        assertEquals("VIN：" + vin, text(shoot, R.id.tv_startinventory_vin));
        SurfaceView preview = shoot.findViewById(R.id.sv_startinventory_photo);
        // Each registered surface callback is called by hand, so the screen sees its preview
        // surface as created before the shutter is pressed.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        click(shoot, R.id.btn_startinventory_takephoto);
        // The screen's camera sits in a private field, so it is read by reflection to fire a
        // successful autofocus, which lets the photo be taken.
        Field f = StartInventoryActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(shoot);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        answer(shoot, AfterInventoryActivity.class, confirm -> {
            assertEquals("VIN码：" + vin, text(confirm, R.id.tv_afterinventory_vin));
            click(confirm, R.id.btn_afterinventory_take);
        });
        return shoot;
    }

    /** Back on the stocktake screen (the screens opened from it are left). */
    private void back() {
        drainStarted();
        screen.pause().resume();
    }

    private static void uploadAll(VehicleInventoryActivity stocktake) {
        click(stocktake, R.id.btn_vehicleinventory_allupload);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static List<VehicleInventoryBean> rows() throws Exception {
        // Every row of the local table, which the tests index assuming insertion order.
        return VehicleInventoryHelper.getHelper(app()).getValueQueryDataDao().queryForAll();
    }

    private static RecyclerView grid(VehicleInventoryActivity stocktake) {
        return stocktake.findViewById(R.id.rv_vehicleinventory_list);
    }

    /** The grid's tile at 'position', laid out as the screen shows it now. */
    private static View item(VehicleInventoryActivity stocktake, int position) {
        RecyclerView rv = grid(stocktake);
        layout(rv);
        // A tile without a view holder returns null here and throws, so the grid is laid out
        // first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View v) {
        // Measures and lays out the view at a fixed 1080 by 1920, so list and grid children exist
        // without a window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static void drainStarted() {
        // The empty loop body only removes each queued start.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens the user does not go on with
        }
    }

    private static <A extends Activity> void answer(Activity from, Class<A> type, Consumer<A> user) {
        // With a no-op open, the screen must already have been started by an earlier action.
        answer(from, type, user, () -> { });
    }

    /** Does 'open' on 'from', works on the screen it starts for a result, and hands that result back. */
    private static <A extends Activity> void answer(Activity from, Class<A> type, Consumer<A> user, Runnable open) {
        // The opening action runs first so the screen exists when next() looks for it; back() then
        // returns its result to 'from'.
        open.run();
        A a = next(from, type);
        user.accept(a);
        back(from, a);
    }
}
