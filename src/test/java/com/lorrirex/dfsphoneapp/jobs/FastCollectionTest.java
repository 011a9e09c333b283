/*
 * Exercises fast customer collection through its screens. menu logs in and opens the collection
 * menu, and capture opens the input screen in showroom or car-show mode. pick opens a picker
 * screen, taps a row and hands the result back with back. save clears the toasts, presses save and
 * waits for the next toast, so each validation message can be checked in turn. After a save, the
 * test reads the stored record from the backend with customer and compares its fields joined by
 * "|". The history tests seed extra records on the server before opening the list.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.CreateBarCodeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastCollectionActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastInputActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.HistoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectBusinessAgentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectCarBrandActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectCarExhibitionActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectCarSeriesActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectDLRActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.lorrirex.backend.FastCollectionBackend.customer;
import static com.lorrirex.backend.FastCollectionBackend.customers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Fast customer collection (menu 1503): capture, pickers, history, view and void. */
public class FastCollectionTest extends AppTest {
    /**
     * A valid 18-digit ID number. The validation table below derives its invalid cases from it,
     * e.g. by changing the last character from 5 to 6.
     */
    private static final String ID_NUM = "420106199001020015";

    private static FastCollectionActivity menu() {
        MainPageActivity main = login("admin", "123456");
        // The tile is tapped directly, without paging the main page as the asset tests do.
        main.findViewById(R.id.rl_menu_fast_collection).performClick();
        return next(main, FastCollectionActivity.class);
    }

    private static FastInputActivity capture(int modeButton) {
        FastCollectionActivity fc = menu();
        // modeButton picks the mode: ll_display_hall_mode hides the car-show section, and
        // ll_car_exhibition_mode shows it.
        click(fc, modeButton);
        return next(fc, FastInputActivity.class);
    }

    private static ListAdapter rows(Activity a, int listId, int count) {
        ListView list = list(a, listId);
        // The count must match exactly; a list that keeps more or fewer rows makes waitFor time
        // out after 20 seconds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list.getAdapter();
    }

    /** Waits for the list's rows and taps the one at the position. */
    private static void tapRow(Activity a, int listId, int position) {
        ListView list = list(a, listId);
        // Waits until the row exists, so position 1 needs at least two rows; no row view is passed
        // to the click.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
    }

    private static String rowText(Activity a, int listId, int position, int id) {
        ListView list = list(a, listId);
        // A missing row gives null instead of failing, so waitFor conditions such as
        // "已作废".equals(...) simply keep polling.
        if (list.getAdapter().getCount() <= position) {
            return null;
        }
        // The row is drawn afresh by the adapter rather than taken from the laid-out children.
        return text(row(list, position), id);
    }

    /** Opens a picker from the capture screen, taps a row and returns to the capture screen. */
    private static void pick(FastInputActivity input, int field, Class<? extends Activity> picker, int listId, int position) {
        click(input, field);
        Activity p = next(input, picker);
        tapRow(p, listId, position);
        back(input, p);
    }

    private static void save(FastInputActivity input, String expectedToast) {
        // Without the reset, a toast from an earlier save would satisfy the wait below at once,
        // and the wrong message would be compared.
        ShadowToast.reset();
        click(input, R.id.btn_save);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks a day in the date dialog shown under the tag, then taps its done button. */
    private static void pickDate(FragmentActivity a, String tag, LocalDate day) {
        DatePickerDialog[] dp = new DatePickerDialog[1];
        // The dialog fragment is looked up by tag and used only once its Dialog exists; the array
        // lets the lambda hand the fragment out.
        waitFor(() -> (dp[0] = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dp[0].getDialog() != null);
        // Months count from 0 here, so 9 June 1985 is passed as (1985, 5, 9).
        dp[0].onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dp[0].getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
    }

    @Test
    public void capturesShowroomCustomerFromIdCardAndShowsPhoneBarcode() {
        FastInputActivity input = capture(R.id.ll_display_hall_mode);
        assertEquals(View.GONE, input.findViewById(R.id.v_car_exhibition).getVisibility());
        EditText name = input.findViewById(R.id.et_name);
        // Layout must run before the touch, since the touch position is taken from the field's
        // right edge.
        waitFor(() -> name.getWidth() > 0);
        // A tap 2 pixels inside the right end of the name field, 5 pixels down, opens the OCR
        // camera screen, which next waits for.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, name.getRight() - 2, 5, 0));
        com.ocr.CameraActivity ocr = next(input, com.ocr.CameraActivity.class);
        // The OCR text holds six comma-separated values: name, sex, ethnicity, birth date, ID
        // number and address. All six reach the saved record below.
        readCode(ocr, "李雷,男,汉族,1990年1月2日," + ID_NUM + ",湖北省武汉市江岸区1号");
        back(input, ocr);
        assertEquals("李雷", text(input, R.id.et_name));
        // The birth date 1990年1月2日 is shown as 1990-1-2, without zero padding.
        assertEquals("1990-1-2", text(input, R.id.tv_birthday));

        type(input, R.id.et_phone_num, "13712345678");
        type(input, R.id.et_money, "3000");
        pick(input, R.id.tv_select_car_series, SelectCarSeriesActivity.class, R.id.zlv_car_brand_series, 1);
        assertEquals("甲系列SUV", text(input, R.id.tv_select_car_series));
        save(input, "提交成功");

        CreateBarCodeActivity code = next(input, CreateBarCodeActivity.class);
        // The barcode screen encodes the customer's phone number, and the input screen finishes
        // behind it.
        assertEquals("13712345678", text(code, R.id.tv_bar_code));
        assertNotNull(((ImageView) code.findViewById(R.id.iv_bar_code)).getDrawable());
        assertTrue(input.isFinishing());
        Map<String, Object> saved = customer(server, "PHONE", "13712345678");
        // Worked example: sex 男 is stored as 1, and the amount 3000 goes to ATTR1. E1001 fills
        // both CREATOR and BUSINESS_EMP, SHOW_ID is empty in showroom mode, and PAY_MODE and STATE
        // are 0.
        assertEquals("李雷|1|汉族|1990-1-2|" + ID_NUM + "|湖北省武汉市江岸区1号|3000|1|BS02|D001|E1001|E1001||0|0",
                String.join("|", values(saved, "CUST_NAME", "SEX", "VOLK", "BIRTHDAY", "CRED_NO", "ADDRESS", "ATTR1",
                        "CAR_BRAND_CODE", "CAR_SERIES_ID", "DLR_ID", "CREATOR", "BUSINESS_EMP", "SHOW_ID", "PAY_MODE", "STATE")));
    }

    private static String[] values(Map<String, Object> r, String... keys) {
        // Each value goes through String.valueOf, so a missing key shows up as "null" in the
        // joined string.
        String[] out = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            out[i] = String.valueOf(r.get(keys[i]));
        }
        return out;
    }

    @Test
    public void choosesSeriesOfAnotherBrand() {
        FastInputActivity input = capture(R.id.ll_display_hall_mode);
        click(input, R.id.tv_select_car_series);
        SelectCarSeriesActivity series = next(input, SelectCarSeriesActivity.class);
        rows(series, R.id.zlv_car_brand_series, 2);
        // The series screen opens on the brand 示例品牌甲 with its two series.
        assertEquals("品牌：示例品牌甲", text(series, R.id.tv_car_brand));

        headerRight(series);
        SelectCarBrandActivity brand = next(series, SelectCarBrandActivity.class);
        rows(brand, R.id.zlv_car_brand_series, 2);
        tapRow(brand, R.id.zlv_car_brand_series, 1);
        // Picking brand row 1 switches to 示例品牌乙, whose series list reloads to a single row.
        back(series, brand);
        assertEquals("品牌：示例品牌乙", text(series, R.id.tv_car_brand));
        rows(series, R.id.zlv_car_brand_series, 1);
        tapRow(series, R.id.zlv_car_brand_series, 0);
        back(input, series);
        assertEquals("乙系列MPV", text(input, R.id.tv_select_car_series));

        type(input, R.id.et_name, "韩梅");
        type(input, R.id.et_phone_num, "13812345678");
        type(input, R.id.et_id_num, ID_NUM);
        save(input, "提交成功");
        // Sex and birthday are left empty here, yet the save succeeds.
        Map<String, Object> saved = customer(server, "PHONE", "13812345678");
        assertEquals("2", saved.get("CAR_BRAND_CODE"));
        assertEquals("BS11", saved.get("CAR_SERIES_ID"));
    }

    @Test
    public void capturesCarShowCustomerWithShowDealerAgentAndBirthday() {
        FastInputActivity input = capture(R.id.ll_car_exhibition_mode);
        assertEquals(View.VISIBLE, input.findViewById(R.id.v_car_exhibition).getVisibility());
        // Car-show mode starts with a dealer already filled in.
        assertEquals("示例武汉店", text(input, R.id.tv_select_dlr));
        ShadowToast.reset();
        click(input, R.id.tv_select_dlr);
        // Tapping the dealer field before a show is chosen is refused with a toast.
        assertEquals("请选择车展", ShadowToast.getTextOfLatestToast());

        click(input, R.id.tv_select_car_exhibition);
        SelectCarExhibitionActivity show = next(input, SelectCarExhibitionActivity.class);
        rows(show, R.id.zlv_car_exhibition, 2);
        tapRow(show, R.id.zlv_car_exhibition, 0);
        back(input, show);
        assertEquals("武汉国际车展", text(input, R.id.tv_select_car_exhibition));
        // Choosing a show clears the dealer shown before.
        assertEquals("", text(input, R.id.tv_select_dlr));

        click(input, R.id.tv_select_dlr);
        SelectDLRActivity dlr = next(input, SelectDLRActivity.class);
        rows(dlr, R.id.zlv_dlr, 2);
        assertEquals("示例汽车孝感二级网点", rowText(dlr, R.id.zlv_dlr, 1, R.id.tv_dlr_name));
        tapRow(dlr, R.id.zlv_dlr, 1);
        back(input, dlr);
        pick(input, R.id.tv_select_business_agent, SelectBusinessAgentActivity.class, R.id.zlv_business_agent, 1);
        assertEquals("孙丽", text(input, R.id.tv_select_business_agent));
        pick(input, R.id.tv_select_car_series, SelectCarSeriesActivity.class, R.id.zlv_car_brand_series, 0);

        click(input, R.id.tv_birthday);
        pickDate(input, "datepicker", LocalDate.of(1985, 6, 9));
        // The picked date is shown zero-padded, 1985-06-09, unlike the OCR date in the first test.
        assertEquals("1985-06-09", text(input, R.id.tv_birthday));

        type(input, R.id.et_name, "王芳");
        type(input, R.id.et_sex, "女");
        type(input, R.id.et_phone_num, "15912345678");
        // An ID number ending in a lowercase x is accepted.
        type(input, R.id.et_id_num, "11010519491231002x");
        save(input, "提交成功");
        Map<String, Object> saved = customer(server, "PHONE", "15912345678");
        // Sex 女 is stored as 0, and PAY_MODE is 1 in car-show mode, against 0 in the showroom
        // test.
        assertEquals("0|1985-06-09|SH01|D003|E1005|1", String.join("|",
                values(saved, "SEX", "BIRTHDAY", "SHOW_ID", "DLR_ID", "BUSINESS_EMP", "PAY_MODE")));
    }

    @Test
    public void captureChecksEachFieldBeforeSending() {
        FastInputActivity input = capture(R.id.ll_car_exhibition_mode);
        // Each save reports only the first failing check, so the fields are filled in the order
        // the checks run: name, sex, phone, ID number, series, show.
        save(input, "请输入姓名");
        type(input, R.id.et_name, "李雷");
        type(input, R.id.et_sex, "男士");
        save(input, "只能输入男或者女");
        // An empty sex passes where 男士 did not, so the sex check applies only when the field is
        // filled in.
        type(input, R.id.et_sex, "");
        save(input, "请输入手机号码");
        type(input, R.id.et_phone_num, "12812345678");
        // 12812345678 is refused as a phone number, while 13712345678 passes.
        save(input, "请输入正确的手机号码");
        type(input, R.id.et_phone_num, "13712345678");
        save(input, "请输入身份证号码");
        String[][] ids = {
                {"42010619900102001", "身份证号码长度应该为18位"},
                {"4201061990010200A5", "身份证号码除最后一位外，都应为数字"},
                {"420106199002300015", "身份证出生日期无效"},
                {"420106" + LocalDate.now().plusYears(1).getYear() + "01020015", "身份证出生日期不在有效范围"},
                {"990106199001020015", "身份证地区编码错误"},
                {"420106199001020016", "身份证无效，不是合法的身份证号码"},
                {ID_NUM, "请选择车系"}};
        // Each pair sets one ID number and expects the message it draws; the last, a valid number,
        // moves on to the series check.
        for (String[] id : ids) {
            type(input, R.id.et_id_num, id[0]);
            save(input, id[1]);
        }
        pick(input, R.id.tv_select_car_series, SelectCarSeriesActivity.class, R.id.zlv_car_brand_series, 0);
        save(input, "请选择车展");
        // None of the refused saves reached the backend, which still holds two records.
        assertEquals(2, customers(server).size());
    }

    @Test
    public void historyOpensRecordReadOnlyAndVoidsIt() {
        FastCollectionActivity fc = menu();
        click(fc, R.id.ll_history_record);
        HistoryActivity history = next(fc, HistoryActivity.class);
        rows(history, R.id.zlv_collection_history, 2);
        assertEquals("周杰|未付款", rowText(history, R.id.zlv_collection_history, 0, R.id.tv_name) + "|"
                + rowText(history, R.id.zlv_collection_history, 0, R.id.tv_binding_status));

        tapRow(history, R.id.zlv_collection_history, 1);
        FastInputActivity paid = next(history, FastInputActivity.class);
        assertEquals("钱芳|女|武汉国际车展|示例汽车孝感二级网点|孙丽|甲系列SUV", String.join("|", text(paid, R.id.et_name),
                text(paid, R.id.et_sex), text(paid, R.id.tv_select_car_exhibition), text(paid, R.id.tv_select_dlr),
                text(paid, R.id.tv_select_business_agent), text(paid, R.id.tv_select_car_series)));
        // The paid record opens read-only: its fields are disabled, and both save and void are
        // hidden.
        assertFalse(paid.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.GONE, paid.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.btn_disuse).getVisibility());

        tapRow(history, R.id.zlv_collection_history, 0);
        FastInputActivity unpaid = next(history, FastInputActivity.class);
        assertEquals(View.GONE, unpaid.findViewById(R.id.v_car_exhibition).getVisibility());
        headerRight(unpaid);
        // The header button shows the phone barcode again.
        assertEquals("13800001111", text(next(unpaid, CreateBarCodeActivity.class), R.id.tv_bar_code));
        click(unpaid, R.id.btn_disuse);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(unpaid::isFinishing);
        assertEquals("作废成功！", ShadowToast.getTextOfLatestToast());
        // Voiding sets the record's STATE to 2 on the server; once the result is handed back, the
        // history row reads 已作废.
        assertEquals("2", customer(server, "CUST_NO", "KH1001").get("STATE"));
        back(history, unpaid);
        waitFor(() -> "已作废".equals(rowText(history, R.id.zlv_collection_history, 0, R.id.tv_binding_status)));
    }

    private static SearchActivity search(HistoryActivity history) {
        headerRight(history);
        return next(history, SearchActivity.class);
    }

    private static void selectRow(HistoryActivity history, int position, boolean enabled) {
        CheckBox box = row(list(history, R.id.zlv_collection_history), position).findViewById(R.id.cb_select);
        assertEquals(enabled, box.isEnabled());
        box.performClick();
    }

    @Test
    public void historyPagesVoidsFromListAndFilters() {
        // Adds 24 copies of KH1001 as KT1 to KT24, named 客户1 to 客户24 and created yesterday at
        // 10:01 to 10:24. With the two existing records, that makes 26 rows.
        for (int i = 1; i <= 24; i++) {
            Map<String, Object> k = new LinkedHashMap<>(customer(server, "CUST_NO", "KH1001"));
            k.put("CUST_NO", "KT" + i);
            k.put("CUST_NAME", "客户" + i);
            // %02d keeps the minutes two digits wide, e.g. 10:05:00 for i = 5.
            k.put("CREATED_DATE", LocalDate.now().minusDays(1) + String.format(" 10:%02d:00", i));
            customers(server).add(k);
        }
        FastCollectionActivity fc = menu();
        click(fc, R.id.ll_history_record);
        HistoryActivity history = next(fc, HistoryActivity.class);
        ListView list = list(history, R.id.zlv_collection_history);
        // The first page holds 20 rows, and the latest, 客户24 at 10:24, is at the top.
        rows(history, R.id.zlv_collection_history, 20);
        assertEquals("客户24", rowText(history, R.id.zlv_collection_history, 0, R.id.tv_name));
        // Moving the selection to the last of the 20 rows lets the list load its next page; the
        // count then reaches 26, with 钱芳 last.
        list.setSelection(19);
        rows(history, R.id.zlv_collection_history, 26);
        assertEquals("钱芳", rowText(history, R.id.zlv_collection_history, 25, R.id.tv_name));

        // void from the list: a paid row can't be chosen; a row paid meanwhile is refused by the server
        selectRow(history, 25, false);
        selectRow(history, 0, true);
        click(history, R.id.btn_delete_history);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "已作废".equals(rowText(history, R.id.zlv_collection_history, 0, R.id.tv_binding_status)));
        assertEquals("2", customer(server, "CUST_NO", "KT24").get("STATE"));
        // With nothing selected after the void, the delete button is hidden again.
        assertEquals(View.GONE, history.findViewById(R.id.btn_delete_history).getVisibility());
        selectRow(history, 1, true);
        // KT23 is marked paid on the server only after it was selected, so the void is still sent
        // and the server refuses it.
        customer(server, "CUST_NO", "KT23").put("STATE", "1");
        click(history, R.id.btn_delete_history);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("只有未付款的客户信息可以作废");

        // the filter: a name; a start after the end; a name nobody has
        SearchActivity search = search(history);
        type(search, R.id.et_name, "客户1");
        click(search, R.id.btn_search);
        back(history, search);
        // The name filter 客户1 matches 客户1 and 客户10 to 客户19, which is 11 rows.
        rows(history, R.id.zlv_collection_history, 11);

        SearchActivity late = search(history);
        // The search screen keeps the last name entered.
        assertEquals("客户1", text(late, R.id.et_name));
        click(late, R.id.tv_start_date);
        // A start of tomorrow lies after the end date, so the search is refused and the screen
        // stays open.
        pickDate(late, "start_datepicker", LocalDate.now().plusDays(1));
        click(late, R.id.btn_search);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(late.isFinishing());

        search = search(history);
        type(search, R.id.et_name, "无此人");
        click(search, R.id.btn_search);
        back(history, search);
        waitForToast("暂无数据");
        assertEquals(0, list.getAdapter().getCount());
    }
}
