/* API stand-in: the user's profile (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class Fx {

    /** The user's nickname and avatar. */
    public static Object getUser(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickname", str(user, "nickname"));
        data.addProperty("icon", str(user, "icon"));
        return ok("获取成功", data);
    }

    /** Sets the nickname and/or the avatar (a file usericon, kept and served by Web) of the user. */
    public static Object uploadUserInfo(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        if (!r.p("nickname").trim().isEmpty()) {
            user.addProperty("nickname", r.p("nickname").trim());
        }
        if (r.files.containsKey("usericon")) {
            user.addProperty("icon", Web.store(r, "usericon", r.files.get("usericon")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickname", str(user, "nickname"));
        data.addProperty("icon", str(user, "icon"));
        return ok("修改成功", data);
    }
}
