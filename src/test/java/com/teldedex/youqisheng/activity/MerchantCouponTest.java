/*
 * Drives the merchant console's coupon screens against the stub server, logging in as a merchant
 * before every test. The settings test loads the stored coupon and edits each field, including two
 * days picked through the date dialog. It then saves and reopens the screen to prove the server
 * kept the values. The manager tests read the totals and the claimed and redeemed lists from the
 * two fragments. They redeem coupons by a typed number and by a QR code drawn into a synthetic
 * camera frame, then check the coupon row's consume field through claimed().
 */
package com.teldedex.youqisheng.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.Coupon_get_Fragment;
import com.teldedex.youqisheng.fragment.Coupon_heX_Fragment;
import com.teldedex.youqisheng.tools.EncodingHandler;
import com.teldedex.youqisheng.zxing_sm.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The merchant's coupons in the console: settings, the claimed and redeemed lists, redeeming. */
public class MerchantCouponTest extends AppTest {

    @Before
    public void logIn() {
        // Every test here acts as the seeded merchant whose console shows its own coupons.
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
    }

    /**
     * Returns the first user_coupons row with this coupon number; tests read its consume field,
     * which is "0" before redemption and "1" after it.
     */
    private JsonObject claimed(String number) {
        return server.first("user_coupons", "number", number);
    }

    /** Picks a day in the date dialog that the tapped field opened; answers it as the field shows it. */
    private static String pickDay(Calendar day) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker is taken as the first child of the dialog's view, so this helper depends on
        // that dialog layout.
        DatePicker picker = (DatePicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's handler write the chosen day into the
        // field before the caller reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The expected text is formatted here rather than hard-coded, because the day is relative
        // to the real clock.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    @Test
    public void couponSettingsAreSavedAndShownAgain() throws Exception {
        Coupon_Srtting_activity a = start(Coupon_Srtting_activity.class);
        waitForCall("couponInfo");
        assertEquals("到店消费立减", text(a, R.id.edit_title));
        assertEquals("10", text(a, R.id.edit_cash_num));
        assertEquals("100", text(a, R.id.edit_num));
        assertEquals("2026-12-01", text(a, R.id.edit_start_time));
        assertEquals("2027-03-31", text(a, R.id.edit_end_time));
        assertTrue(((ToggleButton) a.findViewById(R.id.checked)).isChecked());

        // Tapping the end field before a start day exists is refused with a toast, so this check
        // must come before any day is picked.
        click(a, R.id.edit_end_time);
        assertEquals("请先选择开始时间", toast());
        type(a, R.id.edit_title, "新客立减");
        type(a, R.id.edit_cash_num, "15");
        type(a, R.id.edit_num, "50");
        // Tomorrow by the real clock keeps the start day in the future however long the stored
        // dates stay valid.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(a, R.id.edit_start_time);
        String start = pickDay(day);
        // The same Calendar is shifted in place, so the end day is two months after the start day.
        day.add(Calendar.MONTH, 2);
        click(a, R.id.edit_end_time);
        String end = pickDay(day);
        assertEquals(start, text(a, R.id.edit_start_time));
        // The toggle started checked, so one tap switches it off; the reopened screen must show it
        // unchecked.
        click(a, R.id.checked);
        click(a, R.id.ok);
        // Saving goes through the network, so the toast is polled; the screen finishes only after
        // a successful save.
        waitFor(() -> "设置成功".equals(toast()));
        assertTrue(a.isFinishing());

        // A fresh activity proves the values come back from the server rather than from the old
        // views.
        Coupon_Srtting_activity again = start(Coupon_Srtting_activity.class);
        waitForCall("couponInfo");
        assertEquals("新客立减", text(again, R.id.edit_title));
        assertEquals("15", text(again, R.id.edit_cash_num));
        assertEquals("50", text(again, R.id.edit_num));
        assertEquals(start, text(again, R.id.edit_start_time));
        assertEquals(end, text(again, R.id.edit_end_time));
        assertFalse(((ToggleButton) again.findViewById(R.id.checked)).isChecked());
    }

    /** The rows a coupon list shows: number, price and time. */
    private static String rows(View page) {
        ListView list = page.findViewById(R.id.my_Listview);
        StringBuilder sb = new StringBuilder();
        // Footer views are subtracted so a load-more footer is never read as a row.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh with a null convertView; the expected strings show each text
            // followed by " |", one row per line.
            sb.append(screenText(list.getAdapter().getView(i, null, list))).append("\n");
        }
        return sb.toString();
    }

    private MyCoupon_ManagerActivity openManager() throws Exception {
        MyCoupon_ManagerActivity a = start(MyCoupon_ManagerActivity.class);
        // Both calls must finish before a test taps anything, so the header and totals are filled;
        // tests that need the lists also wait for couponList.
        waitForCall("couponStatus");
        waitForCall("couponCancelPrice");
        return a;
    }

    @Test
    public void claimedAndRedeemedListsWithTotals() throws Exception {
        MyCoupon_ManagerActivity a = openManager();
        waitForCall("couponList");
        assertEquals("10.00", text(a, R.id.tx_all_cash));
        assertEquals("2", text(a, R.id.tx_has_get_num));
        assertEquals("1", text(a, R.id.tx_has_use_num));
        View claimed = null;
        View redeemed = null;
        // The two pages are found by fragment type rather than by pager position.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Coupon_get_Fragment) {
                claimed = f.getView();
            } else if (f instanceof Coupon_heX_Fragment) {
                redeemed = f.getView();
            }
        }
        // Claimed coupons list the higher number first and show the expiry day; the redeemed list
        // shows the redemption time instead.
        assertEquals("880012345602 | 2027-03-31 | 10 |\n880012345601 | 2027-03-31 | 10 |\n", rows(claimed));
        assertEquals("880012345603 | 2026-12-08 19:45:00 | 10 |\n", rows(redeemed));
        // The second tab moves the pager to index 1 and shows that tab's marker view.
        click(a, R.id.lin_sel_two);
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_2).getVisibility());
    }

    @Test
    public void redeemByTypedNumberOnceAndOnlyOwnCoupons() throws Exception {
        MyCoupon_ManagerActivity a = openManager();
        click(a, R.id.lin_bottom_two);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_bottom_two).getVisibility());
        // An empty code is refused with a toast before any redemption is attempted.
        click(a, R.id.tx_hexiao);
        assertEquals("请输入优惠券码", toast());
        type(a, R.id.edit_code, "880012345601");
        click(a, R.id.tx_hexiao);
        waitFor(() -> "核销成功".equals(toast()));
        assertEquals("1", str(claimed("880012345601"), "consume"));

        // The field still holds the redeemed number, so a second tap hits the already-redeemed
        // answer.
        click(a, R.id.tx_hexiao);
        waitFor(() -> "该优惠券已核销".equals(toast()));
        // The first number exists nowhere; the second is a claimed coupon that MyListsTest's card
        // list shows under a different shop, so both are reported as not existing.
        for (String number : Arrays.asList("880099999999", "880022345601")) {
            type(a, R.id.edit_code, number);
            click(a, R.id.tx_hexiao);
            waitFor(() -> "优惠券不存在".equals(toast()));
        }
        // The other shop's coupon stays unredeemed after the refused attempt.
        assertEquals("0", str(claimed("880022345601"), "consume"));
    }

    /** A camera frame (NV21) showing the bitmap in its top-left corner on white. */
    private static byte[] frame(Bitmap qr, int width, int height) {
        // NV21 holds a full luma plane of width*height bytes and a chroma plane half that size;
        // for a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Filling every byte with 0xff makes the whole frame a white background.
        Arrays.fill(nv21, (byte) 0xff);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Each nonzero bitmap pixel becomes a black luma byte, 20 pixels in from the
                // top-left corner so the code keeps a white margin; width and height must each be
                // at least the bitmap's size plus 20 or the index runs past the row or the plane.
                if (qr.getPixel(x, y) != 0) {
                    nv21[(y + 20) * width + x + 20] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void redeemByScannedQrCode() throws Exception {
        MyCoupon_ManagerActivity a = openManager();
        click(a, R.id.tx_code);
        Intent scan = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The permission is granted before the capture screen starts, since that is when it opens
        // the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = (CaptureActivity) startIntent(scan);
        // The capture screen's private camera field is read so a preview frame can be pushed
        // through its callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The frame is built at the camera's own preview size so the decoder reads it with the
        // dimensions it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(EncodingHandler.createQRCode("880012345602", 200),
                size.width, size.height));
        // A successful decode finishes the capture screen with the scanned number as its result.
        assertTrue(capture.isFinishing());
        // The result is handed back by hand, because the activities are run separately.
        shadowOf(a).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("880012345602", text(a, R.id.edit_code));
        // The scan only fills the code field; the redeem panel still has to be opened and
        // confirmed.
        click(a, R.id.lin_bottom_two);
        click(a, R.id.tx_hexiao);
        waitFor(() -> "核销成功".equals(toast()));
        assertEquals("1", str(claimed("880012345602"), "consume"));
    }
}
