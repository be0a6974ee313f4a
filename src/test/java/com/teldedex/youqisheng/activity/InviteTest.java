/*
 * Opens two screens from the deposit tab's grid, using `DepositTabTest` helpers to reach the tab
 * and read list rows: position 0 is invite sharing and position 1 the friends list. The invite
 * test walks the three pager pages of `My_Share_Activity`. It copies text to the clipboard, shares
 * the link through a chooser, then saves a QR picture and shares it through `FileProvider`.
 * Because `FileProvider` caches its roots statically, that cache is cleared before and after each
 * test. The friends test derives the expected tab counts from the `users` table by `parent_uid`,
 * two levels deep.
 */
package com.teldedex.youqisheng.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.DepositTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static com.teldedex.youqisheng.fragment.DepositTabTest.rows;
import static com.teldedex.youqisheng.fragment.DepositTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.ApiServer.str;

/** Share to earn (My_Share_Activity) and my friends (My_Friend_Activity), from the deposit tab's grid. */
public class InviteTest extends AppTest {

    private static android.app.Activity openGrid(int position) throws Exception {
        // `position` picks which screen the grid opens. The started intent is then launched with
        // `startIntent`, so the caller gets the real activity.
        MainActivity main = DepositTabTest.openTab();
        ((GridView) main.findViewById(R.id.mygridview)).performItemClick(null, position, position);
        return startIntent(nextStarted());
    }

    /** The page's view once the pager has made it. */
    private static View page(My_Share_Activity a, int index) throws Exception {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(index);
        // `FragmentPagerAdapter` tags its fragments `android:switcher:<pager id>:<position>`. The
        // tag therefore finds the page once the pager has attached it, and `waitFor` covers the
        // delay.
        String tag = "android:switcher:" + R.id.view_pager + ":" + index;
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static Intent shared() {
        Intent chooser = nextStarted();
        // Shares must go through a chooser, so the action is checked before the real send intent
        // is unwrapped from `EXTRA_INTENT`.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** FileProvider keeps each authority's roots in a static cache, which would hold another test's files dir. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reaches the private `sCache` field by reflection. Clearing it before and after keeps one
        // test's files directory from being used as a root by the next.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theInviteTextIsCopiedTheLinkSharedAndTheQrPictureMadeAndShared() throws Exception {
        My_Share_Activity a = (My_Share_Activity) openGrid(0);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        // The invite code is the user's `encode_uid`, 16 characters long. The same code must
        // appear in the link, in the invite text and on the picture page.
        String code = UserConfig.instance().encode_uid;
        String link = "http://share-host.example/reg/?code=" + code;
        assertEquals(16, code.length());

        View text = page(a, 0);
        String invite = shown(text.findViewById(R.id.tx_txt));
        assertTrue(invite, invite.startsWith("发现一个让淘宝购物超省钱的优企省APP") && invite.endsWith("\n" + link));
        text.findViewById(R.id.text_share).performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the shown invite text on the clipboard.
        assertEquals(invite, clip.getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", toast());

        page(a, 1).findViewById(R.id.text_share).performClick();
        Intent send = shared();
        assertEquals("优企省\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));

        View pic = page(a, 2);
        assertEquals("邀请码： " + code, shown(pic.findViewById(R.id.tx_code_num)));
        assertNotNull(((ImageView) pic.findViewById(R.id.iv_qrcode)).getDrawable());
        pic.findViewById(R.id.text_share).performClick();
        // Sharing the picture first opens a dialog. Its `tx_save` button writes the image and then
        // fires the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_save).performClick();
        send = shared();
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.teldedex.youqisheng.fileprovider/pictures/myshare_image.jpg", image.toString());
        // Besides the content URI, the saved file must exist and be non-empty in the app's
        // external Pictures directory.
        assertTrue(new File(a.getExternalFilesDir("Pictures"), "myshare_image.jpg").length() > 0);
    }

    @Test
    public void friendsListsDirectAndRecommendedFansWithTheirCounts() throws Exception {
        My_Friend_Activity f = (My_Friend_Activity) openGrid(1);
        List<JsonObject> direct = server.find("users", "parent_uid", "10001");
        // Recommended fans are the direct fans' own children, summed. With 2 direct fans having 3
        // and 1 children, for example, the tabs read 直属粉丝(2) 推荐粉丝(4).
        int recommended = 0;
        for (JsonObject u : direct) {
            recommended += server.find("users", "parent_uid", str(u, "uid")).size();
        }
        TabLayout tabs = (TabLayout) f.findViewById(R.id.tabs);
        String counts = "直属粉丝(" + direct.size() + ") 推荐粉丝(" + recommended + ")";
        // Both tab labels are joined by a space and compared, waiting until the counts have been
        // filled in.
        waitFor(() -> counts.equals(tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()));
        List<String> zs = rows((ListView) f.findViewById(R.id.loadView_zs));
        // Each row reads as a masked phone number, the creation time and the member level,
        // separated by " | ".
        assertTrue(zs.toString(), zs.contains("138****0002 | 创建时间: 2025-11-03 08:15:00 | 高级会员")
                && zs.contains("139****0121 | 创建时间: 2026-02-18 21:05:00 | 初级会员"));
        List<String> tj = rows((ListView) f.findViewById(R.id.loadView_tj));
        assertTrue(tj.toString(), tj.contains("139****0122 | 创建时间: 2026-04-06 12:30:00 | 初级会员"));
    }
}
