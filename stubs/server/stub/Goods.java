/* API stand-in: the goods tables of the shopping platforms, shared by their endpoint groups (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;
import java.util.Comparator;

class Goods {

    /** A detail answer: the goods row with the buying notes of the settings, or an error. */
    static Object detail(ApiServer.Req r, String table, String field, String value) {
        JsonObject row = r.server.first(table, field, value);
        if (row == null) {
            return fail("商品不存在");
        }
        JsonObject data = row.deepCopy();
        JsonObject settings = r.server.first("settings");
        data.addProperty("dh_sm", str(settings, "dh_sm"));
        data.addProperty("dh_ts", str(settings, "dh_ts"));
        data.addProperty("notice", str(settings, "goods_notice"));
        return ok("", data);
    }

    /** A coupon link answer: {url}, empty when the goods has no coupon link. */
    static Object link(ApiServer.Req r, String table, String field, String value, String linkField) {
        JsonObject row = r.server.first(table, field, value);
        if (row == null) {
            return fail("商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", str(row, linkField));
        return ok("", data);
    }

    /** A page of JD/PDD goods whose name holds the search words. */
    static Object page(ApiServer.Req r, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.server.find(table)) {
            if (str(row, "skuName").contains(r.p("search"))) {
                rows.add(row);
            }
        }
        return ok("", ApiServer.array(ApiServer.page(rows, r.i("page", 1), r.i("page_size", 14))));
    }

    /** A page of a JD/PDD category's goods (cate_id) in the order asked: sales of the last two hours, of today, of all time, or as listed. */
    static Object catePage(ApiServer.Req r, String table) {
        List<JsonObject> rows = r.server.find(table, "cate_id", r.p("cate_id"));
        String order = r.p("order");
        String field = order.equals("twohour") ? "sales_2h" : order.equals("today") ? "sales_today" : order.equals("popular") ? "sales" : null;
        if (field != null) {
            rows.sort((a, b) -> Double.compare(ApiServer.num(b, field), ApiServer.num(a, field)));
        }
        return ok("", ApiServer.array(ApiServer.page(rows, r.i("page", 1), r.i("page_size", 14))));
    }

    /** A merchant's (id) goods, of its category cate when one is given: {code, msg, data}. */
    static Object traderGoods(ApiServer.Req r, String table) {
        if (r.server.first("traders", "id", r.p("id")) == null) {
            return fail("商家不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : r.server.find(table, "trader_id", r.p("id"))) {
            if (r.p("cate").isEmpty() || r.p("cate").equals(str(g, "cate"))) {
                rows.add(g);
            }
        }
        return ok("", ApiServer.array(rows));
    }

    /** Whether the row's field holds the search words ("" holds everywhere). */
    static boolean holds(JsonObject row, String search, String field) {
        return str(row, field).contains(search.trim());
    }

    /** Sorts by the app's order names: popular keeps the platform's ranking (the table's order). */
    static void sort(List<JsonObject> rows, String order, String sales, String price, String coupon) {
        String field = order.startsWith("price") ? price : order.startsWith("offer") ? coupon : order.equals("sales") ? sales : null;
        if (field != null) {
            Comparator<JsonObject> by = Comparator.comparingDouble(row -> ApiServer.num(row, field));
            rows.sort(order.equals("price1") || order.equals("offer2") ? by : by.reversed());
        }
    }

    /** A sorted page of Dataoke goods: {code, msg, list}, or 4009 when the page is past the end. */
    static Object list(ApiServer.Req r, List<JsonObject> rows) {
        sort(rows, r.p("order"), "Sales_num", "Price", "Quan_price");
        List<JsonObject> page = ApiServer.page(rows, r.i("page", 1), r.i("page_size", 14));
        if (page.isEmpty()) {
            return ApiServer.answer(4009, "没有更多商品了", null);
        }
        JsonObject answer = ok("", null);
        answer.add("list", ApiServer.array(page));
        return answer;
    }

    /** All-network goods whose title holds the search words, sorted, as {code, msg, data:{"0":{…},…}}. */
    static Object keyed(ApiServer.Req r, boolean withCoupon) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.server.find("all_goods")) {
            if (holds(row, r.p("search"), "d_title") && (!withCoupon || ApiServer.num(row, "quan_jine") > 0)) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return fail("没有找到相关商品");
        }
        sort(rows, r.p("order"), "xiaoliang", "jiage", "quan_jine");
        JsonObject data = new JsonObject();
        for (int i = 0; i < rows.size(); i++) {
            data.add(String.valueOf(i), rows.get(i));
        }
        return ok("", data);
    }
}
