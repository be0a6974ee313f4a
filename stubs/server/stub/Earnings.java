/*
 * API stand-in: the console's money side, shared by stub.Agent and stub.Trader (the path's group
 * says whose login_name it is): earnings, performance, orders, withdrawal accounts, withdrawals
 * and the agent's review of its merchants' withdrawals. stub.Fenxiao keeps a user's earnings,
 * accounts and withdrawals the same way.
 */
package stub;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stub.ApiServer.array;
import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.page;
import static stub.ApiServer.str;

class Earnings {

    static boolean isAgent(ApiServer.Req r) {
        return r.path.startsWith("/api/Agent/");
    }

    /** The logged-in agent or merchant. */
    static JsonObject account(ApiServer.Req r) {
        return isAgent(r) ? Console.agent(r) : Console.trader(r);
    }

    static String owner(ApiServer.Req r, JsonObject account) {
        return (isAgent(r) ? "agent:" : "trader:") + str(account, "id");
    }

    /** The owner's earnings row: total, effective (can be withdrawn), settlement, auditing. */
    static JsonObject purse(ApiServer.Req r, String owner) {
        JsonObject p = r.server.first("earnings", "owner", owner);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("owner", owner);
            for (String f : new String[]{"total", "effective", "settlement", "auditing"}) {
                p.addProperty(f, "0");
            }
            r.server.insert("earnings", p);
        }
        return p;
    }

    static void add(JsonObject row, String field, double amount) {
        row.addProperty(field, money(num(row, field) + amount));
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Object getCommission(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("账号不存在");
        }
        return commission(r, owner(r, a));
    }

    static Object commission(ApiServer.Req r, String owner) {
        JsonObject data = purse(r, owner).deepCopy();
        data.remove("owner");
        data.remove("id");
        return ok("获取成功", data);
    }

    /** The account's orders, newest first: a merchant's own, an agent's merchants'. */
    static List<JsonObject> orders(ApiServer.Req r, JsonObject a, String table) {
        List<JsonObject> rows = r.server.find(table, isAgent(r) ? "agent_id" : "trader_id", str(a, "id"));
        rows.sort((x, y) -> str(y, "create_time").compareTo(str(x, "create_time")));
        return rows;
    }

    /** Shopping performance: today and yesterday, and the estimate of last month and this month. */
    static Object info(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("账号不存在");
        }
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject o : orders(r, a, "dtk_orders")) {
            if (!"unavaliable".equals(str(o, "status"))) {
                paid.add(o);
            }
        }
        LocalDate today = LocalDate.now();
        JsonObject detail = new JsonObject();
        detail.add("today", day(paid, today.toString()));
        detail.add("yesterday", day(paid, today.minusDays(1).toString()));
        JsonObject prediction = new JsonObject();
        prediction.addProperty("last-month", money(sum(paid, "create_time", today.minusMonths(1).toString().substring(0, 7), "xiaog_yg")));
        prediction.addProperty("latest-month", money(sum(paid, "create_time", today.toString().substring(0, 7), "xiaog_yg")));
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("prediction", prediction);
        return ok("获取成功", data);
    }

    static JsonObject day(List<JsonObject> paid, String date) {
        int count = 0;
        for (JsonObject o : paid) {
            if (str(o, "create_time").startsWith(date)) {
                count++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("payed-count", String.valueOf(count));
        d.addProperty("payed-total", money(sum(paid, "create_time", date, "pay_price")));
        d.addProperty("prediction-total", money(sum(paid, "create_time", date, "xiaog_yg")));
        d.addProperty("prediction-jiesuan", money(sum(paid, "jies_time", date, "yongj_je")));
        return d;
    }

    static double sum(List<JsonObject> rows, String dateField, String prefix, String field) {
        double s = 0;
        for (JsonObject o : rows) {
            if (str(o, dateField).startsWith(prefix)) {
                s += num(o, field);
            }
        }
        return s;
    }

    /** The agent's rebate performance: t today, y yesterday. */
    static Object getAgentTimeEnd(ApiServer.Req r) {
        JsonObject a = Console.agent(r);
        if (a == null) {
            return fail("账号不存在");
        }
        List<JsonObject> rows = r.server.find("rebate_orders", "agent_id", str(a, "id"));
        LocalDate today = LocalDate.now();
        JsonObject data = new JsonObject();
        data.add("t", rebateDay(rows, today.toString()));
        data.add("y", rebateDay(rows, today.minusDays(1).toString()));
        return ok("获取成功", data);
    }

    static JsonObject rebateDay(List<JsonObject> rows, String date) {
        int all = 0;
        for (JsonObject o : rows) {
            if (str(o, "create_time").startsWith(date)) {
                all++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("all", all);
        d.addProperty("commission", Double.parseDouble(money(sum(rows, "create_time", date, "commission"))));
        d.addProperty("type_price", Double.parseDouble(money(sum(rows, "create_time", date, "type_price"))));
        return d;
    }

    /** Orders by type: "" all, payed, commission (settled), unavaliable (failed); paged. */
    static Object getDtkOrder(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("账号不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(r, a, "dtk_orders")) {
            if (r.p("type").isEmpty() || r.p("type").equals(str(o, "status"))) {
                rows.add(o);
            }
        }
        return ok("获取成功", array(page(rows, r.i("p", 1), r.i("pageSize", 20))));
    }

    static Object getSettleInfo(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("账号不存在");
        }
        return ok("获取成功", array(r.server.find("settle_accounts", "owner", owner(r, a))));
    }

    static Object setSettleInfo(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("账号不存在");
        }
        return setSettleInfo(r, owner(r, a));
    }

    /** Sets the owner's Alipay or bank card account; one of each type, a second replaces it. */
    static Object setSettleInfo(ApiServer.Req r, String owner) {
        String type = r.p("type");
        if (!type.equals("alipay") && !type.equals("wepay") && !type.equals("unionpay")) {
            return fail("提现方式不正确");
        }
        if (r.p("account").isEmpty() || r.p("realname").isEmpty()) {
            return fail("请填写账号和姓名");
        }
        if (type.equals("unionpay") && r.p("bank").isEmpty()) {
            return fail("请填写开户行");
        }
        JsonObject row = r.server.first("settle_accounts", "owner", owner, "type", type);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("owner", owner);
            row.addProperty("type", type);
            r.server.insert("settle_accounts", row);
        }
        row.addProperty("account", r.p("account"));
        row.addProperty("realname", r.p("realname"));
        row.addProperty("bank", r.p("bank"));
        return ok("设置成功", null);
    }

    static Object submitSettle(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("账号不存在");
        }
        return submitSettle(r, owner(r, a), isAgent(r) ? "" : str(a, "agent_id"), r.p("login_name"),
                str(a, isAgent(r) ? "agent_name" : "trader_name"));
    }

    /** A withdrawal: within the effective earnings, to the account of its type; it waits for review. */
    static Object submitSettle(ApiServer.Req r, String owner, String agentId, String name, String nickname) {
        double bill;
        try {
            bill = Double.parseDouble(r.p("bill"));
        } catch (NumberFormatException e) {
            bill = 0;
        }
        if (!(bill > 0)) {
            return fail("提现金额不正确");
        }
        JsonObject to = r.server.first("settle_accounts", "owner", owner, "type", r.p("type"));
        if (to == null) {
            return fail("请先设置提现账户");
        }
        JsonObject purse = purse(r, owner);
        if (bill > num(purse, "effective")) {
            return fail("可提现金额不足");
        }
        add(purse, "effective", -bill);
        add(purse, "auditing", bill);
        JsonObject w = new JsonObject();
        w.addProperty("owner", owner);
        w.addProperty("agent_id", agentId);
        w.addProperty("trader_name", name);
        w.addProperty("trader_nickname", nickname);
        w.addProperty("type", r.p("type"));
        w.addProperty("bill", money(bill));
        w.addProperty("to_account", str(to, "account"));
        w.addProperty("to_realname", str(to, "realname"));
        w.addProperty("status", "0");
        w.addProperty("audit_remark", "");
        w.addProperty("create_time", now());
        r.server.insert("withdrawals", w);
        w.addProperty("rec_id", str(w, "id"));
        return ok("提现申请已提交，请等待审核", null);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((x, y) -> Integer.parseInt(str(y, "id")) - Integer.parseInt(str(x, "id")));
        return rows;
    }

    /** The account's own withdrawals, newest first; paged. */
    static Object getWithdraw(ApiServer.Req r) {
        JsonObject a = account(r);
        if (a == null) {
            return fail("账号不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : newestFirst(r.server.find("withdrawals", "owner", owner(r, a)))) {
            JsonObject row = w.deepCopy();
            row.addProperty("account", str(w, "to_account"));
            rows.add(row);
        }
        return ok("获取成功", array(page(rows, r.i("p", 1), r.i("pageSize", 20))));
    }

    /** The withdrawals of the agent's merchants, newest first. */
    static Object getTraderSettleInfo(ApiServer.Req r) {
        JsonObject a = Console.agent(r);
        if (a == null) {
            return fail("账号不存在");
        }
        return ok("获取成功", array(newestFirst(r.server.find("withdrawals", "agent_id", str(a, "id")))));
    }

    /** Status 1 approves (the amount is settled); 3 rejects with a remark (the amount comes back). */
    static Object auditTraderSettle(ApiServer.Req r) {
        JsonObject a = Console.agent(r);
        if (a == null) {
            return fail("账号不存在");
        }
        JsonObject w = r.server.first("withdrawals", "rec_id", r.p("rec_id"), "agent_id", str(a, "id"));
        if (w == null) {
            return fail("提现申请不存在");
        }
        if (!"0".equals(str(w, "status"))) {
            return fail("该申请已审核");
        }
        String status = r.p("status");
        if (!status.equals("1") && !status.equals("3")) {
            return fail("审核状态不正确");
        }
        if (status.equals("3") && r.p("audit_remark").trim().isEmpty()) {
            return fail("请填写拒绝原因");
        }
        JsonObject purse = purse(r, str(w, "owner"));
        double bill = num(w, "bill");
        add(purse, "auditing", -bill);
        add(purse, status.equals("1") ? "settlement" : "effective", bill);
        w.addProperty("status", status);
        w.addProperty("audit_remark", r.p("audit_remark"));
        w.addProperty("audit_time", now());
        return ok("审核成功", null);
    }
}
