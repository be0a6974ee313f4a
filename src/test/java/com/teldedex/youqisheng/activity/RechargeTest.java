/*
 * Tests recharge cards against the stub server. A valid card credits the balance and marks the
 * card used, while invalid input is refused either on the device or with a server message. The
 * history lists a user's activated cards newest first. recharge types the card fields, submits and
 * waits for a new request and a showing dialog; message dismisses that dialog, so the next
 * recharge call waits for a fresh one.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** Recharge with a card and the recharge history. */
public class RechargeTest extends AppTest {

    @Test
    public void validCardRaisesTheBalance() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        RechargeActivity a = start(RechargeActivity.class);
        assertEquals("13800000001", text(a, R.id.recharge_phone));
        AlertDialog dialog = recharge(a, "10000001", "832915");
        // The card is worth 50, taking the balance from 25.00 to 75.00.
        assertEquals("充值成功，到账50元", shadowOf(dialog).getMessage().toString());
        assertEquals("75.00", str(server.first("users", "phone", "13800000001"), "balance"));
        JsonObject card = server.first("cards", "card_num", "10000001");
        // The server marks the card activated and binds it to the phone that used it.
        assertEquals("1", str(card, "is_actived"));
        assertEquals("13800000001", str(card, "phone"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog closes the recharge page.
        waitFor(a::isFinishing);
    }

    @Test
    public void badCardsAndShortFieldsAreRefused() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        RechargeActivity a = start(RechargeActivity.class);
        // The checks run in order, card number, then password, then phone, each with its own
        // toast.
        type(a, R.id.recharge_num, "1234");
        click(a, R.id.recharge_commit);
        assertEquals("请输入正确的充值卡号", toast());
        type(a, R.id.recharge_num, "10000001");
        type(a, R.id.recharge_pwd, "8329");
        click(a, R.id.recharge_commit);
        assertEquals("请输入正确的充值卡密", toast());
        type(a, R.id.recharge_phone, "1380000");
        click(a, R.id.recharge_commit);
        assertEquals("请输入正确的手机号码", toast());
        // None of these refused inputs reached the server.
        assertNull(server.last("recharge"));

        type(a, R.id.recharge_phone, "13800000001");
        // A wrong password, a used card and a frozen card each come back as a server message in a
        // dialog.
        assertEquals("卡号或卡密错误", message(recharge(a, "10000001", "000000")));
        assertEquals("该卡已被使用", message(recharge(a, "10000005", "305977")));
        assertEquals("该卡已冻结", message(recharge(a, "10000006", "418260")));
        // After the refusals the first card is still unused and the balance is unchanged.
        assertEquals("0", str(server.first("cards", "card_num", "10000001"), "is_actived"));
        assertEquals("25.00", str(server.first("users", "phone", "13800000001"), "balance"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void historyListsRechargesNewestFirst() throws Exception {
        loginAs("13800000002", "qwe456", "10002");
        JsonObject card = server.first("cards", "card_num", "10000003");
        // Activates a second card for this user with a newer activation time, so it must come
        // first in the history.
        card.addProperty("is_actived", "1");
        card.addProperty("phone", "13800000002");
        card.addProperty("active_time", "2026-12-01 08:00:00");
        click(start(RechargeActivity.class), R.id.pay_money);
        ChongzjActivity a = (ChongzjActivity) startIntent(nextStarted());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("13800000002 | 2026-12-01 08:00:00 | 100元充值卡", row(list, 0));
        assertEquals("13800000002 | 2026-11-20 09:30:00 | 100元充值卡", row(list, 1));
    }

    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, position);
        // Strips the separator that screenText leaves after the last text.
        return screenText(h.itemView).replaceAll(" \\|$", "");
    }

    private AlertDialog recharge(RechargeActivity a, String num, String pwd) throws Exception {
        // Counting requests first means the wait needs a new recharge request, not one left from
        // an earlier call.
        int before = server.requests.size();
        type(a, R.id.recharge_num, num);
        type(a, R.id.recharge_pwd, pwd);
        click(a, R.id.recharge_commit);
        waitFor(() -> server.requests.size() > before && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // Dismissed before reading, since the next recharge call waits for a dialog that is
        // showing.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }
}
