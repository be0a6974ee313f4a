/*
 * Tests the console's ad manager as a logged-in merchant or agent. The five slot buttons open the
 * ad editor, passing that slot's picture and link field names. The editor uploads a picked picture
 * with a link, own ads are listed per slot and can be edited or deleted, and the notice text and
 * hotline are set through SetMsgActivity. loginConsole sets up the session each test needs before
 * the manager starts, and pickPicture answers the gallery pick itself.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The console's ad manager: add an ad to a slot, list, edit and delete own ads, notice text and hotline. */
public class AdManagerTest extends AppTest {

    /**
     * Slot buttons in order, so SLOTS[n - 1] is expected to open the editor for fields picn and
     * picn_url; for example, index 4 gives pic5 and pic5_url.
     */
    private static final int[] SLOTS = {R.id.add_bh_ad, R.id.add_jd_ad, R.id.add_jty_ad, R.id.add_tb_ad, R.id.add_find_ad};
    /**
     * Bytes handed to the app as the picked image; they are later read back from the uploaded
     * picture's URL to check that the upload kept them unchanged.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Test
    public void addAnAdToASlot() throws Exception {
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SJDL_AD_Manager_Activity manager = start(SJDL_AD_Manager_Activity.class);
        Intent add = null;
        // Only the last slot's intent is kept, so the ad added below goes to pic5.
        for (int n = 1; n <= 5; n++) {
            click(manager, SLOTS[n - 1]);
            add = nextStarted();
            assertEquals(Add_AD_Activity.class.getName(), add.getComponent().getClassName());
            assertEquals("pic" + n, add.getStringExtra("add_pic"));
            assertEquals("pic" + n + "_url", add.getStringExtra("add_pic_url"));
        }
        Add_AD_Activity editor = (Add_AD_Activity) startIntent(add);
        assertEquals("添加广告", text(editor, R.id.tx_title));
        pickPicture(editor);
        type(editor, R.id.edit_link, "http://m.youqisheng.example/shop/1/fruit");
        click(editor, R.id.tx_save);
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(editor.isFinishing());

        // The new ad row is found by merchant id 1 and its link; its pic5 value is a URL the
        // server serves the uploaded bytes from.
        JsonObject ad = server.first("ads", "trader_id", "1", "pic5_url", "http://m.youqisheng.example/shop/1/fruit");
        String pic = ad.get("pic5").getAsString();
        HttpURLConnection served = (HttpURLConnection) new URL(pic).openConnection();
        byte[] bytes = new byte[PICTURE.length];
        // A single read is expected to return all the bytes, so a short read fails here even if
        // the bytes it got are right.
        assertEquals(PICTURE.length, served.getInputStream().read(bytes));
        assertArrayEquals(PICTURE, bytes);

        JSONObject[] banners = new JSONObject[1];
        // The reply is caught in a one-element array because the lambda cannot assign a local. The
        // new ad is expected second in pic5, at index 1, after the one already there, which also
        // gives the list count of 2 below.
        new AppActionImpl(app()).AccountInfo(response -> banners[0] = response, error -> { });
        waitFor(() -> banners[0] != null);
        assertEquals(pic, banners[0].getJSONObject("data").getJSONArray("pic5").getString(1));
        assertEquals("http://m.youqisheng.example/shop/1/fruit", banners[0].getJSONObject("data").getJSONArray("pic5_url").getString(1));

        // A fresh manager is started so its lists load again from the server.
        manager = start(SJDL_AD_Manager_Activity.class);
        ListView five = (ListView) manager.findViewById(R.id.MyList_five);
        waitFor(() -> five.getCount() == 2);
        assertTrue(screenText(five), screenText(five).contains("图片链接:http://m.youqisheng.example/shop/1/fruit"));
    }

    @Test
    public void listEditAndDeleteOwnAds() throws Exception {
        loginConsole("agent01", "agent123", true, "", "华南代理");
        SJDL_AD_Manager_Activity manager = start(SJDL_AD_Manager_Activity.class);
        ListView four = (ListView) manager.findViewById(R.id.MyList_four);
        // The agent's own ads as the server holds them: two in slot four and one in slot one.
        waitFor(() -> four.getCount() == 2);
        assertEquals(1, ((ListView) manager.findViewById(R.id.MyList_one)).getCount());
        // tx_four toggles its list: the first click hides it and the second shows it again.
        click(manager, R.id.tx_four);
        assertEquals(View.GONE, four.getVisibility());
        click(manager, R.id.tx_four);
        assertEquals(View.VISIBLE, four.getVisibility());

        // Row 1 opens the editor for ad id 5 with the row's current image URL; the editor then
        // shows edit mode and the saved link.
        four.performItemClick(four.getChildAt(1), 1, 1);
        Intent edit = nextStarted();
        assertEquals("5", edit.getStringExtra("ID"));
        assertEquals("pic4", edit.getStringExtra("add_pic"));
        assertEquals("http://203.0.113.10/Uploads/ad/a1_home2.png", edit.getStringExtra("imgUrl"));
        Add_AD_Activity editor = (Add_AD_Activity) startIntent(edit);
        assertEquals("修改广告", text(editor, R.id.tx_title));
        assertEquals("http://m.youqisheng.example/activity/newuser", text(editor, R.id.edit_link));
        type(editor, R.id.edit_link, "http://m.youqisheng.example/activity/spring");
        click(editor, R.id.tx_save);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("http://m.youqisheng.example/activity/spring", server.first("ads", "id", "5").get("pic4_url").getAsString());

        // The long-click listener is called directly to delete row 0, which is ad id 4, through
        // its confirmation dialog. Afterwards row 0 opens ad 5, which shows the list reloaded.
        four.getOnItemLongClickListener().onItemLongClick(four, four.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定删除这条广告吗？", ((TextView) dialog.findViewById(R.id.dialog_text_about)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertNull(server.first("ads", "id", "4"));
        waitFor(() -> four.getCount() == 1);
        four.performItemClick(four.getChildAt(0), 0, 0);
        assertEquals("5", nextStarted().getStringExtra("ID"));
    }

    @Test
    public void setTheNoticeTextAndTheHotline() throws Exception {
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SJDL_AD_Manager_Activity manager = start(SJDL_AD_Manager_Activity.class);
        click(manager, R.id.add_text);
        SetMsgActivity text = (SetMsgActivity) startIntent(nextStarted());
        // Opened from add_text, the screen edits the notice text and hides the hotline field; the
        // current text comes from the server, hence the wait.
        assertEquals("设置轮播文字", text(text, R.id.tx_title));
        assertEquals(View.GONE, text.findViewById(R.id.edit_host_line).getVisibility());
        waitFor(() -> text(text, R.id.edit_sj_text).equals("好味餐厅：本周午市套餐8折"));
        type(text, R.id.edit_sj_text, "好味餐厅：周末晚市满100减20");
        click(text, R.id.tx_Post_allMsg);
        waitFor(text::isFinishing);
        assertEquals("修改成功", toast());

        click(manager, R.id.add_host_line);
        SetMsgActivity line = (SetMsgActivity) startIntent(nextStarted());
        assertEquals("设置客服热线", text(line, R.id.tx_title));
        waitFor(() -> text(line, R.id.edit_host_line).equals("13700000001"));
        type(line, R.id.edit_host_line, "02088886666");
        click(line, R.id.tx_Post_allMsg);
        waitFor(line::isFinishing);
        // Both values land on ad 8; checking the table size of 8 catches a save that inserts a row
        // instead of updating one.
        JsonObject ad = server.first("ads", "id", "8");
        assertEquals("好味餐厅：周末晚市满100减20", ad.get("txt1").getAsString());
        assertEquals("02088886666", ad.get("hotline").getAsString());
        assertEquals(8, server.table("ads").size());
    }

    @Test
    public void anAdNeedsAPictureAndALink() throws Exception {
        loginConsole("shop02", "shop456", false, "2", "鲜果超市");
        Add_AD_Activity editor = start(Add_AD_Activity.class, new Intent(app(), Add_AD_Activity.class)
                .putExtra("add_pic", "pic1").putExtra("add_pic_url", "pic1_url"));
        // The picture is checked before the link, and neither refusal reaches the server or closes
        // the editor.
        type(editor, R.id.edit_link, "http://m.youqisheng.example/shop/2");
        click(editor, R.id.tx_save);
        assertEquals("请选择广告图片", toast());
        pickPicture(editor);
        type(editor, R.id.edit_link, "");
        click(editor, R.id.tx_save);
        assertEquals("请输入广告链接", toast());
        assertNull(server.last("uploadAd"));
        assertFalse(editor.isFinishing());
        // a new merchant has nothing to prefill: the first text makes a new ad
        SetMsgActivity text = start(SetMsgActivity.class, new Intent(app(), SetMsgActivity.class).putExtra("isText", true));
        // Waits for the getTraderAd lookup, so the empty field means there is nothing to prefill
        // rather than a reply still on its way.
        waitForCall("getTraderAd");
        click(text, R.id.tx_Post_allMsg);
        assertEquals("轮播文字不能为空", toast());
        type(text, R.id.edit_sj_text, "鲜果超市：新鲜到货");
        click(text, R.id.tx_Post_allMsg);
        waitFor(text::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals("鲜果超市：新鲜到货", server.first("ads", "trader_id", "2").get("txt1").getAsString());
    }

    /** Taps the picture and hands back a gallery pick, as the gallery would. */
    private static void pickPicture(Activity editor) {
        click(editor, R.id.img_ad);
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(Arrays.copyOf(PICTURE, PICTURE.length)));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
