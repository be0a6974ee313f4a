/* API stand-in: the Pinduoduo goods service (see ApiServer). */
package stub;

import com.google.gson.JsonObject;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;

public class Pinduoduo {

    public static Object getGoods(ApiServer.Req r) {
        return Goods.page(r, "pdd_goods");
    }

    public static Object getCate(ApiServer.Req r) {
        return ApiServer.ok("", ApiServer.array(r.server.find("pdd_cate")));
    }

    public static Object getCateGoods(ApiServer.Req r) {
        return Goods.catePage(r, "pdd_goods");
    }

    public static Object getGoodsDetail(ApiServer.Req r) {
        return Goods.detail(r, "pdd_goods", "skuId", r.p("gid"));
    }

    public static Object getQuanLink(ApiServer.Req r) {
        return Goods.link(r, "pdd_goods", "skuId", r.p("gid"), "quan_url");
    }

    /** The detail pictures of a goods (the goods' detail URL): {picUrls}. */
    public static Object getGoodsPics(ApiServer.Req r) {
        JsonObject row = r.server.first("pdd_goods", "skuId", r.p("gid"));
        if (row == null) {
            return fail("商品不存在");
        }
        JsonObject data = new JsonObject();
        data.add("picUrls", row.get("pics"));
        return ok("", data);
    }
}
