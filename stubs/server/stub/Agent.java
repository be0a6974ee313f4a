/* API stand-in: the agent console endpoints (see ApiServer); the agent is the one login_name names. */
package stub;

public class Agent {

    // ---- own password ----

    public static Object rePwd(ApiServer.Req r) {
        return Trader.rePwd(Console.agent(r), r);
    }
}
