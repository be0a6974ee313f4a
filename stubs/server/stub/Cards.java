/*
 * API stand-in: the recharge cards ("cards" table) that the merchant/agent console manages
 * (stub.Agent, stub.Trader). A card: card_num, card_pwd, price, baoyue (1 套餐, 2 面值, 3 现金,
 * 4 混合), agent_id, trader_id (owner merchant, "0" none), is_valid ("0" frozen), is_actived
 * ("1" recharged) with active_time and the phone it went to.
 */
package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stub.ApiServer.array;
import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.page;
import static stub.ApiServer.str;

class Cards {

    /** The owner filter of the logged-in agent or merchant: {"agent_id"|"trader_id", id}, or null. */
    static String[] owner(ApiServer.Req r, boolean agent) {
        JsonObject o = agent ? Console.agent(r) : Console.trader(r);
        return o == null ? null : new String[]{agent ? "agent_id" : "trader_id", str(o, "id")};
    }

    /** is_actived 0 not recharged, 1 recharged, else all; phone: part of the number recharged to. */
    static Object getCard(ApiServer.Req r, boolean agent) {
        String[] owner = owner(r, agent);
        if (owner == null) {
            return fail("账号不存在");
        }
        String actived = r.p("is_actived");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.server.find("cards", owner)) {
            if ((actived.equals("0") || actived.equals("1")) && !actived.equals(str(c, "is_actived"))
                    || !str(c, "phone").contains(r.p("phone"))) {
                continue;
            }
            out.add(c);
        }
        return ok("获取成功", array(page(out, r.i("p", 1), r.i("pageSize", 20))));
    }

    static Object getCardSearch(ApiServer.Req r, boolean agent) {
        String[] owner = owner(r, agent);
        if (owner == null) {
            return fail("账号不存在");
        }
        List<JsonObject> out = search(r, owner);
        JsonObject answer = ok("获取成功", array(page(out, r.i("p", 1), r.i("pageSize", 20))));
        answer.addProperty("total", out.size());
        return answer;
    }

    /**
     * The owner's cards within search_num_one..two, of state card_type (-1 all, 1 not activated,
     * 2 recharged, 3 frozen), kind search_baoyue (-1 all, 0 面值, 3 现金, 4 混合), of merchant id.
     */
    static List<JsonObject> search(ApiServer.Req r, String[] owner) {
        String from = r.p("search_num_one");
        String to = r.p("search_num_two");
        String state = r.p("card_type");
        String kind = r.p("search_baoyue").equals("0") ? "2" : r.p("search_baoyue");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.server.find("cards", owner)) {
            String n = str(c, "card_num");
            if (!from.isEmpty() && compare(n, from) < 0 || !to.isEmpty() && compare(n, to) > 0
                    || !kind.isEmpty() && !kind.equals("-1") && !kind.equals(str(c, "baoyue"))
                    || !state.isEmpty() && !state.equals("-1") && !state.equals(state(c))
                    || !r.p("id").isEmpty() && !r.p("id").equals(str(c, "trader_id"))) {
                continue;
            }
            out.add(c);
        }
        return out;
    }

    private static String state(JsonObject c) {
        return "1".equals(str(c, "is_actived")) ? "2" : "0".equals(str(c, "is_valid")) ? "3" : "1";
    }

    /** Card numbers compared as numbers. */
    private static int compare(String a, String b) {
        return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
    }

    /** Sets field to value on the agent's searched cards that are not recharged. */
    static Object update(ApiServer.Req r, String field, String value, String done) {
        String[] owner = owner(r, true);
        if (owner == null) {
            return fail("账号不存在");
        }
        int n = 0;
        for (JsonObject c : search(r, owner)) {
            if ("0".equals(str(c, "is_actived"))) {
                c.addProperty(field, value);
                n++;
            }
        }
        return n == 0 ? fail("没有符合条件的卡") : ok(done + "，共" + n + "张", null);
    }

    static Object autoHb(ApiServer.Req r) {
        JsonObject agent = Console.agent(r);
        if (agent == null) {
            return fail("账号不存在");
        }
        if (r.server.first("traders", "id", r.p("tdId"), "agent_id", str(agent, "id")) == null) {
            return fail("商家不存在");
        }
        return update(r, "trader_id", r.p("tdId"), "划拨成功");
    }

    static Object rechargeToUser(ApiServer.Req r, boolean agent) {
        String[] owner = owner(r, agent);
        if (owner == null) {
            return fail("账号不存在");
        }
        JsonObject user = r.server.first("users", "phone", r.p("remit_longname"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject card = r.server.first("cards", owner[0], owner[1], "card_num", r.p("remit_cardnum"),
                "card_pwd", r.p("remit_cardpwd"));
        if (card == null) {
            return fail("卡号或密码错误");
        }
        if ("1".equals(str(card, "is_actived"))) {
            return fail("该卡已充值");
        }
        if ("0".equals(str(card, "is_valid"))) {
            return fail("该卡已冻结");
        }
        use(card, user);
        return ok("充值成功", null);
    }

    /** Recharges the card's value to the user and marks the card used. */
    static void use(JsonObject card, JsonObject user) {
        user.addProperty("balance", String.format("%.2f", num(user, "balance") + num(card, "price")));
        card.addProperty("is_actived", "1");
        card.addProperty("active_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        card.addProperty("phone", str(user, "phone"));
        card.addProperty("to_user_name", str(user, "phone"));
    }

    /** The owner's recharged cards, newest first. */
    static Object getRecharge(ApiServer.Req r, boolean agent) {
        String[] owner = owner(r, agent);
        if (owner == null) {
            return fail("账号不存在");
        }
        List<JsonObject> out = r.server.find("cards", owner[0], owner[1], "is_actived", "1");
        out.sort((a, b) -> str(b, "active_time").compareTo(str(a, "active_time")));
        return ok("获取成功", array(out));
    }
}
