/* API stand-in: lookups shared by the merchant (stub.Trader) and agent (stub.Agent) console endpoints. */
package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

class Console {

    /** The agent that login_name names, or null. */
    static JsonObject agent(ApiServer.Req r) {
        return r.server.first("agents", "login_name", r.p("login_name"));
    }

    /** The merchant that login_name names, or null. */
    static JsonObject trader(ApiServer.Req r) {
        return r.server.first("traders", "login_name", r.p("login_name"));
    }

    /** Signs in the account if pwd is its password: its id and the name the console shows. */
    static Object login(ApiServer.Req r, JsonObject account, String nameField) {
        if (account == null) {
            return fail("账号不存在");
        }
        if (!str(account, "pwd").equals(r.p("pwd"))) {
            return fail("密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(account, "id"));
        data.addProperty("login_name", str(account, "login_name"));
        data.addProperty("nick_name", str(account, nameField));
        return ok("登录成功", data);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * The users whose field (agent_id or trader_id) is the owner's id, filtered by registration
     * days regtime1..regtime2, part of the phone (long_name) and merchant id; pages of pageSize.
     * No rows: code 1 with a message as data.
     */
    static Object users(ApiServer.Req r, JsonObject owner, String field) {
        if (owner == null) {
            return fail("账号不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : r.server.find("users", field, str(owner, "id"))) {
            String day = (str(u, "create_time") + "          ").substring(0, 10);
            if (!str(u, "phone").contains(r.p("long_name")) || day.compareTo(r.p("regtime1")) < 0
                    || !r.p("regtime2").isEmpty() && day.compareTo(r.p("regtime2")) > 0
                    || !r.p("id").isEmpty() && !r.p("id").equals(str(u, "trader_id"))) {
                continue;
            }
            JsonObject trader = r.server.first("traders", "id", str(u, "trader_id"));
            JsonObject agent = r.server.first("agents", "id", str(u, "agent_id"));
            JsonObject row = new JsonObject();
            row.addProperty("long_name", str(u, "phone"));
            for (String f : new String[]{"balance", "valid_date", "create_time", "trader_id"}) {
                row.addProperty(f, str(u, f));
            }
            row.addProperty("price", u.has("price") ? str(u, "price") : "0.00");
            row.addProperty("callable", u.has("callable") ? str(u, "callable") : "1");
            row.addProperty("trader_name", trader == null ? "" : str(trader, "nick_name"));
            row.addProperty("link_man", agent == null ? "" : str(agent, "link_man"));
            out.add(row);
        }
        out.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        List<JsonObject> page = ApiServer.page(out, r.i("p", 1), r.i("pageSize", 20));
        return page.isEmpty() ? ok("", "暂无用户") : ok("", ApiServer.array(page));
    }
}
