/* API stand-in: the agent's promotion material for its users to share (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import java.util.List;

import static stub.ApiServer.array;
import static stub.ApiServer.ok;
import static stub.ApiServer.page;
import static stub.ApiServer.str;

public class Material {

    /** The agent's materials (table materials: agent_id, content, pics, create_time), newest first, paged (p, pageSize). */
    public static Object getMaters(ApiServer.Req r) {
        List<JsonObject> rows = r.server.find("materials", "agent_id", r.p("agent_id"));
        rows.sort((x, y) -> str(y, "create_time").compareTo(str(x, "create_time")));
        return ok("获取成功", array(page(rows, r.i("p", 1), r.i("pageSize", 10))));
    }
}
