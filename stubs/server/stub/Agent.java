/* API stand-in: the agent console endpoints (see ApiServer). */
package stub;

public class Agent {

    // earnings, performance, orders and withdrawals, and the review of the merchants' withdrawals (stub.Earnings)
    public static Object getCommission(ApiServer.Req r) {
        return Earnings.getCommission(r);
    }

    public static Object getAgentInfo(ApiServer.Req r) {
        return Earnings.info(r);
    }

    public static Object getAgentTimeEnd(ApiServer.Req r) {
        return Earnings.getAgentTimeEnd(r);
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

    public static Object getTraderSettleInfo(ApiServer.Req r) {
        return Earnings.getTraderSettleInfo(r);
    }

    public static Object auditTraderSettle(ApiServer.Req r) {
        return Earnings.auditTraderSettle(r);
    }
}
