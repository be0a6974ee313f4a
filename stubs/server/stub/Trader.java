/* API stand-in: the merchant console endpoints (see ApiServer). */
package stub;

public class Trader {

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
