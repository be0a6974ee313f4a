/* API stand-in: the merchant console's endpoints (see ApiServer); the merchant is the one login_name names. */
package stub;

public class Trader {

    // ---- ads (stub.Ad) ----

    public static Object getTraderAd(ApiServer.Req r) {
        return Ad.list(r, Console.trader(r), "trader_id");
    }

    public static Object uploadAd(ApiServer.Req r) {
        return Ad.upload(r, Console.trader(r), "trader_id");
    }

    public static Object delAd(ApiServer.Req r) {
        return Ad.del(r, Console.trader(r), "trader_id");
    }
}
