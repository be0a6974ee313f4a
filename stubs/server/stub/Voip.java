/* API stand-in: the call-back service's endpoints (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stub.ApiServer.answer;
import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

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

    /**
     * The call-back call: the service rings the caller and then connects the called number. It needs
     * the caller's position (lat, lnt), and credit (balance or a running package);
     * the call is recorded in calllog.
     */
    public static Object call3(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("caller"));
        if (user == null || !r.p("caller").equals(r.p("phone"))) {
            return fail("用户信息错误");
        }
        String called = r.p("called");
        if (!called.matches("(\\+?86)?(1\\d{10}|0\\d{9,11}|400\\d{7})")) {
            return fail("被叫号码格式错误");
        }
        if (coord(r, "lat") <= 0 || coord(r, "lnt") <= 0) {
            return fail("未获取到您的位置，请开启定位后重新拨打");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject pack = user.has("package") ? user.getAsJsonObject("package") : new JsonObject();
        if (num(user, "balance") <= 0 && str(pack, "exp_time").compareTo(now) < 0) {
            return fail("余额不足，请充值后再拨打");
        }
        JsonObject call = new JsonObject();
        call.addProperty("caller", r.p("caller"));
        call.addProperty("called", called);
        call.addProperty("calltype", "1");
        call.addProperty("starttime", now);
        call.addProperty("endtime", "");
        call.addProperty("calltime", "0");
        call.addProperty("prefixprice", "0.10");
        call.addProperty("price", "0.00");
        call.addProperty("lat", r.p("lat"));
        call.addProperty("lnt", r.p("lnt"));
        r.server.insert("calllog", call);
        return ok("呼叫成功，请注意接听来电", null);
    }

    private static double coord(ApiServer.Req r, String name) {
        try {
            return Double.parseDouble(r.p(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
