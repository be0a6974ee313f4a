/* API stand-in: the merchant console endpoints (see ApiServer); the caller is the merchant login_name names. */
package stub;

public class Trader {

    // ---- recharge cards (stub.Cards) ----

    public static Object getCard(ApiServer.Req r) {
        return Cards.getCard(r, false);
    }

    public static Object getCardSearch(ApiServer.Req r) {
        return Cards.getCardSearch(r, false);
    }

    public static Object RechargeToUser(ApiServer.Req r) {
        return Cards.rechargeToUser(r, false);
    }

    public static Object getRecharge(ApiServer.Req r) {
        return Cards.getRecharge(r, false);
    }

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

    // earnings, performance, orders and withdrawals (stub.Earnings)
    public static Object getCommission(ApiServer.Req r) {
        return Earnings.getCommission(r);
    }

    public static Object getTraderInfo(ApiServer.Req r) {
        return Earnings.info(r);
    }

    public static Object getDtkOrder(ApiServer.Req r) {
        return Earnings.getDtkOrder(r);
    }

    public static Object getSettleInfo(ApiServer.Req r) {
        return Earnings.getSettleInfo(r);
    }

    public static Object setSettleInfo(ApiServer.Req r) {
        return Earnings.setSettleInfo(r);
    }

    public static Object submitSettle(ApiServer.Req r) {
        return Earnings.submitSettle(r);
    }

    public static Object getWithdraw(ApiServer.Req r) {
        return Earnings.getWithdraw(r);
    }
}
