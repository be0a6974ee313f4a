/* API stand-in: the agent console endpoints (see ApiServer); the caller is the agent login_name names. */
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.ApiServer.array;
import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class Agent {

    // ---- recharge cards (stub.Cards) ----

    public static Object getCard(ApiServer.Req r) {
        return Cards.getCard(r, true);
    }

    public static Object getCardSearch(ApiServer.Req r) {
        return Cards.getCardSearch(r, true);
    }

    public static Object frozenAll(ApiServer.Req r) {
        return Cards.update(r, "is_valid", "0", "冻结成功");
    }

    public static Object unfrozenAll(ApiServer.Req r) {
        return Cards.update(r, "is_valid", "1", "解冻成功");
    }

    public static Object autoHb(ApiServer.Req r) {
        return Cards.autoHb(r);
    }

    public static Object RechargeToUser(ApiServer.Req r) {
        return Cards.rechargeToUser(r, true);
    }

    public static Object getRecharge(ApiServer.Req r) {
        return Cards.getRecharge(r, true);
    }

    // ---- the agent's merchants (the card screens' merchant pickers) ----

    /** The agent's merchants, by part of the name or phone and by the day they joined. */
    public static Object getTrader(ApiServer.Req r) {
        JsonObject agent = Console.agent(r);
        if (agent == null) {
            return fail("账号不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.server.find("traders", "agent_id", str(agent, "id"))) {
            if ((str(t, "trader_name").contains(r.p("trader_name")) || str(t, "login_name").contains(r.p("trader_name")))
                    && str(t, "phone").contains(r.p("phone"))
                    && str(t, "adate").startsWith(r.p("date"))) {
                JsonObject row = t.deepCopy();
                row.remove("pwd");
                if (!row.has("nick_name")) {
                    row.addProperty("nick_name", str(t, "trader_name"));
                }
                out.add(row);
            }
        }
        return ok("获取成功", array(out));
    }

    /** A new merchant of the agent: its name is its login name, its contact phone its first password. */
    public static Object addTrader(ApiServer.Req r) {
        JsonObject agent = Console.agent(r);
        if (agent == null) {
            return fail("账号不存在");
        }
        String name = r.p("trader_name");
        if (name.isEmpty() || r.p("phone").isEmpty()) {
            return fail("请填写商家名和联系方式");
        }
        if (r.server.first("traders", "login_name", name) != null) {
            return fail("商家账号已存在");
        }
        JsonObject t = new JsonObject();
        for (String[] kv : new String[][]{{"login_name", name}, {"trader_name", name}, {"nick_name", name},
                {"phone", r.p("phone")}, {"pwd", r.p("phone")}, {"agent_id", str(agent, "id")}, {"cate_name", r.p("cat_name")},
                {"cms_appid", r.p("appId")}, {"cms_appkey", r.p("appKey")}, {"pid", ""},
                {"commission", r.p("commission")}, {"adate", Console.now()}}) {
            t.addProperty(kv[0], kv[1]);
        }
        r.server.insert("traders", t);
        return ok("添加成功", null);
    }

    /** Edits one of the agent's merchants, named by its id. */
    public static Object editTrader(ApiServer.Req r) {
        JsonObject agent = Console.agent(r);
        return Trader.edit(agent == null ? null : r.server.first("traders", "id", r.p("id"), "agent_id", str(agent, "id")), r);
    }

    public static Object getAgent(ApiServer.Req r) {
        JsonObject agent = Console.agent(r);
        if (agent == null) {
            return fail("账号不存在");
        }
        JsonObject data = agent.deepCopy();
        data.remove("pwd");
        return ok("", data);
    }

    public static Object getUser(ApiServer.Req r) {
        return Console.users(r, Console.agent(r), "agent_id");
    }

    // ---- ads (stub.Ad) ----

    public static Object getAgentAd(ApiServer.Req r) {
        return Ad.list(r, Console.agent(r), "agent_id");
    }

    public static Object uploadAd(ApiServer.Req r) {
        return Ad.upload(r, Console.agent(r), "agent_id");
    }

    public static Object delAd(ApiServer.Req r) {
        return Ad.del(r, Console.agent(r), "agent_id");
    }

    // earnings, performance, orders and withdrawals, and the review of the merchants' withdrawals (stub.Earnings)
    public static Object getCommission(ApiServer.Req r) {
        return Earnings.getCommission(r);
    }

    public static Object getAgentInfo(ApiServer.Req r) {
        return Earnings.info(r);
    }

    public static Object getAgentTimeEnd(ApiServer.Req r) {
        return Earnings.getAgentTimeEnd(r);
    }

    public static Object getDtkOrder(ApiServer.Req r) {
        return Earnings.getDtkOrder(r);
    }

    public static Object getSettleInfo(ApiServer.Req r) {
        return Earnings.getSettleInfo(r);
    }

    public static Object setSettleInfo(ApiServer.Req r) {
        return Earnings.setSettleInfo(r);
    }

    public static Object submitSettle(ApiServer.Req r) {
        return Earnings.submitSettle(r);
    }

    public static Object getWithdraw(ApiServer.Req r) {
        return Earnings.getWithdraw(r);
    }

    public static Object getTraderSettleInfo(ApiServer.Req r) {
        return Earnings.getTraderSettleInfo(r);
    }

    public static Object auditTraderSettle(ApiServer.Req r) {
        return Earnings.auditTraderSettle(r);
    }

    // ---- sign-in and own password ----

    public static Object agentLogin(ApiServer.Req r) {
        return Console.login(r, Console.agent(r), "agent_name");
    }

    public static Object rePwd(ApiServer.Req r) {
        return Trader.rePwd(Console.agent(r), r);
    }
}
