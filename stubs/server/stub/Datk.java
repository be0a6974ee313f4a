/* API stand-in: the Taobao goods service (Dataoke) and the self-run goods (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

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
}
