/* API stand-in: the call-back account's WeChat binding and family numbers (see ApiServer). Table
 * "friends": one row per family number, owner = the user's phone. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class Usertxb {

    /** Whether the user has bound WeChat: data.is_bind "true"/"false". */
    public static Object checkUserWx(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_bind", String.valueOf(!str(user, "openid").isEmpty()));
        return ok("", data);
    }

    /** Binds the WeChat account openid to the user. */
    public static Object userBindWx(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject other = r.server.first("users", "openid", r.p("openid"));
        if (r.p("openid").isEmpty() || other != null && other != user) {
            return fail(r.p("openid").isEmpty() ? "微信授权失败" : "该微信已绑定其他账号");
        }
        user.addProperty("openid", r.p("openid"));
        return ok("绑定成功", null);
    }

    /** The user's family numbers: data[]{phone, name}. */
    public static Object getUserFriend(ApiServer.Req r) {
        if (r.server.first("users", "phone", r.p("phone")) == null) {
            return fail("该用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : r.server.find("friends", "owner", r.p("phone"))) {
            JsonObject friend = new JsonObject();
            friend.addProperty("phone", str(row, "phone"));
            friend.addProperty("name", str(row, "name"));
            data.add(friend);
        }
        return ok("", data);
    }

    /** Replaces the user's family numbers with friend_phone, a JSON array of {phone, name}. */
    public static Object addUserFriend(ApiServer.Req r) {
        if (r.server.first("users", "phone", r.p("phone")) == null) {
            return fail("该用户不存在");
        }
        JsonArray list;
        try {
            list = JsonParser.parseString(r.p("friend_phone")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("号码格式错误");
        }
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "phone").isEmpty()) {
                return fail("号码不能为空");
            }
        }
        JsonArray friends = r.server.table("friends");
        synchronized (friends) {
            for (JsonObject old : r.server.find("friends", "owner", r.p("phone"))) {
                friends.remove(old);
            }
            for (JsonElement e : list) {
                JsonObject row = new JsonObject();
                row.addProperty("owner", r.p("phone"));
                row.addProperty("phone", str(e.getAsJsonObject(), "phone"));
                row.addProperty("name", str(e.getAsJsonObject(), "name"));
                r.server.insert("friends", row);
            }
        }
        return ok("亲情号码设置成功", null);
    }
}
