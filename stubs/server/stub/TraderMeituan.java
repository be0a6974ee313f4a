/* API stand-in: the merchants' Meituan deals (see ApiServer). */
package stub;

public class TraderMeituan {

    public static Object getTraderMeituan(ApiServer.Req r) {
        return Goods.traderGoods(r, "mt_goods");
    }

    public static Object getTraderMeituanCate(ApiServer.Req r) {
        return Merchants.goodsCates(r, "meituan");
    }
}
