/* API stand-in: the Taobao goods service (Dataoke) and the self-run goods (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.ApiServer.ok;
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
            return Goods.link(r, "tb_goods", "ID", r.p("gid"), "Quan_link");
        }
        return Goods.link(r, "all_goods", "goodsid", r.p("gid"), "quan_url");
    }

    public static Object getZyGoodsDetail(ApiServer.Req r) {
        return Goods.detail(r, "zy_goods", "id", r.p("id"));
    }

    public static Object getZyQuanLink(ApiServer.Req r) {
        return Goods.link(r, "zy_goods", "id", r.p("id"), "quan_url");
    }

    // ---- goods search and category lists (issue 5) ----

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

    /** A page of goods whose title holds the search words, Taobao (tb) or Tmall (tm) ones when asked. */
    public static Object getGoods(ApiServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.server.find("tb_goods")) {
            String type = str(row, "IsTmall").equals("1") ? "tm" : "tb";
            if (Goods.holds(row, r.p("search"), "Title") && (r.p("type").isEmpty() || r.p("type").equals(type))) {
                rows.add(row);
            }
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
