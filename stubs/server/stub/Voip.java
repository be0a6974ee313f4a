/* API stand-in: the call-back service's endpoints (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import java.util.List;

import static stub.ApiServer.answer;
import static stub.ApiServer.ok;

public class Voip {

    /** The user's call records (table calllog, caller = phone), newest first, page p of num rows. */
    public static Object callLog(ApiServer.Req r) {
        if (r.server.first("users", "phone", r.p("phone")) == null) {
            return answer(3, "用户信息错误", null);
        }
        List<JsonObject> rows = r.server.find("calllog", "caller", r.p("phone"));
        rows.sort((a, b) -> ApiServer.str(b, "starttime").compareTo(ApiServer.str(a, "starttime")));
        rows = ApiServer.page(rows, r.i("p", 1), r.i("num", 10));
        if (rows.isEmpty()) {
            return answer(4002, "暂无数据", null);
        }
        JsonObject data = new JsonObject();
        data.add("data", ApiServer.array(rows));
        return ok("", data);
    }
}
