/*
 * API stand-in: the deposit (花赚存款). A user's Taobao orders are credited into the deposit, the
 * deposit earns daily interest at the annual rate, and the interest can be withdrawn. Tables:
 * deposit_accounts (phone, deposit, all_interest, k_interest available, y_interest withdrawn),
 * deposit_interest (phone, interest, time in epoch seconds), deposit_orders (phone, order_sn,
 * goods_title, price, time), deposit_withdrawals (phone, a_price, a_type 1 Alipay, status 1 under
 * review / 2 paid / 3 refused, a_time, a_account); the rate and the least withdrawal are the
 * settings' interest_rates and tx_set. Withdrawals go to the user's Alipay account (settle_accounts,
 * owner "user:<uid>").
 */
package stub;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import static stub.ApiServer.array;
import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.page;
import static stub.ApiServer.str;

public class Union {

    public static Object getSystem(ApiServer.Req r) {
        JsonObject settings = r.server.first("settings");
        JsonObject data = new JsonObject();
        data.addProperty("interest_rates", str(settings, "interest_rates"));
        data.addProperty("tx_set", str(settings, "tx_set"));
        return ok("获取成功", data);
    }

    /** The user's deposit account, opened empty on first use; null for an unknown user. */
    static JsonObject account(ApiServer.Req r) {
        if (r.server.first("users", "phone", r.p("phone")) == null) {
            return null;
        }
        JsonObject a = r.server.first("deposit_accounts", "phone", r.p("phone"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("phone", r.p("phone"));
            for (String f : new String[]{"deposit", "all_interest", "k_interest", "y_interest"}) {
                a.addProperty(f, "0.00");
            }
            r.server.insert("deposit_accounts", a);
        }
        return a;
    }

    static void add(JsonObject row, String field, double amount) {
        row.addProperty(field, money(num(row, field) + amount));
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static Object getUserInfo(ApiServer.Req r) {
        JsonObject a = account(r);
        return a == null ? fail("该用户不存在") : ok("获取成功", a);
    }

    /** One page (page, page_size) of the user's rows of a log, newest first. */
    static Object log(ApiServer.Req r, String table, String timeField) {
        if (account(r) == null) {
            return fail("该用户不存在");
        }
        List<JsonObject> rows = r.server.find(table, "phone", r.p("phone"));
        rows.sort((x, y) -> str(y, timeField).compareTo(str(x, timeField)));
        return ok("获取成功", array(page(rows, r.i("page", 1), r.i("page_size", 20))));
    }

    public static Object getLiXiLog(ApiServer.Req r) {
        return log(r, "deposit_interest", "time");
    }

    public static Object getCunKuanLog(ApiServer.Req r) {
        return log(r, "deposit_orders", "time");
    }

    public static Object getShenQinLog(ApiServer.Req r) {
        return log(r, "deposit_withdrawals", "a_time");
    }

    /** Credits what was paid for a Taobao order (taobao_orders) into the deposit, once per order. */
    public static Object getOrderUnion(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("该用户不存在");
        }
        JsonObject order = r.server.first("taobao_orders", "order_sn", r.p("order_sn"));
        if (order == null) {
            return fail("未查询到该订单");
        }
        if (!str(order, "deposit_phone").isEmpty()) {
            return fail("该订单已存入存款，不能重复存入");
        }
        order.addProperty("deposit_phone", r.p("phone"));
        JsonObject row = new JsonObject();
        row.addProperty("phone", r.p("phone"));
        row.addProperty("order_sn", str(order, "order_sn"));
        row.addProperty("goods_title", str(order, "goods_title"));
        row.addProperty("price", str(order, "pay_price"));
        row.addProperty("time", Earnings.now());
        r.server.insert("deposit_orders", row);
        add(a, "deposit", num(order, "pay_price"));
        return ok("存入成功，存款增加" + str(order, "pay_price") + "元", null);
    }

    /** A withdrawal of available interest to the user's Alipay account; it waits for review. */
    public static Object applyTx(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("该用户不存在");
        }
        double price;
        try {
            price = Double.parseDouble(r.p("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        JsonObject settings = r.server.first("settings");
        if (!(price > 0)) {
            return fail("请输入正确的提现金额");
        }
        if (price < num(settings, "tx_set")) {
            return fail("最低提现" + str(settings, "tx_set") + "元");
        }
        if (price > num(a, "k_interest")) {
            return fail("可提现利息不足");
        }
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        JsonObject to = r.server.first("settle_accounts", "owner", "user:" + str(user, "uid"), "type", "alipay");
        if (to == null) {
            return fail("请先设置提现账号");
        }
        add(a, "k_interest", -price);
        add(a, "y_interest", price);
        JsonObject row = new JsonObject();
        row.addProperty("phone", r.p("phone"));
        row.addProperty("a_price", money(price));
        row.addProperty("a_type", "1");
        row.addProperty("status", "1");
        row.addProperty("a_time", Earnings.now());
        row.addProperty("a_account", str(to, "account"));
        r.server.insert("deposit_withdrawals", row);
        return ok("提现申请已提交，请等待审核", null);
    }
}
