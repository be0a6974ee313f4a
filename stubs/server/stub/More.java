/* API stand-in: the daily sign-in, app updates, more services, help, about and feedback (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;

public class More {

    /** One sign-in a day per user (table signins: phone, date); remark counts the month's sign-ins. */
    public static Object jfSignIn(ApiServer.Req r) {
        String phone = r.p("phone");
        if (r.server.first("users", "phone", phone) == null) {
            return fail("用户不存在");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (r.server.first("signins", "phone", phone, "date", today) != null) {
            return fail("今天已经签到过了，明天再来吧");
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("date", today);
        r.server.insert("signins", row);
        int days = 0;
        for (JsonObject s : r.server.find("signins", "phone", phone)) {
            days += ApiServer.str(s, "date").startsWith(today.substring(0, 8)) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("remark", "签到成功，本月已签到" + days + "天");
        return ok("签到成功", data);
    }

    /** The newest version (table app_versions: model, version, path) above the app's v, or none. */
    public static Object updateApp(ApiServer.Req r) {
        JsonObject newest = null;
        for (JsonObject row : r.server.find("app_versions", "model", r.p("model"))) {
            if (newer(ApiServer.str(row, "version"), newest == null ? r.p("v") : ApiServer.str(newest, "version"))) {
                newest = row;
            }
        }
        return newest == null ? fail("已经是最新版本") : ok("发现新版本", newest);
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    /** The agent's more-services links (table more_services: agent_id, title, icon, url). */
    public static Object moreIco(ApiServer.Req r) {
        List<JsonObject> rows = r.server.find("more_services", "agent_id", r.p("agent_id"));
        return rows.isEmpty() ? fail("暂无更多服务") : ok("", ApiServer.array(rows));
    }

    /** The questions and answers (table help: title, content). */
    public static Object help(ApiServer.Req r) {
        return ok("", ApiServer.array(r.server.find("help")));
    }

    public static Object aboutUs(ApiServer.Req r) {
        return ok("", r.server.first("about_us"));
    }

    /** Keeps a user's feedback (table feedback: phone, contents, time). */
    public static Object feedBack(ApiServer.Req r) {
        if (r.server.first("users", "phone", r.p("phone")) == null) {
            return fail("用户不存在");
        }
        if (r.p("contents").trim().isEmpty()) {
            return fail("请填写反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", r.p("phone"));
        row.addProperty("contents", r.p("contents"));
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.server.insert("feedback", row);
        return ok("提交成功，感谢您的反馈", null);
    }
}
