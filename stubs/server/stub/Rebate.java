/*
 * API stand-in: the rebate goods and the user's rebate records (see ApiServer). Goods are rows of
 * "rebate_goods" (cate, trader_id, type 1 话费 2 余额 3 全返 4 到店, goods_pic and msg lists, url to
 * buy, quan_url for the coupon); the orders users place go to "rebate_orders" (uid, status 0
 * pending 1 approved 2 refused, tracking_number once shipped).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class Rebate {

    /** The rebate goods categories. */
    public static Object getCate(ApiServer.Req r) {
        return ok("", r.server.table("rebate_cates"));
    }

    /** A category's (cate) goods, in the order asked: "" as listed, newest, sales. */
    public static Object getGoods(ApiServer.Req r) {
        return page(r, r.server.find("rebate_goods", "cate", r.p("cate")), "暂无商品");
    }

    /** Goods whose name or title holds the search words. */
    public static Object searchGoods(ApiServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : r.server.find("rebate_goods")) {
            if ((str(g, "goods_name") + str(g, "goods_title")).contains(r.p("search").trim())) {
                rows.add(g);
            }
        }
        return page(r, rows, "没有找到相关商品");
    }

    /** A merchant's (tid) goods. */
    public static Object getGoodsOfTrader(ApiServer.Req r) {
        return page(r, r.server.find("rebate_goods", "trader_id", r.p("tid")), "暂无商品");
    }

    /** The goods of the merchant named name. */
    public static Object getTradergoods(ApiServer.Req r) {
        JsonObject t = r.server.first("traders", "nick_name", r.p("name"));
        return ok("", ApiServer.array(t == null ? new ArrayList<JsonObject>() : r.server.find("rebate_goods", "trader_id", str(t, "id"))));
    }

    /** The best sellers. */
    public static Object recommendGoods(ApiServer.Req r) {
        List<JsonObject> rows = r.server.find("rebate_goods");
        rows.sort((a, b) -> Double.compare(num(b, "sales_num"), num(a, "sales_num")));
        return ok("", ApiServer.array(ApiServer.page(rows, 1, 6)));
    }

    /** One goods (id) with its merchant's name, address and position. */
    public static Object getGoodsDetail(ApiServer.Req r) {
        JsonObject g = r.server.first("rebate_goods", "id", r.p("id"));
        if (g == null) {
            return fail("商品不存在");
        }
        JsonObject data = g.deepCopy();
        JsonObject t = r.server.first("traders", "id", str(g, "trader_id"));
        if (t != null) {
            data.addProperty("trader_name", str(t, "nick_name"));
            data.addProperty("address", str(t, "province") + str(t, "city") + str(t, "address"));
            data.addProperty("lat", str(t, "lat"));
            data.addProperty("lnt", str(t, "lnt"));
        }
        return ok("", data);
    }

    /** A goods' (goods_id) link: for a signed-in user (uid) the buying page, else its coupon page. */
    public static Object getUrl(ApiServer.Req r) {
        JsonObject g = r.server.first("rebate_goods", "id", r.p("goods_id"));
        if (g == null) {
            return fail("商品不存在");
        }
        if (r.p("uid").isEmpty()) {
            return ok("", str(g, "quan_url"));
        }
        return r.server.first("users", "uid", r.p("uid")) == null ? fail("该用户不存在") : ok("", str(g, "url"));
    }

    /** The user's (uid) delivery address. */
    public static Object getUserAddress(ApiServer.Req r) {
        JsonObject u = r.server.first("users", "uid", r.p("uid"));
        if (u == null || str(u, "address").isEmpty()) {
            return fail("暂无收货地址");
        }
        JsonObject data = new JsonObject();
        data.addProperty("address", str(u, "address"));
        data.addProperty("username", str(u, "username"));
        return ok("", data);
    }

    /** The user (uid) orders the goods (gid): a pending rebate record. */
    public static Object rebateOrder(ApiServer.Req r) {
        JsonObject g = r.server.first("rebate_goods", "id", r.p("gid"));
        JsonObject t = g == null ? null : r.server.first("traders", "id", str(g, "trader_id"));
        if (t == null) {
            return fail("商品不存在");
        }
        if (r.server.first("users", "uid", r.p("uid")) == null) {
            return fail("该用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("agent_id", str(t, "agent_id"));
        o.addProperty("trader_id", str(t, "id"));
        o.addProperty("uid", r.p("uid"));
        o.addProperty("goods_id", str(g, "id"));
        for (String f : new String[]{"goods_name", "goods_title", "type", "stage", "commission"}) {
            o.addProperty(f, str(g, f));
        }
        o.addProperty("goods_pic", g.getAsJsonArray("goods_pic").get(0).getAsString());
        o.addProperty("type_price", str(g, "goods_price"));
        o.addProperty("status", "0");
        o.addProperty("tracking_number", "");
        o.addProperty("create_time", Merchants.now());
        r.server.insert("rebate_orders", o);
        return ok("下单成功", null);
    }

    /** The user's (uid) records, newest first: type 1 exchanges (goods type 1, 2), 2 purchases (type 3). */
    public static Object rebateLogDetail(ApiServer.Req r) {
        List<String> types = r.p("type").equals("1") ? Arrays.asList("1", "2") : Arrays.asList("3");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.server.find("rebate_orders", "uid", r.p("uid"))) {
            if (types.contains(str(o, "type"))) {
                rows.add(o);
            }
        }
        rows.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        JsonArray data = new JsonArray();
        for (JsonObject o : ApiServer.page(rows, r.i("p", 1), r.i("pageSize", 16))) {
            JsonObject row = o.deepCopy();
            JsonArray pics = new JsonArray();
            pics.add(str(o, "goods_pic"));
            row.add("goods_pic", pics);
            row.addProperty("trader_name", str(r.server.first("traders", "id", str(o, "trader_id")), "nick_name"));
            data.add(row);
        }
        if (data.size() == 0) {
            return fail(r.i("p", 1) == 1 ? "暂无记录" : "没有更多记录了");
        }
        return ok("", data);
    }

    /** A rebate merchant (tid). */
    public static Object getTraderDetail(ApiServer.Req r) {
        JsonObject t = r.server.first("traders", "id", r.p("tid"));
        if (t == null) {
            return fail("商家不存在");
        }
        JsonObject data = new JsonObject();
        for (String f : new String[]{"id", "nick_name", "logo", "hot", "province", "city", "address", "lat", "lnt",
                "servicePhone", "openingTime", "description"}) {
            data.addProperty(f, str(t, f));
        }
        return ok("", data);
    }

    /** One page (p, pageSize) in the order asked: "" as listed, newest, sales. */
    private static Object page(ApiServer.Req r, List<JsonObject> rows, String none) {
        String field = r.p("order").equals("newest") ? "create_time" : r.p("order").equals("sales") ? "sales_num" : null;
        if (field != null) {
            rows.sort((a, b) -> field.equals("create_time") ? str(b, field).compareTo(str(a, field))
                    : Double.compare(num(b, field), num(a, field)));
        }
        List<JsonObject> page = ApiServer.page(rows, r.i("p", 1), r.i("pageSize", 14));
        return page.isEmpty() ? fail(r.i("p", 1) == 1 ? none : "没有更多商品了") : ok("", ApiServer.array(page));
    }
}
