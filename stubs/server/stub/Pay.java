/* API stand-in: card recharge and recharge history (see ApiServer). The cards are the table the
 * agent console manages: is_actived "1" recharged, is_valid "0" frozen. */
package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class Pay {

    /** Recharges the card (cardnum, cardpwd) to the user "to": its price goes onto the balance. */
    public static Object recharge(ApiServer.Req r) {
        JsonObject user = r.server.first("users", "phone", r.p("to"));
        if (user == null) {
            return fail("该用户不存在");
        }
        synchronized (r.server.table("cards")) {
            JsonObject card = r.server.first("cards", "card_num", r.p("cardnum"));
            if (card == null || !str(card, "card_pwd").equals(r.p("cardpwd"))) {
                return fail("卡号或卡密错误");
            }
            if ("1".equals(str(card, "is_actived"))) {
                return fail("该卡已被使用");
            }
            if (!"1".equals(str(card, "is_valid"))) {
                return fail("该卡已冻结");
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            card.addProperty("is_actived", "1");
            card.addProperty("phone", r.p("to"));
            card.addProperty("to_user_name", r.p("to"));
            card.addProperty("active_time", time);
            synchronized (user) {
                user.addProperty("balance", String.format(Locale.US, "%.2f", num(user, "balance") + num(card, "price")));
            }
            return ok("充值成功，到账" + str(card, "price") + "元", null);
        }
    }

    /** The user's recharges (cards recharged to the phone), newest first, paged. */
    public static Object payLog(ApiServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject card : r.server.find("cards", "phone", r.p("phone"), "is_actived", "1")) {
            JsonObject row = new JsonObject();
            row.addProperty("phone", str(card, "phone"));
            row.addProperty("time", str(card, "active_time"));
            row.addProperty("typename", str(card, "card_desc"));
            rows.add(row);
        }
        rows.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonObject data = new JsonObject();
        data.add("data", ApiServer.array(ApiServer.page(rows, r.i("page", 1), r.i("page_size", 15))));
        return ok("", data);
    }
}
