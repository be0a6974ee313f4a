/*
 * API stand-in: the user's referrals (分销): its fans and its own withdrawal account (see
 * ApiServer). A fan is a user whose parent_uid is the user (rank 1) or one of its fans (rank 2).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.page;
import static stub.ApiServer.str;

public class Fenxiao {

    /** The user's fans of rankType 1 or 2, paged (p, pageSize): long_name, icon, rank, create_time. */
    public static Object UserFxFans(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        if (!r.p("rankType").equals("1") && !r.p("rankType").equals("2")) {
            return fail("粉丝类型不正确");
        }
        List<JsonObject> fans = r.server.find("users", "parent_uid", str(user, "uid"));
        if (r.p("rankType").equals("2")) {
            List<JsonObject> next = new ArrayList<>();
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
}
