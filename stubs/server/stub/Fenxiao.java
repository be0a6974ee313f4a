/*
 * API stand-in: the user's referrals (分销): its fans, its commission orders, its earnings and
 * their withdrawal (see ApiServer). A fan is a user whose parent_uid is the user (rank 1) or one
 * of its fans (rank 2). Table fx_orders holds the user's (uid) commission of an order: of its own
 * purchase (kind self), of a fan's (rank1, rank2) or of one made through its share (share);
 * status 1 paid, 2 settled, 0 failed. Earnings and withdrawals are kept as stub.Earnings keeps a
 * console account's, under the owner "user:<uid>".
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stub.ApiServer.array;
import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.page;
import static stub.ApiServer.str;

public class Fenxiao {

    /** The user's fans of rankType 1, 2 or both (total), paged (p, pageSize): long_name, icon, rank, create_time. */
    public static Object UserFxFans(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        String type = r.p("rankType");
        if (!type.equals("1") && !type.equals("2") && !type.equals("total")) {
            return fail("粉丝类型不正确");
        }
        List<JsonObject> fans = r.server.find("users", "parent_uid", str(user, "uid"));
        if (!type.equals("1")) {
            List<JsonObject> next = new ArrayList<>();
            if (type.equals("total")) {
                next.addAll(fans);
            }
            for (JsonObject f : fans) {
                next.addAll(r.server.find("users", "parent_uid", str(f, "uid")));
            }
            fans = next;
        }
        JsonArray data = new JsonArray();
        for (JsonObject f : page(fans, r.i("p", 1), r.i("pageSize", 20))) {
            JsonObject row = new JsonObject();
            row.addProperty("long_name", str(f, "phone"));
            row.addProperty("icon", str(f, "icon"));
            row.addProperty("rank", str(f, "rank"));
            row.addProperty("create_time", str(f, "create_time"));
            data.add(row);
        }
        return ok("获取成功", data);
    }

    /** Sets the user's Alipay (or other) withdrawal account, as a console account sets its own. */
    public static Object setSettleInfo(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        return Earnings.setSettleInfo(r, "user:" + str(user, "uid"));
    }

    /** The user's Alipay account: data{alipay_account, alipay_realname}, none when not set. */
    public static Object getSettleInfo(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject to = r.server.first("settle_accounts", "owner", "user:" + str(user, "uid"), "type", "alipay");
        if (to == null) {
            return ok("请先设置提现账户", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("alipay_account", str(to, "account"));
        data.addProperty("alipay_realname", str(to, "realname"));
        return ok("获取成功", data);
    }

    /** The days of the month (settings settle_start..settle_end) on which commission can be withdrawn. */
    public static Object submitSettleDate(ApiServer.Req r) {
        JsonObject settings = r.server.first("settings");
        JsonObject data = new JsonObject();
        data.addProperty("start", (int) num(settings, "settle_start"));
        data.addProperty("end", (int) num(settings, "settle_end"));
        return ok("", data);
    }

    /** A withdrawal of the user's effective commission, on the month's withdrawal days. */
    public static Object submitSettle(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject settings = r.server.first("settings");
        int day = LocalDate.now().getDayOfMonth();
        if (day < num(settings, "settle_start") || day > num(settings, "settle_end")) {
            return fail("每月" + str(settings, "settle_start") + "号到" + str(settings, "settle_end") + "号可提现");
        }
        return Earnings.submitSettle(r, "user:" + str(user, "uid"), "", str(user, "phone"), str(user, "nickname"));
    }

    /** The user's withdrawals, oldest first: bill, to_type, to_account, to_realname, status, describe (the date), audit_remark. */
    public static Object settleRecord(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject w : r.server.find("withdrawals", "owner", "user:" + str(user, "uid"))) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"bill", "to_account", "to_realname", "status", "audit_remark"}) {
                row.addProperty(f, str(w, f));
            }
            row.addProperty("to_type", str(w, "type"));
            row.addProperty("describe", str(w, "create_time"));
            data.add(row);
        }
        return ok("获取成功", data);
    }

    public static Object getCommission(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        return Earnings.commission(r, "user:" + str(user, "uid"));
    }

    /** The user's rank and estimated commission: this and last month, last month's settled, today and yesterday. */
    public static Object UserFxIncome(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        List<JsonObject> valid = new ArrayList<>();
        List<JsonObject> settled = new ArrayList<>();
        for (JsonObject o : r.server.find("fx_orders", "uid", str(user, "uid"))) {
            if (!str(o, "status").equals("0")) {
                valid.add(o);
            }
            if (str(o, "status").equals("2")) {
                settled.add(o);
            }
        }
        LocalDate today = LocalDate.now();
        String lastMonth = today.minusMonths(1).toString().substring(0, 7);
        JsonObject data = new JsonObject();
        data.addProperty("rank", str(user, "rank").isEmpty() ? "1" : str(user, "rank"));
        data.addProperty("thismonth_balance", Earnings.money(Earnings.sum(valid, "order_time", today.toString().substring(0, 7), "xiao_yg")));
        data.addProperty("lastmonth_balance", Earnings.money(Earnings.sum(valid, "order_time", lastMonth, "xiao_yg")));
        data.addProperty("lastmonth_jiesuan_balance", Earnings.money(Earnings.sum(settled, "order_time", lastMonth, "yong_je")));
        for (String[] day : new String[][]{{"", today.toString()}, {"yesterday_", today.minusDays(1).toString()}}) {
            int count = 0;
            for (JsonObject o : valid) {
                count += str(o, "order_time").startsWith(day[1]) ? 1 : 0;
            }
            data.addProperty(day[0] + "payCount", String.valueOf(count));
            data.addProperty(day[0] + "commission", Earnings.money(Earnings.sum(valid, "order_time", day[1], "xiao_yg")));
        }
        return ok("获取成功", data);
    }

    /** The user's commission orders of a kind, newest first, paged (p, pageSize); status 1 or 2 filters, else all. */
    static List<JsonObject> orders(ApiServer.Req r, JsonObject user, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.server.find("fx_orders", "uid", str(user, "uid"), "kind", kind)) {
            if (!r.p("status").matches("[12]") || r.p("status").equals(str(o, "status"))) {
                rows.add(o);
            }
        }
        rows.sort((x, y) -> str(y, "order_time").compareTo(str(x, "order_time")));
        return page(rows, r.i("p", 1), r.i("pageSize", 16));
    }

    static Object orders(ApiServer.Req r, String kind) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        return ok("获取成功", array(orders(r, user, kind)));
    }

    /** Orders of the user's own purchases. */
    public static Object UserFxOrder(ApiServer.Req r) {
        return orders(r, "self");
    }

    public static Object UserRank1FxOrder(ApiServer.Req r) {
        return orders(r, "rank1");
    }

    public static Object UserRank2FxOrder(ApiServer.Req r) {
        return orders(r, "rank2");
    }

    /** Orders made through the user's shares: the buyer (phone) and the user's commission (price). */
    public static Object UserShareFxOrder(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : orders(r, user, "share")) {
            JsonObject row = new JsonObject();
            row.addProperty("phone", str(o, "buyer"));
            row.addProperty("price", str(o, "xiao_yg"));
            data.add(row);
        }
        return ok("获取成功", data);
    }
}
