/* API stand-in: the JD goods service (see ApiServer). */
package stub;

public class Jdk {

    public static Object getGoods(ApiServer.Req r) {
        return Goods.page(r, "jd_goods");
    }

    public static Object getCate(ApiServer.Req r) {
        return ApiServer.ok("", ApiServer.array(r.server.find("jd_cate")));
    }

    public static Object getCateGoods(ApiServer.Req r) {
        return Goods.catePage(r, "jd_goods");
    }

    public static Object getGoodsDetail(ApiServer.Req r) {
        return Goods.detail(r, "jd_goods", "skuId", r.p("gid"));
    }

    public static Object getQuanLink(ApiServer.Req r) {
        return Goods.link(r, "jd_goods", "skuId", r.p("gid"), "quan_url");
    }
}
