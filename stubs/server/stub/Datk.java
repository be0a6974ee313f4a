/* API stand-in: the Taobao goods service (Dataoke) and the self-run goods (see ApiServer). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import static stub.ApiServer.array;
import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.page;
import static stub.ApiServer.str;

public class Datk {

    public static Object getGoodsDetail(ApiServer.Req r) {
        return Goods.detail(r, "tb_goods", "ID", r.p("gid"));
    }

    /** Recommended goods: {code, msg, list}. */
    public static Object tuijGoods(ApiServer.Req r) {
        JsonObject answer = ok("", null);
        answer.add("list", ApiServer.array(r.server.find("tb_goods", "tuij", "1")));
        return answer;
    }

    /** The coupon link of a Dataoke goods, or with all_type of an all-network goods. */
    public static Object getQuanLink(ApiServer.Req r) {
        if (r.p("all_type").isEmpty()) {
            claim(r, r.server.first("tb_goods", "ID", r.p("gid")));
            return Goods.link(r, "tb_goods", "ID", r.p("gid"), "Quan_link");
        }
        return Goods.link(r, "all_goods", "goodsid", r.p("gid"), "quan_url");
    }

    /** Fields of a claimed coupon (table quan_claims) and the tb_goods fields they come from. */
    private static final String[] CLAIM_FIELDS = {"gname", "D_title", "gicon", "Pic", "gprice", "Org_Price",
            "gquanprice", "Price", "quanprice", "Quan_price", "quan_url", "Quan_link"};

    /** The user's (phone) coupon of a goods is kept once, for 我的券包. */
    private static void claim(ApiServer.Req r, JsonObject goods) {
        if (goods == null || r.server.first("users", "phone", r.p("phone")) == null
                || r.server.first("quan_claims", "phone", r.p("phone"), "gid", str(goods, "ID")) != null) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", r.p("phone"));
        row.addProperty("gid", str(goods, "ID"));
        for (int i = 0; i < CLAIM_FIELDS.length; i += 2) {
            row.addProperty(CLAIM_FIELDS[i], str(goods, CLAIM_FIELDS[i + 1]));
        }
        row.addProperty("ye", "0.00");
        row.addProperty("create_time", Earnings.now());
        r.server.insert("quan_claims", row);
    }

    /** The coupons the user claimed, newest first, paged (page, page_size); 4009 past the last. */
    public static Object getCoupons(ApiServer.Req r) {
        List<JsonObject> rows = r.server.find("quan_claims", "phone", r.p("phone"));
        rows.sort((x, y) -> str(y, "create_time").compareTo(str(x, "create_time")));
        rows = page(rows, r.i("page", 1), r.i("page_size", 15));
        return rows.isEmpty() ? ApiServer.answer(4009, "没有更多数据了", null) : ok("", array(rows));
    }

    /** A Taobao order found by its number (table taobao_orders). */
    public static Object getOrderInfo(ApiServer.Req r) {
        JsonObject order = r.server.first("taobao_orders", "order_sn", r.p("order_sn"));
        if (order == null) {
            return fail("未查询到该订单");
        }
        JsonObject data = order.deepCopy();
        for (String f : new String[]{"id", "deposit_phone", "claim_phone"}) {
            data.remove(f);
        }
        return ok("获取成功", data);
    }

    /** Claims the rebate (sd_price) of a settled order; an order's rebate is claimed once (sd "0"). */
    public static Object receiveOrderPrice(ApiServer.Req r) {
        JsonObject order = r.server.first("taobao_orders", "order_sn", r.p("order_sn"));
        if (order == null) {
            return fail("未查询到该订单");
        }
        if (!"1".equals(str(order, "jies"))) {
            return fail("订单尚未结算，暂不能领取返利");
        }
        if ("0".equals(str(order, "sd"))) {
            return fail("该订单返利已领取");
        }
        order.addProperty("sd", "0");
        order.addProperty("claim_phone", r.p("phone"));
        return ok("领取成功", null);
    }

    public static Object getZyGoodsDetail(ApiServer.Req r) {
        return Goods.detail(r, "zy_goods", "id", r.p("id"));
    }

    public static Object getZyQuanLink(ApiServer.Req r) {
        return Goods.link(r, "zy_goods", "id", r.p("id"), "quan_url");
    }

    // ---- the home tab's pages: flash sale, self-run goods, top 100 and 9.9 lists ----

    /** Flash-sale fields and the tb_goods fields they come from. */
    private static final String[] DDQ_FIELDS = {"id", "ID", "title", "Title", "d_title", "D_title", "pic", "Pic",
            "jiage", "Price", "yuanjia", "Org_Price", "quan_jine", "Quan_price", "quan_time", "Quan_time",
            "quan_url", "Quan_link", "xiaoliang", "Sales_num", "miaoshu", "Introduce"};

    /** Today's flash-sale slots, keyed day of month and start hour ("1408"), from table ddq (hour, goods: a tb_goods ID). */
    public static Object getDdqGoods(ApiServer.Req r) {
        String day = String.format("%02d", Calendar.getInstance().get(Calendar.DATE));
        JsonObject settings = r.server.first("settings");
        TreeMap<String, JsonArray> slots = new TreeMap<>();
        for (JsonObject slot : r.server.find("ddq")) {
            JsonObject g = r.server.first("tb_goods", "ID", str(slot, "goods"));
            JsonObject item = new JsonObject();
            for (int i = 0; i < DDQ_FIELDS.length; i += 2) {
                item.addProperty(DDQ_FIELDS[i], str(g, DDQ_FIELDS[i + 1]));
            }
            item.addProperty("dh_sm", str(settings, "dh_sm"));
            item.addProperty("dh_ts", str(settings, "dh_ts"));
            slots.computeIfAbsent(day + str(slot, "hour"), k -> new JsonArray()).add(item);
        }
        JsonObject data = new JsonObject();
        for (String key : slots.keySet()) {
            data.add(key, slots.get(key));
        }
        return ok("", data);
    }

    public static Object getZyCate(ApiServer.Req r) {
        return ok("", array(r.server.find("zy_cate")));
    }

    /** Self-run goods (no trader_id) whose name holds the search words, paged. */
    public static Object getZyGoods(ApiServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : r.server.find("zy_goods", "trader_id", "")) {
            if (str(g, "goods_title").contains(r.p("search"))) {
                rows.add(g);
            }
        }
        return ok("", array(page(rows, r.i("page", 1), r.i("page_size", 10))));
    }

    /** Self-run goods of the category cate_id, paged. */
    public static Object getZyCateGoods(ApiServer.Req r) {
        List<JsonObject> rows = r.server.find("zy_goods", "trader_id", "", "cate_id", r.p("cate_id"));
        return ok("", array(page(rows, r.i("page", 1), r.i("page_size", 10))));
    }

    // ---- goods search and category lists ----

    /** Taobao categories: data[]{id, cate_name, cate_icon, goods_cate}. */
    public static Object getCate(ApiServer.Req r) {
        return ok("", ApiServer.array(r.server.find("tb_cates")));
    }

    /** Subcategories of a category's goods_cate: data[]{subcate_name, subcate_icon}. */
    public static Object getSubCate(ApiServer.Req r) {
        return ok("", ApiServer.array(r.server.find("tb_subcates", "goods_cate", r.p("goods_cate"))));
    }

    /** A page of a category's goods in the asked order: {code, msg, list}; 4009 past the end. */
    public static Object getCateGoods(ApiServer.Req r) {
        return Goods.list(r, r.server.find("tb_goods", "Cid", r.p("cate_id")));
    }

    /**
     * A page of goods whose title holds the search words: Taobao (tb) or Tmall (tm) ones, the 100 best
     * sellers (top100) or those at 9.9 yuan or less (99) when asked.
     */
    public static Object getGoods(ApiServer.Req r) {
        String type = r.p("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.server.find("tb_goods")) {
            String kind = str(row, "IsTmall").equals("1") ? "tm" : "tb";
            if (Goods.holds(row, r.p("search"), "Title") && (type.isEmpty() || type.equals(kind) || type.equals("top100")
                    || type.equals("99") && num(row, "Price") <= 9.9)) {
                rows.add(row);
            }
        }
        if (type.equals("top100") || type.equals("99")) {
            rows.sort((a, b) -> Double.compare(num(b, "Sales_num"), num(a, "Sales_num")));
            rows = new ArrayList<>(rows.subList(0, Math.min(100, rows.size())));
        }
        return Goods.list(r, rows);
    }

    /** stype 1: a page of goods as getGoods; stype 0: all-network goods keyed "0", "1", ..., with a coupon when hasCoupon. */
    public static Object getSearchGoods(ApiServer.Req r) {
        return r.p("stype").equals("1") ? getGoods(r) : Goods.keyed(r, r.p("hasCoupon").equals("true"));
    }

    /** All-network goods whose title holds the search words, keyed "0", "1", ... */
    public static Object getAllGoods(ApiServer.Req r) {
        return Goods.keyed(r, false);
    }
}
