/* API stand-in: checks a request's sign the way the app computes it (see ApiServer). */
package stub;

import com.teldedex.youqisheng.entity.Configure;

import java.security.MessageDigest;

class Sign {

    /** A request that carries a sign must match one of the app's sign forms. */
    static boolean ok(ApiServer.Req r, String action) {
        if (!r.params.containsKey("sign")) {
            return true;
        }
        String sign = r.p("sign");
        return sign.equals(md5(action + r.p("phone") + Configure.sign_key + r.p("agent_id")))
                || sign.equals(md5(action + r.p("login_name") + Configure.sign_key));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
