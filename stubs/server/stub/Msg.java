/* API stand-in: the SMS code service (see ApiServer). The server keeps the code it issued. */
package stub;

import java.util.Random;

public class Msg {

    public static Object sendMsg(ApiServer.Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return ApiServer.fail("手机号码格式不正确");
        }
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        r.server.smsCodes.put(phone, code);
        return ApiServer.ok("验证码已发送", null);
    }

    /** Whether the code is the one issued to the phone. */
    static boolean check(ApiServer.Req r, String phone, String code) {
        return !code.isEmpty() && code.equals(r.server.smsCodes.get(phone));
    }
}
