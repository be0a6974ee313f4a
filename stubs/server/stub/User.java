/* API stand-in: the user account endpoints (see ApiServer). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class User {

    public static Object userLogin(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        if (!r.params.containsKey("pwd")) {
            // the signed-in app asks for its invite data: the invite code and the invite link
            JsonObject data = account(user);
            data.addProperty("domain_url", str(r.server.first("settings"), "invite_url") + str(data, "uid_encode"));
            return ok("获取成功", data);
        }
        if (!str(user, "pwd").equals(r.p("pwd"))) {
            return fail("密码错误");
        }
        return ok("登录成功", account(user));
    }

    public static Object inviteCodeStatus(ApiServer.Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("status", str(r.server.first("settings"), "invite_code"));
        return ok("", data);
    }

    public static Object userReg2(ApiServer.Req r) {
        String phone = r.p("phone");
        if (!Msg.check(r, phone, r.p("vcode"))) {
            return fail("验证码错误");
        }
        if (r.server.first("users", "phone", phone) != null) {
            return fail("该手机号已注册");
        }
        boolean needInvite = "1".equals(str(r.server.first("settings"), "invite_code"));
        // the invite code is the inviter's uid or the code its invite page shows (uid_encode)
        JsonObject inviter = r.server.first("users", "uid", r.p("uid"));
        for (JsonObject u : r.server.find("users")) {
            inviter = inviter == null && str(account(u), "uid_encode").equals(r.p("uid")) ? u : inviter;
        }
        if (needInvite && inviter == null) {
            return fail("邀请码不存在");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(10000 + r.server.table("users").size() + 1));
        user.addProperty("phone", phone);
        user.addProperty("pwd", r.p("pwd"));
        user.addProperty("parent_uid", inviter == null ? r.p("uid") : str(inviter, "uid"));
        user.addProperty("openid", r.p("openid"));
        user.addProperty("unionid", r.p("unionid"));
        for (String f : new String[]{"balance", "gold", "jy", "hf"}) {
            user.addProperty(f, "0.00");
        }
        user.addProperty("agent_id", r.p("agent_id"));
        user.addProperty("create_time", Console.now());
        r.server.insert("users", user);
        return ok("注册成功", account(user));
    }

    public static Object findPwd(ApiServer.Req r) {
        if (!Msg.check(r, r.p("phone"), r.p("vcode"))) {
            return fail("验证码错误");
        }
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pwd", str(user, "pwd"));
        return ok("获取成功", data);
    }

    /** The coupon link of a merchant's Taobao goods. */
    public static Object getQuanLink(ApiServer.Req r) {
        return Goods.link(r, "zy_goods", "goods_id", r.p("goods_id"), "quan_url");
    }

    /** What a login answers: uid, uid_encode, phone. */
    static JsonObject account(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", str(user, "uid"));
        data.addProperty("uid_encode", Sign.md5("uid" + str(user, "uid")).substring(0, 16));
        data.addProperty("phone", str(user, "phone"));
        return data;
    }

    /** Balance, validity, gift money (gold), points (jy), call credit (hf) and package of the user. */
    public static Object getUser(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject data = new JsonObject();
        for (String f : new String[]{"uid", "balance", "valid_date", "gold", "jy", "hf"}) {
            data.addProperty(f, str(user, f));
        }
        if (user.has("package")) {
            data.add("package", user.get("package"));
        }
        return ok("", data);
    }

    /** The partner programme's text of the user's agent (agents.fx_content). */
    public static Object getAgentCon(ApiServer.Req r) {
        JsonObject agent = r.server.first("agents", "id", r.p("agent_id"));
        if (agent == null || str(agent, "fx_content").isEmpty()) {
            return fail("暂无内容");
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", str(agent, "fx_content"));
        return ok("", data);
    }

    /** The merchants' coupons the user claimed, newest first, with the merchant's name and logo. */
    public static Object getCouponList(ApiServer.Req r) {
        if (r.server.first("users", "phone", r.p("phone")) == null) {
            return fail("该用户不存在");
        }
        List<JsonObject> mine = r.server.find("user_coupons", "phone", r.p("phone"));
        mine.sort((x, y) -> str(y, "create_time").compareTo(str(x, "create_time")));
        JsonArray data = new JsonArray();
        for (JsonObject c : mine) {
            JsonObject t = r.server.first("traders", "id", str(c, "trader_id"));
            JsonObject row = c.deepCopy();
            row.addProperty("nick_name", t == null ? "" : str(t, "nick_name"));
            row.addProperty("logo", t == null ? "" : str(t, "logo"));
            data.add(row);
        }
        return ok("获取成功", data);
    }

    /** A new password for the user, with the SMS code sent to the phone. */
    public static Object rePwd(ApiServer.Req r) {
        if (!Msg.check(r, r.p("phone"), r.p("vcode"))) {
            return fail("验证码错误");
        }
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        user.addProperty("pwd", r.p("pwd"));
        return ok("修改成功", null);
    }

    /** Log in with WeChat: the account bound to the WeChat openid. */
    public static Object wxLogin(ApiServer.Req r) {
        JsonObject user = r.p("openid").isEmpty() ? null : r.server.first("users", "openid", r.p("openid"));
        if (user == null) {
            return fail("该微信未绑定账号，请注册或绑定已有账号");
        }
        return ok("登录成功", account(user));
    }

    /** Binds the WeChat openid/unionid to the account of phone and password, and logs in. */
    public static Object LoginWxBinding(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        if (!str(user, "pwd").equals(r.p("pwd"))) {
            return fail("密码错误");
        }
        JsonObject other = r.p("openid").isEmpty() ? null : r.server.first("users", "openid", r.p("openid"));
        if (r.p("openid").isEmpty() || (other != null && other != user)) {
            return fail(other == null ? "微信授权失败" : "该微信已绑定其他账号");
        }
        user.addProperty("openid", r.p("openid"));
        user.addProperty("unionid", r.p("unionid"));
        return ok("绑定成功", account(user));
    }

    // ---- merchants near the user (stub.Merchants) ----

    public static Object listTrader(ApiServer.Req r) {
        return Merchants.list(r);
    }

    public static Object getTrader(ApiServer.Req r) {
        return Merchants.get(r);
    }

    public static Object getCoupon(ApiServer.Req r) {
        return Merchants.claim(r);
    }

    public static Object getTaobaoMeituanStatus(ApiServer.Req r) {
        return Merchants.status(r);
    }

    /** The agent's lottery page for the user: data{url, phone, balance (whole yuan), agent_id}. */
    public static Object lottery(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("phone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject agent = r.server.first("agents", "id", r.p("agent_id"));
        if (agent == null || str(agent, "lottery_url").isEmpty()) {
            return fail("抽奖活动暂未开放");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", str(agent, "lottery_url"));
        data.addProperty("phone", str(user, "phone"));
        data.addProperty("balance", (int) ApiServer.num(user, "balance"));
        data.addProperty("agent_id", str(agent, "id"));
        return ok("", data);
    }
}
