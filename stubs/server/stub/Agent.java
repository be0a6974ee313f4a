/* API stand-in: the agent console's endpoints (see ApiServer); the agent is the one login_name names. */
package stub;

public class Agent {

    // ---- ads (stub.Ad) ----

    public static Object getAgentAd(ApiServer.Req r) {
        return Ad.list(r, Console.agent(r), "agent_id");
    }

    public static Object uploadAd(ApiServer.Req r) {
        return Ad.upload(r, Console.agent(r), "agent_id");
    }

    public static Object delAd(ApiServer.Req r) {
        return Ad.del(r, Console.agent(r), "agent_id");
    }
}
