/* API stand-in: pages and outside services that are not under /api/ (see ApiServer). */
package stub;

class Web {

    static Object answer(ApiServer.Req r) {
        if (r.path.startsWith("/Public/admin/reg_protocol/")) {
            return "<html><head><title>用户注册协议</title></head><body><h3>用户注册协议</h3>"
                    + "<p>注册即表示同意本协议。</p></body></html>";
        }
        if (r.path.startsWith("/Uploads/")) {
            return Ad.file(r);
        }
        return null;
    }
}
