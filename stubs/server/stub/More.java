/* API stand-in: the daily sign-in (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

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
}
