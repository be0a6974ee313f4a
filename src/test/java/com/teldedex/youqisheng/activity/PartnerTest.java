/*
 * Exercises the mine tab's partner entries against the stub server. The first test opens the
 * invite page, waits for the code and share text to load, and checks that tapping the code copies
 * it. It then opens the share page and follows the chooser intent to the text it sends. The second
 * test lists the promotion rows and waits for a row's pictures to be saved under external storage.
 * It then checks that sharing needs the com.tencent.mm package, copies the row text and sends the
 * pictures as content URIs.
 */
package com.teldedex.youqisheng.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.ListView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.MineTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static com.teldedex.youqisheng.activity.CommissionTest.open;
import static com.teldedex.youqisheng.fragment.DepositTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The mine tab's partner entries: the invite page (FenX_Activity) and the promotion material. */
public class PartnerTest extends AppTest {

    /** FileProvider keeps each authority's roots in a static cache, which would hold another test's folders. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, so it is read by reflection and cleared in place, both
        // before and after every test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void inviteCodeIsShownAndCopiedAndTheInvitePageSharesTheLink() throws Exception {
        FenX_Activity f = (FenX_Activity) open(MineTabTest.openTab(), R.id.lin_share);
        // Both fields load asynchronously, and the length check waits for the code to be appended
        // to its label, not just for the label itself.
        waitFor(() -> text(f, R.id.copy_uid).length() > 6 && text(f, R.id.msg).startsWith("成为优企省合伙人"));
        String code = UserConfig.instance().encode_uid;
        assertEquals("我的邀请码 " + code, text(f, R.id.copy_uid));
        assertEquals(str(server.first("agents", "id", "1"), "fx_content"), text(f, R.id.msg));
        click(f, R.id.copy_uid);
        // The clipboard gets the bare code, without the label shown on screen.
        assertEquals(code, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", toast());

        New_Share_Activity page = (New_Share_Activity) open(f, R.id.img_go_yaoq);
        String link = "http://share-host.example/reg/?code=" + code;
        assertEquals(link, text(page, R.id.tx_url));
        assertNotNull(((ImageView) page.findViewById(R.id.img_qr)).getDrawable());
        click(page, R.id.tx_share);
        // The share button starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    @Test
    public void promotionMaterialIsListedAndARowsPicturesGoToWeChatWithItsTextCopied() throws Exception {
        Publicity_XC_Activity p = (Publicity_XC_Activity) open(MineTabTest.openTab(), R.id.lin_xuanc);
        ListView list = (ListView) p.findViewById(R.id.load_listview);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/LXT");
        // Waits for two rows, a saved picture of row 0 and the share text in UserConfig, because
        // sharing uses all three.
        waitFor(() -> rows(list).size() == 2 && new File(dir, "position_0_1.jpg").exists()
                && !UserConfig.instance().contentString.isEmpty());
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).startsWith("双十二好物清单") && rows.get(0).endsWith("2026-12-10 09:00:00 | 一键分享")
                && rows.get(1).startsWith("邀请好友注册优企省"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.tx_share).performClick();
        // With the com.tencent.mm package absent, the click only shows a toast and starts nothing.
        assertEquals("您还没有安装微信", toast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering that package with the shadow package manager makes the next click take the
        // sharing path.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tx_share).performClick();
        String copied = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.startsWith("双十二好物清单") && copied.endsWith("\n" + UserConfig.instance().contentString));
        // Waits rather than reading the started intent once, since the start may come only after
        // the picture work.
        Intent share = waitForStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pictures.size());
        // The character class accepts either picture in first place, so the test does not depend
        // on the order of the two files.
        assertTrue(pictures.toString(), pictures.get(0).toString().matches("content://com.teldedex.youqisheng.fileprovider/lxt/position_0_[01].jpg"));
        assertTrue(new File(dir, "position_0_0.jpg").length() > 0);
    }
}
