/*
 * API stand-in: the merchants users find (see ApiServer). Rows of "traders" of the app's agent, with
 * their position (lat, lnt), category (cate_name), popularity (hot), photos pic1..pic8 and their
 * coupon in "coupons" (status "1" and not yet ended). Distances are from the user's lat/lnt.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

class Merchants {

    /** A page of the agent's merchants in the user's city: type hot, near or coupon; cat_name; search words. */
    static Object list(ApiServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : r.server.find("traders", "agent_id", r.p("agent_id"))) {
            if ((r.p("city").isEmpty() || r.p("city").equals(str(t, "city")))
                    && (r.p("cat_name").isEmpty() || r.p("cat_name").equals(str(t, "cate_name")))
                    && str(t, "nick_name").contains(r.p("search").trim())
                    && (!r.p("type").equals("coupon") || coupon(r, t) != null)) {
                rows.add(t);
            }
        }
        if (r.p("type").equals("hot")) {
            rows.sort((a, b) -> Double.compare(num(b, "hot"), num(a, "hot")));
        } else {
            rows.sort(Comparator.comparingDouble(t -> meters(r, t)));
        }
        int p = r.i("p", 1);
        JsonArray data = new JsonArray();
        for (JsonObject t : ApiServer.page(rows, p, r.i("pageSize", 10))) {
            data.add(card(r, t));
        }
        if (data.size() == 0) {
            return fail(p == 1 ? "没有找到相关商家" : "没有更多商家了");
        }
        return ok("获取成功", data);
    }

    /** One merchant (id) with its photos, coupon and call notes; each view adds to its popularity. */
    static Object get(ApiServer.Req r) {
        JsonObject t = r.server.first("traders", "id", r.p("id"));
        if (t == null) {
            return fail("商家不存在");
        }
        t.addProperty("hot", String.valueOf((int) num(t, "hot") + 1));
        JsonObject data = card(r, t);
        for (String f : new String[]{"province", "city", "address", "lat", "lnt", "servicePhone", "yedh", "dh_sm", "dh_ts"}) {
            data.addProperty(f, str(t, f));
        }
        return ok("", data);
    }

    /** The user (phone) claims the merchant's (trader_id) coupon: once each, while any are left. */
    static Object claim(ApiServer.Req r) {
        JsonObject t = r.server.first("traders", "id", r.p("trader_id"));
        JsonObject c = t == null ? null : coupon(r, t);
        if (c == null) {
            return fail("该商家暂无优惠券");
        }
        if (r.server.first("users", "phone", r.p("phone")) == null) {
            return fail("该用户不存在");
        }
        if (r.server.first("user_coupons", "coupon_id", str(c, "id"), "phone", r.p("phone")) != null) {
            return fail("您已领取过该优惠券");
        }
        if (r.server.find("user_coupons", "coupon_id", str(c, "id")).size() >= num(c, "total")) {
            return fail("优惠券已领完");
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("number", String.format(Locale.US, "88%010d", System.currentTimeMillis() % 10000000000L));
        mine.addProperty("coupon_id", str(c, "id"));
        mine.addProperty("trader_id", str(t, "id"));
        mine.addProperty("phone", r.p("phone"));
        for (String f : new String[]{"title", "price"}) {
            mine.addProperty(f, str(c, f));
        }
        mine.addProperty("valid_time", str(c, "endtime").split(" ")[0]);
        mine.addProperty("consume", "0");
        mine.addProperty("consume_time", "");
        mine.addProperty("create_time", now());
        r.server.insert("user_coupons", mine);
        return ok("领取成功", null);
    }

    /** Whether the merchant (id) shows its Taobao and Meituan goods. */
    static Object status(ApiServer.Req r) {
        JsonObject t = r.server.first("traders", "id", r.p("id"));
        if (t == null) {
            return fail("商家不存在");
        }
        JsonObject data = new JsonObject();
        for (String f : new String[]{"taobao_shop_status", "meituan_shop_status"}) {
            data.addProperty(f, str(t, f).isEmpty() ? "0" : str(t, f));
        }
        return ok("", data);
    }

    /** The categories of a merchant's (id) goods on a platform (taobao or meituan). */
    static Object goodsCates(ApiServer.Req r, String platform) {
        if (r.server.first("traders", "id", r.p("id")) == null) {
            return fail("商家不存在");
        }
        return ok("", ApiServer.array(r.server.find("trader_goods_cates", "trader_id", r.p("id"), "platform", platform)));
    }

    /** The merchant's coupon that can still be claimed, or null. */
    static JsonObject coupon(ApiServer.Req r, JsonObject t) {
        for (JsonObject c : r.server.find("coupons", "trader_id", str(t, "id"), "status", "1")) {
            if (str(c, "endtime").compareTo(now()) > 0) {
                return c;
            }
        }
        return null;
    }

    /** A merchant as the lists show it. */
    private static JsonObject card(ApiServer.Req r, JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "nick_name", "logo", "hot", "description", "openingTime"}) {
            o.addProperty(f, str(t, f));
        }
        double m = meters(r, t);
        o.addProperty("distance", m == Double.MAX_VALUE ? "" : m < 1000 ? (int) m + "m"
                : String.format(Locale.US, "%.1fkm", m / 1000));
        JsonObject c = coupon(r, t);
        if (c != null) {
            o.addProperty("coupon_id", str(c, "id"));
            o.addProperty("coupon_title", str(c, "title"));
        }
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 8; i++) {
            if (!str(t, "pic" + i).isEmpty()) {
                pics.add(str(t, "pic" + i));
            }
        }
        o.add("pic", pics);
        return o;
    }

    /** Metres from the user's lat/lnt to the merchant; the largest value when either is unknown. */
    private static double meters(ApiServer.Req r, JsonObject t) {
        double lat = number(r.p("lat")), lnt = number(r.p("lnt"));
        if (lat == 0 || lnt == 0 || num(t, "lat") == 0) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(num(t, "lat") - lat), dLnt = Math.toRadians(num(t, "lnt") - lnt);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(t, "lat"))) * Math.pow(Math.sin(dLnt / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
