/* API stand-in: the app's own settings lists (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class App {

    /** Hot search words: data[]{hottag_name}. */
    public static Object hottagList(ApiServer.Req r) {
        return ok("", ApiServer.array(r.server.find("hottags")));
    }

    /** Built-in home entries the agent turns on ("1") or off; they come as top-level flags of navlist. */
    private static final String[] NAV_FLAGS = {"choujiang", "xinwen", "qiandao", "ziying", "paihang", "jingbin"};

    /** The agent's home nav grid: data[]{id, nav_name, nav_icon, nav_link} (table navs) and the built-in flags. */
    public static Object navlist(ApiServer.Req r) {
        JsonObject agent = r.server.first("agents", "id", r.p("agent_id"));
        if (agent == null) {
            return fail("代理商不存在");
        }
        JsonObject answer = ok("", ApiServer.array(r.server.find("navs", "agent_id", r.p("agent_id"))));
        for (String flag : NAV_FLAGS) {
            answer.addProperty(flag, str(agent, flag).equals("1") ? "1" : "0");
        }
        return answer;
    }

    /** The agent's web site, which the share links start with: data{url}. */
    public static Object welcome(ApiServer.Req r) {
        JsonObject agent = r.server.first("agents", "id", r.p("agent_id"));
        if (agent == null) {
            return fail("代理商不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", str(agent, "host"));
        return ok("", data);
    }
}
