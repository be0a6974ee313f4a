/*
 * Tests the merchant console's own profile screens against the stub server: editing text fields
 * and the category, uploading a logo and photos, picking a location on the map, and changing the
 * password. openProfile logs in and waits until the screen is filled. pickAndCrop plays the
 * gallery and crop round trip and returns the file that was uploaded. uploaded() fetches that
 * upload's stored bytes back from the server, so each test can compare them byte for byte with
 * what was picked.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.PickerView;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The merchant's own profile in the console: fields, category, logo, photos, location, password. */
public class MerchantProfileTest extends AppTest {

    private SJ_MessageDetil_Activity openProfile() throws Exception {
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SJ_MessageDetil_Activity a = start(SJ_MessageDetil_Activity.class);
        // The category list and the filled nick name field together mark the screen as ready.
        waitForCall("getCate");
        waitFor(() -> text(a, R.id.edit_sj_nick_name).length() > 0);
        return a;
    }

    private JsonObject shop() {
        // The seeded merchant's trader row, read fresh on each call so assertions see the server's
        // current values.
        return server.first("traders", "login_name", "shop01");
    }

    /** Runs the main looper with the clock moving: Picasso and the screens' delayed steps need it. */
    private static void waitWithClock(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each poll moves the clock 50 ms, so delayed steps and image loads make progress
            // between checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Picks a photo in the gallery and crops it, as a user does after tapping an upload button. */
    private File pickAndCrop(Activity profile, int color) throws Exception {
        // Item 0 of the upload dialog is the gallery option, which must start an ACTION_PICK
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file name includes the color, so logo and photo tests never share a file.
        File photo = new File(app().getCacheDir(), "photo" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked image is delivered as a file URI, which leads the profile to start the
        // cropper.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted();
        Cropper_Activity cropper = (Cropper_Activity) startIntent(crop);
        click(cropper, R.id.tet_ok);
        // The cropper reports its output path in the logo_url extra, and that file is what gets
        // uploaded.
        click(cropper, R.id.pay_money);
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
        return new File(cropped.getStringExtra("logo_url"));
    }

    private byte[] uploaded(String url) {
        // Upload rows store the path without the server origin, and their content as Base64, which
        // is decoded here.
        JsonObject file = server.first("uploads", "path", url.replace("http://203.0.113.10", ""));
        return Base64.getDecoder().decode(str(file, "data"));
    }

    @Test
    public void editProfileLoadsAndSaves() throws Exception {
        SJ_MessageDetil_Activity a = openProfile();
        assertEquals("shop01", text(a, R.id.edit_sj_account));
        assertEquals("好味餐厅", text(a, R.id.edit_sj_nick_name));
        assertEquals("美食", text(a, R.id.sj_type));
        assertEquals("09:00-22:00", text(a, R.id.wiork_time));
        assertEquals("广东省深圳市南山区南海大道2163号", text(a, R.id.locat_msg));

        type(a, R.id.edit_sj_nick_name, "好味餐厅南山店");
        type(a, R.id.wiork_time, "10:00-21:30");
        click(a, R.id.sj_type);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.picker)).setSelected(2);
        picker.findViewById(R.id.tx_ok).performClick();
        assertEquals("休闲娱乐", text(a, R.id.sj_type));
        click(a, R.id.tx_Post_allMsg);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("好味餐厅南山店", str(shop(), "nick_name"));
        assertEquals("10:00-21:30", str(shop(), "openingTime"));
        assertEquals("休闲娱乐", str(shop(), "cate_name"));
        // Saving the profile leaves the password untouched.
        assertEquals("shop123", str(shop(), "pwd"));
    }

    @Test
    public void logoIsPickedCroppedUploadedAndShown() throws Exception {
        SJ_MessageDetil_Activity a = openProfile();
        click(a, R.id.post_logo);
        File logo = pickAndCrop(a, Color.RED);
        waitFor(() -> "修改成功".equals(toast()));
        // The server's copy of the logo must equal the cropped file byte for byte.
        assertArrayEquals(Files.readAllBytes(logo.toPath()), uploaded(str(shop(), "logo")));
        // Shows that the new logo actually loads into the image view, which needs the clock
        // running.
        waitWithClock(() -> ((ImageView) a.findViewById(R.id.img_sj_logo)).getDrawable() != null);
    }

    @Test
    public void photosAreAddedViewedAndDeletedInStepWithTheServer() throws Exception {
        SJ_MessageDetil_Activity a = openProfile();
        GridView grid = a.findViewById(R.id.img_gridview);
        // Three cells means the two stored photos plus the add cell at index 2.
        assertEquals(3, grid.getAdapter().getCount());
        String second = str(shop(), "pic2");

        // Tapping the add cell starts the same upload dialog the logo uses.
        grid.performItemClick(null, 2, 2);
        File photo = pickAndCrop(a, Color.BLUE);
        waitFor(() -> "上传成功".equals(toast()));
        // The new photo lands in the first free slot, pic3, and the grid grows to four cells.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded(str(shop(), "pic3")));
        assertEquals(4, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent show = nextStarted();
        // the system hands the viewer a copy of the list
        show.putStringArrayListExtra("imgList", new java.util.ArrayList<>(show.getStringArrayListExtra("imgList")));
        MyImage_showActivity viewer = (MyImage_showActivity) startIntent(show);
        assertEquals("1/3", text(viewer, R.id.tx_page));
        click(viewer, R.id.tx_deleter);
        // The viewer's delete comes back to the profile as an activity result, which triggers the
        // server delete.
        shadowOf(a).receiveResult(show, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        waitFor(() -> "删除成功".equals(toast()));
        // Deleting photo 1 shifts the rest down: the old second photo becomes pic1, the new upload
        // becomes pic2 and pic3 is emptied.
        assertEquals(second, str(shop(), "pic1"));
        assertTrue(str(shop(), "pic2").startsWith("http://203.0.113.10/Uploads/"));
        assertEquals("", str(shop(), "pic3"));
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(second, grid.getAdapter().getItem(0));
    }

    @Test
    public void locationIsSearchedPickedAndSaved() throws Exception {
        SJ_MessageDetil_Activity a = openProfile();
        click(a, R.id.img_sj_locat);
        Intent pick = nextStarted();
        Tengxun_MapActivity map = (Tengxun_MapActivity) startIntent(pick);
        type(map, R.id.edit, "海岸城");
        ListView list = map.findViewById(R.id.listView);
        // The search returns a single suggestion for the typed place name.
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("海岸城购物中心", row.getText().toString());
        list.performItemClick(null, 0, 0);
        TencentMap shown = ((MapView) map.findViewById(R.id.mapview)).getMap();
        // Picking a suggestion adds a marker titled with it and centres the map there.
        assertEquals("海岸城购物中心", shown.getMarkers().get(shown.getMarkers().size() - 1).getTitle());
        assertEquals(22.517, shown.getMapCenter().getLatitude(), 1e-4);

        click(map, R.id.tx_save_locat);
        // The map screen saves the address to the server itself and only then finishes, which
        // needs the clock moving.
        waitWithClock(map::isFinishing);
        assertEquals("南山区文心五路33号", str(shop(), "address"));
        assertEquals(22.517, Double.parseDouble(str(shop(), "lat")), 1e-4);
        shadowOf(a).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The profile shows the full address with province and city in front of the saved street
        // address.
        assertEquals("广东省深圳市南山区文心五路33号", text(a, R.id.locat_msg));
    }

    @Test
    public void passwordChangeIsSavedAndShown() throws Exception {
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SJ_RePwd_Activity a = start(SJ_RePwd_Activity.class);
        // An empty field is refused with a toast before any request.
        click(a, R.id.shangjia_repwd);
        assertEquals("请输入新密码", toast());
        type(a, R.id.edit_pwd, "shop789");
        click(a, R.id.shangjia_repwd);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("shop789", str(shop(), "pwd"));
        // Clearing the cached value and reloading the merchant config proves the new password was
        // stored on the device, not only in memory.
        UserConfig.instance().SJpwd = "";
        UserConfig.instance().getSJConfig(app());
        assertEquals("shop789", UserConfig.instance().SJpwd);
        assertEquals("修改密码成功，您的密码是：shop789，请牢记!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // After an agent login the same screen sends Agent/rePwd and updates the agents table
        // instead of traders.
        loginConsole("agent01", "agent123", true, "1", "华南代理");
        SJ_RePwd_Activity b = start(SJ_RePwd_Activity.class);
        type(b, R.id.edit_pwd, "agent456");
        click(b, R.id.shangjia_repwd);
        waitForCall("Agent/rePwd");
        assertEquals("agent456", str(server.first("agents", "login_name", "agent01"), "pwd"));
    }
}
