/* API stand-in: the merchants' Taobao goods (see ApiServer). */
package stub;

public class TraderTaobao {

    public static Object getTraderTaobaoDetail(ApiServer.Req r) {
        return Goods.detail(r, "zy_goods", "goods_id", r.p("goods_id"));
    }

    public static Object getTraderTaobao(ApiServer.Req r) {
        return Goods.traderGoods(r, "zy_goods");
    }

    public static Object getTraderTaobaoCate(ApiServer.Req r) {
        return Merchants.goodsCates(r, "taobao");
    }
}
