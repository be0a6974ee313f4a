/* API stand-in: the app's own settings lists (see ApiServer). */
package stub;

import static stub.ApiServer.ok;

public class App {

    /** Hot search words: data[]{hottag_name}. */
    public static Object hottagList(ApiServer.Req r) {
        return ok("", ApiServer.array(r.server.find("hottags")));
    }
}
