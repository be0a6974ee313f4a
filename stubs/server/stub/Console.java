/* API stand-in: lookups shared by the merchant (stub.Trader) and agent (stub.Agent) console endpoints. */
package stub;

import com.google.gson.JsonObject;

class Console {

    /** The agent that login_name names, or null. */
    static JsonObject agent(ApiServer.Req r) {
        return r.server.first("agents", "login_name", r.p("login_name"));
    }

    /** The merchant that login_name names, or null. */
    static JsonObject trader(ApiServer.Req r) {
        return r.server.first("traders", "login_name", r.p("login_name"));
    }
}
